package com.obvizo.v2.core.common.utils.ui

/**
 * The sides of a view that can receive the system and cutout insets.
 */
enum class InsetPosition {
    TOP,
    BOTTOM,
    /**
     * Sides are absolute, left and right, rather than start and end.
     */
    LEFT,
    RIGHT
}
