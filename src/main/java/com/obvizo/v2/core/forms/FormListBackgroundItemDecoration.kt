/*
 * Draws one shared background behind a group of form rows in a RecyclerView, underneath the rows.
 * onDraw scans the visible children that implement BackgroundDecorator and stores the bounds of
 * the rows flagged first and last in a drawing info that is kept between frames. It turns those
 * bounds into one rectangle and hands it to the stored background helper, which lays it out and
 * draws it. An edge whose row is off screen is pushed far past the list, so the background still
 * fills the view while the group is partly scrolled out.
 */
package com.obvizo.v2.core.forms

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.shadow.v2.AbsBackgroundDrawingInfo
import com.obvizo.v2.core.common.views.shadow.v2.BackgroundDecorator
import com.obvizo.v2.core.common.views.shadow.v2.ListBackgroundDrawingInfo

/**
 * Item decorator for forms grouped background
 */
class FormListBackgroundItemDecoration(private val backgroundColor: Int, private val borderColor: Int?) : RecyclerView.ItemDecoration() {

    /**
     * Set once at construction when Utils.hasPie_API28() returns false, and the helper is then
     * asked to draw without its shadow.
     */
    private var shouldDisableShadow = false

    /**
     * Created on the first frame that shows a first or last row and then kept, so its helper and
     * stored bounds carry over into later frames.
     */
    private var backgroundDrawingInfo: AbsBackgroundDrawingInfo? = null

    init {
        if (!Utils.hasPie_API28()){
            shouldDisableShadow = true
        }
    }



    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // These flags record whether the first or last row is visible in this frame, because the
        // stored bounds may come from an earlier frame.
        var fillBackgroundBefore = false
        var fillBackgroundAfter = false
        if (parent.layoutManager != null) {
            val nbChild = parent.childCount
            for (i in 0 until nbChild) {
                val child = parent.getChildAt(i) as? BackgroundDecorator ?: continue
                // Use the rect even if it has margins, current bounds as borders
                val bgListInfo = child.globalBackgroundListInfo ?: continue
                if (bgListInfo.isFirst || bgListInfo.isLast) {
                    val backgroundListDrawingInfo = backgroundDrawingInfo ?: ListBackgroundDrawingInfo()
                    // Only the first helper found is kept, and later rows never replace it.
                    if (backgroundListDrawingInfo.bgHelper == null && child.globalBackgroundHelper != null) {
                        backgroundListDrawingInfo.bgHelper = child.globalBackgroundHelper
                    }
                    backgroundListDrawingInfo.paddings = bgListInfo.paddings
                    // Fill only between bounds if it is aligning top or bottom
                    if (bgListInfo.isFirst) {
                        backgroundListDrawingInfo.firstChildBounds = UiUtils.getViewBounds(child as View)
                        fillBackgroundBefore = true
                    }
                    if (bgListInfo.isLast) {
                        backgroundListDrawingInfo.lastChildBounds = UiUtils.getViewBounds(child as View)
                        fillBackgroundAfter = true
                    }
                    backgroundDrawingInfo = backgroundListDrawingInfo
                }
            }
        }

        backgroundDrawingInfo?.also {
            // These are the fallback edges: one list height above the top and twice the height
            // below it, so a missing end is drawn past the visible area. For example, a height of
            // 1000 gives top -1000 and bottom 2000.
            val left = 0
            val top = -parent.measuredHeight
            val right = parent.measuredWidth
            val bottom = parent.measuredHeight * 2

            // Can have first or last or both
            var background_left : Int
            var background_right : Int

            var background_top = top
            var background_bottom = 0
            if (it.firstChildBounds != null) {
                val firstBounds = it.firstChildBounds!!
                // Paddings come from the row's BackgroundListInfo, and negative values widen the
                // rectangle outward. For example, a left bound of 16 with padding -8 gives 8.
                background_left = firstBounds.left + it.paddings.paddingLeft
                background_top = if (fillBackgroundBefore) firstBounds.top + it.paddings.paddingTop else top
                background_right = firstBounds.right - it.paddings.paddingRight

            } else {
                background_left = left
                background_right = right
            }
            if (it.lastChildBounds != null) {
                val lastChildBounds = it.lastChildBounds!!
                // When the last row's bounds exist, they override the left and right edges taken
                // from the first row.
                background_left = lastChildBounds.left + it.paddings.paddingLeft
                background_bottom = if (fillBackgroundAfter) lastChildBounds.bottom - it.paddings.paddingBottom else bottom
                background_right = lastChildBounds.right - it.paddings.paddingRight
            } else {
                background_bottom = bottom
            }

            it.bgHelper?.also {
                it.onLayout(background_left, background_top, background_right, background_bottom)
                it.setBgColor(backgroundColor)
                // A null border color is passed as 0.
                it.setBorderColor(borderColor ?: 0)
                it.onDraw(c, drawShadow = !shouldDisableShadow)
                it.onDrawForeground(c)
            }

        }

    }
}
