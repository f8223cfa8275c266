/*
 * Builds the item list for a widget that shows articles in enriched cells, one GBWidgetItem per
 * article. createGBWidgetItemsFromDataList cuts the incoming data to mNbItems and builds one UI
 * parameter set that all items share. It then gives each item first and last flags, margins,
 * paddings, a separator and a tap handler, based on its position and on whether the widget header
 * is shown. mWidgetItems is cleared before it is filled, and notifyDataRefreshed is called once at
 * the end.
 */
package com.obvizo.v2.core.widgets.content.articles.loaders

import android.content.Context
import com.obvizo.v2.R
import com.obvizo.v2.core.common.cell_parameters.helpers.UniversalWidgetUIParametersHelper
import com.obvizo.v2.core.common.indicators.universal.helpers.GBUniversalIndicatorHelper
import com.obvizo.v2.core.common.indicators.universal.helpers.GBWidgetIndicatorHelper
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory
import com.obvizo.v2.core.common.views.cells.universal.configs.elements.configurations.CellDecorationVerticalConf
import com.obvizo.v2.core.common.views.cells.universal.models.UniversalSeparatorInfo
import com.obvizo.v2.core.data.models.content.GBArticle
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.meta.enriched.EnrichedMetaCell
import com.obvizo.v2.core.widgets.GBWidgetItem
import com.obvizo.v2.core.widgets.WidgetLoader
import com.obvizo.v2.core.widgets.WidgetLoaderContent
import com.obvizo.v2.core.widgets.WidgetsSettings

class WidgetLoaderArticleEnriched(context: Context, widgetId: String, listener: WidgetLoader.WidgetLoaderListener) :
        WidgetLoaderContent(context, widgetId, listener) {

    override fun getHeaderType(): Int = 119

    override fun applyTopBorderToHeader(): Boolean = false

    override fun createGBWidgetItemsFromDataList(itemsList: MutableList<GBItem>?) {
        // Keeps at most mNbItems entries: with mNbItems 5 and 3 items all 3 stay, and with 10
        // items only the first 5 stay. A null list throws here. Copying into an ArrayList detaches
        // the result from the subList view of the caller's list.
        val itemsToDisplay: ArrayList<GBItem> = ArrayList(itemsList!!.subList(0, mNbItems.coerceAtMost(itemsList.size)))
        val shouldDisplayHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId)
        // Cleared first so that a repeated call replaces the items instead of appending to them.
        mWidgetItems.clear()

        // Built once and shared by every item. The mapping sends the title to mTitleFont, the top
        // info to mInfosFont and the bottom info to mSubtitleFont.
        val uiParameters = EnrichedMetaCell.EnrichedMetaCellUIParameters(
            mWidgetId,
            UniversalWidgetUIParametersHelper(mWidgetId, mParentSectionWidgetId),
            object: EnrichedMetaCell.EnrichedMetaMapping {
                override fun getTitleFont(uiParameters: EnrichedMetaCell.EnrichedMetaCellUIParameters): GBSettingsFont =
                    uiParameters.mTitleFont

                override fun getInfoTopFont(uiParameters: EnrichedMetaCell.EnrichedMetaCellUIParameters): GBSettingsFont =
                    uiParameters.mInfosFont

                override fun getInfoBottomFont(uiParameters: EnrichedMetaCell.EnrichedMetaCellUIParameters): GBSettingsFont =
                    uiParameters.mSubtitleFont
            },
            true, false)

        // A separator is attached only between items and only when mDividerColor is non-zero. It
        // is moved up by half of rootSpacing, so rootSpacing 16 gives a verticalOffset of -8. It
        // is inset on each side by contentPadding plus the root padding on that side.
        itemsToDisplay.forEachIndexed { itemIndex, gbItem ->
            if( gbItem is GBArticle ){
                // When the header is shown, the first item gets neither the first-item flag nor
                // the top margin, but it still gets top padding. For example, with the header on,
                // index 0 gets isFirstItem false, marginTop false and paddingTop true. Items that
                // are not GBArticle are skipped.
                mWidgetItems.add(GBWidgetItem.Builder(mWidgetId, 118)
                    .setGBData(gbItem)
                    .setId(gbItem.id)
                    .setParentGroupSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setIsFirstItem(itemIndex == 0 && !shouldDisplayHeader)
                    .setIsLastItem(itemIndex == itemsToDisplay.size - 1)
                    .setShouldApplyMarginTop(itemIndex == 0 && !shouldDisplayHeader)
                    .setShouldApplyMarginBottom(itemIndex == itemsToDisplay.size - 1)
                    .setShouldApplyPaddingTop(itemIndex == 0)
                    .setShouldApplyPaddingBottom(itemIndex == itemsToDisplay.size - 1)
                    .setShouldApplyPaddingLeft(true)
                    .setShouldApplyPaddingRight(true)
                    .setClickListener {
                        // The detail intent receives the whole displayed list and the tapped
                        // index, which each item's lambda captures.
                        startActivityWithAnim(NavigationAndDetailsFactory.createArticleDetailIntent(
                            mParentSectionWidgetId, itemsToDisplay, itemIndex, mContext),
                            R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation)
                    }
                    .setUniversalIndicatorHelper(GBUniversalIndicatorHelper(indicatorHelperExtension = GBWidgetIndicatorHelper()))
                    .setUniversalUIParameters(uiParameters)
                    .setDecorationConfig(CellDecorationVerticalConf())
                    .setSeparatorInfo(
                        if (uiParameters.mDividerColor != 0 && itemIndex != itemsToDisplay.size - 1) UniversalSeparatorInfo(
                            color = uiParameters.mDividerColor,
                            verticalOffset = -(uiParameters.rootSpacing / 2),
                            leftOffset = uiParameters.contentPadding + uiParameters.rootPadding.paddingLeft,
                            rightOffset = + uiParameters.contentPadding + uiParameters.rootPadding.paddingRight
                        ) else null
                    )
                    .build())
            }
        }

        // Runs only after mWidgetItems has been rebuilt.
        notifyDataRefreshed()
    }
}
