package com.obvizo.gbuikit.styles.v2

import android.graphics.Bitmap

import com.obvizo.gbuikit.styles.GBUIColor

/**
 * Background style: a colour with its opacity (0..1), and optionally an image and a gradient drawn
 * over it.
 */
class GBUIBackgroundV2(
    val color: GBUIColor = GBUIColor(0),
    val opacity: Float = 1f,
    val image: GBUIImage? = null,
    val gradient: GBUIGradient? = null
)

/** A background image, valid once its bitmap is there. */
class GBUIImage(val bitmap: Bitmap?) {
    /**
     * Only a null bitmap is checked.
     */
    fun isValid(): Boolean = bitmap != null
}

/**
 * A linear gradient of at least two ARGB colours. The angle follows android's gradient angle
 * (0 = left to right, 90 = bottom to top, 270 = top to bottom), rounded to a multiple of 45.
 */
class GBUIGradient(val colors: IntArray, val angle: Int = 270) {
    /**
     * A single colour is not valid; GradientDrawable needs at least two colours.
     */
    fun isValid(): Boolean = colors.size >= 2
}
