package com.obvizo.gbuikit.styles

/**
 * Shadow of a view: drawn inside or outside its shape. Blur radius and offsets are in dp; the
 * colour's alpha is multiplied by the opacity (0..1).
 */
class GBUIShadow(
    val position: ShadowPosition = ShadowPosition.EXTERNAL,
    val color: GBUIColor = GBUIColor(0),
    val opacity: Float = 1f,
    val blurRadius: Int = 0,
    val dx: Int = 0,
    val dy: Int = 0
) {

    /**
     * INTERNAL is drawn by GBUIInternalShadowDrawHelper, clipped to the shape.
     */
    enum class ShadowPosition { INTERNAL, EXTERNAL }
}
