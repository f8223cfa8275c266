/*
 * Grid configuration that hands back a grid spacing element and a grid background element, so grid
 * cells get both spacing and grouped background data.
 */
package com.obvizo.v2.core.common.views.cells.universal.configs.elements.configurations

import com.obvizo.v2.core.common.views.cells.universal.configs.elements.background.CellDecorationBackgroundGridElement
import com.obvizo.v2.core.common.views.cells.universal.configs.elements.spacing.CellDecorationSpacingGridElement
import com.obvizo.v2.core.data.models.config.GBCellConfigItem

class CellDecorationGridConf : CellDecorationConf {
    /**
     * A new instance is created on every call, and the configuration item is never read.
     */
    override fun generateSpacingElement(gbCellConfigItem: GBCellConfigItem): CellDecorationSpacingGridElement {
        return CellDecorationSpacingGridElement()
    }

    override fun generateBackgroundElement(gbCellConfigItem: GBCellConfigItem): CellDecorationBackgroundGridElement {
        return CellDecorationBackgroundGridElement()
    }
}
