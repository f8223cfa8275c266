package com.obvizo.v2.core.widgets.common.header.data

import com.obvizo.v2.core.data.models.config.GBCellConfigItem
import com.obvizo.v2.core.widgets.GBWidgetItem

/**
 * The header cell of a widget. Its display type tells how the widget's cells are laid out (114 grid,
 * 115 list), so the header can share their background.
 */
class GBWidgetHeader(widgetId: String, displayType: Int) : GBWidgetItem(widgetId, displayType) {

    /**
     * Written only through the Builder, and null until the Builder sets it.
     */
    var title: String? = null
        private set

    class Builder(widgetId: String, displayType: Int) :
        GBCellConfigItem.AbsBuilder<GBWidgetHeader>(GBWidgetHeader(widgetId, displayType)) {

        /**
         * Sets the title on the header under construction. Null leaves the header without a title.
         */
        fun setTitle(title: String?) = apply { cellConfigItem.title = title }
    }
}
