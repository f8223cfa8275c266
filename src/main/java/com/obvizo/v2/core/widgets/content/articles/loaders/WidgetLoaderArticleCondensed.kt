/*
 * Turns a fetched item list into condensed article widget items. The list is capped at mNbItems
 * and one UI parameters object is shared by every row. Each GBArticle is wrapped in a GBWidgetItem
 * whose first and last flags, margins, paddings and separator depend on its position. mWidgetItems
 * is cleared before rebuilding, so each call replaces the previous items, and notifyDataRefreshed
 * is called once at the end. getHeaderType and applyTopBorderToHeader tell the base class which
 * header to use and that it gets no top border.
 */
package com.obvizo.v2.core.widgets.content.articles.loaders

import android.content.Context
import android.graphics.Color
import android.view.View
import com.obvizo.v2.R
import com.obvizo.v2.core.common.cell_parameters.UniversalUIParameters
import com.obvizo.v2.core.common.cell_parameters.helpers.UniversalWidgetUIParametersHelper
import com.obvizo.v2.core.common.indicators.universal.helpers.GBUniversalIndicatorHelper
import com.obvizo.v2.core.common.indicators.universal.helpers.GBWidgetIndicatorHelper
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory
import com.obvizo.v2.core.common.views.cells.universal.configs.elements.configurations.CellDecorationVerticalConf
import com.obvizo.v2.core.common.views.cells.universal.models.UniversalSeparatorInfo
import com.obvizo.v2.core.data.models.content.GBArticle
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.meta.condensed.CondensedMetaCell
import com.obvizo.v2.core.widgets.GBWidgetItem
import com.obvizo.v2.core.widgets.WidgetLoader
import com.obvizo.v2.core.widgets.WidgetLoaderContent
import com.obvizo.v2.core.widgets.WidgetsSettings

class WidgetLoaderArticleCondensed(
    context: Context,
    widgetId: String,
    listener: WidgetLoader.WidgetLoaderListener
) : WidgetLoaderContent(context, widgetId, listener) {

    override fun createGBWidgetItemsFromDataList(itemsList: MutableList<GBItem>?) {

        // A null list throws NullPointerException. The list is capped, so 8 entries with mNbItems
        // of 5 keep the first 5. The ArrayList copy is also the list that the click listeners
        // capture.
        val items = ArrayList<GBItem>(itemsList!!.subList(0, Math.min(itemsList.size, mNbItems)))

        // When a header is enabled, the first row is neither marked first nor given a top margin.
        val gbsettingsWidgetsHeaderEnabled: Boolean =
            WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId)
        mWidgetItems.clear()

        val uiHelper = UniversalWidgetUIParametersHelper(mWidgetId, mParentSectionWidgetId)

        // One parameters instance is built here and shared by all rows. The mapping sends the
        // title font and the infos font to the condensed cell.
        val uiParameters: UniversalUIParameters =
            CondensedMetaCell.CondensedMetaCellUIParameters(
                mWidgetId,
                uiHelper,
                object : CondensedMetaCell.CondensedMetaMapping {
                    override fun getTitleFont(uiParameters: CondensedMetaCell.CondensedMetaCellUIParameters): GBSettingsFont {
                        return uiParameters.mTitleFont
                    }

                    override fun getInfosTopFont(uiParameters: CondensedMetaCell.CondensedMetaCellUIParameters): GBSettingsFont {
                        return uiParameters.mInfosFont
                    }
                }
            )

        for ((index, data) in items.withIndex()) {
            // Non-article entries are skipped, but index still counts them, so the first and last
            // flags, separators and detail index use positions in items, not positions among the
            // kept articles.
            if (data !is GBArticle) continue

            mWidgetItems.add(
                // 120: condensed article item display type
                GBWidgetItem.Builder(mWidgetId, 120)
                    .setGBData(data).setId(data.id)
                    .setParentGroupSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setIsFirstItem(index == 0 && !gbsettingsWidgetsHeaderEnabled)
                    .setIsLastItem(index == items.size - 1)
                    .setShouldApplyMarginTop(index == 0 && !gbsettingsWidgetsHeaderEnabled)
                    .setShouldApplyMarginBottom(index == items.size - 1)
                    .setShouldApplyPaddingTop(index == 0)
                    .setShouldApplyPaddingBottom(index == items.size - 1)
                    .setShouldApplyPaddingLeft(true)
                    .setShouldApplyPaddingRight(true)
                    .setClickListener(View.OnClickListener {
                        // Opens the article detail with the whole capped list and this row's
                        // index, using lateral forward enter and exit animations.
                        startActivityWithAnim(
                            NavigationAndDetailsFactory.createArticleDetailIntent(
                                mParentSectionWidgetId, items, index, mContext
                            ),
                            R.anim.activity_forward_enter_lateral_animation,
                            R.anim.activity_forward_exit_lateral_animation
                        )
                    })
                    .setUniversalIndicatorHelper(
                        GBUniversalIndicatorHelper(
                            indicatorHelperExtension = GBWidgetIndicatorHelper()
                        )
                    )
                    .setUniversalUIParameters(uiParameters)
                    .setDecorationConfig(CellDecorationVerticalConf())
                    .setSeparatorInfo(
                        if (uiParameters.mDividerColor != Color.TRANSPARENT && index != items.size - 1) {
                            // A separator is built only when the divider color is not transparent
                            // and the row is not the last. It sits half of rootSpacing above the
                            // row, so a rootSpacing of 16 gives an offset of -8. On each side it
                            // is inset by the root padding plus contentPadding.
                            UniversalSeparatorInfo(
                                uiParameters.mDividerColor,
                                verticalOffset = -uiParameters.rootSpacing / 2,
                                leftOffset = uiParameters.rootPadding.paddingLeft + uiParameters.contentPadding,
                                rightOffset = uiParameters.rootPadding.paddingRight + uiParameters.contentPadding
                            )
                        } else {
                            null
                        }
                    )
                    .build()
            )
        }
        // Called once, after the whole list has been rebuilt.
        notifyDataRefreshed()
    }

    override fun getHeaderType(): Int {
        return 119
    }

    override fun applyTopBorderToHeader(): Boolean {
        // Returning false means the header gets no top border.
        return false
    }
}
