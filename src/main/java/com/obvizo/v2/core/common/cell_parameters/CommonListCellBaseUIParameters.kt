package com.obvizo.v2.core.common.cell_parameters

import android.graphics.Bitmap
import com.obvizo.recyclerindicator.BaseUIParameters
import com.obvizo.v2.core.common.utils.ui.SettingsRulesUtils
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.data.models.settings.GBSettingsBackground
import com.obvizo.v2.core.data.models.settings.GBSettingsBorder
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.core.widgets.WidgetsSettings
import com.obvizo.v2.data.Settings

/**
 * UI parameters shared by the classic (non universal) widget cells, read from the widget's settings.
 */
open class CommonListCellBaseUIParameters : BaseUIParameters() {

    var mSectionId: String = ""
    var mWidgetId: String = ""

    var mIsRtl: Boolean = false

    /** Base gutter in dp, fed to getDynamicGutter(). */
    var mCommonGutter: Int = 0

    var mMarginLeft: Int = 0
    var mMarginTop: Int = 0
    var mMarginRight: Int = 0
    var mMarginBottom: Int = 0

    /** Spacing between two cells of the widget, in px. */
    var cellSpacing: Int = 0

    lateinit var mShadow: GBSettingsShadow
    lateinit var mBackgroundShape: GBSettingsShape
    lateinit var mBackground: GBSettingsBackground
    lateinit var mBorder: GBSettingsBorder

    lateinit var mTitleFont: GBSettingsFont
    lateinit var mSubtitleFont: GBSettingsFont
    lateinit var mTextFont: GBSettingsFont
    lateinit var mInfosFont: GBSettingsFont

    var mShowToolbar: Boolean = false
    var mActionIconColor: Int = 0
    var mActionIconSelectedColor: Int = 0

    var mDividerColor: Int = 0

    var mDefaultBitmap: Bitmap? = null

    /**
     * Fills the parameters from the settings of the widget (and the gutter of the app), then returns this.
     */
    open fun generateWidgetParameters(sectionId: String?, widgetId: String?): CommonListCellBaseUIParameters {
        val id = widgetId ?: ""
        mSectionId = sectionId ?: ""
        mWidgetId = id

        mIsRtl = WidgetsSettings.getGbsettingsWidgetsIsrtl(id)
        mCommonGutter = Settings.getGbsettingsGutter()
        WidgetsSettings.getGbsettingsWidgetsMargin(id, true).let {
            mMarginLeft = it.marginLeft
            mMarginTop = it.marginTop
            mMarginRight = it.marginRight
            mMarginBottom = it.marginBottom
        }
        cellSpacing = WidgetsSettings.getGbsettingsWidgetsCellspacing(id).getPx()

        mShadow = WidgetsSettings.getGbsettingsWidgetsShadowWithFallback(id)
        mBackgroundShape = WidgetsSettings.getGbsettingsWidgetsShapeWithFallback(id)
        mBackground = WidgetsSettings.getGbsettingsWidgetsBackground(id)
        mBorder = WidgetsSettings.getGbsettingsWidgetsBorder(id)

        mTitleFont = WidgetsSettings.getGbsettingsWidgetsTitlefont(id)
        mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsSubtitlefont(id)
        mTextFont = WidgetsSettings.getGbsettingsWidgetsTextfont(id)
        mInfosFont = WidgetsSettings.getGbsettingsWidgetsInfosfont(id)

        mShowToolbar = WidgetsSettings.getGbsettingsWidgetsShowToolbar(id)
        mActionIconColor = WidgetsSettings.getGbsettingsWidgetsActioniconColor(id)
        mActionIconSelectedColor = WidgetsSettings.getGbsettingsWidgetsActioniconSelectedcolor(id)

        mDividerColor = WidgetsSettings.getGbsettingsWidgetsSeparatorcolor(id)
        mDefaultBitmap = SettingsRulesUtils.generateDefaultThumb(WidgetsSettings.getGbsettingsWidgetsThumbBackground(id))
        return this
    }
}
