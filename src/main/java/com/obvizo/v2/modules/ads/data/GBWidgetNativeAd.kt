package com.obvizo.v2.modules.ads.data

import com.obvizo.v2.core.data.models.config.GBCellConfigItem
import com.obvizo.v2.core.widgets.GBWidgetItem

/**
 * The item of a native ad widget: the id of the ad bound to it, and its consumer id while it waits for one.
 */
class GBWidgetNativeAd(widgetId: String, displayType: Int) : GBWidgetItem(widgetId, displayType) {

    /**
     * The Builder does not set this. Both fields start null and are assigned after the item is
     * built.
     */
    var adId: String? = null

    var consumerId: String? = null

    class Builder(widgetId: String, displayType: Int) :
        GBCellConfigItem.AbsBuilder<GBWidgetNativeAd>(GBWidgetNativeAd(widgetId, displayType))
}
