package com.obvizo.v2.core.widgets

import android.content.Context
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventImmersiveCardBannerIndicator
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastImmersiveCardBannerIndicator

/**
 * The pages of a banner widget: each widget item becomes the indicator of its display type (112 event card,
 * 116 sound card); items of other types are skipped.
 */
class WidgetBannerRecyclerViewAdapter(context: Context, configs: GBBaseAdapterConfigs, widgetId: String) :
    GBBaseRecyclerAdapter<GBWidgetItem>(context, configs, widgetId) {

    /** The widget whose pages are shown, null before the first push. */
    var currentWidgetId: String? = null

    override fun addListData(listData: List<GBWidgetItem>?, cleanListBefore: Boolean) {
        // A null list gives an empty indicator list, which is still passed on with
        // cleanListBefore.
        val indicators = ArrayList<GBRecyclerViewIndicator<*, *, *>>()
        listData?.forEach { item ->
            when (item.widgetDisplayType) {
                // Other display types add no page, so there can be fewer pages than widget items.
                EVENT_CARD -> indicators.add(GBWidgetEventImmersiveCardBannerIndicator(item))
                SOUND_CARD -> indicators.add(GBWidgetPodcastImmersiveCardBannerIndicator(item))
            }
        }
        addGBListIndicators(indicators, cleanListBefore)
    }

    companion object {
        const val EVENT_CARD = 112
        const val SOUND_CARD = 116
    }
}
