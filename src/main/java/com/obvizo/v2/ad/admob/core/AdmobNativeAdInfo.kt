/*
 * Wraps an AdMob native ad, treating it as expired one hour after its load time and freeing it
 * through the ad's own destroy.
 */
package com.obvizo.v2.ad.admob.core

import com.obvizo.v2.modules.ads.data.AbsNativeAdsInfo

import com.google.android.gms.ads.nativead.NativeAd

/**
 * Used to create a native ad object
 */
class AdmobNativeAdInfo(nativeAd: NativeAd) : AbsNativeAdsInfo<NativeAd>(nativeAd) {

    companion object{
        private const val VALIDITY_TIME: Long = 60 * 60 * 1000 //one hour
    }

    /**
     * Example: loaded at t, it stays valid through t + 3,600,000 ms.
     */
    override fun isExpired() =
        loadedTime + VALIDITY_TIME < System.currentTimeMillis()

    override fun destroy() {
        nativeAd.destroy()
    }
}
