/*
 * Maps each feedback name to one platform haptic constant and asks the given view to play it. The
 * settings check runs first, so nothing is mapped or played while immersive feedback is off.
 */
package com.obvizo.v2.core.common.feedback

import android.view.HapticFeedbackConstants
import android.view.View
import com.obvizo.v2.core.common.feedback.data.FeedbackConstants
import com.obvizo.v2.data.Settings

/**
 * Plays the haptic feedback of each feedback name on a view, when the settings enable it.
 */
object ImmersiveFeedbackManager {

    @JvmStatic
    fun performFeedback(name: FeedbackConstants.FeedbackName, view: View) {
        if (!Settings.getGbsettingsImmersiveFeedbackEnabled()) return
        view.performHapticFeedback(getHapticConstant(name))
    }

    /**
     * The when covers every enum value with no else branch, so adding a feedback name will not
     * compile until it gets a constant here.
     */
    private fun getHapticConstant(name: FeedbackConstants.FeedbackName): Int = when (name) {
        FeedbackConstants.FeedbackName.ACTIONTOOLBAR -> HapticFeedbackConstants.CONTEXT_CLICK
        FeedbackConstants.FeedbackName.FIELDWARNING -> HapticFeedbackConstants.LONG_PRESS
        FeedbackConstants.FeedbackName.SLIDEPAGER -> HapticFeedbackConstants.CLOCK_TICK
    }
}
