/*
 * Lays out a widget header as a frame with two children: a full-size background view underneath
 * and a horizontal row above it holding a weighted title and a "more" label. `initUI` styles the
 * row from a `WGrenadineHeaderUIParams` and records the widget id, which `setWidgetMargins` then
 * copies into the margin info, so `initUI` should run first. The header's own background lives in
 * `HeaderBackgroundView`, which keeps its own draw helper. The widget-wide background helper is a
 * separate field that only takes effect once something assigns it.
 */
package com.obvizo.v2.core.widgets.common.header.views

import android.content.Context
import android.graphics.Canvas
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.obvizo.gbuikit.drawing.helpers.GBUIBackgroundDrawHelper
import com.obvizo.v2.R
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.common.utils.ui.getDynamicGutter
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.background.data.GBBackgroundShapeInfo
import com.obvizo.v2.core.common.views.cells.universal.decorations.UniversalMarginCompatible
import com.obvizo.v2.core.common.views.cells.universal.models.UniversalMarginInfo
import com.obvizo.v2.core.common.views.shadow.v2.AbsBackgroundDrawingInfo
import com.obvizo.v2.core.common.views.shadow.v2.BackgroundDecorator
import com.obvizo.v2.core.common.views.shadow.v2.data.BackgroundListAbstract
import com.obvizo.v2.core.data.models.GBMargin
import com.obvizo.v2.core.data.models.settings.GBSettingsBackground
import com.obvizo.v2.core.data.models.settings.GBSettingsBorder
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.core.widgets.WidgetsSettings

/**
 * The header cell of a widget: its title and "more" button over the header's own background. It also offers
 * the widget's background (drawn behind the header and the widget's cells by the list decoration) and the
 * widget's margins.
 */
class WGrenadineHeaderCell(context: Context) : FrameLayout(context), BackgroundDecorator, UniversalMarginCompatible {

    /**
     * Stays null until it is assigned from outside; while it is null, `manageWidgetShape` changes
     * nothing.
     */
    override var globalBackgroundHelper: GBUIBackgroundDrawHelper? = null
    override var globalBackgroundListInfo: BackgroundListAbstract<out AbsBackgroundDrawingInfo>? = null

    /**
     * Returned as is by `getMarginInfo`, so that call yields null until `setWidgetMargins` has
     * run.
     */
    private var marginInfo: UniversalMarginInfo? = null
    /**
     * Holds the empty string until `initUI`; margins set before then are tagged with that empty
     * id.
     */
    private var widgetId: String = ""

    /**
     * It is added first in init, so it lies beneath the row and is drawn before it.
     */
    private val mCellBackgroundView = HeaderBackgroundView(context)
    private val mContainer = LinearLayout(context)
    private val mTitleView = GBTextView(context)
    private val mMoreButton = GBTextView(context)

    init {
        addView(mCellBackgroundView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        mContainer.orientation = LinearLayout.HORIZONTAL
        mContainer.gravity = Gravity.CENTER_VERTICAL
        mTitleView.ellipsize = TextUtils.TruncateAt.END
        mTitleView.maxLines = 2
        // A width of 0 with weight 1 gives the title all the space the "more" label leaves. A long
        // title then wraps to two lines and ends in an ellipsis instead of pushing the label out.
        mContainer.addView(mTitleView, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        mMoreButton.text = context.getString(R.string.widget_header_more)
        mContainer.addView(mMoreButton, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // The row wraps its content in height, so the header is as tall as the row plus its
        // padding. The background view matches the parent and so covers that height.
        addView(mContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun initUI(params: WGrenadineHeaderUIParams) {
        widgetId = params.mWidgetId
        // A horizontal `LinearLayout` follows the layout direction, so in RTL the title sits on
        // the right and the "more" label on the left.
        layoutDirection = if (params.mIsRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        mTitleView.setIsRtl(params.mIsRtl)
        mTitleView.setGBSettingsFont(params.mHeaderTitleFont)
        mMoreButton.setIsRtl(params.mIsRtl)
        mMoreButton.setGBSettingsFont(params.mSubtitleFont)
        // One gutter value pads all four sides of the row and the start side of the "more" label.
        // For example, a gutter of 16 leaves 16 around the row and 16 between the title and the
        // label, in either direction.
        val gutter = params.mCommonGutter.getDynamicGutter()
        mContainer.setPadding(gutter, gutter, gutter, gutter)
        mMoreButton.setPaddingRelative(gutter, 0, 0, 0)
    }

    fun setTitle(title: String?) {
        mTitleView.text = title
    }

    fun getTitle(): View = mTitleView

    fun getMoreButton(): View = mMoreButton

    fun getCellBackgroundView(): HeaderBackgroundView = mCellBackgroundView

    /** The widget's margins, applied around the header by the list's margin decoration. */
    fun setWidgetMargins(left: Int, top: Int, right: Int, bottom: Int) {
        // Builds a new info on each call, with the widget id as it stands at that moment and all
        // four flags true.
        marginInfo = UniversalMarginInfo(widgetId, GBMargin(left, top, right, bottom), true, true, true, true)
    }

    override fun getMarginInfo(): UniversalMarginInfo? = marginInfo

    /** The widget's shape on the widget background, on the corners given. */
    fun manageWidgetShape(shape: GBSettingsShape, shapeInfo: GBBackgroundShapeInfo) {
        // The shape info is set before the shape, in the same order as
        // `HeaderBackgroundView.setShape`.
        globalBackgroundHelper?.let {
            it.setShapeInfo(shapeInfo.toGBUIShapeInfo())
            it.setShape(shape.toGBUIShape())
        }
    }

    /** The shape of the header's own background, on the corners given. */
    fun manageCellShape(shape: GBSettingsShape, shapeInfo: GBBackgroundShapeInfo) {
        mCellBackgroundView.setShape(shape, shapeInfo)
    }

    /** The header's own background (null: none). */
    fun setSettingsBackground(background: GBSettingsBackground?) {
        mCellBackgroundView.setSettingsBackground(background)
    }

    /**
     * Draws a settings background, with its shape, over the whole header.
     */
    class HeaderBackgroundView(context: Context) : View(context) {

        /**
         * This helper belongs to this view alone and is separate from `globalBackgroundHelper`.
         */
        private val helper = GBUIBackgroundDrawHelper()

        /**
         * Each setter of this view ends with `invalidate`, so a change shows on the next draw.
         */
        fun setBgColor(color: Int) {
            helper.setBgColor(color)
            invalidate()
        }

        fun setSettingsBackground(background: GBSettingsBackground?) {
            helper.setBackground(background?.toGBUIBackgroundV2())
            invalidate()
        }

        fun setShape(shape: GBSettingsShape, shapeInfo: GBBackgroundShapeInfo) {
            helper.setShapeInfo(shapeInfo.toGBUIShapeInfo())
            helper.setShape(shape.toGBUIShape())
            invalidate()
        }

        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            super.onSizeChanged(w, h, oldw, oldh)
            // The helper's bounds are relative to the view, from (0, 0) to its new size.
            helper.onLayout(0, 0, w, h)
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            // Draws with the bounds from the last `onSizeChanged`.
            helper.onDraw(canvas)
        }
    }

    /**
     * UI parameters of a widget header: the widget's common parameters, where the widget's shadow and shape
     * go (whole widget or header only), the widget's background and border, the header's background and font.
     */
    class WGrenadineHeaderUIParams(sectionId: String, widgetId: String) : CommonListCellBaseUIParameters() {

        /**
         * These three flags default to false and are overwritten from the widget settings in init.
         */
        var shadowOnWidget: Boolean = false
        var shapeOnWidget: Boolean = false
        var shapeOnHeader: Boolean = false
        /**
         * These are lateinit, but init assigns all four, so reading them after construction cannot
         * fail.
         */
        lateinit var widgetBackground: GBSettingsBackground
        lateinit var widgetBorder: GBSettingsBorder
        lateinit var mHeaderBackground: GBSettingsBackground
        lateinit var mHeaderTitleFont: GBSettingsFont

        init {
            // `widgetBackground` and `widgetBorder` are copied from `mBackground` and `mBorder`
            // after this call, so they hold whatever it left there.
            generateWidgetParameters(sectionId, widgetId)
            shadowOnWidget = WidgetsSettings.getGbsettingsWidgetsShadowOnWidget(widgetId)
            shapeOnWidget = WidgetsSettings.getGbsettingsWidgetsShapeOnWidget(widgetId)
            shapeOnHeader = WidgetsSettings.getGbsettingsWidgetsShapeOnHeader(widgetId)
            widgetBackground = mBackground
            widgetBorder = mBorder
            mHeaderBackground = WidgetsSettings.getGbsettingsWidgetsHeaderBackground(widgetId)
            mHeaderTitleFont = WidgetsSettings.getGbsettingsWidgetsHeaderTitlefont(widgetId)
        }
    }
}
