package com.obvizo.v2.core.forms.models

import org.json.JSONObject

/**
 * The settings of one form field: its id, title, whether it is required and its type.
 */
class GBFieldObjectSettings(
    val fieldId: String,
    val title: String?,
    val isRequired: Boolean,
    val type: String = TYPE_TEXT
) {
    /**
     * With org.json's opt readers, a missing id gives "", an empty title becomes null, required
     * defaults to false and type defaults to "text".
     */
    companion object {
        const val TYPE_TEXT = "text"

        /** Reads a field of the form settings: {"id", "title", "required", "type"}. */
        @JvmStatic
        fun fromJson(json: JSONObject) = GBFieldObjectSettings(
            json.optString("id"),
            json.optString("title").takeIf { it.isNotEmpty() },
            json.optBoolean("required", false),
            json.optString("type", TYPE_TEXT)
        )
    }
}
