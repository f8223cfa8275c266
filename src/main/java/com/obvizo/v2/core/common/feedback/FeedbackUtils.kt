package com.obvizo.v2.core.common.feedback

import kotlin.math.abs

object FeedbackUtils {

    private const val HALF_PAGE = 0.5f

    /**
     * True when a scroll step crosses the middle of a page, either way. The percentages are the
     * fraction (0..1) of the current page scrolled, before and after the step. A step that wraps
     * to the next or previous page (e.g. 0.9 to 0.1) crosses a page edge, not the middle.
     */
    @JvmStatic
    fun getSlideThresholdResult(lastPercentage: Float, currentPercentage: Float): Boolean {
        // The gap check tells a middle crossing from a page wrap: 0.4 to 0.6 crosses (gap 0.2),
        // while 0.9 to 0.1 flips sides with a gap of 0.8.
        val crossed = (lastPercentage < HALF_PAGE) != (currentPercentage < HALF_PAGE)
        return crossed && abs(currentPercentage - lastPercentage) <= HALF_PAGE
    }
}
