package com.obvizo.v2.core.common.views.cells.universal.decorations

import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.gbuikit.drawing.helpers.GBUISeparatorDrawHelper

/**
 * Draws, over the list, the separator of every visible compatible child that has one, at the rect
 * its separator info gives for its anchor.
 */
class UniversalSeparatorDecoration : RecyclerView.ItemDecoration() {

    private val separatorDrawHelper = GBUISeparatorDrawHelper()

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Drawn over the items, so separators are not hidden by cell backgrounds.
        super.onDrawOver(c, parent, state)
        // The info's rect is in screen coordinates; the canvas is the list's.
        val parentLocation = IntArray(2)
        parent.getLocationOnScreen(parentLocation)
        for (index in 0 until parent.childCount) {
            // Children that are not compatible, or have no separator info, get nothing drawn.
            val child = parent.getChildAt(index) as? UniversalSeparatorCompatible ?: continue
            val separatorInfo = child.getSeparatorInfo() ?: continue
            val rect = separatorInfo.getDrawingRect(child.getSeparatorAnchor())
            rect.offset(-parentLocation[0], -parentLocation[1])
            // One helper serves every child, so colour and size are set again before each draw.
            separatorDrawHelper.separatorColor = separatorInfo.color
            separatorDrawHelper.separatorSize = separatorInfo.size
            separatorDrawHelper.drawOnPosition(c, rect)
        }
    }
}
