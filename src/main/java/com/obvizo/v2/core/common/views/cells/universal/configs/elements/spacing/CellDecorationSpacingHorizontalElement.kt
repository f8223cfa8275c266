/*
 * Gives every horizontal cell except the last a spacing decorator sized by the root spacing.
 */
package com.obvizo.v2.core.common.views.cells.universal.configs.elements.spacing

import com.obvizo.v2.core.common.cell_parameters.UniversalUIParameters
import com.obvizo.v2.core.common.views.cells.universal.models.UniversalHorizontalSpacingDecorator
import com.obvizo.v2.core.data.models.config.GBCellConfigItem

class CellDecorationSpacingHorizontalElement : CellDecorationSpacingElement {
    override fun generateSpacingDecorator(gbCellConfigItem: GBCellConfigItem, uiParameters: UniversalUIParameters): UniversalHorizontalSpacingDecorator? {
        // The last item gets null, so a spacing decorator exists only between neighbouring cells
        // and none trails the final one.
        return if (!gbCellConfigItem.isLastItem) UniversalHorizontalSpacingDecorator(uiParameters.rootSpacing) else null
    }
}
