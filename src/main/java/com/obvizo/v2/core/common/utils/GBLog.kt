package com.obvizo.v2.core.common.utils

import android.util.Log

/**
 * The app's logger.
 */
object GBLog {

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    /**
     * The throwable may be null, and the message is then logged without a stack trace.
     */
    @JvmStatic
    fun e(tag: String, msg: String, throwable: Throwable?) {
        Log.e(tag, msg, throwable)
    }
}

/**
 * Log tag of the receiver: its class's simple name.
 */
fun Any.getTAG(): String = this::class.java.simpleName.ifEmpty { this::class.java.name }
