/*
 * Helper for widget cells that may start under the navigation bar. After the base refresh, it
 * passes the config item's shouldBeginUnderNavbar flag to the cell. It gives the base no
 * extension, so the chain ends here.
 */
package com.obvizo.v2.core.common.indicators.universal.helpers

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.core.common.cell_parameters.UniversalUIParameters
import com.obvizo.v2.core.common.views.cells.universal.UniversalCell
import com.obvizo.v2.core.data.models.config.GBCellConfigItem
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell

class GBWidgetIndicatorHelper : GBBaseUniversalIndicatorHelper() {

    override fun <P : UniversalUIParameters, V : UniversalCell<P>> refreshCell(
        cellConfigItem: GBCellConfigItem,
        viewHolder: GBRecyclerViewHolder<V>?,
        adapter: GBBaseRecyclerAdapter<*>?,
        uiParameters: P,
        position: Int,
        columnPosition: Int
    ) {
        super.refreshCell(cellConfigItem, viewHolder, adapter, uiParameters, position, columnPosition)
        (viewHolder?.itemView as? WidgetUnderNavbarCommonCell)?.apply {
            // Reached only when itemView is a WidgetUnderNavbarCommonCell. For any other view the
            // as? cast gives null, and only the base step runs.
            initNavbarRules(cellConfigItem.shouldBeginUnderNavbar)
        }
    }
    
}
