package com.obvizo.v2.core.data.stats

import android.app.Activity
import android.location.Location
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.externalstats.core.providers.AbsBaseStatsProvider
import com.obvizo.v2.modules.externalStats.interfaces.ICommerceStatsInterface
import java.util.HashMap

/**
 * Forwards every tracking call to each registered stats provider.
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
        if (!providers.contains(provider)) {
            providers.add(provider)
        }
    }

    /** Starts every registered provider (a provider that is not configured stays off). */
    fun initProviders() = providers.forEach { it.initProvider() }

    fun startTrackingStats(parentActivity: Activity?) = providers.forEach { it.startTrackingStats(parentActivity) }

    fun stopTrackingStats(parentActivity: Activity?) = providers.forEach { it.stopTrackingStats(parentActivity) }

    fun trackPageView(pageName: String?, contentTitle: String?) = providers.forEach { it.trackPageView(pageName, contentTitle) }

    fun trackSharing(sharedItem: SharedStatsItem?) = providers.forEach { it.trackSharing(sharedItem) }

    fun trackLogout() = providers.forEach { it.trackLogout() }

    fun trackLocation(location: Location?) = providers.forEach { it.trackLocation(location) }

    fun trackEvent(eventTitle: String?, eventAction: String?, eventLabel: String?) =
        providers.forEach { it.trackEvent(eventTitle, eventAction, eventLabel) }

    fun trackEventWithCustomParams(mediaEvent: String, infoMap: HashMap<String, String>?) =
        providers.forEach { it.trackEventWithCustomParams(mediaEvent, infoMap) }

    fun trackLogin(method: String) = providers.forEach { it.trackLogin(method) }

    fun trackSearch(searchItem: SearchStatsItem) = providers.forEach { it.trackSearch(searchItem) }

    fun trackSignUp(method: String) = providers.forEach { it.trackSignUp(method) }

    /**
     * An item added to the favourites: sent as the event "favorite" with the section as action and the item's
     * title (else its id) as label.
     */
    fun trackItemFavorite(item: GBItem, sectionId: String, thumbnail: String?) {
        trackEvent(EVENT_FAVORITE, sectionId, item.title ?: item.id)
    }

    fun trackAddToCart(itemId: String, itemName: String, itemCategory: String, itemVariant: String, quantity: Long, price: Double, currency: String) =
        providers.filterIsInstance<ICommerceStatsInterface>().forEach {
            it.trackAddToCard(itemId, itemName, itemCategory, itemVariant, quantity, price, currency)
        }

    fun trackRemoveFromCart(itemId: String, itemName: String?, itemCategory: String, itemVariant: String, quantity: Long, price: Double, currency: String) =
        providers.filterIsInstance<ICommerceStatsInterface>().forEach {
            it.trackRemoveFromCart(itemId, itemName, itemCategory, itemVariant, quantity, price, currency)
        }

    companion object {
        const val EVENT_FAVORITE = "favorite"

        private val instance = StatsManager()

        @JvmStatic
        fun getInstance(): StatsManager = instance
    }
}
