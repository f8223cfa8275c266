/*
 * Binds a `GBWidgetPodcast` to a `WPodcastImmersiveCardBannerCell`. The UI parameters are
 * generated from the item's parent section and group ids. `initCell` styles the cell once from
 * those parameters, and `refreshCell` fills the image, title and optional info line, then sets
 * padding from the card's position in the row.
 */
package com.obvizo.v2.core.widgets.content.podcast.indicators

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.obvizo.gbuikit.utils.Utils
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.data.images.GBImageLoader
import com.obvizo.v2.core.widgets.GBWidgetItem
import com.obvizo.v2.core.widgets.WidgetBaseIndicator
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastImmersiveCardBannerCell
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastImmersiveCardBannerCell.WPodcastImmersiveCardBannerCellUIParameters

/**
 * A sound card of a banner widget: the sound's image, title and bottom info line; a tap runs the item's
 * click listener (the sound detail).
 */
class GBWidgetPodcastImmersiveCardBannerIndicator(widgetItem: GBWidgetItem?) : WidgetBaseIndicator(widgetItem) {

    /**
     * The cast throws if the item is not a `GBWidgetPodcast`.
     */
    override fun getObjectData(): GBWidgetPodcast = super.getObjectData() as GBWidgetPodcast

    override fun getViewCell(context: Context, parent: ViewGroup?): WPodcastImmersiveCardBannerCell =
        WPodcastImmersiveCardBannerCell(context)

    /**
     * The `sectionId` argument is not used; the ids come from the item itself.
     */
    override fun getUIParameters(sectionId: String?): CommonListCellBaseUIParameters =
        WPodcastImmersiveCardBannerCellUIParameters().generateWidgetParameters(objectData.parentGroupSectionId, objectData.groupId)

    override fun initCell(gbRecyclerViewHolder: GBRecyclerViewHolder<View>, uiParameters: CommonListCellBaseUIParameters?) {
        (gbRecyclerViewHolder.itemView as WPodcastImmersiveCardBannerCell).initUI(uiParameters as WPodcastImmersiveCardBannerCellUIParameters)
    }

    override fun refreshCell(
        viewHolder: GBRecyclerViewHolder<*>,
        adapter: GBBaseRecyclerAdapter<*>?,
        uiParameters: CommonListCellBaseUIParameters?,
        position: Int,
        columnPosition: Int
    ) {
        super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition)

        val cell = viewHolder.view as WPodcastImmersiveCardBannerCell
        val params = uiParameters as WPodcastImmersiveCardBannerCellUIParameters
        val sound = objectData.gbSound

        // Loads the sound's extra-large thumbnail for the screen density into the background
        // image, with the parameters' default bitmap, from cache and without resizing.
        GBImageLoader.init()
            .url(sound.getXLargeThumbnailByDensity())
            .displayInto(cell.mBackgroundImageView)
            .defaultBitmap(params.mDefaultBitmap)
            .useCache()
            .noResize()
            .loadImage()

        cell.mTitleView.text = sound.getTitle()

        // The template's tags are filled from the sound only when the line is enabled and the
        // template is valid; otherwise the text is null. An invalid result hides the view with
        // GONE, so it takes no space.
        val infosBottom = if (params.mInfosBottomEnabled && Utils.isStringValid(params.mInfosBottomTemplate)) {
            sound.replaceTagsInString(params.mInfosBottomTemplate)
        } else null
        cell.mInfosBottomView.text = infosBottom
        cell.mInfosBottomView.visibility = if (Utils.isStringValid(infosBottom)) View.VISIBLE else View.GONE

        // Half the spacing on each inner side, none on the outer sides of the first and last cards.
        val halfSpacing = if (params.cellSpacing > 0) params.cellSpacing / 2 else 0
        // For example, a spacing of 10 gives 5: the first card is padded 0 and 5, middle cards 5
        // and 5, and the last card 5 and 0. A single card that is both first and last gets 0 on
        // both sides. An odd spacing such as 7 gives 3 per side.
        cell.setPadding(
            if (objectData.isFirstItem) 0 else halfSpacing,
            0,
            if (objectData.isLastItem) 0 else halfSpacing,
            0
        )
    }
}
