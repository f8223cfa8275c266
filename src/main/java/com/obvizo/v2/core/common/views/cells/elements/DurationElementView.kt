/*
 * Text badge that shows a duration on a tinted, rounded box, with the same padding and defaults as
 * the distance badge. initUI sets the background, text size and text colour, and can be called
 * again to restyle the badge.
 */
package com.obvizo.v2.core.common.views.cells.elements

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.models.settings.GBSettingsShape

class DurationElementView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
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
        // Round shapes pass the largest Int as the radius instead of a computed one; every other
        // type uses the shape's type-based radius.
        val radius = if (backgroundShape.type == GBUIShape.ShapeType.ROUND) Integer.MAX_VALUE
        else backgroundShape.getRadiusBasedOnType(false)
        background = UiUtils.createRectangleBackground(UiUtils.addOpacity(colorBg, opacityBg), radius)
        textSize = fontSize
        setTextColor(colorFont)
    }
}
