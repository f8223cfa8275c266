/*
 * Builds the banner card of a sound on top of `WImmersiveCardBannerCell`. The card inflates its
 * content layout into the inherited content container at construction, and `findViews` binds the
 * title and info views from that layout. `initUI` then styles them from the parameters. The
 * parameter class adds the info-line switch and template, which the indicator reads on each
 * refresh.
 */
package com.obvizo.v2.core.widgets.content.podcast.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import com.obvizo.v2.R
import com.obvizo.v2.core.common.utils.ui.GutterType
import com.obvizo.v2.core.common.utils.ui.getDynamicGutter
import com.obvizo.v2.core.common.utils.ui.setTopMargin
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.grenadine.immersive.ImmersiveCardBannerLinesLimits
import com.obvizo.v2.core.common.views.grenadine.immersive.views.WImmersiveCardBannerCell
import com.obvizo.v2.core.widgets.WidgetsSettings

/**
 * The immersive banner card of a sound: its image as background, its title and its bottom info line.
 */
class WPodcastImmersiveCardBannerCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WImmersiveCardBannerCell<WPodcastImmersiveCardBannerCell.WPodcastImmersiveCardBannerCellUIParameters>(context, attrs, defStyleAttr) {

    /**
     * These stay unset until `findViews` runs, and reading them earlier throws.
     */
    lateinit var mTitleView: GBTextView
    lateinit var mInfosBottomView: GBTextView

    init {
        // The container is stretched to the full card height before the content is inflated into
        // it.
        mContentContainer.layoutParams.height = LayoutParams.MATCH_PARENT
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_immersive_card_banner_cell_content, mContentContainer, true)
    }

    override fun findViews() {
        mTitleView = findViewById(R.id.podcast_cell_title)
        mInfosBottomView = findViewById(R.id.podcast_cell_infosBottom)
    }

    override fun initUI(uiParameters: WPodcastImmersiveCardBannerCellUIParameters) {
        super.initUI(uiParameters)
        mTitleView.apply {
            setIsRtl(uiParameters.mIsRtl)
            setGBSettingsFont(uiParameters.mTitleFont)
            // Line counts come from the shared limits of immersive banner cards, and overflow ends
            // in an ellipsis.
            maxLines = ImmersiveCardBannerLinesLimits.titleLines()
            ellipsize = TextUtils.TruncateAt.END
        }
        mInfosBottomView.apply {
            // The info line sits half a gutter below what precedes it.
            setTopMargin(uiParameters.mCommonGutter.getDynamicGutter(GutterType.HALF))
            setIsRtl(uiParameters.mIsRtl)
            setGBSettingsFont(uiParameters.mSubtitleFont)
            maxLines = ImmersiveCardBannerLinesLimits.infoBottom1Lines()
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    class WPodcastImmersiveCardBannerCellUIParameters : WImmersiveCardBannerCell.WImmersiveCardBannerCellUIParams() {

        var mInfosBottomEnabled = false
            private set
        var mInfosBottomTemplate: String? = null
            private set

        override fun generateWidgetParameters(sectionId: String?, widgetId: String?): WImmersiveCardBannerCell.WImmersiveCardBannerCellUIParams {
            // `mWidgetId` is read below, after this call, so the base settings are loaded first.
            super.generateWidgetParameters(sectionId, widgetId)
            mInfosBottomEnabled = WidgetsSettings.getGbsettingsWidgetsInfosbottomEnabled(mWidgetId)
            mInfosBottomTemplate = WidgetsSettings.getGbsettingsWidgetsInfosbottomTemplate(mWidgetId)
            // This returns the same object, so the indicator's later casts back to this class
            // hold.
            return this
        }
    }
}
