package com.obvizo.v2.core.forms

import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.core.forms.indicators.GBFieldTextIndicator
import com.obvizo.v2.core.forms.indicators.GBFormActionButtonIndicator
import com.obvizo.v2.core.forms.indicators.GBFormTitleIndicator
import com.obvizo.v2.core.forms.indicators.GBFormWebViewIndicator
import com.obvizo.v2.core.forms.models.GBFieldDataCommon
import com.obvizo.v2.core.forms.models.GBFieldObjectSettings
import com.obvizo.v2.data.Settings
import org.json.JSONObject

/**
 * Turns a form section's settings into its list: title, HTML text, one indicator per field, submit button, all on
 * one grouped background (draw it with FormListBackgroundItemDecoration). Form node:
 * {"title", "text" (HTML), "submitTitle", "fields": [{"id", "title", "required", "type"}]}.
 * Each field's data is kept by id in the FormViewModel (reused when already there).
 */
object FormIndicatorsBuilder {

    private const val DEFAULT_SUBMIT_TITLE = "Send"

    fun buildIndicators(sectionId: String, formNode: JSONObject?, formViewModel: FormViewModel): ArrayList<GBRecyclerViewIndicator<*, *, *>> {
        val indicators = ArrayList<GBRecyclerViewIndicator<*, *, *>>()
        // A null form gives an empty list, with no submit button either.
        formNode ?: return indicators
        val uiParameters = FormUIParameters(sectionId)

        // An empty title or text adds no item.
        formNode.optString("title").takeIf { it.isNotEmpty() }?.let { indicators.add(GBFormTitleIndicator(it, uiParameters)) }
        formNode.optString("text").takeIf { it.isNotEmpty() }?.let { indicators.add(GBFormWebViewIndicator(it, uiParameters)) }

        val fieldsNode = formNode.optJSONArray("fields")
        val fieldsCount = fieldsNode?.length() ?: 0
        for (index in 0 until fieldsCount) {
            // fieldsNode is non-null here because the count is 0 without it. Non-object entries
            // are skipped.
            val fieldSettings = GBFieldObjectSettings.fromJson(fieldsNode!!.optJSONObject(index) ?: continue)
            // Existing data is reused, so values already typed are kept when the list is rebuilt.
            val fieldData = formViewModel.getFieldDataObject(fieldSettings.fieldId)
                ?: GBFieldDataCommon(fieldSettings).also { formViewModel.addFieldData(it) }
            indicators.add(GBFieldTextIndicator(fieldSettings, uiParameters).apply {
                this.fieldData = fieldData
                // True only when neither title nor text was added before this field.
                setIsFirstItem(indicators.isEmpty())
                // Judged by array index, so if the last entry is skipped, no field is marked last.
                setIsLastFormField(index == fieldsCount - 1)
            })
        }

        // The button is always added, even with no fields. An empty submit title becomes "Send".
        indicators.add(GBFormActionButtonIndicator(formNode.optString("submitTitle").ifEmpty { DEFAULT_SUBMIT_TITLE }, uiParameters, formViewModel))
        return indicators
    }

    /**
     * The grouped background of the form: the section's "listBackground" colour (with its opacity) and its
     * "listBorder" colour when the border has a size.
     */
    fun createBackgroundDecoration(sectionId: String?): FormListBackgroundItemDecoration {
        val background = Settings.getGbsettingsSectionsListBackground(sectionId)
        val border = Settings.getGbsettingsSectionsListBorder(sectionId)
        // A border of size 0 is passed as null, so no border is drawn.
        return FormListBackgroundItemDecoration(
            GBUiUtils.addOpacityOnColor(GBUIColor(background.color), background.opacity),
            if (border.size > 0) border.color else null
        )
    }
}
