package com.obvizo.v2.core.widgets

import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.v2.core.common.cell_parameters.UniversalUIParameters
import com.obvizo.v2.core.common.cell_parameters.helpers.UniversalWidgetUIParametersHelper
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.data.models.config.GBCellConfigItem

/**
 * The banner row of a widget: its pages are the widget items of the list, shown side by side in a
 * horizontal pager.
 */
class GBWidgetBannerItem(widgetId: String, displayType: Int) : GBWidgetItem(widgetId, displayType) {

    var swipeHorizontalEffect: GBRecyclerView.SwipeHorizontalEffect = GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT
        private set

    var enablePagerImmersiveFeedback: Boolean = true
        private set

    var isDisplayPagerIndicator: Boolean = false
        private set

    var isApplyIndicatorBottomMargin: Boolean = false
        private set

    /**
     * These are the banner's pages. build() counts them to decide on the pager dots, so set them
     * before build().
     */
    var widgetItemsList: List<GBWidgetItem> = emptyList()
        private set

    var initialItemPositionSelection: Int = 0
        private set

    /** Fixed height of the banner in px, null for its natural height. */
    var widgetHeight: Int? = null
        private set

    var shouldCenterSingleItem: Boolean = false
        private set

    class Builder(widgetId: String, displayType: Int) :
        GBCellConfigItem.AbsBuilder<GBWidgetBannerItem>(GBWidgetBannerItem(widgetId, displayType)) {

        init {
            // A banner scrolls by itself when its settings enable it.
            setAutoScrollAuthorized(true)
        }

        fun setShouldCenterSingleItem(shouldCenterSingleItem: Boolean) = apply {
            cellConfigItem.shouldCenterSingleItem = shouldCenterSingleItem
        }

        /**
         * The list is stored as given, not copied, so later changes to the caller's list change
         * the banner's pages.
         */
        fun setWidgetItemsList(widgetItemsList: MutableList<GBWidgetItem>) = apply {
            cellConfigItem.widgetItemsList = widgetItemsList
        }

        /**
         * Reads the pager settings of the widget: dots only with more than one page, the dots sit above the
         * bottom margin when the banner has one, and the fixed height (dp in settings) when set. Without UI
         * parameters of its own, the banner takes those of its widget.
         */
        override fun build(): GBWidgetBannerItem {
            cellConfigItem.let { item ->
                val uiParameters = runCatching { item.getUniversalUIParameters<UniversalUIParameters>() }.getOrNull()
                if (uiParameters == null) {
                    // Only an item with no UI parameters gets the widget's defaults. Parameters
                    // set earlier are kept.
                    setUniversalUIParameters(
                        WidgetBannerUniversalCell.WidgetBannerUniversalCellUIParameters(
                            item.groupId, UniversalWidgetUIParametersHelper(item.groupId, item.parentGroupSectionId)
                        )
                    )
                }
                // Dots need both more than one page and the widget's pager setting. A single page
                // never shows dots, even when the setting is on.
                item.isDisplayPagerIndicator = item.widgetItemsList.size > 1 &&
                        WidgetsSettings.getGbsettingsWidgetsPagerEnabled(item.groupId)
                item.isApplyIndicatorBottomMargin = item.shouldApplyMarginBottom
                // A height of 0 or less keeps the natural height. A positive value is in dp and is
                // converted to px here.
                item.widgetHeight = WidgetsSettings.getGbsettingsWidgetsHeight(item.groupId).takeIf { it > 0 }?.getPx()
            }
            // The fields are set before super.build(), so the item it returns already holds them.
            return super.build()
        }
    }
}
