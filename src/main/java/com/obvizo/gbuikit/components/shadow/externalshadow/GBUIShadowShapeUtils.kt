package com.obvizo.gbuikit.components.shadow.externalshadow

import android.graphics.Path
import android.graphics.RectF

object GBUIShadowShapeUtils {

    /**
     * Rounded rectangle path on the given bounds; the radius is clamped to half of the smaller side
     * (a negative radius gives sharp corners).
     */
    @JvmStatic
    fun roundedRect2(startX: Int, startY: Int, endX: Int, endY: Int, radius: Float): Path {
        val maxRadius = minOf(endX - startX, endY - startY) / 2f
        // The maximum is applied before zero, so inverted bounds (a negative maxRadius) still give
        // a radius of 0.
        val r = radius.coerceAtMost(maxRadius).coerceAtLeast(0f)
        return Path().apply {
            addRoundRect(RectF(startX.toFloat(), startY.toFloat(), endX.toFloat(), endY.toFloat()), r, r, Path.Direction.CW)
        }
    }
}
