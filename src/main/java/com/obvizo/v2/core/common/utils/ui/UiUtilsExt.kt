package com.obvizo.v2.core.common.utils.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Rect
import android.graphics.RenderEffect
import android.graphics.Shader
import android.content.res.ColorStateList
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.Observer
import com.obvizo.gbuikit.utils.dpToPx
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.navbar.views.CommonNavbar
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.getTAG
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.core.data.models.GBPadding
import com.obvizo.v2.core.data.models.settings.GBSettingsFont

/*
 *  Extensions that operate on views
 */

fun Float.getPx() : Int {
    return UiUtils.convertDpToPixel(this);
}

fun Int.getDp() : Int {
    return UiUtils.convertPixelsToDp(this.toFloat()).toInt()
}

fun Int.getPx() : Int {
    return this.dpToPx
}

@JvmName("getPxOf")
fun getPx(dp: Int): Int = dp.dpToPx

val Int.px: Int @JvmName("intPx") get() = this.dpToPx

fun View.setPaddingLeft(left: Int) {
    setPadding(left, paddingTop, paddingRight, paddingBottom)
}

/**
 * The hit rect is read in a one-shot pre-draw listener on the parent because getHitRect returns
 * zeros before layout. The cast fails if the parent is null or not a View. The new TouchDelegate
 * replaces any delegate the parent already had, so only one child per parent can have an enlarged
 * area.
 */
fun View.modifyHitArea(boundsEdit: Rect) {
    val parent = parent as View
    OneShotPreDrawListener.add(parent) {
        val bounds = Rect()
        getHitRect(bounds)
        // The edit is added side by side: Rect(-10, -10, 10, 10) on a hit rect of (100, 100, 140,
        // 140) gives (90, 90, 150, 150).
        bounds.left += boundsEdit.left
        bounds.top += boundsEdit.top
        bounds.right += boundsEdit.right
        bounds.bottom += boundsEdit.bottom
        parent.touchDelegate = TouchDelegate(bounds, this)
    }
}

fun View.setPaddingTop(top: Int) {
    setPadding(paddingLeft, top, paddingRight, paddingBottom)
}

fun View.setPaddingRight(right: Int) {
    setPadding(paddingLeft, paddingTop, right, paddingBottom)
}

fun View.setPaddingBottom(bottom: Int) {
    setPadding(paddingLeft, paddingTop, paddingRight, bottom)
}

/**
 * If layoutParams is null or not MarginLayoutParams, the cast throws and the error is only logged,
 * so the view keeps its old margins. The same holds for the single-side setters below.
 */
fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) {
    try {
        (layoutParams as ViewGroup.MarginLayoutParams).setMargins(left, top, right, bottom)
        requestLayout()
    } catch (e: Exception) {
        GBLog.e(
            getTAG(),
            "Impossible to set margin to this view. Check that the layout params are valid"
        )
    }
}

fun View.setLeftMargin(left: Int) {
    try {
        (layoutParams as ViewGroup.MarginLayoutParams).leftMargin = left
        requestLayout()
    } catch (e: Exception) {
        GBLog.e(
            getTAG(),
            "Impossible to set margin to this view. Check that the layout params are valid"
        )
    }
}

fun View.setTopMargin(top: Int) {
    try {
        (layoutParams as ViewGroup.MarginLayoutParams).topMargin = top
        requestLayout()
    } catch (e: Exception) {
        GBLog.e(
            getTAG(),
            "Impossible to set margin to this view. Check that the layout params are valid"
        )
    }
}

fun View.setRightMargin(right: Int) {
    try {
        (layoutParams as ViewGroup.MarginLayoutParams).rightMargin = right
        requestLayout()
    } catch (e: Exception) {
        GBLog.e(
            getTAG(),
            "Impossible to set margin to this view. Check that the layout params are valid"
        )
    }
}

fun View.setBottomMargin(bottom: Int) {
    try {
        (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = bottom
        requestLayout()
    } catch (e: Exception) {
        GBLog.e(
            getTAG(),
            "Impossible to set margin to this view. Check that the layout params are valid"
        )
    }
}

fun View.setStartMargin(start: Int) {
    try {
        (layoutParams as ViewGroup.MarginLayoutParams).marginStart = start
        requestLayout()
    } catch (e: Exception) {
        GBLog.e(
            getTAG(),
            "Impossible to set margin to this view. Check that the layout params are valid"
        )
    }
}

fun View.setEndMargin(end: Int) {
    try {
        (layoutParams as ViewGroup.MarginLayoutParams).marginEnd = end
        requestLayout()
    } catch (e: Exception) {
        GBLog.e(
            getTAG(),
            "Impossible to set margin to this view. Check that the layout params are valid"
        )
    }
}

/**
 * Apply the system and cutout insets as margin of this view.
 * @param insetPositions The sides that will receive their inset as margin.
 */
fun View.applySystemInsetAsMargin(vararg insetPositions: InsetPosition) {
    // Nothing is applied unless the context is an AppCompatActivity itself, so a view whose
    // context is a ContextWrapper is skipped. The observer lives as long as the activity, so each
    // call adds another observer.
    if (context is AppCompatActivity) {
        GBApplication.getSystemAndCutoutInsetsLiveData()
            .observe(context as AppCompatActivity) { insets ->
                insetPositions.forEach { insetPosition ->
                    when (insetPosition) {
                        // Only the listed sides are changed; other margins keep their values.
                        InsetPosition.TOP -> {
                            setTopMargin(insets.top)
                        }

                        InsetPosition.BOTTOM -> {
                            setBottomMargin(insets.bottom)
                        }

                        InsetPosition.LEFT -> {
                            setLeftMargin(insets.left)
                        }

                        InsetPosition.RIGHT -> {
                            setRightMargin(insets.right)
                        }

                        else -> {
                            //ignore unknown inset return
                        }
                    }
                }
            }
    }
}

/**
 * Apply the system and cutout insets as padding of this view.
 * @param insetPositions The sides that will receive their inset as padding.
 */
fun View.applySystemInsetAsPadding(vararg insetPositions: InsetPosition) {
    if (context is AppCompatActivity) {
        GBApplication.getSystemAndCutoutInsetsLiveData()
            .observe(context as AppCompatActivity) { insets ->
                insetPositions.forEach { insetPosition ->
                    when (insetPosition) {
                        InsetPosition.TOP -> {
                            setPaddingTop(insets.top)
                        }

                        InsetPosition.BOTTOM -> {
                            setPaddingBottom(insets.bottom)
                        }

                        InsetPosition.LEFT -> {
                            setPaddingLeft(insets.left)
                        }

                        InsetPosition.RIGHT -> {
                            setPaddingRight(insets.right)
                        }

                        else -> {
                            //ignore unknown inset return
                        }
                    }
                }
            }
    }
}

/**
 * Apply the current page under navbar height as margin top of this view.
 */
fun View.applyUnderNavbarHeightAsMarginTop(simpleNavbarFragment: SimpleNavbarFragment) {
    // The observer is tied to the fragment's view lifecycle, so it goes with the view it updates.
    simpleNavbarFragment.underNavbarHeightLiveData.observe(simpleNavbarFragment.viewLifecycleOwner) { height ->
        setTopMargin(height)
    }
}

/**
 * Apply the current page under navbar height as padding top of this view.
 */
fun View.applyUnderNavbarHeightAsPaddingTop(simpleNavbarFragment: SimpleNavbarFragment) {
    simpleNavbarFragment.underNavbarHeightLiveData.observe(simpleNavbarFragment.viewLifecycleOwner) { height ->
        setPaddingTop(height)
    }
}

/**
 * Apply the navbar height as margin top of the view.
 * @receiver The view to apply the margin top.
 * @param navbar The [CommonNavbar].
 */
fun View.applyNavbarHeightAsMarginTop(navbar: CommonNavbar) {
    if (context is AppCompatActivity) {
        navbar.navbarHeightLiveData
            .observe(context as AppCompatActivity, Observer { height: Int ->
                setTopMargin(height)
            })
    }
}

/**
 * Apply the navbar height as padding top of the view.
 * @receiver The view to apply the padding top.
 * @param navbar The [CommonNavbar].
 */
fun View.applyNavbarHeightAsPaddingTop(navbar: CommonNavbar) {
    if (context is AppCompatActivity) {
        navbar.navbarHeightLiveData
            .observe(context as AppCompatActivity, Observer { height: Int ->
                setPaddingTop(height)
            })
    }
}

/**
 * Change the padding of this view by giving it a [GBPadding].
 * @param paddings The [GBPadding] to apply at this view.
 */
fun View.setPadding(paddings: GBPadding) {
    setPadding(
        paddings.paddingLeft,
        paddings.paddingTop,
        paddings.paddingRight,
        paddings.paddingBottom,
    )
}

/**
 * Set the left/right, top/bottom padding in a more convenient way.
 * Note: To keep the left/right padding unchanged, pass Int.MAX_VALUE as horizontal. Same for the top/bottom padding with vertical.
 */
@SuppressLint("WrongThread")
fun View.setPadding(horizontal: Int, vertical: Int) {
    // Int.MAX_VALUE is the marker for "keep the current padding", so that value itself can never
    // be set as padding here.
    val left = when (horizontal) {
        Int.MAX_VALUE -> paddingLeft
        else -> horizontal
    }

    val right = when (horizontal) {
        Int.MAX_VALUE -> paddingRight
        else -> horizontal
    }

    val top = when (vertical) {
        Int.MAX_VALUE -> paddingTop
        else -> vertical
    }

    val bottom = when (vertical) {
        Int.MAX_VALUE -> paddingBottom
        else -> vertical
    }

    setPadding(left, top, right, bottom)
}

/**
 * Increase the view's hit area
 * @param value The amount added on each side of the hit area
 */
fun View.increaseHitAreaBy(value: Int) {
    // A negative value makes the hit area smaller instead of larger.
    modifyHitArea(Rect(-value, -value, value, value))
}

/**
 * Set the html as text, with its links opened through [GBLinksManager].
 */
fun TextView.setHTMLWithLinks(
    html: String,
    currentSectionId: String,
    underlineLinks: Boolean
) {
    // Raw newlines become <br /> first because HTML parsing folds them into spaces, so line breaks
    // in plain text would be lost.
    val sequence = Html.fromHtml(html.replace("\n", "<br />"), Html.FROM_HTML_MODE_COMPACT)
    val strBuilder = SpannableStringBuilder(sequence)
    // Each URLSpan is swapped for a ClickableSpan over the same start, end and flags, so every
    // link goes through GBLinksManager with the current section id instead of opening its URL
    // directly.
    val urls = strBuilder.getSpans(0, sequence.length, URLSpan::class.java)
    for (urlSpan in urls) {
        val start = strBuilder.getSpanStart(urlSpan)
        val end = strBuilder.getSpanEnd(urlSpan)
        val flags = strBuilder.getSpanFlags(urlSpan)
        val clickableSpan: ClickableSpan = object : CustomClickableSpan(underlineLinks) {
            override fun onClick(widget: View) {
                GBLinksManager.instance()
                    .processLink(context, urlSpan.url, currentSectionId)
            }
        }
        strBuilder.setSpan(clickableSpan, start, end, flags)
        // The URLSpan is removed after the new span is set; if both stayed on the range, a tap
        // could fire both spans.
        strBuilder.removeSpan(urlSpan)
    }
    text = strBuilder
    // Without LinkMovementMethod the TextView does not send taps to its ClickableSpans, so the
    // links would not react.
    movementMethod = LinkMovementMethod.getInstance()
}

/**
 * Set a GBSettingsFont, a [TextView] extension, allowing you to easily define a font.
 * @param gbSettingsFont The [GBSettingsFont] to apply at the [TextView].
 * @receiver The [TextView] to apply the font.
 */
@SuppressLint("WrongThread")
fun TextView.setGBSettingsFont(gbSettingsFont: GBSettingsFont?) {
    if (gbSettingsFont != null) {
        // A selectedColor of 0 means no selected color, so one flat color is used. ColorStateList
        // takes the first state set that matches, so the checked and selected rows come first: a
        // checked or selected view gets selectedColor, any other view gets color.
        if (gbSettingsFont.selectedColor != 0) {
            val colorStates = arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_selected),
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_checked)
            )
            val colors = intArrayOf(
                gbSettingsFont.selectedColor,
                gbSettingsFont.selectedColor,
                gbSettingsFont.color,
                gbSettingsFont.color,
                gbSettingsFont.color
            )
            setTextColor(ColorStateList(colorStates, colors))
        } else {
            setTextColor(gbSettingsFont.color)
        }
        // A size of 0 or less keeps the TextView's current size. setTextSize reads the value as
        // sp.
        if (gbSettingsFont.size > 0)
            setTextSize(gbSettingsFont.size.toFloat())

        if (Utils.isStringValid(gbSettingsFont.urlFont))
            setTypeface(DataManager.instance().getTypeface(gbSettingsFont.urlFont))

        // -1 means no line height; otherwise lineHeight is a multiplier with no extra spacing.
        if (gbSettingsFont.lineHeight != -1f)
            setLineSpacing(0f, gbSettingsFont.lineHeight)

        letterSpacing = gbSettingsFont.letterSpacingEm
    }
}

/**
 * Apply blur effect.
 */
fun View.applyBlurEffect(blurRadius: Int = 8, convertToPx: Boolean = true) {
    // RenderEffect needs API 31 or higher. With convertToPx, the radius is read as dp; the default
    // 8 becomes 8.dpToPx on both axes.
    setRenderEffect(
        RenderEffect.createBlurEffect(
            if (convertToPx) blurRadius.getPx().toFloat() else blurRadius.toFloat(),
            if (convertToPx) blurRadius.getPx().toFloat() else blurRadius.toFloat(),
            Shader.TileMode.CLAMP
        )
    )
}

/**
 * Apply a blur effect with an animation.
 * @param blurRadius The final blur radius.
 * @param convertToPx If true, apply a conversion from dp to px. If not, take the blurRadius value as it is.
 * @param animationDuration The animation duration.
 */
fun View.applyBlurEffectWithAnimation(
    blurRadius: Float = 8f,
    convertToPx: Boolean = true,
    animationDuration: Long = 200L
) {
    // The blur starts at 1 and not 0, since createBlurEffect does not take a radius of 0.
    ValueAnimator.ofFloat(
        1f,
        if (convertToPx) blurRadius.getPx().toFloat() else blurRadius
    ).apply {
        interpolator = DecelerateInterpolator()
        duration = animationDuration
        addUpdateListener {
            setRenderEffect(
                RenderEffect.createBlurEffect(
                    it.animatedValue as Float,
                    it.animatedValue as Float,
                    Shader.TileMode.CLAMP
                )
            )
        }
        start()
    }
}

/**
 * Remove a blur effect with an animation.
 * @param originalBlurRadius The blur radius the animation starts from; the renderEffect is removed at the end.
 * @param convertToPx If true, apply a conversion from dp to px. If not, take the originalBlurRadius value as it is.
 * @param animationDuration The animation duration.
 */
fun View.removeBlurEffectWithAnimation(
    originalBlurRadius: Float = 8f,
    convertToPx: Boolean = true,
    animationDuration: Long = 200L
) {
    // The effect is cleared only in onAnimationEnd, so callers of the four-argument overload must
    // clear it themselves if they need it gone.
    removeBlurEffectWithAnimation(originalBlurRadius, convertToPx, animationDuration,
        object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // onAnimationEnd also runs after cancel, so the effect is cleared even when the
                // animation is cut short.
                setRenderEffect(null)
            }
        })
}

fun View.removeBlurEffectWithAnimation(
    originalBlurRadius: Float,
    convertToPx: Boolean,
    animationDuration: Long,
    onAnimationEnd: Animator.AnimatorListener
) {
    ValueAnimator.ofFloat(
        if (convertToPx) originalBlurRadius.getPx().toFloat() else originalBlurRadius,
        1f
    ).apply {
        duration = animationDuration
        interpolator = AccelerateInterpolator()
        addUpdateListener {
            setRenderEffect(
                RenderEffect.createBlurEffect(
                    it.animatedValue as Float,
                    it.animatedValue as Float,
                    Shader.TileMode.CLAMP
                )
            )
        }
        addListener(onAnimationEnd)
        start()
    }
}

/**
 * Cast a view parent into a [View], or null if it isn't one.
 */
fun ViewParent.getAsView(): View? = (this as? View)

/**
 * Get the dynamic gutter according to the gutter type.
 * @receiver The default base gutter.
 */
fun Int.getDynamicGutter(gutterType: GutterType = GutterType.NORMAL, convertDpToPx: Boolean = true): Int {
    // HALF and QUARTER use integer division before the px conversion: 10 with QUARTER gives 2, not
    // 2.5.
    val realGutter = when (gutterType) {
        GutterType.NORMAL -> this
        GutterType.HALF -> this/2
        GutterType.QUARTER -> this/4
        GutterType.DOUBLE -> this*2
    }

    return if (convertDpToPx) realGutter.dpToPx else realGutter
}

/**
 * Set a goneMargin to a [View].
 * @param anchor The anchor to apply the margin.
 * @param value The value of the margin in pixel.
 */
fun View.setGoneMargin(anchor: Int, value: Int) {
    // This does nothing unless the direct parent is a ConstraintLayout. The view needs an id,
    // because the ConstraintSet keys constraints by id.
    val typedParent = parent as? ConstraintLayout ?: return

    ConstraintSet().apply {
        // clone copies the current constraints of every child, and applyTo writes them all back,
        // so only this view's gone margin changes.
        clone(typedParent)
        setGoneMargin(this@setGoneMargin.id, anchor, value)
    }.also { constraintSet ->
        constraintSet.applyTo(typedParent)
    }
}

/**
 * Set a goneMarginTop to a [View].
 * @param value The value of the margin in pixel.
 */
fun View.setGoneMarginTop(value: Int) {
    setGoneMargin(ConstraintSet.TOP, value)
}

/**
 * Set a goneMarginEnd to a [View].
 * @param value The value of the margin in pixel.
 */
fun View.setGoneMarginEnd(value: Int) {
    setGoneMargin(ConstraintSet.END, value)
}
