/*
 * Computes list background bounds from the first and last child rectangles, inset by the paddings;
 * the horizontal edges follow whichever rectangle is set, and the vertical edges follow only a
 * visible child.
 */
package com.obvizo.v2.core.common.views.shadow.v2

import android.graphics.Rect
import android.view.ViewGroup

import com.obvizo.gbuikit.drawing.helpers.GBUIBackgroundDrawHelper
import com.obvizo.v2.core.common.views.shadow.v2.data.BackgroundBounds
import com.obvizo.v2.core.data.models.GBPadding

class ListBackgroundDrawingInfo(
    bgHelper: GBUIBackgroundDrawHelper? = null,
    firstChildBounds: Rect? = null,
    lastChildBounds: Rect? = null,
    paddings: GBPadding = GBPadding()
) : AbsBackgroundDrawingInfo(bgHelper, firstChildBounds, lastChildBounds, paddings) {
    override fun calculateBackgroundBounds(backgroundBounds: BackgroundBounds, parent: ViewGroup): BackgroundBounds {

        firstChildBounds?.let {
            backgroundBounds.startX = it.left + paddings.getPaddingLeft()
            backgroundBounds.endX = it.right - paddings.getPaddingRight()
            if (isFirstChildVisible) {
                backgroundBounds.startY = it.top + paddings.getPaddingTop()
            }
        }

        // When both rectangles are set, the last child's left and right overwrite the first's; for
        // example, a left of 0 with a padding of 12 gives startX 12.
        lastChildBounds?.let {
            backgroundBounds.startX = it.left + paddings.getPaddingLeft()
            backgroundBounds.endX = it.right - paddings.getPaddingRight()
            if (isLastChildVisible) {
                backgroundBounds.endY = it.bottom - paddings.getPaddingBottom()

            }

        }

        return backgroundBounds
    }

    /**
     * Only the rectangles are cleared, so until they are set again the result is the default
     * full-width span that runs past the parent vertically.
     */
    override fun resetBackgroundBounds() {
        firstChildBounds = null
        lastChildBounds = null
    }
}
