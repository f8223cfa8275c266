/*
 * Wraps one event for a widget cell. The builder stores the event both as the typed `gbEvent` and,
 * through `setGBData`, as the item's generic data. `gbEvent` is lateinit, so reading it before
 * `setGBEvent` throws.
 */
package com.obvizo.v2.core.widgets.content.events.data

import com.obvizo.v2.core.data.models.config.GBCellConfigItem
import com.obvizo.v2.core.data.models.content.GBEvent
import com.obvizo.v2.core.widgets.GBWidgetItem

/**
 * A widget cell showing one event.
 */
class GBWidgetEvent(widgetId: String, displayType: Int) : GBWidgetItem(widgetId, displayType) {

    lateinit var gbEvent: GBEvent
        private set

    class Builder(widgetId: String, displayType: Int) :
        GBCellConfigItem.AbsBuilder<GBWidgetEvent>(GBWidgetEvent(widgetId, displayType)) {

        fun setGBEvent(gbEvent: GBEvent) = apply {
            cellConfigItem.gbEvent = gbEvent
            setGBData(gbEvent)
        }
    }
}
