/*
 * Contract for turning one cell's configuration item into background list data, leaving the
 * result's type argument open to each implementer.
 */
package com.obvizo.v2.core.common.views.cells.universal.configs.elements.background

import com.obvizo.v2.core.common.views.shadow.v2.data.BackgroundListAbstract
import com.obvizo.v2.core.data.models.config.GBCellConfigItem

interface CellDecorationBackgroundElement {
    fun generateBackgroundListInfo(gbCellConfigItem: GBCellConfigItem): BackgroundListAbstract<*>
}
