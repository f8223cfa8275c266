/*
 * Adds two widget-specific steps to the universal indicator's refresh cycle. After the base
 * refresh, a cell that is a WidgetUnderNavbarCommonCell receives the item's under-navbar flag.
 * After the post-refresh step, a cell implementing IWidgetDynamicCell is told its data changed.
 * Other cells pass through with only the base behaviour.
 */
package com.obvizo.v2.core.widgets

import android.view.View

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.core.common.cell_parameters.UniversalUIParameters
import com.obvizo.v2.core.common.indicators.universal.UniversalIndicator
import com.obvizo.v2.core.common.views.cells.universal.UniversalCell
import com.obvizo.v2.core.widgets.common.interfaces.IWidgetDynamicCell
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell

abstract class WidgetBaseIndicator2<T : GBWidgetItem, P : UniversalUIParameters, V : UniversalCell<P>>(widgetItem: T) : UniversalIndicator<T, P, V>(widgetItem) {

    override fun refreshCell(viewHolder: GBRecyclerViewHolder<V>?, adapter: GBBaseRecyclerAdapter<*>?, uiParameters: P, position: Int, columnPosition: Int) {
        super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition)

        // This runs after super.refreshCell, so the navbar rules are applied on top of the base
        // setup. A null holder or a cell of another type is skipped.
        viewHolder?.itemView?.let {
            if (it is WidgetUnderNavbarCommonCell) {
                it.initNavbarRules(objectData.shouldBeginUnderNavbar)
            }
        }
    }

    override fun onPostRefreshCell(viewHolder: GBRecyclerViewHolder<V>?, adapter: GBBaseRecyclerAdapter<*>?, uiParameters: P, position: Int, columnPosition: Int) {
        super.onPostRefreshCell(viewHolder, adapter, uiParameters, position, columnPosition)

        // Here the check is made on holder.view rather than itemView. A null holder or a view that
        // is not dynamic is skipped without error.
        viewHolder?.let { holder ->
            (holder.view as? IWidgetDynamicCell)?.notifyDataSetChanged()
        }
    }


}
