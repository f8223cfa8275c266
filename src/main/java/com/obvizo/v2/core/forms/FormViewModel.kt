/*
 * Keeps the data object of each form field, keyed by its field id, for as long as the ViewModel
 * lives.
 */
package com.obvizo.v2.core.forms

import androidx.lifecycle.ViewModel
import com.obvizo.v2.core.forms.models.GBFieldDataCommon

class FormViewModel : ViewModel() {

    private val fieldIdToDataMap = mutableMapOf<String, GBFieldDataCommon>()

    /**
     * Null is ignored, and data whose id is already present replaces the earlier entry.
     */
    fun addFieldData(fieldData: GBFieldDataCommon?) {
        fieldData?.let {
            fieldIdToDataMap[fieldData.fieldObjectSettings.fieldId] = fieldData
        }
    }

    /**
     * Reset the data of every field
     */
    fun cleanFieldsData() {
        // Entries stay registered and only their contents are reset.
        fieldIdToDataMap.values.forEach { fieldData ->
            fieldData.resetData()
        }
    }

    /**
     * Remove every registered field data
     */
    fun resetViewModel() {
        fieldIdToDataMap.clear()
    }

    fun getFieldDataObject(fieldId: String) : GBFieldDataCommon? {
        return fieldIdToDataMap[fieldId]
    }

    fun getFieldsDataList(): List<GBFieldDataCommon> {
        // Copies the values, so later changes to the map do not alter the returned list.
        return fieldIdToDataMap.values.toList()
    }


}
