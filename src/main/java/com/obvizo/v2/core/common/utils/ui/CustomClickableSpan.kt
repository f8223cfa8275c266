package com.obvizo.v2.core.common.utils.ui

import android.text.TextPaint
import android.text.style.ClickableSpan

/**
 * A clickable span that underlines its text only when asked to.
 */
abstract class CustomClickableSpan(private val underlineLinks: Boolean) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // This runs after super, which sets underlining on, so this line has the final say.
        ds.isUnderlineText = underlineLinks
    }
}
