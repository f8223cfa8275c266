package com.obvizo.v2.core.common.views.cells.universal.models

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Space below the cell, between it and the next one of a vertical list.
 */
class UniversalVerticalSpacingDecorator(valuePx: Int) : UniversalSpacingDecorator(valuePx) {
    override fun applySpacing(outRect: Rect, view: View, parent: RecyclerView) {
        // Every cell gets this space, including the last.
        outRect.bottom = valuePx
    }
}
