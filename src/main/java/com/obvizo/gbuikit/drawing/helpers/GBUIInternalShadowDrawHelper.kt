package com.obvizo.gbuikit.drawing.helpers

import android.graphics.Canvas
import android.graphics.Path

import com.obvizo.gbuikit.components.shadow.externalshadow.GBUIShadowShapeUtils
import com.obvizo.gbuikit.styles.GBUIShadow

import kotlin.math.abs

/**
 * Draws the shadow inside the shape: a ring around the shape casts its shadow, and only the part
 * falling inside the shape (inset by the border) is kept.
 */
class GBUIInternalShadowDrawHelper : GBUIAbsShadowDrawHelper() {

    /** The shape the shadow is drawn into. */
    private var shapePath: Path? = null

    override fun getShadowPosition() = GBUIShadow.ShadowPosition.INTERNAL

    override fun drawShadow(canvas: Canvas) {
        // Nothing is drawn until setShadowPosition has built the shape.
        val shape = shapePath ?: return
        drawingPath?.let {
            canvas.save()
            canvas.clipPath(shape)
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
        // The shape is inset by the border on every side, and the radius shrinks by the border
        // too. A negative result gives sharp corners.
        val shape = GBUIShadowShapeUtils.roundedRect2(
            startX + borderSize,
            startY + borderSize,
            endX - borderSize,
            endY - borderSize,
            updatedRadius - borderSize
        )
        // The ring reaches far enough outside that its blurred, offset edge is all that enters the shape.
        val extent = shadowBlurRadius + abs(shadowDx) + abs(shadowDy) + 1f
        drawingPath = Path().apply {
            // EVEN_ODD leaves the shape as a hole, so only the ring is filled and casts the
            // shadow.
            fillType = Path.FillType.EVEN_ODD
            addRect(startX - extent, startY - extent, endX + extent, endY + extent, Path.Direction.CW)
            addPath(shape)
        }
        shapePath = shape
        // Reapplied so the paint uses the current blur and offsets.
        updatePaintShadow()
    }
}
