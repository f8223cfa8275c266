/*
 * Serves as the base of grid widget cells and stores a UniversalMarginInfo that callers read
 * through getMarginInfo. applyMargins builds that info from the widget's UI parameters and the
 * caller's per-side switches, then stores it through the overridable setMarginInfo.
 */
package com.obvizo.v2.core.widgets.common.views

import android.content.Context
import android.util.AttributeSet
import com.obvizo.v2.core.common.views.cells.universal.decorations.UniversalMarginCompatible
import com.obvizo.v2.core.common.views.cells.universal.models.UniversalMarginInfo
import com.obvizo.v2.core.data.models.GBMargin
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters

abstract class WidgetGridCommonCell : WidgetCommonCell, UniversalMarginCompatible {

    /**
     * Stays null, so getMarginInfo returns null, until applyMargins or setMarginInfo runs.
     */
    private var marginInfo: UniversalMarginInfo? = null

    /**
     * The shorter constructors chain down to the three-argument one, with null attrs and a
     * defStyleAttr of 0.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun getMarginInfo(): UniversalMarginInfo? {
        return marginInfo
    }

    open fun setMarginInfo(marginInfo: UniversalMarginInfo?) {
        this.marginInfo = marginInfo
    }

    fun applyMargins(
        uiParameters: WidgetCommonBaseUIParameters,
        applyHorizontal: Boolean,
        applyTop: Boolean,
        applyBottom: Boolean
    ) {

        val widgetId: String = uiParameters.mWidgetId
        val leftMargin = uiParameters.mMarginLeft
        val topMargin = uiParameters.mMarginTop
        val rightMargin = uiParameters.mMarginRight
        val bottomMargin = uiParameters.mMarginBottom

        // applyHorizontal is passed for both sides, so left and right margins are switched on or
        // off together. The value goes through setMarginInfo, so a subclass override also sees it.
        setMarginInfo(
            UniversalMarginInfo(
                widgetId,
                GBMargin(leftMargin, topMargin, rightMargin, bottomMargin),
                applyHorizontal,
                applyHorizontal,
                applyTop,
                applyBottom
            )
        )
    }
}
