/*
 * Base of a chain of cell helpers: each helper does its own work and then passes the same call to
 * an optional extension helper, so helpers can be stacked. With no extension, the chain ends at
 * this helper.
 */
package com.obvizo.v2.core.common.indicators.universal.helpers

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.core.common.cell_parameters.UniversalUIParameters
import com.obvizo.v2.core.common.views.cells.universal.UniversalCell
import com.obvizo.v2.core.data.models.config.GBCellConfigItem

abstract class GBBaseUniversalIndicatorHelper(private val indicatorHelperExtension: GBBaseUniversalIndicatorHelper? = null) {

    /**
     * Calls initUI on the cell first and then lets the extension initialize. A subclass that calls
     * super therefore runs its own steps after the whole chain.
     */
    open fun <P : UniversalUIParameters, V : UniversalCell<P>> initCell(
        cellConfigItem: GBCellConfigItem,
        gbRecyclerViewHolder: GBRecyclerViewHolder<V>?,
        uiParameters: P
    ) {
        gbRecyclerViewHolder?.view?.initUI(uiParameters)
        indicatorHelperExtension?.initCell(cellConfigItem, gbRecyclerViewHolder, uiParameters)
    }

    /**
     * Does no work of its own; it only forwards to the extension, if there is one.
     */
    open fun <P : UniversalUIParameters, V : UniversalCell<P>> refreshCell(
        cellConfigItem: GBCellConfigItem,
        viewHolder: GBRecyclerViewHolder<V>?,
        adapter: GBBaseRecyclerAdapter<*>?,
        uiParameters: P,
        position: Int,
        columnPosition: Int
    ) {
        indicatorHelperExtension?.refreshCell(cellConfigItem, viewHolder, adapter, uiParameters, position, columnPosition)
    }
    
}
