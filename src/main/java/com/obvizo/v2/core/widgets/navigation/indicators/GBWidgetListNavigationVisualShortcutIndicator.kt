/*
 * Binds one navigation shortcut cell after the base refreshCell. It fills the title, subtitle and
 * icon from the item's gbLinkNavigation and hides each view whose value is missing. It then sets
 * the gravity from the horizontal alignment parameter. Every branch sets visibility explicitly,
 * because a recycled view holder would otherwise keep the state of its previous binding.
 */
package com.obvizo.v2.core.widgets.navigation.indicators

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.obvizo.gbuikit.utils.Utils
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.widgets.GBWidgetItem
import com.obvizo.v2.core.widgets.GBWidgetUniversalGrenadineIndicator
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationVisualShortcutCell
import com.obvizo.v2.data.SettingsConstants

class GBWidgetListNavigationVisualShortcutIndicator(gbItem: GBWidgetItem) : GBWidgetUniversalGrenadineIndicator<
        GBWidgetListNavigation,
        WListNavigationVisualShortcutCell.WListNavigationVisualShortcutCellUIParameters,
        WListNavigationVisualShortcutCell
>(gbItem = gbItem as GBWidgetListNavigation) {
    override fun getViewCell(context: Context, parent: ViewGroup): WListNavigationVisualShortcutCell =
        WListNavigationVisualShortcutCell(context = context)

    override fun refreshCell(
        viewHolder: GBRecyclerViewHolder<WListNavigationVisualShortcutCell>?,
        adapter: GBBaseRecyclerAdapter<*>?,
        uiParameters: WListNavigationVisualShortcutCell.WListNavigationVisualShortcutCellUIParameters,
        position: Int,
        columnPosition: Int
    ) {
        super.refreshCell(
            viewHolder,
            adapter,
            uiParameters,
            position,
            columnPosition
        )
        viewHolder?.view?.apply {
            mTvTitle.apply {
                text = objectData.gbLinkNavigation.title
                // GONE removes the view from the layout, so a missing title lets the subtitle take
                // its place.
                visibility = if (Utils.isStringValid(objectData.gbLinkNavigation.title)) View.VISIBLE else View.GONE
            }
            mTvSubtitle.apply {
                text = objectData.gbLinkNavigation.description
                visibility = if (Utils.isStringValid(objectData.gbLinkNavigation.description)) View.VISIBLE else View.GONE
            }
            mIvIcon.apply {
                // When icon is null, the icon is hidden, so a recycled cell does not keep the
                // icon of its last binding.
                if (objectData.gbLinkNavigation.icon != null) {
                    val settingsImage = objectData.gbLinkNavigation.icon?.image
                    // An icon with no image is hidden the same way as a null icon; otherwise the
                    // bitmap is built from the image and mIconColor.
                    if (settingsImage != null) {
                        setImageBitmap(UiUtils.generateSettingsImageBitmap(settingsImage, uiParameters.mIconColor))
                        setVisibility(View.VISIBLE)
                    } else {
                        setVisibility(View.GONE)
                    }
                } else setVisibility(View.GONE)
            }

            // Only LEFT aligns the content to the start edge; any other value, such as RIGHT,
            // centers the container and both texts.
            if (uiParameters.mHorizontalAlign == SettingsConstants.HorizontalAlign.LEFT) {
                mCellContainer.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                mTvTitle.gravity = Gravity.START
                mTvSubtitle.gravity = Gravity.START
            } else {
                mCellContainer.gravity = Gravity.CENTER
                mTvTitle.gravity = Gravity.CENTER
                mTvSubtitle.gravity = Gravity.CENTER
            }

            // INVISIBLE rather than GONE, so a fake cell keeps its size and slot in the grid while
            // showing nothing.
            visibility = when (isFakeCell()) {
                true -> View.INVISIBLE
                else -> View.VISIBLE
            }
        }
    }

    // A cell counts as fake when its config item has no id, as with a filler item built without
    // setId.
    private fun isFakeCell(): Boolean {
        return cellConfigItem.id == null
    }
}
