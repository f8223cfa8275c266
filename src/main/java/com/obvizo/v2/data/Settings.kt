/*
 * Holds the parsed settings document and answers typed questions about it: app-level values at the
 * root, and per-section values under sections.<id>. Every getter walks from the root, directly or
 * through section(), to one of the null-tolerant readers in SettingsReaders. A missing section, a
 * missing key or a value of the wrong type therefore gives that reader's default. Nothing is
 * cached, so each call reads whichever document load() last installed, and getters called before
 * load() return only defaults.
 */
package com.obvizo.v2.data

import com.obvizo.v2.data.SettingsConstants.ModuleType
import com.obvizo.v2.data.SettingsConstants.SeparatorType
import com.obvizo.v2.data.SettingsConstants.ThumbFormat
import com.obvizo.v2.data.SettingsConstants.ThumbPosition
import com.obvizo.v2.data.SettingsConstants.ToolbarButtonType
import org.json.JSONObject
import java.net.URL

/**
 * The app's settings document (src/main/assets/settings.json, loaded once by GBApplication) and the
 * app-level and per-section values read from it. Each getter reads one key, named after the getter,
 * and gives a plain default when it is absent. The per-widget values are in WidgetsSettings.
 */
object Settings {

    @Volatile
    private var document = JSONObject()

    /** Replaces the settings with the given JSON document; the app and the tests load it this way. */
    @JvmStatic fun load(json: String) { document = JSONObject(json) }

    /**
     * A null id becomes an empty key, and when no section has that key the result is null. The
     * chain stays null-safe: if "sections" itself is missing, readObject is called on null and
     * also returns null, so every section getter falls back to its default.
     */
    internal fun section(id: String?): JSONObject? = document.readObject("sections").readObject(id ?: "")

    internal fun sectionIds(): List<String> = document.readObject("sections")?.keys()?.asSequence()?.toList() ?: emptyList()

    /**
     * Same lookup as section(), but under the root "widgets" object, with the same handling of a
     * null id and a missing node.
     */
    internal fun widget(id: String?): JSONObject? = document.readObject("widgets").readObject(id ?: "")

    /** The URL relative to the content base URL (an absolute URL stays as it is); null without a path. */
    internal fun contentUrl(path: String?): String? =
        path?.takeIf { it.isNotBlank() }?.let { runCatching { URL(URL(getGbsettingsContentBaseUrl()), it).toString() }.getOrDefault(it) }

    // App
    @JvmStatic fun getGbsettingsContentBaseUrl(): String = document.readString("contentBaseUrl")
    @JvmStatic fun getGbsettingsHomeSectionId(): String = document.readString("homeSectionId")
    /**
     * readInt accepts any JSON number and truncates it, so 8.7 reads as 8. A string such as "8" is
     * not a Number and gives 0.
     */
    @JvmStatic fun getGbsettingsGutter(): Int = document.readInt("gutter")
    /**
     * Only a real JSON boolean counts: the string "true" reads as false.
     */
    @JvmStatic fun getGbsettingsIsrtl(): Boolean = document.readBool("isRtl")
    @JvmStatic fun getGbsettingsImmersiveFeedbackEnabled(): Boolean = document.readBool("immersiveFeedbackEnabled")
    /**
     * Levels are keyed by their decimal text, so level 3 reads buttonLevels."3". A missing level
     * still returns a GBSettingsButton, built entirely from the reader defaults.
     */
    @JvmStatic fun getGbsettingsButtonLevelObject(level: Int) = document.readObject("buttonLevels").readButton(level.toString())
    @JvmStatic fun getGbsettingsStatsGoogleAnalyticsEnabled(): Boolean = document.readObject("stats").readBool("googleAnalyticsEnabled")
    /**
     * Scans the "modules" array for an entry equal to the enum name, ignoring case, so ["ads"]
     * turns on ADS. Without the array, no module is present.
     */
    @JvmStatic fun isModulePresent(module: ModuleType): Boolean =
        document.readArray("modules")?.let { modules -> (0 until modules.length()).any { modules.optString(it).equals(module.name, true) } } ?: false

    // Sections: identity and content
    @JvmStatic fun getGbsettingsSectionsType(id: String?): String = section(id).readString("type")
    @JvmStatic fun getGbsettingsSectionsTemplate(id: String?): String = section(id).readString("template")
    @JvmStatic fun getGbsettingsSectionsInactive(id: String?): Boolean = section(id).readBool("inactive")
    /**
     * A relative url such as "feeds/news.json" is resolved against contentBaseUrl by contentUrl. A
     * blank or missing url gives null, and if resolution fails the raw value is returned
     * unchanged.
     */
    @JvmStatic fun getGbsettingsSectionsUrl(id: String?): String? = contentUrl(section(id).readStringOrNull("url"))
    /**
     * Ids come back in array order. optString turns a non-string entry into its text instead of
     * dropping it, and a missing array gives an empty list.
     */
    @JvmStatic fun getGbsettingsSectionsWidgets(id: String?): List<String> =
        section(id).readArray("widgets")?.let { widgets -> (0 until widgets.length()).map { widgets.optString(it) } } ?: emptyList()
    @JvmStatic fun getGbsettingsSectionsFormNode(id: String?): JSONObject? = section(id).readObject("form")
    @JvmStatic fun getGbsettingsSectionsService(id: String?): JSONObject? = section(id).readObject("service")

    // Sections: detail toolbar
    @JvmStatic fun getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(id: String?): List<Int> =
        section(id).readArray("detailToolbarButtons")?.let { buttons -> (0 until buttons.length()).filter { buttons.optJSONObject(it).readBool("enabled", true) } } ?: emptyList()
    /**
     * The index is a position in the full detailToolbarButtons array, the same positions the
     * enabled-indexes getter above returns, so the two can be combined directly. That getter
     * counts an entry that is not an object as enabled, because readBool on null returns its
     * default true. Such an entry, or an index past the end, reads UNKNOWN here. Example:
     * [{"enabled":false},{"type":"Share"}] gives enabled index [1], whose type is SHARE.
     */
    @JvmStatic fun getGbsettingsSectionDetailToolbarButtonType(id: String?, index: Int): ToolbarButtonType =
        section(id).readArray("detailToolbarButtons")?.optJSONObject(index).readEnum("type", ToolbarButtonType.UNKNOWN)
    /**
     * Colours go through Color.parseColor. An absent or unparsable value gives 0, which is a fully
     * transparent colour int.
     */
    @JvmStatic fun getGbsettingsSectionToolbarBackgroundcolor(id: String?): Int = section(id).readColor("toolbarBackgroundColor")
    @JvmStatic fun getGbsettingsSectionToolbarIconsNormalcolor(id: String?): Int = section(id).readColor("toolbarIconsNormalColor")
    @JvmStatic fun getGbsettingsSectionToolbarIconsSelectedcolor(id: String?): Int = section(id).readColor("toolbarIconsSelectedColor")

    // Sections: flags
    @JvmStatic fun getGbsettingsSectionsIsrtl(id: String?): Boolean = section(id).readBool("isRtl")
    @JvmStatic fun getGbsettingsSectionsInfostopEnabled(id: String?): Boolean = section(id).readBool("infosTopEnabled")
    @JvmStatic fun getGbsettingsSectionsInfosBottomenabled(id: String?): Boolean = section(id).readBool("infosBottomEnabled")
    @JvmStatic fun getGbsettingsSectionsInfosBottom2enabled(id: String?): Boolean = section(id).readBool("infosBottom2Enabled")
    @JvmStatic fun getGbsettingsSectionsShowauthor(id: String?): Boolean = section(id).readBool("showAuthor")
    @JvmStatic fun getGbsettingsSectionsAuthoravatarenabled(id: String?): Boolean = section(id).readBool("authorAvatarEnabled")
    @JvmStatic fun getGbsettingsSectionsShowToolbar(id: String?): Boolean = section(id).readBool("showToolbar")
    @JvmStatic fun getGbsettingsSectionsShowinfos(id: String?): Boolean = section(id).readBool("showInfos")
    @JvmStatic fun getGbsettingsSectionsShowsummary(id: String?): Boolean = section(id).readBool("showSummary")
    @JvmStatic fun getGbsettingsSectionsShowthumb(id: String?): Boolean = section(id).readBool("showThumb")
    @JvmStatic fun getGbsettingsSectionsDisqusenabled(id: String?): Boolean = section(id).readBool("disqusEnabled")
    /**
     * The only flag in this group whose default is true: padding stays on unless the section
     * explicitly sets it to false.
     */
    @JvmStatic fun getGbsettingsSectionsListThumbnailpaddingenabled(id: String?): Boolean = section(id).readBool("listThumbnailPaddingEnabled", true)
    @JvmStatic fun getGbsettingsSectionsListShadowonlist(id: String?): Boolean = section(id).readBool("listShadowOnList")
    @JvmStatic fun getGbsettingsSectionsListShadowoncell(id: String?): Boolean = section(id).readBool("listShadowOnCell")
    @JvmStatic fun getGbsettingsSectionsListShadowonthumbnail(id: String?): Boolean = section(id).readBool("listShadowOnThumbnail")
    @JvmStatic fun getGbsettingsSectionsListShapeonlist(id: String?): Boolean = section(id).readBool("listShapeOnList")
    @JvmStatic fun getGbsettingsSectionsListShapeoncell(id: String?): Boolean = section(id).readBool("listShapeOnCell")
    @JvmStatic fun getGbsettingsSectionsListShapeonthumbnail(id: String?): Boolean = section(id).readBool("listShapeOnThumbnail")

    // Sections: raw nodes (null when absent)
    @JvmStatic fun getGbsettingsSectionsListShadowonlistNode(id: String?): Any? = section(id).readNode("listShadowOnList")
    /**
     * These node getters return the raw value under the same keys the boolean flags read. They
     * give null when the key is absent or JSON null, so a caller can tell an unset flag from an
     * explicit false, or find an object where a flag was expected.
     */
    @JvmStatic fun getGbsettingsSectionsListShadowoncellNode(id: String?): Any? = section(id).readNode("listShadowOnCell")
    @JvmStatic fun getGbsettingsSectionsListShadowonthumbnailNode(id: String?): Any? = section(id).readNode("listShadowOnThumbnail")
    @JvmStatic fun getGbsettingsSectionsListShapeonlistNode(id: String?): Any? = section(id).readNode("listShapeOnList")
    @JvmStatic fun getGbsettingsSectionsListShapeoncellNode(id: String?): Any? = section(id).readNode("listShapeOnCell")
    @JvmStatic fun getGbsettingsSectionsListShapeonthumbnailNode(id: String?): Any? = section(id).readNode("listShapeOnThumbnail")
    /**
     * Same raw read for the style objects, such as the "listShadow" object that
     * getGbsettingsSectionsListShadow parses. Null means the section has no value of its own.
     */
    @JvmStatic fun getGbsettingsSectionsListShadowNode(id: String?): Any? = section(id).readNode("listShadow")
    @JvmStatic fun getGbsettingsSectionsListCellShadowNode(id: String?): Any? = section(id).readNode("listCellShadow")
    @JvmStatic fun getGbsettingsSectionsListCellThumbnailShadowNode(id: String?): Any? = section(id).readNode("listCellThumbnailShadow")
    @JvmStatic fun getGbsettingsSectionsListShapeNode(id: String?): Any? = section(id).readNode("listShape")
    @JvmStatic fun getGbsettingsSectionsListCellShapeNode(id: String?): Any? = section(id).readNode("listCellShape")
    @JvmStatic fun getGbsettingsSectionsListCellThumbnailShapeNode(id: String?): Any? = section(id).readNode("listCellThumbnailShape")

    // Sections: sizes and colours
    @JvmStatic fun getGbsettingsSectionsMarginLeft(id: String?, inPx: Boolean): Int = section(id).readMargin("margin", inPx).marginLeft
    /**
     * Each side reads the whole "margin" object again. With inPx true the stored value goes
     * through getPx; otherwise the raw settings number is returned.
     */
    @JvmStatic fun getGbsettingsSectionsMarginTop(id: String?, inPx: Boolean): Int = section(id).readMargin("margin", inPx).marginTop
    @JvmStatic fun getGbsettingsSectionsMarginRight(id: String?, inPx: Boolean): Int = section(id).readMargin("margin", inPx).marginRight
    @JvmStatic fun getGbsettingsSectionsMarginBottom(id: String?, inPx: Boolean): Int = section(id).readMargin("margin", inPx).marginBottom
    @JvmStatic fun getGbsettingsSectionsBackgroundcolor(id: String?): Int = section(id).readColor("backgroundColor")
    @JvmStatic fun getGbsettingsSectionsListSeparatorColor(id: String?): Int = section(id).readColor("listSeparatorColor")
    @JvmStatic fun getGbsettingsSectionsListCellPadding(id: String?): Int = section(id).readInt("listCellPadding")
    @JvmStatic fun getGbsettingsSectionsListCellSpacing(id: String?): Int = section(id).readInt("listCellSpacing")
    @JvmStatic fun getGbsettingsSectionsListSpacing(id: String?): Int = section(id).readInt("listSpacing")
    @JvmStatic fun getGbsettingsSectionsCesuresummary(id: String?): Int = section(id).readInt("cesureSummary")
    @JvmStatic fun getGbsettingsSectionsDefaultThumbColor(id: String?): Int = section(id).readColor("defaultThumbColor")
    /**
     * The only integer here with a non-zero default: 1 when the key is absent.
     */
    @JvmStatic fun getGbsettingsSectionsListNbcolumns(id: String?): Int = section(id).readInt("listNbColumns", 1)
    @JvmStatic fun getGbsettingsSectionsActionIconColor(id: String?): Int = section(id).readColor("actionIconColor")
    @JvmStatic fun getGbsettingsSectionsActionIconSelectedColor(id: String?): Int = section(id).readColor("actionIconSelectedColor")

    // Sections: texts
    @JvmStatic fun getGbsettingsSectionsInfoscontenttype(id: String?, default: String): String = section(id).readString("infosContentType", default)
    @JvmStatic fun getGbsettingsSectionsDisqusshortname(id: String?): String = section(id).readString("disqusShortName")
    @JvmStatic fun getGbsettingsSectionsInfostopTemplate(id: String?): String = section(id).readString("infosTopTemplate")
    @JvmStatic fun getGbsettingsSectionsInfosBottomtemplate(id: String?): String = section(id).readString("infosBottomTemplate")
    @JvmStatic fun getGbsettingsSectionsInfosBottom2template(id: String?): String = section(id).readString("infosBottom2Template")

    // Sections: fonts
    @JvmStatic fun getGbsettingsSectionsTitlefont(id: String?) = section(id).readFont("titleFont")
    /**
     * Each font comes from its own object. When that object is absent the font is black, with size
     * 0, no font URL, line height -1 and letter spacing 0.
     */
    @JvmStatic fun getGbsettingsSectionsSubtitlefont(id: String?) = section(id).readFont("subtitleFont")
    @JvmStatic fun getGbsettingsSectionsTextfont(id: String?) = section(id).readFont("textFont")
    @JvmStatic fun getGbsettingsSectionsInfosfont(id: String?) = section(id).readFont("infosFont")
    @JvmStatic fun getGbsettingsSectionsAuthorfont(id: String?) = section(id).readFont("authorFont")

    // Sections: backgrounds, borders, paddings
    @JvmStatic fun getGbsettingsSectionsListBackground(id: String?) = section(id).readBackground("listBackground")
    @JvmStatic fun getGbsettingsSectionsListCellBackground(id: String?) = section(id).readBackground("listCellBackground")
    @JvmStatic fun getGbsettingsSectionsThumbBackground(id: String?) = section(id).readBackground("thumbBackground")
    @JvmStatic fun getGbsettingsSectionsListBorder(id: String?) = section(id).readBorder("listBorder")
    @JvmStatic fun getGbsettingsSectionsListCellBorder(id: String?) = section(id).readBorder("listCellBorder")
    @JvmStatic fun getGbsettingsSectionsListPadding(id: String?, inPx: Boolean) = section(id).readPadding("listPadding", inPx)

    // Sections: shapes and shadows ("shape" and "shadow" are the legacy section-wide ones)
    @JvmStatic fun getGbsettingsSectionsShape(id: String?) = section(id).readShape("shape")
    /**
     * The vararg keys are tried in order, and the first present object wins. A section with only
     * "shape" uses it for the list, the cell and the thumbnail. A section with "listShape" uses
     * that for the list alone. An explicit JSON null under "listShape" also falls through to
     * "shape".
     */
    @JvmStatic fun getGbsettingsSectionsListShapeWithLegacyFallback(id: String?) = section(id).readShape("listShape", "shape")
    @JvmStatic fun getGbsettingsSectionsListCellShapeWithLegacyFallback(id: String?) = section(id).readShape("listCellShape", "shape")
    @JvmStatic fun getGbsettingsSectionsListCellThumbnailShapeWithLegacyFallback(id: String?) = section(id).readShape("listCellThumbnailShape", "shape")
    /**
     * No fallback here: without "listShadow" the shadow is built from defaults, even when the
     * legacy "shadow" exists.
     */
    @JvmStatic fun getGbsettingsSectionsListShadow(id: String?) = section(id).readShadow("listShadow")
    @JvmStatic fun getGbsettingsSectionsListShadowWithLegacyFallback(id: String?) = section(id).readShadow("listShadow", "shadow")
    @JvmStatic fun getGbsettingsSectionsListCellShadowWithLegacyFallback(id: String?) = section(id).readShadow("listCellShadow", "shadow")
    @JvmStatic fun getGbsettingsSectionsListCellThumbnailShadowWithLegacyFallback(id: String?) = section(id).readShadow("listCellThumbnailShadow", "shadow")

    // Sections: enums
    @JvmStatic fun getGbsettingsSectionsSeparatortype(id: String?) = section(id).readEnum("separatorType", SeparatorType.NONE)
    /**
     * An unknown or absent name gives the default, SQUARE here, rather than failing.
     */
    @JvmStatic fun getGbsettingsSectionsThumbFormat(id: String?) = section(id).readEnum("thumbFormat", ThumbFormat.SQUARE)
    @JvmStatic fun getGbsettingsSectionsThumbposition(id: String?) = section(id).readEnum("thumbPosition", ThumbPosition.LEFT)
}
