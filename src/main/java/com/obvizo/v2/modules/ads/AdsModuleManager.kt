package com.obvizo.v2.modules.ads

import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

/**
 * The ads module, on when the settings' modules list it.
 */
class AdsModuleManager private constructor() {

    /**
     * Read from Settings on every access, so it follows a document replaced by load.
     */
    val isModuleActivated: Boolean
        get() = Settings.isModulePresent(SettingsConstants.ModuleType.ADS)

    companion object {
        private val instance = AdsModuleManager()

        @JvmStatic
        fun getInstance(): AdsModuleManager = instance
    }
}
