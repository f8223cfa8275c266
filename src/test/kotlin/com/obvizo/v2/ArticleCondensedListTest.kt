package com.obvizo.v2

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.core.data.models.config.GBCellConfigItem
import com.obvizo.v2.core.details.DetailActivity
import com.obvizo.v2.core.meta.condensed.CondensedMetaCell
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Starts MainActivity on [sectionId] (settings changed by [edit]) and waits until its list has [count] cells. */
internal fun startSection(sectionId: String, count: Int, edit: (JSONObject) -> Unit = {}): Pair<MainActivity, GBRecyclerView> {
    TestSupport.loadSampleSettings(edit)
    val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        .putExtra(GBLinksManager.EXTRA_SECTION_ID, sectionId)
    val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    val list = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as GBRecyclerView
    TestSupport.idleUntil { list.adapter?.itemCount == count && list.findViewHolderForAdapterPosition(count - 1) != null }
    return activity to list
}

/** The section's settings object inside the settings document. */
internal fun JSONObject.sectionNode(id: String): JSONObject = getJSONObject("sections").getJSONObject(id)

/** A feed file of the given items, as a file URL for a section's "url". */
internal fun articleFeed(vararg items: String): String =
    File.createTempFile("feed", ".json").apply { deleteOnExit(); writeText("{\"items\":[${items.joinToString(",")}]}") }.toURI().toString()

@Suppress("UNCHECKED_CAST")
internal fun <V : View> GBRecyclerView.cellAt(position: Int): V = findViewHolderForAdapterPosition(position)!!.itemView as V

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp-xhdpi")
class ArticleCondensedListTest {

    private fun dp(value: Int) = value * 2

    @Test
    fun sectionFeedBecomesCondensedCellsAndATapOpensTheDetail() {
        val (activity, list) = startSection("articles", 5)
        val first = list.cellAt<CondensedMetaCell>(0)
        TestSupport.idleUntil { (first.mThumbRight.drawable as? BitmapDrawable)?.bitmap?.width == 160 }

        assertEquals("City council approves the new tram line", first.mTitleView.titleView.text.toString())
        assertEquals("City", first.mInfosTop.text.toString())
        assertTrue(first.mAuthorNameAndInfosBottom2.text.startsWith("Claire Martin · "))
        // right thumb in the 4:3 format, the left one hidden
        assertEquals(View.VISIBLE, first.mThumbRight.visibility)
        assertEquals(View.GONE, first.mThumbLeft.visibility)
        assertEquals(dp(96), first.mThumbRight.layoutParams.width)
        assertEquals(dp(72), first.mThumbRight.layoutParams.height)
        // the subscription article gets the premium marker
        assertEquals("★ Inside the lab that grows coral", list.cellAt<CondensedMetaCell>(1).mTitleView.titleView.text.toString())

        list.cellAt<CondensedMetaCell>(2).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, started.component?.className)
        assertEquals(2, started.getIntExtra(DetailActivity.EXTRA_POSITION, -1))
        assertEquals("Local team wins the regional final", started.getStringExtra(DetailActivity.EXTRA_TITLE))
        assertEquals(R.anim.activity_forward_enter_lateral_animation, shadowOf(activity).pendingTransitionEnterAnimationResourceId)
    }

    @Test
    fun dividersGoBetweenCellsOnlyAndOnlyWithADividerColour() {
        val (_, list) = startSection("articles", 5)
        val separators = (0 until 5).map { (list.adapter as com.obvizo.recyclerindicator.GBBaseRecyclerAdapter<*>).getIndicator(it).objectData as GBCellConfigItem }
            .map { it.separatorInfo }
        separators.take(4).forEach { assertNotNull(it) }
        assertNull(separators[4])

        val (_, plain) = startSection("articles", 5) { it.sectionNode("articles").remove("listSeparatorColor") }
        (0 until 5).forEach {
            assertNull(((plain.adapter as com.obvizo.recyclerindicator.GBBaseRecyclerAdapter<*>).getIndicator(it).objectData as GBCellConfigItem).separatorInfo)
        }
    }

    @Test
    fun thumbSideAndSizeFollowTheSettings() {
        val (_, left) = startSection("articles", 5) {
            it.sectionNode("articles").put("thumbPosition", "left").put("thumbFormat", "golden_ratio")
        }
        left.cellAt<CondensedMetaCell>(0).apply {
            assertEquals(View.VISIBLE, mThumbLeft.visibility)
            assertEquals(View.GONE, mThumbRight.visibility)
            assertEquals(dp(97), mThumbLeft.layoutParams.width)
            assertEquals(dp(60), mThumbLeft.layoutParams.height)
            // beside a left thumb the toolbar lines up with the title
            assertEquals(mTitleView.id, (mToolbarContainerView.layoutParams as ConstraintLayout.LayoutParams).topToTop)
        }

        val (_, square) = startSection("articles", 5) { it.sectionNode("articles").put("thumbFormat", "square") }
        square.cellAt<CondensedMetaCell>(0).apply {
            assertEquals(dp(72), mThumbRight.layoutParams.width)
            assertEquals(dp(72), mThumbRight.layoutParams.height)
            assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, (mToolbarContainerView.layoutParams as ConstraintLayout.LayoutParams).topToTop)
        }

        val (_, none) = startSection("articles", 5) { it.sectionNode("articles").put("showThumb", false) }
        none.cellAt<CondensedMetaCell>(0).apply {
            assertEquals(View.GONE, mThumbLeft.visibility)
            assertEquals(View.GONE, mThumbRight.visibility)
            assertEquals(mTitleView.id, (mToolbarContainerView.layoutParams as ConstraintLayout.LayoutParams).topToTop)
        }
    }

    @Test
    fun emptyPartsOfACellAreHidden() {
        val url = articleFeed(
            """{"id":"b1","title":"No extras"}""",
            """{"id":"b2","title":"Broken image","author":"Ann Lee","category":"Town","largeThumbnail":"images/missing.png"}"""
        )
        val (_, list) = startSection("articles", 2) { it.sectionNode("articles").put("url", url) }
        val bare = list.cellAt<CondensedMetaCell>(0)
        val broken = list.cellAt<CondensedMetaCell>(1)
        TestSupport.idleUntil { broken.mThumbRight.visibility == View.GONE }

        // no thumbnail URL, no category for the infos top, neither author nor date for the bottom line
        assertEquals(View.GONE, bare.mThumbRight.visibility)
        assertEquals(View.GONE, bare.mInfosTop.visibility)
        assertEquals(View.GONE, bare.mAuthorNameAndInfosBottom2.visibility)
        assertEquals("No extras", bare.mTitleView.titleView.text.toString())
        // a thumbnail that fails to load is hidden; the author alone still shows its line
        assertEquals(View.VISIBLE, broken.mInfosTop.visibility)
        assertEquals("Ann Lee", broken.mAuthorNameAndInfosBottom2.text.toString())
    }
}
