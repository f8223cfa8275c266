/*
 * Serves as the base for the list indicators of form fields, joining each field's settings and the
 * shared form UI parameters to its row view. The first and last setters only store flags, and
 * initCell copies them into the view, so they must be called before the cell is initialised.
 * initCell gives each BackgroundDecorator view the background helper and list info that the form
 * list item decoration reads. refreshCell applies the field data's error state to the view and
 * plays its error animation when one is requested.
 */
package com.obvizo.v2.core.forms.indicators

import android.view.View
import com.obvizo.gbuikit.drawing.helpers.GBUIBackgroundDrawHelper
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.core.common.feedback.ImmersiveFeedbackManager
import com.obvizo.v2.core.common.feedback.data.FeedbackConstants
import com.obvizo.v2.core.common.utils.ui.getDynamicGutter
import com.obvizo.v2.core.common.views.shadow.v2.BackgroundDecorator
import com.obvizo.v2.core.common.views.shadow.v2.data.BackgroundListInfo
import com.obvizo.v2.core.data.models.GBPadding
import com.obvizo.v2.core.forms.FormUIParameters
import com.obvizo.v2.core.forms.fields.GBFieldCommon
import com.obvizo.v2.core.forms.models.GBFieldDataCommon
import com.obvizo.v2.core.forms.models.GBFieldObjectSettings
import com.obvizo.v2.data.Settings

abstract class GBFieldCommonIndicator<E : View?>(gbFieldSettings: GBFieldObjectSettings?, private val formUIParameters: FormUIParameters) : GBRecyclerViewIndicator<E, GBFieldObjectSettings, FormUIParameters>(gbFieldSettings) {

    var mIsLastFormField : Boolean = false
        private set
    private var mIsFirstItemOnList : Boolean = false
    private var mIsLastItemOnList : Boolean = false

    var fieldData: GBFieldDataCommon? = null

    /**
     * Each setter returns this so that calls can be chained while the indicator is built.
     */
    fun setIsLastFormField(isLastItem: Boolean): GBFieldCommonIndicator<E> {
        mIsLastFormField = isLastItem
        return this
    }

    fun setIsLastItemOnList(isLastItem : Boolean) : GBFieldCommonIndicator<E> {
        mIsLastItemOnList = isLastItem
        return this
    }

    fun setIsFirstItem(isFirstItem: Boolean): GBFieldCommonIndicator<E> {
        mIsFirstItemOnList = isFirstItem
        return this
    }

    override fun initCell(gbRecyclerViewHolder: GBRecyclerViewHolder<E>?, uiParameters: FormUIParameters) {
        // Views that do not implement BackgroundDecorator get no group background setup.
        if (gbRecyclerViewHolder != null && gbRecyclerViewHolder.view is BackgroundDecorator) {
            val decorator = gbRecyclerViewHolder.view as BackgroundDecorator
            val backgroundDrawingHelper = GBUIBackgroundDrawHelper()

            uiParameters.backgroundShape?.let {
                uiShape ->
                backgroundDrawingHelper.setShape(uiShape.toGBUIShape())

                // A shadow is applied only together with a shape, so without a background shape
                // neither is set.
                uiParameters.backgroundShadow?.let { shadow ->
                    backgroundDrawingHelper.setShadow(shadow.toGBUIShadow(), uiShape.toGBUIShape())
                }
            }
            decorator.globalBackgroundHelper = backgroundDrawingHelper

            // Every padding is the negated gutter, so the decoration draws the group background
            // one gutter beyond the first and last rows' bounds on each side.
            val gutter = Settings.getGbsettingsGutter().getDynamicGutter()

            decorator.globalBackgroundListInfo = BackgroundListInfo(uiParameters.mSectionId ?: "",
                    mIsFirstItemOnList,
                    mIsLastItemOnList,
                    GBPadding(-gutter, -gutter, -gutter, -gutter))
        }
    }

    override fun refreshCell(viewHolder: GBRecyclerViewHolder<E>?, adapter: GBBaseRecyclerAdapter<*>?, uiParameters: FormUIParameters?, position: Int, columnPosition: Int) {
        // Manage animation for errors and error state
        val fieldData = fieldData
        // The property is first copied into a local, so the null check can smart-cast even though
        // fieldData is a mutable property.
        if (fieldData != null) {
            val fieldView = viewHolder?.view as? GBFieldCommon
            if (fieldView != null) {
                if (fieldData.isErrorState) {
                    fieldView.setErrorState()
                } else {
                    fieldView.setNormalState()
                }
                // The animation and the feedback are posted to the view's message queue, while
                // onAnimationProcessed is called right away, before the posted work runs.
                if (fieldData.animateForError) {
                    fieldView.post(Runnable {
                        fieldView.animateFieldError()
                        ImmersiveFeedbackManager.performFeedback(FeedbackConstants.FeedbackName.FIELDWARNING, fieldView)
                    })
                    fieldData.onAnimationProcessed()
                }
            }
        }
    }

    fun getFieldId() : String {
        return getObjectData().fieldId
    }

    fun notifyErrorCleaned() {
        // Set the field back to its normal state
        fieldData?.setNormalState()
    }

    override fun getUIParameters(sectionId: String?): FormUIParameters {
        // The sectionId is not used
        return formUIParameters
    }


    override fun getUIParamsId() : String {
        return getObjectData()?.fieldId.orEmpty()
    }

}
