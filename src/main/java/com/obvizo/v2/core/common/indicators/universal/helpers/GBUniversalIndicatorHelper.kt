/*
 * On each refresh, applies the config item's per-side margin and padding flags, background list,
 * spacing and separator to the cell. The two constructor flags, both true by default, let a caller
 * turn off margin or padding handling. The base chain, including any extension, runs before these
 * settings, so these settings are applied last.
 */
package com.obvizo.v2.core.common.indicators.universal.helpers

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.core.common.cell_parameters.UniversalUIParameters
import com.obvizo.v2.core.common.views.cells.universal.UniversalCell
import com.obvizo.v2.core.data.models.config.GBCellConfigItem

class GBUniversalIndicatorHelper(
    private val shouldManageRootMargin: Boolean = true,
    private val shouldManageRootPadding: Boolean = true,
    indicatorHelperExtension: GBBaseUniversalIndicatorHelper? = null
) : GBBaseUniversalIndicatorHelper(indicatorHelperExtension) {

    override fun <P : UniversalUIParameters, V : UniversalCell<P>> refreshCell(
        cellConfigItem: GBCellConfigItem,
        viewHolder: GBRecyclerViewHolder<V>?,
        adapter: GBBaseRecyclerAdapter<*>?,
        uiParameters: P,
        position: Int,
        columnPosition: Int
    ) {
        super.refreshCell(cellConfigItem, viewHolder, adapter, uiParameters, position, columnPosition)
        viewHolder?.view?.apply {
            // When false, applyMargins is skipped and the root margins stay as they were. For
            // example, a false margin flag with a true padding flag applies only paddings.
            if (shouldManageRootMargin) {
                applyMargins(
                    cellConfigItem.shouldApplyMarginLeft,
                    cellConfigItem.shouldApplyMarginRight,
                    cellConfigItem.shouldApplyMarginTop,
                    cellConfigItem.shouldApplyMarginBottom
                )
            }
            
            if (shouldManageRootPadding) {
                // Each argument is a per-side flag from the config item, in the order left, right,
                // top, bottom.
                applyPaddings(
                    cellConfigItem.shouldApplyPaddingLeft,
                    cellConfigItem.shouldApplyPaddingRight,
                    cellConfigItem.shouldApplyPaddingTop,
                    cellConfigItem.shouldApplyPaddingBottom
                )
            }

            // Background, spacing and separator are set on every refresh, whatever the two flags
            // are.
            globalBackgroundListInfo = cellConfigItem.backgroundList
            setCellSpacing(cellConfigItem.spacingDecorator)
            setCellSeparator(cellConfigItem.separatorInfo)
        }
    }
    
}
