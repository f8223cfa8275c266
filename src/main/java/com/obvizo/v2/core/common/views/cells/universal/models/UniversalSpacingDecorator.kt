/*
 * Base for spacing strategies that hold a pixel amount and apply it to an item's outRect in a
 * RecyclerView.
 */
package com.obvizo.v2.core.common.views.cells.universal.models

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class UniversalSpacingDecorator(val valuePx:Int) {
    abstract fun applySpacing(outRect: Rect, view: View, parent: RecyclerView)
}
