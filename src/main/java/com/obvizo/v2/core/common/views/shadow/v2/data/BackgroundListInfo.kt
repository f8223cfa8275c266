/*
 * Plain-list variant of the background list info, paired with ListBackgroundDrawingInfo. It adds
 * nothing beyond the paddings and the first- and last-child bounds that the base class already
 * sets, so its hook returns the info unchanged.
 */
package com.obvizo.v2.core.common.views.shadow.v2.data

import android.view.View
import com.obvizo.v2.core.common.views.shadow.v2.ListBackgroundDrawingInfo
import com.obvizo.v2.core.data.models.GBPadding

class BackgroundListInfo(
    tag: String,
    isFirst: Boolean,
    isLast: Boolean,
    padding: GBPadding = GBPadding()): BackgroundListAbstract<ListBackgroundDrawingInfo>(tag, isFirst, isLast, padding) {

    override fun getDrawingInfo(): ListBackgroundDrawingInfo {
        return ListBackgroundDrawingInfo()
    }

    override fun shouldUpdateDrawingBounds(): Boolean {
        // Only the first and last children have bounds worth recording, so middle items report
        // false.
        return isFirst || isLast
    }

    override fun doUpdateDrawingInfo(
        absBackgroundDrawingInfo: ListBackgroundDrawingInfo,
        child: View
    ): ListBackgroundDrawingInfo {
        return absBackgroundDrawingInfo
    }

    override fun getBackgroundDrawingInfoClassType(): Class<ListBackgroundDrawingInfo> {
        return ListBackgroundDrawingInfo::class.java
    }
}
