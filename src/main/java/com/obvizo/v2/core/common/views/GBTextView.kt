package com.obvizo.v2.core.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.obvizo.v2.core.common.utils.ui.setGBSettingsFont as applyGBSettingsFont
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import kotlin.math.ceil
import kotlin.math.max

/**
 * TextView styled from settings: RTL, settings fonts, optional width fitting and line-height
 * management.
 */
open class GBTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var widthToFit = false
    private var disableLineHeightManagement = false

    fun setIsRtl(isRtl: Boolean) {
        layoutDirection = if (isRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        // Text direction is forced too, so text starting with neutral characters still reads the
        // chosen way. Aligning to view start then puts it on the right in RTL.
        textDirection = if (isRtl) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR
        textAlignment = View.TEXT_ALIGNMENT_VIEW_START
    }

    /**
     * Colour, size, typeface, letter spacing and line height of the font; the line height is left
     * at the default when line-height management is disabled.
     */
    fun setGBSettingsFont(gbSettingsFont: GBSettingsFont?) {
        applyGBSettingsFont(gbSettingsFont)
        // Runs after the font is applied, so it overrides the line height the font set.
        if (disableLineHeightManagement) {
            setLineSpacing(0f, 1f)
        }
    }

    /**
     * With true, a wrapped text is only as wide as its widest line instead of the whole width
     * available.
     */
    fun setWidthToFit(widthToFit: Boolean) {
        this.widthToFit = widthToFit
        requestLayout()
    }

    fun setDisableLineHeightManagement(disable: Boolean) {
        disableLineHeightManagement = disable
        // Turning management back on does not restore a font's line height until the font is set
        // again.
        if (disable) {
            // No extra spacing and a multiplier of 1 is the default line spacing.
            setLineSpacing(0f, 1f)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Before the text has a layout, the normal measure stands.
        val textLayout = layout ?: return
        // A single line is already as wide as its text; only wrapped text is refitted.
        if (widthToFit && textLayout.lineCount > 1) {
            var widest = 0f
            for (line in 0 until textLayout.lineCount) {
                widest = max(widest, textLayout.getLineWidth(line))
            }
            // The widest line plus the compound paddings: lines of 180.2 and 150 px with 8 px
            // padding each side give 181 + 16 = 197.
            val fitted = ceil(widest).toInt() + compoundPaddingLeft + compoundPaddingRight
            if (fitted < measuredWidth) {
                // Measured again at exactly the fitted width. Rounding up with ceil keeps the
                // widest line from wrapping again.
                super.onMeasure(MeasureSpec.makeMeasureSpec(fitted, MeasureSpec.EXACTLY), heightMeasureSpec)
            }
        }
    }
}
