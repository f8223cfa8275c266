/*
 * Holds a margin set with per-side apply flags; the getters return a side's margin only when its
 * flag is set, otherwise 0.
 */
package com.obvizo.v2.core.common.views.cells.universal.models

import com.obvizo.v2.core.data.models.GBMargin

data class UniversalMarginInfo(
    private val id: String,
    val margins: GBMargin,
    private val shouldApplyLeftMargin: Boolean,
    private val shouldApplyRightMargin: Boolean,
    val shouldApplyTopMargin: Boolean,
    val shouldApplyBottomMargin: Boolean
) {
    /**
     * True only if an enabled side has a positive margin, e.g. left flag off with marginLeft 8 and
     * right flag on with marginRight 0 gives false.
     */
    fun hasHorizontalMargin():Boolean{
        return ((shouldApplyLeftMargin && margins.marginLeft > 0) || (shouldApplyRightMargin && margins.marginRight > 0))
    }

    fun getCorrectedMarginLeft():Int {
        return if(shouldApplyLeftMargin) {
            margins.marginLeft
        } else {
            0
        }
    }
    fun getCorrectedMarginRight():Int {
        return if(shouldApplyRightMargin) {
            margins.marginRight
        } else {
            0
        }
    }
}
