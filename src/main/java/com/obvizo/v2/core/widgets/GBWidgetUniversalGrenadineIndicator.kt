package com.obvizo.v2.core.widgets

import com.obvizo.v2.core.common.cell_parameters.UniversalUIParameters
import com.obvizo.v2.core.common.indicators.universal.helpers.GBUniversalIndicatorHelper
import com.obvizo.v2.core.common.indicators.universal.helpers.GBWidgetIndicatorHelper
import com.obvizo.v2.core.common.views.cells.universal.UniversalCell

/**
 * Universal base of the widget cells. An item built without a helper gets the default widget helper chain,
 * so its cell is still styled, decorated and given the navbar rules.
 */
abstract class GBWidgetUniversalGrenadineIndicator<T : GBWidgetItem, P : UniversalUIParameters, V : UniversalCell<P>>(
    gbItem: T
) : WidgetBaseIndicator2<T, P, V>(gbItem) {

    init {
        // A helper already on the item is kept. The default is created only when none exists, and
        // since it is stored on the item, later indicators for the same item reuse it.
        if (gbItem.universalIndicatorHelper == null) {
            gbItem.universalIndicatorHelper = GBUniversalIndicatorHelper(indicatorHelperExtension = GBWidgetIndicatorHelper())
        }
    }
}
