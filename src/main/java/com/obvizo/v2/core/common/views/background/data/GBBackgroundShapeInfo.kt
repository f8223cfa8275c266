package com.obvizo.v2.core.common.views.background.data

import com.obvizo.gbuikit.drawing.data.GBUIShapeInfo

/**
 * Which corners of a background take the shape's radius (all of them by default).
 */
data class GBBackgroundShapeInfo(
    val topLeft: Boolean = true,
    val topRight: Boolean = true,
    val bottomLeft: Boolean = true,
    val bottomRight: Boolean = true
) {
    /**
     * Corner order for the UI kit: top-left, top-right, bottom-left, bottom-right.
     */
    fun toGBUIShapeInfo(): GBUIShapeInfo = GBUIShapeInfo(topLeft, topRight, bottomLeft, bottomRight)

    companion object {
        /** No rounded corner at all. */
        val asNoShape = GBBackgroundShapeInfo(topLeft = false, topRight = false, bottomLeft = false, bottomRight = false)
    }
}
