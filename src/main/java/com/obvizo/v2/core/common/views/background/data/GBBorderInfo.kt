package com.obvizo.v2.core.common.views.background.data

import com.obvizo.gbuikit.drawing.data.GBUIBorderInfo

/**
 * Which sides of a background get the border (all of them by default).
 */
data class GBBorderInfo(
    val left: Boolean = true,
    val top: Boolean = true,
    val right: Boolean = true,
    val bottom: Boolean = true
) {
    /**
     * Side order for the UI kit: left, top, right, bottom.
     */
    fun toGBUIBorderInfo(): GBUIBorderInfo = GBUIBorderInfo(left, top, right, bottom)
}
