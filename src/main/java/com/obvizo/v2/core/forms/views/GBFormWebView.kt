package com.obvizo.v2.core.forms.views

import android.content.Context
import com.obvizo.gbuikit.drawing.helpers.GBUIBackgroundDrawHelper
import com.obvizo.v2.core.common.views.PluginWebView
import com.obvizo.v2.core.common.views.shadow.v2.AbsBackgroundDrawingInfo
import com.obvizo.v2.core.common.views.shadow.v2.BackgroundDecorator
import com.obvizo.v2.core.common.views.shadow.v2.data.BackgroundListAbstract

/** The [PluginWebView] used to render a Form field */
class GBFormWebView(context: Context) : PluginWebView(context), BackgroundDecorator {

    /** The [GBUIBackgroundDrawHelper] */
    override var globalBackgroundHelper: GBUIBackgroundDrawHelper? = null

    /** The [BackgroundListAbstract] of [AbsBackgroundDrawingInfo] */
    override var globalBackgroundListInfo: BackgroundListAbstract<out AbsBackgroundDrawingInfo>? = null

}
