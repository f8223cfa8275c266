package com.obvizo.v2.core.data.models.settings

/**
 * A border: ARGB colour and width (dp).
 */
class GBSettingsBorder(val color: Int = 0, val size: Int = 0)
