package com.obvizo.v2.core.forms.indicators

import android.content.Context
import android.view.ViewGroup
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.forms.FormUIParameters
import com.obvizo.v2.core.forms.FormViewModel
import com.obvizo.v2.core.forms.views.GBFormActionButton
import com.obvizo.v2.data.Settings

/**
 * The submit button of a form. Submitting puts each required field left empty in error state (its indicator then
 * shakes it once) and returns the others to normal; when no field is in error, the form's data is cleaned.
 */
class GBFormActionButtonIndicator(title: String, formUIParameters: FormUIParameters, private val formViewModel: FormViewModel) :
    GBFormItemIndicator<GBFormActionButton, String>(title, formUIParameters) {

    override fun getViewCell(context: Context, parent: ViewGroup?): GBFormActionButton = GBFormActionButton(context)

    override fun initCell(gbRecyclerViewHolder: GBRecyclerViewHolder<GBFormActionButton>?, uiParameters: FormUIParameters?) {
        gbRecyclerViewHolder?.view?.let {
            // Submit uses the level 1 button style from the settings.
            GBButtonGlobalStyleHelper.startHelperButton(it).styleButtonWithLevel(1, Settings.getGbsettingsButtonLevelObject(1))
        }
    }

    override fun bindView(view: GBFormActionButton, adapter: GBBaseRecyclerAdapter<*>?) {
        view.setText(objectData)
        // Without an adapter, a click does nothing.
        view.setOnClickListener { adapter?.let { submitForm(it) } }
    }

    /**
     * Checks the form's fields and refreshes them. Returns true when no field is in error.
     */
    fun submitForm(adapter: GBBaseRecyclerAdapter<*>): Boolean {
        var hasError = false
        (0 until adapter.itemCount).map { adapter.getIndicator(it) }.forEachIndexed { position, indicator ->
            val fieldIndicator = indicator as? GBFieldCommonIndicator<*> ?: return@forEachIndexed
            val fieldData = fieldIndicator.fieldData ?: return@forEachIndexed
            // A missing field goes to error and the others are cleared, so a second submit resets
            // fields fixed since the first.
            if (fieldData.isMissing) {
                fieldData.setErrorState()
                hasError = true
            } else {
                fieldIndicator.notifyErrorCleaned()
            }
            // Every field is rebound so its view takes its new state.
            adapter.notifyItemChanged(position)
        }
        if (!hasError) {
            // Cleaned only when nothing failed, so a failed submit keeps what was typed.
            formViewModel.cleanFieldsData()
        }
        return !hasError
    }
}
