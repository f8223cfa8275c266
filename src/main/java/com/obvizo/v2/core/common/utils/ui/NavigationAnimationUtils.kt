package com.obvizo.v2.core.common.utils.ui

import android.app.Activity
import com.obvizo.v2.R

object NavigationAnimationUtils {

    /**
     * Plays the forward (lateral) transition for an activity just started from the given section.
     */
    @JvmStatic
    @Suppress("DEPRECATION", "UNUSED_PARAMETER")
    fun overrideForwardAnimation(activity: Activity, sectionId: String?) {
        // Must be called right after starting the activity to apply to that transition. The
        // section id does not change the animation.
        activity.overridePendingTransition(
            R.anim.activity_forward_enter_lateral_animation,
            R.anim.activity_forward_exit_lateral_animation
        )
    }
}
