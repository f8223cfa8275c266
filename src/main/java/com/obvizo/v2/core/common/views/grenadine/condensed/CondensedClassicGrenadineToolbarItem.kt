package com.obvizo.v2.core.common.views.grenadine.condensed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.obvizo.gbuikit.utils.getDpToPx
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.data.SettingsConstants.ToolbarButtonType

/**
 * One toolbar button: an icon, an optional label and an optional count badge. Its selected state
 * switches the icon (and the label's text and colour when asked) to their selected variants.
 */
class CondensedClassicGrenadineToolbarItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GBLinearLayout(context, attrs, defStyleAttr) {

    val mItemIcon: ImageView = ImageView(context)
    val mItemTitle: GBTextView = GBTextView(context)
    val mNumericBadge: NumericBadgeView = NumericBadgeView(context)

    /** The button this item stands for when the toolbar shows one button only. */
    var mItemType: ToolbarButtonType = ToolbarButtonType.UNKNOWN

    private var mShouldBeEnabled = true
    private var mEnableTextColorState = false
    private var mText: String? = null
    private var mSelectedText: String? = null

    /** False when the section does not offer this button; the item is then hidden. */
    val shouldBeEnabled: Boolean
        get() = mShouldBeEnabled

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // The badge sits between the 24 dp icon and the label.
        addView(mItemIcon, LayoutParams(24.getDpToPx(), 24.getDpToPx()))
        addView(mNumericBadge, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(mItemTitle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            marginStart = 8.getDpToPx()
        })
        mItemTitle.isSingleLine = true
    }

    fun initUI(
        iconName: String,
        selectedIconName: String,
        color: Int,
        selectedColor: Int,
        isRTL: Boolean,
        text: String,
        selectedText: String = text
    ) {
        setIsRtl(isRTL)
        mItemTitle.setIsRtl(isRTL)
        mItemIcon.setImageDrawable(StateListDrawable().apply {
            // A StateListDrawable uses the first state that matches. The empty state matches
            // everything, so it must stay last.
            addState(intArrayOf(android.R.attr.state_selected),
                BitmapDrawable(resources, UiUtils.generateSettingsColoredIconBitmap(selectedIconName, selectedColor)))
            addState(intArrayOf(),
                BitmapDrawable(resources, UiUtils.generateSettingsColoredIconBitmap(iconName, color)))
        })
        mText = text
        mSelectedText = selectedText
        // The label colour is fixed here, so setEnableTextColorState has effect only if called
        // before initUI.
        mItemTitle.setTextColor(
            if (mEnableTextColorState) ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                intArrayOf(selectedColor, color)
            ) else ColorStateList.valueOf(color)
        )
        mNumericBadge.setTextColor(color)
        // Shows the label for the current selected state at once.
        updateTitle()
    }

    /** With true, the label takes the selected colour while the item is selected. */
    fun setEnableTextColorState(enable: Boolean) {
        mEnableTextColorState = enable
    }

    fun setShouldBeEnabled(shouldBeEnabled: Boolean) {
        mShouldBeEnabled = shouldBeEnabled
        // GONE also frees the space in the toolbar.
        visibility = if (shouldBeEnabled) View.VISIBLE else View.GONE
    }

    fun setIsBookmarkSelected(isBookmarkSelected: Boolean) {
        isSelected = isBookmarkSelected
    }

    /**
     * Any selection change, including through setIsBookmarkSelected, also swaps the label.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        updateTitle()
    }

    private fun updateTitle() {
        // The selected text is the plain text unless initUI was given another.
        mItemTitle.text = if (isSelected) mSelectedText else mText
    }
}
