/*
 * Shows an AdMob native ad in the classic widget cell, inside a recycler list. getViewCell creates
 * the cell, initCell styles it once through the cell's initUI, and getUIParameters builds the
 * classic parameter set for a section. bindViewWithAd then runs for each ad. It applies the shared
 * border, margin and corner helpers, sets side padding from this indicator's data, and fills the
 * title, info line, icon and call-to-action. Views with no matching ad asset are hidden. Only
 * after every asset view is filled is the ad handed to the cell with setNativeAd.
 */
package com.obvizo.v2.ad.admob.core.widgets.indicators

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.ad.admob.core.AdmobNativeAdInfo
import com.obvizo.v2.ad.admob.core.widgets.WAdmobNativeAdsBaseIndicator
import com.obvizo.v2.ad.admob.core.widgets.WAdmobNativeAdsCommonCell
import com.obvizo.v2.ad.admob.core.widgets.views.WAdmobNativeAdsClassicCell
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.common.utils.ui.getDynamicGutter
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters
import com.obvizo.v2.modules.ads.data.GBWidgetNativeAd

class WAdmobNativeAdsClassicIndicator(widgetItem: GBWidgetNativeAd) : WAdmobNativeAdsBaseIndicator(widgetItem) {

    override fun getViewCell(context: Context, parent: ViewGroup): WAdmobNativeAdsCommonCell =
        WAdmobNativeAdsClassicCell(context)

    /**
     * The cast below only works when uiParameters came from getUIParameters in this class, because
     * the parameters must be the classic cell type. Any other parameter subclass throws a
     * ClassCastException before any view is filled.
     */
    override fun bindViewWithAd(
        cell: WAdmobNativeAdsCommonCell,
        uiParameters: CommonListCellBaseUIParameters,
        nativeAdInfo: AdmobNativeAdInfo
    ) {
        super.manageBorders(cell, uiParameters)
        super.manageMargins(cell, uiParameters)
        super.manageWidgetCorners(cell, uiParameters)

        with(cell) {
            uiParameters.run {
                val gutter = mCommonGutter.getDynamicGutter()
                // The parameters must be the classic cell ones
                uiParameters as WAdmobNativeAdsClassicCell.WAdmobNativeAdsClassicCellUIParams
                // The two padding flags decide the left and right values of both the content
                // padding and the divider margins. For example, with gutter 16, left true and
                // right false, the padding becomes (16, 16, 0, 16) and the divider margins become
                // (16, 0). Top and bottom always get the gutter.
                val indicatorData = this@WAdmobNativeAdsClassicIndicator.objectData
                with(cell.content) {
                    setPadding(
                        if (indicatorData.shouldApplyPaddingLeft) gutter else 0,
                        gutter,
                        if (indicatorData.shouldApplyPaddingRight) gutter else 0,
                        gutter
                    )
                }
                // Apply bottom divider
                showBottomDivider(!widgetItem.isLastItem)
                // Apply horizontal margins depending on the cell style (edge2edge/inside margin)
                applyBottomDividerHorizontalMargins(
                    if (indicatorData.shouldApplyPaddingLeft) gutter else 0,
                    if (indicatorData.shouldApplyPaddingRight) gutter else 0
                )
            }

            val nativeAd = nativeAdInfo.nativeAd

            // The headline is set unconditionally, whatever its value.
            mTitleView.text = nativeAd.headline

            // Set the info depending on which is the correct one: store or advertiser
            nativeAd.store?.takeIf { it.isNotEmpty() }?.apply {
                mInfoView.text = this
                mInfoView.visibility = View.VISIBLE
            } ?: nativeAd.advertiser?.takeIf { it.isNotEmpty() }?.apply {
                mInfoView.text = this
                mInfoView.visibility = View.VISIBLE
            } ?: apply {
                // This branch runs only when store and advertiser are both null or empty. A
                // non-empty store wins over the advertiser because the elvis chain stops at the
                // first non-null apply result.
                mInfoView.visibility = View.GONE
            }

            // Manage to display the icon background only if the icon is here
            var displayMedia = false
            // With no icon drawable, displayMedia stays false and the icon background is hidden.
            // mAppIconView itself is not touched in that case.
            nativeAd.icon?.drawable?.also { icon ->
                displayMedia = true
                mAppIconView.setImageDrawable(icon)
            }
            mThumbBackgroundView.visibility = if (displayMedia) View.VISIBLE else View.GONE

            // Set the call to action button
            var displayCallToAction = false
            // This uses also rather than ?.also, so the block runs even when the call-to-action is
            // null or empty. In that case it sets the flag to false, and the button is hidden.
            nativeAd.callToAction?.takeIf { it.isNotEmpty() }.also { callToAction ->
                displayCallToAction = if (callToAction != null) {
                    mCallToActionButton.setText(callToAction)
                    true
                } else false
            }
            mCallToActionButton.visibility = if (displayCallToAction) View.VISIBLE else View.GONE

            // Called last, once all asset views hold this ad's content.
            setNativeAd(nativeAd)
        }
    }

    /**
     * A null holder skips styling silently. uiParameters must be non-null, since the non-null cast
     * fails otherwise.
     */
    override fun initCell(
        gbRecyclerViewHolder: GBRecyclerViewHolder<View>?,
        uiParameters: CommonListCellBaseUIParameters?
    ) {
        (gbRecyclerViewHolder?.view as WAdmobNativeAdsClassicCell?)?.apply {
            initUI(uiParameters as WidgetCommonBaseUIParameters)
        }
    }

    /**
     * Builds a fresh parameter object on each call, passing the widget's groupId as the widget id.
     */
    override fun getUIParameters(sectionId: String): CommonListCellBaseUIParameters =
        WAdmobNativeAdsClassicCell.WAdmobNativeAdsClassicCellUIParams().generateWidgetParameters(
            sectionId,
            widgetItem.groupId
        )
}
