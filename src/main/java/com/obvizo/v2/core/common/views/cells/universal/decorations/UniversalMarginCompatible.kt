/*
 * Lets a view supply margin data to the margin decoration.
 */
package com.obvizo.v2.core.common.views.cells.universal.decorations

import com.obvizo.v2.core.common.views.cells.universal.models.UniversalMarginInfo

interface UniversalMarginCompatible {
    /**
     * Returning null leaves the view's offsets untouched.
     */
    fun getMarginInfo(): UniversalMarginInfo?
}
