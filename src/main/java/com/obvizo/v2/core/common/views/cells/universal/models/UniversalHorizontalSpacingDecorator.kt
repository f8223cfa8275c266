package com.obvizo.v2.core.common.views.cells.universal.models

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Space after the cell, between it and the next one of a horizontal list: on its right, or on its
 * left when the list runs right to left (reversed layout or RTL direction, not both).
 */
class UniversalHorizontalSpacingDecorator(valuePx: Int) : UniversalSpacingDecorator(valuePx) {
    override fun applySpacing(outRect: Rect, view: View, parent: RecyclerView) {
        val reversed = (parent.layoutManager as? LinearLayoutManager)?.reverseLayout == true
        val rtl = parent.layoutDirection == View.LAYOUT_DIRECTION_RTL
        // Reversed layout and RTL together cancel out, and the next cell is on the right again.
        if (reversed != rtl) {
            outRect.left = valuePx
        } else {
            outRect.right = valuePx
        }
    }
}
