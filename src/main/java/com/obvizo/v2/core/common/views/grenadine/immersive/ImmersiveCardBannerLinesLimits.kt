package com.obvizo.v2.core.common.views.grenadine.immersive

/**
 * Line limits shared by every immersive card banner, so all variants truncate their texts alike.
 */
object ImmersiveCardBannerLinesLimits {
    /**
     * Changing a value here changes it in every banner variant at once.
     */
    fun infoTopLines(): Int = 1

    fun titleLines(): Int = 2

    fun infoBottom1Lines(): Int = 2
}
