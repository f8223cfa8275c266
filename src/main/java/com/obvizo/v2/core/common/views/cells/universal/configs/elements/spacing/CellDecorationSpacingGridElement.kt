/*
 * Builds a grid spacing decorator that receives the root spacing as both of its spacing arguments
 * and never returns null.
 */
package com.obvizo.v2.core.common.views.cells.universal.configs.elements.spacing

import com.obvizo.v2.core.common.cell_parameters.UniversalUIParameters
import com.obvizo.v2.core.common.views.cells.universal.models.UniversalGridSpacingDecorator
import com.obvizo.v2.core.data.models.config.GBCellConfigItem

class CellDecorationSpacingGridElement : CellDecorationSpacingElement {
    override fun generateSpacingDecorator(gbCellConfigItem: GBCellConfigItem, uiParameters: UniversalUIParameters): UniversalGridSpacingDecorator {
        // A cell with no top margin counts as the last cell: shouldApplyMarginTop false gives
        // isLastCell true, and true gives false.
        val isLastCell = !gbCellConfigItem.shouldApplyMarginTop
        return UniversalGridSpacingDecorator(uiParameters.rootSpacing, uiParameters.rootSpacing, isLastCell)
    }
}
