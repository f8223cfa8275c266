/*
 * Sends app analytics to Firebase Analytics through one shared object implementing the base stats
 * provider and the commerce stats interface. initProvider must run first: it stores the
 * FirebaseAnalytics instance, and every tracking method that logs checks that instance and does
 * nothing while it is null. Each such call packs its inputs into a Bundle of Firebase parameters
 * and logs one event, with item names and labels passed through helperFormatLabelString to cap
 * them at 100 characters.
 */
package com.obvizo.v2.gbfirebasestatsmodule.core

import android.app.Activity
import android.content.Context
import android.location.Location
import android.os.Bundle
import com.obvizo.v2.GBApplication
import com.obvizo.v2.R
import com.obvizo.v2.core.common.utils.Utils.areStringValid
import com.obvizo.v2.core.common.utils.Utils.isStringValid
import com.obvizo.v2.core.data.commerce.models.GBVariant
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.core.users.data.GBApiUserManager
import com.obvizo.v2.data.Settings
import com.obvizo.v2.externalstats.core.providers.AbsBaseStatsProvider
import com.obvizo.v2.modules.ads.AdsModuleManager
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager
import com.obvizo.v2.modules.commerce.data.types.BagActionType
import com.obvizo.v2.modules.externalStats.interfaces.ICommerceStatsInterface
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.HashMap
import kotlin.math.abs

object FirebaseStatsManager : AbsBaseStatsProvider(), ICommerceStatsInterface {

    /**
     * Written into share parameters whose source field fails isStringValid.
     */
    private const val  VALUE_NOTSET = "Not Set"

    private const val CHECKOUT_PATH : String = "checkout_path"
    private const val PAYMENT_METHOD: String = "payment_method"
    /**
     * Null until initProvider succeeds; nothing here resets it, so once set the same instance
     * serves all later calls.
     */
    private var mFirebaseAnalytics: FirebaseAnalytics? = null

    override fun initProvider() {
        // Succeeds at most once: with an instance already stored, or with a missing or rejected
        // google_app_id, the call changes nothing.
        if (mFirebaseAnalytics === null && isFirebaseConfigured()) {
            val currentCtx: Context = GBApplication.getAppContext()
            val firebaseAnalytics = FirebaseAnalytics.getInstance(currentCtx)
            // Collection is set from the Google Analytics setting only when commerce is activated
            // or ads are not; with ads active and commerce off, the SDK's existing collection
            // state is left untouched.
            if(GBCommerceModuleManager.getInstance().isModuleActivated || !AdsModuleManager.getInstance().isModuleActivated) {
                val isEnabled = Settings.getGbsettingsStatsGoogleAnalyticsEnabled()
                firebaseAnalytics.setAnalyticsCollectionEnabled(isEnabled)
            }
            mFirebaseAnalytics = firebaseAnalytics
        }
    }

    override fun startTrackingStats(parentActivity: Activity?) {
    }

    override fun stopTrackingStats(parentActivity: Activity?) {
    }

    override fun trackPageView(pageName: String?, contentTitle: String?) {
    }

    override fun trackSharing(sharedItem: StatsManager.SharedStatsItem?) {
        // Each of the four share fields falls back to VALUE_NOTSET when isStringValid rejects it,
        // so the event always carries all four parameters; only the item name is truncated.
        if (mFirebaseAnalytics !== null && sharedItem != null) {
            val sharedItemBundle = Bundle()
            sharedItemBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, if(isStringValid(sharedItem.contentType)) sharedItem.contentType else VALUE_NOTSET)
            sharedItemBundle.putString(FirebaseAnalytics.Param.ITEM_ID, if(isStringValid(sharedItem.itemId)) sharedItem.itemId else VALUE_NOTSET)
            sharedItemBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, if(isStringValid(sharedItem.itemName)) helperFormatLabelString(sharedItem.itemName) else VALUE_NOTSET)
            sharedItemBundle.putString(FirebaseAnalytics.Param.METHOD, if(isStringValid(sharedItem.method)) sharedItem.method else VALUE_NOTSET)
            mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SHARE, sharedItemBundle)
        }
    }

    override fun trackLogout() {

    }

    override fun trackLocation(location: Location?) {
    }

    override fun trackEvent(eventTitle: String?, eventAction: String?, eventLabel: String?) {
        // Skipped for commerce API users and when the title or label is invalid; the title becomes
        // the Firebase event name, and the action is put even when null.
        if (mFirebaseAnalytics !== null && !GBApiUserManager.isCommerceAPI() && areStringValid(eventTitle, eventLabel)) {
            val bundle = Bundle()
            bundle.putString("label", helperFormatLabelString(eventLabel!!))
            bundle.putString("action", eventAction)
            mFirebaseAnalytics!!.logEvent(eventTitle!!, bundle)
        }
    }

    override fun trackEventWithCustomParams(mediaEvent: String, infoMap: HashMap<String, String>?) {
        // Every map entry becomes a string parameter under the same key; a null map skips logging
        // entirely, while an empty map logs the event with no parameters.
        if (mFirebaseAnalytics != null && infoMap != null) {
            val bundle = Bundle()
            for (element in infoMap)
                bundle.putString(element.key, element.value)
            mFirebaseAnalytics!!.logEvent(mediaEvent, bundle)
        }
    }

    override fun trackLogin(method: String) {
        if (mFirebaseAnalytics !== null) {
            val loginBundle = Bundle()
            loginBundle.putString(FirebaseAnalytics.Param.METHOD, method)
            mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.LOGIN, loginBundle)
        }
    }


    override fun trackSearch(searchItem: StatsManager.SearchStatsItem) {
        if (mFirebaseAnalytics !== null) {
            val searchBundle = Bundle()
            searchBundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, searchItem.searchTerms)
            mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SEARCH, searchBundle)
        }
    }

    override fun trackSignUp(method: String) {
        if (mFirebaseAnalytics !== null) {
            val signUpBundle = Bundle()
            signUpBundle.putString(FirebaseAnalytics.Param.METHOD, method)
            mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SIGN_UP, signUpBundle)
        }
    }

    /**
     * Reads google_app_id from resources and counts it as configured only if isStringValid accepts
     * it and it differs from one fixed literal.
     */
    private fun isFirebaseConfigured(): Boolean {
        val googleAppIdString: String = GBApplication.getAppContext().resources.getString(R.string.google_app_id)
        return isStringValid(googleAppIdString) && !googleAppIdString.contentEquals("000000000")
    }

    /**
     * Truncates a label to its first 100 characters
     * @param originalString the label to format
     * @return the original string if it has at most 100 characters, otherwise a substring containing the first 100 chars
     */
    fun helperFormatLabelString(originalString: String?): String? {
        // A 150-character label returns its first 100 characters, a 100-character one comes back
        // whole, and null or strings rejected by isStringValid are returned unchanged.
        return if (isStringValid(originalString) && originalString!!.length > 100) {
            originalString.substring(0, 100)
        } else {
            originalString
        }
    }

    fun setTrackingEnabled(isTrackingEnabled: Boolean) {
        // Does nothing before initProvider has stored an instance; afterwards it replaces whatever
        // state initProvider set.
        mFirebaseAnalytics?.setAnalyticsCollectionEnabled(isTrackingEnabled)
    }

    override fun trackAddToCard(itemId: String, itemName: String, itemCategory: String, itemVariant: String, quantity: Long, price: Double, currency: String) {
        // Rechecks the google_app_id resource on every call. VALUE is price times quantity, so
        // price 2.5 and quantity 3 give 7.5.
        if (isFirebaseConfigured() && mFirebaseAnalytics != null) {
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, helperFormatLabelString(itemName))
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory)
            bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, itemVariant)
            bundle.putLong(FirebaseAnalytics.Param.QUANTITY, quantity)
            bundle.putDouble(FirebaseAnalytics.Param.PRICE, price)
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, price * quantity)
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency)
            mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle)
        }
    }

    override fun trackRemoveFromCart(itemId: String, itemName: String?, itemCategory: String, itemVariant: String, quantity: Long, price: Double, currency: String) {
        if (isFirebaseConfigured() && mFirebaseAnalytics != null) {
            // The quantity is made positive before use, so a removal passed as -2 at price 4.0
            // logs quantity 2 and value 8.0.
            val newQuantity = abs(quantity)
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, helperFormatLabelString(itemName))
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory)
            bundle.putSerializable(FirebaseAnalytics.Param.ITEM_VARIANT, itemVariant)
            bundle.putLong(FirebaseAnalytics.Param.QUANTITY, newQuantity)
            bundle.putDouble(FirebaseAnalytics.Param.PRICE, price)
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, price * newQuantity)
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency)
            mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.REMOVE_FROM_CART, bundle)
        }
    }

    override fun trackCartEvent(variant: GBVariant?, quantity: Long, actionType: BagActionType) {
    }

}
