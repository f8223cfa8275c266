/*
 * Provides the base frame for classic widget cells: a content container, a divider pinned to the
 * bottom and hidden by default, and one draw helper for background, border and shape.
 * `dispatchDraw` runs the helper before the children, so the widget's background lies beneath the
 * content. `initUI` calls the subclass's `findViews` on its first call only, then sets direction,
 * divider colour and background on every bind. Border and shape come through the separate apply
 * methods and stay in the helper until they are applied again.
 */
package com.obvizo.v2.core.widgets.common.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.obvizo.gbuikit.drawing.data.GBUIBorderInfo
import com.obvizo.gbuikit.drawing.data.GBUIShapeInfo
import com.obvizo.gbuikit.drawing.helpers.GBUIBackgroundDrawHelper
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters

/**
 * Base of the classic widget cells: a content container the subclass inflates into, a bottom divider, and
 * the widget's background, border and shape drawn behind the content.
 */
abstract class WidgetCommonCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The container the subclass inflates its layout into. */
    val mContent: FrameLayout = FrameLayout(context)

    /**
     * Returns the same object as `mContent`, typed as `View`.
     */
    val content: View
        get() = mContent

    private val mBottomDivider: View = View(context)

    private val mBackgroundHelper = GBUIBackgroundDrawHelper()

    private var alreadyFoundViews = false

    init {
        addView(mContent, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // In a `FrameLayout`, gravity BOTTOM overlays the divider on the bottom edge of the
        // content rather than placing it below.
        addView(mBottomDivider, LayoutParams(LayoutParams.MATCH_PARENT, 1.getPx(), Gravity.BOTTOM))
        mBottomDivider.visibility = View.GONE
        setWillNotDraw(false)
    }

    /** Looks up the subclass views; called by the first initUI. */
    abstract fun findViews()

    open fun initUI(uiParameters: WidgetCommonBaseUIParameters) {
        // The flag keeps `findViews` to one call per cell, even when the cell is bound many times.
        if (!alreadyFoundViews) {
            findViews()
            alreadyFoundViews = true
        }
        layoutDirection = if (uiParameters.mIsRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        mBottomDivider.setBackgroundColor(uiParameters.mDividerColor)
        // Only the background is replaced here; the border and shape keep their last applied
        // values.
        mBackgroundHelper.setBackground(uiParameters.mBackground.toGBUIBackgroundV2())
        invalidate()
    }

    fun showBottomDivider(show: Boolean) {
        mBottomDivider.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun applyBottomDividerHorizontalMargins(left: Int, right: Int) {
        (mBottomDivider.layoutParams as MarginLayoutParams).let {
            it.leftMargin = left
            it.rightMargin = right
            mBottomDivider.layoutParams = it
        }
    }

    /** The widget's border, drawn on the sides given. */
    fun applyWidgetBorder(uiParameters: CommonListCellBaseUIParameters, drawTop: Boolean, drawBottom: Boolean) {
        // The first and third flags are always true; only the top and bottom flags come from the
        // caller.
        mBackgroundHelper.setBorderInfo(GBUIBorderInfo(true, drawTop, true, drawBottom))
        mBackgroundHelper.setBorderColor(uiParameters.mBorder.color)
        mBackgroundHelper.setBorderSize(uiParameters.mBorder.size.getPx())
        invalidate()
    }

    /** The widget's shape, rounded on the corners given. */
    fun applyWidgetShape(uiParameters: CommonListCellBaseUIParameters, shapeInfo: GBUIShapeInfo) {
        mBackgroundHelper.setShapeInfo(shapeInfo)
        mBackgroundHelper.setShape(uiParameters.mBackgroundShape.toGBUIShape())
        invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The helper's bounds follow the cell's full size on every layout pass.
        mBackgroundHelper.onLayout(0, 0, width, height)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The helper draws before super, so the children appear on top of the background.
        mBackgroundHelper.onDraw(canvas)
        super.dispatchDraw(canvas)
    }
}
