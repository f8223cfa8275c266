/*
 * Widget navigation list cell showing an icon, a title and a subtitle, built on UniversalCell. Its
 * layout is inflated into the inherited cellContent during construction, and findViews binds the
 * icon, text and container views. initUI then applies fonts, right-to-left direction and spacing
 * from a WListNavigationVisualShortcutCellUIParameters instance, whose values come from
 * WidgetsSettings by widget id.
 */
package com.obvizo.v2.core.widgets.navigation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.obvizo.v2.R
import com.obvizo.v2.core.common.cell_parameters.UniversalWidgetUIParameters
import com.obvizo.v2.core.common.utils.ui.setTopMargin
import com.obvizo.v2.core.common.viewgroups.GBConstraintLayout
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.background.data.GBBackgroundShapeInfo
import com.obvizo.v2.core.common.views.cells.universal.UniversalCell
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.core.widgets.WidgetsSettings
import com.obvizo.v2.data.SettingsConstants

class WListNavigationVisualShortcutCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): UniversalCell<WListNavigationVisualShortcutCell.WListNavigationVisualShortcutCellUIParameters>(context, attrs, defStyleAttr) {

    lateinit var mTvTitle: GBTextView
    lateinit var mTvSubtitle: GBTextView
    lateinit var mIvIcon: GBImageView
    lateinit var mCellContainer: LinearLayout

    private val ID = R.layout.widget_navigation_list_visual_shortcut_cell

    /**
     * Inflates with attachToRoot true, so the layout's views become children of cellContent; the
     * superclass constructor has already run at this point, so cellContent exists.
     */
    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(ID, cellContent, true)
    }

    /**
     * The ids come from the layout inflated in init, so these lateinit fields can be used only
     * after that inflation and this call.
     */
    override fun findViews() {
        mIvIcon = findViewById(R.id.ivWNavigationListIcon)
        mTvTitle = findViewById(R.id.tvWNavigationListTitle)
        mTvSubtitle = findViewById(R.id.tvWNavigationListSubtitle)
        mCellContainer = findViewById(R.id.cell_container)
    }

    override fun initUI(uiParameters: WListNavigationVisualShortcutCellUIParameters) {
        super.initUI(uiParameters)
        // Half of contentSpacing (integer division) goes above each text view: with contentSpacing
        // 16 both title and subtitle get a top margin of 8, and 15 gives 7.
        mTvTitle.setTopMargin(uiParameters.contentSpacing / 2)
        with(mTvTitle) {
            setGBSettingsFont(uiParameters.mSubtitleFont)
            setIsRtl(uiParameters.mIsRtl)
        }
        mTvSubtitle.setTopMargin(uiParameters.contentSpacing / 2)
        with(mTvSubtitle) {
            setGBSettingsFont(uiParameters.mTextFont)
            setIsRtl(uiParameters.mIsRtl)
        }
    }

    /**
     * Clipping uses cellContent as the innermost view and the cell itself as the outermost.
     */
    override fun getDeepestViewForClipping(): GBConstraintLayout {
        return cellContent
    }

    override fun getHighestViewForClipping(): WListNavigationVisualShortcutCell {
        return this
    }

    override fun manageThumbnailShadow(shadow: GBSettingsShadow, shape: GBSettingsShape) {

    }

    override fun manageThumbnailShape(shape: GBSettingsShape, shapeInfo: GBBackgroundShapeInfo) {

    }

    /**
     * Both values are read from WidgetsSettings with the given id in init, which always replaces
     * the declared defaults, and private setters keep them fixed afterwards.
     */
    class WListNavigationVisualShortcutCellUIParameters(id: String, parentWidgetSectionId: String):UniversalWidgetUIParameters(id, parentWidgetSectionId) {
        var mHorizontalAlign: SettingsConstants.HorizontalAlign = SettingsConstants.HorizontalAlign.LEFT
            private set
        var mIconColor: Int = 0
            private set
        init {
            mHorizontalAlign = WidgetsSettings.getGbsettingsWidgetsHorizontalalign(id)
            mIconColor = WidgetsSettings.getGbsettingsWidgetsIconColor(id)
        }
    }
}
