/*
 * Binds a GBWidgetEvent to a WEventImmersiveCardBannerCell. It creates the cell and derives the
 * cell's UI parameters from the item's parent section and group. On each refresh it fills the
 * background image, bookmark toolbar, date, title, top and bottom info lines, address row and
 * horizontal padding. The bookmark state is read from DataManager and kept current through
 * FavoritesManager live data, and the cell holds its current observer. refreshCell expects both
 * the view and the parameters to be of the event cell types.
 */
package com.obvizo.v2.core.widgets.content.events.indicators

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.obvizo.gbuikit.utils.Utils
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.common.feedback.ImmersiveFeedbackManager
import com.obvizo.v2.core.common.feedback.data.FeedbackConstants
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.grenadine.immersive.views.WImmersiveCardBannerCell
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.content.FavoritesManager
import com.obvizo.v2.core.data.images.GBImageLoader
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.core.widgets.GBWidgetItem
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent
import com.obvizo.v2.core.widgets.content.events.views.WEventImmersiveCardBannerCell
import com.obvizo.v2.core.widgets.content.events.views.WEventImmersiveCardBannerCell.WEventImmersiveCardBannerCellUIParameters
import com.obvizo.v2.data.SettingsConstants

class GBWidgetEventImmersiveCardBannerIndicator(widgetItem: GBWidgetItem?) : WidgetEventBaseIndicator(widgetItem) {

    /**
     * Narrows the base object data to GBWidgetEvent; any other data type throws
     * ClassCastException.
     */
    override fun getObjectData(): GBWidgetEvent = super.getObjectData() as GBWidgetEvent

    override fun initCell(
        gbRecyclerViewHolder: GBRecyclerViewHolder<View>,
        uiParameters: CommonListCellBaseUIParameters?
    ) {
        (gbRecyclerViewHolder.itemView as WEventImmersiveCardBannerCell).initUI(uiParameters as WEventImmersiveCardBannerCellUIParameters)
    }

    override fun getViewCell(context: Context, parent: ViewGroup?): WEventImmersiveCardBannerCell =
            WEventImmersiveCardBannerCell(context)

    /**
     * The sectionId argument is not used. The parameters come from the item's own
     * parentGroupSectionId and groupId.
     */
    override fun getUIParameters(sectionId: String?): WImmersiveCardBannerCell.WImmersiveCardBannerCellUIParams =
            WEventImmersiveCardBannerCellUIParameters().generateWidgetParameters(objectData.parentGroupSectionId, objectData.groupId)

    override fun refreshCell(
        viewHolder: GBRecyclerViewHolder<*>,
        adapter: GBBaseRecyclerAdapter<*>?,
        uiParameters: CommonListCellBaseUIParameters?,
        position: Int,
        columnPosition: Int
    ) {
        // The base refresh runs first. dayEvent, monthEvent, timeText, eventTime and
        // mBulletDisplay, used further down, are inherited members.
        super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition)

        val eventCell = viewHolder.view as WEventImmersiveCardBannerCell
        // This cast also smart-casts uiParameters, so later lines read its fields directly. A null
        // or a different type throws ClassCastException.
        val eventUiParameters = uiParameters as WEventImmersiveCardBannerCellUIParameters
        val eventData = objectData.gbEvent

        // Loads the density-specific extra-large thumbnail into the background, falls back to
        // mDefaultBitmap, uses the cache and skips resizing.
        GBImageLoader.init()
                .url(eventData.getXLargeThumbnailByDensity())
                .displayInto(eventCell.mBackgroundImageView)
                .defaultBitmap(eventUiParameters.mDefaultBitmap)
                .useCache()
                .noResize()
                .loadImage()

        val favoriteImageView = eventCell.mToolbarIcon
        // When the toolbar is hidden, this binding attaches no observer and no click listener.
        if(uiParameters.mShowToolbar) {
            updateBookmarkIcon(favoriteImageView, DataManager.instance().isFavorite(eventData), uiParameters)
            // Casting the view context to LifecycleOwner requires the cell to sit in an activity
            // that implements it. Each refresh replaces the cell's observer of its previous binding.
            eventCell.favoriteObserver?.let { FavoritesManager.getFavoriteUpdateLiveData().removeObserver(it) }
            // The string each emission carries is ignored; the icon is recomputed from DataManager
            // for this binding's event.
            FavoritesManager.getFavoriteUpdateLiveData().observe((favoriteImageView.context as LifecycleOwner), Observer<String> {
                updateBookmarkIcon(favoriteImageView, DataManager.instance().isFavorite(eventData), uiParameters)
            }.also { eventCell.favoriteObserver = it })

            // CLICK LISTENER
            favoriteImageView.setOnClickListener {
                // The current state comes from DataManager, not from the icon. The icon is set
                // right away rather than through the live data. Only the add branch also records a
                // stats event, with the section id and thumbnail.
                ImmersiveFeedbackManager.performFeedback(FeedbackConstants.FeedbackName.ACTIONTOOLBAR, it)
                if (DataManager.instance().isFavorite(eventData)) {
                    DataManager.instance().deleteFavorite(eventData)
                    updateBookmarkIcon(favoriteImageView, false, uiParameters)
                } else {
                    DataManager.instance().addFavorite(eventData, eventUiParameters.mSectionId)
                    StatsManager.getInstance().trackItemFavorite(eventData, eventUiParameters.mSectionId, eventData.getThumbnail())
                    updateBookmarkIcon(favoriteImageView, true, uiParameters)
                }
            }
        }


        // The last argument is true only for an all-day event when bullets display the hour.
        eventCell.setDateText(dayEvent, monthEvent, timeText, mBulletDisplay == SettingsConstants.BulletDisplayType.HOUR && eventData.isAllDay)

        val infosTopView = eventCell.mInfosTopView
        // Visible only when mShowDate is on and eventTime is non-null. The apply block sets the
        // text and yields VISIBLE.
        infosTopView.setVisibility(if (eventUiParameters.mShowDate &&
            Utils.isStringNonNull(eventTime)) {
            View.VISIBLE.apply { infosTopView.text = eventTime }
        } else View.GONE)

        val titleView = eventCell.mTitleView
        // Items available for subscription also pass the title font size to configurePremiumItem.
        if (eventData.isAvailableForSubscription) {
            titleView.configurePremiumItem(eventUiParameters.mTitleFont.size, eventData.getTitle(), false)
        } else {
            titleView.configurePremiumItem(eventData.getTitle(), false)
        }

        val infosBottomView = eventCell.mInfosBottomView
        // Three checks must pass: the line is enabled, the template is valid, and the text is
        // still valid after tag replacement. A template whose tags resolve to nothing hides the
        // view.
        val displayInfosBottom = if (eventUiParameters.mInfosBottomEnabled && Utils.isStringValid(eventUiParameters.mInfosBottomTemplate)) {
            val replacedString = eventData.replaceTagsInString(eventUiParameters.mInfosBottomTemplate)
            if (Utils.isStringValid(replacedString)) {
                eventCell.mInfosBottomView.text = replacedString
                true
            } else false
        } else false
        infosBottomView.visibility = if (displayInfosBottom) View.VISIBLE else View.GONE

        // Add the address if needed
        eventCell.mBottomInfoContainer.apply {
            visibility = if (eventUiParameters.mShowAddress && Utils.isStringValid(eventData.address)) {
                // If the icon bitmap is null, the drawable is null and the icon background is
                // cleared.
                val drawable = UiUtils.generateSettingsColoredIconBitmap("location", uiParameters.mTextFont.color)?.let { bg -> eventCell.resources.let { res -> BitmapDrawable(res, bg) } }

                eventCell.mBottomInfoIcon.background = drawable

                eventCell.mBottomInfoText.text = eventData.getAddress()
                View.VISIBLE
            } else View.GONE
        }

        val spacing = uiParameters.cellSpacing
        // Each neighbouring cell gives half of the spacing, so two cells end up spacing apart.
        // Spacing 10 gives 5 on the inner sides and 0 on the first item's left and the last item's
        // right. Zero or negative spacing gives no padding.
        val halfSpacing = if (spacing > 0) spacing / 2 else 0
        eventCell.setPadding(
            if (objectData.isFirstItem) 0 else halfSpacing,
            0,
            if (objectData.isLastItem) 0 else halfSpacing,
            0)
    }

    /**
     * A favourite shows the remove icon in the selected colour; any other event shows the add icon
     * in the normal colour.
     */
    private fun updateBookmarkIcon(favoriteImageView: GBImageView, isFavorite: Boolean, uiParameters: WEventImmersiveCardBannerCellUIParameters) {
        if (isFavorite) {
            favoriteImageView.setImageBitmap(
                    UiUtils.generateSettingsColoredIconBitmap("bookmark_remove", uiParameters.mActionIconSelectedColor)
            )
        } else {
            favoriteImageView.setImageBitmap(
                    UiUtils.generateSettingsColoredIconBitmap("bookmark_add", uiParameters.mActionIconColor)
            )
        }
    }
}
