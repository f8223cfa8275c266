/*
 * Starts the "stories" section in a 360 dp wide xhdpi screen and checks how each feed article is
 * laid out in an EnrichedMetaCell: thumbnail size and side, title, top and bottom info lines,
 * author line and avatar. The second test feeds a small custom article list through the section's
 * "url" to show that empty values and a failing image hide their views. Image checks wait on
 * TestSupport.idleUntil first, since the bitmaps are only checked once the loop has run long
 * enough for them to appear.
 */
package com.obvizo.v2

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView
import com.obvizo.v2.core.meta.enriched.EnrichedMetaCell
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp-xhdpi")
class ArticleEnrichedListTest {

    /**
     * The avatar view holds the initials TextView at child 0 and the image at child 1, so these
     * two getters depend on that child order.
     */
    private val EnrichedMetaCell.initials get() = (mAvatarView.getChildAt(0) as TextView)
    private val EnrichedMetaCell.avatarImage get() = mAvatarView.getChildAt(1)

    @Test
    fun sectionFeedBecomesEnrichedCells() {
        val (_, list) = startSection("stories", 5)
        val first = list.cellAt<EnrichedMetaCell>(0)
        // Both images must have landed before the asserts: the left thumbnail as a 160 px wide
        // bitmap and the avatar image made visible.
        TestSupport.idleUntil {
            (first.mThumbLeft.drawable as? BitmapDrawable)?.bitmap?.width == 160 && first.avatarImage.visibility == View.VISIBLE
        }

        assertEquals(View.VISIBLE, first.mThumbLeft.visibility)
        assertEquals(View.GONE, first.mThumbRight.visibility)
        // golden ratio: a third of the width left by the 16dp margins (720 - 64 px), widened by 1.33, then / 1.618
        assertEquals(287, first.mThumbLeft.layoutParams.width)
        // The height is the width over the golden ratio: 287 / 1.618 ≈ 177.4, which ends as 177.
        assertEquals(177, first.mThumbLeft.layoutParams.height)
        assertEquals("City council approves the new tram line", first.mTitleView.titleView.text.toString())
        assertEquals("City", first.mInfoTop.text.toString())
        assertEquals("Works start in spring on the 12 km line across the river.", first.mInfoBottom.text.toString())
        // Only the start is fixed, because the part after the separator is the formatted date.
        assertTrue(first.mAuthorNameAndInfosBottom2.text.startsWith("Claire Martin · "))
        assertEquals(View.VISIBLE, first.mAvatarView.visibility)
        assertEquals(View.GONE, first.initials.visibility)
        // The second stub article's title is shown with a leading star.
        assertEquals("★ Inside the lab that grows coral", list.cellAt<EnrichedMetaCell>(1).mTitleView.titleView.text.toString())
    }

    @Test
    fun emptyOrFailedPartsOfAnEnrichedCellAreHidden() {
        // One article has nothing but a title and an empty summary; the other has an author, an
        // image path that does not resolve and a date, but no summary.
        val url = articleFeed(
            """{"id":"b1","title":"No extras","summary":""}""",
            """{"id":"b2","title":"Broken image","author":"ann lee","largeThumbnail":"images/missing.png","date":"2025-03-01"}"""
        )
        val (_, list) = startSection("stories", 2) { it.sectionNode("stories").put("url", url) }
        val bare = list.cellAt<EnrichedMetaCell>(0)
        val broken = list.cellAt<EnrichedMetaCell>(1)
        // The failed load is what hides the broken article's thumbnail, so waiting on that makes
        // sure the load has been tried.
        TestSupport.idleUntil { broken.mThumbLeft.visibility == View.GONE }

        listOf(bare.mThumbLeft, bare.mInfoTop, bare.mInfoBottom, bare.mAuthorNameAndInfosBottom2, bare.mAvatarView)
            .forEach { assertEquals(View.GONE, it.visibility) }
        assertEquals("No extras", bare.mTitleView.titleView.text.toString())
        // no avatar URL: the author's initials stand in
        assertEquals(View.VISIBLE, broken.mAvatarView.visibility)
        // "ann lee" gives "AL": the first letter of each word, upper-cased.
        assertEquals("AL", broken.initials.text.toString())
        // The second article has no summary, so its bottom info line is hidden.
        assertEquals(View.GONE, broken.mInfoBottom.visibility)

        // without the author the line keeps the date only, and no avatar is shown
        val (_, noAuthor) = startSection("stories", 2) { it.sectionNode("stories").put("url", url).put("showAuthor", false) }
        noAuthor.cellAt<EnrichedMetaCell>(1).apply {
            assertEquals(View.VISIBLE, mAuthorNameAndInfosBottom2.visibility)
            assertTrue(!mAuthorNameAndInfosBottom2.text.contains("ann lee") && !mAuthorNameAndInfosBottom2.text.contains("·"))
            assertEquals(View.GONE, mAvatarView.visibility)
        }
    }
}
