package com.obvizo.v2.ads.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.obvizo.v2.GBApplication
import com.obvizo.v2.R
import com.obvizo.v2.ad.admob.core.AdmobNativeAdInfo
import com.obvizo.v2.modules.ads.AdsModuleManager
import com.obvizo.v2.modules.ads.data.AbsNativeAdsInfo
import java.util.UUID

/**
 * Loads native ads (when the ads module is on) and hands them to the ad widgets.
 * Every loaded ad is kept under its id; the ids not yet given to a widget form the pool. A widget that finds the
 * pool empty registers as a consumer and waits: the next loaded ad goes to the oldest waiting consumer and
 * [consumerQueueLiveData] changes. Expired ads are dropped. Main thread only.
 */
object AdsNativeManager {

    /** Number of ads kept ready in the pool. */
    private const val POOL_SIZE = 2

    private val ads = HashMap<String, AbsNativeAdsInfo<*>>()
    private val pool = ArrayDeque<String>()
    private val waitingConsumers = ArrayDeque<String>()
    private val consumerToAdId = HashMap<String, String>()
    private var pendingRequests = 0

    private val mConsumerQueueLiveData = MutableLiveData<HashMap<String, String>>()

    /** consumer id -> id of the ad given to it; changes each time a waiting consumer gets an ad. */
    val consumerQueueLiveData: LiveData<HashMap<String, String>>
        get() = mConsumerQueueLiveData

    /**
     * Takes the next valid ad id out of the pool (null when it is empty) and asks for a new ad to refill it.
     */
    val nativeAdFromPool: String?
        get() {
            var adId: String? = null
            while (adId == null && pool.isNotEmpty()) {
                val candidate = pool.removeFirst()
                if (getAdById(candidate) != null) adId = candidate
            }
            requestMissingAds()
            return adId
        }

    /** Fills the pool; does nothing when the ads module is off. */
    fun preloadAds() = requestMissingAds()

    /** The ad kept under this id, or null; an expired ad is dropped and gives null. */
    fun getAdById(id: String?): AbsNativeAdsInfo<*>? {
        val adInfo = ads[id ?: return null] ?: return null
        if (adInfo.isExpired()) {
            dropAd(adInfo)
            return null
        }
        return adInfo
    }

    /** Queues a new consumer waiting for an ad and returns its id. */
    fun registerConsumer(): String {
        val consumerId = UUID.randomUUID().toString()
        val adId = nativeAdFromPool
        if (adId != null) {
            giveAdToConsumer(consumerId, adId)
        } else {
            waitingConsumers.addLast(consumerId)
            requestMissingAds()
        }
        return consumerId
    }

    fun getAdIdByConsumerId(consumerId: String?): String? = consumerId?.let { consumerToAdId[it] }

    /** Forgets the consumer, waiting or served. */
    fun unregisterConsumer(consumerId: String?) {
        consumerId ?: return
        waitingConsumers.remove(consumerId)
        consumerToAdId.remove(consumerId)
    }

    private fun requestMissingAds() {
        if (!AdsModuleManager.getInstance().isModuleActivated) return
        val context = GBApplication.getAppContext()
        while (pool.size + pendingRequests < POOL_SIZE + waitingConsumers.size) {
            pendingRequests++
            AdLoader.Builder(context, context.getString(R.string.admob_native_ad_unit_id))
                .forNativeAd { nativeAd -> onNativeAdLoaded(nativeAd) }
                .build()
                .loadAd(AdRequest.Builder().build())
        }
    }

    private fun onNativeAdLoaded(nativeAd: NativeAd) {
        pendingRequests--
        val adInfo = AdmobNativeAdInfo(nativeAd).apply { id = UUID.randomUUID().toString() }
        ads[adInfo.id] = adInfo
        val consumerId = waitingConsumers.removeFirstOrNull()
        if (consumerId != null) {
            giveAdToConsumer(consumerId, adInfo.id)
        } else {
            pool.addLast(adInfo.id)
        }
    }

    private fun giveAdToConsumer(consumerId: String, adId: String) {
        consumerToAdId[consumerId] = adId
        mConsumerQueueLiveData.value = HashMap(consumerToAdId)
    }

    private fun dropAd(adInfo: AbsNativeAdsInfo<*>) {
        ads.remove(adInfo.id)
        pool.remove(adInfo.id)
        adInfo.destroy()
    }
}
