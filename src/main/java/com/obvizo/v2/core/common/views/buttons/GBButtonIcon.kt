/*
 * Wraps one centred, single-line GBTextView in a clickable FrameLayout. setGBSettingsButton builds
 * the background and passes the font to the text view. setIsRTL sets the direction on both the
 * container and the text. The text-level setters simply forward to textView.
 */
package com.obvizo.v2.core.common.views.buttons

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.gbuikit.utils.getDpToPx
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.models.settings.GBSettingsButton
import com.obvizo.v2.core.data.models.settings.GBSettingsFont

/**
 * Button made of a centred single-line text, styled from a settings button (background colour,
 * border, shape) and a settings font.
 */
open class GBButtonIcon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val textView: GBTextView = GBTextView(context).apply {
        gravity = Gravity.CENTER
        isSingleLine = true
    }

    init {
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // These are default paddings. GBButtonGlobalStyleHelper replaces the left and right values
        // for each level and keeps the top and bottom ones.
        setPadding(16.getDpToPx(), 8.getDpToPx(), 16.getDpToPx(), 8.getDpToPx())
        isClickable = true
    }

    fun setText(text: CharSequence?) {
        textView.text = text
    }

    fun setIsRTL(isRtl: Boolean) {
        layoutDirection = if (isRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        textView.setIsRtl(isRtl)
    }

    fun setGBSettingsButton(settingsButton: GBSettingsButton) {
        // A new drawable is built on every call, so a border from earlier settings does not carry
        // over when the new size is 0.
        background = GradientDrawable().apply {
            setColor(settingsButton.backgroundColor)
            cornerRadius = GBUiUtils.getRadiusForShape(context, settingsButton.shape.toGBUIShape())
            // A border size of 0 or less draws no stroke. The size passes through getDpToPx before
            // use.
            if (settingsButton.borderSize > 0) {
                setStroke(settingsButton.borderSize.getDpToPx(), settingsButton.borderColor)
            }
        }
        textView.setGBSettingsFont(settingsButton.font)
    }

    fun setGBSettingsFont(gbSettingsFont: GBSettingsFont?) {
        textView.setGBSettingsFont(gbSettingsFont)
    }
}
