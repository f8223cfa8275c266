package com.obvizo.v2.core.widgets

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.data.models.settings.GBSettingsShape

/**
 * UI parameters of the classic widget cells (WidgetCommonCell): the common ones plus the thumbnail shape.
 */
open class WidgetCommonBaseUIParameters : CommonListCellBaseUIParameters() {

    /**
     * Unset until generateWidgetParameters runs. Reading it earlier throws.
     */
    lateinit var mThumbShape: GBSettingsShape

    override fun generateWidgetParameters(sectionId: String?, widgetId: String?): WidgetCommonBaseUIParameters {
        // The base values are generated first. The thumbnail shape is then read with mWidgetId.
        super.generateWidgetParameters(sectionId, widgetId)
        // Read with "shape" as the second key when "cellThumbnailShape" is absent.
        mThumbShape = WidgetsSettings.getGbsettingsWidgetsCellThumbnailShapeWithLegacyFallback(mWidgetId)
        return this
    }
}
