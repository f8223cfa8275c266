/*
 * Binds a field's data to a recycled GBFieldCommon on every refresh. It sets the margins first,
 * then the stored value, then a fresh listener that writes typed text back into the field data. A
 * field in error returns to normal only when its data is in error and no longer missing. The base
 * class refresh runs last.
 */
package com.obvizo.v2.core.forms.indicators

import android.content.Context
import android.view.ViewGroup
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.core.forms.FormUIParameters
import com.obvizo.v2.core.forms.applyFormItemMargins
import com.obvizo.v2.core.forms.fields.GBFieldCommon
import com.obvizo.v2.core.forms.models.GBFieldObjectSettings

/**
 * A text field of a form. What the user types goes to the field data; typing into a field in error returns it
 * to normal.
 */
class GBFieldTextIndicator(gbFieldSettings: GBFieldObjectSettings, formUIParameters: FormUIParameters) :
    GBFieldCommonIndicator<GBFieldCommon>(gbFieldSettings, formUIParameters) {

    override fun getViewCell(context: Context, parent: ViewGroup?): GBFieldCommon = GBFieldCommon(context)

    override fun refreshCell(viewHolder: GBRecyclerViewHolder<GBFieldCommon>?, adapter: GBBaseRecyclerAdapter<*>?, uiParameters: FormUIParameters?, position: Int, columnPosition: Int) {
        viewHolder?.view?.let { fieldView ->
            fieldView.applyFormItemMargins(position == 0, adapter != null && position == adapter.itemCount - 1)
            // Clearing the old listener first keeps a recycled view from writing this field's
            // value into the previous field's data.
            fieldView.onValueChanged = null
            fieldView.setField(objectData.title, objectData.isRequired, fieldData?.value.orEmpty())
            fieldView.onValueChanged = { value ->
                fieldData?.let { data ->
                    data.value = value
                    // isMissing is read after the new value is stored, so it reflects the text
                    // just typed.
                    if (data.isErrorState && !data.isMissing) {
                        notifyErrorCleaned()
                        fieldView.setNormalState()
                    }
                }
            }
        }
        // This runs after binding, so the base class sees the stored value and listener already in
        // place.
        super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition)
    }
}
