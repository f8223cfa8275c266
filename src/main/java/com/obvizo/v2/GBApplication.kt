package com.obvizo.v2

import android.app.Application
import android.content.Context
import androidx.core.graphics.Insets
import androidx.lifecycle.MutableLiveData
import com.obvizo.gbuikit.GBUIKit
import com.obvizo.v2.ads.core.AdsNativeManager
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants
import com.obvizo.v2.gbfirebasestatsmodule.core.FirebaseStatsManager

/**
 * The app: loads the settings (assets/settings.json), starts the stats providers and, with the ads
 * module, the native ads preloading. Holds the app context and the window's system-bar and cutout
 * insets (posted by the activity).
 */
class GBApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        GBUIKit.appContext = applicationContext
        Settings.load(assets.open(SETTINGS_FILE).bufferedReader().use { it.readText() })
        StatsManager.getInstance().registerProvider(FirebaseStatsManager)
        StatsManager.getInstance().initProviders()
        if (Settings.isModulePresent(SettingsConstants.ModuleType.ADS)) AdsNativeManager.preloadAds()
    }

    companion object {
        private const val SETTINGS_FILE = "settings.json"

        private lateinit var context: Context
        private val systemAndCutoutInsets = MutableLiveData(Insets.NONE)

        @JvmStatic
        fun getAppContext(): Context = context

        /** System bars and display cutout insets of the window (px); the activity posts them. */
        @JvmStatic
        fun getSystemAndCutoutInsetsLiveData(): MutableLiveData<Insets> = systemAndCutoutInsets
    }
}
