package com.obvizo.v2.core.common.utils

import android.os.Build

/**
 * Small checks shared by the app. A Kotlin object so its members can be imported one by one.
 */
object Utils {

    /** True when the string is non-null and holds something other than blanks. */
    @JvmStatic
    fun isStringValid(string: String?): Boolean = !string.isNullOrBlank()

    /** True when every given string is valid (see [isStringValid]). */
    @JvmStatic
    fun areStringValid(vararg strings: String?): Boolean = strings.all { isStringValid(it) }

    /** True when the string is non-null and not empty (blanks count as content). */
    @JvmStatic
    fun isStringNonNull(string: String?): Boolean = !string.isNullOrEmpty()

    /**
     * True on Android 9 (API 28) and later; lets callers guard calls to APIs that only exist from
     * that level.
     */
    @JvmStatic
    fun hasPie_API28(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
}
