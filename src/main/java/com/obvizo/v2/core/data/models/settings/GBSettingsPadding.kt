package com.obvizo.v2.core.data.models.settings

import com.obvizo.v2.core.data.models.GBPadding

/**
 * Paddings read from the settings.
 */
class GBSettingsPadding(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) : GBPadding(left, top, right, bottom)
