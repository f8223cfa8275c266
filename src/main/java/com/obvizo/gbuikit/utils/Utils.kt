package com.obvizo.gbuikit.utils

/**
 * isStringValid rejects empty and whitespace-only strings. isStringNonNull accepts both.
 */
object Utils {

    /** True when the string is non-null and not blank. */
    @JvmStatic
    fun isStringValid(value: String?): Boolean = !value.isNullOrBlank()

    /** True when the string is non-null (it may be empty). */
    @JvmStatic
    fun isStringNonNull(value: String?): Boolean = value != null
}
