/*
 * Adapts a config item into a recycler indicator. The item supplies the width, rank positions,
 * group id, UI parameters and click listener. Cell setup and refresh are handed to the item's
 * helper; when the item has no helper, only the click listener is set. Indicators whose items have
 * the same view type and group id return the same UI parameter id.
 */
package com.obvizo.v2.core.common.indicators.universal

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.core.common.cell_parameters.UniversalUIParameters
import com.obvizo.v2.core.common.indicators.universal.helpers.GBBaseUniversalIndicatorHelper
import com.obvizo.v2.core.common.views.cells.universal.UniversalCell
import com.obvizo.v2.core.data.models.config.GBCellConfigItem

/**
 * T is the config item, P the UI parameters it produces and V the cell that consumes them; V is
 * bound to P, so the helper always gets parameters that match the cell.
 */
abstract class UniversalIndicator<T : GBCellConfigItem, P: UniversalUIParameters, V: UniversalCell<P>>(
    protected val cellConfigItem: T
) : GBRecyclerViewIndicator<V, T, P>() {

    /**
     * Key made by appending groupId to the view type, e.g. view type 3 and groupId "hero" give
     * "3hero"; it is first set in init and set again by setViewType.
     */
    private var uiParamId: String

    init {
        setViewWidth(cellConfigItem.spanWidth)
        uiParamId = "${getViewType()}${cellConfigItem.groupId}"

        setRankPositionList(cellConfigItem.groupRankPosition)
        setRankChildListPosition(cellConfigItem.groupChildPosition)
        setGroupId(cellConfigItem.groupId)
    }

    override fun getUIParamsId(): String = uiParamId

    override fun setViewType(viewType: Int) {
        super.setViewType(viewType)
        // Rebuilt after the super call so that the key carries the new view type instead of the
        // one seen at construction.
        uiParamId = "${getViewType()}${cellConfigItem.groupId}"
    }

    override fun getObjectData(): T = cellConfigItem

    /**
     * sectionId is not used; every section gets the parameters built by the config item.
     */
    override fun getUIParameters(sectionId: String): P = cellConfigItem.getUniversalUIParameters()
    
    override fun initCell(gbRecyclerViewHolder: GBRecyclerViewHolder<V>?, uiParameters: P) {
        cellConfigItem.universalIndicatorHelper?.initCell(cellConfigItem, gbRecyclerViewHolder, uiParameters)
    }

    override fun refreshCell(
        viewHolder: GBRecyclerViewHolder<V>?,
        adapter: GBBaseRecyclerAdapter<*>?,
        uiParameters: P,
        position: Int,
        columnPosition: Int
    ) {
        // Set on every refresh so that a reused holder takes the listener of the item it now
        // shows.
        viewHolder?.itemView?.setOnClickListener(cellConfigItem.clickListener)
        cellConfigItem.universalIndicatorHelper?.refreshCell(cellConfigItem, viewHolder, adapter, uiParameters, position, columnPosition)
    }

}
