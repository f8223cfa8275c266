package com.obvizo.v2.core.widgets

import com.obvizo.v2.core.data.models.config.GBCellConfigItem

/**
 * Config item of one widget cell: its group is the widget (group id = widget id) and it carries the display
 * type that picks the cell of the item.
 */
open class GBWidgetItem(widgetId: String, val widgetDisplayType: Int) : GBCellConfigItem() {

    /**
     * The group id is the widget id, so all cells of one widget share one group.
     */
    init {
        setGroupId(widgetId)
    }

    class Builder(widgetId: String, displayType: Int) :
        GBCellConfigItem.AbsBuilder<GBWidgetItem>(GBWidgetItem(widgetId, displayType))
}
