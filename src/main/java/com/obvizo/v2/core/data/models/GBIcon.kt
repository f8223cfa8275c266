package com.obvizo.v2.core.data.models

import com.obvizo.v2.core.data.models.settings.GBSettingsImage

/**
 * A settings icon: one of the app's named icons, tinted with the colour. [image] is what the
 * settings name for it (by default the same icon name).
 */
class GBIcon @JvmOverloads constructor(val name: String, val color: Int, val image: GBSettingsImage? = GBSettingsImage(name, null))
