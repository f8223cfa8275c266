/*
 * Shows a focusable popup whose content is one vertical LinearLayout holding the comment, share
 * and bookmark items. initUI must run first: it styles the background and items and hides each
 * item the section's toolbar settings leave out. setCommentsEnabled and setCommentsNumber then
 * update the comment item for the current content. Until initUI runs, shouldBeEnabled is still
 * true on every item.
 */
package com.obvizo.v2.core.common.views.grenadine.condensed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.gbuikit.utils.getDpToPx
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants.ModuleType
import com.obvizo.v2.data.SettingsConstants.ToolbarButtonType

/**
 * Popup toolbar listing the comment, share and bookmark buttons the section offers, one under the
 * other, each with its label. A tap outside closes it.
 */
class CondensedClassicGrenadineToolbar(private val context: Context) : PopupWindow(context) {

    val mBackgroundView: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        val padding = 16.getDpToPx()
        setPadding(padding, padding, padding, padding)
    }

    val mCommentItemView = CondensedClassicGrenadineToolbarItem(context)
    val mShareItemView = CondensedClassicGrenadineToolbarItem(context)
    val mBookmarkItemView = CondensedClassicGrenadineToolbarItem(context)

    init {
        // The order of addition is the top-to-bottom order on screen.
        listOf(mCommentItemView, mShareItemView, mBookmarkItemView).forEach {
            mBackgroundView.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        contentView = mBackgroundView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        // The popup's own background is transparent, so only the rounded drawable from initUI
        // shows.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun initUI(
        sectionId: String,
        shape: GBSettingsShape,
        backgroundColor: Int,
        normalIconColor: Int,
        selectedIconColor: Int,
        isRTL: Boolean
    ) {
        mBackgroundView.background = GradientDrawable().apply {
            setColor(backgroundColor)
            cornerRadius = GBUiUtils.getRadiusForShape(context, shape.toGBUIShape())
        }
        // This direction only orders the container. Each item also gets isRTL through its own
        // initUI.
        mBackgroundView.layoutDirection = if (isRTL) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR

        // The enabled indexes are mapped to button types, and each item is then tested by
        // membership, so the order or repetition of indexes has no effect.
        val buttonTypes = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionId)
            .map { Settings.getGbsettingsSectionDetailToolbarButtonType(sectionId, it) }

        // Comment and share pass the same icon name for both states, so being selected changes
        // nothing visible on them. Only the bookmark item has distinct selected icon and text.
        mCommentItemView.initUI("comment", "comment", normalIconColor, selectedIconColor, isRTL, Languages.getCondensedToolbarComment())
        mCommentItemView.contentDescription = Languages.getAccessibilityToolbarCommentButton()
        mCommentItemView.setShouldBeEnabled(ToolbarButtonType.COMMENT in buttonTypes)

        mShareItemView.initUI("share", "share", normalIconColor, selectedIconColor, isRTL, Languages.getCondensedToolbarShare())
        mShareItemView.contentDescription = Languages.getAccessibilityToolbarShareButton()
        mShareItemView.setShouldBeEnabled(ToolbarButtonType.SHARE in buttonTypes)

        // This must come before initUI, because initUI reads the flag when it builds the label's
        // colour list.
        mBookmarkItemView.setEnableTextColorState(true)
        mBookmarkItemView.initUI(
            "bookmark_add", "bookmark_remove", normalIconColor, selectedIconColor, isRTL,
            Languages.getCondensedToolbarSaveBookmark(), Languages.getCondensedToolbarDeleteBookmark()
        )
        // The bookmark item needs both a FAVORITE button in the section and the BOOKMARK module.
        mBookmarkItemView.setShouldBeEnabled(
            ToolbarButtonType.FAVORITE in buttonTypes && Settings.isModulePresent(ModuleType.BOOKMARK)
        )
    }

    /** The comment button shows only when the section offers it and the item takes comments. */
    fun setCommentsEnabled(enabled: Boolean) {
        // An item the section left out stays GONE even when enabled is true.
        mCommentItemView.visibility = if (mCommentItemView.shouldBeEnabled && enabled) View.VISIBLE else View.GONE
    }

    fun setCommentsNumber(number: Int) {
        // The badge hides itself for counts of 0 or less.
        mCommentItemView.mNumericBadge.setNumber(number)
    }
}
