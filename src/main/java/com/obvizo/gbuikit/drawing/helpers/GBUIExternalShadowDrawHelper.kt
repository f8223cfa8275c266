/*
 * Draws a shadow only outside a rounded rectangle. setShadowPosition stores the bounds, builds the
 * rounded path from them and the corner radius, and refreshes the paint's shadow layer. drawShadow
 * then fills that path with an outside-only clip.
 */
package com.obvizo.gbuikit.drawing.helpers

import android.graphics.Canvas
import android.graphics.Path

import com.obvizo.gbuikit.components.shadow.externalshadow.GBUIShadowShapeUtils
import com.obvizo.gbuikit.styles.GBUIShadow

class GBUIExternalShadowDrawHelper : GBUIAbsShadowDrawHelper() {

    override fun getShadowPosition() = GBUIShadow.ShadowPosition.EXTERNAL

    override fun drawShadow(canvas: Canvas) {
        drawingPath?.let {
            canvas.save()
            // Clipping out the path hides the filled shape itself, leaving only the blur that
            // spills past its edge.
            canvas.clipOutPath(it)
            canvas.drawPath(it, bgPaint)
            canvas.restore()
        }
    }

    override fun setShadowPosition(
        startX: Int,
        endX: Int,
        startY: Int,
        endY: Int,
        updatedRadius: Float
    ) {
        this.mStartX = startX
        this.mEndX = endX
        this.mStartY = startY
        this.mEndY = endY
        drawingPath = GBUIShadowShapeUtils.roundedRect2(
            mStartX,
            mStartY,
            mEndX,
            mEndY,
            this.cornerRadius
        )
        updatePaintShadow()
    }

    override fun updatePaintShadow() {
        // A blur radius of zero removes the shadow layer, so the radius is kept at least 0.1.
        bgPaint.setShadowLayer(shadowBlurRadius.coerceAtLeast(0.1f), shadowDx, shadowDy, shadowColor)
    }
}
