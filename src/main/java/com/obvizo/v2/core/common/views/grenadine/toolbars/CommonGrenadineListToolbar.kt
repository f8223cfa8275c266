package com.obvizo.v2.core.common.views.grenadine.toolbars

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.obvizo.gbuikit.utils.getDpToPx
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants.ModuleType

/**
 * Action row of an enriched cell, at its end: a comment button with its count and a bookmark
 * button whose selected state means "is a favourite".
 */
class CommonGrenadineListToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GBLinearLayout(context, attrs, defStyleAttr) {

    private val mCommentButton = GBLinearLayout(context).apply {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }
    private val mCommentIcon = ImageView(context)
    private val mCommentCount = GBTextView(context)
    private val mBookmarkButton = ImageView(context)

    /** The favourite observer of the cell's current binding, if any. */
    var favoriteObserver: Observer<String>? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.END or Gravity.CENTER_VERTICAL
        val iconSize = 24.getDpToPx()
        mCommentButton.addView(mCommentIcon, LayoutParams(iconSize, iconSize))
        mCommentButton.addView(mCommentCount, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            marginStart = 4.getDpToPx()
        })
        addView(mCommentButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(mBookmarkButton, LayoutParams(iconSize, iconSize).apply { marginStart = 16.getDpToPx() })
        mCommentButton.contentDescription = Languages.getAccessibilityToolbarCommentButton()
    }

    fun initUI(sectionId: String, isRtl: Boolean, actionIconColor: Int, actionIconSelectedColor: Int) {
        setIsRtl(isRtl)
        mCommentButton.setIsRtl(isRtl)
        mCommentIcon.setImageBitmap(UiUtils.generateSettingsColoredIconBitmap("comment", actionIconColor))
        mCommentCount.setTextColor(actionIconColor)
        mBookmarkButton.setImageDrawable(StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_selected),
                BitmapDrawable(resources, UiUtils.generateSettingsColoredIconBitmap("bookmark_remove", actionIconSelectedColor)))
            addState(intArrayOf(),
                BitmapDrawable(resources, UiUtils.generateSettingsColoredIconBitmap("bookmark_add", actionIconColor)))
        })
        mBookmarkButton.visibility = if (Settings.isModulePresent(ModuleType.BOOKMARK)) View.VISIBLE else View.GONE
    }

    fun setCommentListener(listener: View.OnClickListener?) {
        mCommentButton.setOnClickListener(listener)
    }

    /** The listener gets the bookmark button, whose selected state tells whether it is a favourite. */
    fun setBookmarkListener(listener: View.OnClickListener?) {
        mBookmarkButton.setOnClickListener(listener)
    }

    fun setFavoriteSelected(isFavorite: Boolean) {
        mBookmarkButton.isSelected = isFavorite
    }

    /** Shows or hides the comment button; the count is shown only when there are comments. */
    fun showCommentButton(show: Boolean, nbComments: Int) {
        mCommentButton.visibility = if (show) View.VISIBLE else View.GONE
        mCommentCount.text = nbComments.toString()
        mCommentCount.visibility = if (nbComments > 0) View.VISIBLE else View.GONE
    }
}
