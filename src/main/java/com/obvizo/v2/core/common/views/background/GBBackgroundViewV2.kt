/*
 * setSettingsShape swaps in an outline provider built from the converted shape and turns on
 * clipping to it. invalidateOutline then makes the new outline apply at once instead of at the
 * next size change.
 */
package com.obvizo.v2.core.common.views.background

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.v2.core.data.models.settings.GBSettingsShape

/**
 * Container whose background (and children) are cut to a settings shape.
 */
class GBBackgroundViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    fun setSettingsShape(shape: GBSettingsShape) {
        outlineProvider = GBUiUtils.createShapeOutlineProvider(context, shape.toGBUIShape())
        clipToOutline = true
        invalidateOutline()
    }
}
