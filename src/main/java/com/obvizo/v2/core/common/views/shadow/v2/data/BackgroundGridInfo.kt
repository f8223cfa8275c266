/*
 * Grid variant of the background list info. Besides the base class's handling of the first and
 * last child, it records the bounds of a child in the first or last column onto a
 * GridBackgroundDrawingInfo. The base class calls doUpdateDrawingInfo only when the shared info
 * really is that grid type.
 */
package com.obvizo.v2.core.common.views.shadow.v2.data

import android.view.View
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.shadow.v2.GridBackgroundDrawingInfo
import com.obvizo.v2.core.data.models.GBPadding

class BackgroundGridInfo(
    tag: String,
    isFirst: Boolean,
    isLast: Boolean,
    private val isFirstColumn: Boolean = false,
    private val isLastColumn: Boolean = false,
    paddings: GBPadding = GBPadding()): BackgroundListAbstract<GridBackgroundDrawingInfo>(tag, isFirst, isLast, paddings) {
    override fun getDrawingInfo(): GridBackgroundDrawingInfo {
        return GridBackgroundDrawingInfo()
    }

    override fun shouldUpdateDrawingBounds(): Boolean {
        // Any edge flag, whether for a child or a column, makes this child's bounds matter for
        // drawing.
        return isFirstColumn || isLastColumn || isFirst || isLast
    }

    override fun doUpdateDrawingInfo(
        absBackgroundDrawingInfo: GridBackgroundDrawingInfo,
        child: View
    ): GridBackgroundDrawingInfo {
        // One child can be both the first and the last column, and then it fills both fields.
        if (isFirstColumn) {
            absBackgroundDrawingInfo.firstColumnBounds = UiUtils.getViewBounds(child)
        }

        if (isLastColumn) {
            absBackgroundDrawingInfo.lastColumnBounds = UiUtils.getViewBounds(child)
        }
        return absBackgroundDrawingInfo
    }

    override fun getBackgroundDrawingInfoClassType(): Class<GridBackgroundDrawingInfo> {
        return GridBackgroundDrawingInfo::class.java
    }
}
