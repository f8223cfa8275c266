/*
 * Fills a UniversalUIParameters object with the display settings of a section list, all read from
 * Settings under one id. The single override writes every value straight onto the object it is
 * given, so it changes that object in place and returns nothing. The reads cover margins, colours,
 * dividers, shapes, shadows and borders for the list, its cells and their thumbnails, then text,
 * font, thumbnail, column and comment options. The result depends only on what Settings holds for
 * that id when the method runs.
 */
package com.obvizo.v2.core.common.cell_parameters.helpers

import com.obvizo.v2.core.common.cell_parameters.UniversalUIParameters
import com.obvizo.v2.core.common.utils.ui.SettingsRulesUtils
import com.obvizo.v2.core.common.utils.ui.px
import com.obvizo.v2.data.Settings

class UniversalSectionUIParametersHelper : AbsUniversalUIParametersBaseHelper {

    /**
     * Only forwards the id to the base helper and adds no state of its own.
     */
    constructor(id: String) : super(id)

    /**
     * Inside with, each bare name is a member of uiParameters, so every assignment lands on the
     * caller's object rather than on this helper. Running the method again on the same object
     * overwrites each of these members with fresh reads.
     */
    override fun initUIParameters(id: String, uiParameters: UniversalUIParameters) : Unit = with (uiParameters) {
        mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(id, true)
        mMarginTop = Settings.getGbsettingsSectionsMarginTop(id, true)
        mMarginRight = Settings.getGbsettingsSectionsMarginRight(id, true)
        mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(id, true)
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(id)
        mBackground = Settings.getGbsettingsSectionsListBackground(id)
        mContentBackground = Settings.getGbsettingsSectionsListCellBackground(id)
        mDividerColor = Settings.getGbsettingsSectionsListSeparatorColor(id)
        mDividerType = Settings.getGbsettingsSectionsSeparatortype(id)
        mRootShape = Settings.getGbsettingsSectionsListShapeWithLegacyFallback(id)
        mContentShape = Settings.getGbsettingsSectionsListCellShapeWithLegacyFallback(id)
        mThumbnailShape = Settings.getGbsettingsSectionsListCellThumbnailShapeWithLegacyFallback(id)
        mBackgroundShape = Settings.getGbsettingsSectionsShape(id)
        mShadow = Settings.getGbsettingsSectionsListShadow(id)
        // mShadow and mRootShadow both describe the list shadow but come from separate getters, so
        // the two can hold different values.
        mRootShadow = Settings.getGbsettingsSectionsListShadowWithLegacyFallback(id)
        mContentShadow = Settings.getGbsettingsSectionsListCellShadowWithLegacyFallback(id)
        mThumbnailShadow = Settings.getGbsettingsSectionsListCellThumbnailShadowWithLegacyFallback(id)
        // An explicit on/off flag wins; otherwise the effect is on when its shadow/shape node is defined
        shadowOnRoot = if (Settings.getGbsettingsSectionsListShadowonlistNode(id) != null) Settings.getGbsettingsSectionsListShadowonlist(id) else Settings.getGbsettingsSectionsListShadowNode(id) != null
        // Cells and thumbnails follow the same rule as the root. For example, with no on-cell flag
        // node but a cell shadow node present, shadowOnContent becomes true.
        shadowOnContent = if (Settings.getGbsettingsSectionsListShadowoncellNode(id) != null) Settings.getGbsettingsSectionsListShadowoncell(id) else Settings.getGbsettingsSectionsListCellShadowNode(id) != null
        shadowOnThumbnail = if (Settings.getGbsettingsSectionsListShadowonthumbnailNode(id) != null) Settings.getGbsettingsSectionsListShadowonthumbnail(id) else Settings.getGbsettingsSectionsListCellThumbnailShadowNode(id) != null
        shapeOnRoot = if (Settings.getGbsettingsSectionsListShapeonlistNode(id) != null) Settings.getGbsettingsSectionsListShapeonlist(id) else Settings.getGbsettingsSectionsListShapeNode(id) != null
        shapeOnContent = if (Settings.getGbsettingsSectionsListShapeoncellNode(id) != null) Settings.getGbsettingsSectionsListShapeoncell(id) else Settings.getGbsettingsSectionsListCellShapeNode(id) != null
        shapeOnThumbnail = if (Settings.getGbsettingsSectionsListShapeonthumbnailNode(id) != null) Settings.getGbsettingsSectionsListShapeonthumbnail(id) else Settings.getGbsettingsSectionsListCellThumbnailShapeNode(id) != null
        contentPadding = Settings.getGbsettingsSectionsListCellPadding(id).px
        contentSpacing = Settings.getGbsettingsSectionsListCellSpacing(id).px
        contentBorder = Settings.getGbsettingsSectionsListCellBorder(id)
        rootBorder = Settings.getGbsettingsSectionsListBorder(id)

        mShowInfos = Settings.getGbsettingsSectionsShowinfos(id)
        mInfosContentType = Settings.getGbsettingsSectionsInfoscontenttype(id, "")
        mShowSummary = Settings.getGbsettingsSectionsShowsummary(id)
        mShowThumb = Settings.getGbsettingsSectionsShowthumb(id)

        mTitleFont = Settings.getGbsettingsSectionsTitlefont(id)
        mSubtitleFont = Settings.getGbsettingsSectionsSubtitlefont(id)
        mTextFont = Settings.getGbsettingsSectionsTextfont(id)

        mThumbFormat = Settings.getGbsettingsSectionsThumbFormat(id)
        mThumbPosition = Settings.getGbsettingsSectionsThumbposition(id)
        mCesureOffset = Settings.getGbsettingsSectionsCesuresummary(id)

        mDefaultThumbColor = Settings.getGbsettingsSectionsDefaultThumbColor(id)
        // The default thumbnail bitmap is built eagerly from the thumb background setting on every
        // call, even when thumbnails are hidden.
        mDefaultBitmap = SettingsRulesUtils.generateDefaultThumb(Settings.getGbsettingsSectionsThumbBackground(id))
        mNbColumns = Settings.getGbsettingsSectionsListNbcolumns(id)

        rootPadding = Settings.getGbsettingsSectionsListPadding(id, true)
        rootSpacing = Settings.getGbsettingsSectionsListSpacing(id).px
        mThumbnailPaddingEnabled = Settings.getGbsettingsSectionsListThumbnailpaddingenabled(id)

        // Comment settings for Disqus are copied as returned, with no check here that the short
        // name fits the enabled flag.
        mDisqusEnabled = Settings.getGbsettingsSectionsDisqusenabled(id)
        mDisqusShortName = Settings.getGbsettingsSectionsDisqusshortname(id)
    }

}
