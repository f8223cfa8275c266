/*
 * Defines the view for the classic native ad cell together with its UI parameter class. The
 * constructor inflates the classic layout into the inherited content container and starts the cell
 * hidden. findViews wires the layout's ids into the asset fields the indicator fills at bind time.
 * initUI applies the gutter padding, RTL direction, fonts, button style, thumbnail shape and badge
 * background from one parameter set. The nested parameter class starts from the base defaults and
 * changes only the subtitle font for one widget type.
 */
package com.obvizo.v2.ad.admob.core.widgets.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.v2.ad.admob.R
import com.obvizo.v2.ad.admob.core.widgets.WAdmobNativeAdsCommonCell
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.utils.ui.getDynamicGutter
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters
import com.obvizo.v2.core.widgets.WidgetsSettings
import com.obvizo.v2.data.Settings
import com.obvizo.v2.R as CoreR

class WAdmobNativeAdsClassicCell : WAdmobNativeAdsCommonCell {
    class WAdmobNativeAdsClassicCellUIParams : WidgetCommonBaseUIParameters() {
        /**
         * super fills the default parameters first. For widget type 7, only mSubtitleFont is
         * replaced: size 14, the widget's play colour, and no URL font. Every other type keeps the
         * font super produced. Returning this lets the caller chain the call as getUIParameters
         * does.
         */
        override fun generateWidgetParameters(sectionId: String?, widgetId: String?): WidgetCommonBaseUIParameters {
            super.generateWidgetParameters(sectionId, widgetId)
            // Widget type 7 uses the play color for the subtitle font
            if (WidgetsSettings.getGbsettingsWidgetsType(widgetId) == 7) {
                mSubtitleFont = GBSettingsFont.Builder().apply {
                    setDefaultColor(WidgetsSettings.getGbsettingsWidgetsPlayColor(widgetId))
                    setDefaultSize(14)
                    setDefaultUrlFont(null)
                }.build()
            }
            return this
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // The final true attaches the inflated layout directly into mContent instead of returning
        // it unattached.
        LayoutInflater.from(context).inflate(R.layout.widget_admob_nativeads_classic_cell, mContent, true)
        visibility = View.GONE
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both shorter constructors end in the three-argument one, with null attributes and defStyle
     * 0.
     */
    constructor(context: Context) : this(context, null)

    /**
     * Each id must exist in the classic layout. findViewById gives null for a missing one, and the
     * later use of that field then fails.
     */
    override fun findViews() {
        mNativeAdView = findViewById(R.id.native_ad_root)
        mTitleView = findViewById(R.id.native_ad_title)
        mThumbBackgroundView = findViewById(R.id.native_ad_app_icon_background)
        mAppIconView = findViewById(R.id.native_ad_app_icon)
        mAdvertisingBadge = findViewById(R.id.native_ad_advertising_badge)
        mInfoView = findViewById(R.id.native_ad_advertising_text)
        mCallToActionButton = findViewById(R.id.native_ad_call_to_action)
    }

    override fun initUI(uiParameters: WidgetCommonBaseUIParameters) {
        super.initUI(uiParameters)

        with(uiParameters) {
            // Here the same gutter goes on all four sides. At bind time, the indicator may reset
            // the left and right sides to 0 from its padding flags.
            val dynamicSidePadding = mCommonGutter.getDynamicGutter()

            with(mContent) {
                setPadding(
                    dynamicSidePadding,
                    dynamicSidePadding,
                    dynamicSidePadding,
                    dynamicSidePadding
                )
            }

            findViewById<GBLinearLayout>(R.id.native_ad_info_container).setIsRtl(mIsRtl)

            mTitleView.setGBSettingsFont(mTitleFont)
            mInfoView.setGBSettingsFont(mSubtitleFont)

            // The button takes level 1 styling, but its minimum size and font size come from the
            // level-2 dimensions. The font size is passed in pixels because getDimension already
            // returns pixels.
            with(mCallToActionButton) {
                GBButtonGlobalStyleHelper.startHelperButton(this)
                    .styleButtonWithLevel(1, Settings.getGbsettingsButtonLevelObject(1))
                setIsRTL(mIsRtl)
                minimumWidth = resources.getDimensionPixelSize(CoreR.dimen.gbbutton_lvl2_min_width)
                minimumHeight = resources.getDimensionPixelSize(CoreR.dimen.gbbutton_lvl2_min_height)
                textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(CoreR.dimen.gbbutton_lvl2_font_size)
                )
            }

            mThumbBackgroundView.setSettingsShape(mThumbShape)

            with(mAdvertisingBadge) {
                // Only the ROUNDED and ROUND thumbnail shapes give the badge a rectangle
                // background, built from the default colour and 2 converted with getPx. Other
                // shapes leave the badge background unchanged.
                when (uiParameters.mThumbShape.type) {
                    GBUIShape.ShapeType.ROUNDED, GBUIShape.ShapeType.ROUND -> {
                        background = UiUtils.createRectangleBackground(DEFAULT_BADGE_BG_COLOR, 2.getPx())
                    }
                    else -> {}
                }
            }
        }
    }
}
