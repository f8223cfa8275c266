package com.obvizo.v2.core.common.utils.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.util.TypedValue
import android.view.View
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.data.models.settings.GBSettingsImage
import kotlin.math.roundToInt

/**
 * UI helpers: dp/px, simple drawables, colours, named icons, view and screen geometry.
 */
object UiUtils {

    /** Side of the screen, used to place a popup where it has room. */
    enum class ScreenSide {
        TOP,
        BOTTOM
    }

    /** Where a view of a given height fits: [ScreenSide.BOTTOM] = below the given y, [ScreenSide.TOP] = above it. */
    class ScreenSideResult(val screenSide: ScreenSide)

    /**
     * A middle dot with one space on each side.
     */
    private const val AUTHOR_INFOS_SEPARATOR = " · "

    /**
     * Uses the system metrics, so no context is needed, and rounds to the nearest px: 10 dp at
     * density 2.625 gives 26 px (26.25).
     */
    @JvmStatic
    fun convertDpToPixel(dp: Float): Int =
        (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    /**
     * The inverse, unrounded: 26 px at density 2.625 gives about 9.9 dp.
     */
    @JvmStatic
    fun convertPixelsToDp(px: Float): Float = px / Resources.getSystem().displayMetrics.density

    /**
     * A solid rectangle with rounded corners.
     * @param radius The corner radius in px (a huge value gives a pill).
     */
    @JvmStatic
    fun createRectangleBackground(color: Int, radius: Int): Drawable =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(color)
            cornerRadius = radius.toFloat()
        }

    /**
     * The colour with its alpha multiplied by the opacity (0..1).
     */
    @JvmStatic
    fun addOpacity(color: Int, opacity: Float): Int {
        // Opacity is clamped to 0..1, so it can only lower alpha: alpha 200 at opacity 0.5 gives
        // 100, and opacity 3 keeps 200.
        val alpha = (Color.alpha(color) * opacity.coerceIn(0f, 1f)).roundToInt()
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
    }

    /**
     * A copy of the drawable tinted with the colour, or null when there is no drawable.
     */
    @JvmStatic
    fun createColoredDrawable(drawable: Drawable?, color: Int): Drawable? =
        drawable?.constantState?.newDrawable()?.mutate()?.apply { setTint(color) }
            ?: drawable?.mutate()?.apply { setTint(color) }

    /**
     * The icon named [iconName] (a drawable of the app: a white shape on transparent) tinted with
     * [color], or null when the app has no icon of that name.
     */
    @JvmStatic
    fun generateSettingsColoredIconBitmap(iconName: String, color: Int): Bitmap? {
        val context = GBApplication.getAppContext()
        val resources = context.resources
        @Suppress("DiscouragedApi")
        val resId = resources.getIdentifier(iconName, "drawable", context.packageName)
        // getIdentifier returns 0 when the app has no drawable of that name.
        if (resId == 0) return null
        // decodeResource gives null for a drawable it cannot decode as a bitmap, such as a vector
        // XML.
        val source = BitmapFactory.decodeResource(resources, resId) ?: return null
        return tintBitmap(source, color)
    }

    /**
     * The settings image tinted with [color]: the named icon (see [generateSettingsColoredIconBitmap]);
     * null when the image names no icon of the app.
     */
    @JvmStatic
    fun generateSettingsImageBitmap(image: GBSettingsImage, color: Int): Bitmap? =
        image.name?.takeIf { Utils.isStringValid(it) }?.let { generateSettingsColoredIconBitmap(it, color) }

    /**
     * A bitmap of the same size where every pixel takes [color], keeping the source alpha.
     */
    private fun tintBitmap(source: Bitmap, color: Int): Bitmap {
        // Draws into a new bitmap, so the source is left as it was.
        val result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // SRC_IN keeps the source alpha and replaces its colour, so a white icon comes out
            // fully in color.
            colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
        Canvas(result).drawBitmap(source, 0f, 0f, paint)
        return result
    }

    /**
     * The view's bounds in its parent, moved by its translation.
     */
    @JvmStatic
    fun getViewBounds(view: View): Rect {
        // Translation is rounded to whole px: 2.5 gives 3, -2.5 gives -2.
        val dx = view.translationX.roundToInt()
        val dy = view.translationY.roundToInt()
        return Rect(view.left + dx, view.top + dy, view.right + dx, view.bottom + dy)
    }

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /**
     * Used by getScreenSideWithEnoughSpace. On a 2000 px tall screen, y 1500 with height 500 fits
     * below (2000 ≤ 2000); height 501 goes above.
     */
    private fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /**
     * Whether a view of [height] px placed at window [y] fits below y ([ScreenSide.BOTTOM]);
     * otherwise it goes above ([ScreenSide.TOP]).
     */
    @JvmStatic
    fun getScreenSideWithEnoughSpace(context: Context, y: Int, height: Int): ScreenSideResult =
        ScreenSideResult(
            if (y + height <= getScreenHeight(context)) ScreenSide.BOTTOM else ScreenSide.TOP
        )

    /**
     * "author · infos": the author in the author font, the separator and infos in the text font.
     * An empty part is left out together with the separator.
     */
    @JvmStatic
    fun formatAuthorAndInfosBottom2Font(
        author: String,
        infos: String,
        authorFont: GBSettingsFont,
        textFont: GBSettingsFont
    ): CharSequence {
        val builder = SpannableStringBuilder()
        if (author.isNotEmpty()) {
            appendWithFont(builder, author, authorFont)
        }
        if (infos.isNotEmpty()) {
            // The separator goes in only between two non-empty parts: ("", "5 min") gives "5 min",
            // and ("Ann", "") gives "Ann".
            appendWithFont(builder, if (author.isNotEmpty()) AUTHOR_INFOS_SEPARATOR + infos else infos, textFont)
        }
        return builder
    }

    private fun appendWithFont(builder: SpannableStringBuilder, text: String, font: GBSettingsFont) {
        // start and end are taken around the append, so each span covers exactly this text and no
        // earlier part.
        val start = builder.length
        builder.append(text)
        val end = builder.length
        // The colour always applies, while the size and typeface apply only when the font sets
        // them.
        builder.setSpan(ForegroundColorSpan(font.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The size is in sp, so the system font scale applies: 14 sp at density 2 and scale 1
        // gives 28 px.
        if (font.size > 0) {
            val px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, font.size.toFloat(), Resources.getSystem().displayMetrics
            )
            builder.setSpan(AbsoluteSizeSpan(px.roundToInt()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (Utils.isStringValid(font.urlFont)) {
            // When no typeface comes back for the URL, no span is set and the view's own typeface
            // stays.
            DataManager.instance().getTypeface(font.urlFont)?.let {
                builder.setSpan(TypefaceSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
