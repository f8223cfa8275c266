package com.obvizo.v2.core.common.viewgroups

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * LinearLayout whose horizontal order follows the reading direction (reversed when RTL is on).
 */
open class GBLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    fun setIsRtl(isRtl: Boolean) {
        // Sets an explicit direction in place of the parent's. In RTL a horizontal layout places
        // its first child at the right.
        layoutDirection = if (isRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
    }
}
