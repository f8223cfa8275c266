/*
 * Helper for cells laid out horizontally. At init it zeroes the cell's padding, and on every
 * refresh it applies the config item's spacing. In both cases the base steps and any extension
 * helper run first.
 */
package com.obvizo.v2.core.common.indicators.universal.helpers

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.core.common.cell_parameters.UniversalUIParameters
import com.obvizo.v2.core.common.views.cells.universal.UniversalCell
import com.obvizo.v2.core.data.models.config.GBCellConfigItem

class GBHorizontalUniversalIndicatorHelper(
    indicatorHelperExtension: GBBaseUniversalIndicatorHelper? = null
) : GBBaseUniversalIndicatorHelper(indicatorHelperExtension) {

    override fun <P : UniversalUIParameters, V : UniversalCell<P>> initCell(
        cellConfigItem: GBCellConfigItem,
        gbRecyclerViewHolder: GBRecyclerViewHolder<V>?,
        uiParameters: P
    ) {
        super.initCell(cellConfigItem, gbRecyclerViewHolder, uiParameters)
        // Runs after initUI and the extension, so padding set by either of them is overwritten
        // with zero on all four sides.
        gbRecyclerViewHolder?.view?.setPadding(0, 0, 0, 0)
    }

    override fun <P : UniversalUIParameters, V : UniversalCell<P>> refreshCell(
        cellConfigItem: GBCellConfigItem,
        viewHolder: GBRecyclerViewHolder<V>?,
        adapter: GBBaseRecyclerAdapter<*>?,
        uiParameters: P,
        position: Int,
        columnPosition: Int
    ) {
        super.refreshCell(cellConfigItem, viewHolder, adapter, uiParameters, position, columnPosition)
        // Spacing is read from the config item on each refresh, so a recycled cell takes the
        // spacing of the item it now shows.
        viewHolder?.view?.setCellSpacing(cellConfigItem.spacingDecorator)
    }
}
