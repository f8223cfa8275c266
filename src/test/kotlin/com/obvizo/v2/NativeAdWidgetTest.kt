/*
 * Checks the native ad widget on Robolectric in four cases: a home list with one ad, a cell bound
 * before any ad exists that waits in the manager's consumer queue, the observer count on that
 * queue across rebinds and recycling, and which of store, advertiser, thumbnail and button a cell
 * shows for each mix of ad assets. AdsNativeManager keeps its ads, pool, waiting consumers and
 * pending requests in static fields, so the @Before step empties them through reflection and every
 * test starts with no ad. Ad expiry is driven by rewriting an ad's private loadedTime rather than
 * by waiting.
 */
package com.obvizo.v2

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.ad.admob.core.AdmobNativeAdInfo
import com.obvizo.v2.ad.admob.core.widgets.indicators.WAdmobNativeAdsClassicIndicator
import com.obvizo.v2.ad.admob.core.widgets.loaders.WidgetLoaderNativeAd
import com.obvizo.v2.ad.admob.core.widgets.views.WAdmobNativeAdsClassicCell
import com.obvizo.v2.ads.core.AdsNativeManager
import com.obvizo.v2.core.widgets.GBWidgetItem
import com.obvizo.v2.modules.ads.data.AbsNativeAdsInfo
import com.obvizo.v2.modules.ads.data.GBWidgetNativeAd
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The 3000 dp high window gives the list room to lay out its rows at once.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h3000dp")
class NativeAdWidgetTest {

    /**
     * One hour in milliseconds, 60 × 60 × 1000 = 3,600,000. The expiry check tests it from both
     * sides, at hour − 1 s and hour + 1 s.
     */
    private val hour = 60 * 60 * 1000L

    /** The ad manager lives as long as the process: each test starts with no ad, consumer or request. */
    @Before
    fun emptyTheAdManager() {
        // Settling before the reset lets answers still owed from an earlier test land before the
        // fields are emptied, so they don't spill into this one.
        settle()
        // Maps and collections are emptied in place, so the manager keeps the same instances it
        // already holds. Any other field is written as the int 0. get(null) reads each name as a
        // static field.
        for (name in listOf("ads", "pool", "waitingConsumers", "consumerToAdId", "pendingRequests")) {
            when (val value = managerField(name).get(null)) {
                is MutableMap<*, *> -> value.clear()
                is MutableCollection<*> -> value.clear()
                else -> managerField(name).setInt(null, 0)
            }
        }
    }

    /**
     * getDeclaredField sees only fields declared on AdsNativeManager itself, not inherited ones.
     * isAccessible lifts the private modifier.
     */
    private fun managerField(name: String) = AdsNativeManager::class.java.getDeclaredField(name).apply { isAccessible = true }

    /**
     * Backdates the ad by setting loadedTime to now − ms, so the ad reads as ms old. The field is
     * looked up on AbsNativeAdsInfo, so this works for any subclass, such as AdmobNativeAdInfo.
     */
    private fun age(ad: AbsNativeAdsInfo<*>, ms: Long) = AbsNativeAdsInfo::class.java.getDeclaredField("loadedTime")
        .apply { isAccessible = true }.setLong(ad, System.currentTimeMillis() - ms)

    /**
     * Pairs the info line's visibility with its text, so one assertEquals checks both.
     */
    private val WAdmobNativeAdsClassicCell.info get() = mInfoView.visibility to mInfoView.text.toString()

    /**
     * Binds the one ad item on the home list, checks the assets it shows, then rebinds with the ad
     * aged just under and just over an hour.
     */
    @Test
    fun homeShowsALoadedAdAndReplacesItOnceExpired() {
        val activity = startHome("ad", count = 1)
        val cell = activity.list().cell(0) as WAdmobNativeAdsClassicCell
        with(cell) {
            assertEquals(View.VISIBLE, visibility)
            assertEquals("Stand-in test ad", mTitleView.text.toString())
            assertEquals(View.VISIBLE to "Test advertiser", info) // no store: the advertiser
            assertEquals(0xFF1E6FD9.toInt(), mInfoView.currentTextColor) // type 7: the play colour
            assertEquals(View.VISIBLE, mThumbBackgroundView.visibility)
            assertEquals("Open", mCallToActionButton.textView.text.toString())
            // The same TextView instance is registered as the headline asset of the NativeAdView,
            // not a copy.
            assertSame(mTitleView, mNativeAdView.headlineView)
        }

        // a rebind keeps the ad for one hour, then takes a new one
        val item = (activity.list().adapter as GBBaseRecyclerAdapter<*>).getIndicator(0).objectData as GBWidgetNativeAd
        // Holds the first ad id so it can be compared after each rebind. The !! in rebindAfter
        // relies on that ad still being in the manager on the first call.
        val first = item.adId
        // Each rebind backdates whichever ad is held under the first id, asks the adapter to
        // rebind position 0, then settles so a replacement ad can arrive.
        val rebindAfter = { ms: Long ->
            age(AdsNativeManager.getAdById(first)!!, ms)
            activity.list().adapter!!.notifyItemChanged(0)
            settle()
        }
        // 3,599,000 ms old is inside the hour, so the item keeps its ad id.
        rebindAfter(hour - 1000)
        assertEquals(first, item.adId)
        // 3,601,000 ms old is past the hour. The item takes a new id, the old ad is gone from the
        // manager, and the cell stays visible.
        rebindAfter(hour + 1000)
        assertNotEquals(first, item.adId)
        assertNull(AdsNativeManager.getAdById(first))
        assertEquals(View.VISIBLE, cell.visibility)
    }

    /**
     * Binds an ad item before any ad exists, then lets the ad service answer and checks that the
     * cell switches from hidden to showing the ad.
     */
    @Test
    fun staysHiddenWhileItWaitsForAnAdThroughTheQueue() {
        val activity = startHome(count = 0)
        var items: List<GBWidgetItem> = emptyList()
        // The callback must have run before startLoading returns, because the next line reads
        // items at once.
        WidgetLoaderNativeAd(activity, "ad") { _, it -> items = it }.startLoading()
        // single() fails unless the loader produced exactly one item.
        val indicator = WAdmobNativeAdsClassicIndicator(items.single() as GBWidgetNativeAd)
        val cell = bind(activity, indicator) as WAdmobNativeAdsClassicCell
        assertEquals(View.GONE, cell.visibility)

        settle() // the ad service answers
        assertEquals(View.VISIBLE, cell.visibility)
        assertEquals("Stand-in test ad", cell.mTitleView.text.toString())
        // Once the ad is delivered, the manager no longer holds an ad id for this item's consumer
        // id.
        assertNull(AdsNativeManager.getAdIdByConsumerId(indicator.objectData.consumerId))

        TestSupport.loadSampleSettings { it.put("modules", JSONArray(listOf("bookmark"))) } // no ads module, no ad item
        WidgetLoaderNativeAd(activity, "ad") { _, it -> items = it }.startLoading()
        // With the ads module absent from the settings, the loader hands back an empty list rather
        // than an item that would never be filled.
        assertTrue(items.isEmpty())
    }

    /**
     * Builds a holder by hand outside any RecyclerView and calls initCell and refreshCell
     * directly. This makes it possible to count observers on consumerQueueLiveData and to swap the
     * item under the cell while an ad is on its way.
     */
    @Test
    fun aCellKeepsOneAdObserverAndARecycledCellIsNotOverwrittenByTheAdItWaitedFor() {
        val activity = startHome(count = 0)
        val waiting = WAdmobNativeAdsClassicIndicator(GBWidgetNativeAd.Builder("ad", WidgetLoaderNativeAd.DISPLAY_TYPE).build())
        // The cell comes from the indicator itself, so the holder owns a real
        // WAdmobNativeAdsClassicCell.
        val holder = GBRecyclerViewHolder<View>(waiting.getViewCell(activity, FrameLayout(activity)))
        val params = waiting.getUIParameters("home")
        waiting.initCell(holder, params)
        val cell = holder.view as WAdmobNativeAdsClassicCell
        // Every refresh goes through the same holder and params, with a new adapter for "home".
        val refresh = { it: WAdmobNativeAdsClassicIndicator -> it.refreshCell(holder, GBBaseRecyclerAdapter<Any>(activity, "home"), params, 0, 0) }
        // Baseline count, so the checks below measure only what this cell adds.
        val observers = AdsNativeManager.consumerQueueLiveData.observerCount()

        repeat(3) { refresh(waiting) } // no ad yet: refreshed while it waits
        // Three refreshes while waiting add a single observer, not three.
        assertEquals(observers + 1, AdsNativeManager.consumerQueueLiveData.observerCount())

        // recycled for an item with an ad before the awaited ad arrives
        @Suppress("UNCHECKED_CAST")
        (managerField("ads").get(null) as MutableMap<String, Any>)["other"] = AdmobNativeAdInfo(NativeAd("Other", null, "Acme", null, "Go")).apply { id = "other" }
        // An ad with id "other" is put straight into the manager's map. The same holder is then
        // refreshed with an item that already carries that id, as a recycled cell would be.
        refresh(WAdmobNativeAdsClassicIndicator(GBWidgetNativeAd.Builder("ad", WidgetLoaderNativeAd.DISPLAY_TYPE).build().apply { adId = "other" }))
        settle() // the ad service answers the waiting item
        // The observer added while waiting is gone once the cell shows an item that has its ad.
        assertEquals(observers, AdsNativeManager.consumerQueueLiveData.observerCount())
        // The awaited ad, answered meanwhile, does not replace "Other" in the recycled cell.
        assertEquals("Other", cell.mTitleView.text.toString())

        // bound again with nothing in the pool, the waiting item shows the ad given to it meanwhile
        (managerField("pool").get(null) as MutableCollection<*>).clear()
        // With the pool emptied, the cell cannot take a fresh pooled ad. The awaited title can
        // only come from the ad handed to the waiting item during the earlier settle.
        refresh(waiting)
        assertEquals(View.VISIBLE, cell.visibility)
        assertEquals("Stand-in test ad", cell.mTitleView.text.toString())
    }

    /**
     * Binds hand-made ads straight into one cell. It checks that the info line shows the store if
     * present, else the advertiser, else nothing, and that the thumbnail and button appear only
     * when those assets exist.
     */
    @Test
    fun showsTheStoreElseTheAdvertiserElseNothingAndOnlyTheAssetsItHas() {
        // Widget type 0 rather than 7, which selects the subtitle font colour for the info line.
        val activity = startHome(count = 0, edit = { it.widget("ad").put("type", 0) })
        val indicator = WAdmobNativeAdsClassicIndicator(GBWidgetNativeAd.Builder("ad", WidgetLoaderNativeAd.DISPLAY_TYPE).build())
        val cell = bind(activity, indicator) as WAdmobNativeAdsClassicCell
        val params = indicator.getUIParameters("home")
        // Binds the ad directly through bindViewWithAd, bypassing the manager's pool and queue.
        val show = { ad: NativeAd -> indicator.bindViewWithAd(cell, params, AdmobNativeAdInfo(ad)) }

        // With both a store and an advertiser present, the store wins the info line.
        show(NativeAd("Full", "Play Store", "Acme", NativeAd.Image(ColorDrawable(Color.RED)), "Install"))
        assertEquals(View.VISIBLE to "Play Store", cell.info)
        assertEquals(0xFF6B7280.toInt(), cell.mInfoView.currentTextColor) // not type 7: the subtitle font
        assertEquals(View.VISIBLE to View.VISIBLE, cell.mThumbBackgroundView.visibility to cell.mCallToActionButton.visibility)

        // An empty store and an empty call to action are treated like missing ones, so all three
        // views are hidden.
        show(NativeAd("Bare", "", null, null, ""))
        assertEquals(listOf(View.GONE, View.GONE, View.GONE),
            listOf(cell.mInfoView, cell.mThumbBackgroundView, cell.mCallToActionButton).map { it.visibility })

        // With no store, the advertiser fills the info line.
        show(NativeAd("Advertiser", null, "Acme", null, null))
        assertEquals(View.VISIBLE to "Acme", cell.info)
    }
}
