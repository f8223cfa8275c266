package com.obvizo.v2.core.data.models.settings

import android.graphics.Color
import android.graphics.drawable.Drawable
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.v2.GBUIBackgroundV2
import com.obvizo.gbuikit.styles.v2.GBUIGradient
import com.obvizo.gbuikit.utils.GBUiUtils

/**
 * A background of the settings: ARGB colour with its opacity (0..1), and a gradient drawn instead
 * when enabled.
 */
class GBSettingsBackground(
    var color: Int = 0,
    var opacity: Float = 1f,
    var gradient: GBSettingsGradient = GBSettingsGradient()
) {
    /**
     * A disabled gradient is passed as null, leaving the colour with its opacity.
     */
    fun toGBUIBackgroundV2() = GBUIBackgroundV2(GBUIColor(color), opacity, null, gradient.toGBUIGradient())
}

/**
 * A linear gradient of ARGB colours; the angle follows android's gradient angle (270 = top to
 * bottom). It is used only when enabled with at least two colours.
 */
class GBSettingsGradient(private val enabled: Boolean = false, val colors: IntArray = IntArray(0), val angle: Int = 270) {

    /**
     * One colour cannot make a gradient, so enabled with fewer than two colours counts as off.
     */
    fun isEnabled() = enabled && colors.size >= 2

    /**
     * Null whenever isEnabled is false, so callers need not check enabled themselves.
     */
    fun toGBUIGradient() = if (isEnabled()) GBUIGradient(colors, angle) else null

    /** The gradient as a rectangle drawable with the corner radius (px). */
    fun generateDrawable(cornerRadius: Float): Drawable =
        GBUiUtils.generateRectangleGradientBackground(GBUIGradient(colors, angle), Color.BLACK, cornerRadius.toInt())
}
