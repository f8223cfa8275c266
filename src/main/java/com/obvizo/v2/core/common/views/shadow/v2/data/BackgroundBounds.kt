/*
 * Holds mutable integer start and end coordinates for both axes.
 */
package com.obvizo.v2.core.common.views.shadow.v2.data

data class BackgroundBounds (
    var startX: Int,
    var endX: Int,
    var startY: Int,
    var endY: Int
) {
}
