// STAND-IN for com.google.android.gms.ads.AdRequest of Google Mobile Ads (play-services-ads), which no registry
// here serves. The app only builds an empty request.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        /**
         * Takes no targeting options, unlike the real builder.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
