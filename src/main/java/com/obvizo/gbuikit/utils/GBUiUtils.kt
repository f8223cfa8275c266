package com.obvizo.gbuikit.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView

import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.styles.v2.GBUIGradient

import kotlin.math.min
import kotlin.math.roundToInt

object GBUiUtils {

    /** Radius given for ROUND shapes; drawing code clamps it to half of the smaller side. */
    private const val ROUND_RADIUS = 10000f

    /**
     * Corner radius in px of a shape: 0 for SHARP, the shape's radius (dp) for ROUNDED, a radius
     * larger than any view for ROUND.
     */
    @JvmStatic
    fun getRadiusForShape(context: Context, shape: GBUIShape): Float = when (shape.type) {
        GBUIShape.ShapeType.SHARP -> 0f
        GBUIShape.ShapeType.ROUNDED -> shape.radius * context.resources.displayMetrics.density
        // This value is not density-scaled. Outline and path code clamp it to half the smaller
        // side.
        GBUIShape.ShapeType.ROUND -> ROUND_RADIUS
    }

    /**
     * Outline of the view's bounds with the shape's corners, so elevation shadows and clipping
     * follow the shape.
     */
    @JvmStatic
    fun createShapeOutlineProvider(context: Context, shape: GBUIShape): ViewOutlineProvider {
        val radius = getRadiusForShape(context, shape)
        return object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Clamped here so that ROUND gives a pill. Example: a 200x80 view gets radius 40.
                val maxRadius = min(view.width, view.height) / 2f
                outline.setRoundRect(0, 0, view.width, view.height, min(radius, maxRadius))
            }
        }
    }

    /**
     * Draws the bitmap into a new width x height bitmap the way an ImageView with this scale type
     * would show it. Empty bounds give the bitmap back unchanged.
     */
    @JvmStatic
    fun getTransformedBitmap(bitmap: Bitmap, width: Int, height: Int, scaleType: ImageView.ScaleType): Bitmap {
        // Returns the same instance, not a copy.
        if (width <= 0 || height <= 0 || bitmap.width <= 0 || bitmap.height <= 0) return bitmap

        val bw = bitmap.width.toFloat()
        val bh = bitmap.height.toFloat()
        val src = RectF(0f, 0f, bw, bh)
        val dst = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val matrix = Matrix()
        when (scaleType) {
            ImageView.ScaleType.FIT_XY -> matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL)
            ImageView.ScaleType.FIT_START -> matrix.setRectToRect(src, dst, Matrix.ScaleToFit.START)
            ImageView.ScaleType.FIT_END -> matrix.setRectToRect(src, dst, Matrix.ScaleToFit.END)
            ImageView.ScaleType.FIT_CENTER -> matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER)
            ImageView.ScaleType.CENTER_CROP -> {
                // The larger scale covers the target. Example: 100x50 into 200x200 gives scale 4
                // (400x200), shifted -100 in x so equal parts are cropped on both sides.
                val scale = maxOf(width / bw, height / bh)
                matrix.setScale(scale, scale)
                matrix.postTranslate((width - bw * scale) / 2f, (height - bh * scale) / 2f)
            }
            ImageView.ScaleType.CENTER_INSIDE -> {
                // Never scales up, so a smaller bitmap keeps its size and is centred.
                val scale = min(1f, min(width / bw, height / bh))
                matrix.setScale(scale, scale)
                matrix.postTranslate((width - bw * scale) / 2f, (height - bh * scale) / 2f)
            }
            ImageView.ScaleType.CENTER -> matrix.setTranslate((width - bw) / 2f, (height - bh) / 2f)
            else -> Unit // MATRIX: drawn as is from the top-left corner
        }

        // Target areas the bitmap does not cover stay transparent.
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(result).drawBitmap(bitmap, matrix, Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG))
        return result
    }

    /**
     * The colour with its alpha multiplied by the opacity (clamped to 0..1).
     */
    @JvmStatic
    fun addOpacityOnColor(color: GBUIColor, opacity: Float): Int {
        // Example: 0x80FF0000 with opacity 0.5 gives alpha 64, so 0x40FF0000.
        val alpha = (Color.alpha(color.color) * opacity.coerceIn(0f, 1f)).roundToInt()
        return (color.color and 0x00FFFFFF) or (alpha shl 24)
    }

    /**
     * Rectangle drawable filled with the gradient, with the given corner radius (px). The alpha of
     * [color] (the background colour with its opacity) is applied to the whole drawable.
     */
    @JvmStatic
    fun generateRectangleGradientBackground(gradient: GBUIGradient, color: Int, radius: Int): Drawable {
        // The angle is normalised to 0..359, then 22 is added so it rounds to the nearest multiple
        // of 45, giving one of eight octants. Example: -90 gives 270, and 292 / 45 = 6 is
        // TOP_BOTTOM. An angle of 113 gives 135 / 45 = 3, which is BR_TL.
        val orientation = when (((gradient.angle % 360 + 360) % 360 + 22) / 45 % 8) {
            0 -> GradientDrawable.Orientation.LEFT_RIGHT
            1 -> GradientDrawable.Orientation.BL_TR
            2 -> GradientDrawable.Orientation.BOTTOM_TOP
            3 -> GradientDrawable.Orientation.BR_TL
            4 -> GradientDrawable.Orientation.RIGHT_LEFT
            5 -> GradientDrawable.Orientation.TR_BL
            6 -> GradientDrawable.Orientation.TOP_BOTTOM
            else -> GradientDrawable.Orientation.TL_BR
        }
        return GradientDrawable(orientation, gradient.colors).apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius.toFloat()
            // Only the alpha of color is used. Its RGB is ignored, and the gradient colours keep
            // their own alpha.
            alpha = Color.alpha(color)
        }
    }

    /**
     * Sets clipChildren and clipToPadding on every parent of [view], up to and including
     * [untilView] (or up to the root when untilView is not an ancestor).
     */
    @JvmStatic
    fun setParentsClipsUntil(view: View, shouldClip: Boolean, untilView: View) {
        // A view that is its own limit changes no parent.
        if (view === untilView) return
        var parent = view.parent
        while (parent is ViewGroup) {
            parent.clipChildren = shouldClip
            parent.clipToPadding = shouldClip
            // Checked after the flags are set, so untilView itself is changed too.
            if (parent === untilView) break
            parent = parent.parent
        }
    }
}
