/*
 * Holds the state for one tagged background (draw helper, first and last child rectangles,
 * paddings) and turns it into drawing bounds, with each subclass refining a default span.
 */
package com.obvizo.v2.core.common.views.shadow.v2

import android.graphics.Rect
import android.view.ViewGroup

import com.obvizo.gbuikit.drawing.helpers.GBUIBackgroundDrawHelper
import com.obvizo.v2.core.common.views.shadow.v2.data.BackgroundBounds
import com.obvizo.v2.core.data.models.GBPadding

abstract class AbsBackgroundDrawingInfo(
    var bgHelper: GBUIBackgroundDrawHelper? = null,
    var firstChildBounds: Rect? = null,
    var lastChildBounds: Rect? = null,
    var paddings: GBPadding = GBPadding()
) {

    var isFirstChildVisible: Boolean = false
    var isLastChildVisible: Boolean = false

    /**
     * For a 1000×800 parent the default passes 0, 1000, -800, 1600, which reaches one parent
     * height beyond each vertical edge.
     */
    fun getBackgroundBounds(parent: ViewGroup): BackgroundBounds {
        val bgBounds = BackgroundBounds(
            0,
            parent.measuredWidth,
            -parent.measuredHeight,
            (2 * parent.measuredHeight)
        )

        return calculateBackgroundBounds(bgBounds, parent)
    }

    abstract fun calculateBackgroundBounds(backgroundBounds: BackgroundBounds, parent: ViewGroup): BackgroundBounds
    abstract fun resetBackgroundBounds()
}
