// STAND-IN for com.google.android.gms.ads.AdLoader of Google Mobile Ads (play-services-ads), which no registry
// here serves. This stand-in ad service answers every request, on the main thread, with a plain test native ad
// (no network).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {

    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AdLoader(NativeAd.OnNativeAdLoadedListener nativeAdListener) {
        this.nativeAdListener = nativeAdListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (nativeAdListener == null) {
            return;
        }
        // Always posts the same fixed test ad and never fails. The real loader fetches an ad over
        // the network and can report a failure.
        mainHandler.post(() -> nativeAdListener.onNativeAdLoaded(new NativeAd(
                "Stand-in test ad",
                null,
                "Test advertiser",
                new NativeAd.Image(new ColorDrawable(Color.rgb(66, 133, 244))),
                "Open")));
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;

        /** The stand-in serves the same test ad whatever the ad unit id. */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(nativeAdListener);
        }
    }
}
