/*
 * Lays out one condensed list cell: a title, an infos line and an author line, plus optional
 * address, player, button, play, distance and toolbar elements around one thumbnail on the left or
 * right. The constructor inflates the layout into cellContent and binds every child view. initUI
 * then takes a CondensedMetaCellUIParameters, sets RTL, fonts and margins, and shows or hides each
 * optional element. It also rewires the layout anchors through small helpers, each of which clones
 * the current constraints, edits them and applies them again. Those helpers read the cell's
 * uiParameters property instead of an argument, so that property must already hold the parameters
 * being applied. Fonts come from a CondensedMetaMapping, and the per-id settings come from section
 * or widget storage, chosen by the helper type.
 */
package com.obvizo.v2.core.meta.condensed

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import com.obvizo.v2.R
import com.obvizo.v2.core.common.cell_parameters.UniversalUIParameters
import com.obvizo.v2.core.common.cell_parameters.helpers.AbsUniversalUIParametersBaseHelper
import com.obvizo.v2.core.common.cell_parameters.helpers.UniversalSectionUIParametersHelper
import com.obvizo.v2.core.common.cell_parameters.helpers.UniversalWidgetUIParametersHelper
import com.obvizo.v2.core.common.cell_parameters.sectionId
import com.obvizo.v2.core.common.utils.ui.setEndMargin
import com.obvizo.v2.core.common.utils.ui.setGoneMarginEnd
import com.obvizo.v2.core.common.utils.ui.setStartMargin
import com.obvizo.v2.core.common.utils.ui.setTopMargin
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.ItemTitleView
import com.obvizo.v2.core.common.views.background.data.GBBackgroundShapeInfo
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.common.views.cells.elements.AddressElementView
import com.obvizo.v2.core.common.views.cells.elements.DistanceElementView
import com.obvizo.v2.core.common.views.cells.elements.PlayElementView
import com.obvizo.v2.core.common.views.cells.elements.PlayerElementView
import com.obvizo.v2.core.common.views.cells.universal.UniversalCell
import com.obvizo.v2.core.common.views.grenadine.condensed.articles.CondensedArticleClassicGrenadineToolbarContainer
import com.obvizo.v2.core.data.models.settings.GBSettingsBackground
import com.obvizo.v2.core.data.models.settings.GBSettingsButton
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.core.widgets.WidgetsSettings
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

class CondensedMetaCell : UniversalCell<CondensedMetaCell.CondensedMetaCellUIParameters> {

    /**
     * Every view field is a non-null val assigned from findViewById in the constructor. Kotlin
     * checks the platform-typed result on assignment, so an id missing from the layout makes
     * construction throw.
     */
    val mAddressView: AddressElementView

    val mAuthorNameAndInfosBottom2: GBTextView

    val mButtonView: GBButtonIcon

    val mDistanceView: DistanceElementView

    val mInfosTop: GBTextView

    val mPlayView: PlayElementView

    val mPlayerView: PlayerElementView

    /**
     * Both thumbnails always exist. initUI makes at most one of them visible, and getVisibleThumb
     * picks the one the other helpers anchor to.
     */
    val mThumbLeft: GBImageView

    val mThumbRight: GBImageView

    val mTitleView: ItemTitleView

    val mToolbarContainerView: CondensedArticleClassicGrenadineToolbarContainer

    /**
     * The cell's own content root is the innermost view used for clipping, and the cell itself is
     * the outermost.
     */
    override fun getDeepestViewForClipping(): View = cellContent

    override fun getHighestViewForClipping(): View {
        return this
    }

    /**
     * Left empty because the constructor already looks up every child view.
     */
    override fun findViews() {}

    constructor(context: Context) : super(context) {
        // Inflated with attachToRoot true, so the layout's children become children of
        // cellContent. Every ConstraintSet below is cloned from and applied to cellContent.
        LayoutInflater.from(context).inflate(R.layout.condensed_meta_cell, cellContent, true)
        // Full width, height fitted to content.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // findViewById on the cell searches its descendants, which include the views just inflated
        // into cellContent.
        mThumbLeft = findViewById<GBImageView>(R.id.condensed_meta_left_thumb)
        mInfosTop = findViewById<GBTextView>(R.id.condensed_meta_infosTop)
        mTitleView = findViewById<ItemTitleView>(R.id.condensed_meta_title)
        mAuthorNameAndInfosBottom2 = findViewById<GBTextView>(R.id.condensed_meta_author_name_and_infosBottom2)
        mAddressView = findViewById<AddressElementView>(R.id.condensed_meta_address)
        mPlayerView = findViewById<PlayerElementView>(R.id.condensed_meta_player)
        mButtonView = findViewById<GBButtonIcon>(R.id.condensed_meta_button)
        mThumbRight = findViewById<GBImageView>(R.id.condensed_meta_right_thumb)
        mToolbarContainerView = findViewById<CondensedArticleClassicGrenadineToolbarContainer>(R.id.condensed_meta_toolbar_container)
        mPlayView = findViewById<PlayElementView>(R.id.condensed_meta_play_button)
        mDistanceView = findViewById<DistanceElementView>(R.id.condensed_meta_distance_view)
    }

    override fun initUI(uiParameters: CondensedMetaCellUIParameters) {
        // Runs the shared setup before anything else. The helpers called below read uiParameters
        // from the cell, not from this argument.
        super.initUI(uiParameters)
        mInfosTop.setIsRtl(uiParameters.mIsRtl)
        mInfosTop.setGBSettingsFont(uiParameters.metaCellMapping.getInfosTopFont(uiParameters))
        mInfosTop.setStartMargin(uiParameters.contentSpacing)
        mInfosTop.setEndMargin(uiParameters.contentSpacing)
        mTitleView.setIsRtl(uiParameters.mIsRtl)
        mTitleView.getTitleView().setGBSettingsFont(uiParameters.metaCellMapping.getTitleFont(uiParameters))
        mTitleView.setStartMargin(uiParameters.contentSpacing)
        mTitleView.setEndMargin(uiParameters.contentSpacing)
        // The title sits half a spacing below what is above it. For example, a contentSpacing of
        // 16 gives 8, and integer division makes 5 give 2.
        mTitleView.setTopMargin(uiParameters.contentSpacing / 2)
        mAuthorNameAndInfosBottom2.setIsRtl(uiParameters.mIsRtl)
        // Turns off the text view's own line-height handling for the combined author and
        // bottom-infos line.
        mAuthorNameAndInfosBottom2.setDisableLineHeightManagement(true)
        mAuthorNameAndInfosBottom2.setStartMargin(uiParameters.contentSpacing)
        mAuthorNameAndInfosBottom2.setEndMargin(uiParameters.contentSpacing)
        mAuthorNameAndInfosBottom2.setTopMargin(uiParameters.contentSpacing)
        // Keeps the end spacing when the view this line's end is anchored to is gone, so the text
        // never touches the edge.
        mAuthorNameAndInfosBottom2.setGoneMarginEnd(uiParameters.contentSpacing)
        mAddressView.setIsRtl(uiParameters.mIsRtl)
        // Each optional element is only configured when it is shown.
        if (uiParameters.hasAddress) {
            // The address font may be null, which is the mapping's default when an implementation
            // does not override it.
            mAddressView.initUI(uiParameters.mIsRtl, uiParameters.metaCellMapping.getAddressFont(uiParameters))
            mAddressView.setTopMargin(uiParameters.contentSpacing)
            mAddressView.setStartMargin(uiParameters.contentSpacing)
            mAddressView.setVisibility(View.VISIBLE)
        } else {
            mAddressView.setVisibility(View.GONE)
        }
        if (uiParameters.hasPlayer) {
            // Runs before the thumbnail branch below. Its constraints anchor to getVisibleThumb(),
            // which depends only on mThumbPosition and not on mShowThumb.
            initPlayerView()
            mPlayerView.setVisibility(View.VISIBLE)
        } else {
            mPlayerView.setVisibility(View.GONE)
        }
        if (uiParameters.hasButton) {
            initButtonView()
            mButtonView.setVisibility(View.VISIBLE)
        } else {
            mButtonView.setVisibility(View.GONE)
        }
        // The right thumbnail's end margin is set whether or not it ends up visible.
        mThumbRight.setEndMargin(uiParameters.contentSpacing)
        if (uiParameters.mShowThumb) {
            val thumbPosition = uiParameters.mThumbPosition
            // Exactly one thumbnail is visible for LEFT or RIGHT. Any other position value hides
            // both.
            mThumbLeft.setVisibility(if (thumbPosition == SettingsConstants.ThumbPosition.LEFT) View.VISIBLE else View.GONE)
            mThumbRight.setVisibility(if (thumbPosition == SettingsConstants.ThumbPosition.RIGHT) View.VISIBLE else View.GONE)
            // A left thumbnail leaves the title's top free for the toolbar to align with, while a
            // right one sends the toolbar back to the top edge. For any other value the toolbar
            // keeps its current top anchor.
            when (thumbPosition) {
                SettingsConstants.ThumbPosition.LEFT -> alignToolbarWithTitle()
                SettingsConstants.ThumbPosition.RIGHT -> resetToolbarAlignment()
                else -> {}
            }
            // Sizes the thumbnail that getVisibleThumb returns. For a position other than LEFT
            // that is the right thumbnail, even if it was just hidden.
            applyThumbFormat(getVisibleThumb())
        } else {
            // With no thumbnail shown, the visibility of both thumbnails is left as it is, and the
            // toolbar is aligned with the title.
            alignToolbarWithTitle()
        }
        if (uiParameters.mShowToolbar) {
            // The toolbar is only configured when shown. Its visibility is not changed here.
            mToolbarContainerView.initUI(uiParameters.sectionId, uiParameters.mBackgroundShape, uiParameters.mToolbarBackgroundColor, uiParameters.mToolbarIconsNormalColor, uiParameters.mToolbarIconsSelectedColor, uiParameters.mIsRtl, uiParameters.mActionIconColor)
        }
        if (uiParameters.hasPlay) {
            initPlayButton()
            mPlayView.setVisibility(View.VISIBLE)
        } else {
            mPlayView.setVisibility(View.GONE)
        }
        if (uiParameters.hasDistance) {
            initDistanceView()
        }
        // Visibility is set in both cases, so a recycled cell does not keep a distance badge from
        // earlier parameters.
        mDistanceView.setVisibility(if (uiParameters.hasDistance) View.VISIBLE else View.GONE)
    }

    // The thumbnail shown on the configured side (left, otherwise right)
    fun getVisibleThumb(uiParameters: CondensedMetaCellUIParameters = this.uiParameters): GBImageView {
        // Compares only against LEFT, so RIGHT and every other position value return the right
        // thumbnail.
        return if (uiParameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT) mThumbLeft else mThumbRight
    }

    override fun manageThumbnailShape(shape: GBSettingsShape, shapeInfo: GBBackgroundShapeInfo) {
        // Applies the shape to the visible thumbnail only, chosen from the current uiParameters.
        // The hidden one keeps whatever shape it had.
        getVisibleThumb().manageShape(shape.toGBUIShape(), shapeInfo.toGBUIShapeInfo())
    }

    override fun manageThumbnailShadow(shadow: GBSettingsShadow, shape: GBSettingsShape) {
        // Like the shape, the shadow goes only to the thumbnail chosen by the current
        // uiParameters.
        getVisibleThumb().manageShadow(shadow.toGBUIShadow(), shape.toGBUIShape())
    }

    private fun applyThumbFormat(view: View) {
        // Edits the view's existing layout params in place, then sets them back so the view lays
        // itself out again at the new size.
        val layoutParams: ViewGroup.LayoutParams = view.layoutParams
        val thumbFormat: SettingsConstants.ThumbFormat = uiParameters.mThumbFormat
        // The formats are compared by identity, which is enough for enum constants. Any format
        // other than RATIO_43 or GOLDEN_RATIO falls through to the square size.
        if (thumbFormat === SettingsConstants.ThumbFormat.RATIO_43) {
            layoutParams.width = resources.getDimensionPixelSize(R.dimen.article_list_condensed_meta_cell_thumb_4_3_width)
            layoutParams.height = resources.getDimensionPixelSize(R.dimen.article_list_condensed_meta_cell_thumb_4_3_height)
        } else if (thumbFormat === SettingsConstants.ThumbFormat.GOLDEN_RATIO) {
            layoutParams.width = resources.getDimensionPixelSize(R.dimen.article_list_condensed_meta_cell_thumb_golden_width)
            layoutParams.height = resources.getDimensionPixelSize(R.dimen.article_list_condensed_meta_cell_thumb_golden_height)
        } else {
            // Width and height read the same dimension, so the thumbnail is square.
            layoutParams.width = resources.getDimensionPixelSize(R.dimen.article_list_condensed_meta_cell_thumb_1_1_size)
            layoutParams.height = resources.getDimensionPixelSize(R.dimen.article_list_condensed_meta_cell_thumb_1_1_size)
        }
        view.setLayoutParams(layoutParams)
    }

    private fun alignToolbarWithTitle() {
        val constraintSet: ConstraintSet = ConstraintSet()
        // Cloning copies every current connection and margin. Only the toolbar's top anchor
        // changes, and anchors set earlier for the player or button survive.
        constraintSet.clone(cellContent)
        // Anchors are TOP to TOP, so the toolbar's top lines up with the title's top
        // when the left side is occupied or no thumb is shown.
        constraintSet.connect(mToolbarContainerView.getId(), TOP, mTitleView.getId(), TOP)
        constraintSet.applyTo(cellContent)
    }

    private fun resetToolbarAlignment() {
        val constraintSet: ConstraintSet = ConstraintSet()
        // Uses the same clone, edit and apply pattern as alignToolbarWithTitle, changing only the
        // toolbar's top anchor.
        constraintSet.clone(cellContent)
        // Against PARENT_ID the toolbar's top goes back to the cell
        // content's top edge, next to a right-side thumbnail.
        constraintSet.connect(mToolbarContainerView.getId(), TOP, ConstraintSet.PARENT_ID, TOP)
        constraintSet.applyTo(cellContent)
    }

    private fun initPlayerView() {
        mPlayerView.initUI(uiParameters.mBackgroundShape, isRTL = uiParameters.mIsRtl)
        // Margins are set before the clone below. The clone then copies them, and applyTo writes
        // them back instead of overwriting them with older values.
        mPlayerView.setTopMargin(uiParameters.contentSpacing)
        mPlayerView.setEndMargin(uiParameters.contentSpacing)
        // A start margin is only needed when the player follows the left thumbnail. Otherwise
        // whatever start margin it had stays.
        if (uiParameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT) {
            mPlayerView.setStartMargin(uiParameters.contentSpacing)
        }
        val constraintSet: ConstraintSet = ConstraintSet()
        constraintSet.clone(cellContent)
        // The player's top goes under the title's bottom.
        constraintSet.connect(mPlayerView.getId(), TOP, mTitleView.getId(), BOTTOM)
        // With a left thumb the player's start hangs off the thumbnail's end. Otherwise it
        // starts at the cell content's start edge.
        if (uiParameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT) {
            constraintSet.connect(mPlayerView.getId(), START, getVisibleThumb().getId(), END)
        } else {
            // Anchors to cellContent's own id. This relies on that id matching the layout's
            // parent, since ConstraintSet.PARENT_ID is not used here.
            constraintSet.connect(mPlayerView.getId(), START, cellContent.id, START)
        }
        constraintSet.applyTo(cellContent)
    }

    private fun initButtonView() {
        mButtonView.setIsRTL(uiParameters.mIsRtl)
        // The button is styled from default-constructed button and font settings, not from any
        // value in uiParameters.
        mButtonView.setGBSettingsButton(GBSettingsButton())
        mButtonView.setGBSettingsFont(GBSettingsFont())
        mButtonView.setTopMargin(uiParameters.contentSpacing)
        mButtonView.setEndMargin(uiParameters.contentSpacing)
        if (uiParameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT) {
            mButtonView.setStartMargin(uiParameters.contentSpacing)
        }
        val constraintSet: ConstraintSet = ConstraintSet()
        constraintSet.clone(cellContent)
        // The button's top hangs off the address view's bottom. When the address is GONE,
        // ConstraintLayout collapses that view, so the button moves up toward where it sat.
        constraintSet.connect(mButtonView.getId(), TOP, mAddressView.getId(), BOTTOM)
        // Uses the same start anchoring as the player: after the left thumbnail's end, otherwise
        // at cellContent's start.
        if (uiParameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT) {
            constraintSet.connect(mButtonView.getId(), START, getVisibleThumb().getId(), END)
        } else {
            constraintSet.connect(mButtonView.getId(), START, cellContent.id, START)
        }
        constraintSet.applyTo(cellContent)
    }

    // Centers the play button over the visible thumbnail
    private fun initPlayButton() {
        // Uses fixed black and blue colors with default backgrounds, and only the shape comes from
        // uiParameters.
        mPlayView.initUI(uiParameters.mBackgroundShape, GBSettingsBackground(), Color.BLACK, GBSettingsBackground(), Color.BLUE)
        val constraintSet: ConstraintSet = ConstraintSet()
        val visibleThumb: GBImageView = getVisibleThumb()
        constraintSet.clone(cellContent)
        // Start and end both pull toward the thumbnail's edges, and so do top and bottom. With the
        // default 0.5 bias, the button rests at the thumbnail's center on both axes.
        constraintSet.connect(mPlayView.getId(), START, visibleThumb.getId(), START)
        constraintSet.connect(mPlayView.getId(), END, visibleThumb.getId(), END)
        constraintSet.connect(mPlayView.getId(), TOP, visibleThumb.getId(), TOP)
        constraintSet.connect(mPlayView.getId(), BOTTOM, visibleThumb.getId(), BOTTOM)
        constraintSet.applyTo(cellContent)
    }

    // Pins the distance badge to the bottom start corner of the visible thumbnail
    fun initDistanceView() {
        mDistanceView.initUI(uiParameters.mBackgroundShape)
        // The cast throws if the view's layout params are not margin params.
        val marginLayoutParams: ViewGroup.MarginLayoutParams = mDistanceView.getLayoutParams() as ViewGroup.MarginLayoutParams
        // A quarter of the spacing from the thumbnail's start and bottom. For example, a
        // contentSpacing of 16 gives 4, and anything below 4 gives 0.
        marginLayoutParams.setMarginStart(uiParameters.contentSpacing / 4)
        marginLayoutParams.bottomMargin = uiParameters.contentSpacing / 4
        // The margins were written before this clone, so the clone copies them and applyTo keeps
        // them.
        val constraintSet: ConstraintSet = ConstraintSet()
        val visibleThumb: GBImageView = getVisibleThumb()
        constraintSet.clone(cellContent)
        constraintSet.connect(mDistanceView.getId(), START, visibleThumb.getId(), START)
        constraintSet.connect(mDistanceView.getId(), BOTTOM, visibleThumb.getId(), BOTTOM)
        constraintSet.applyTo(cellContent)
    }

    /**
     * Holds the per-id values for one cell. The has* flags default to false, so each optional
     * element must be turned on by the caller.
     */
    class CondensedMetaCellUIParameters(
        id: String,
        uiParamsHelper: AbsUniversalUIParametersBaseHelper,
        val metaCellMapping: CondensedMetaMapping,
        val hasAddress: Boolean = false,
        val hasPlayer: Boolean = false,
        val hasButton: Boolean = false,
        val hasPlay: Boolean = false,
        val hasDistance: Boolean = false
    ) : UniversalUIParameters(id, uiParamsHelper) {

        /**
         * Each property is read once at construction. A section helper reads Settings and a widget
         * helper reads WidgetsSettings, both keyed by id. The when has no else branch, so it
         * compiles only because these two cases cover every helper subtype.
         */
        var mShowInfosTop: Boolean = when (uiParamsHelper) {
            is UniversalSectionUIParametersHelper -> Settings.getGbsettingsSectionsInfostopEnabled(id)
            is UniversalWidgetUIParametersHelper -> WidgetsSettings.getGbsettingsWidgetsInfostopEnabled(id)
        }
            /**
             * Private setters keep the values read-only outside this class, and no shown code
             * reassigns them.
             */
            private set

        var mShowInfosBottom2: Boolean = when (uiParamsHelper) {
            is UniversalSectionUIParametersHelper -> Settings.getGbsettingsSectionsInfosBottom2enabled(id)
            is UniversalWidgetUIParametersHelper -> WidgetsSettings.getGbsettingsWidgetsInfosbottom2Enabled(id)
        }
            private set

        var mShowAuthor: Boolean = when (uiParamsHelper) {
            is UniversalSectionUIParametersHelper -> Settings.getGbsettingsSectionsShowauthor(id)
            is UniversalWidgetUIParametersHelper -> WidgetsSettings.getGbsettingsWidgetsShowAuthor(id)
        }
            private set

        var mInfosFont: GBSettingsFont = when (uiParamsHelper) {
            is UniversalSectionUIParametersHelper -> Settings.getGbsettingsSectionsInfosfont(id)
            is UniversalWidgetUIParametersHelper -> WidgetsSettings.getGbsettingsWidgetsInfosfont(id)
        }
            private set

        /**
         * Nullable, so the stored author font may be absent for a given id.
         */
        var mAuthorFont: GBSettingsFont? = when (uiParamsHelper) {
            is UniversalSectionUIParametersHelper -> Settings.getGbsettingsSectionsAuthorfont(id)
            is UniversalWidgetUIParametersHelper -> WidgetsSettings.getGbsettingsWidgetsAuthorfont(id)
        }
            private set

        /**
         * Both template strings may be null when the settings hold none for this id.
         */
        var mInfosTopTemplate: String? = when (uiParamsHelper) {
            is UniversalSectionUIParametersHelper -> Settings.getGbsettingsSectionsInfostopTemplate(id)
            is UniversalWidgetUIParametersHelper -> WidgetsSettings.getGbsettingsWidgetsInfostopTemplate(id)
        }
            private set

        var mInfosBottom2Template: String? = when (uiParamsHelper) {
            is UniversalSectionUIParametersHelper -> Settings.getGbsettingsSectionsInfosBottom2template(id)
            is UniversalWidgetUIParametersHelper -> WidgetsSettings.getGbsettingsWidgetsInfosbottom2Template(id)
        }
            private set

        /**
         * Passed straight to the toolbar's initUI along with the three toolbar colors below.
         */
        var mActionIconColor: Int = when (uiParamsHelper) {
            is UniversalSectionUIParametersHelper -> Settings.getGbsettingsSectionsActionIconColor(id)
            is UniversalWidgetUIParametersHelper -> WidgetsSettings.getGbsettingsWidgetsActioniconColor(id)
        }
            private set

        var mToolbarBackgroundColor: Int = when (uiParamsHelper) {
            is UniversalSectionUIParametersHelper -> Settings.getGbsettingsSectionToolbarBackgroundcolor(id)
            is UniversalWidgetUIParametersHelper -> WidgetsSettings.getGbsettingsWidgetsToolbarBackgroundcolor(id)
        }
            private set

        var mToolbarIconsNormalColor: Int = when (uiParamsHelper) {
            is UniversalSectionUIParametersHelper -> Settings.getGbsettingsSectionToolbarIconsNormalcolor(id)
            is UniversalWidgetUIParametersHelper -> WidgetsSettings.getGbsettingsWidgetsToolbarIconsNormalcolor(id)
        }
            private set

        var mToolbarIconsSelectedColor: Int = when (uiParamsHelper) {
            is UniversalSectionUIParametersHelper -> Settings.getGbsettingsSectionToolbarIconsSelectedcolor(id)
            is UniversalWidgetUIParametersHelper -> WidgetsSettings.getGbsettingsWidgetsToolbarIconsSelectedcolor(id)
        }
            private set

        /**
         * Decides whether initUI configures the toolbar container at all.
         */
        var mShowToolbar: Boolean = when (uiParamsHelper) {
            is UniversalSectionUIParametersHelper -> Settings.getGbsettingsSectionsShowToolbar(id)
            is UniversalWidgetUIParametersHelper -> WidgetsSettings.getGbsettingsWidgetsShowToolbar(id)
        }
            private set
    }

    /**
     * Supplies the fonts that initUI applies. The infos-top and title fonts must be implemented.
     * The address font is optional and, when not overridden, returns null, which is passed on
     * unchanged to the address view.
     */
    interface CondensedMetaMapping {
        fun getAddressFont(uiParameters: CondensedMetaCellUIParameters): GBSettingsFont? {
            return null
        }

        fun getInfosTopFont(uiParameters: CondensedMetaCellUIParameters): GBSettingsFont

        fun getTitleFont(uiParameters: CondensedMetaCellUIParameters): GBSettingsFont
    }
}
