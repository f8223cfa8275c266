/*
 * Fills a given rectangle with one paint whose color and stroke width follow the separatorColor
 * and separatorSize properties; each setter touches the paint only when the value really changes.
 */
package com.obvizo.gbuikit.drawing.helpers

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect

import com.obvizo.gbuikit.utils.getDpToPx

/**
 * To manage drawables separators
 */
class GBUISeparatorDrawHelper {

    /**
     * Returns separator size
     */
    /**
     * Sets separator size
     */
    var separatorSize: Int = 1.getDpToPx()
        set(value) {
            if (field != value) {
                field = value
                separatorPaint.strokeWidth = value.toFloat()
            }
        }

    /**
     * Returns separator color
     */
    /**
     * Sets separator color
     */
    var separatorColor: Int = Color.TRANSPARENT
        set(value) {
            if (field != value) {
                field = value
                separatorPaint.color = value
            }
        }

    /**
     * The paint starts with the transparent default color and a 1dp width, matching the
     * properties' initial values until a setter runs; those setters run only after construction,
     * once this paint exists.
     */
    private val separatorPaint = Paint().apply {
        color = separatorColor
        strokeWidth = 1.getDpToPx().toFloat()
    }

    fun drawOnPosition(canvas: Canvas, positionRect: Rect) {
        canvas.drawRect(positionRect, separatorPaint)
    }

}
