package com.obvizo.gbuikit

import android.content.Context

/**
 * Global state of the UI kit: the application context, set once by the application at start.
 */
object GBUIKit {
    /**
     * Reading this before the application sets it throws UninitializedPropertyAccessException.
     */
    @JvmStatic
    lateinit var appContext: Context
}
