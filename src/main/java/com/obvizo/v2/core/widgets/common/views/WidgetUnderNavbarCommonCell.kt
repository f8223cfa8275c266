package com.obvizo.v2.core.widgets.common.views

import android.content.Context
import android.util.AttributeSet
import com.obvizo.v2.core.common.utils.ui.InsetPosition
import com.obvizo.v2.core.common.utils.ui.applySystemInsetAsPadding

/**
 * A widget cell that may begin under the navbar: its content then starts below the system (status bar and
 * cutout) inset.
 */
abstract class WidgetUnderNavbarCommonCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WidgetCommonCell(context, attrs, defStyleAttr) {

    private var insetObserved = false

    /**
     * Once the inset is being observed, a later call with false does not stop it.
     */
    open fun initNavbarRules(shouldBeginUnderNavbar: Boolean) {
        // The inset is observed once per cell; the observer keeps the padding up to date.
        if (shouldBeginUnderNavbar && !insetObserved) {
            insetObserved = true
            applySystemInsetAsPadding(InsetPosition.TOP)
        }
    }
}
