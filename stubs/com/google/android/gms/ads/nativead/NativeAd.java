// STAND-IN for com.google.android.gms.ads.nativead.NativeAd of Google Mobile Ads (play-services-ads), which no
// registry here serves. Only the members the app uses; the stand-in ad service (AdLoader) builds plain test ads.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public class NativeAd {

    /** An image asset of a native ad. */
    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    /** Called by the AdLoader when a native ad has loaded. */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    private final String headline;
    private final String store;
    private final String advertiser;
    private final Image icon;
    private final String callToAction;

    /**
     * The constructor is public here. In the SDK, NativeAd is abstract and instances come only
     * from the ad loader.
     */
    public NativeAd(String headline, String store, String advertiser, Image icon, String callToAction) {
        this.headline = headline;
        this.store = store;
        this.advertiser = advertiser;
        this.icon = icon;
        this.callToAction = callToAction;
    }

    public String getHeadline() {
        return headline;
    }

    public String getStore() {
        return store;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public Image getIcon() {
        return icon;
    }

    public String getCallToAction() {
        return callToAction;
    }

    /** The stand-in holds no native resources, so there is nothing to release. */
    public void destroy() {
    }
}
