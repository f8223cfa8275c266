/*
 * Contract for producing a cell's spacing decorator from its configuration item and the shared UI
 * parameters; a null result means the cell gets no spacing decorator.
 */
package com.obvizo.v2.core.common.views.cells.universal.configs.elements.spacing

import com.obvizo.v2.core.common.cell_parameters.UniversalUIParameters
import com.obvizo.v2.core.common.views.cells.universal.models.UniversalSpacingDecorator
import com.obvizo.v2.core.data.models.config.GBCellConfigItem

interface CellDecorationSpacingElement {
    fun generateSpacingDecorator(gbCellConfigItem: GBCellConfigItem, uiParameters: UniversalUIParameters): UniversalSpacingDecorator?
}
