/*
 * Base for the background metadata of each child. getUpdatedDrawingInfo copies this item's
 * paddings onto a shared drawing-info object. If the object has no background helper yet, it takes
 * one from the child. It also records the child's bounds when the child is first or last. Only an
 * object of the subclass's declared type is then passed to the subclass hook; any other object
 * comes back with just these common fields set.
 */
package com.obvizo.v2.core.common.views.shadow.v2.data

import android.view.View
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.shadow.v2.AbsBackgroundDrawingInfo
import com.obvizo.v2.core.common.views.shadow.v2.BackgroundDecorator
import com.obvizo.v2.core.data.models.GBPadding

abstract class BackgroundListAbstract<T : AbsBackgroundDrawingInfo>(
    val tag: String,
    val isFirst: Boolean,
    val isLast: Boolean,
    val paddings: GBPadding
) {

    fun getUpdatedDrawingInfo(absBackgroundDrawingInfo: AbsBackgroundDrawingInfo, child: View): AbsBackgroundDrawingInfo {
        // The child must implement BackgroundDecorator, or this cast throws ClassCastException.
        val decorator = child as BackgroundDecorator

        // The first helper found wins, and later children never replace it.
        if (absBackgroundDrawingInfo.bgHelper == null && decorator.globalBackgroundHelper != null) {
            absBackgroundDrawingInfo.bgHelper = decorator.globalBackgroundHelper!!
        }

        absBackgroundDrawingInfo.paddings = paddings

        if (isFirst) {
            absBackgroundDrawingInfo.isFirstChildVisible = true
            absBackgroundDrawingInfo.firstChildBounds = UiUtils.getViewBounds(child)
        }

        if (isLast) {
            absBackgroundDrawingInfo.isLastChildVisible = true
            absBackgroundDrawingInfo.lastChildBounds = UiUtils.getViewBounds(child)
        }

        @Suppress("UNCHECKED_CAST")
        return if (getBackgroundDrawingInfoClassType().isInstance(absBackgroundDrawingInfo))
            doUpdateDrawingInfo(absBackgroundDrawingInfo as T, child)
        else absBackgroundDrawingInfo
    }

    abstract fun doUpdateDrawingInfo(absBackgroundDrawingInfo: T, child: View): T

    abstract fun getDrawingInfo(): T

    abstract fun getBackgroundDrawingInfoClassType(): Class<T>

    abstract fun shouldUpdateDrawingBounds(): Boolean
}
