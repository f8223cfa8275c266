/*
 * Draws a view's rounded-rect background and border, with an optional shadow inside or outside the
 * shape. The setters store the style: fill color, gradient drawable, scaled bitmap, corner radius,
 * corner and side flags, and border size and color. onLayout records the drawing bounds, rebuilds
 * the scaled bitmap and rebuilds the clip and mask paths. onDraw draws in this order: the external
 * shadow, then an offscreen layer holding the background and the view's own content with the
 * corners outside the shape erased, then the internal shadow clipped to the shape.
 * onDrawForeground draws the border, so onLayout must run before any draw call for the paths to
 * match the view size.
 */
package com.obvizo.gbuikit.drawing.helpers

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.view.children

import com.obvizo.gbuikit.GBUIKit
import com.obvizo.gbuikit.drawing.data.GBUIBorderInfo
import com.obvizo.gbuikit.drawing.data.GBUIShapeInfo
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIShadow
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.styles.v2.GBUIBackgroundV2
import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.gbuikit.utils.getDpToPx

import kotlin.math.abs

/**
 * Contains and gives the logic to draw a rounded rect with a background and border
 */

class GBUIBackgroundDrawHelper {
    /**
     * Per-corner flags: roundedRect2 and drawBorder give a corner the radius only when its flag is
     * set. The paths read them only when rebuilt, so a new value takes effect at the next rebuild.
     */
    private var shapeInfo: GBUIShapeInfo = GBUIShapeInfo()
    /**
     * Per-side flags deciding which border lines drawBorder paints.
     */
    private var borderInfo: GBUIBorderInfo = GBUIBorderInfo()

    /**
     * The bitmap as supplied; transformedBackgroundBitmap is its copy fitted to drawingBounds with
     * backgroundScaleType, null until the bounds have a positive size.
     */
    private var backgroundBitmap: Bitmap? = null
    private var transformedBackgroundBitmap: Bitmap? = null
    private var backgroundScaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER
    private var backgroundDrawableObject: Drawable? = null
    private var bgColor: Int = 0
    private var borderSize: Int = getDpToPx(1)
    /**
     * Half the stroke width, so a stroke centred on its line falls inside the bounds: a border
     * size of 4 gives 2 and 3 gives 1. It changes only in setBorderSize, and only for a positive
     * size.
     */
    private var borderOffset: Int = 0
    private var borderColor: Int = 0

    private var cornerRadius: Float = 0F
    private var shadowHelper: GBUIAbsShadowDrawHelper? =  null

    /**
     * Built with the initial bgColor of 0; setBgColor and setBackgroundShader update it
     * afterwards.
     */
    private val bgPaint =  Paint().apply {
        color = bgColor
        isAntiAlias = true
        isDither = true
        style = Paint.Style.FILL
    }

    private val borderPaint =  Paint().apply {
        color = borderColor
        isAntiAlias = true
        isDither = true
        style = Paint.Style.STROKE
        strokeWidth = borderSize.toFloat()
    }

    private var bitmapPaint: Paint = Paint().apply {
        isAntiAlias = true
        isDither = true
        isFilterBitmap = true
    }

    /**
     * Carries a CLEAR transfer mode only while drawComponents erases maskPath, and is reset to
     * none right after.
     */
    private val eraserPaint = Paint().apply {
        isAntiAlias = true
    }

    /**
     * Empty until onLayout runs; the clip path, the border, the shadow position and the bitmap
     * size are all derived from it.
     */
    private var drawingBounds: Rect = Rect()

    /** View clip path (for background and internal Shadow) */
    private var clipPath = Path()

    /** View mask path: the area outside the rounded shape, cleared after drawing */
    private var maskPath = Path()

    fun setShapeInfo(shapeInfo: GBUIShapeInfo) {
        this.shapeInfo = shapeInfo
    }

    fun setBorderInfo(borderInfo: GBUIBorderInfo) {
        this.borderInfo = borderInfo
    }

    /**
     * The fitted copy is built now only if the bounds already have a size; otherwise it stays null
     * and onLayout builds it once bounds are known. Passing null drops both bitmaps.
     */
    fun setBackgroundBitmap(value: Bitmap?) {
        backgroundBitmap = value
        transformedBackgroundBitmap = backgroundBitmap?.let {
            if (drawingBounds.width() > 0 && drawingBounds.height() > 0) {
                GBUiUtils.getTransformedBitmap(it, drawingBounds.width(), drawingBounds.height(), backgroundScaleType)
            } else null
        }
    }

    // Getters/Setters

    /** Get/Set background scaling for image in this view. */
    fun getBackgroundScaleType() = backgroundScaleType

    fun setBackgroundScaleType(value: ImageView.ScaleType) {
        backgroundScaleType = value
        // The scaled copy is rebuilt so the new scaling is drawn even when the bounds stay the same.
        setBackgroundBitmap(backgroundBitmap)
    }

    /** set generatedGradient drawable that will be set as the view background, or use `setBackgroundBitmap` for a bitmap */
    fun setBackgroundDrawableObject(value: Drawable?) {
        backgroundDrawableObject = value
    }

    /** Default background view color. */
    fun getBgColor() = bgColor

    fun setBgColor(value: Int) {
        bgColor = value
        bgPaint.color = bgColor
    }

    /**
     * The shadow's RGB and opacity, split out in setShadow, so setViewAlpha always scales from the
     * starting opacity instead of compounding earlier alpha changes.
     */
    private var shadowOriginalRGBColor: Int? = null

    fun getShadowOriginalRGBColor() = shadowOriginalRGBColor

    fun setShadowOriginalRGBColor(value: Int?) {
        shadowOriginalRGBColor = value
    }

    fun getShadowOriginalOpacity() = shadowOriginalOpacity

    fun setShadowOriginalOpacity(value: Float?) {
        this.shadowOriginalOpacity = value
    }

    private var shadowOriginalOpacity: Float? = null

    /**
     * Storing a new radius also rebuilds clipPath and maskPath, because both are built from the
     * radius.
     */
    private fun applyCornerRadius(value: Float) {
        cornerRadius = value
        updateClipPath()
    }

    /**
     * Caps the radius at half the shorter side, using integer division. For 100x40 bounds and a
     * radius of 30, minDim is 40, so the result is 20; with 41 it is still 20. While the bounds
     * are empty, the raw radius is returned.
     */
    private fun effectiveCornerRadius(): Float {
        val minDim = Math.min(drawingBounds.width(), drawingBounds.height())
        return if (!drawingBounds.isEmpty && cornerRadius > (minDim/2)) {
            (minDim/2).toFloat()
        } else {
            cornerRadius
        }
    }

    /** Border line width of the drawing. */
    fun getBorderSize() = borderSize

    /**
     * Updates the stroke width at once. The paths are rebuilt here as well, and the inset used by
     * drawBorder follows from the size.
     */
    fun setBorderSize(value: Int) {
        borderSize = value
        borderPaint.strokeWidth = borderSize.toFloat()

        updateClipPath()

        if (borderSize > 0) {
            borderOffset = borderSize / 2
        }
    }

    /** Border line color of the drawing. */
    fun getBorderColor() = borderColor


    fun setBorderColor(value: Int) {
        borderColor = value
        borderPaint.setColor(value)
    }

    fun getShadowHelper() = shadowHelper

    fun getClipPath() = this.clipPath

    fun getDrawingBounds() = this.drawingBounds

    /**
     * Applies the background style (color with opacity, image and gradient), or clears it when null
     */
    fun setBackground(backgroundStyle: GBUIBackgroundV2?) {
        // A null style clears the bitmap, the gradient drawable and the fill color.
        if (backgroundStyle == null) {
            setBackgroundBitmap(null)
            backgroundDrawableObject = null
            setBgColor(0)
        } else {
            // The opacity is applied once, and the result serves both as the gradient's color and
            // as the fill color.
            val color = GBUiUtils.addOpacityOnColor(backgroundStyle.color, backgroundStyle.opacity)
            // An invalid or missing image leaves any bitmap set earlier in place; the same holds
            // for the gradient drawable.
            if (backgroundStyle.image?.isValid() == true) {
                setBackgroundBitmap(backgroundStyle.image?.bitmap)
            }
            if (backgroundStyle.gradient?.isValid() == true) {
                backgroundStyle.gradient?.let {
                    setBackgroundDrawableObject(GBUiUtils.generateRectangleGradientBackground(it, color, 0))
                }
            }
            setBgColor(color)
        }
    }

    /**
     * Shape to apply to the view [rounded, sharp corners ...]
     * This API will trigger the shape rendering in converting the forced shape as a corner radius.
     */
    fun setShape(shape: GBUIShape) {
        // The radius is derived from the shape using the app context and sent to the existing
        // shadow helper, if there is one, so the shadow follows the same corners.
        val radius = GBUiUtils.getRadiusForShape(GBUIKit.appContext, shape)
        applyCornerRadius(radius)

        shadowHelper?.setCornerRadius(radius)
    }

    /**
     * Shadow style
     * This API will trigger the shape rendering in creating an ShadowDrawingHelper adapted for the Shadow type (Internal/External)
     */
    fun setShadow(shadow: GBUIShadow, shape: GBUIShape) {
        // Each call builds a new helper of the type matching the shadow position and replaces the
        // old one. Its ARGB color is split into channels: 0x80FF0000 gives the RGB red (255, 0, 0)
        // and an opacity of 128/255, about 0.5.
        val sHelper = when (shadow.position) {
            GBUIShadow.ShadowPosition.INTERNAL -> GBUIInternalShadowDrawHelper()
            GBUIShadow.ShadowPosition.EXTERNAL -> GBUIExternalShadowDrawHelper()
        }
        sHelper.setShadow(shadow, shape, getBorderSize())

        setShadowOriginalRGBColor(Color.rgb(
                (sHelper.getShadowColor() shr 16) and 0xFF,
                (sHelper.getShadowColor() shr 8) and 0xFF,
                (sHelper.getShadowColor()) and 0xFF
        ))

        setShadowOriginalOpacity(((sHelper.getShadowColor() shr 24) and 0xFF) / 255.0F)

        shadowHelper = sHelper
    }

    /**
     * After this, drawExternalShadow and drawInternalShadow draw nothing, and setViewAlpha leaves
     * the shadow alone.
     */
    fun resetShadow() {
        shadowHelper = null
        shadowOriginalRGBColor = null
        shadowOriginalOpacity = null
    }

    /**
     * Multiplies every layer's own opacity by newAlpha. A shadow with a starting opacity of 0.5
     * and a newAlpha of 0.4 ends at 0.2, and a fill alpha of 200 with a newAlpha of 0.5 becomes
     * 100. Children take newAlpha directly, and invalidate makes the view redraw with the new
     * paints.
     */
    fun setViewAlpha(viewGroup: ViewGroup, newAlpha: Float) {
        if (shadowOriginalRGBColor != null && shadowOriginalOpacity != null) {
            this.shadowHelper?.apply {
                setShadowColor(GBUiUtils.addOpacityOnColor(GBUIColor(shadowOriginalRGBColor!!), shadowOriginalOpacity!! * newAlpha))
            }
        }

        // The color's own opacity is scaled by the new alpha, so a zero background or border color
        // stays fully transparent and a semi-transparent one stays semi-transparent.
        bgPaint.alpha = if (bgColor == 0) 0 else (Color.alpha(bgColor) * newAlpha).toInt()

        borderPaint.alpha = if (borderColor != 0) (Color.alpha(borderColor) * newAlpha).toInt() else 0

        viewGroup.children.forEach {
            it.alpha = newAlpha
        }

        viewGroup.invalidate()
    }

    /**
     * Builds the rounded rect path. addRoundRect takes an x,y radius pair per corner in the order
     * top-left, top-right, bottom-right, bottom-left; corners whose flag is off get 0, and a
     * negative radius counts as 0.
     */
    private fun roundedRect2(
            left: Float,
            top: Float,
            right: Float,
            bottom: Float,
            cornerRadius: Float): Path {
        val result = Path()
        val actualCornerRadius = if (cornerRadius < 0) 0f else cornerRadius

        val rectF = RectF(left, top, right, bottom)
        val topLeftRadius = if (shapeInfo.shapeOnTopLeft) actualCornerRadius else 0f
        val topRightRadius = if (shapeInfo.shapeOnTopRight) actualCornerRadius else 0f
        val bottomLeftRadius = if (shapeInfo.shapeOnBottomLeft) actualCornerRadius else 0f
        val bottomRightRadius = if (shapeInfo.shapeOnBottomRight) actualCornerRadius else 0f

        val radiusArray = floatArrayOf(
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius)

        result.addRoundRect(rectF, radiusArray, Path.Direction.CW)

        return result
    }

    /**
     * Draws each enabled side as a line inset by borderOffset. A line is shortened by the
     * effective radius at an end whose corner is shaped and whose adjacent side is also drawn, and
     * an arc fills that corner. With a radius of 20 and a border of 4, the offset is 2 and the arc
     * box is 2*18 = 36 wide from left+2, so the arc's centre sits 20 in from the edge, where the
     * straight line stops.
     */
    private fun drawBorder(canvas: Canvas) {

        if (borderSize == 0) {
            return
        }

        //top-left
        var tlOffset =  0f
        if (borderInfo.drawLeft) {
            // tlOffset stays 0 when the left side is off, so the top line then runs all the way to
            // the left edge.
            tlOffset = if (borderInfo.drawTop && shapeInfo.shapeOnTopLeft) effectiveCornerRadius() else 0f
        }
        var blOffset =  0f
        if (borderInfo.drawLeft) {
            blOffset = if (borderInfo.drawBottom && shapeInfo.shapeOnBottomLeft) effectiveCornerRadius() else 0f
        }
        if (borderInfo.drawLeft) {
            canvas.drawLine(
                    (drawingBounds.left + borderOffset).toFloat(),
                    drawingBounds.top + tlOffset,
                    (drawingBounds.left + borderOffset).toFloat(),
                    drawingBounds.bottom - blOffset,
                    borderPaint
            )

            if (borderInfo.drawTop && shapeInfo.shapeOnTopLeft) {
                // Angles are in degrees clockwise from the x axis: a start of 270 with a sweep of
                // -90 runs from the top point to the left point, the arc that joins the top line
                // to the left line.
                canvas.drawArc((drawingBounds.left + borderOffset).toFloat(),
                        (drawingBounds.top + borderOffset).toFloat(),
                        (drawingBounds.left + borderOffset).toFloat() + 2 * abs(effectiveCornerRadius() - borderOffset),
                        (drawingBounds.top + borderOffset).toFloat() + 2 * abs(effectiveCornerRadius() - borderOffset),
                        270f, -90f, false, borderPaint)
            }
        }
        // top-right
        var trOffset =  0f
        if (borderInfo.drawRight) {
            trOffset = if (borderInfo.drawTop && shapeInfo.shapeOnTopRight) effectiveCornerRadius() else 0f
        }
        if (borderInfo.drawTop) {
            canvas.drawLine(
                    drawingBounds.left + tlOffset,
                    (drawingBounds.top + borderOffset).toFloat(),
                    drawingBounds.right - trOffset,
                    (drawingBounds.top + borderOffset).toFloat(),
                    borderPaint
            )

            if (borderInfo.drawRight && shapeInfo.shapeOnTopRight) {
                canvas.drawArc((drawingBounds.right- borderOffset).toFloat() - 2 * abs(effectiveCornerRadius() - borderOffset),
                        (drawingBounds.top + borderOffset).toFloat(),
                        (drawingBounds.right - borderOffset).toFloat(),
                        (drawingBounds.top+ borderOffset).toFloat() + 2 * abs(effectiveCornerRadius() - borderOffset),
                        0f, -90f, false, borderPaint)
            }
        }
        // bottom-right
        var brOffset =  0f
        if (borderInfo.drawRight) {
            // This trOffset hides the outer one and is recomputed for the right line; the outer
            // value is used only by the top line.
            var trOffset =  0f
            if (borderInfo.drawTop) {
                trOffset = if (borderInfo.drawRight && shapeInfo.shapeOnTopRight) effectiveCornerRadius() else 0f
            }
            if (borderInfo.drawBottom) {
                brOffset = if (borderInfo.drawRight && shapeInfo.shapeOnBottomRight) effectiveCornerRadius() else 0f
            }
            canvas.drawLine(
                    (drawingBounds.right - borderOffset).toFloat(),
                    drawingBounds.top + trOffset,
                    (drawingBounds.right - borderOffset).toFloat(),
                    drawingBounds.bottom - brOffset,
                    borderPaint
            )

            if (borderInfo.drawBottom && shapeInfo.shapeOnBottomRight) {
                canvas.drawArc((drawingBounds.right - borderOffset).toFloat() - 2 * abs(effectiveCornerRadius() - borderOffset),
                        (drawingBounds.bottom - borderOffset).toFloat() - 2 * abs(effectiveCornerRadius() - borderOffset),
                        (drawingBounds.right - borderOffset).toFloat(),
                        (drawingBounds.bottom - borderOffset).toFloat(),
                        0f, 90f, false, borderPaint)
            }
        }
        // bottom-left
        if (borderInfo.drawBottom) {
            canvas.drawLine(
                    drawingBounds.left + blOffset,
                    (drawingBounds.bottom - borderOffset).toFloat(),
                    drawingBounds.right - brOffset,
                    (drawingBounds.bottom - borderOffset).toFloat(),
                    borderPaint
            )

            if (borderInfo.drawLeft && shapeInfo.shapeOnBottomLeft) {
                canvas.drawArc((drawingBounds.left + borderOffset).toFloat(),
                        (drawingBounds.bottom - borderOffset).toFloat() - 2 * abs(effectiveCornerRadius() - borderOffset),
                        (drawingBounds.left + borderOffset).toFloat() + 2 * abs(effectiveCornerRadius() - borderOffset),
                        (drawingBounds.bottom - borderOffset).toFloat(),
                        90f, 90f, false, borderPaint)
            }
        }
    }

    /**
     * clipPath is the rounded shape. maskPath is the full rect minus that shape, leaving only the
     * corner slivers outside the curves, which drawComponents clears.
     */
    private fun updateClipPath() {
        clipPath = roundedRect2(drawingBounds.left.toFloat(), drawingBounds.top.toFloat(), drawingBounds.right.toFloat(), drawingBounds.bottom.toFloat(), effectiveCornerRadius())

        maskPath = roundedRect2(drawingBounds.left.toFloat(), drawingBounds.top.toFloat(), drawingBounds.right.toFloat(), drawingBounds.bottom.toFloat(), 0f)
        maskPath.op(clipPath, Path.Op.DIFFERENCE)
    }

    fun onLayout(view: View) {
        // Uses the measured size at the origin, so the bounds are in the view's own coordinates.
        onLayout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    fun onLayout(left: Int, top: Int, right: Int, bottom: Int) {
        // Save the bounds
        drawingBounds = Rect(left, top, right, bottom)

        // Calculate the transformed bitmap for the correct bounds
        backgroundBitmap?.also {
            // The bitmap is refitted only when its size no longer matches the bounds, so a layout
            // pass that keeps the same size reuses the cached copy.
            if (transformedBackgroundBitmap == null || transformedBackgroundBitmap!!.width != drawingBounds.width() || transformedBackgroundBitmap!!.height != drawingBounds.height()) {
                transformedBackgroundBitmap = GBUiUtils.getTransformedBitmap(it, drawingBounds.width(), drawingBounds.height(), getBackgroundScaleType())
            }
        }

        updateClipPath()
    }

    /**
     * Drawn before the offscreen layer, so it can extend outside the shape and is not erased by
     * the mask. Its position is reset from the current bounds on every draw.
     */
    fun drawExternalShadow(canvas: Canvas) {
        shadowHelper?.also {
            if (it.getShadowPosition() == GBUIShadow.ShadowPosition.EXTERNAL) {
                it.setShadowPosition(drawingBounds.left, drawingBounds.right, drawingBounds.top, drawingBounds.bottom, it.getCornerRadius())
                it.drawShadow(canvas)
            }
        }
    }

    /**
     * Clipped to the rounded shape and drawn after the layer is restored, so it sits on top of the
     * background and the view content.
     */
    fun drawInternalShadow(canvas: Canvas) {
        shadowHelper?.also {
            if (it.getShadowPosition() == GBUIShadow.ShadowPosition.INTERNAL) {
                canvas.apply {
                    save()
                    clipPath(getClipPath())

                    it.setShadowPosition(drawingBounds.left, drawingBounds.right, drawingBounds.top, drawingBounds.bottom, it.getCornerRadius())
                    it.drawShadow(canvas)
                    restore()
                }
            }
        }
    }

    /**
     * Layers are drawn in order, each on top of the last: the fill color over clipPath, then the
     * gradient drawable, then the bitmap, each clipped to the shape. The bitmap is stretched into
     * drawingBounds; the original is used only if no fitted copy could be built yet.
     */
    fun drawBackground(canvas: Canvas) {
        // background color
        canvas.drawPath(clipPath, bgPaint)

        // draw drawable (generated gradient)
        backgroundDrawableObject?.let {
            it.bounds = drawingBounds
            canvas.save()
            canvas.clipPath(getClipPath())
            it.draw(canvas)
            canvas.restore()
        }
        // draw background bitmap
        backgroundBitmap?.let {
            canvas.save()
            canvas.clipPath(getClipPath())
            var bitmapToDraw = transformedBackgroundBitmap ?: it
            canvas.drawBitmap(bitmapToDraw, null, drawingBounds, bitmapPaint)
            canvas.restore()
        }
    }

    /**
     * superDraw runs inside the offscreen layer, so the view's own content is also cut to the
     * rounded shape.
     */
    fun onDraw(canvas: Canvas, superDraw: GBUIBackgroundViewSuperCall? = null, drawShadow: Boolean = true, drawBackground: Boolean = true) {
        drawComponents(canvas, superDraw, drawShadow, drawBackground)
    }

    /**
     * Called after the view content, and outside the layer, so the border is drawn on top and the
     * corner erase does not touch it.
     */
    fun onDrawForeground(canvas: Canvas) {
        drawBorder(canvas)
    }

    /**
     * saveLayer opens an offscreen buffer bounded by drawingBounds. The CLEAR pass on maskPath
     * then zeroes only that buffer's corner pixels, and restoreToCount blends the result onto the
     * canvas. Without the layer, the clear would also wipe out whatever the canvas already held in
     * those corners.
     */
    private fun drawComponents(canvas: Canvas, superDraw: GBUIBackgroundViewSuperCall?, drawShadow: Boolean, drawBackground: Boolean) {
        // Draw the external shadow
        if (drawShadow) drawExternalShadow(canvas)

        // Save a layer in the canvas
        val save = canvas.saveLayer(drawingBounds.left.toFloat(), drawingBounds.top.toFloat(), drawingBounds.right.toFloat(), drawingBounds.bottom.toFloat(), null)

        // Draw the background
        if (drawBackground) drawBackground(canvas)

        // Let the view draw itself
        superDraw?.invoke()

        // Clear the area outside the rounded shape
        eraserPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        canvas.drawPath(maskPath, eraserPaint)
        eraserPaint.xfermode = null

        canvas.restoreToCount(save)

        // Draw the internal shadow
        if (drawShadow) drawInternalShadow(canvas)
    }

    /**
     * The fill becomes opaque white so that the shader, which takes only the paint's alpha and not
     * its color, draws at full opacity; getBgColor then reports white.
     */
    fun setBackgroundShader(shader: Shader) {
        bgPaint.shader = shader
        setBgColor(Color.WHITE)
    }
}

/**
 * Callback that draws the view's own content; drawComponents calls it between the background and
 * the corner erase.
 */
typealias GBUIBackgroundViewSuperCall = () -> Unit
