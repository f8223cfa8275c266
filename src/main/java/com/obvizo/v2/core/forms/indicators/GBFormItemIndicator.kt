/*
 * Gives title, text and button items one refresh order. Each refresh works out first and last from
 * the position and the adapter's item count, puts the item on the grouped background, applies the
 * list margins, and then passes the view to the subclass's bindView. Every cell returns the
 * FormUIParameters given at construction, whatever section id is asked for.
 */
package com.obvizo.v2.core.forms.indicators

import android.view.View
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.core.common.views.shadow.v2.BackgroundDecorator
import com.obvizo.v2.core.forms.FormUIParameters
import com.obvizo.v2.core.forms.applyFormItemMargins
import com.obvizo.v2.core.forms.decorateFormItem

/**
 * A form item that is not a field (title, HTML text, submit button), drawn on the form's grouped background.
 */
abstract class GBFormItemIndicator<V, T>(data: T, protected val formUIParameters: FormUIParameters) :
    GBRecyclerViewIndicator<V, T, FormUIParameters>(data) where V : View, V : BackgroundDecorator {

    override fun getUIParameters(sectionId: String?): FormUIParameters = formUIParameters

    /**
     * Nothing is set up when the cell is created; subclasses override this for one-time styling.
     */
    override fun initCell(gbRecyclerViewHolder: GBRecyclerViewHolder<V>?, uiParameters: FormUIParameters?) {
    }

    override fun refreshCell(viewHolder: GBRecyclerViewHolder<V>?, adapter: GBBaseRecyclerAdapter<*>?, uiParameters: FormUIParameters?, position: Int, columnPosition: Int) {
        val view = viewHolder?.view ?: return
        val isFirst = position == 0
        // Without an adapter an item is never last. With 5 items, only position 4 is last.
        val isLast = adapter != null && position == adapter.itemCount - 1
        decorateFormItem(view, formUIParameters, isFirst, isLast)
        view.applyFormItemMargins(isFirst, isLast)
        // Binding comes after decoration and margins, so subclasses receive a view that is already
        // placed.
        bindView(view, adapter)
    }

    abstract fun bindView(view: V, adapter: GBBaseRecyclerAdapter<*>?)
}
