package com.obvizo.v2.core.common.utils.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.obvizo.v2.core.data.models.settings.GBSettingsBackground

object SettingsRulesUtils {

    /**
     * The thumb size is in px and fixed, whatever the screen density.
     */
    private const val DEFAULT_THUMB_WIDTH = 160
    private const val DEFAULT_THUMB_HEIGHT = 120

    /**
     * The placeholder thumbnail painted with the settings' thumb background (its gradient when
     * enabled, else its colour with its opacity); null when that background is fully transparent.
     */
    @JvmStatic
    fun generateDefaultThumb(thumbBackground: GBSettingsBackground?): Bitmap? {
        if (thumbBackground == null) return null
        val gradient = thumbBackground.gradient
        val color = UiUtils.addOpacity(thumbBackground.color, thumbBackground.opacity)
        // With the gradient off and a transparent colour the thumb would paint nothing, so no
        // bitmap is made.
        if (!gradient.isEnabled() && Color.alpha(color) == 0) return null

        val bitmap = Bitmap.createBitmap(DEFAULT_THUMB_WIDTH, DEFAULT_THUMB_HEIGHT, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // When enabled, the gradient wins over the colour and is stretched to the whole 160 x 120
        // bitmap.
        if (gradient.isEnabled()) {
            gradient.generateDrawable(0f).apply {
                setBounds(0, 0, DEFAULT_THUMB_WIDTH, DEFAULT_THUMB_HEIGHT)
                draw(canvas)
            }
        } else {
            canvas.drawColor(color)
        }
        return bitmap
    }
}
