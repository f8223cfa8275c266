/*
 * Builds the widget items for a podcast banner. It keeps at most mNbItems entries of the loaded
 * list and wraps each GBSound in a GBWidgetPodcast, whose click opens a sound detail screen at
 * that entry's index. All of these are grouped into one GBWidgetBannerItem. The base
 * createGBWidgetItemsFromDataList runs first, then mWidgetItems is cleared and refilled, and
 * notifyDataRefreshed is called last. The overrides give the header type, turn off the header's
 * top border and the global background, and mark the item count as limited.
 */
package com.obvizo.v2.core.widgets.content.podcast.loaders

import android.content.Context

import com.obvizo.v2.R.anim
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.data.models.content.GBSound
import com.obvizo.v2.core.widgets.GBWidgetBannerItem
import com.obvizo.v2.core.widgets.GBWidgetItem
import com.obvizo.v2.core.widgets.WidgetLoader
import com.obvizo.v2.core.widgets.WidgetsSettings
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast
import com.obvizo.v2.data.Settings

import org.apache.commons.lang3.StringUtils

class WidgetLoaderPodcastImmersiveCardBanner(
    context: Context,
    widgetId: String,
    listener: WidgetLoader.WidgetLoaderListener
) : WidgetLoaderPodcastBase(context, widgetId, listener) {

    override fun getHeaderType(): Int {
        return 98
    }

    override fun applyTopBorderToHeader(): Boolean {
        return false
    }

    override fun isSupportingGlobalBackground(): Boolean {
        return false
    }

    override fun hasLimitedWidgetItems(): Boolean {
        return true
    }

    override fun createGBWidgetItemsFromDataList(itemsList: MutableList<GBItem>?) {
        super.createGBWidgetItemsFromDataList(itemsList)
        // The count is the smaller of the list size and mNbItems, so 10 items with mNbItems of 4
        // gives 4; a null list throws at the !! operator.
        val nbItemToSet = Math.min(itemsList!!.size , mNbItems)
        // The ArrayList constructor copies the first nbItemToSet elements out of the subList view;
        // this copy is also the list handed to the detail screen.
        val rawItemsList = ArrayList(itemsList.subList(0, nbItemToSet))

        // Whatever mWidgetItems held is dropped, so only the banner built below remains.
        mWidgetItems.clear()
        val hasHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(widgetId)

        // The counter advances for every raw entry, not just sounds, so clickedPosition stays a
        // valid index into rawItemsList; if entry 0 is not a GBSound, no podcast item is marked
        // first.
        var itemPosition = 0
        val bannerList = mutableListOf<GBWidgetItem>()
        for (gbItem: GBItem? in rawItemsList) {
            if (gbItem is GBSound) {
                // the click listener must keep the position of this item, not the loop counter
                val clickedPosition = itemPosition
                bannerList.add(GBWidgetPodcast.Builder(mWidgetId, PODCAST_DISPLAY_TYPE)
                    .setGBSound(gbItem)
                    .setPlaylist(widgetPlaylist)
                    .setId(gbItem.id)
                    .setIsFirstItem(itemPosition == 0)
                    .setIsLastItem(itemPosition == rawItemsList.size - 1)
                    .setParentGroupSectionId(mParentSectionWidgetId)
                    .setClickListener {
                        val itemSectionConf = Settings.getGbsettingsSectionsService(mParentSectionWidgetId)
                        // A numeric section id such as "12" becomes 12; a null or non-digit id
                        // gives -1.
                        val parentSectionId = if (StringUtils.isNumeric(
                                mParentSectionWidgetId
                            )
                        ) Integer.parseInt(mParentSectionWidgetId) else -1
                        startActivityWithAnim(
                            NavigationAndDetailsFactory.createSoundDetailIntent(
                                mParentSectionWidgetId,
                                rawItemsList,
                                clickedPosition,
                                mContext,
                                itemSectionConf,
                                parentSectionId, widgetId
                            ), anim.activity_forward_enter_lateral_animation, anim.activity_forward_exit_lateral_animation)
                    }
                    .build())
            }

            itemPosition++
        }

        // With no GBSound among the kept entries, nothing is added and the widget shows no items.
        if (bannerList.isNotEmpty()) {
            // The top margin and the first-item flag apply only without a header, because a header
            // otherwise sits above the banner.
            mWidgetItems.add(
                GBWidgetBannerItem.Builder(mWidgetId, 106)
                .setShouldCenterSingleItem(true)
                .setWidgetItemsList(bannerList)
                .setId(mWidgetId + "_BANNER")
                .setParentGroupSectionId(mParentSectionWidgetId)
                .setShouldApplyMarginTop(!hasHeader)
                .setShouldApplyMarginBottom(true)
                .setShouldApplyPaddingTop(true)
                .setShouldApplyPaddingBottom(true)
                .setIsFirstItem(!hasHeader)
                .setIsLastItem(true)
                .build())
        }

        // Listeners are notified only after mWidgetItems holds its final content.
        notifyDataRefreshed()
    }

}
