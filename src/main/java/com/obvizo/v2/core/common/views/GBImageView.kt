package com.obvizo.v2.core.common.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.obvizo.gbuikit.drawing.data.GBUIShapeInfo
import com.obvizo.gbuikit.drawing.helpers.GBUIBackgroundDrawHelper
import com.obvizo.gbuikit.styles.GBUIShadow
import com.obvizo.gbuikit.styles.GBUIShape

/**
 * ImageView that can clip its image to a shape and draw a shadow around (or inside) it.
 */
open class GBImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** Created on the first shape or shadow; without it the view draws as a plain ImageView. */
    private var drawHelper: GBUIBackgroundDrawHelper? = null

    /**
     * Created lazily, and laid out at once with the current size, since onSizeChanged may already
     * have run.
     */
    private fun helper(): GBUIBackgroundDrawHelper =
        drawHelper ?: GBUIBackgroundDrawHelper().also {
            drawHelper = it
            it.onLayout(0, 0, width, height)
        }

    /**
     * Clips the image to the shape on the corners the shape info flags.
     */
    fun manageShape(shape: GBUIShape, shapeInfo: GBUIShapeInfo) {
        helper().apply {
            setShapeInfo(shapeInfo)
            setShape(shape)
            // Laid out again after the shape change, so the clip matches the current bounds.
            onLayout(0, 0, width, height)
        }
        invalidate()
    }

    /**
     * Draws the shadow along the shape's outline.
     */
    fun manageShadow(shadow: GBUIShadow, shape: GBUIShape) {
        helper().setShadow(shadow, shape)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // No helper means no shape or shadow yet, so there is nothing to lay out.
        drawHelper?.onLayout(0, 0, w, h)
    }

    override fun onDraw(canvas: Canvas) {
        val helper = drawHelper
        // Without a helper, or at zero size, the image is drawn as a plain ImageView.
        if (helper == null || width == 0 || height == 0) {
            super.onDraw(canvas)
        } else {
            helper.onDraw(canvas, superDraw = { super.onDraw(canvas) }, drawBackground = false)
        }
    }
}
