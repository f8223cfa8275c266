package com.obvizo.v2.core.data.models.settings

/**
 * An image named by the settings: one of the app's named icons, or an image URL.
 */
class GBSettingsImage(val name: String?, val url: String?)
