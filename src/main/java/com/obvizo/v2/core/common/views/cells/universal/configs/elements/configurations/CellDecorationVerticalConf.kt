/*
 * Vertical configuration that returns a new vertical spacing element or vertical background
 * element on each call, so vertical lists get both gaps between cells and grouped background data.
 */
package com.obvizo.v2.core.common.views.cells.universal.configs.elements.configurations

import com.obvizo.v2.core.common.views.cells.universal.configs.elements.background.CellDecorationBackgroundVerticalElement
import com.obvizo.v2.core.common.views.cells.universal.configs.elements.spacing.CellDecorationSpacingVerticalElement
import com.obvizo.v2.core.data.models.config.GBCellConfigItem

class CellDecorationVerticalConf : CellDecorationConf {
    override fun generateSpacingElement(gbCellConfigItem: GBCellConfigItem): CellDecorationSpacingVerticalElement {
        return CellDecorationSpacingVerticalElement()
    }

    /**
     * As with spacing, the configuration item is not read; the choice depends only on this being
     * the vertical configuration.
     */
    override fun generateBackgroundElement(gbCellConfigItem: GBCellConfigItem): CellDecorationBackgroundVerticalElement {
        return CellDecorationBackgroundVerticalElement()
    }
}
