package com.obvizo.v2.core.forms

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.gbuikit.drawing.helpers.GBUIBackgroundDrawHelper
import com.obvizo.v2.core.common.utils.ui.getDynamicGutter
import com.obvizo.v2.core.common.views.shadow.v2.BackgroundDecorator
import com.obvizo.v2.core.common.views.shadow.v2.data.BackgroundListInfo
import com.obvizo.v2.core.data.models.GBPadding
import com.obvizo.v2.data.Settings

/**
 * Puts a form item on the form's grouped background (as GBFieldCommonIndicator does for fields): the background
 * reaches one gutter beyond the items, from the first to the last.
 */
internal fun decorateFormItem(decorator: BackgroundDecorator, uiParameters: FormUIParameters, isFirst: Boolean, isLast: Boolean) {
    val backgroundDrawingHelper = GBUIBackgroundDrawHelper()
    // A shadow is set only together with a shape; without a shape it is ignored.
    uiParameters.backgroundShape?.let { uiShape ->
        backgroundDrawingHelper.setShape(uiShape.toGBUIShape())
        uiParameters.backgroundShadow?.let { shadow ->
            backgroundDrawingHelper.setShadow(shadow.toGBUIShadow(), uiShape.toGBUIShape())
        }
    }
    // A new helper on each bind, so a recycled view does not keep an earlier shape.
    decorator.globalBackgroundHelper = backgroundDrawingHelper
    val gutter = formGutter()
    // Negative paddings stretch the background one gutter beyond the items. A null section id
    // becomes "".
    decorator.globalBackgroundListInfo = BackgroundListInfo(uiParameters.mSectionId ?: "", isFirst, isLast,
        GBPadding(-gutter, -gutter, -gutter, -gutter))
}

/**
 * Margins of a form item in the list: two gutters on the sides (one for the background around the items, one
 * outside it), two gutters above the first item and below the last, one gutter between items.
 */
internal fun View.applyFormItemMargins(isFirst: Boolean, isLast: Boolean) {
    val gutter = formGutter()
    // The params are changed in place: RecyclerView keeps its holder in them.
    val params = layoutParams as? ViewGroup.MarginLayoutParams
        ?: RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    // Example with an 8 px gutter: 16 on both sides, 16 above the first item, 16 below the last,
    // and 8 below each other item.
    params.setMargins(2 * gutter, if (isFirst) 2 * gutter else 0, 2 * gutter, if (isLast) 2 * gutter else gutter)
    // Reassigned so the view lays itself out again with the new margins.
    layoutParams = params
}

/**
 * Read on each call, so a changed gutter setting applies at the next bind.
 */
private fun formGutter() = Settings.getGbsettingsGutter().getDynamicGutter()
