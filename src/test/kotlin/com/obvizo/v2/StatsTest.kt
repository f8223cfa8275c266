/*
 * Drives FirebaseStatsManager and reads what reached FirebaseAnalytics from ShadowLog lines under
 * its tag. sent() clears the log after reading, so each assertion sees only what was sent since
 * the one before. The provider is restarted by nulling its cached static instance, setting
 * GBApplication's static context, and calling initProviders, in that order. The settings' modules
 * list decides whether events are dropped and which consent value is applied.
 */
package com.obvizo.v2

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import com.google.firebase.analytics.FirebaseAnalytics
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.gbfirebasestatsmodule.core.FirebaseStatsManager
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StatsTest {

    /**
     * Short alias for the provider object under test.
     */
    private val stats = FirebaseStatsManager

    /** What reached the Firebase stand-in since the last call. */
    private fun sent(): List<String> =
        ShadowLog.getLogsForTag(FirebaseAnalytics.TAG).map { it.msg }.also { ShadowLog.clear() }

    /**
     * Replaces the whole modules list in the sample settings and reloads them.
     */
    private fun modules(vararg names: String) =
        TestSupport.loadSampleSettings { it.put("modules", JSONArray(names.toList())) }

    /**
     * Starts each test with an empty log, so sent() returns nothing left over from another test.
     */
    @Before
    fun clearLog() = ShadowLog.clear()

    /**
     * A test turns analytics collection off, so it is turned back on for the tests that follow.
     */
    @After
    fun restoreCollection() = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).setAnalyticsCollectionEnabled(true)

    /** Starts the provider again, as GBApplication does, with the app context given. */
    private fun restartProvider(context: Context = RuntimeEnvironment.getApplication()) {
        // Clearing the cached instance forces initProviders to create a new one instead of keeping
        // the old.
        FirebaseStatsManager::class.java.getDeclaredField("mFirebaseAnalytics").apply { isAccessible = true }.set(null, null)
        // Must be set before initProviders, which then runs against this context.
        GBApplication::class.java.getDeclaredField("context").apply { isAccessible = true }.set(null, context)
        StatsManager.getInstance().initProviders()
    }

    /**
     * Checks three things in turn: no events once the provider starts with a context whose
     * resources return a fixed string, events when started normally, and the consent call made for
     * each module mix.
     */
    @Test
    fun providerStartsOnlyWhenConfiguredAndAppliesConsentWhenCommerceOnOrAdsOff() {
        val app = RuntimeEnvironment.getApplication()
        // Every getString on this context returns "000000000", whatever the resource id.
        val placeholderAppId = object : ContextWrapper(app) {
            override fun getResources() = object : Resources(app.assets, app.resources.displayMetrics, app.resources.configuration) {
                override fun getString(id: Int) = "000000000"
            }
        }
        // finally restarts the provider with the real application context even if an assertion
        // fails, so the next test does not inherit this context.
        try {
            restartProvider(placeholderAppId)
            stats.trackLogin("email")
            // Started with that context, the provider sends nothing for a login.
            assertEquals(emptyList<String>(), sent())

            // ads on, commerce off: the consent setting is left alone
            TestSupport.loadSampleSettings { it.put("stats", JSONObject().put("googleAnalyticsEnabled", false)) }
            restartProvider()
            stats.trackLogin("email")
            // googleAnalyticsEnabled false does not stop the event, and no consent call is logged.
            assertEquals(listOf("logEvent login {method=email}"), sent())

            TestSupport.loadSampleSettings { it.put("modules", JSONArray()).put("stats", JSONObject()) }
            restartProvider()
            // With no modules, meaning ads off, the restart logs collection switched off.
            assertEquals(listOf("setAnalyticsCollectionEnabled false"), sent())

            TestSupport.loadSampleSettings { it.put("modules", JSONArray(listOf("ads", "commerce"))) }
            restartProvider()
            // With commerce on, collection is switched on even though ads are also on.
            assertEquals(listOf("setAnalyticsCollectionEnabled true"), sent())
        } finally {
            // Runs whether or not the try block fails.
            restartProvider()
        }
    }

    /**
     * With only ads on, sends five events of which three are invalid. Then with only commerce on,
     * checks that even a valid event is dropped.
     */
    @Test
    fun eventsAreDroppedForTheCommerceApiOrInvalidTitleOrLabelAndLabelsAreCut() {
        modules("ads")
        val long = "x".repeat(150)
        // A null action still goes through. The 150-character label is cut to its first 100
        // characters.
        stats.trackEvent("play", null, long)
        // A blank label drops the event.
        stats.trackEvent("play", "home", " ")
        // An empty title drops the event.
        stats.trackEvent("", "home", "label")
        // Null custom parameters drop the event.
        stats.trackEventWithCustomParams("media", null)
        stats.trackEventWithCustomParams("media", hashMapOf("b" to "2", "a" to "1"))
        // Only the long-label event and the map event reach Firebase.
        assertEquals(listOf("logEvent play {action=null, label=${"x".repeat(100)}}", "logEvent media {a=1, b=2}"), sent())

        modules("commerce")
        stats.trackEvent("play", "home", "label")
        // With the commerce module on, the event never reaches Firebase.
        assertEquals(emptyList<String>(), sent())
    }

    /**
     * Each tracker maps its arguments to the parameter names in the expected log lines.
     */
    @Test
    fun sharesSearchesSignUpsAndCartChangesCarryTheirParameters() {
        modules("ads")
        // The 120-character name is cut to 100. The empty method and the unset content type and
        // item id are all sent as "Not Set".
        stats.trackSharing(StatsManager.SharedStatsItem(itemName = "y".repeat(120), method = ""))
        stats.trackSearch(StatsManager.SearchStatsItem("tram"))
        stats.trackSignUp("google")
        // value is quantity × price: 4 × 2.5 = 10.0.
        stats.trackAddToCard("p1", "Mug", "Shop", "blue", 4, 2.5, "EUR")
        // The negative quantity is sent as 3, and value is 3 × 2.0 = 6.0.
        stats.trackRemoveFromCart("p1", "Mug", "Shop", "blue", -3, 2.0, "EUR")
        assertEquals(listOf(
            "logEvent share {content_type=Not Set, item_id=Not Set, item_name=${"y".repeat(100)}, method=Not Set}",
            "logEvent search {search_term=tram}",
            "logEvent sign_up {method=google}",
            "logEvent add_to_cart {currency=EUR, item_category=Shop, item_id=p1, item_name=Mug, item_variant=blue, price=2.5, quantity=4, value=10.0}",
            "logEvent remove_from_cart {currency=EUR, item_category=Shop, item_id=p1, item_name=Mug, item_variant=blue, price=2.0, quantity=3, value=6.0}"
        ), sent())
    }
}
