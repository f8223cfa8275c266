/*
 * Gives every vertical cell except the last a spacing decorator sized by the root spacing.
 */
package com.obvizo.v2.core.common.views.cells.universal.configs.elements.spacing

import com.obvizo.v2.core.common.cell_parameters.UniversalUIParameters
import com.obvizo.v2.core.common.views.cells.universal.models.UniversalVerticalSpacingDecorator
import com.obvizo.v2.core.data.models.config.GBCellConfigItem

class CellDecorationSpacingVerticalElement : CellDecorationSpacingElement {
    override fun generateSpacingDecorator(gbCellConfigItem: GBCellConfigItem, uiParameters: UniversalUIParameters): UniversalVerticalSpacingDecorator? {
        // The last item gets null, so a spacing decorator exists only between stacked cells and
        // none follows the final one.
        return if (!gbCellConfigItem.isLastItem) UniversalVerticalSpacingDecorator(uiParameters.rootSpacing) else null
    }
}
