/*
 * Names which edge of a view a separator line is drawn along.
 */
package com.obvizo.v2.core.common.views.cells.universal.models

enum class SeparatorSide {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM
}
