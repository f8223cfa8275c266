package com.obvizo.v2.core.forms.views

import android.content.Context
import com.obvizo.gbuikit.drawing.helpers.GBUIBackgroundDrawHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.common.views.shadow.v2.AbsBackgroundDrawingInfo
import com.obvizo.v2.core.common.views.shadow.v2.BackgroundDecorator
import com.obvizo.v2.core.common.views.shadow.v2.data.BackgroundListAbstract

/**
 * Form field action button
 */
class GBFormActionButton(context: Context) : GBButtonIcon(context), BackgroundDecorator {

    /** The [GBUIBackgroundDrawHelper] */
    override var globalBackgroundHelper: GBUIBackgroundDrawHelper? = null

    /** The [BackgroundListAbstract] of [AbsBackgroundDrawingInfo] */
    override var globalBackgroundListInfo: BackgroundListAbstract<out AbsBackgroundDrawingInfo>? = null

}
