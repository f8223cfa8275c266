package com.obvizo.v2.core.data.models.settings

/**
 * A button style of the settings (by level): background colour, border (colour, width in dp),
 * shape and font.
 */
class GBSettingsButton(
    val backgroundColor: Int = 0,
    val borderColor: Int = 0,
    val borderSize: Int = 0,
    val shape: GBSettingsShape = GBSettingsShape(),
    val font: GBSettingsFont = GBSettingsFont()
)
