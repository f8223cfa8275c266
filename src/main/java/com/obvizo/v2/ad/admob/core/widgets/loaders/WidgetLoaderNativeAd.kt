package com.obvizo.v2.ad.admob.core.widgets.loaders

import android.content.Context
import com.obvizo.v2.core.widgets.WidgetLoader
import com.obvizo.v2.modules.ads.AdsModuleManager
import com.obvizo.v2.modules.ads.data.GBWidgetNativeAd

/**
 * Loader of a native ad widget: one item, shown by WAdmobNativeAdsClassicIndicator, which waits for its ad from
 * AdsNativeManager. No item when the ads module is off.
 */
class WidgetLoaderNativeAd(
    context: Context,
    widgetId: String,
    listener: WidgetLoader.WidgetLoaderListener
) : WidgetLoader(context, widgetId, listener) {

    companion object {
        const val DISPLAY_TYPE = 130
    }

    override fun allowHeader() = false

    override fun getDisplayType() = DISPLAY_TYPE

    override fun isSupportingGlobalBackground() = false

    override fun startLoading() {
        mWidgetItems.clear()
        if (AdsModuleManager.getInstance().isModuleActivated) {
            mWidgetItems.add(
                GBWidgetNativeAd.Builder(mWidgetId, DISPLAY_TYPE)
                    .setId(mWidgetId + "_AD")
                    .setParentGroupSectionId(mParentSectionWidgetId)
                    .setIsFirstItem(true)
                    .setIsLastItem(true)
                    .setShouldApplyMarginTop(true)
                    .setShouldApplyMarginBottom(true)
                    .setShouldApplyPaddingLeft(true)
                    .setShouldApplyPaddingRight(true)
                    .build()
            )
        }
        notifyDataRefreshed()
    }
}
