/*
 * Reads per-widget values from the settings document by widget id, for the widget loaders, items
 * and UI parameters. The object keeps no state: each getter goes through widget(id) on every call,
 * so a caller that stores a result keeps the value read at that moment, as WidgetLoaderContent
 * does in its constructor. Several keys are read twice, once as a flag and once as a raw node, and
 * some shape and shadow getters name a second key. The banner pager and auto-scroll values are
 * top-level functions after the object.
 */
package com.obvizo.v2.core.widgets

import com.obvizo.v2.core.data.models.GBIcon
import com.obvizo.v2.core.data.models.GBLinkNavigationElement
import com.obvizo.v2.core.data.models.settings.GBSettingsImage
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants.BulletDisplayType
import com.obvizo.v2.data.SettingsConstants.HorizontalAlign
import com.obvizo.v2.data.SettingsConstants.SeparatorType
import com.obvizo.v2.data.SettingsConstants.ThumbFormat
import com.obvizo.v2.data.SettingsConstants.ThumbPosition
import com.obvizo.v2.data.readBackground
import com.obvizo.v2.data.readBool
import com.obvizo.v2.data.readBorder
import com.obvizo.v2.data.readColor
import com.obvizo.v2.data.readEnum
import com.obvizo.v2.data.readFloat
import com.obvizo.v2.data.readFont
import com.obvizo.v2.data.readGradient
import com.obvizo.v2.data.readInt
import com.obvizo.v2.data.readMargin
import com.obvizo.v2.data.readNode
import com.obvizo.v2.data.readObject
import com.obvizo.v2.data.readObjects
import com.obvizo.v2.data.readPadding
import com.obvizo.v2.data.readShadow
import com.obvizo.v2.data.readShape
import com.obvizo.v2.data.readString
import com.obvizo.v2.data.readStringOrNull

/**
 * The per-widget values of the settings document, read by widget id (the document's "widgets"
 * object). Each getter reads one key, named after the getter, with a plain default when absent.
 */
object WidgetsSettings {

    /**
     * Every getter in the object calls this once per read and nothing is cached here, so two
     * getters for one widget make two Settings.widget lookups. It is private, which is why the
     * top-level functions at the bottom call Settings.widget directly.
     */
    private fun widget(id: String?) = Settings.widget(id)

    // Identity and content
    @JvmStatic fun getGbsettingsWidgetsTemplate(id: String?): String = widget(id).readString("template")
    @JvmStatic fun getGbsettingsWidgetsType(id: String?): Int = widget(id).readInt("type")
    /**
     * WidgetLoader.getHeaderItem sets this as the header's title whenever the header is displayed.
     */
    @JvmStatic fun getGbsettingsWidgetsTitle(id: String?): String = widget(id).readString("title")
    /** The section whose widget list holds the widget, "" when none. */
    @JvmStatic fun getGbsettingsWidgetsParentSectionId(id: String?): String = Settings.sectionIds().firstOrNull { id in Settings.getGbsettingsSectionsWidgets(it) } ?: ""
    /**
     * Nullable. WidgetLoader.getHeaderItem attaches the click that opens this section only when
     * Utils.isStringValid accepts the value; otherwise it sets no click listener.
     */
    @JvmStatic fun getGbsettingsWidgetsSectionid(id: String?): String? = widget(id).readStringOrNull("sectionId")
    /**
     * The raw "url" is read as nullable and always passed through Settings.contentUrl.
     * WidgetLoaderContent stores the result once and hands it to DataManager.loadItems on each
     * startLoading.
     */
    @JvmStatic fun getGbsettingsWidgetsUrl(id: String?): String? = Settings.contentUrl(widget(id).readStringOrNull("url"))
    /**
     * 10 is passed as the fallback count. WidgetLoaderContent copies this into mNbItems in its
     * constructor, so a later change to the setting does not reach an existing loader.
     */
    @JvmStatic fun getGbsettingsWidgetsNbitems(id: String?): Int = widget(id).readInt("nbItems", 10)
    /**
     * Maps each object of the "elements" array to a GBLinkNavigationElement of title, description,
     * icon and link; an element with no "icon" object gets a null icon.
     */
    @JvmStatic fun getGbsettingsWidgetsElements(id: String?): List<GBLinkNavigationElement> = widget(id).readObjects("elements").map {
        // The icon colour is the widget-wide "iconColor", so every element's icon shares it.
        // "name" is read twice, as a string for GBIcon and as a nullable string for
        // GBSettingsImage, whose URL also goes through Settings.contentUrl.
        GBLinkNavigationElement(it.readStringOrNull("title"), it.readStringOrNull("description"), it.readObject("icon")?.let { icon ->
            GBIcon(icon.readString("name"), getGbsettingsWidgetsIconColor(id), GBSettingsImage(icon.readStringOrNull("name"), Settings.contentUrl(icon.readStringOrNull("url"))))
        }, it.readStringOrNull("link"))
    }

    // Flags
    @JvmStatic fun getGbsettingsWidgetsHeaderEnabled(id: String?): Boolean = widget(id).readBool("headerEnabled")
    @JvmStatic fun getGbsettingsWidgetsShowinfos(id: String?): Boolean = widget(id).readBool("showInfos")
    @JvmStatic fun getGbsettingsWidgetsShowthumb(id: String?): Boolean = widget(id).readBool("showThumb")
    @JvmStatic fun getGbsettingsWidgetsIsrtl(id: String?): Boolean = widget(id).readBool("isRtl")
    @JvmStatic fun getGbsettingsWidgetsOpenExternal(id: String?): Boolean = widget(id).readBool("openExternal")
    /**
     * Same key as getGbsettingsWidgetsShadowOnWidgetNode below, read here as a flag; the next five
     * flags likewise share their keys with Node getters.
     */
    @JvmStatic fun getGbsettingsWidgetsShadowOnWidget(id: String?): Boolean = widget(id).readBool("shadowOnWidget")
    @JvmStatic fun getGbsettingsWidgetsShadowOnCell(id: String?): Boolean = widget(id).readBool("shadowOnCell")
    @JvmStatic fun getGbsettingsWidgetsShadowOnThumbnail(id: String?): Boolean = widget(id).readBool("shadowOnThumbnail")
    @JvmStatic fun getGbsettingsWidgetsShapeOnWidget(id: String?): Boolean = widget(id).readBool("shapeOnWidget")
    @JvmStatic fun getGbsettingsWidgetsShapeOnCell(id: String?): Boolean = widget(id).readBool("shapeOnCell")
    @JvmStatic fun getGbsettingsWidgetsShapeonthumbnail(id: String?): Boolean = widget(id).readBool("shapeOnThumbnail")
    /**
     * The only flag in this group given true as its fallback, so thumbnail padding is on unless
     * the key is set.
     */
    @JvmStatic fun getGbsettingsWidgetsThumbnailpaddingenabled(id: String?): Boolean = widget(id).readBool("thumbnailPaddingEnabled", true)
    /**
     * These three flags pair with the infosTopTemplate, infosBottomTemplate and
     * infosBottom2Template texts read further down.
     */
    @JvmStatic fun getGbsettingsWidgetsInfostopEnabled(id: String?): Boolean = widget(id).readBool("infosTopEnabled")
    @JvmStatic fun getGbsettingsWidgetsInfosbottomEnabled(id: String?): Boolean = widget(id).readBool("infosBottomEnabled")
    @JvmStatic fun getGbsettingsWidgetsInfosbottom2Enabled(id: String?): Boolean = widget(id).readBool("infosBottom2Enabled")
    @JvmStatic fun getGbsettingsWidgetsShowAuthor(id: String?): Boolean = widget(id).readBool("showAuthor")
    @JvmStatic fun getGbsettingsWidgetsAuthoravatarenabled(id: String?): Boolean = widget(id).readBool("authorAvatarEnabled")
    @JvmStatic fun getGbsettingsWidgetsShowToolbar(id: String?): Boolean = widget(id).readBool("showToolbar")
    @JvmStatic fun getGbsettingsWidgetsShowdate(id: String?): Boolean = widget(id).readBool("showDate")
    @JvmStatic fun getGbsettingsWidgetsShowAddress(id: String?): Boolean = widget(id).readBool("showAddress")
    @JvmStatic fun getGbsettingsWidgetsShapeOnHeader(id: String?): Boolean = widget(id).readBool("shapeOnHeader")
    /**
     * GBWidgetBannerItem.Builder shows the pager dots only when this is true and the banner has
     * more than one page: three pages and true give dots, one page gives none.
     */
    @JvmStatic fun getGbsettingsWidgetsPagerEnabled(id: String?): Boolean = widget(id).readBool("pagerEnabled")

    // Raw nodes (null when absent)
    @JvmStatic fun getGbsettingsWidgetsShadowOnWidgetNode(id: String?): Any? = widget(id).readNode("shadowOnWidget")
    /**
     * Raw values of the keys the flag getters above read as booleans, returned as Any? so a caller
     * can inspect what is stored.
     */
    @JvmStatic fun getGbsettingsWidgetsShadowOnCellNode(id: String?): Any? = widget(id).readNode("shadowOnCell")
    @JvmStatic fun getGbsettingsWidgetsShadowOnThumbnailNode(id: String?): Any? = widget(id).readNode("shadowOnThumbnail")
    @JvmStatic fun getGbsettingsWidgetsShapeOnWidgetNode(id: String?): Any? = widget(id).readNode("shapeOnWidget")
    @JvmStatic fun getGbsettingsWidgetsShapeOnCellNode(id: String?): Any? = widget(id).readNode("shapeOnCell")
    @JvmStatic fun getGbsettingsWidgetsShapeonthumbnailNode(id: String?): Any? = widget(id).readNode("shapeOnThumbnail")
    /**
     * The widget-wide "shadow" and "shape" nodes plus their cell and cell-thumbnail counterparts;
     * the typed readers below use the same keys.
     */
    @JvmStatic fun getGbsettingsWidgetsShadowNode(id: String?): Any? = widget(id).readNode("shadow")
    @JvmStatic fun getGbsettingsWidgetsCellShadowNode(id: String?): Any? = widget(id).readNode("cellShadow")
    @JvmStatic fun getGbsettingsWidgetsCellThumbnailShadowNode(id: String?): Any? = widget(id).readNode("cellThumbnailShadow")
    @JvmStatic fun getGbsettingsWidgetsShapeNode(id: String?): Any? = widget(id).readNode("shape")
    @JvmStatic fun getGbsettingsWidgetsCellShapeNode(id: String?): Any? = widget(id).readNode("cellShape")
    @JvmStatic fun getGbsettingsWidgetsCellThumbnailShapeNode(id: String?): Any? = widget(id).readNode("cellThumbnailShape")

    // Colours, sizes (dp) and counts
    @JvmStatic fun getGbsettingsWidgetsCellbackgroundcolor(id: String?): Int = widget(id).readColor("cellBackgroundColor")
    /**
     * No fallback is passed for colours; this background's opacity is a separate Float read by
     * getGbsettingsWidgetsWidgetbackgroundopacity.
     */
    @JvmStatic fun getGbsettingsWidgetsWidgetbackgroundcolor(id: String?): Int = widget(id).readColor("widgetBackgroundColor")
    @JvmStatic fun getGbsettingsWidgetsSeparatorcolor(id: String?): Int = widget(id).readColor("separatorColor")
    @JvmStatic fun getGbsettingsWidgetsCesuresummary(id: String?): Int = widget(id).readInt("cesureSummary")
    @JvmStatic fun getGbsettingsWidgetsCellPadding(id: String?): Int = widget(id).readInt("cellPadding")
    /** Space between the widget's cells (the root spacing). */
    @JvmStatic fun getGbsettingsWidgetsCellspacing(id: String?): Int = widget(id).readInt("cellsSpacing")
    /** Space between the elements inside a cell (the content spacing). */
    @JvmStatic fun getGbsettingsWidgetsCellSpacing(id: String?): Int = widget(id).readInt("cellSpacing")
    /**
     * 1 is passed as the fallback. WidgetLoader.isItemPositionInLastRaw returns false for every
     * position when the column count is 0 or less; with 3 columns and 7 items, only position 6 is
     * in the last row.
     */
    @JvmStatic fun getGbsettingsWidgetsNbcolumns(id: String?): Int = widget(id).readInt("nbColumns", 1)
    @JvmStatic fun getGbsettingsWidgetsActioniconColor(id: String?): Int = widget(id).readColor("actionIconColor")
    @JvmStatic fun getGbsettingsWidgetsActioniconSelectedcolor(id: String?): Int = widget(id).readColor("actionIconSelectedColor")
    @JvmStatic fun getGbsettingsWidgetsToolbarBackgroundcolor(id: String?): Int = widget(id).readColor("toolbarBackgroundColor")
    @JvmStatic fun getGbsettingsWidgetsToolbarIconsNormalcolor(id: String?): Int = widget(id).readColor("toolbarIconsNormalColor")
    @JvmStatic fun getGbsettingsWidgetsToolbarIconsSelectedcolor(id: String?): Int = widget(id).readColor("toolbarIconsSelectedColor")
    @JvmStatic fun getGbsettingsWidgetsDatebulletIconcolor(id: String?): Int = widget(id).readColor("dateBulletIconColor")
    /**
     * Also the colour of every navigation element icon built by getGbsettingsWidgetsElements.
     */
    @JvmStatic fun getGbsettingsWidgetsIconColor(id: String?): Int = widget(id).readColor("iconColor")
    @JvmStatic fun getGbsettingsWidgetsPlayColor(id: String?): Int = widget(id).readColor("playColor")
    /** Fixed banner height (dp), 0 = natural height. */
    @JvmStatic fun getGbsettingsWidgetsHeight(id: String?): Int = widget(id).readInt("height")
    /**
     * 1f is passed as the fallback for both opacities, as for the pager background opacity at the
     * end of the file.
     */
    @JvmStatic fun getGbsettingsWidgetsCellbackgroundopacity(id: String?): Float = widget(id).readFloat("cellBackgroundOpacity", 1f)
    @JvmStatic fun getGbsettingsWidgetsWidgetbackgroundopacity(id: String?): Float = widget(id).readFloat("widgetBackgroundOpacity", 1f)

    // Texts
    @JvmStatic fun getGbsettingsWidgetsInfoContentType(id: String?): String = widget(id).readString("infoContentType")
    @JvmStatic fun getGbsettingsWidgetsTextcontenttype(id: String?): String = widget(id).readString("textContentType")
    @JvmStatic fun getGbsettingsWidgetsInfostopTemplate(id: String?): String = widget(id).readString("infosTopTemplate")
    @JvmStatic fun getGbsettingsWidgetsInfosbottomTemplate(id: String?): String = widget(id).readString("infosBottomTemplate")
    @JvmStatic fun getGbsettingsWidgetsInfosbottom2Template(id: String?): String = widget(id).readString("infosBottom2Template")

    // Fonts
    @JvmStatic fun getGbsettingsWidgetsHeaderTitlefont(id: String?) = widget(id).readFont("headerTitleFont")
    /**
     * Return types come from readFont and are left to inference, as for the backgrounds, borders,
     * shapes, shadows and enums below.
     */
    @JvmStatic fun getGbsettingsWidgetsTitlefont(id: String?) = widget(id).readFont("titleFont")
    @JvmStatic fun getGbsettingsWidgetsSubtitlefont(id: String?) = widget(id).readFont("subtitleFont")
    @JvmStatic fun getGbsettingsWidgetsTextfont(id: String?) = widget(id).readFont("textFont")
    @JvmStatic fun getGbsettingsWidgetsInfosfont(id: String?) = widget(id).readFont("infosFont")
    @JvmStatic fun getGbsettingsWidgetsAuthorfont(id: String?) = widget(id).readFont("authorFont")
    @JvmStatic fun getGbsettingsWidgetsDatebulletMainfont(id: String?) = widget(id).readFont("dateBulletMainFont")
    @JvmStatic fun getGbsettingsWidgetsDatebulletSecondaryfont(id: String?) = widget(id).readFont("dateBulletSecondaryFont")

    // Backgrounds, borders, paddings, margins
    @JvmStatic fun getGbsettingsWidgetsHeaderBackground(id: String?) = widget(id).readBackground("headerBackground")
    /**
     * The widget-level background; cellBackground and headerBackground are separate keys, and each
     * getter here reads only its own key.
     */
    @JvmStatic fun getGbsettingsWidgetsBackground(id: String?) = widget(id).readBackground("background")
    @JvmStatic fun getGbsettingsWidgetsCellBackground(id: String?) = widget(id).readBackground("cellBackground")
    @JvmStatic fun getGbsettingsWidgetsDatebulletBackground(id: String?) = widget(id).readBackground("dateBulletBackground")
    @JvmStatic fun getGbsettingsWidgetsThumbBackground(id: String?) = widget(id).readBackground("thumbBackground")
    @JvmStatic fun getGbsettingsWidgetsWidgetBackgroundcolorgradient(id: String?) = widget(id).readGradient("widgetBackgroundColorGradient")
    @JvmStatic fun getGbsettingsWidgetsBorder(id: String?) = widget(id).readBorder("border")
    @JvmStatic fun getGbsettingsWidgetsCellBorder(id: String?) = widget(id).readBorder("cellBorder")
    /**
     * The inPx flag is forwarded unchanged to readPadding, and to readMargin below; no unit
     * conversion happens in this object.
     */
    @JvmStatic fun getGbsettingsWidgetsPadding(id: String?, inPx: Boolean) = widget(id).readPadding("padding", inPx)
    @JvmStatic fun getGbsettingsWidgetsMargin(id: String?, inPx: Boolean) = widget(id).readMargin("margin", inPx)

    // Shapes and shadows ("shape" and "shadow" are the widget-wide, legacy ones)
    @JvmStatic fun getGbsettingsWidgetsShapeWithLegacyFallback(id: String?) = widget(id).readShape("shape")
    /**
     * The cell and cell-thumbnail shapes pass "shape", the widget-wide legacy key, as their second
     * key. WidgetCommonBaseUIParameters takes its mThumbShape from the thumbnail getter.
     */
    @JvmStatic fun getGbsettingsWidgetsCellShapeWithLegacyFallback(id: String?) = widget(id).readShape("cellShape", "shape")
    @JvmStatic fun getGbsettingsWidgetsCellThumbnailShapeWithLegacyFallback(id: String?) = widget(id).readShape("cellThumbnailShape", "shape")
    /**
     * Reverses the order of the cell getter: "shape" first, then "cellShape".
     */
    @JvmStatic fun getGbsettingsWidgetsShapeWithFallback(id: String?) = widget(id).readShape("shape", "cellShape")
    @JvmStatic fun getGbsettingsWidgetsDatebulletShape(id: String?) = widget(id).readShape("dateBulletShape")
    /**
     * Shadows follow the same two-key pattern as shapes: the cell and thumbnail getters name
     * "shadow" second, and the WithFallback getter reads "shadow" before "cellShadow".
     */
    @JvmStatic fun getGbsettingsWidgetsShadowWithLegacyFallback(id: String?) = widget(id).readShadow("shadow")
    @JvmStatic fun getGbsettingsWidgetsCellShadowWithLegacyFallback(id: String?) = widget(id).readShadow("cellShadow", "shadow")
    @JvmStatic fun getGbsettingsWidgetsCellThumbnailShadowWithLegacyFallback(id: String?) = widget(id).readShadow("cellThumbnailShadow", "shadow")
    @JvmStatic fun getGbsettingsWidgetsShadowWithFallback(id: String?) = widget(id).readShadow("shadow", "cellShadow")

    // Enums
    @JvmStatic fun getGbsettingsWidgetsThumbFormat(id: String?) = widget(id).readEnum("thumbFormat", ThumbFormat.SQUARE)
    /**
     * A second spelling of the getter above; it delegates, so both give the same value and the
     * same SQUARE fallback.
     */
    @JvmStatic fun getGbsettingsWidgetsThumbformat(id: String?) = getGbsettingsWidgetsThumbFormat(id)
    /** The widget's thumbnail position (a "Sections"-named getter the widget helpers call). */
    @JvmStatic fun getGbsettingsSectionsThumbposition(id: String?) = widget(id).readEnum("thumbPosition", ThumbPosition.LEFT)
    /**
     * The fallbacks passed here are NONE for the separator, LEFT for alignment and DATE for the
     * date bullet.
     */
    @JvmStatic fun getGbsettingsWidgetsSeparatortype(id: String?) = widget(id).readEnum("separatorType", SeparatorType.NONE)
    @JvmStatic fun getGbsettingsWidgetsHorizontalalign(id: String?) = widget(id).readEnum("horizontalAlign", HorizontalAlign.LEFT)
    @JvmStatic fun getGbsettingsWidgetsDatebulletDisplay(id: String?) = widget(id).readEnum("dateBulletDisplay", BulletDisplayType.DATE)
}

// The banner carousel's pager and auto-scroll values; WidgetBannerUniversalCell (same package) calls
// them unqualified. The duration is in seconds.
fun getGbsettingsWidgetsPagerOnColor(id: String?): Int = Settings.widget(id).readColor("pagerOnColor")
/**
 * These top-level functions call Settings.widget directly because the object's widget helper is
 * private.
 */
fun getGbsettingsWidgetsPagerBackgroundColor(id: String?): Int = Settings.widget(id).readColor("pagerBackgroundColor")
fun getGbsettingsWidgetsPagerBackgroundOpacity(id: String?): Float = Settings.widget(id).readFloat("pagerBackgroundOpacity", 1f)
/**
 * No fallback is passed. GBWidgetBannerItem.Builder authorises auto-scroll on every banner it
 * builds.
 */
fun getGbsettingsWidgetsAutoscrollEnabled(id: String?): Boolean = Settings.widget(id).readBool("autoscrollEnabled")
/**
 * Returned as stored, with no fallback and no conversion: 4 means 4 seconds, which a millisecond
 * timer would need as 4000.
 */
fun getGbsettingsWidgetsAutoscrollDuration(id: String?): Int = Settings.widget(id).readInt("autoscrollDuration")
