package com.obvizo.v2.core.widgets.navigation.loaders

import android.content.Context

import com.obvizo.v2.core.common.views.cells.universal.configs.elements.configurations.CellDecorationGridConf
import com.obvizo.v2.core.data.links.GBLinkNavigationController
import com.obvizo.v2.core.data.models.GBLinkNavigationElement
import com.obvizo.v2.core.widgets.WidgetLoader
import com.obvizo.v2.core.widgets.WidgetLoaderNavigation
import com.obvizo.v2.core.widgets.WidgetsSettings
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationVisualShortcutCell

class WidgetLoaderListNavigationVisualShortcut(
    context: Context,
    widgetId: String,
    listener: WidgetLoader.WidgetLoaderListener
) : WidgetLoaderNavigation(context, widgetId, listener){
    override fun allowHeader(): Boolean {
        return true
    }
    override fun getDisplayType() = 114

    override fun getHeaderType() = 98

    override fun applyTopBorderToHeader(): Boolean {
        return true
    }

    override fun isSupportingGlobalBackground(): Boolean {
        return true
    }

    override fun buildGBWidgetItems() {
        val widgetsElements = WidgetsSettings.getGbsettingsWidgetsElements(mWidgetId)
        val hasHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId)

        mWidgetItems.clear()

        // Parity decides whether the last row has two real cells or needs a filler cell.
        val evenNumOfItems = widgetsElements.size%2 == 0

        // One parameters object is shared by every cell, including the filler. A null parent
        // section id becomes an empty string.
        val commonCellUIParameters =  WListNavigationVisualShortcutCell.WListNavigationVisualShortcutCellUIParameters(
            mWidgetId,
            mParentSectionWidgetId ?: ""
        )


        val nbItemsToSet= widgetsElements.size

        var itemPosition = 0
        for (item in widgetsElements){
            val isInLastRaw = isItemPositionInLastRaw(itemPosition, nbItemsToSet, 2)
            // Layout rules assume two columns. Even positions are on the left and odd positions on
            // the right. With one element, that cell spans the full width and gets both side
            // treatments.
            mWidgetItems.add(GBWidgetListNavigation.Builder(mWidgetId, 113)
                .setGBLinkNavigation(item)
                .setIsUnique(nbItemsToSet == 1)
                .setSpanWidth(if (nbItemsToSet == 1) 1.0f else 0.5f) // we always want only 2 items on 1 line
                .setParentGroupSectionId(mParentSectionWidgetId)
                .setShouldApplyLeftCorners(itemPosition % 2 == 0) // we always want only 2 items on 1 line
                .setShouldApplyTopCorners((itemPosition == 0 || itemPosition == 1) && !hasHeader) // we always want only 2 items on 1 line
                .setShouldApplyRightCorners((itemPosition + 1) % 2 == 0 || nbItemsToSet == 1) // we always want only 2 items on 1 line
                .setShouldApplyBottomCorners(itemPosition == nbItemsToSet - 1 || itemPosition == nbItemsToSet - 2 && evenNumOfItems)
                .setShouldApplyMarginTop(itemPosition < 2 && !hasHeader) // we always want only 2 items on 1 line
                .setShouldApplyMarginBottom(isInLastRaw)
                .setShouldApplyPaddingTop(itemPosition <= 1) // we always want only 2 items on 1 line
                .setShouldApplyPaddingBottom(isInLastRaw)
                .setShouldApplyPaddingLeft((itemPosition) % 2 == 0) // we always want only 2 items on 1 line
                .setShouldApplyPaddingRight((itemPosition + 1) % 2 == 0 || nbItemsToSet == 1) // we always want only 2 items on 1 line
                .setIsFirstItem((itemPosition == 0 || nbItemsToSet == 1) && !hasHeader) // we always want only 2 items on 1 line
                .setIsLastItem((itemPosition == nbItemsToSet - 1 && evenNumOfItems) || nbItemsToSet == 1 )// we always want only 2 items on 1 line
                .setIsFirstColumn(itemPosition % 2 == 0) // we always want only 2 items on 1 line
                .setIsLastColumn((itemPosition + 1) % 2 == 0 || nbItemsToSet == 1) // we always want only 2 items on 1 line
                .setShowBorderTop(itemPosition < 2 && !hasHeader )
                .setShowBorderBottom(isItemPositionInLastRaw(itemPosition, nbItemsToSet, 2) )
                .setId(itemPosition.toString())
                .setClickListener{
                    // Passes false as the third argument each time a cell is clicked.
                    GBLinkNavigationController.openLinkNavigation(
                        mContext,
                        item.link,
                        false
                    )
                }
                .setUniversalUIParameters(commonCellUIParameters)
                .setDecorationConfig(CellDecorationGridConf())
                .build())
            itemPosition++
        }
        // With an odd count above 1, for example 5, a filler takes position 5 to complete the last
        // row. It has no id, so the indicator shows it as invisible. A single element is not
        // padded, because it already spans the full width.
        if (!evenNumOfItems && nbItemsToSet > 1) { // we always want only 2 items on 1 line so if not even, add a fake cell
            mWidgetItems.add(GBWidgetListNavigation.Builder(mWidgetId, 113)
                .setGBLinkNavigation(GBLinkNavigationElement())
                .setSpanWidth(0.5f)
                .setShouldApplyMarginBottom(true)
                .setShouldApplyBottomCorners(true)
                .setShouldApplyRightCorners(true)
                .setShouldApplyPaddingTop(true)
                .setShouldApplyPaddingBottom(true)
                .setShowBorderBottom(true) // we always want fake cells to show the bottom borders if its his raw
                .setIsLastItem(true)
                .setIsLastColumn(true)
                .setUniversalUIParameters(commonCellUIParameters)
                .setDecorationConfig(CellDecorationGridConf())
                .build())
        }

        notifyDataRefreshed()
    }
}
