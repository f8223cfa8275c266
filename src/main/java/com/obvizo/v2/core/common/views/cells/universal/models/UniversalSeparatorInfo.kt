/*
 * Describes a separator line's color and thickness and computes, in screen coordinates, the
 * rectangle it covers along one chosen edge of a view, inset by the offsets.
 */
package com.obvizo.v2.core.common.views.cells.universal.models

import android.graphics.Rect
import android.view.View
import com.obvizo.gbuikit.utils.getDpToPx

data class UniversalSeparatorInfo(
    val color:Int,
    val size:Int = getDpToPx(1),
    private val horizontalOffset:Int = 0,
    private val verticalOffset:Int = 0,
    private val leftOffset:Int = horizontalOffset,
    private val rightOffset:Int = horizontalOffset,
    private val separatorSide:SeparatorSide = SeparatorSide.BOTTOM
){
    fun getDrawingRect(view: View): Rect {
        val xy = IntArray(2)
        // Position on screen rather than within the parent, so the returned rect is in screen
        // coordinates.
        view.getLocationOnScreen(xy)
        val x = xy[0]
        val y = xy[1]
        return when (separatorSide) {

            // Vertical lines span the view's height minus verticalOffset at each end; LEFT uses
            // only leftOffset, RIGHT only rightOffset.
            SeparatorSide.LEFT -> {
                Rect(x + leftOffset,
                    y + verticalOffset,
                    x + size + leftOffset,
                    y + view.height - verticalOffset)
            }
            SeparatorSide.TOP -> {
                Rect(x + leftOffset,
                    y + verticalOffset,
                    x + view.width - rightOffset,
                    y + size + verticalOffset)
            }

            SeparatorSide.RIGHT -> {
                Rect(x + view.width - size - rightOffset,
                    y + verticalOffset,
                    x + view.width - rightOffset,
                    y + view.height - verticalOffset)
            }

            // Example: a view at (10,100) sized 200x50, with size 2 and zero offsets, gives
            // Rect(10,148,210,150).
            SeparatorSide.BOTTOM -> {
                Rect(x + leftOffset,
                    y + view.height - size - verticalOffset,
                    x + view.width - rightOffset,
                    y + view.height - verticalOffset)
            }
        }
    }
}
