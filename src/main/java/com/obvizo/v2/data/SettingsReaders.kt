/*
 * Turns single JSON nodes into Kotlin values and settings objects. Every reader is an extension on
 * a nullable JSONObject and goes through readNode. So a missing parent, a missing key, JSON null
 * or a wrongly typed value all end in the reader's default. The composite readers build their
 * objects from the scalar readers, so an absent object yields one made entirely of defaults.
 */
package com.obvizo.v2.data

import android.graphics.Color
import com.obvizo.gbuikit.styles.GBUIShadow
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.data.models.GBMargin
import com.obvizo.v2.core.data.models.settings.GBSettingsBackground
import com.obvizo.v2.core.data.models.settings.GBSettingsBorder
import com.obvizo.v2.core.data.models.settings.GBSettingsButton
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient
import com.obvizo.v2.core.data.models.settings.GBSettingsPadding
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import org.json.JSONArray
import org.json.JSONObject

// Readers of one settings node (a section, a widget, the document or a small object). A missing
// node or key, or a value of the wrong kind, gives the default.

internal fun JSONObject?.readNode(key: String): Any? = this?.opt(key)?.takeIf { it != JSONObject.NULL }

internal fun JSONObject?.readObject(key: String): JSONObject? = readNode(key) as? JSONObject

internal fun JSONObject?.readArray(key: String): JSONArray? = readNode(key) as? JSONArray

/**
 * Only a real JSON boolean counts: the string "true" or the number 1 gives the default.
 */
internal fun JSONObject?.readBool(key: String, default: Boolean = false): Boolean = readNode(key) as? Boolean ?: default

/**
 * Any JSON number is accepted and truncated toward zero, so 12.9 reads as 12. Numeric strings give
 * the default.
 */
internal fun JSONObject?.readInt(key: String, default: Int = 0): Int = (readNode(key) as? Number)?.toInt() ?: default

internal fun JSONObject?.readFloat(key: String, default: Float = 0f): Float = (readNode(key) as? Number)?.toFloat() ?: default

/**
 * No conversion happens: a number stored under the key gives null, not its text.
 */
internal fun JSONObject?.readStringOrNull(key: String): String? = readNode(key) as? String

internal fun JSONObject?.readString(key: String, default: String = ""): String = readStringOrNull(key) ?: default

/**
 * Color.parseColor throws on text it cannot parse, and runCatching turns that into the default.
 */
internal fun JSONObject?.readColor(key: String, default: Int = 0): Int =
    readStringOrNull(key)?.let { runCatching { Color.parseColor(it) }.getOrNull() } ?: default

/**
 * Names match ignoring case, so "golden_ratio" finds GOLDEN_RATIO. An unknown name gives the
 * default.
 */
internal inline fun <reified E : Enum<E>> JSONObject?.readEnum(key: String, default: E): E =
    readStringOrNull(key)?.let { name -> enumValues<E>().firstOrNull { it.name.equals(name, true) } } ?: default

/** The first of the keys whose object is present (a key, then its fallback keys). */
private fun JSONObject?.firstObject(keys: Array<out String>): JSONObject? = keys.firstNotNullOfOrNull { readObject(it) }

/**
 * Values go through getPx only when inPx is true; otherwise the settings number is returned
 * unchanged.
 */
private fun Int.toPx(inPx: Boolean) = if (inPx) getPx(this) else this

internal fun JSONObject?.readFont(key: String): GBSettingsFont = readObject(key).let {
    GBSettingsFont(it.readColor("color", Color.BLACK), it.readInt("size"), it.readStringOrNull("urlFont"),
        it.readColor("selectedColor"), it.readFloat("lineHeight", -1f), it.readFloat("letterSpacingEm"))
}

internal fun JSONObject?.readShape(vararg keys: String): GBSettingsShape = firstObject(keys).let {
    // The radius is read without a default, so an absent radius stays null, where readInt would
    // give 0.
    GBSettingsShape((it.readNode("radius") as? Number)?.toInt(), it.readEnum("type", GBUIShape.ShapeType.SHARP))
}

internal fun JSONObject?.readShadow(vararg keys: String): GBSettingsShadow = firstObject(keys).let {
    GBSettingsShadow(it.readEnum("position", GBUIShadow.ShadowPosition.EXTERNAL), it.readColor("color", Color.BLACK),
        it.readFloat("opacity"), it.readInt("blurRadius"), it.readInt("dx"), it.readInt("dy"))
}

/**
 * colors!! cannot fail: when the array is absent its size is 0 and the initialiser never runs. Any
 * entry that is not a parseable colour string becomes 0 instead of aborting the array, so
 * ["#FF0000", 5] still yields two slots.
 */
internal fun JSONObject?.readGradient(key: String): GBSettingsGradient = readObject(key).let { gradient ->
    val colors = gradient.readArray("colors")
    GBSettingsGradient(gradient.readBool("enabled"),
        IntArray(colors?.length() ?: 0) { runCatching { Color.parseColor(colors!!.getString(it)) }.getOrDefault(0) },
        gradient.readInt("angle", 270))
}

internal fun JSONObject?.readBackground(key: String): GBSettingsBackground = readObject(key).let {
    // Opacity defaults to 1 rather than 0.
    GBSettingsBackground(it.readColor("color"), it.readFloat("opacity", 1f), it.readGradient("gradient"))
}

internal fun JSONObject?.readBorder(key: String): GBSettingsBorder = readObject(key).let {
    GBSettingsBorder(it.readColor("color"), it.readInt("size"))
}

internal fun JSONObject?.readPadding(key: String, inPx: Boolean): GBSettingsPadding = readObject(key).let {
    GBSettingsPadding(it.readInt("paddingLeft").toPx(inPx), it.readInt("paddingTop").toPx(inPx),
        it.readInt("paddingRight").toPx(inPx), it.readInt("paddingBottom").toPx(inPx))
}

internal fun JSONObject?.readMargin(key: String, inPx: Boolean): GBMargin = readObject(key).let {
    GBMargin(it.readInt("marginLeft").toPx(inPx), it.readInt("marginTop").toPx(inPx),
        it.readInt("marginRight").toPx(inPx), it.readInt("marginBottom").toPx(inPx))
}

internal fun JSONObject?.readButton(key: String): GBSettingsButton = readObject(key).let {
    // The nested shape is read from "shape" only, with no fallback key.
    GBSettingsButton(it.readColor("backgroundColor"), it.readColor("borderColor"), it.readInt("borderSize"),
        it.readShape("shape"), it.readFont("font"))
}

/** The objects of an array node, in order (other values are skipped). */
internal fun JSONObject?.readObjects(key: String): List<JSONObject> =
    readArray(key)?.let { array -> (0 until array.length()).mapNotNull { array.optJSONObject(it) } } ?: emptyList()
