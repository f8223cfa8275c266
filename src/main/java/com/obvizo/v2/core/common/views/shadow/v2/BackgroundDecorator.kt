/*
 * Views that carry a shared background expose its draw helper and list info, which the item
 * decoration reads from each child.
 */
package com.obvizo.v2.core.common.views.shadow.v2

import com.obvizo.gbuikit.drawing.helpers.GBUIBackgroundDrawHelper
import com.obvizo.v2.core.common.views.shadow.v2.data.BackgroundListAbstract

interface BackgroundDecorator {
    var globalBackgroundHelper: GBUIBackgroundDrawHelper?
    var globalBackgroundListInfo: BackgroundListAbstract<out AbsBackgroundDrawingInfo>?
}
