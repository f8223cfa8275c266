package com.obvizo.v2.core.common.views.grenadine.condensed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.obvizo.v2.core.common.views.GBTextView

/**
 * Small count shown next to a toolbar icon; hidden while the count is 0 or less.
 */
class NumericBadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    GBTextView(context, attrs) {

    fun setNumber(number: Int) {
        // The text is updated even when the badge is hidden. Negative counts hide it like 0.
        text = number.toString()
        visibility = if (number > 0) View.VISIBLE else View.GONE
    }
}
