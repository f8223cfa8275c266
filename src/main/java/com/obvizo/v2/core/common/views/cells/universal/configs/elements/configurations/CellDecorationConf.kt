/*
 * Contract for choosing, per layout kind, which spacing element and which background element serve
 * a cell.
 */
package com.obvizo.v2.core.common.views.cells.universal.configs.elements.configurations

import com.obvizo.v2.core.common.views.cells.universal.configs.elements.background.CellDecorationBackgroundElement
import com.obvizo.v2.core.common.views.cells.universal.configs.elements.spacing.CellDecorationSpacingElement
import com.obvizo.v2.core.data.models.config.GBCellConfigItem

interface CellDecorationConf {
    fun generateSpacingElement(gbCellConfigItem: GBCellConfigItem) : CellDecorationSpacingElement
    /**
     * Null means the layout has no background element; the horizontal configuration always returns
     * null here.
     */
    fun generateBackgroundElement(gbCellConfigItem: GBCellConfigItem) : CellDecorationBackgroundElement?
}
