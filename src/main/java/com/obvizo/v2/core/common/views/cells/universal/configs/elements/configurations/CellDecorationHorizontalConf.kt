/*
 * Horizontal configuration that supplies a horizontal spacing element and never a background
 * element.
 */
package com.obvizo.v2.core.common.views.cells.universal.configs.elements.configurations

import com.obvizo.v2.core.common.views.cells.universal.configs.elements.spacing.CellDecorationSpacingHorizontalElement
import com.obvizo.v2.core.data.models.config.GBCellConfigItem

class CellDecorationHorizontalConf : CellDecorationConf {
    override fun generateSpacingElement(gbCellConfigItem: GBCellConfigItem): CellDecorationSpacingHorizontalElement {
        return CellDecorationSpacingHorizontalElement()
    }

    /**
     * The Nothing? return type narrows the interface's nullable result, so any call through this
     * exact type is known to yield null.
     */
    override fun generateBackgroundElement(gbCellConfigItem: GBCellConfigItem): Nothing? {
        return null
    }
}
