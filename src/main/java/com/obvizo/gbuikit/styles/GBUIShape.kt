package com.obvizo.gbuikit.styles

/**
 * Shape of a view's corners. The radius (dp) is used by ROUNDED; ROUND makes a pill or a circle.
 */
class GBUIShape(val type: ShapeType = ShapeType.SHARP, val radius: Int = 0) {

    /**
     * SHARP ignores the radius; ROUND's radius is clamped by the drawing code.
     */
    enum class ShapeType { SHARP, ROUNDED, ROUND }
}
