package com.obvizo.gbuikit.utils

import android.content.res.Resources

import kotlin.math.roundToInt

/** dp to px with the display density. */
@JvmName("dpToPxValue")
fun getDpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

/** dp to px with the display density. */
fun Int.getDpToPx(): Int = getDpToPx(this)

/** dp to px with the display density. */
val Int.dpToPx: Int
    /**
     * This uses the system density. Example: 3 dp at density 1.5 gives 5 px (4.5 rounded half up).
     */
    @JvmName("intDpToPx") get() = getDpToPx(this)
