package com.obvizo.v2.core.data.models.settings

import android.graphics.Color

/**
 * A font of the settings: colour (and selected colour, 0 = none), size in sp (0 = keep the view's),
 * typeface name or URL, line height multiplier (-1 = none) and letter spacing (em).
 */
data class GBSettingsFont @JvmOverloads constructor(
    var color: Int = Color.BLACK,
    var size: Int = 0,
    var urlFont: String? = null,
    var selectedColor: Int = 0,
    var lineHeight: Float = -1f,
    var letterSpacingEm: Float = 0f
) {
    /** A copy without line height. */
    fun resetLineHeight() = copy(lineHeight = -1f)

    /** A copy without letter spacing. */
    fun resetLetterSpacing() = copy(letterSpacingEm = 0f)

    /**
     * Sets only colour, size and typeface. The other fields keep the constructor defaults.
     */
    class Builder {
        private val font = GBSettingsFont()

        fun setDefaultColor(color: Int) = apply { font.color = color }

        fun setDefaultSize(size: Int) = apply { font.size = size }

        fun setDefaultUrlFont(urlFont: String?) = apply { font.urlFont = urlFont }

        // A copy, so later setter calls on this builder do not change a font already built.
        fun build() = font.copy()
    }
}
