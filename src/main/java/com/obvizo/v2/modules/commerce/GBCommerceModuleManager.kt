package com.obvizo.v2.modules.commerce

import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

/**
 * The commerce module, on when the settings' modules list it.
 */
class GBCommerceModuleManager private constructor() {

    /**
     * Read from Settings on every access, so it follows a document replaced by load.
     */
    val isModuleActivated: Boolean
        get() = Settings.isModulePresent(SettingsConstants.ModuleType.COMMERCE)

    companion object {
        private val instance = GBCommerceModuleManager()

        @JvmStatic
        fun getInstance(): GBCommerceModuleManager = instance
    }
}
