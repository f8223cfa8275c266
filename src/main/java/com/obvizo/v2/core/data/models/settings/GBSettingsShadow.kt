package com.obvizo.v2.core.data.models.settings

import android.graphics.Color
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIShadow

/**
 * A shadow of the settings: inside or outside the shape, ARGB colour, opacity (0..1; 0 = no
 * shadow), blur radius and offsets (dp).
 */
class GBSettingsShadow(
    val position: GBUIShadow.ShadowPosition = GBUIShadow.ShadowPosition.EXTERNAL,
    val color: Int = Color.BLACK,
    val opacity: Float = 0f,
    val blurRadius: Int = 0,
    val dx: Int = 0,
    val dy: Int = 0
) {
    /**
     * Colour and opacity go separately. With the default opacity 0, a shadow built from defaults
     * is invisible although its colour is black.
     */
    fun toGBUIShadow() = GBUIShadow(position, GBUIColor(color), opacity, blurRadius, dx, dy)
}
