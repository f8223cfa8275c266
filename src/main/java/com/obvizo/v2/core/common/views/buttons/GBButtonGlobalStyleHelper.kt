package com.obvizo.v2.core.common.views.buttons

import com.obvizo.gbuikit.utils.getDpToPx
import com.obvizo.v2.core.data.models.settings.GBSettingsButton

/**
 * Applies the app-wide button styles. Level 1 is the main button, level 2 a secondary one and any
 * other level a small one; each level has its own minimum size and padding.
 */
object GBButtonGlobalStyleHelper {

    fun startHelperButton(button: GBButtonIcon): ButtonStyleHelper = ButtonStyleHelper(button)

    class ButtonStyleHelper(private val button: GBButtonIcon) {

        /**
         * Styles the button from the settings of its level and gives it that level's size.
         */
        fun styleButtonWithLevel(level: Int, settings: GBSettingsButton?): ButtonStyleHelper {
            // Null settings fall back to a default settings button.
            button.setGBSettingsButton(settings ?: GBSettingsButton())
            val (minHeightDp, horizontalPaddingDp) = when (level) {
                1 -> 40 to 20
                2 -> 32 to 16
                else -> 24 to 12
            }
            button.minimumHeight = minHeightDp.getDpToPx()
            // Only the sides change. Top and bottom keep the button's current padding.
            button.setPadding(horizontalPaddingDp.getDpToPx(), button.paddingTop, horizontalPaddingDp.getDpToPx(), button.paddingBottom)
            // Returns itself so further style calls can chain.
            return this
        }
    }
}
