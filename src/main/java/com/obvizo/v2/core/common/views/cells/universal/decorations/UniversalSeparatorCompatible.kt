/*
 * Lets a view name the view its separator anchors to and supply optional separator data.
 */
package com.obvizo.v2.core.common.views.cells.universal.decorations

import android.view.View

import com.obvizo.v2.core.common.views.cells.universal.models.UniversalSeparatorInfo

interface UniversalSeparatorCompatible {
    fun getSeparatorAnchor(): View
    fun getSeparatorInfo() : UniversalSeparatorInfo?
}
