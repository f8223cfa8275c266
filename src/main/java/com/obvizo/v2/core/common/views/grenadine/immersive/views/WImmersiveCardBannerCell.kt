package com.obvizo.v2.core.common.views.grenadine.immersive.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.common.utils.ui.getDynamicGutter

/**
 * Base of the immersive banner cards: a card with the item's image as full background, a dark veil for the
 * texts, and the content container the subclass inflates into. The card takes the widget's shape; the cell's
 * own padding is the spacing between two cards.
 */
abstract class WImmersiveCardBannerCell<P : WImmersiveCardBannerCell.WImmersiveCardBannerCellUIParams> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The card itself, clipped to the widget's shape. */
    val mCardView: FrameLayout = FrameLayout(context)

    /** Full-card background image. */
    val mBackgroundImageView: ImageView = ImageView(context)

    /** The container the subclass inflates its content into. */
    val mContentContainer: FrameLayout = FrameLayout(context)

    /**
     * Recycled cells call initUI again, so the subclass views are looked up only once.
     */
    private var alreadyFoundViews = false

    init {
        mBackgroundImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        mCardView.addView(mBackgroundImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Child order is draw order: image, then veil, then content, so the veil darkens the image
        // only.
        mCardView.addView(View(context).apply { setBackgroundColor(VEIL_COLOR) },
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Wraps its content at the card's top; a FrameLayout child with no gravity sits top-start.
        mCardView.addView(mContentContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(mCardView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Looks up the subclass views; called by the first initUI. */
    abstract fun findViews()

    open fun initUI(uiParameters: P) {
        if (!alreadyFoundViews) {
            findViews()
            alreadyFoundViews = true
        }
        layoutDirection = if (uiParameters.mIsRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        mCardView.outlineProvider = GBUiUtils.createShapeOutlineProvider(context, uiParameters.mBackgroundShape.toGBUIShape())
        mCardView.clipToOutline = true
        // The same gutter pads the content on all four sides.
        val gutter = uiParameters.mCommonGutter.getDynamicGutter()
        mContentContainer.setPadding(gutter, gutter, gutter, gutter)
    }

    /**
     * Unless its height is imposed, the card is 3/4 as high as it is wide (bounded by the height offered).
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // An imposed height is kept as is, without the 3/4 ratio.
        if (heightMode == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val cardWidth = width - paddingLeft - paddingRight
        // Width 400 with 16 px padding on each side gives a 368 px card, 276 px high, so the cell
        // is 276 + 32 = 308 px.
        var height = cardWidth * 3 / 4 + paddingTop + paddingBottom
        if (heightMode == MeasureSpec.AT_MOST) {
            // With AT_MOST the ratio height is capped, so the card may be flatter than 3/4. With
            // UNSPECIFIED it keeps the full ratio.
            height = minOf(height, MeasureSpec.getSize(heightMeasureSpec))
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }

    /**
     * UI parameters of the immersive cards, read from the widget's settings.
     */
    open class WImmersiveCardBannerCellUIParams : CommonListCellBaseUIParameters() {

        override fun generateWidgetParameters(sectionId: String?, widgetId: String?): WImmersiveCardBannerCellUIParams {
            super.generateWidgetParameters(sectionId, widgetId)
            return this
        }
    }

    companion object {
        /**
         * Black at alpha 0x59, about 35% opaque.
         */
        private val VEIL_COLOR = Color.argb(0x59, 0, 0, 0)
    }
}
