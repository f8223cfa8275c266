package com.obvizo.v2.core.widgets.content.events.loaders

import android.content.Context
import com.obvizo.v2.R
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory
import com.obvizo.v2.core.data.models.content.GBEvent
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.widgets.GBWidgetBannerItem
import com.obvizo.v2.core.widgets.GBWidgetItem
import com.obvizo.v2.core.widgets.WidgetBannerRecyclerViewAdapter
import com.obvizo.v2.core.widgets.WidgetLoader
import com.obvizo.v2.core.widgets.WidgetsSettings
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent
import kotlin.math.min

class WidgetLoaderEventImmersiveCardBanner(
     context: Context,
     widgetId: String,
     listener: WidgetLoader.WidgetLoaderListener
) : BaseWidgetLoaderEvent(context, widgetId, listener) {

    override fun getHeaderType(): Int {
        return 98
    }

    override fun applyTopBorderToHeader(): Boolean {
        return false
    }

    /**
     * The input is capped at mNbItems before any card is built. For example, 10 fetched items with
     * mNbItems = 3 give only the first 3; with 2 fetched items, both are kept.
     */
    override fun createGBWidgetItemsFromDataList(itemsList: MutableList<GBItem>) {
        //Le mNbItems est le nombre d'items demandé par le user. C'est ce qui doit etre affiché
        val eventItemsList = ArrayList(
                itemsList.subList(
                        0,
                        min(itemsList.size, mNbItems)
                )
        )

        // The items are rebuilt from scratch on each call, so a refresh never keeps old entries.
        mWidgetItems.clear()

        // Header
        val isHeaderItemVisible = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId)


        //region GBWidgetEventItems
        val gbWidgetEventItemsList = mutableListOf<GBWidgetItem>()

        // Only GBEvent items get a card; any other item is skipped. First and last are still
        // judged by the index in eventItemsList, so when non-events are present no card may be
        // flagged first or last.
        eventItemsList.forEachIndexed { idx, item ->
            if (item is GBEvent) {
                gbWidgetEventItemsList.add(
                    GBWidgetEvent.Builder(mWidgetId, WidgetBannerRecyclerViewAdapter.EVENT_CARD)
                        .setGBEvent(item)
                        .setSpanWidth(1f)
                        .setId(item.id)
                        .setIsFirstItem(idx == 0)
                        .setIsLastItem(idx == eventItemsList.size -1)
                        .setParentGroupSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setClickListener {
                            // The detail screen gets the whole trimmed list and this card's index,
                            // not just the clicked event. The index counts every item in
                            // eventItemsList, skipped ones included, so it matches that list.
                            startActivityWithAnim(
                                    NavigationAndDetailsFactory.createEventDetailIntent(mParentSectionWidgetId, eventItemsList, idx, mContext),
                                    R.anim.activity_forward_enter_lateral_animation,
                                    R.anim.activity_forward_exit_lateral_animation
                            )
                        }.build()
                )
            }
        }

        //region Event Banner item
        if (gbWidgetEventItemsList.isNotEmpty()) {
            // All event cards share one banner row. When no item is a GBEvent, nothing is added,
            // but notifyDataRefreshed still runs with an empty list.
            mWidgetItems.add(
                    GBWidgetBannerItem.Builder(mWidgetId, 106)
                            .setShouldCenterSingleItem(true)
                            .setWidgetItemsList(gbWidgetEventItemsList)
                            .setId("${mWidgetId}_BANNER")
                            .setParentGroupSectionId(mParentSectionWidgetId)
                            .setShouldApplyMarginTop(!isHeaderItemVisible) // l'espace du header n'est pas affichée quand le header n'est pas affiché
                            .setShouldApplyMarginBottom(true)
                            .setShouldApplyPaddingTop(true)
                            .setShouldApplyPaddingBottom(true)
                            .setIsFirstItem(!isHeaderItemVisible) // Si pas de header alors ceci est le 1er widget item de la section
                            .setIsLastItem(true)
                            .build()
            )
        }
        //endregion

        //endregion

        //Notification que les data sont mises à jour = On peut récuperer la liste et les positions
        notifyDataRefreshed()
    }
    override fun isSupportingGlobalBackground(): Boolean {
        return false
    }
}
