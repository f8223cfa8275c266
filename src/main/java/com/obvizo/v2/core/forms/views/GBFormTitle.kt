/*
 * A form field title view that adds BackgroundDecorator support to GBTextView. It keeps the
 * background draw helper and the background list as mutable, nullable properties, and both stay
 * null until something outside this class assigns them.
 */
package com.obvizo.v2.core.forms.views

import android.content.Context
import com.obvizo.gbuikit.drawing.helpers.GBUIBackgroundDrawHelper
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.shadow.v2.AbsBackgroundDrawingInfo
import com.obvizo.v2.core.common.views.shadow.v2.BackgroundDecorator
import com.obvizo.v2.core.common.views.shadow.v2.data.BackgroundListAbstract

/**
 * Form field title
 */
class GBFormTitle(context: Context) : GBTextView(context), BackgroundDecorator {

    override var globalBackgroundHelper: GBUIBackgroundDrawHelper? = null
    override var globalBackgroundListInfo: BackgroundListAbstract<out AbsBackgroundDrawingInfo>? = null


}
