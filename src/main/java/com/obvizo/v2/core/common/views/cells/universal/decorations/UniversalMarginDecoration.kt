/*
 * Item decoration that sets each child's offsets from margin data the view itself provides. Views
 * that implement the margin interface and return non-null data get offsets; all others are left
 * alone. Horizontal margins are split across single-span grid cells, while top and bottom margins
 * are applied only when the margin data asks for them.
 */
package com.obvizo.v2.core.common.views.cells.universal.decorations

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class UniversalMarginDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // A view that does not implement the interface yields null here, and its offsets stay as
        // passed in.
        val viewMargin = view as? UniversalMarginCompatible

        val marginInfo = viewMargin?.getMarginInfo()

        if (marginInfo != null) {
            val lp = view.layoutParams
            if (marginInfo.hasHorizontalMargin()) {
                // With left and right margins of 16, span index 0 gets left 16 and right 0, and
                // any other span index gets left 0 and right 16.
                if (lp is GridLayoutManager.LayoutParams && lp.spanSize == 1) {
                    if (lp.spanIndex == 0) {
                        outRect.left = marginInfo.getCorrectedMarginLeft()
                        // half of the right margin minus half of the left margin
                        outRect.right = marginInfo.getCorrectedMarginRight() / 2 - marginInfo.getCorrectedMarginLeft() / 2
                    } else {
                        // half of the left margin minus half of the right margin
                        outRect.left = (-marginInfo.getCorrectedMarginRight()) / 2 + marginInfo.getCorrectedMarginLeft() / 2
                        outRect.right = marginInfo.getCorrectedMarginRight()
                    }
                } else {
                    // Cells that span several columns, or that do not sit in a grid, take both
                    // margins in full.
                    outRect.left = marginInfo.getCorrectedMarginLeft()
                    outRect.right = marginInfo.getCorrectedMarginRight()
                }
            }

            // The top and bottom offsets come from the margins object directly, not from the
            // corrected horizontal values.
            if (marginInfo.shouldApplyTopMargin)
                outRect.top = marginInfo.margins.getMarginTop()

            if (marginInfo.shouldApplyBottomMargin)
                outRect.bottom = marginInfo.margins.getMarginBottom()

        }
    }
}
