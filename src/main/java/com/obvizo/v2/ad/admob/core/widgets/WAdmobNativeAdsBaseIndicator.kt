package com.obvizo.v2.ad.admob.core.widgets

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.obvizo.gbuikit.utils.Utils
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.ad.admob.core.AdmobNativeAdInfo
import com.obvizo.v2.ads.core.AdsNativeManager
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.widgets.WidgetBaseIndicator
import com.obvizo.v2.modules.ads.data.GBWidgetNativeAd

import java.util.HashMap

abstract class WAdmobNativeAdsBaseIndicator(widgetItem: GBWidgetNativeAd) : WidgetBaseIndicator(widgetItem) {

    override fun refreshCell(viewHolder: GBRecyclerViewHolder<*>, adapter: GBBaseRecyclerAdapter<*>, uiParameters: CommonListCellBaseUIParameters, position: Int, columnPosition: Int) {
        super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition)

        val adCell = viewHolder.view as WAdmobNativeAdsCommonCell

        // A refreshed or recycled cell drops the observer of its previous binding, so observers don't
        // pile up and a late ad can't be bound into a cell that now shows another item.
        adCell.adObserver?.let { AdsNativeManager.consumerQueueLiveData.removeObserver(it) }
        // First try the ad already bound to this widget, so a rebind keeps showing the same ad.
        var adNativeInfo = AdsNativeManager.getAdById(objectData.adId)
        var isLoaded = false
        if (adNativeInfo != null && !adNativeInfo.isExpired()) {
            // A valid ad of another type leaves isLoaded false and the cell hidden, without
            // falling back to the pool.
            if (adNativeInfo is AdmobNativeAdInfo) {
                bindViewWithAd(adCell, uiParameters, adNativeInfo)
                isLoaded = true
            }
        } else {
            var idAdPool = AdsNativeManager.nativeAdFromPool
            // With no pooled id, an empty id is looked up and the waiting branch follows.
            adNativeInfo = AdsNativeManager.getAdById(if (idAdPool != null) idAdPool else "")
            if (adNativeInfo != null && !adNativeInfo.isExpired()) {
                if (adNativeInfo is AdmobNativeAdInfo) {
                    // Storing the id binds this pooled ad to the widget for later refreshes.
                    objectData.adId = adNativeInfo.id
                    bindViewWithAd(adCell, uiParameters, adNativeInfo)
                    isLoaded = true
                }
            } else {
                //wait for a network new data to continue
                if (!Utils.isStringValid(objectData.consumerId)) {
                    // A consumer id is only registered once per widget, so repeated refreshes
                    // reuse the same queue slot.
                    objectData.consumerId = AdsNativeManager.registerConsumer()
                }
                val liveDataConsumer = AdsNativeManager.consumerQueueLiveData
                // The cell's context must be a LifecycleOwner; the observer is dropped when that
                // lifecycle is destroyed.
                liveDataConsumer.observe(adCell.context as LifecycleOwner, object : Observer<HashMap<String, String>> {
                    override fun onChanged(value: HashMap<String, String>) {
                        val adIdToFetchItem = AdsNativeManager.getAdIdByConsumerId(objectData.consumerId)
                        if (adIdToFetchItem != null) {
                            val adNativeInfoToFetchedItem = AdsNativeManager.getAdById(adIdToFetchItem)
                            if (adNativeInfoToFetchedItem is AdmobNativeAdInfo) {
                                // The consumer is removed only once an admob ad arrives; until
                                // then every queue change re-checks (the cell's next refresh
                                // removes the observer too).
                                AdsNativeManager.unregisterConsumer(objectData.consumerId)
                                AdsNativeManager.consumerQueueLiveData.removeObserver(this)
                                objectData.adId = adNativeInfoToFetchedItem.id
                                this@WAdmobNativeAdsBaseIndicator.bindViewWithAd(adCell, uiParameters, adNativeInfoToFetchedItem)
                                // Shown here because the cell was hidden by the call below while
                                // waiting; isLoaded keeps that call from hiding an ad bound at once.
                                isLoaded = true
                                adCell.setCellVisible(true)
                            }
                        }
                    }
                }.also { adCell.adObserver = it })
            }
        }


        // Hides the cell while no ad is bound; the observer makes it visible later.
        adCell.setCellVisible(isLoaded)

    }

    override fun getObjectData(): GBWidgetNativeAd {
        return super.getObjectData() as GBWidgetNativeAd
    }

    abstract fun bindViewWithAd(cell: WAdmobNativeAdsCommonCell, uiParameters: CommonListCellBaseUIParameters, nativeAdInfo: AdmobNativeAdInfo)
}
