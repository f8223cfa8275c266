/*
 * Gives a parameter set's section id: its own id under a section helper, or the widget helper's
 * parent section id.
 */
package com.obvizo.v2.core.common.cell_parameters

import com.obvizo.v2.core.common.cell_parameters.helpers.UniversalSectionUIParametersHelper
import com.obvizo.v2.core.common.cell_parameters.helpers.UniversalWidgetUIParametersHelper

val UniversalUIParameters.sectionId get() = when (uiParamsHelper) {
    is UniversalSectionUIParametersHelper -> mId
    is UniversalWidgetUIParametersHelper -> uiParamsHelper.parentSectionId
}
