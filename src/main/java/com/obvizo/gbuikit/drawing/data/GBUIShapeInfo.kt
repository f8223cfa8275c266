package com.obvizo.gbuikit.drawing.data

/**
 * Which corners get the shape's radius.
 */
data class GBUIShapeInfo(
    val shapeOnTopLeft: Boolean = true,
    val shapeOnTopRight: Boolean = true,
    val shapeOnBottomLeft: Boolean = true,
    val shapeOnBottomRight: Boolean = true
)
