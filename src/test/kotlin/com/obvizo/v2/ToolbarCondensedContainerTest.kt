package com.obvizo.v2

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.grenadine.condensed.CondensedClassicGrenadineToolbarItem
import com.obvizo.v2.core.common.views.grenadine.condensed.articles.CondensedArticleClassicGrenadineToolbarContainer
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.core.meta.condensed.CondensedMetaCell
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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

    private val actionColor = Color.parseColor("#6B7280")
    private val CondensedMetaCell.item get() = mToolbarContainerView.findViewById<CondensedClassicGrenadineToolbarItem>(R.id.cell_toolbar_item)
    private fun CondensedClassicGrenadineToolbarItem.shows(icon: String) =
        (mItemIcon.drawable.current as BitmapDrawable).bitmap.sameAs(UiUtils.generateSettingsColoredIconBitmap(icon, actionColor))
    private fun latestPopup(): PopupWindow = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
    private fun PopupWindow.items() = (contentView as LinearLayout).let { box -> (0..2).map { box.getChildAt(it) as CondensedClassicGrenadineToolbarItem } }

    @Test
    fun severalButtonsShowTheMoreIconWhosePopupListsCommentShareAndBookmark() {
        val (activity, list) = startSection("articles", 5)
        val first = list.cellAt<CondensedMetaCell>(0)
        assertEquals(View.VISIBLE, first.mToolbarContainerView.visibility)
        assertTrue((first.item.mItemIcon.drawable as BitmapDrawable).bitmap
            .sameAs(UiUtils.generateSettingsColoredIconBitmap("more_vert", actionColor)))

        first.mToolbarContainerView.performClick()
        val popup = latestPopup()
        assertTrue(popup.isShowing)
        val (comment, share, bookmark) = popup.items()
        assertEquals(View.VISIBLE, comment.visibility)
        assertEquals("3", comment.mNumericBadge.text.toString())
        assertEquals(View.VISIBLE, share.visibility)
        assertEquals(32, share.paddingTop)
        assertEquals(32, share.paddingBottom)
        assertEquals(Languages.getCondensedToolbarSaveBookmark(), bookmark.mItemTitle.text.toString())
        bookmark.performClick()
        assertTrue(DataManager.instance().isFavorite(stubArticle("a1")))
        assertFalse(popup.isShowing)

        first.mToolbarContainerView.performClick()
        assertEquals(Languages.getCondensedToolbarDeleteBookmark(), bookmark.mItemTitle.text.toString())
        comment.performClick()
        assertFalse(popup.isShowing)
        assertEquals(CommentListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // an article without comments: no comment entry and no space above share
        list.cellAt<CondensedMetaCell>(1).mToolbarContainerView.performClick()
        val (noComment, shareOnly) = latestPopup().items()
        assertEquals(View.GONE, noComment.visibility)
        assertEquals(0, shareOnly.paddingTop)
    }

    @Test
    fun noButtonHidesTheToolbarAndASingleButtonShowsInline() {
        // the font size button never counts
        val (_, none) = startSection("articles", 5) { it.sectionNode("articles").toolbarButtons("fontsize") }
        assertEquals(View.GONE, none.cellAt<CondensedMetaCell>(0).mToolbarContainerView.visibility)

        val (activity, comments) = startSection("articles", 5) { it.sectionNode("articles").toolbarButtons("comment", "fontsize") }
        comments.cellAt<CondensedMetaCell>(0).apply {
            assertEquals(View.VISIBLE, mToolbarContainerView.visibility)
            assertTrue(item.shows("comment"))
            assertEquals(View.VISIBLE, item.mNumericBadge.visibility)
            assertEquals("3", item.mNumericBadge.text.toString())
            item.performClick()
        }
        assertEquals(CommentListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // no comments on this article: the lone comment button goes away
        assertEquals(View.GONE, comments.cellAt<CondensedMetaCell>(1).mToolbarContainerView.visibility)

        // without the bookmark module a lone favourite button is disabled
        val (_, noModule) = startSection("articles", 5) {
            it.put("modules", JSONArray(listOf("ads")))
            it.sectionNode("articles").toolbarButtons("favorite")
        }
        assertEquals(View.GONE, noModule.cellAt<CondensedMetaCell>(0).item.visibility)
    }

    @Test
    fun popupOpensBelowTheIconWhenThereIsRoomElseAbove() {
        TestSupport.loadSampleSettings()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity)
        activity.setContentView(root)
        val containers = listOf(Gravity.TOP, Gravity.BOTTOM).map { gravity ->
            CondensedArticleClassicGrenadineToolbarContainer(activity).also {
                root.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity or Gravity.END))
                it.initUI("articles", GBSettingsShape(), Color.WHITE, actionColor, Color.BLUE, false, actionColor)
                it.refreshToolbar("articles", stubArticle("a1"))
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle()

        containers.forEach { container ->
            container.performClick()
            val popup = latestPopup()
            val icon = container.findViewById<CondensedClassicGrenadineToolbarItem>(R.id.cell_toolbar_item).mItemIcon
            val at = IntArray(2).also { icon.getLocationInWindow(it) }
            val y = (popup.contentView.rootView.layoutParams as WindowManager.LayoutParams).y
            if (container === containers[0]) assertEquals(at[1], y)
            else assertEquals(at[1] + icon.height - popup.contentView.measuredHeight, y)
            popup.dismiss()
        }
    }
}
