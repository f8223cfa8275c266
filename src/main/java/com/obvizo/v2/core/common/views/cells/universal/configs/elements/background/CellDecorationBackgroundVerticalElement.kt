/*
 * Builds list background data for a vertical layout from a cell's configuration item, copying only
 * its group id and its first and last item flags.
 */
package com.obvizo.v2.core.common.views.cells.universal.configs.elements.background

import com.obvizo.v2.core.common.views.shadow.v2.data.BackgroundListInfo
import com.obvizo.v2.core.data.models.config.GBCellConfigItem

class CellDecorationBackgroundVerticalElement : CellDecorationBackgroundElement {
    override fun generateBackgroundListInfo(gbCellConfigItem: GBCellConfigItem): BackgroundListInfo {
        return BackgroundListInfo(gbCellConfigItem.groupId,
            isFirst = gbCellConfigItem.isFirstItem,
            isLast = gbCellConfigItem.isLastItem)
    }
}
