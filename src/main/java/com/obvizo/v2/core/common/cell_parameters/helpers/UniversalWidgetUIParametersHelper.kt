/*
 * Fills a UniversalUIParameters object with one widget's display settings, read from
 * WidgetsSettings under the object's own mId. The single override copies flags, fonts, thumbnail
 * options, shapes, shadows, margins, paddings, borders and column count onto the object, and turns
 * some sizes into pixels with getPx. Comment settings (Disqus) come instead from Settings under
 * parentSectionId, so the widget takes them from its parent section. One step depends on order:
 * the shape-interpretation flag is computed only after the margins have been copied.
 */
package com.obvizo.v2.core.common.cell_parameters.helpers

import com.obvizo.v2.core.common.cell_parameters.UniversalUIParameters
import com.obvizo.v2.core.common.utils.ui.SettingsRulesUtils
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.widgets.WidgetsSettings
import com.obvizo.v2.data.Settings

open class UniversalWidgetUIParametersHelper(
    id: String,
    val parentSectionId: String
) : AbsUniversalUIParametersBaseHelper(id) {

    override fun initUIParameters(
        id: String,
        uiParameters: UniversalUIParameters
    ) {
        uiParameters.mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(uiParameters.mId)
        uiParameters.mShowThumb = WidgetsSettings.getGbsettingsWidgetsShowthumb(uiParameters.mId)
        uiParameters.mContentBackground = WidgetsSettings.getGbsettingsWidgetsCellBackground(uiParameters.mId)
        uiParameters.mTitleFont = WidgetsSettings.getGbsettingsWidgetsTitlefont(uiParameters.mId)
        uiParameters.mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsSubtitlefont(uiParameters.mId)
        uiParameters.mTextsFont = WidgetsSettings.getGbsettingsWidgetsTextfont(uiParameters.mId)
        // mTextFont gets the same value just read into mTextsFont, so both fields carry one font.
        uiParameters.mTextFont = uiParameters.mTextsFont
        uiParameters.mThumbFormat = WidgetsSettings.getGbsettingsWidgetsThumbFormat(uiParameters.mId)
        uiParameters.mThumbPosition = WidgetsSettings.getGbsettingsSectionsThumbposition(uiParameters.mId)
        uiParameters.mCesureOffset = WidgetsSettings.getGbsettingsWidgetsCesuresummary(uiParameters.mId)
        uiParameters.mDividerType = WidgetsSettings.getGbsettingsWidgetsSeparatortype(uiParameters.mId)
        uiParameters.mDividerColor = WidgetsSettings.getGbsettingsWidgetsSeparatorcolor(uiParameters.mId)
        uiParameters.mBackground = WidgetsSettings.getGbsettingsWidgetsBackground(uiParameters.mId)
        uiParameters.mIsRtl = WidgetsSettings.getGbsettingsWidgetsIsrtl(uiParameters.mId)
        uiParameters.mInfosContentType = WidgetsSettings.getGbsettingsWidgetsInfoContentType(uiParameters.mId)
        uiParameters.mTextContentType = WidgetsSettings.getGbsettingsWidgetsTextcontenttype(uiParameters.mId)
        uiParameters.mOpenExternal = WidgetsSettings.getGbsettingsWidgetsOpenExternal(uiParameters.mId)

        // Root, content and thumbnail shapes use the legacy-fallback getters, while
        // mBackgroundShape uses a separate fallback getter; what each one falls back to is decided
        // inside WidgetsSettings.
        uiParameters.mRootShape = WidgetsSettings.getGbsettingsWidgetsShapeWithLegacyFallback(uiParameters.mId)
        uiParameters.mContentShape = WidgetsSettings.getGbsettingsWidgetsCellShapeWithLegacyFallback(uiParameters.mId)
        uiParameters.mThumbnailShape = WidgetsSettings.getGbsettingsWidgetsCellThumbnailShapeWithLegacyFallback(uiParameters.mId)
        uiParameters.mBackgroundShape = WidgetsSettings.getGbsettingsWidgetsShapeWithFallback(uiParameters.mId)

        uiParameters.mRootShadow = WidgetsSettings.getGbsettingsWidgetsShadowWithLegacyFallback(uiParameters.mId)
        uiParameters.mContentShadow = WidgetsSettings.getGbsettingsWidgetsCellShadowWithLegacyFallback(uiParameters.mId)
        uiParameters.mThumbnailShadow = WidgetsSettings.getGbsettingsWidgetsCellThumbnailShadowWithLegacyFallback(uiParameters.mId)
        uiParameters.mShadow = WidgetsSettings.getGbsettingsWidgetsShadowWithFallback(uiParameters.mId)

        // A single margin lookup supplies all four sides, so they always come from the same
        // settings result.
        WidgetsSettings.getGbsettingsWidgetsMargin(uiParameters.mId, true).let {
            uiParameters.mMarginLeft = it.marginLeft
            uiParameters.mMarginTop = it.marginTop
            uiParameters.mMarginRight = it.marginRight
            uiParameters.mMarginBottom = it.marginBottom
        }
        // This runs after the margin copy, so hasHorizontalMargins is called once this widget's
        // margins are already in place.
        uiParameters.mShouldInterpretShape = uiParameters.hasHorizontalMargins()

        // An explicit "on" flag wins; otherwise the effect is on when its settings node exists
        uiParameters.shadowOnRoot = WidgetsSettings.getGbsettingsWidgetsShadowOnWidgetNode(uiParameters.mId)?.let { WidgetsSettings.getGbsettingsWidgetsShadowOnWidget(uiParameters.mId) } ?: kotlin.run{ WidgetsSettings.getGbsettingsWidgetsShadowNode(uiParameters.mId) != null }
        // Same rule as the root flag: if the cell "on" node exists, its value is used even when it
        // is false; if it is missing, shadowOnContent is true only when a cell shadow node exists.
        uiParameters.shadowOnContent = WidgetsSettings.getGbsettingsWidgetsShadowOnCellNode(uiParameters.mId)?.let { WidgetsSettings.getGbsettingsWidgetsShadowOnCell(uiParameters.mId) } ?: kotlin.run{ WidgetsSettings.getGbsettingsWidgetsCellShadowNode(uiParameters.mId) != null }
        uiParameters.shadowOnThumbnail = WidgetsSettings.getGbsettingsWidgetsShadowOnThumbnailNode(uiParameters.mId)?.let { WidgetsSettings.getGbsettingsWidgetsShadowOnThumbnail(uiParameters.mId) } ?: kotlin.run{ WidgetsSettings.getGbsettingsWidgetsCellThumbnailShadowNode(uiParameters.mId) != null }

        // Shape flags follow the same pattern as the shadow flags. For example, with no
        // ShapeOnWidget node but a widget shape node present, shapeOnRoot becomes true.
        uiParameters.shapeOnRoot = WidgetsSettings.getGbsettingsWidgetsShapeOnWidgetNode(uiParameters.mId)?.let { WidgetsSettings.getGbsettingsWidgetsShapeOnWidget(uiParameters.mId) } ?: kotlin.run{ WidgetsSettings.getGbsettingsWidgetsShapeNode(uiParameters.mId) != null }
        uiParameters.shapeOnContent = WidgetsSettings.getGbsettingsWidgetsShapeOnCellNode(uiParameters.mId)?.let { WidgetsSettings.getGbsettingsWidgetsShapeOnCell(uiParameters.mId) } ?: kotlin.run{ WidgetsSettings.getGbsettingsWidgetsCellShapeNode(uiParameters.mId) != null }
        uiParameters.shapeOnThumbnail = WidgetsSettings.getGbsettingsWidgetsShapeonthumbnailNode(uiParameters.mId)?.let { WidgetsSettings.getGbsettingsWidgetsShapeonthumbnail(uiParameters.mId) } ?: kotlin.run{ WidgetsSettings.getGbsettingsWidgetsCellThumbnailShapeNode(uiParameters.mId) != null }

        // Cell padding and cell spacing are passed through getPx before they are stored.
        uiParameters.contentPadding = getPx(WidgetsSettings.getGbsettingsWidgetsCellPadding(uiParameters.mId))
        uiParameters.contentSpacing = getPx(WidgetsSettings.getGbsettingsWidgetsCellSpacing(uiParameters.mId))
        // Root padding is stored exactly as the getter returns it, with no getPx call.
        uiParameters.rootPadding = WidgetsSettings.getGbsettingsWidgetsPadding(uiParameters.mId, true)
        uiParameters.rootBorder = WidgetsSettings.getGbsettingsWidgetsBorder(uiParameters.mId)
        uiParameters.contentBorder = WidgetsSettings.getGbsettingsWidgetsCellBorder(uiParameters.mId)
        // The default thumbnail bitmap is built once here from the widget's thumb background
        // setting.
        uiParameters.mDefaultBitmap = SettingsRulesUtils.generateDefaultThumb(WidgetsSettings.getGbsettingsWidgetsThumbBackground(uiParameters.mId))
        // rootSpacing uses the Cellspacing getter, which is a different getter from the
        // CellSpacing one used for contentSpacing above.
        uiParameters.rootSpacing = getPx(WidgetsSettings.getGbsettingsWidgetsCellspacing(uiParameters.mId))
        uiParameters.mNbColumns = WidgetsSettings.getGbsettingsWidgetsNbcolumns(uiParameters.mId)
        uiParameters.mThumbnailPaddingEnabled = WidgetsSettings.getGbsettingsWidgetsThumbnailpaddingenabled(uiParameters.mId)

        // Both Disqus values are section-level settings keyed by parentSectionId rather than by
        // the widget's mId.
        uiParameters.mDisqusEnabled = Settings.getGbsettingsSectionsDisqusenabled(parentSectionId)
        uiParameters.mDisqusShortName = Settings.getGbsettingsSectionsDisqusshortname(parentSectionId)
    }

}
