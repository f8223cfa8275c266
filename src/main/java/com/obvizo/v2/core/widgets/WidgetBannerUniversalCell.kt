/*
 * Shows a horizontally paged banner inside a universal cell, with an optional dots indicator and
 * an optional timed auto-scroll. initUI builds the background helpers from the UI parameters, and
 * enablePagerIndicator, activateAutoScroll and setPagerEffectListener each add behaviour to the
 * same RecyclerView. Auto-scroll is a Runnable that reposts itself on a main-thread Handler. It
 * starts when the view is attached, is cancelled when it is detached, and a user drag turns it off
 * for good. Scroll offsets are turned into a page index and fraction, which drive the page effect
 * callbacks only while auto-scroll is off.
 */
package com.obvizo.v2.core.widgets

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvizo.gbuikit.drawing.helpers.GBUIBackgroundDrawHelper
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.v2.R
import com.obvizo.v2.core.common.cell_parameters.UniversalUIParameters
import com.obvizo.v2.core.common.cell_parameters.helpers.AbsUniversalUIParametersBaseHelper
import com.obvizo.v2.core.common.feedback.FeedbackUtils
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.common.views.PagerEffectListener
import com.obvizo.v2.core.common.views.RecyclerPagerIndicatorDots
import com.obvizo.v2.core.common.views.background.data.GBBackgroundShapeInfo
import com.obvizo.v2.core.common.views.cells.universal.UniversalCell
import com.obvizo.v2.core.common.views.cells.universal.decorations.UniversalMarginCompatible
import com.obvizo.v2.core.common.views.cells.universal.decorations.UniversalSpacingDecoration
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow
import com.obvizo.v2.core.data.models.settings.GBSettingsShape

class WidgetBannerUniversalCell
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : UniversalCell<WidgetBannerUniversalCell.WidgetBannerUniversalCellUIParameters>(context, attrs, defStyleAttr), UniversalMarginCompatible {
    val ID = R.layout.widget_banner_universal_cell

    var mPagerEffectListener: PagerEffectListener? = null
    var mPagerDotsIndicator: RecyclerPagerIndicatorDots
    var mRecyclerView: GBRecyclerView
    // Stays true across detach and attach so that resumeAutoScroll can restart the timer. Only
    // stopAutoScroll(true) clears it. While it is true, the page effect callbacks are also
    // suppressed.
    private var mAutoScrollActive = false
    protected var mAutoScrollHandler = Handler(Looper.getMainLooper())
    // Serves both as the first delay and as the repeat delay, and stays 0 until activateAutoScroll
    // copies it from the parameters.
    protected var mAutoScrollIntervalMilliseconds = 0


    private val mOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // A user drag clears the active flag, so the timer no longer moves pages after the
            // user has touched the banner, even after reattach, until activateAutoScroll runs
            // again.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING && mAutoScrollActive) {
                stopAutoScroll(true)
            }
        }
    }

    init {
        // The layout is inflated into cellContent here, so the views looked up below already exist
        // before initUI runs. The casts throw if those ids hold other view types.
        LayoutInflater.from(context).inflate(ID, cellContent, true)
        mRecyclerView = findViewById(R.id.recycler_view) as GBRecyclerView
        mPagerDotsIndicator = findViewById(R.id.pager_dots_indicator) as RecyclerPagerIndicatorDots
    }

    override fun initUI(uiParameters: WidgetBannerUniversalCellUIParameters) {
        findViews()
        this.uiParameters = uiParameters

        cellContent.setIsRtl(uiParameters.mIsRtl)
        val rootBackgroundHelper = GBUIBackgroundDrawHelper()
        // The content helper is left with its defaults. All of the configured background, shape,
        // shadow and border goes on the global helper.
        contentBackgroundHelper = rootBackgroundHelper
        val globalBackgroundHelper = GBUIBackgroundDrawHelper()
        globalBackgroundHelper.setBackgroundScaleType(ImageView.ScaleType.CENTER_CROP)

        globalBackgroundHelper.setBackground(uiParameters.mBackground.toGBUIBackgroundV2())

        globalBackgroundHelper.setShape(uiParameters.mRootShape.toGBUIShape())
        globalBackgroundHelper.setShadow(uiParameters.mRootShadow.toGBUIShadow(), uiParameters.mRootShape.toGBUIShape())
        // The border is applied only when the parameters define one, and its size is converted
        // with getPx before use.
        if (uiParameters.hasRootBorder()) {
            globalBackgroundHelper.setBorderColor(uiParameters.rootBorder.color)
            globalBackgroundHelper.setBorderSize(getPx(uiParameters.rootBorder.size))
        }
        this.globalBackgroundHelper = globalBackgroundHelper
        mRecyclerView.addItemDecoration(UniversalSpacingDecoration())
    }

    fun enablePagerIndicator(uiParameters: WidgetBannerUniversalCellUIParameters) {
        mPagerDotsIndicator.setRecyclerView(mRecyclerView, uiParameters.pagerOnColor)
        mPagerDotsIndicator.setBackgroundColor(uiParameters.backgroundColor, uiParameters.backgroundOpacity)
        mPagerDotsIndicator.visibility = View.VISIBLE

    }

    fun disablePagerIndicator() {
        mPagerDotsIndicator.visibility = View.GONE
        mPagerDotsIndicator.removeRecyclerView()
    }

    fun setPagerBottomMargin(margin: Int) {
        val layoutParams = mPagerDotsIndicator.layoutParams as ViewGroup.MarginLayoutParams
        // The caller's margin is added on top of the dimension resource. For example, 8 plus a
        // dimension that resolves to 12px gives a bottomMargin of 20px. Assigning layoutParams
        // back makes the new margin take effect.
        layoutParams.bottomMargin = margin + resources.getDimensionPixelSize(R.dimen.pager_dot_indicator_margin_bottom)
        mPagerDotsIndicator.layoutParams = layoutParams
    }

    protected override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Make sure the content does not overflow from the layout
        cellContent.clipChildren = true
        cellContent.clipToPadding = true
        // This posts only if auto-scroll is still marked active, so a view that was detached with
        // stopAutoScroll(false) picks up again after one interval.
        resumeAutoScroll()
    }

    protected override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Passing false cancels only the pending step and keeps the active flag, which is what
        // lets the next attach resume.
        stopAutoScroll(false)
    }

    /*******
     * AUTO-SCROLL
     */
    protected var mAutoScrollRunnable: Runnable = object : Runnable {
        override fun run() {
            autoScrollToNextItem()
            // The Runnable reposts itself after each step, so with an interval of 3000 the banner
            // advances every 3 seconds until removeCallbacks cancels it.
            mAutoScrollHandler.postDelayed(this, mAutoScrollIntervalMilliseconds.toLong())
        }
    }

    fun activateAutoScroll(uiParameters: WidgetBannerUniversalCellUIParameters) {
        mAutoScrollActive = uiParameters.autoScrollEnabled
        mAutoScrollIntervalMilliseconds = uiParameters.autoScrollIntervalDurationMillis

        // Removing the listener first keeps a single registration when this is called again for a
        // rebind. This call does not post the Runnable itself; posting happens on attach.
        mRecyclerView.removeOnScrollListener(mOnScrollListener)
        mRecyclerView.addOnScrollListener(mOnScrollListener)
    }

    fun disableAutoScroll() {
        stopAutoScroll(true)
    }

    private fun resumeAutoScroll() {
        if (mAutoScrollActive) {
            mAutoScrollHandler.postDelayed(mAutoScrollRunnable, mAutoScrollIntervalMilliseconds.toLong())
        }
    }

    private fun stopAutoScroll(stopForever: Boolean) {
        // Passing true stops auto-scroll permanently (after a drag or disableAutoScroll). Passing
        // false only drops the pending step.
        if (stopForever) {
            mAutoScrollActive = false
        }
        mAutoScrollHandler.removeCallbacks(mAutoScrollRunnable)
    }

    private fun autoScrollToNextItem() {
        val layoutManager = mRecyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            // If no item is fully visible, for example mid-swipe, this returns NO_POSITION and the
            // tick does nothing. The next tick tries again.
            var current = layoutManager.findFirstCompletelyVisibleItemPosition()
            if (current != RecyclerView.NO_POSITION) {
                val adapter = mRecyclerView.adapter
                if (adapter != null) {
                    // The position advances by one and wraps. With 4 items, 1 becomes 2, and 3
                    // becomes 0. The wrap jumps straight to 0 and sets the dots directly, instead
                    // of smooth scrolling back across every page.
                    current = if (current < adapter.itemCount - 1) current + 1 else 0
                    if (current != 0)
                        mRecyclerView.smoothScrollToPosition(current)
                    else {
                        mRecyclerView.scrollToPosition(0)
                        mPagerDotsIndicator.selectOnDotPageSelected(0)
                    }
                }
            }
        }
    }

    /***** PAGER DOTS  */
    private var mLastIndexSelected: Int = 0
    // The values from the previous onScrolled call. They are compared against the current ones to
    // detect a threshold crossing and a settled page change.
    private var mLastPercentage: Float = 0.toFloat()

    private val mPageSelectionScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, deltaX: Int, deltaY: Int) {
            val horizontalScrollOffset = recyclerView.computeHorizontalScrollOffset()
            val horizontalScrollExtent = recyclerView.computeHorizontalScrollExtent()
            // When pages are as wide as the view, the offset divided by the extent gives a page
            // position. For example, 1500 / 1000 = 1.5, which means index 1 with fraction 0.5.
            val percent = horizontalScrollOffset.toFloat() / horizontalScrollExtent
            val currentIndex = percent.toInt()
            val currentPercentage = percent - currentIndex

            if (!mAutoScrollActive && FeedbackUtils.getSlideThresholdResult(mLastPercentage, currentPercentage)) {
                mPagerEffectListener?.onPageHalfScrolled(recyclerView)
            }
            // A page change is reported only once the scroll sits exactly on a page boundary
            // (fraction 0) and the index differs from the last one reported.
            if (!mAutoScrollActive && mLastIndexSelected != currentIndex && currentPercentage == 0f) {
                mPagerEffectListener?.onPageChanged(recyclerView, currentIndex)
                mLastIndexSelected = currentIndex
            }
            mLastPercentage = currentPercentage
        }
    }

    fun setPagerEffectListener(pagerEffectListener: PagerEffectListener?) {
        mPagerEffectListener = pagerEffectListener
        // The scroll listener is added only for a non-null listener, and each such call adds it
        // again. Passing null leaves any attached scroll listener in place, and the safe calls
        // then do nothing.
        if (mPagerEffectListener != null) {
            mRecyclerView.addOnScrollListener(mPageSelectionScrollListener)
        }
    }

    public override fun findViews() {
    }

    // Both clipping hooks return the cell itself.
    override fun getDeepestViewForClipping(): WidgetBannerUniversalCell {
        return this
    }

    override fun getHighestViewForClipping(): WidgetBannerUniversalCell {
        return this
    }

    // The thumbnail shadow and shape hooks are intentionally empty for this cell.
    override fun manageThumbnailShadow(shadow: GBSettingsShadow, shape: GBSettingsShape) {
    }

    override fun manageThumbnailShape(shape: GBSettingsShape, shapeInfo: GBBackgroundShapeInfo) {
    }

    // Every value is read once, at construction, from the settings getters for the given id.
    class WidgetBannerUniversalCellUIParameters(id: String, uiParamsHelper: AbsUniversalUIParametersBaseHelper) : UniversalUIParameters(id, uiParamsHelper) {
        val pagerOnColor: Int = getGbsettingsWidgetsPagerOnColor(id)
        val backgroundColor: Int = getGbsettingsWidgetsPagerBackgroundColor(id)
        val backgroundOpacity: Float = getGbsettingsWidgetsPagerBackgroundOpacity(id)
        var autoScrollEnabled: Boolean = getGbsettingsWidgetsAutoscrollEnabled(id)
            private set
        /**
         * The setting is multiplied by 1000, so a value of 5 gives 5000 ms.
         */
        val autoScrollIntervalDurationMillis = getGbsettingsWidgetsAutoscrollDuration(id) * 1000

        init {
            // Auto-scroll is forced off when the interval is 0 or less, so the Runnable can never
            // be posted with no delay.
            autoScrollEnabled = autoScrollEnabled && autoScrollIntervalDurationMillis > 0
        }
    }
}
