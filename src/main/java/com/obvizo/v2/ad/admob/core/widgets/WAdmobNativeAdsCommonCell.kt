/*
 * Base view for a native ad cell. Subclasses assign the lateinit views, and setNativeAd registers
 * the title, icon, info and call-to-action views as the NativeAdView's asset views before handing
 * it the ad. adObserver keeps the observer waiting for an ad for the current binding, so it can be
 * removed when the cell is rebound. setCellVisible shows or collapses both the cell and its
 * content.
 */
package com.obvizo.v2.ad.admob.core.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Observer

import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.background.GBBackgroundViewV2
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

abstract class WAdmobNativeAdsCommonCell : WidgetCommonCell {

    lateinit var mThumbBackgroundView: GBBackgroundViewV2
    lateinit var mAppIconView: GBImageView
    lateinit var mAdvertisingBadge: GBTextView
    lateinit var mTitleView: GBTextView
    lateinit var mInfoView: GBTextView
    lateinit var mCallToActionButton: GBButtonIcon
    lateinit var mNativeAdView: NativeAdView

    /** The observer waiting for an ad for this cell's current binding, if any. */
    var adObserver: Observer<HashMap<String, String>>? = null

    companion object {

        val DEFAULT_BADGE_BG_COLOR: Int = Color.parseColor("#ffcc67")
    }


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Every lateinit view used here must be assigned before this runs, or reading it throws.
     */
    open fun setNativeAd(nativeAd: NativeAd) {
        with(mNativeAdView) {
            headlineView = mTitleView
            iconView = mAppIconView
            storeView = mInfoView
            callToActionView = mCallToActionButton
            setNativeAd(nativeAd)
        }

    }

    fun setCellVisible(newIsVisible: Boolean) {
        // GONE rather than INVISIBLE frees the cell's space while no ad is bound, and content is
        // switched too so it matches the cell.
        visibility = if (newIsVisible) View.VISIBLE else View.GONE
        content.visibility = if (newIsVisible) View.VISIBLE else View.GONE

    }

}
