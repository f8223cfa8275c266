/*
 * Builds and configures a list cell that shows a thumbnail, a title, info lines, an author row
 * with a toolbar and optional overlay badges. Construction inflates the layout into cellContent
 * and binds the child views. EnrichedMetaCellUIParameters reads display options once from section
 * or widget settings. initUI turns those options and the EnrichedMetaMapping fonts into
 * visibility, fonts and margins. The play, bookmark, duration and distance badges are pinned to
 * whichever thumbnail is visible through ConstraintSet edits on cellContent, so the thumbnail
 * choice must be settled before they are initialised.
 */
package com.obvizo.v2.core.meta.enriched

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP

import com.obvizo.v2.R
import com.obvizo.v2.core.common.cell_parameters.sectionId
import com.obvizo.v2.core.common.cell_parameters.UniversalUIParameters
import com.obvizo.v2.core.common.cell_parameters.helpers.AbsUniversalUIParametersBaseHelper
import com.obvizo.v2.core.common.cell_parameters.helpers.UniversalSectionUIParametersHelper
import com.obvizo.v2.core.common.cell_parameters.helpers.UniversalWidgetUIParametersHelper
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.utils.ui.setEndMargin
import com.obvizo.v2.core.common.utils.ui.setGoneMarginTop
import com.obvizo.v2.core.common.utils.ui.setStartMargin
import com.obvizo.v2.core.common.utils.ui.setTopMargin
import com.obvizo.v2.core.common.viewgroups.GBConstraintLayout
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.ItemTitleView
import com.obvizo.v2.core.common.views.background.data.GBBackgroundShapeInfo
import com.obvizo.v2.core.common.views.cells.elements.AddressElementView
import com.obvizo.v2.core.common.views.cells.elements.BookmarkElementView
import com.obvizo.v2.core.common.views.cells.elements.DistanceElementView
import com.obvizo.v2.core.common.views.cells.elements.DurationElementView
import com.obvizo.v2.core.common.views.cells.elements.PlayElementView
import com.obvizo.v2.core.common.views.cells.universal.UniversalCell
import com.obvizo.v2.core.common.views.grenadine.toolbars.CommonGrenadineListToolbar
import com.obvizo.v2.core.data.models.settings.GBSettingsBackground
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.core.widgets.WidgetsSettings
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants.ThumbFormat
import com.obvizo.v2.data.SettingsConstants.ThumbPosition

/**
 * Views are bound by the property initializers below rather than in findViews. Everything the cell
 * shows is driven by the parameters passed to initUI.
 */
class EnrichedMetaCell(context: Context) : UniversalCell<EnrichedMetaCell.EnrichedMetaCellUIParameters>(context) {

    /**
     * This block must stay above the view properties. Kotlin runs initializers in declaration
     * order, so the layout is inflated into cellContent before the findViewById calls below;
     * otherwise they would find nothing for their non-null types. The cell fills its parent's
     * width and wraps its content height.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.enriched_meta_cell, cellContent, true)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * There are two thumbnail slots. When thumbnails are shown, initUI makes at most one of them
     * visible, and getVisibleThumb picks between them by position.
     */
    val mThumbLeft: GBImageView = findViewById(R.id.enriched_meta_left_thumb)
    val mThumbRight: GBImageView = findViewById(R.id.enriched_meta_right_thumb)
    val mTitleView: ItemTitleView = findViewById(R.id.enriched_meta_title)
    val mInfoTop: GBTextView = findViewById(R.id.enriched_meta_infosTop)
    val mInfoBottom: GBTextView = findViewById(R.id.enriched_meta_infosBottom)
    val mAvatarView: AuthorDefaultAvatarView = findViewById(R.id.enriched_meta_author_avatar)
    val mAuthorNameAndInfosBottom2: GBTextView = findViewById(R.id.enriched_meta_author_name_and_infosBottom2)
    val mToolbar: CommonGrenadineListToolbar = findViewById(R.id.enriched_meta_toolbar)
    val mAddressView: AddressElementView = findViewById(R.id.enriched_meta_address)

    /**
     * These are overlay badges. Each is positioned over the visible thumbnail by its init method
     * further down.
     */
    val mPlayView: PlayElementView = findViewById(R.id.enriched_meta_play_button)
    val mBookmarkView: BookmarkElementView = findViewById(R.id.enriched_meta_bookmark_view)
    val mDurationView: DurationElementView = findViewById(R.id.enriched_meta_duration_view)
    val mDistanceView: DistanceElementView = findViewById(R.id.enriched_meta_distance_view)


    /**
     * Left empty because every view is already bound by the property initializers above.
     */
    override fun findViews() {}

    /**
     * Runs super.initUI first. The thumb and badge helpers called later read the cell's
     * uiParameters property rather than this argument, so they assume it already holds these
     * parameters. Each optional element is initialised only when enabled, but its visibility is
     * set either way. Running this again with different parameters therefore hides elements that
     * were shown before.
     */
    override fun initUI(uiParameters: EnrichedMetaCellUIParameters) {
        super.initUI(uiParameters)
        with(mInfoTop) {
            setIsRtl(uiParameters.mIsRtl)
            setGBSettingsFont(uiParameters.metaCellMapping.getInfoTopFont(uiParameters))
            setStartMargin(uiParameters.contentSpacing)
            setEndMargin(uiParameters.contentSpacing)
        }
        with(mTitleView) {
            setIsRtl(uiParameters.mIsRtl)
            titleView.setGBSettingsFont(uiParameters.metaCellMapping.getTitleFont(uiParameters))
            // The title and the bottom info use half the spacing above them. For example, a
            // contentSpacing of 16 gives 8, and integer division drops an odd remainder.
            setTopMargin(uiParameters.contentSpacing / 2)
            setStartMargin(uiParameters.contentSpacing)
            setEndMargin(uiParameters.contentSpacing)
        }
        with(mInfoBottom) {
            setIsRtl(uiParameters.mIsRtl)
            setGBSettingsFont(uiParameters.metaCellMapping.getInfoBottomFont(uiParameters))
            setTopMargin(uiParameters.contentSpacing / 2)
            setStartMargin(uiParameters.contentSpacing)
            setEndMargin(uiParameters.contentSpacing)
        }
        // When thumbnails are off, neither slot's visibility is touched here. A position other
        // than LEFT or RIGHT hides both slots, yet getVisibleThumb still returns the right slot,
        // which is then sized.
        if (uiParameters.mShowThumb) {
            mThumbLeft.visibility =
                if (uiParameters.mThumbPosition == ThumbPosition.LEFT) View.VISIBLE else View.GONE
            mThumbRight.visibility =
                if (uiParameters.mThumbPosition == ThumbPosition.RIGHT) View.VISIBLE else View.GONE
            // Only the slot returned by getVisibleThumb is resized.
            applyThumbFormat(getVisibleThumb())
        }
        // Without a bottom container, the avatar, the author line and the toolbar are all hidden,
        // whatever the author and toolbar settings say.
        if (uiParameters.hasBottomContainer) {
            with(mAvatarView) {
                // Only a top margin is set here; the avatar's visibility is left as it is.
                if (uiParameters.mAuthorAvatarEnabled && uiParameters.mShowAuthor) {
                    setTopMargin(uiParameters.contentSpacing)
                }
            }
            with(mAuthorNameAndInfosBottom2) {
                setIsRtl(uiParameters.mIsRtl)
                setDisableLineHeightManagement(true)
                // ConstraintLayout uses this top margin only when the view this one is anchored to
                // is GONE.
                setGoneMarginTop(uiParameters.contentSpacing)
                setStartMargin(uiParameters.contentSpacing / 2)
            }
            with(mToolbar) {
                // The toolbar receives the section id, the layout direction and the two action
                // icon colours read from settings.
                initUI(uiParameters.sectionId, uiParameters.mIsRtl, uiParameters.mActionIconColor, uiParameters.mActionIconSelectedColor)
                setGoneMarginTop(uiParameters.contentSpacing)
                visibility = if (uiParameters.mShowToolbar) View.VISIBLE else View.GONE
            }
        } else {
            mAvatarView.visibility = View.GONE
            mAuthorNameAndInfosBottom2.visibility = View.GONE
            mToolbar.visibility = View.GONE
        }
        with(mAddressView) {
            // RTL is set even when the address is hidden. The font passed to initUI may be null,
            // because getAddressFont defaults to null.
            setIsRtl(uiParameters.mIsRtl)
            if (uiParameters.hasAddress) {
                initUI(uiParameters.mIsRtl, uiParameters.metaCellMapping.getAddressFont(uiParameters))
                setTopMargin(uiParameters.contentSpacing)
            }
            visibility = if (uiParameters.hasAddress) View.VISIBLE else View.GONE
        }
        // Each badge init method rewrites cellContent's constraints. They run in the order play,
        // bookmark, distance, duration, and each clone keeps the connections applied by the ones
        // before it.
        with(mPlayView) {
            if (uiParameters.hasPlay) {
                initPlayButton()
            }
            visibility = if (uiParameters.hasPlay) View.VISIBLE else View.GONE
        }
        with(mBookmarkView) {
            if (uiParameters.hasBookmark) {
                initBookmarkButton()
            }
            visibility = if (uiParameters.hasBookmark) View.VISIBLE else View.GONE
        }
        with(mDistanceView) {
            if (uiParameters.hasDistance) {
                initDistanceView()
            }
            visibility = if (uiParameters.hasDistance) View.VISIBLE else View.GONE
        }
        with(mDurationView) {
            if (uiParameters.hasDuration) {
                initDurationView()
            }
            visibility = if (uiParameters.hasDuration) View.VISIBLE else View.GONE
        }
    }

    /**
     * Returns the left slot only for LEFT. Every other position yields the right slot, whether or
     * not any thumbnail is shown.
     */
    fun getVisibleThumb(uiParameters: EnrichedMetaCellUIParameters = this.uiParameters) = if (uiParameters.mThumbPosition == ThumbPosition.LEFT) {
        mThumbLeft
    } else {
        mThumbRight
    }

    /**
     * Clipping treats cellContent as the innermost view and the cell itself as the outermost.
     */
    override fun getDeepestViewForClipping(): GBConstraintLayout = cellContent

    override fun getHighestViewForClipping() = this

    /**
     * Shape and shadow settings are converted to the UI types and applied only to the slot chosen
     * by position; the other slot keeps its current look.
     */
    override fun manageThumbnailShape(shape: GBSettingsShape, shapeInfo: GBBackgroundShapeInfo) {
        getVisibleThumb().manageShape(shape.toGBUIShape(), shapeInfo.toGBUIShapeInfo())
    }

    override fun manageThumbnailShadow(shadow: GBSettingsShadow, shape: GBSettingsShape) {
        getVisibleThumb().manageShadow(shadow.toGBUIShadow(), shape.toGBUIShape())
    }

    // Thumbnail height is a third of the usable screen width; the width follows the configured format
    private fun applyThumbFormat(thumbview: ImageView) {
        with (thumbview.layoutParams) {
            // For a 1080 px screen with 20 px side margins, the height is 1040 × 0.33 = 343.2,
            // truncated to 343.
            height = (UiUtils.getScreenWidth(context) - uiParameters.mMarginLeft - uiParameters.mMarginRight).times(0.33).toInt()
            // With a base height of 343, RATIO_43 gives a width of 343 × 1.33 = 456. GOLDEN_RATIO
            // keeps that width and recomputes the height as 456 / 1.618 = 281, so it ends up
            // shorter than the base height. Any other format is square, 343 × 343.
            when (uiParameters.mThumbFormat) {
                ThumbFormat.RATIO_43 -> {
                    width = (height.times(1.33)).toInt()
                }
                ThumbFormat.GOLDEN_RATIO -> {
                    width = (height.times(1.33)).toInt()
                    height = (width.div(1.618)).toInt()
                }
                else -> {
                    width = height
                }
            }
            // Assigning the params back makes the view request a layout with the new size;
            // mutating them alone does not.
            thumbview.layoutParams = this
        }
    }

    /**
     * Holds the display options for one section or widget, identified by id. The has* flags are
     * fixed by the caller, while the m* values are read once from settings at construction. A
     * settings change therefore needs a new instance.
     */
    class EnrichedMetaCellUIParameters(
        id: String,
        uiParamsHelper: AbsUniversalUIParametersBaseHelper,
        val metaCellMapping: EnrichedMetaMapping,
        val hasBottomContainer: Boolean,
        val hasAddress: Boolean = false,
        val hasBookmark: Boolean = false,
        val hasDuration: Boolean = false,
        val hasDistance: Boolean = false,
        val hasPlay: Boolean = false,
    ) : UniversalUIParameters(id, uiParamsHelper) {

        val mShowInfosTop: Boolean
        val mShowInfosBottom: Boolean
        val mShowInfosBottom2: Boolean
        val mShowToolbar: Boolean
        val mInfosFont: GBSettingsFont
        val mShowAuthor: Boolean
        val mAuthorFont: GBSettingsFont
        val mAuthorAvatarEnabled: Boolean
        val mActionIconColor: Int
        val mActionIconSelectedColor: Int
        val mInfosTopTemplate: String
        val mInfosBottomTemplate: String
        val mInfosBottom2Template: String


        init {
            // None of these when blocks has an else branch. They compile only while the compiler
            // knows these two helper classes as the only subtypes, so a new helper subtype needs a
            // branch in every block. Section helpers read Settings and widget helpers read
            // WidgetsSettings, both keyed by id.
            mShowInfosTop = when (uiParamsHelper) {
                is UniversalSectionUIParametersHelper -> Settings.getGbsettingsSectionsInfostopEnabled(id)
                is UniversalWidgetUIParametersHelper -> WidgetsSettings.getGbsettingsWidgetsInfostopEnabled(id)
            }
            mShowInfosBottom = when (uiParamsHelper) {
                is UniversalSectionUIParametersHelper -> Settings.getGbsettingsSectionsInfosBottomenabled(id)
                is UniversalWidgetUIParametersHelper -> WidgetsSettings.getGbsettingsWidgetsInfosbottomEnabled(id)
            }
            mShowInfosBottom2 = when (uiParamsHelper) {
                is UniversalSectionUIParametersHelper -> Settings.getGbsettingsSectionsInfosBottom2enabled(id)
                is UniversalWidgetUIParametersHelper -> WidgetsSettings.getGbsettingsWidgetsInfosbottom2Enabled(id)
            }
            mShowToolbar = when (uiParamsHelper) {
                is UniversalSectionUIParametersHelper -> Settings.getGbsettingsSectionsShowToolbar(id)
                is UniversalWidgetUIParametersHelper -> WidgetsSettings.getGbsettingsWidgetsShowToolbar(id)
            }
            mInfosFont = when (uiParamsHelper) {
                is UniversalSectionUIParametersHelper -> Settings.getGbsettingsSectionsInfosfont(id)
                is UniversalWidgetUIParametersHelper -> WidgetsSettings.getGbsettingsWidgetsInfosfont(id)
            }
            mShowAuthor = when (uiParamsHelper) {
                is UniversalSectionUIParametersHelper -> Settings.getGbsettingsSectionsShowauthor(id)
                is UniversalWidgetUIParametersHelper -> WidgetsSettings.getGbsettingsWidgetsShowAuthor(id)
            }
            mAuthorFont = when (uiParamsHelper) {
                is UniversalSectionUIParametersHelper -> Settings.getGbsettingsSectionsAuthorfont(id)
                is UniversalWidgetUIParametersHelper -> WidgetsSettings.getGbsettingsWidgetsAuthorfont(id)
            }
            mAuthorAvatarEnabled = when (uiParamsHelper) {
                is UniversalSectionUIParametersHelper -> Settings.getGbsettingsSectionsAuthoravatarenabled(id)
                is UniversalWidgetUIParametersHelper -> WidgetsSettings.getGbsettingsWidgetsAuthoravatarenabled(id)
            }
            mActionIconColor = when (uiParamsHelper) {
                is UniversalSectionUIParametersHelper -> Settings.getGbsettingsSectionsActionIconColor(id)
                is UniversalWidgetUIParametersHelper -> WidgetsSettings.getGbsettingsWidgetsActioniconColor(id)
            }
            mActionIconSelectedColor = when (uiParamsHelper) {
                is UniversalSectionUIParametersHelper -> Settings.getGbsettingsSectionsActionIconSelectedColor(
                    id
                )
                is UniversalWidgetUIParametersHelper -> WidgetsSettings.getGbsettingsWidgetsActioniconSelectedcolor(
                    id
                )
            }
            mInfosTopTemplate = when (uiParamsHelper) {
                is UniversalSectionUIParametersHelper -> Settings.getGbsettingsSectionsInfostopTemplate(id)
                is UniversalWidgetUIParametersHelper -> WidgetsSettings.getGbsettingsWidgetsInfostopTemplate(id)
            }
            mInfosBottomTemplate = when (uiParamsHelper) {
                is UniversalSectionUIParametersHelper -> Settings.getGbsettingsSectionsInfosBottomtemplate(id)
                is UniversalWidgetUIParametersHelper -> WidgetsSettings.getGbsettingsWidgetsInfosbottomTemplate(id)
            }
            mInfosBottom2Template = when (uiParamsHelper) {
                is UniversalSectionUIParametersHelper -> Settings.getGbsettingsSectionsInfosBottom2template(
                    id
                )
                is UniversalWidgetUIParametersHelper -> WidgetsSettings.getGbsettingsWidgetsInfosbottom2Template(id)
            }
        }
    }

    /**
     * Supplies the fonts that initUI applies to the info top, title, info bottom and address
     * views. Each call receives the full parameters, so an implementation can choose fonts per
     * section or widget.
     */
    interface EnrichedMetaMapping {

        fun getInfoTopFont(uiParameters: EnrichedMetaCellUIParameters): GBSettingsFont

        fun getTitleFont(uiParameters: EnrichedMetaCellUIParameters): GBSettingsFont

        fun getInfoBottomFont(uiParameters: EnrichedMetaCellUIParameters): GBSettingsFont

        /**
         * Returns null by default, and initUI still passes that result to the address view when
         * hasAddress is set.
         */
        fun getAddressFont(uiParameters: EnrichedMetaCellUIParameters): GBSettingsFont? = null
    }

    /**
     * Centres the play badge on the visible thumbnail by tying all four of its edges to the
     * thumbnail's edges. Cloning cellContent first keeps every other constraint already applied.
     */
    fun initPlayButton() {
        with(mPlayView) {
            initUI(uiParameters.mBackgroundShape, GBSettingsBackground(), Color.BLACK, GBSettingsBackground(), Color.BLUE)
            val cs = ConstraintSet()
            cs.clone(cellContent)
            cs.connect(mPlayView.id, START, getVisibleThumb().id, START)
            cs.connect(mPlayView.id, END, getVisibleThumb().id, END)
            cs.connect(mPlayView.id, TOP, getVisibleThumb().id, TOP)
            cs.connect(mPlayView.id, BOTTOM, getVisibleThumb().id, BOTTOM)
            cs.applyTo(cellContent)
        }
    }

    /**
     * Pins the bookmark to the thumbnail's top-start corner, inset by a quarter of contentSpacing
     * (16 gives 4).
     */
    fun initBookmarkButton() {
        with(mBookmarkView) {
            initUI(uiParameters.mBackgroundShape, uiParameters.mActionIconColor, uiParameters.mActionIconSelectedColor)
            // The margins are set on the layout params before the clone so that the cloned set
            // carries them. Setting them after the clone would let applyTo write the old values
            // back. The cast requires margin-capable layout params.
            with(layoutParams as ViewGroup.MarginLayoutParams) {
                topMargin = uiParameters.contentSpacing / 4
                marginStart = uiParameters.contentSpacing / 4
            }
            val cs = ConstraintSet()
            cs.clone(cellContent)
            cs.connect(mBookmarkView.id, START, getVisibleThumb().id, START)
            cs.connect(mBookmarkView.id, TOP, getVisibleThumb().id, TOP)
            cs.applyTo(cellContent)
        }
    }

    /**
     * Pins the duration badge to the thumbnail's bottom-end corner with the same quarter-spacing
     * inset, applied before the clone for the same reason.
     */
    fun initDurationView() {
        with(mDurationView) {
            initUI(uiParameters.mBackgroundShape)
            with(layoutParams as ViewGroup.MarginLayoutParams) {
                marginEnd = uiParameters.contentSpacing / 4
                bottomMargin = uiParameters.contentSpacing / 4
            }
            val cs = ConstraintSet()
            cs.clone(cellContent)
            cs.connect(mDurationView.id, END, getVisibleThumb().id, END)
            cs.connect(mDurationView.id, BOTTOM, getVisibleThumb().id, BOTTOM)
            cs.applyTo(cellContent)
        }
    }

    /**
     * Pins the distance badge to the thumbnail's bottom-start corner. It shares the start edge
     * with the bookmark, which sits at the top instead.
     */
    fun initDistanceView() {
        with(mDistanceView) {
            initUI(uiParameters.mBackgroundShape)
            with(layoutParams as ViewGroup.MarginLayoutParams) {
                marginStart = uiParameters.contentSpacing / 4
                bottomMargin = uiParameters.contentSpacing / 4
            }
            val cs = ConstraintSet()
            cs.clone(cellContent)
            cs.connect(mDistanceView.id, START, getVisibleThumb().id, START)
            cs.connect(mDistanceView.id, BOTTOM, getVisibleThumb().id, BOTTOM)
            cs.applyTo(cellContent)
        }
    }
}
