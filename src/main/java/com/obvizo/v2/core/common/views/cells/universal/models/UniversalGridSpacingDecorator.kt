package com.obvizo.v2.core.common.views.cells.universal.models

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Grid gutters: the horizontal spacing is shared between the columns so every cell keeps the same
 * width (with 2 columns and 16 px, the left cell gets right 8 and the right cell left 8), and the
 * vertical spacing goes below every cell but the last one.
 */
class UniversalGridSpacingDecorator(
    private val horizontalPx: Int,
    private val verticalPx: Int,
    private val isLastCell: Boolean
) : UniversalSpacingDecorator(verticalPx) {

    override fun applySpacing(outRect: Rect, view: View, parent: RecyclerView) {
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val lp = view.layoutParams as? GridLayoutManager.LayoutParams
        // Cells spanning the whole row, and grids of one column, get no horizontal inset.
        if (lp != null && spanCount > 1 && lp.spanSize < spanCount) {
            val column = lp.spanIndex
            val lastColumn = column + lp.spanSize - 1
            // With 3 columns and 12 px, columns 0, 1 and 2 get left/right of 0/8, 4/4 and 8/0.
            // Every cell loses 8 px of width.
            outRect.left = column * horizontalPx / spanCount
            outRect.right = horizontalPx - (lastColumn + 1) * horizontalPx / spanCount
        }
        // The last cell gets no bottom space, so the grid ends flush.
        outRect.bottom = if (isLastCell) 0 else verticalPx
    }
}
