/*
 * Image button that shows a bookmark icon in one of two looks, inside a translucent box clipped to
 * a shape. initUI has to run first: it sets the padding, clipping outline and background, then
 * builds a state list from two coloured icon bitmaps. setIsBookmark only flips the selected state,
 * and the state list then picks the icon, so nothing is redrawn by hand.
 */
package com.obvizo.v2.core.common.views.cells.elements

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper

class BookmarkElementView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    GBImageView(context, attrs, defStyleAttr) {
    private var mActionColor = 0
    private var mSelectedActionColor = 0

    fun initUI(
        backgroundShape: GBSettingsShape,
        actionColor: Int,
        selectedActionColor: Int,
        iconPadding: Int = getPx(6)
    ) {
        setPadding(iconPadding, iconPadding, iconPadding, iconPadding)

        val shape = GBUISettingsHelper.buildGBUIShape(backgroundShape)

        // Clipping to the outline trims both the background and the icon to the configured shape.
        clipToOutline = true
        outlineProvider = GBUiUtils.createShapeOutlineProvider(context, shape)

        setBackgroundColor(Color.parseColor("#80000000"))

        mActionColor = actionColor
        mSelectedActionColor = selectedActionColor


        //Drawables
        val bookmarkAddedDrawable = BitmapDrawable(
            resources,
            UiUtils.generateSettingsColoredIconBitmap("bookmark_remove", mSelectedActionColor)
        )
        val bookmarkOutlineDrawable = BitmapDrawable(
            resources,
            UiUtils.generateSettingsColoredIconBitmap(
                "bookmark_add",
                mActionColor
            )
        )
        // The list uses the first matching state in the order added. Pressed shows the add icon
        // even when already bookmarked, selected shows the remove icon, and the empty set catches
        // every other state.
        val res = StateListDrawable()
        res.addState(intArrayOf(android.R.attr.state_pressed), bookmarkOutlineDrawable)
        res.addState(intArrayOf(android.R.attr.state_selected), bookmarkAddedDrawable)
        res.addState(intArrayOf(), bookmarkOutlineDrawable)

        setImageDrawable(res)
    }

    fun setIsBookmark(isBookmark: Boolean) {
        isSelected = isBookmark
    }
}
