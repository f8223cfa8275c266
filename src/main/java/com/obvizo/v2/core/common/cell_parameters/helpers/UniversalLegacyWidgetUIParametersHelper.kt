/*
 * Fills a UniversalUIParameters object for a legacy widget by reading each display setting from
 * WidgetsSettings. Each lookup is keyed by the object's own mId. Its single method writes the
 * fields in groups: first the cell content (infos, thumbnail, fonts, dividers, backgrounds, text
 * direction, link behaviour), then the shapes, shadows, margins, paddings, spacings and borders of
 * the root, content and thumbnail layers, and last a default thumbnail bitmap. The only setting
 * not looked up by id is the gutter, which comes from the global Settings. mShouldInterpretShape
 * is derived from the margins, so it must be set after them.
 */
package com.obvizo.v2.core.common.cell_parameters.helpers

import com.obvizo.v2.core.common.cell_parameters.UniversalUIParameters
import com.obvizo.v2.core.common.utils.ui.SettingsRulesUtils
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.data.models.settings.GBSettingsBackground
import com.obvizo.v2.core.widgets.WidgetsSettings
import com.obvizo.v2.data.Settings

class UniversalLegacyWidgetUIParametersHelper(id: String, parentSectionId: String) :
    UniversalWidgetUIParametersHelper(id, parentSectionId) {

    /**
     * Overwrites the fields of the given uiParameters in place and returns nothing, so the caller
     * must set mId before calling.
     */
    override fun initUIParameters(id: String, uiParameters: UniversalUIParameters) {
        // CellsUI
        //--------

        uiParameters.mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(uiParameters.mId)
        uiParameters.mShowThumb = WidgetsSettings.getGbsettingsWidgetsShowthumb(uiParameters.mId)

        // A new GBSettingsBackground is built on each call, so no background object is shared
        // between parameter sets. The cell background gets only colour and opacity.
        uiParameters.mContentBackground = GBSettingsBackground().apply {
            color = WidgetsSettings.getGbsettingsWidgetsCellbackgroundcolor(uiParameters.mId)
            opacity = WidgetsSettings.getGbsettingsWidgetsCellbackgroundopacity(uiParameters.mId)
        }

        uiParameters.mTitleFont =
            WidgetsSettings.getGbsettingsWidgetsTitlefont(uiParameters.mId)
        uiParameters.mSubtitleFont =
            WidgetsSettings.getGbsettingsWidgetsSubtitlefont(uiParameters.mId)
        uiParameters.mTextsFont =
            WidgetsSettings.getGbsettingsWidgetsTextfont(uiParameters.mId)
        // mTextFont and mTextsFont end up holding the same value.
        uiParameters.mTextFont = uiParameters.mTextsFont
        uiParameters.mThumbFormat =
            WidgetsSettings.getGbsettingsWidgetsThumbformat(uiParameters.mId)
        uiParameters.mThumbPosition =
            WidgetsSettings.getGbsettingsSectionsThumbposition(uiParameters.mId)

        uiParameters.mCesureOffset =
            WidgetsSettings.getGbsettingsWidgetsCesuresummary(uiParameters.mId)

        uiParameters.mDividerType =
            WidgetsSettings.getGbsettingsWidgetsSeparatortype(uiParameters.mId)
        uiParameters.mDividerColor =
            WidgetsSettings.getGbsettingsWidgetsSeparatorcolor(uiParameters.mId)

        // Unlike the cell background, the widget background also carries a gradient.
        uiParameters.mBackground = GBSettingsBackground().apply {
            color = WidgetsSettings.getGbsettingsWidgetsWidgetbackgroundcolor(uiParameters.mId)
            opacity = WidgetsSettings.getGbsettingsWidgetsWidgetbackgroundopacity(uiParameters.mId)
            gradient =
                WidgetsSettings.getGbsettingsWidgetsWidgetBackgroundcolorgradient(uiParameters.mId)
        }
        uiParameters.mIsRtl = WidgetsSettings.getGbsettingsWidgetsIsrtl(uiParameters.mId)

        uiParameters.mInfosContentType =
            WidgetsSettings.getGbsettingsWidgetsInfoContentType(uiParameters.mId)

        uiParameters.mTextContentType =
            WidgetsSettings.getGbsettingsWidgetsTextcontenttype(uiParameters.mId)

        uiParameters.mOpenExternal = WidgetsSettings.getGbsettingsWidgetsOpenExternal(uiParameters.mId)


        // ShapeUI
        //--------

        uiParameters.mRootShape = WidgetsSettings.getGbsettingsWidgetsShapeWithLegacyFallback(uiParameters.mId)
        uiParameters.mContentShape = WidgetsSettings.getGbsettingsWidgetsCellShapeWithLegacyFallback(uiParameters.mId)
        uiParameters.mThumbnailShape = WidgetsSettings.getGbsettingsWidgetsCellThumbnailShapeWithLegacyFallback(uiParameters.mId)
        // The root, content and thumbnail layers use the legacy-fallback getters. The background
        // shape and mShadow use the plain fallback getters.
        uiParameters.mBackgroundShape = WidgetsSettings.getGbsettingsWidgetsShapeWithFallback(uiParameters.mId)

        uiParameters.mRootShadow = WidgetsSettings.getGbsettingsWidgetsShadowWithLegacyFallback(uiParameters.mId)
        uiParameters.mContentShadow = WidgetsSettings.getGbsettingsWidgetsCellShadowWithLegacyFallback(uiParameters.mId)
        uiParameters.mThumbnailShadow = WidgetsSettings.getGbsettingsWidgetsCellThumbnailShadowWithLegacyFallback(uiParameters.mId)
        uiParameters.mShadow = WidgetsSettings.getGbsettingsWidgetsShadowWithFallback(uiParameters.mId)

        WidgetsSettings.getGbsettingsWidgetsMargin(uiParameters.mId, true).run {
            uiParameters.mMarginLeft = marginLeft
            uiParameters.mMarginTop = marginTop
            uiParameters.mMarginRight = marginRight
            uiParameters.mMarginBottom = marginBottom
        }
        // This reads the margins assigned just above, so it has to stay after the margin block.
        // Moving it earlier would base the flag on stale or default margins.
        uiParameters.mShouldInterpretShape = uiParameters.hasHorizontalMargins()

        // These flags choose which of the three layers draws the shadows and shapes read above.
        uiParameters.shadowOnRoot = WidgetsSettings.getGbsettingsWidgetsShadowOnWidget(uiParameters.mId)
        uiParameters.shadowOnContent = WidgetsSettings.getGbsettingsWidgetsShadowOnCell(uiParameters.mId)
        uiParameters.shadowOnThumbnail = WidgetsSettings.getGbsettingsWidgetsShadowOnThumbnail(uiParameters.mId)

        uiParameters.shapeOnRoot = WidgetsSettings.getGbsettingsWidgetsShapeOnWidget(uiParameters.mId)
        uiParameters.shapeOnContent = WidgetsSettings.getGbsettingsWidgetsShapeOnCell(uiParameters.mId)
        uiParameters.shapeOnThumbnail = WidgetsSettings.getGbsettingsWidgetsShapeonthumbnail(uiParameters.mId)

        // The cell padding and cell spacing are passed through getPx before they are stored, while
        // rootPadding further down is stored as returned.
        uiParameters.contentPadding = WidgetsSettings.getGbsettingsWidgetsCellPadding(uiParameters.mId).getPx()

        uiParameters.rootSpacing =
            WidgetsSettings.getGbsettingsWidgetsCellspacing(uiParameters.mId).getPx()
        // The content spacing is the global gutter, so every widget gets the same value whatever
        // its mId.
        uiParameters.contentSpacing = Settings.getGbsettingsGutter().getPx()

        uiParameters.rootPadding = WidgetsSettings.getGbsettingsWidgetsPadding(uiParameters.mId, true)
        uiParameters.rootBorder = WidgetsSettings.getGbsettingsWidgetsBorder(uiParameters.mId)
        uiParameters.contentBorder = WidgetsSettings.getGbsettingsWidgetsCellBorder(uiParameters.mId)

        // The fallback thumbnail bitmap is generated from the widget's thumb-background setting,
        // so changing that setting changes the image used when no thumbnail is available.
        uiParameters.mDefaultBitmap =
            SettingsRulesUtils.generateDefaultThumb(
                WidgetsSettings.getGbsettingsWidgetsThumbBackground(
                    uiParameters.mId
                )
            )
    }
}
