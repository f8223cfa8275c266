/*
 * Declares the calls every analytics provider implements: setup, starting and stopping tracking
 * with an activity, and one method per kind of event. The class holds no state or shared logic of
 * its own.
 */
package com.obvizo.v2.externalstats.core.providers

import android.app.Activity
import android.location.Location
import com.obvizo.v2.core.data.stats.StatsManager
import java.util.HashMap

/**
 * One analytics back-end. StatsManager sends the tracked events to each registered provider.
 */
abstract class AbsBaseStatsProvider {

    abstract fun initProvider()

    abstract fun startTrackingStats(parentActivity: Activity?)

    abstract fun stopTrackingStats(parentActivity: Activity?)

    abstract fun trackPageView(pageName: String?, contentTitle: String?)

    abstract fun trackSharing(sharedItem: StatsManager.SharedStatsItem?)

    abstract fun trackLogout()

    abstract fun trackLocation(location: Location?)

    abstract fun trackEvent(eventTitle: String?, eventAction: String?, eventLabel: String?)

    /**
     * The only event call that takes a free-form map of extra parameters, and that map may be
     * null.
     */
    abstract fun trackEventWithCustomParams(mediaEvent: String, infoMap: HashMap<String, String>?)

    abstract fun trackLogin(method: String)

    abstract fun trackSearch(searchItem: StatsManager.SearchStatsItem)

    abstract fun trackSignUp(method: String)
}
