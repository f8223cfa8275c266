/*
 * Text badge that shows a distance on a tinted, rounded box. The init block adds fixed padding.
 * initUI then sets the background, text size and text colour, with defaults of white size-13 text
 * on black at 60% opacity.
 */
package com.obvizo.v2.core.common.views.cells.elements

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.models.settings.GBSettingsShape

class DistanceElementView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    GBTextView(context, attrs) {
    init {
        //Add paddings
        val extraVerticalPadding = getPx(4)
        val extraHorizontalPadding = getPx(8)
        setPadding(extraHorizontalPadding, extraVerticalPadding, extraHorizontalPadding, extraVerticalPadding)
    }

    fun initUI(
        backgroundShape: GBSettingsShape, colorBg: Int = Color.BLACK, opacityBg: Float = 0.6f,
        colorFont: Int = Color.WHITE, fontSize: Float = 13f
    ) {
        // The corner radius always comes from the shape's type-based radius, with no special case
        // for round shapes.
        background =
            UiUtils.createRectangleBackground(
                UiUtils.addOpacity(colorBg, opacityBg),
                backgroundShape.getRadiusBasedOnType(false)
            )
        textSize = fontSize
        setTextColor(colorFont)
    }
}
