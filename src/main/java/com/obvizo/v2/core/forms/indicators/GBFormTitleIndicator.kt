/*
 * Shows a form title as a list cell: a new GBFormTitle per cell, bound with the section's title
 * font and then the title text.
 */
package com.obvizo.v2.core.forms.indicators

import android.content.Context
import android.view.ViewGroup
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.v2.core.forms.FormUIParameters
import com.obvizo.v2.core.forms.views.GBFormTitle
import com.obvizo.v2.data.Settings

/**
 * The title of a form, in the section's title font.
 */
class GBFormTitleIndicator(title: String, formUIParameters: FormUIParameters) :
    GBFormItemIndicator<GBFormTitle, String>(title, formUIParameters) {

    override fun getViewCell(context: Context, parent: ViewGroup?): GBFormTitle = GBFormTitle(context)

    override fun bindView(view: GBFormTitle, adapter: GBBaseRecyclerAdapter<*>?) {
        // orEmpty() hands the font lookup a non-null id even when the form has no section id.
        view.setGBSettingsFont(Settings.getGbsettingsSectionsTitlefont(formUIParameters.mSectionId.orEmpty()))
        view.text = objectData
    }
}
