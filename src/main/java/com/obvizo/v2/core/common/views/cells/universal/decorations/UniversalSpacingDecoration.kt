package com.obvizo.v2.core.common.views.cells.universal.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets each compatible view's spacing decorator fill its item offsets; other views get none.
 */
class UniversalSpacingDecoration : RecyclerView.ItemDecoration() {
    /**
     * RecyclerView clears outRect before this call, so views with no decorator get zero offsets.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        (view as? UniversalSpacingCompatible)?.getSpacingDecorator()?.applySpacing(outRect, view, parent)
    }
}
