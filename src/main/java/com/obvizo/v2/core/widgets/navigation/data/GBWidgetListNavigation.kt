package com.obvizo.v2.core.widgets.navigation.data

import com.obvizo.v2.core.data.models.GBLinkNavigationElement
import com.obvizo.v2.core.data.models.config.GBCellConfigItem
import com.obvizo.v2.core.widgets.GBWidgetItem

/**
 * A navigation shortcut cell: one link element of the widget.
 */
class GBWidgetListNavigation(widgetId: String, displayType: Int) : GBWidgetItem(widgetId, displayType) {

    /**
     * Set only through the Builder, and reading it before setGBLinkNavigation throws, since a
     * lateinit property has no default.
     */
    lateinit var gbLinkNavigation: GBLinkNavigationElement
        private set

    /** True when the element is the only one of its widget (it then spans the whole row). */
    var isUnique: Boolean = false
        private set

    class Builder(widgetId: String, displayType: Int) :
        GBCellConfigItem.AbsBuilder<GBWidgetListNavigation>(GBWidgetListNavigation(widgetId, displayType)) {

        /**
         * Besides keeping the element, this passes it to setGBData of the base builder as the
         * cell's data.
         */
        fun setGBLinkNavigation(gbLinkNavigation: GBLinkNavigationElement) = apply {
            cellConfigItem.gbLinkNavigation = gbLinkNavigation
            setGBData(gbLinkNavigation)
        }

        fun setIsUnique(isUnique: Boolean) = apply { cellConfigItem.isUnique = isUnique }
    }
}
