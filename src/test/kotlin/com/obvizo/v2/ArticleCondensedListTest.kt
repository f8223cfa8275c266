/*
 * Robolectric tests that start MainActivity on the sample "articles" section and check the
 * condensed list it renders. The helpers load the settings, optionally edited, build the activity,
 * and wait until every expected cell is bound. The tests then read cell views directly, compare
 * layout sizes in pixels, and inspect each adapter item's separator data. Feeds written by
 * articleFeed can replace a section's url.
 */
package com.obvizo.v2

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.core.data.models.config.GBCellConfigItem
import com.obvizo.v2.core.details.DetailActivity
import com.obvizo.v2.core.meta.condensed.CondensedMetaCell
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** MainActivity on [sectionId] (settings changed by [edit]), once its list holds [count] bound cells. */
internal fun startSection(sectionId: String, count: Int, edit: (JSONObject) -> Unit = {}): Pair<MainActivity, GBRecyclerView> {
    // The settings are loaded before the activity is built, so the edit is already in place when
    // the activity is created.
    TestSupport.loadSampleSettings(edit)
    val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra(GBLinksManager.EXTRA_SECTION_ID, sectionId)
    val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    // Assumes the recycler is the first child of the content view; the cast fails otherwise.
    val list = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as GBRecyclerView
    // Waiting for a view holder at the last position, not just for the item count, ensures cellAt
    // can find every cell from 0 to count - 1.
    TestSupport.idleUntil { list.adapter?.itemCount == count && list.findViewHolderForAdapterPosition(count - 1) != null }
    return activity to list
}

/**
 * getJSONObject throws when either node is missing, so a wrong id fails the test while editing.
 */
internal fun JSONObject.sectionNode(id: String): JSONObject = getJSONObject("sections").getJSONObject(id)

/** A feed file of these items, as a URL for a section's "url". */
internal fun articleFeed(vararg items: String): String = File.createTempFile("feed", ".json")
    .apply { deleteOnExit(); writeText("{\"items\":[${items.joinToString(",")}]}") }.toURI().toString()

/**
 * Throws when the position has no view holder, for example an off-screen cell.
 */
@Suppress("UNCHECKED_CAST")
internal fun <V : View> GBRecyclerView.cellAt(position: Int): V = findViewHolderForAdapterPosition(position)!!.itemView as V

/** Condensed article section (qualifiers xhdpi: 1 dp = 2 px). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp-xhdpi")
class ArticleCondensedListTest {

    private val CondensedMetaCell.toolbarTop get() = (mToolbarContainerView.layoutParams as ConstraintLayout.LayoutParams).topToTop

    /**
     * One separatorInfo per adapter item; null means the item has no divider.
     */
    private fun GBRecyclerView.separators() =
        (0 until adapter!!.itemCount).map { ((adapter as GBBaseRecyclerAdapter<*>).getIndicator(it).objectData as GBCellConfigItem).separatorInfo }

    @Test
    fun sectionFeedBecomesCondensedCellsAndATapOpensTheDetail() {
        val (activity, list) = startSection("articles", 5)
        val first = list.cellAt<CondensedMetaCell>(0)
        // The thumbnail loads asynchronously, so waiting for its bitmap keeps the assertions that
        // follow from racing the load.
        TestSupport.idleUntil { (first.mThumbRight.drawable as? BitmapDrawable)?.bitmap?.width == 160 }

        assertEquals("City council approves the new tram line", first.mTitleView.titleView.text.toString())
        assertEquals("City", first.mInfosTop.text.toString())
        assertTrue(first.mAuthorNameAndInfosBottom2.text.startsWith("Claire Martin · "))
        assertEquals(View.GONE, first.mThumbLeft.visibility)
        // At xhdpi, 192 x 144 px is 96 x 72 dp.
        assertEquals(listOf(192, 144), first.mThumbRight.layoutParams.run { listOf(width, height) }) // 4:3
        assertEquals("★ Inside the lab that grows coral", list.cellAt<CondensedMetaCell>(1).mTitleView.titleView.text.toString())
        // a divider under every cell but the last
        assertEquals(listOf(true, true, true, true, false), list.separators().map { it != null })

        list.cellAt<View>(2).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, started.component?.className)
        // The position extra is the adapter position of the tapped cell.
        assertEquals(2, started.getIntExtra(DetailActivity.EXTRA_POSITION, -1))
        assertEquals("Local team wins the regional final", started.getStringExtra(DetailActivity.EXTRA_TITLE))
        assertEquals(R.anim.activity_forward_enter_lateral_animation, shadowOf(activity).pendingTransitionEnterAnimationResourceId)
    }

    @Test
    fun thumbSideAndSizeFollowTheSettingsAndDividersNeedAColour() {
        val (_, left) = startSection("articles", 5) {
            it.sectionNode("articles").put("thumbPosition", "left").put("thumbFormat", "golden_ratio").remove("listSeparatorColor")
        }
        left.cellAt<CondensedMetaCell>(0).apply {
            assertEquals(View.GONE, mThumbRight.visibility)
            // Golden ratio: 194 / 120 is about 1.62, that is 97 x 60 dp.
            assertEquals(listOf(194, 120), mThumbLeft.layoutParams.run { listOf(width, height) })
            assertEquals(mTitleView.id, toolbarTop) // beside a left thumb the toolbar lines up with the title
        }
        // With listSeparatorColor removed, no item gets separator info, not even the first four.
        assertEquals(List(5) { null }, left.separators())

        val (_, square) = startSection("articles", 5) { it.sectionNode("articles").put("thumbFormat", "square") }
        square.cellAt<CondensedMetaCell>(0).apply {
            // A square thumb is 72 x 72 dp, the same height as the 4:3 one.
            assertEquals(listOf(144, 144), mThumbRight.layoutParams.run { listOf(width, height) })
            // With a right thumb, the toolbar is constrained to the parent's top instead of to the
            // title.
            assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, toolbarTop)
        }

        val (_, none) = startSection("articles", 5) { it.sectionNode("articles").put("showThumb", false) }
        none.cellAt<CondensedMetaCell>(0).apply {
            assertEquals(listOf(View.GONE, View.GONE), listOf(mThumbLeft.visibility, mThumbRight.visibility))
            assertEquals(mTitleView.id, toolbarTop)
        }
    }

    @Test
    fun emptyPartsOfACellAreHidden() {
        // b1 has only a title. b2 has every part but points at an image path that does not exist,
        // so its load fails.
        val url = articleFeed(
            """{"id":"b1","title":"No extras"}""",
            """{"id":"b2","title":"Broken image","author":"Ann Lee","category":"Town","largeThumbnail":"images/missing.png"}"""
        )
        val (_, list) = startSection("articles", 2) { it.sectionNode("articles").put("url", url) }
        val bare = list.cellAt<CondensedMetaCell>(0)
        val broken = list.cellAt<CondensedMetaCell>(1)
        TestSupport.idleUntil { broken.mThumbRight.visibility == View.GONE } // the load failed

        // no thumbnail URL, no category for the infos top, neither author nor date for the bottom line
        listOf(bare.mThumbRight, bare.mInfosTop, bare.mAuthorNameAndInfosBottom2).forEach { assertEquals(View.GONE, it.visibility) }
        assertEquals(View.VISIBLE, broken.mInfosTop.visibility)
        // Without a date, the bottom line holds the author alone, with no " · " separator.
        assertEquals("Ann Lee", broken.mAuthorNameAndInfosBottom2.text.toString())
    }
}
