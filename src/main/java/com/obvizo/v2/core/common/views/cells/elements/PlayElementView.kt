/*
 * Image button that switches between a play look and a pause look, each with its own icon colour
 * and optional tinted background. initUI builds two state lists, one for icons and one for
 * backgrounds, keyed on selected for pause and enabled for play. The view's own selected and
 * enabled states then pick the look. The pause arguments default to the play ones, so a caller may
 * give only one style.
 */
package com.obvizo.v2.core.common.views.cells.elements

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.v2.R
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.settings.GBSettingsBackground
import com.obvizo.v2.core.data.models.settings.GBSettingsShape

class PlayElementView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    GBImageView(context, attrs) {

    fun initUI(
        backgroundShape: GBSettingsShape, playBackground: GBSettingsBackground?,
        playIconColor: Int, pauseBackground: GBSettingsBackground? = playBackground,
        pauseIconColor: Int = playIconColor, iconPadding: Int = getPx(2)
    ){
        //Padding
        setPadding(iconPadding, iconPadding, iconPadding, iconPadding)

        //Shape
        val roundness = if (backgroundShape.type == GBUIShape.ShapeType.ROUND) Float.MAX_VALUE
        else backgroundShape.getRadiusBasedOnType(false)

        // A null background setting yields a null drawable here.
        val gbDrawableBgPlay = playBackground?.let {
            return@let UiUtils.createRectangleBackground(
                UiUtils.addOpacity(it.color, it.opacity),
                roundness.toInt()
            )
        }

        val gbDrawableBgPause = pauseBackground?.let {
            return@let UiUtils.createRectangleBackground(
                UiUtils.addOpacity(it.color, it.opacity),
                roundness.toInt()
            )
        }

        //Icons play and pause
        val playDrawable = UiUtils.createColoredDrawable(
            DataManager.getVectorDrawableFromResource(R.drawable.transversal_player_play_button),
            playIconColor
        )
        val pauseDrawable = UiUtils.createColoredDrawable(
            DataManager.getVectorDrawableFromResource(R.drawable.transversal_player_pause_button),
            pauseIconColor
        )

        // Add the tinted drawable to its state list
        val iconsList = StateListDrawable().apply {

            addState(
                intArrayOf(android.R.attr.state_selected), // Pause mode when selected
                pauseDrawable
            )

            addState(
                intArrayOf(android.R.attr.state_enabled), // Play mode when enabled
                playDrawable
            )
        }

        val bgsList = StateListDrawable().apply {

            addState(
                intArrayOf(android.R.attr.state_selected), // Pause mode when selected
                gbDrawableBgPause
            )

            addState(
                intArrayOf(android.R.attr.state_enabled), // Play mode when enabled
                gbDrawableBgPlay
            )
        }

        setImageDrawable(iconsList)
        // The background list is installed only when both backgrounds exist; otherwise the view
        // keeps its current background.
        if(gbDrawableBgPlay!= null && gbDrawableBgPause != null) {
            background = bgsList
        }
    }

    /**
     * Only the alpha changes, dropping to 0.2 when off. The enabled state, and with it the icon
     * choice, stays as it was.
     */
    fun setControlEnabled(enabled: Boolean) {
        alpha = if(enabled) 1f else 0.2f
    }
}
