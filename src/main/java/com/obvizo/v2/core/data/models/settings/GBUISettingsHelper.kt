package com.obvizo.v2.core.data.models.settings

import com.obvizo.gbuikit.styles.GBUIShape

/**
 * Conversions of settings styles to gbuikit styles.
 */
object GBUISettingsHelper {

    /**
     * JvmStatic lets Java call GBUISettingsHelper.buildGBUIShape directly, without INSTANCE.
     */
    @JvmStatic
    fun buildGBUIShape(shape: GBSettingsShape): GBUIShape = shape.toGBUIShape()
}
