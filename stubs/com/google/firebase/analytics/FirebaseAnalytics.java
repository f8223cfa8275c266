// STAND-IN for com.google.firebase.analytics.FirebaseAnalytics of Firebase Analytics (firebase-analytics), which no
// registry here serves. It sends nothing: each event it is given is written to Logcat (tag "FirebaseAnalytics")
// as "logEvent <name> {<param>=<value>, ...}", with "(collection disabled)" appended when collection is off.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import java.util.Map;
import java.util.TreeMap;

public final class FirebaseAnalytics {

    public static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        Log.i(TAG, "setAnalyticsCollectionEnabled " + enabled);
    }

    @SuppressWarnings("deprecation")
    public void logEvent(String name, Bundle params) {
        Map<String, Object> sortedParams = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                sortedParams.put(key, params.get(key));
            }
        }
        Log.i(TAG, "logEvent " + name + " " + sortedParams + (collectionEnabled ? "" : " (collection disabled)"));
    }

    /** Parameter names (values as in the real SDK). */
    public static class Param {
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String METHOD = "method";
        public static final String SEARCH_TERM = "search_term";
        public static final String ITEM_CATEGORY = "item_category";
        public static final String ITEM_VARIANT = "item_variant";
        public static final String QUANTITY = "quantity";
        public static final String PRICE = "price";
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";
    }

    /** Event names (values as in the real SDK). */
    public static class Event {
        public static final String SHARE = "share";
        public static final String LOGIN = "login";
        public static final String SEARCH = "search";
        public static final String SIGN_UP = "sign_up";
        public static final String ADD_TO_CART = "add_to_cart";
        public static final String REMOVE_FROM_CART = "remove_from_cart";
    }
}
