/*
 * Shows one event as an immersive banner card, with a date bullet, a title, lines of info above
 * and below it, and a bottom info row with an icon and text. The constructor inflates the event
 * content layout into the inherited content container. findViews binds the child views to the
 * lateinit fields, and initUI styles them from a WEventImmersiveCardBannerCellUIParameters.
 * setDateText then picks which form of the date bullet to show for each event. The nested
 * parameters class reads the per-widget settings by widgetId, and initUI reads them back, so
 * findViews must run before initUI or the lateinit fields throw
 * UninitializedPropertyAccessException.
 */
package com.obvizo.v2.core.widgets.content.events.views

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.gbuikit.utils.Utils
import com.obvizo.v2.R
import com.obvizo.v2.core.common.utils.ui.GutterType
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.utils.ui.getDynamicGutter
import com.obvizo.v2.core.common.utils.ui.setTopMargin
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.ItemTitleView
import com.obvizo.v2.core.common.views.grenadine.immersive.ImmersiveCardBannerLinesLimits
import com.obvizo.v2.core.common.views.grenadine.immersive.views.WImmersiveCardBannerCell
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.GBIcon
import com.obvizo.v2.core.data.models.settings.GBSettingsBackground
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper
import com.obvizo.v2.core.widgets.WidgetsSettings
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

/**
 * The immersive banner cell WUI for events.
 */

class WEventImmersiveCardBannerCell : WImmersiveCardBannerCell<WEventImmersiveCardBannerCell.WEventImmersiveCardBannerCellUIParameters> {

    lateinit  var mToolbarIcon: GBImageView
    /**
     * The date bullet container holds three alternative contents: day with month, a mention text,
     * or an all-day icon. setDateText shows exactly one of them or hides the container.
     */
    lateinit  var mDateBulletContainer : ConstraintLayout
    lateinit  var mDateBulletDay: GBTextView
    lateinit  var mDateBulletMonth: GBTextView
    lateinit  var mDateBulletMention: GBTextView
    lateinit  var mDateBulletAllDayIcon: GBImageView
    lateinit  var mInfosTopView: GBTextView
    lateinit  var mTitleView: ItemTitleView
    lateinit  var mInfosBottomView: GBTextView
    lateinit  var mBottomInfoContainer: GBRelativeLayout
    lateinit  var mBottomInfoIcon: GBImageView
    lateinit  var mBottomInfoText: GBTextView

    /** The favourite observer of the cell's current binding, if any. */
    var favoriteObserver: Observer<String>? = null

    /**
     * Chains to the three-argument constructor with null attributes and a default style attribute
     * of 0.
     */
    constructor(context : Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        // The inherited container's height is set to MATCH_PARENT before inflating, so the event
        // content fills the cell's height. This relies on the container already having layout
        // params.
        mContentContainer.layoutParams.height = LayoutParams.MATCH_PARENT
        // attachToRoot is true, so the inflated views become children of mContentContainer and are
        // then found by findViews through findViewById on this cell.
        LayoutInflater.from(context).inflate(R.layout.widget_event_immersive_card_banner_cell_content, mContentContainer, true)
    }

    /**
     * Each field is bound by id. The bottom info text takes the view whose id names an address.
     */
    override fun findViews() {
        mToolbarIcon = findViewById(R.id.immersive_cell_action_icon)

        mDateBulletContainer = findViewById(R.id.immersive_cell_date_container)
        mDateBulletDay = findViewById(R.id.immersive_bullet_date_day)
        mDateBulletMonth = findViewById(R.id.immersive_bullet_date_month)
        mDateBulletMention = findViewById(R.id.immersive_bullet_date_mention)
        mDateBulletAllDayIcon = findViewById(R.id.immersive_bullet_date_all_day_icon)

        mInfosTopView = findViewById(R.id.immersive_cell_infosTop)
        mTitleView = findViewById(R.id.immersive_cell_title)
        mInfosBottomView = findViewById(R.id.immersive_cell_infosBottom)
        mBottomInfoContainer = findViewById(R.id.immersive_cell_bottomInfo_container)
        mBottomInfoIcon = findViewById(R.id.immersive_cell_bottomInfo_icon)
        mBottomInfoText = findViewById(R.id.immersive_cell_bottomInfo_address)
    }

    /**
     * The base class styles its own parts first, then each child view here gets its fonts,
     * margins, RTL flag and line limits.
     */
    override fun initUI(uiParameters: WEventImmersiveCardBannerCellUIParameters) {
        super.initUI(uiParameters)
        // Apply settings to views:
        mToolbarIcon.apply {
            // The also block runs only as a side effect. When mShowToolbar is true, the icon gets
            // a black background at 0.6 opacity with a radius from the card's background shape,
            // and the view is VISIBLE. When it is false, the view is GONE and its background is
            // left as it was.
            setVisibility(if (uiParameters.mShowToolbar.also { state ->
                        if (state) background = UiUtils.createRectangleBackground(UiUtils.addOpacity(Color.BLACK, 0.6f),
                                uiParameters.mBackgroundShape.getRadiusBasedOnType(false))
                    }) VISIBLE else GONE)
        }
        mDateBulletDay.setGBSettingsFont(uiParameters.mBulletMainFont.resetLineHeight().resetLetterSpacing())
        // The month and the mention share the secondary bullet font, while the day uses the main
        // font.
        mDateBulletMonth.setGBSettingsFont(uiParameters.mBulletSecondaryFont.resetLineHeight().resetLetterSpacing())
        mDateBulletMention.setGBSettingsFont(uiParameters.mBulletSecondaryFont.resetLineHeight().resetLetterSpacing())
        // The all-day icon is drawn from the "all_day" settings icon, tinted with the bullet icon
        // colour, whose default is 0 until parameters are generated.
        mDateBulletAllDayIcon.setImageBitmap(DataManager.instance().getSettingsIcon(GBIcon("all_day", uiParameters.mBulletIconColor)))
        mDateBulletContainer.background = uiParameters.mBulletBackground.run {
            // A ROUND bullet uses Float.MAX_VALUE as its radius. On the solid-colour path, toInt()
            // saturates this to Int.MAX_VALUE. Other shape types take their radius from the shape
            // converted through GBUISettingsHelper.
            val cornerRadius: Float = if(uiParameters.mBulletShape.type == GBUIShape.ShapeType.ROUND){
                Float.MAX_VALUE
            }else{
                GBUiUtils.getRadiusForShape(mDateBulletContainer.context, GBUISettingsHelper.buildGBUIShape(uiParameters.mBulletShape))
            }
            // A gradient background takes the float radius directly. Otherwise a solid rectangle
            // in the background's colour is built with the radius truncated to Int.
            if (gradient.isEnabled()) {
                gradient.generateDrawable(cornerRadius)
            } else {
                UiUtils.createRectangleBackground(color, cornerRadius.toInt())
            }
        }

        mInfosTopView.apply {
            // The info line above the title gets a full gutter, and the title and bottom info line
            // get half gutters. This tightens the spacing inside the text block.
            setTopMargin(uiParameters.mCommonGutter.getDynamicGutter())
            setIsRtl(uiParameters.mIsRtl)
            setGBSettingsFont(uiParameters.mInfosFont)
            maxLines = ImmersiveCardBannerLinesLimits.infoTopLines()
        }

        mTitleView.apply {
            setTopMargin(uiParameters.mCommonGutter.getDynamicGutter(GutterType.HALF))
            initWidgetUI(uiParameters.mWidgetId)
            titleView.setGBSettingsFont(uiParameters.mTitleFont)
            // The title is capped at the shared title line limit and ends with an ellipsis when
            // cut.
            titleView.maxLines = ImmersiveCardBannerLinesLimits.titleLines()
            titleView.ellipsize = TextUtils.TruncateAt.END
        }

        mInfosBottomView.apply {
            setTopMargin(uiParameters.mCommonGutter.getDynamicGutter(GutterType.HALF))
            setIsRtl(uiParameters.mIsRtl)
            setGBSettingsFont(uiParameters.mSubtitleFont)
            maxLines = ImmersiveCardBannerLinesLimits.infoBottom1Lines()
        }

        mBottomInfoContainer.apply {
            setTopMargin(uiParameters.mCommonGutter.getDynamicGutter())
            setIsRtl(uiParameters.mIsRtl)

        }

        mBottomInfoText.apply {
            setIsRtl(uiParameters.mIsRtl)
            setGBSettingsFont(uiParameters.mTextFont)
        }
    }

    /**
     * Checks the cases in priority order: all-day icon, then a valid now-mention, then a day and
     * month that are both valid. For example, day "12" with a null month and no mention or all-day
     * flag falls to else. The container is hidden, and its children keep whatever visibility an
     * earlier call gave them.
     */
    fun setDateText(day : String?, month : String? ,nowMention: String?, showAllDayIcon: Boolean) {
        val visible =
            when {
                showAllDayIcon -> {
                    mDateBulletDay.visibility = GONE
                    mDateBulletMonth.visibility = GONE
                    mDateBulletMention.visibility = GONE
                    mDateBulletAllDayIcon.visibility = VISIBLE
                    true
                }
                Utils.isStringValid(nowMention) -> {
                    mDateBulletDay.visibility = GONE
                    mDateBulletMonth.visibility = GONE
                    mDateBulletMention.text = nowMention
                    mDateBulletMention.visibility = VISIBLE
                    mDateBulletAllDayIcon.visibility = GONE
                    true
                }
                Utils.isStringValid(day) && Utils.isStringValid(month) -> {
                    mDateBulletDay.text = day
                    mDateBulletDay.visibility = VISIBLE
                    mDateBulletMonth.text = month
                    mDateBulletMonth.visibility = VISIBLE
                    mDateBulletMention.visibility = GONE
                    mDateBulletAllDayIcon.visibility = GONE
                    true
                }
                else -> false
            }
        mDateBulletContainer.visibility = if(visible) VISIBLE else GONE
    }


    //region UI parameters class
    class WEventImmersiveCardBannerCellUIParameters : WImmersiveCardBannerCell.WImmersiveCardBannerCellUIParams() {

        /**
         * Each setting has a private setter and is replaced only by generateWidgetParameters.
         * Until then it holds the default shown here.
         */
        var mBulletBackground = GBSettingsBackground()
            private set
        var mBulletMainFont = GBSettingsFont()
            private set
        var mBulletSecondaryFont = GBSettingsFont()
            private set
        var mBulletIconColor = 0
            private set
        var mBulletShape = GBSettingsShape()
            private set
        var mShowDate = false
            private set
        var mInfosBottomEnabled = false
            private set
        var mInfosBottomTemplate = ""
            private set
        var mShowAddress = false
            private set

        /**
         * super runs first, so the base mShowToolbar is already read from settings before it is
         * narrowed below. Returns this for chaining.
         */
        override fun generateWidgetParameters(sectionId: String?, widgetId: String?): WImmersiveCardBannerCell.WImmersiveCardBannerCellUIParams {
            super.generateWidgetParameters(sectionId, widgetId)

            mBulletBackground = WidgetsSettings.getGbsettingsWidgetsDatebulletBackground(widgetId)
            mBulletMainFont = WidgetsSettings.getGbsettingsWidgetsDatebulletMainfont(widgetId)
            mBulletSecondaryFont = WidgetsSettings.getGbsettingsWidgetsDatebulletSecondaryfont(widgetId)
            mBulletIconColor = WidgetsSettings.getGbsettingsWidgetsDatebulletIconcolor(widgetId)
            mBulletShape = WidgetsSettings.getGbsettingsWidgetsDatebulletShape(widgetId)
            mShowDate = WidgetsSettings.getGbsettingsWidgetsShowdate(widgetId)
            mInfosBottomEnabled = WidgetsSettings.getGbsettingsWidgetsInfosbottomEnabled(widgetId)
            mInfosBottomTemplate =WidgetsSettings.getGbsettingsWidgetsInfosbottomTemplate(widgetId)
            mShowAddress = WidgetsSettings.getGbsettingsWidgetsShowAddress(widgetId)

            // The toolbar stays enabled only when the widget setting allows it and the BOOKMARK
            // module is present. For example, true with no bookmark module gives false, and initUI
            // then hides mToolbarIcon.
            mShowToolbar = mShowToolbar && Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK)
            return this
        }
    }
}
