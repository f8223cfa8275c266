/*
 * Shows a compact item toolbar for one section, choosing its layout from how many buttons that
 * section enables, not counting the font-size button. With none it hides itself. With one it shows
 * that action directly as a single icon. With more it shows a "more" icon whose click opens a
 * popup toolbar anchored beside it. initUI sets icons and colours once, and refreshToolbar then
 * binds a given item's state and click handlers. Both first call getNbOfActiveToolbarItems, which
 * also records the last counted button type on the item view; the single-button branch depends on
 * that type. Subclasses supply comment counts, navigation and the bookmark action.
 */
package com.obvizo.v2.core.common.views.grenadine.condensed

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import com.obvizo.gbuikit.utils.getDpToPx
import com.obvizo.v2.R
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.common.utils.ui.increaseHitAreaBy
import com.obvizo.v2.core.common.utils.ui.setPaddingBottom
import com.obvizo.v2.core.common.utils.ui.setPaddingTop
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants.ModuleType
import com.obvizo.v2.data.SettingsConstants.ToolbarButtonType

/**
 * @param [T] Type of GBItem associated with each cell.
 */
abstract class CondensedClassicGrenadineToolbarContainer<T : GBItem> : FrameLayout {

    /**
     * The shorter constructors chain down to the three-argument one, so inflation and child setup
     * run whichever way the view is created.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Passing true attaches the inflated layout to this container, which is what lets the
        // findViewById call below find the cell.
        LayoutInflater.from(context)
            .inflate(
                R.layout.condensed_classic_grenadine_toolbar_container,
                this,
                true
            )

        // Both lateinit fields are assigned here even though they are declared lower down; having
        // no initializers, those declarations do not overwrite these values.
        mToolbarItemView = findViewById(R.id.cell_toolbar_item)
        mToolbarItemView.apply {
            this.setIsRtl(Settings.getGbsettingsIsrtl())
            this.setShouldBeEnabled(true)

            // The cast throws if the icon's parent gives it layout params that are not
            // MarginLayoutParams.
            this.mItemIcon.layoutParams.apply {
                this as ViewGroup.MarginLayoutParams
                marginEnd = 2.getPx()
            }

            // Title and badge start hidden; refreshToolbar hides them again before binding.
            this.mItemTitle.visibility = View.GONE
            this.mNumericBadge.visibility = View.GONE
        }

        // The popup toolbar is always created, but it is configured and shown only when more than
        // one button is active.
        mToolbarView = CondensedClassicGrenadineToolbar(context)
    }

    private lateinit var mToolbarItemView: CondensedClassicGrenadineToolbarItem
    private lateinit var mToolbarView: CondensedClassicGrenadineToolbar

    // region View initialization

    fun initUI(
        sectionId: String,
        shape: GBSettingsShape,
        @ColorInt backgroundColor: Int,
        @ColorInt normalIconColor: Int,
        @ColorInt selectedIconColor: Int,
        isRTL: Boolean,
        @ColorInt actionColor: Int
    ) {
        // Besides counting, this call sets mToolbarItemView.mItemType, which the single-button
        // branch reads.
        val nbOfActiveToolbarItems = getNbOfActiveToolbarItems(sectionId)
        when (nbOfActiveToolbarItems) {
            0 -> {
                this.visibility = View.GONE
            }
            1 -> {
                mToolbarItemView.apply {
                    // mItemType is the last non-font-size button counted for this section.
                    when (mItemType) {
                        ToolbarButtonType.COMMENT -> {
                            // Comment has no toggled state, so the same icon name is passed for
                            // both states.
                            initUI(
                                "comment",
                                "comment",
                                actionColor,
                                actionColor,
                                isRTL,
                                Languages.getCondensedToolbarComment()
                            )
                            setContentDescription(Languages.getAccessibilityToolbarCommentButton())
                        }
                        ToolbarButtonType.FAVORITE -> {
                            val bookmarkEnabled =
                                Settings.isModulePresent(ModuleType.BOOKMARK)
                            // Without the bookmark module the icon is not initialized and the item
                            // is disabled instead.
                            if (bookmarkEnabled) {
                                setEnableTextColorState(true)
                                initUI(
                                    "bookmark_add",
                                    "bookmark_remove",
                                    actionColor,
                                    actionColor,
                                    isRTL,
                                    Languages.getCondensedToolbarSaveBookmark(),
                                    Languages.getCondensedToolbarDeleteBookmark()
                                )
                            }
                            setShouldBeEnabled(bookmarkEnabled)
                        }
                        ToolbarButtonType.SHARE -> {
                            initUI(
                                "share",
                                "share",
                                actionColor,
                                actionColor,
                                isRTL,
                                Languages.getCondensedToolbarShare()
                            )
                            setContentDescription(Languages.getAccessibilityToolbarShareButton())
                        }
                        else -> setShouldBeEnabled(false)
                    }
                }
            }
            else -> {
                // With two or more buttons the cell becomes a "more" icon that opens the popup
                // toolbar.
                mToolbarItemView.mItemIcon.setImageBitmap(
                    UiUtils.generateSettingsColoredIconBitmap(
                        "more_vert",
                        actionColor
                    )
                )

                increaseHitAreaBy(15.getPx())
                this.visibility = View.VISIBLE

                mToolbarView.initUI(
                    sectionId,
                    shape,
                    backgroundColor,
                    normalIconColor,
                    selectedIconColor,
                    isRTL
                )

                // Positions are read at click time, so they reflect the current layout and scroll.
                this.setOnClickListener { _ ->
                    val loc = IntArray(2)
                    mToolbarItemView.mItemIcon.getLocationInWindow(loc)

                    // Measuring with UNSPECIFIED gives the popup background its natural size
                    // before it is shown, so its width and height can be used for placement.
                    mToolbarView.mBackgroundView.measure(
                        View.MeasureSpec.UNSPECIFIED,
                        View.MeasureSpec.UNSPECIFIED
                    )

                    val optimalSide = UiUtils.getScreenSideWithEnoughSpace(
                        context,
                        loc[1],
                        mToolbarView.mBackgroundView.measuredHeight
                    )
                    // Right-aligns the popup with the icon: icon x 900, icon width 48 and popup
                    // width 400 give 548.
                    val totalX =
                        // icon x position.
                        loc[0] +
                                // icon width.
                                mToolbarItemView.mItemIcon.width -
                                // View width.
                                mToolbarView.mBackgroundView.measuredWidth

                    // Example for the other side: icon y 1500, height 48 and popup height 300 give
                    // 1248, so the popup's bottom lines up with the icon's bottom.
                    val totalY = if (optimalSide.screenSide == UiUtils.ScreenSide.BOTTOM) {
                        // Y position is the toolbar icon top location.
                        loc[1]
                    } else {
                        // Y position is the toolbar icon bottom location.
                        (loc[1] + mToolbarItemView.mItemIcon.height) -
                                mToolbarView.mBackgroundView.measuredHeight
                    }

                    mToolbarView.showAtLocation(
                        mToolbarItemView.mItemIcon,
                        Gravity.NO_GRAVITY,
                        totalX,
                        totalY
                    )
                }
            }
        }
    }

    // endregion View initialization

    // region Data refresh

    fun refreshToolbar(
        sectionId: String,
        gbItem: T
    ) {
        // The count is repeated here, which also refreshes mItemType before the switch below.
        val nbOfActiveToolbarItems = getNbOfActiveToolbarItems(sectionId)
        when (nbOfActiveToolbarItems) {
            0 -> {
                this.visibility = View.GONE
            }
            1 -> {
                mToolbarItemView.apply {
                    mItemTitle.visibility = View.GONE
                    mNumericBadge.visibility = View.GONE

                    when (mItemType) {
                        ToolbarButtonType.COMMENT -> {
                            // The badge and click listener are set only when comments are enabled;
                            // otherwise the whole container is hidden.
                            val enableComments = areCommentEnabled(gbItem)
                            if (enableComments) {
                                val nbComments = getNbComments(gbItem)
                                mNumericBadge.setNumber(nbComments)
                                setOnClickListener {
                                    openCommentsActivity(this.context, sectionId, gbItem)
                                }
                            }

                            this@CondensedClassicGrenadineToolbarContainer.visibility =
                                if (enableComments) View.VISIBLE else View.GONE
                        }
                        ToolbarButtonType.FAVORITE -> {
                            this@CondensedClassicGrenadineToolbarContainer.visibility =
                                View.VISIBLE
                            // Selection is read from DataManager, both before and after the
                            // bookmark action, so the icon follows the stored favorite state.
                            setSelected(DataManager.instance().isFavorite(gbItem))
                            setOnClickListener {
                                doBookmarkAction(this, sectionId, gbItem)
                                setSelected(DataManager.instance().isFavorite(gbItem))
                            }
                        }
                        ToolbarButtonType.SHARE -> {
                            this@CondensedClassicGrenadineToolbarContainer.visibility =
                                View.VISIBLE
                            setOnClickListener {
                                openShareActivity(context, sectionId, gbItem)
                            }
                        }
                        else -> this@CondensedClassicGrenadineToolbarContainer.visibility =
                            View.GONE
                    }
                }
            }
            else -> {
                // Popup case: each of its items is rebound to this gbItem.
                this.visibility = View.VISIBLE
                mToolbarView.apply {
                    // Comments.
                    val enableComments = areCommentEnabled(gbItem)
                    val nbComments = getNbComments(gbItem)

                    // These setters receive values from the abstract hooks, so the popup's comment
                    // row follows the subclass's rules.
                    setCommentsEnabled(enableComments)
                    setCommentsNumber(nbComments)

                    // Vertical padding of share button depends on comment and bookmark being shown or not.
                    applyVerticalPaddingShareButton(gbItem)

                    // Each popup action dismisses the popup before navigating.
                    mCommentItemView.setOnClickListener {
                        this.dismiss()
                        openCommentsActivity(this@CondensedClassicGrenadineToolbarContainer.context, sectionId, gbItem)
                    }

                    mShareItemView.setOnClickListener {
                        this.dismiss()
                        openShareActivity(this@CondensedClassicGrenadineToolbarContainer.context, sectionId, gbItem)
                    }

                    val selected = DataManager.instance().isFavorite(gbItem)
                    mBookmarkItemView.apply {
                        setIsBookmarkSelected(selected)

                        setOnClickListener {
                            // The clicked bookmark view is passed through, not the container.
                            doBookmarkAction(it, sectionId, gbItem)

                            setIsBookmarkSelected(DataManager.instance().isFavorite(gbItem))
                            // The popup is dismissed only after the new bookmark state has been
                            // shown on its item.
                            this@CondensedClassicGrenadineToolbarContainer.mToolbarView.dismiss()
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets spacing only between neighbouring items that are both visible, so a hidden row leaves
     * no gap.
     */
    private fun applyVerticalPaddingShareButton(gbItem: T) {
        this.mToolbarView.apply {
            // Vertical space of 16dp is added between visible items.
            this.mShareItemView.apply {
                // Space above share when comments are shown.
                this.setPaddingTop(
                    if (mCommentItemView.shouldBeEnabled && areCommentEnabled(gbItem))
                        16.getDpToPx() else 0
                )

                // Space below share when bookmark is shown.
                this.setPaddingBottom(
                    if (Settings.isModulePresent(ModuleType.BOOKMARK) && mBookmarkItemView.shouldBeEnabled)
                        16.getDpToPx() else 0
                )
            }

            // When share is hidden, this top padding replaces the gap share would have put between
            // comments and bookmark.
            this.mBookmarkItemView.apply {
                // Space above bookmark when share is hidden and comments are shown.
                this.setPaddingTop(
                    if (mShareItemView.shouldBeEnabled.not() && areCommentEnabled(gbItem))
                        16.getDpToPx() else 0
                )
            }
        }
    }

    // endregion Data refresh

    // region Actions

    protected abstract fun areCommentEnabled(gbItem: T): Boolean

    /**
     * Supplies the number shown in the comment badge and in the popup's comment item.
     */
    protected abstract fun getNbComments(gbItem: T): Int

    /**
     * Opened from the single comment button or the popup's comment item.
     */
    protected abstract fun openCommentsActivity(
        context: Context,
        sectionId: String,
        gbItem: T
    )

    /**
     * Opened from the single share button or the popup's share item.
     */
    protected abstract fun openShareActivity(
        context: Context,
        sectionId: String,
        gbItem: T
    )

    /**
     * Expected to change the favorite state in DataManager; callers re-read isFavorite right after
     * it returns.
     */
    protected abstract fun doBookmarkAction(
        view: View,
        sectionId: String,
        gbItem: T
    )

    // endregion Actions

    // region View helpers

    private fun getNbOfActiveToolbarItems(sectionId: String): Int {
        // UNKNOWN acts as a marker meaning no button was counted.
        var lastButtonType = ToolbarButtonType.UNKNOWN
        val itemsNb = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionId)
            .count { index: Int ->
                val toolbarButtonType =
                    Settings.getGbsettingsSectionDetailToolbarButtonType(
                        sectionId,
                        index
                    )
                // Font-size buttons are never counted or shown here. Enabled [COMMENT, FONTSIZE,
                // SHARE] gives 2 with SHARE last; [FONTSIZE, SHARE] gives 1 with SHARE, so a
                // single share button appears.
                val isVisible = toolbarButtonType != ToolbarButtonType.FONTSIZE

                if (isVisible) {
                    lastButtonType = toolbarButtonType
                }

                isVisible
            }

        // With no counted button, lastButtonType stays UNKNOWN and the item view keeps its previous
        // type.
        if (lastButtonType != ToolbarButtonType.UNKNOWN) {
            // This recorded type is the only one the single-button branch shows, so with more than
            // one counted button only the last is kept.
            mToolbarItemView.mItemType = lastButtonType
        }
        // Counted buttons only, so 0 hides the toolbar and 1 shows the single-button layout.
        return itemsNb
    }

    // endregion View helpers

}
