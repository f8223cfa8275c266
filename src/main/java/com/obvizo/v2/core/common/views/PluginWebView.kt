package com.obvizo.v2.core.common.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.webkit.WebView

/**
 * WebView used to show embedded content inside a list: transparent so the list background shows
 * through, with JavaScript on for the embedded pages.
 */
@SuppressLint("SetJavaScriptEnabled")
open class PluginWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    init {
        setBackgroundColor(Color.TRANSPARENT)
        // The class-level SuppressLint covers this setting, and it holds in every subclass too.
        settings.javaScriptEnabled = true
    }
}
