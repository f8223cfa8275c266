/*
 * Binds a banner widget as one cell that holds a horizontal recycler view of banner items.
 * initCell runs first: it builds the cell UI, stores a new adapter in the lateinit field, and sets
 * up RTL, the swipe effect, pager feedback, a fixed height, the pager indicator, its bottom margin
 * and auto scroll. refreshCell then applies the border, padding, margins and background info on
 * every bind. It reloads items and the initial position only when the bound group id differs from
 * the adapter's current one. refreshCell reads the adapter field, so initCell must have set it
 * first.
 */
package com.obvizo.v2.core.widgets

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.core.common.feedback.ImmersiveFeedbackManager
import com.obvizo.v2.core.common.feedback.data.FeedbackConstants
import com.obvizo.v2.core.common.indicators.universal.UniversalIndicator
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.common.views.PagerEffectListener
import com.obvizo.v2.core.common.views.shadow.v2.data.BackgroundListInfo
import com.obvizo.v2.core.widgets.WidgetBannerUniversalCell.WidgetBannerUniversalCellUIParameters

/**
 * The constructor casts its item to GBWidgetBannerItem, so passing any other GBWidgetItem throws
 * ClassCastException.
 */
open class GBWidgetBannerUniversalIndicator(gbItem: GBWidgetItem) : UniversalIndicator<GBWidgetBannerItem, WidgetBannerUniversalCellUIParameters, WidgetBannerUniversalCell>(gbItem as GBWidgetBannerItem) {

    /** The widget height minimum value to be applied  */
    private var widgetMinHeight = 0

    /** The widget height maximum value to be applied  */
    private var widgetMaxHeight = Integer.MAX_VALUE

    /** The banners [RecyclerView] [GBBaseRecyclerAdapter]  */
    private lateinit var adapter: WidgetBannerRecyclerViewAdapter

    /**
     * Always false, so this indicator never permits reuse of its views.
     */
    override fun isViewAllowedReuse(): Boolean = false

    override fun getViewCell(context: Context, parent: ViewGroup?): WidgetBannerUniversalCell {
        return WidgetBannerUniversalCell(context)
    }

    /**
     * If the holder or its view is null, nothing runs and the adapter field stays unset, even
     * though refreshCell needs it.
     */
    override fun initCell(gbRecyclerViewHolder: GBRecyclerViewHolder<WidgetBannerUniversalCell>?, uiParameters: WidgetBannerUniversalCellUIParameters) {
        gbRecyclerViewHolder?.let {
            it.view?.let {

                it.initUI(uiParameters)

                // The horizontal orientation set here is what later lets refreshCell's fling
                // branch run.
                val adapterConfigs = GBBaseAdapterConfigs.Builder()
                        .setLayoutManagerOrientation(LinearLayoutManager.HORIZONTAL)
                        .build()

                // Each call replaces the field, so refreshCell always talks to the adapter from
                // the latest initCell.
                adapter = WidgetBannerRecyclerViewAdapter(it.context, adapterConfigs, cellConfigItem.groupId)
                it.mRecyclerView.setGBAdapter(adapter)

                // Manage RTL
                if (uiParameters.mIsRtl && it.mRecyclerView.layoutManager is LinearLayoutManager) { //Set reverse layout if in rtl
                    (it.mRecyclerView.layoutManager as LinearLayoutManager?)?.let {
                        // Reverse layout is applied only when the manager is a
                        // LinearLayoutManager; other managers are left unchanged in RTL.
                        it.reverseLayout = true
                    }


                }

                // setup a swipe horizontal effect
                it.mRecyclerView.swipeHorizontalEffect = objectData.swipeHorizontalEffect

                // set the immersive feedback
                if (objectData.enablePagerImmersiveFeedback && objectData.swipeHorizontalEffect == GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT) {
                    // Feedback is registered only for PAGER_EFFECT with the flag on, so
                    // CAROUSEL_PAGER_EFFECT gets no half-scroll feedback.
                    it.setPagerEffectListener (object : PagerEffectListener {

                        // Plays the slide-pager feedback on the page that is half shown.
                        override fun onPageHalfScrolled(view: View) {
                            // perform glide feedback for the view which is half showed
                            ImmersiveFeedbackManager.performFeedback(FeedbackConstants.FeedbackName.SLIDEPAGER, view)
                        }

                        // Page changes trigger no feedback.
                        override fun onPageChanged(view: View, newPage: Int) {
                        }
                    })
                }

                //Apply dynamic height to recyclerview root
                initRecyclerViewChildHeight(it.mRecyclerView)

                // If pager indicator is activated
                if (objectData.isDisplayPagerIndicator) {
                    // Set indicator view
                    it.enablePagerIndicator(uiParameters)
                } else {
                    // Remove indicator view if needed
                    it.disablePagerIndicator()
                }

                // If the pager indicator is located above adjacent widget
                if (objectData.isApplyIndicatorBottomMargin) {
                    // Fit container to display indicator above adjacent widget
                    it.setPagerBottomMargin(uiParameters.mMarginBottom)
                } else {
                    // Fit container to snap on screen bottom
                    it.setPagerBottomMargin(0)
                }

                // If the auto scroll mode is activated
                if (objectData.autoScrollAuthorized && uiParameters.autoScrollEnabled && objectData.widgetItemsList != null && objectData.widgetItemsList.size > 1) {
                    // Start auto swipe
                    it.activateAutoScroll(uiParameters)
                } else {
                    //Unregister auto scroll if needed
                    it.disableAutoScroll()
                }

            }
        }
    }

    /**
     * The adapter parameter shadows the field, which is why the field is reached below as
     * this.adapter.
     */
    override fun refreshCell(viewHolder: GBRecyclerViewHolder<WidgetBannerUniversalCell>?, adapter: GBBaseRecyclerAdapter<*>?, uiParameters: WidgetBannerUniversalCellUIParameters, position: Int, columnPosition: Int) {
        viewHolder?.let {
            it.view?.let {

                //Border
                val borderSize = if (uiParameters.rootBorder.color != 0) uiParameters.rootBorder.size.getPx() else 0
                // The border becomes horizontal padding only when its color is non-zero; for
                // example, a size of 2 with color 0 gives 0 padding on both sides.
                it.setPadding(borderSize, 0, borderSize, 0)

                //Margins
                it.mRecyclerView.setPadding(if (uiParameters.shadowOnRoot) uiParameters.rootPadding.paddingLeft else uiParameters.rootPadding.paddingLeft + uiParameters.mMarginLeft,
                        uiParameters.rootPadding.paddingTop,
                        if (uiParameters.shadowOnRoot) uiParameters.rootPadding.paddingRight else uiParameters.rootPadding.paddingRight + uiParameters.mMarginRight,
                        uiParameters.rootPadding.paddingBottom)

                //Apply sizing and margins
                it.applyMargins(uiParameters.shadowOnRoot, uiParameters.shadowOnRoot, cellConfigItem.shouldApplyMarginTop, cellConfigItem.shouldApplyMarginBottom)
                // Background info is rebuilt on every refresh, so first and last flags stay
                // current even when the item list is not reloaded.
                it.globalBackgroundListInfo = BackgroundListInfo(cellConfigItem.groupId, cellConfigItem.isFirstItem, cellConfigItem.isLastItem)

                // The comparison ignores case, so ids that differ only in case count as the same
                // widget and skip the reload.
                if (!this.adapter.currentWidgetId.equals(cellConfigItem.groupId, ignoreCase = true)) { // If the widget currently binded is different than the new
                    this.adapter.currentWidgetId = cellConfigItem.groupId
                    // Items are pushed only on an id change, together with the initial scroll
                    // below.
                    this.adapter.addListData(objectData.widgetItemsList, true) //Push the new items

                    //Init the position
                    val lm = it.mRecyclerView.layoutManager
                    // Jumps without animation to the configured initial item, and only when a new
                    // widget is bound.
                    lm?.scrollToPosition(objectData.initialItemPositionSelection)

                    if (it.mRecyclerView.swipeHorizontalEffect == GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT || it.mRecyclerView.swipeHorizontalEffect == GBRecyclerView.SwipeHorizontalEffect.CAROUSEL_PAGER_EFFECT) {
                        // Both conditions must hold: a pager or carousel-pager effect, and a
                        // horizontal LinearLayoutManager.
                        if (it.mRecyclerView.layoutManager is LinearLayoutManager && (it.mRecyclerView.layoutManager as LinearLayoutManager?)!!.orientation == LinearLayoutManager.HORIZONTAL) {
                            // Posted 100 ms later so it runs after this bind and the
                            // scrollToPosition above, as a fling of velocity 1 on x and 0 on y.
                            it.mRecyclerView.postDelayed({ it.mRecyclerView.fling(1, 0) }, 100)
                        }
                    }
                }
            }
        }
    }


    /**
     * Fix height of child recyclerview if the banner widget has a fixed height
     */
    private fun initRecyclerViewChildHeight(recycler: View) {
        // Only a non-null, positive widgetHeight changes the height; otherwise the layout params
        // are left as they are.
        objectData.widgetHeight?.let { widgetHeight ->
            if(widgetHeight > 0){
                val widgetLayoutParams = recycler.layoutParams
                // With the defaults of min 0 and max Integer.MAX_VALUE, a widgetHeight of 300
                // gives max(0, 300) = 300 here and then min(MAX, 300) = 300 below. A negative min
                // or a non-positive max skips that bound.
                var height = if(widgetMinHeight >=0) Math.max(widgetMinHeight, widgetHeight) else widgetHeight
                height = if(widgetMaxHeight>0) Math.min(widgetMaxHeight, height) else height
                widgetLayoutParams.height = height
                // Reassigning layoutParams makes the view request a new layout; changing the
                // object's height alone would not.
                recycler.layoutParams = widgetLayoutParams
            }
        }
    }
}
