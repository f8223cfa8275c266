package com.obvizo.v2.core.widgets.common.interfaces

/**
 * A widget cell holding its own inner list, rebuilt after each bind.
 */
interface IWidgetDynamicCell {
    /**
     * Called after a bind, so the inner list shows the new data.
     */
    fun notifyDataSetChanged()
}
