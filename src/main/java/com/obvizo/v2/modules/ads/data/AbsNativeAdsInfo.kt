/*
 * Wraps a native ad with an id and load time; subclasses define expiry and cleanup.
 */
package com.obvizo.v2.modules.ads.data

abstract class AbsNativeAdsInfo<NativeAd>(val nativeAd: NativeAd) {
    var id: String = ""
    /**
     * Captured when the wrapper is constructed; only this base class can reassign it.
     */
    var loadedTime: Long = System.currentTimeMillis()
        private set
    abstract fun destroy()

    abstract fun isExpired(): Boolean
}
