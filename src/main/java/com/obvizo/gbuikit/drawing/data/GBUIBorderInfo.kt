package com.obvizo.gbuikit.drawing.data

/**
 * Which sides of the border are stroked.
 */
data class GBUIBorderInfo(
    val drawLeft: Boolean = true,
    val drawTop: Boolean = true,
    val drawRight: Boolean = true,
    val drawBottom: Boolean = true
)
