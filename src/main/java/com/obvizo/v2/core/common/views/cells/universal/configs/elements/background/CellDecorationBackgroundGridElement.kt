/*
 * Builds grid background data from a cell's configuration item by copying its group id, first and
 * last item flags, and first and last column flags unchanged.
 */
package com.obvizo.v2.core.common.views.cells.universal.configs.elements.background

import com.obvizo.v2.core.common.views.shadow.v2.data.BackgroundGridInfo
import com.obvizo.v2.core.data.models.config.GBCellConfigItem

class CellDecorationBackgroundGridElement : CellDecorationBackgroundElement {
    override fun generateBackgroundListInfo(gbCellConfigItem: GBCellConfigItem): BackgroundGridInfo {
        // The column flags set this apart from the vertical variant, which passes only the item's
        // position in its group.
        return BackgroundGridInfo(gbCellConfigItem.groupId,
            isFirst = gbCellConfigItem.isFirstItem,
            isLast = gbCellConfigItem.isLastItem,
            isFirstColumn = gbCellConfigItem.isFirstColumn,
            isLastColumn = gbCellConfigItem.isLastColumn)
    }
}
