/*
 * Builds a horizontal, centred row made of a play/pause icon view followed by a single-line
 * duration label, for use as a media control inside a cell. The constructor only builds and lays
 * out the two children. initUI must be called afterwards to give the row its padding, rounded
 * translucent background, icon styling and text style. setDuration and setControlEnabled then
 * update the label text and the row's opacity independently of each other.
 */
package com.obvizo.v2.core.common.views.cells.elements

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.models.settings.GBSettingsBackground
import com.obvizo.v2.core.data.models.settings.GBSettingsShape

class PlayerElementView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val mDurationView = GBTextView(context)
    private val mPlayView: PlayElementView

    init {
        mDurationView.isSingleLine = true

        mPlayView = PlayElementView(context)

        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL

        // The icon is a fixed getPx(26) square, with a getPx(2) gap between it and the label.
        val playParams = LinearLayout.LayoutParams(getPx(26), getPx(26))
        playParams.marginEnd = getPx(2)

        addView(mPlayView, playParams)
        addView(mDurationView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    @Suppress("LongParameterList")
    fun initUI(backgroundShape: GBSettingsShape, @ColorInt backgroundColor: Int = Color.BLACK, backgroundOpacity: Float = 0.6F, @ColorInt textColor: Int = Color.WHITE, textSize: Float = 13F,
               @ColorInt playIconColor: Int = Color.WHITE, @ColorInt pauseIconColor: Int = playIconColor, playBackground: GBSettingsBackground? = null,
               pauseBackground: GBSettingsBackground? = playBackground, iconPadding: Int = getPx(4), isRTL: Boolean = false) {

        // The value named paddingEnd is passed as the right padding, so an RTL row gets getPx(8)
        // on both sides while the other direction gets getPx(12) on the right.
        val paddingEnd = if (isRTL) getPx(8) else getPx(12)
        setPadding(getPx(8), getPx(4), paddingEnd, getPx(4))

        // ROUND asks for Integer.MAX_VALUE as the radius; every other shape type takes its radius
        // from getRadiusBasedOnType(false).
        val radius = if (backgroundShape.type == GBUIShape.ShapeType.ROUND) {
            Integer.MAX_VALUE
        } else {
            backgroundShape.getRadiusBasedOnType(false)
        }

        background = UiUtils.createRectangleBackground(UiUtils.addOpacity(backgroundColor, backgroundOpacity), radius)
        mPlayView.initUI(backgroundShape, playBackground, playIconColor, pauseBackground, pauseIconColor, iconPadding)
        mDurationView.textSize = textSize
        mDurationView.setTextColor(textColor)
    }

    fun setDuration(duration: String?) {
        mDurationView.text = duration
    }

    fun setControlEnabled(enabled: Boolean) {
        // Only the alpha changes: a disabled row is drawn at 0.2 opacity, and its click handling
        // is left untouched.
        alpha = if (enabled)
            1F
        else
            0.2F
    }
}
