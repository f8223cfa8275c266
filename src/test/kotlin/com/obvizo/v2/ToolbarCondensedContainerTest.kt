/*
 * Checks the condensed article toolbar in three situations. With several buttons it shows a "more"
 * icon whose popup lists comment, share and bookmark entries. With one counted button it shows
 * that button inline, and with none it hides the toolbar. Its popup opens at the icon's top when
 * there is room below, else it is placed so that it ends at the icon's bottom. The helpers compare
 * icon bitmaps pixel for pixel against icons coloured with the same grey, and read the most recent
 * PopupWindow from Robolectric's shadow application.
 */
package com.obvizo.v2

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.grenadine.condensed.CondensedClassicGrenadineToolbarItem as Item
import com.obvizo.v2.core.common.views.grenadine.condensed.articles.CondensedArticleClassicGrenadineToolbarContainer
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.core.meta.condensed.CondensedMetaCell
import org.json.JSONArray
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp-xhdpi")
class ToolbarCondensedContainerTest {

    /**
     * The grey used both to colour icons in the app and to build the expected bitmaps in shows().
     */
    private val color = Color.parseColor("#6B7280")
    private val View.item get() = findViewById<Item>(R.id.cell_toolbar_item)
    /**
     * drawable.current resolves state-list and similar drawables to the one being drawn. sameAs
     * then compares size, config and pixels.
     */
    private fun Item.shows(icon: String) =
        (mItemIcon.drawable.current as BitmapDrawable).bitmap.sameAs(UiUtils.generateSettingsColoredIconBitmap(icon, color))
    /**
     * Returns whichever popup the app opened last, so after reopening the menu it is the new
     * window.
     */
    private fun popup(): PopupWindow = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
    /**
     * Reads the first three children of the popup's LinearLayout, taken in order as comment, share
     * and bookmark.
     */
    private fun PopupWindow.items() = (contentView as LinearLayout).let { box -> (0..2).map { box.getChildAt(it) as Item } }
    private fun toolbarOf(list: com.obvizo.recyclerindicator.GBRecyclerView, position: Int) = list.cellAt<CondensedMetaCell>(position).mToolbarContainerView

    /**
     * Opens the "articles" section, then uses the first article's "more" popup to bookmark it and
     * open comments. It also checks the second article, which has no comments.
     */
    @Test
    fun severalButtonsShowTheMoreIconWhosePopupListsCommentShareAndBookmark() {
        val (activity, list) = startSection("articles", 5)
        val toolbar = toolbarOf(list, 0)
        assertEquals(View.VISIBLE, toolbar.visibility)
        assertTrue(toolbar.item.shows("more_vert"))

        toolbar.performClick()
        val popup = popup()
        val (comment, share, bookmark) = popup.items()
        assertTrue(popup.isShowing && comment.visibility == View.VISIBLE && share.visibility == View.VISIBLE)
        // The comment badge shows the first article's comment count.
        assertEquals("3", comment.mNumericBadge.text.toString())
        // At xhdpi, with density 2, 16 dp is 32 px.
        assertEquals(listOf(32, 32), listOf(share.paddingTop, share.paddingBottom)) // 16 dp from comment and bookmark
        assertEquals(Languages.getCondensedToolbarSaveBookmark(), bookmark.mItemTitle.text.toString())
        // Bookmarking from the popup saves the article as a favourite and closes the popup.
        bookmark.performClick()
        assertTrue(DataManager.instance().isFavorite(stubArticle("a1")))
        assertFalse(popup.isShowing)

        toolbar.performClick()
        // Reopened, the same entry now offers to delete the bookmark.
        assertEquals(Languages.getCondensedToolbarDeleteBookmark(), bookmark.mItemTitle.text.toString())
        comment.performClick()
        assertFalse(popup.isShowing)
        // The comment entry closes the popup and starts CommentListActivity.
        assertEquals(CommentListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // an article without comments: no comment entry and no space above share
        toolbarOf(list, 1).performClick()
        val (noComment, shareOnly) = popup().items()
        // The comment entry is GONE and share has no top padding, so no gap is left above share.
        assertEquals(listOf(View.GONE, 0), listOf(noComment.visibility, shareOnly.paddingTop))
    }

    /**
     * Runs four section setups. No counted button, or showToolbar false, hides the toolbar. A
     * single comment button shows inline with its badge. A lone favourite button is hidden when
     * the bookmark module is missing.
     */
    @Test
    fun noButtonHidesTheToolbarAndASingleButtonShowsInline() {
        // the font size button never counts
        val (_, none) = startSection("articles", 5) { it.sectionNode("articles").toolbarButtons("fontsize") }
        // Only fontsize is configured, which leaves no counted button, so the toolbar is GONE.
        assertEquals(View.GONE, toolbarOf(none, 0).visibility)
        // showToolbar false hides the toolbar whatever its buttons are.
        val (_, off) = startSection("articles", 5) { it.sectionNode("articles").put("showToolbar", false) }
        assertEquals(View.GONE, toolbarOf(off, 0).visibility)

        // comment plus fontsize leaves one counted button, which is shown inline in place of the
        // "more" icon.
        val (activity, comments) = startSection("articles", 5) { it.sectionNode("articles").toolbarButtons("comment", "fontsize") }
        toolbarOf(comments, 0).item.apply {
            assertTrue(shows("comment") && mNumericBadge.visibility == View.VISIBLE)
            assertEquals("3", mNumericBadge.text.toString())
            performClick()
        }
        assertEquals(CommentListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // The second article has no comments, so its only button has nothing to show and the whole
        // toolbar is GONE.
        assertEquals(View.GONE, toolbarOf(comments, 1).visibility) // an article without comments

        // without the bookmark module a lone favourite button is disabled
        val (_, noModule) = startSection("articles", 5) {
            // Only ads in the modules leaves bookmarks unavailable.
            it.put("modules", JSONArray(listOf("ads"))).sectionNode("articles").toolbarButtons("favorite")
        }
        assertEquals(View.GONE, toolbarOf(noModule, 0).item.visibility)
    }

    /**
     * Places two toolbar containers in a bare Activity, one in the top-end corner and one in the
     * bottom-end corner, and compares each popup's window y with its icon's position.
     */
    @Test
    fun popupOpensBelowTheIconWhenThereIsRoomElseAbove() {
        TestSupport.loadSampleSettings()
        // A plain Activity keeps MainActivity's own layout out of the measurement.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity).also { activity.setContentView(it) }
        val (top, bottom) = listOf(Gravity.TOP, Gravity.BOTTOM).map { gravity ->
            CondensedArticleClassicGrenadineToolbarContainer(activity).apply {
                root.addView(this, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity or Gravity.END))
                initUI("articles", GBSettingsShape(), Color.WHITE, color, Color.BLUE, false, color)
                refreshToolbar("articles", stubArticle("a1"))
            }
        }
        // Idling lets layout run, so the icons have positions in the window before any click.
        shadowOf(Looper.getMainLooper()).idle()

        listOf(top, bottom).forEach { container ->
            container.performClick()
            val icon = container.item.mItemIcon
            // Index 1 of the window location is the icon's top y.
            val iconTop = IntArray(2).also { icon.getLocationInWindow(it) }[1]
            // The popup's y is read from the WindowManager.LayoutParams of its root view.
            val y = (popup().contentView.rootView.layoutParams as WindowManager.LayoutParams).y
            // The top container's popup starts at the icon's top. The bottom one ends at the
            // icon's bottom: an icon at y 1500 that is 48 high, with a popup 300 high, gives y =
            // 1500 + 48 − 300 = 1248.
            assertEquals(if (container === top) iconTop else iconTop + icon.height - popup().contentView.measuredHeight, y)
            // Closes this popup before the next container is clicked.
            popup().dismiss()
        }
    }
}
