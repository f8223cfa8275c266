package com.obvizo.v2.core.data.models.content

import org.json.JSONObject

/**
 * Builds the items of a feed document {"items": [...]}, by each item's "type" ("article" when
 * absent); items of another type are skipped.
 */
object GBItemFactory {

    @JvmStatic
    fun createItems(json: String): MutableList<GBItem> {
        // No "items" array gives an empty list. Text that is not a JSON object throws
        // JSONException.
        val items = JSONObject(json).optJSONArray("items") ?: return mutableListOf()
        // Non-object entries and unknown types are dropped, so list indices can differ from array
        // indices.
        return (0 until items.length()).mapNotNull { items.optJSONObject(it)?.let(::createItem) }.toMutableList()
    }

    @JvmStatic
    fun createItem(json: JSONObject): GBItem? = when (json.optString("type", "article")) {
        "article" -> GBArticle(json)
        "event" -> GBEvent(json)
        "sound" -> GBSound(json)
        else -> null
    }
}
