/*
 * Widget cell parameters whose settings come from a legacy widget helper built from the id and the
 * parent widget section id.
 */
package com.obvizo.v2.core.common.cell_parameters

import com.obvizo.v2.core.common.cell_parameters.helpers.UniversalLegacyWidgetUIParametersHelper

open class UniversalWidgetUIParameters(mId: String,
                                       val parentWidgetSectionId: String)
    : UniversalUIParameters(mId, UniversalLegacyWidgetUIParametersHelper(mId, parentWidgetSectionId))
