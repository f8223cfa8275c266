package com.obvizo.v2.core.common.viewgroups

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * ConstraintLayout whose children follow the reading direction: start/end constraints are mirrored
 * when RTL is on.
 */
open class GBConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    fun setIsRtl(isRtl: Boolean) {
        // Sets an explicit direction, so the layout no longer inherits it from its parent. Only
        // start/end constraints mirror.
        layoutDirection = if (isRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
    }
}
