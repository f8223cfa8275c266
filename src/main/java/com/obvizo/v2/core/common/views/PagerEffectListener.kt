package com.obvizo.v2.core.common.views

import android.view.View

/**
 * Told when a pager passes half a page and when it settles on a new page.
 */
interface PagerEffectListener {
    /**
     * Part of a page change; onPageChanged reports the page the pager settles on.
     */
    fun onPageHalfScrolled(view: View)
    fun onPageChanged(view: View, newPage: Int)
}
