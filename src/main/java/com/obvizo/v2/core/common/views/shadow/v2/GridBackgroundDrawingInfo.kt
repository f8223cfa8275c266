/*
 * Computes grid background bounds: the column rectangles set the horizontal edges, and the first
 * or last child sets the top or bottom only when it is visible, each edge inset by the paddings.
 */
package com.obvizo.v2.core.common.views.shadow.v2

import android.graphics.Rect
import android.view.ViewGroup

import com.obvizo.gbuikit.drawing.helpers.GBUIBackgroundDrawHelper
import com.obvizo.v2.core.common.views.shadow.v2.data.BackgroundBounds
import com.obvizo.v2.core.data.models.GBPadding

class GridBackgroundDrawingInfo(
    bgHelper: GBUIBackgroundDrawHelper? = null,
    firstChildBounds: Rect? = null,
    lastChildBounds: Rect? = null,
    paddings: GBPadding = GBPadding(),
    var firstColumnBounds: Rect? = null,
    var lastColumnBounds: Rect? = null
) : AbsBackgroundDrawingInfo(bgHelper, firstChildBounds, lastChildBounds, paddings) {
    /**
     * Example: a first column left of 16 with a padding left of 8 gives startX 24; when the last
     * child is not visible, endY keeps the default value below the parent.
     */
    override fun calculateBackgroundBounds(backgroundBounds: BackgroundBounds, parent: ViewGroup): BackgroundBounds {
        firstColumnBounds?.let {
            val paddingLeft = paddings.getPaddingLeft()
            backgroundBounds.startX = it.left + paddingLeft
        }
        lastColumnBounds?.let {
            val paddingRight = paddings.getPaddingRight()
            backgroundBounds.endX = it.right - paddingRight
        }
        if (isFirstChildVisible) {
            firstChildBounds?.let {
                val paddingTop = paddings.getPaddingTop()
                backgroundBounds.startY = it.top + paddingTop
            }
        }
        if (isLastChildVisible) {
            lastChildBounds?.let {
                val paddingBottom = paddings.getPaddingBottom()
                backgroundBounds.endY = it.bottom - paddingBottom
            }
        }
        return backgroundBounds
    }

    /**
     * Clears only the four rectangles; the helper, paddings and visibility flags stay, so later
     * bounds fall back to the defaults until the rectangles are set again.
     */
    override fun resetBackgroundBounds() {
        firstChildBounds = null
        lastChildBounds = null
        firstColumnBounds = null
        lastColumnBounds = null
    }
}
