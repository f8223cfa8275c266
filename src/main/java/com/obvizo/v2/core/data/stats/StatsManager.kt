package com.obvizo.v2.core.data.stats

import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.externalstats.core.providers.AbsBaseStatsProvider

/**
 * Sends the app's tracked events (favourites) to each registered stats provider.
 */
class StatsManager private constructor() {

    /** A shared content item. */
    class SharedStatsItem(
        var contentType: String? = null,
        var itemId: String? = null,
        var itemName: String? = null,
        var method: String? = null
    )

    /** A search made by the user. */
    class SearchStatsItem(var searchTerms: String? = null)

    private val providers = mutableListOf<AbsBaseStatsProvider>()

    fun registerProvider(provider: AbsBaseStatsProvider) {
        /**
         * contains uses equals, so registering the same provider twice still sends each event
         * once.
         */
        if (!providers.contains(provider)) {
            providers.add(provider)
        }
    }

    /** Starts every registered provider (a provider that is not configured stays off). */
    fun initProviders() = providers.forEach { it.initProvider() }

    /**
     * An item added to the favourites: sent as the event "favorite" with the section as action and the item's
     * title (else its id) as label.
     */
    fun trackItemFavorite(item: GBItem, sectionId: String, thumbnail: String?) {
        // Only a null title falls back to the id; an empty title is sent empty.
        providers.forEach { it.trackEvent(EVENT_FAVORITE, sectionId, item.title ?: item.id) }
    }

    companion object {
        const val EVENT_FAVORITE = "favorite"

        /**
         * Created when the class loads. The private constructor keeps this the only instance.
         */
        private val instance = StatsManager()

        @JvmStatic
        fun getInstance(): StatsManager = instance
    }
}
