package com.obvizo.v2.core.forms

import com.obvizo.recyclerindicator.BaseUIParameters
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.data.Settings

/**
 * UI parameters of a form section: the shape and shadow of its grouped background.
 */
class FormUIParameters(val mSectionId: String?) : BaseUIParameters() {

    /**
     * Read once when the form is built. Null means no shape, and then no shadow is drawn either.
     */
    var backgroundShape: GBSettingsShape? = Settings.getGbsettingsSectionsListShapeWithLegacyFallback(mSectionId)

    var backgroundShadow: GBSettingsShadow? = Settings.getGbsettingsSectionsListShadowWithLegacyFallback(mSectionId)
}
