/*
 * Declares the sealed base type whose helpers fill a UniversalUIParameters object for an id.
 */
package com.obvizo.v2.core.common.cell_parameters.helpers

import com.obvizo.v2.core.common.cell_parameters.UniversalUIParameters

sealed class AbsUniversalUIParametersBaseHelper(private val id: String) {

    abstract fun initUIParameters(id: String, uiParameters: UniversalUIParameters)
}
