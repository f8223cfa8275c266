package com.obvizo.v2.core.data.models.settings

import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.v2.core.common.utils.ui.getPx

/**
 * A shape of the settings: sharp, rounded (with its radius in dp, [DEFAULT_RADIUS] when the
 * settings give none) or round (pill or circle).
 */
class GBSettingsShape(val radius: Int? = null, val type: GBUIShape.ShapeType = GBUIShape.ShapeType.SHARP) {

    /**
     * The radius is passed in dp here and falls back to DEFAULT_RADIUS for every type, sharp
     * included. getRadiusBasedOnType converts to px instead.
     */
    fun toGBUIShape() = GBUIShape(type, radius ?: DEFAULT_RADIUS)

    /**
     * Corner radius in px: 0 when sharp, the radius when rounded. A round shape gives Int.MAX_VALUE
     * (clamped to a pill by the drawables) when [roundAsPill], otherwise the rounded radius.
     */
    fun getRadiusBasedOnType(roundAsPill: Boolean): Int = when {
        type == GBUIShape.ShapeType.SHARP -> 0
        // A round shape without roundAsPill falls through to the rounded radius.
        type == GBUIShape.ShapeType.ROUND && roundAsPill -> Int.MAX_VALUE
        else -> getPx(radius ?: DEFAULT_RADIUS)
    }

    companion object {
        /**
         * In dp.
         */
        const val DEFAULT_RADIUS = 8
    }
}
