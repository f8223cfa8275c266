/*
 * Lets code switch the layout's direction at run time, so RelativeLayout resolves its start and
 * end rules against it.
 */
package com.obvizo.v2.core.common.viewgroups

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

/**
 * RelativeLayout whose start/end rules are mirrored when RTL is on.
 */
open class GBRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * False sets LTR explicitly instead of inheriting the parent's direction.
     */
    fun setIsRtl(isRtl: Boolean) {
        layoutDirection = if (isRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
    }
}
