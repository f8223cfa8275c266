/*
 * Lays out a form field as a title TextView above a text EditText, and also holds the background
 * drawing info that a list decorator sets on it. Edits reach the owner through onValueChanged
 * after each text change. setField detaches that listener while it writes a value, so values set
 * by code are not reported back as user edits. The error and normal states only recolour the title
 * text and the input's background tint and flip isInErrorState; a new view starts in the normal
 * state.
 */
package com.obvizo.v2.core.forms.fields

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.obvizo.gbuikit.drawing.helpers.GBUIBackgroundDrawHelper
import com.obvizo.v2.R
import com.obvizo.v2.core.common.views.shadow.v2.AbsBackgroundDrawingInfo
import com.obvizo.v2.core.common.views.shadow.v2.BackgroundDecorator
import com.obvizo.v2.core.common.views.shadow.v2.data.BackgroundListAbstract

/**
 * The view of a form field: its title above its text input. In error state both take the error colour;
 * animateFieldError shakes the field once.
 */
open class GBFieldCommon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), BackgroundDecorator {

    /**
     * These are only stored here, for whoever draws the list's background.
     */
    override var globalBackgroundHelper: GBUIBackgroundDrawHelper? = null
    override var globalBackgroundListInfo: BackgroundListAbstract<out AbsBackgroundDrawingInfo>? = null

    val titleView = TextView(context)
    val inputView = EditText(context)

    /**
     * Only setErrorState and setNormalState change this.
     */
    var isInErrorState = false
        private set

    /** Called with the new text each time the user changes it. */
    var onValueChanged: ((String) -> Unit)? = null

    init {
        orientation = VERTICAL
        inputView.inputType = InputType.TYPE_CLASS_TEXT
        inputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null Editable is reported as an empty string, so listeners always get a
                // non-null value.
                onValueChanged?.invoke(s?.toString().orEmpty())
            }
        })
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(inputView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        setNormalState()
    }

    /** Shows the field's title (with " *" when required) and value, without calling onValueChanged. */
    fun setField(title: String?, isRequired: Boolean, value: String) {
        // A required field gets " *" added, so "Email" becomes "Email *". A null or empty title
        // hides the view entirely.
        titleView.text = if (isRequired) "${title.orEmpty()} *" else title.orEmpty()
        titleView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The text is written only when it differs, which avoids a needless change. The listener
        // is detached around setText because afterTextChanged also fires for text set by code, and
        // it is restored afterwards.
        if (inputView.text.toString() != value) {
            val listener = onValueChanged
            onValueChanged = null
            inputView.setText(value)
            onValueChanged = listener
        }
    }

    fun setErrorState() {
        isInErrorState = true
        applyStateColor(context.getColor(R.color.form_field_error))
    }

    fun setNormalState() {
        isInErrorState = false
        applyStateColor(context.getColor(R.color.form_field_normal))
    }

    /** One horizontal shake. */
    fun animateFieldError() {
        // Offsets in px shrink from 24 to 16 to 8 on alternating sides and end at 0, so the view
        // comes to rest where it started.
        ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0f, 24f, -24f, 16f, -16f, 8f, -8f, 0f)
            .setDuration(SHAKE_DURATION_MS)
            .start()
    }

    private fun applyStateColor(color: Int) {
        titleView.setTextColor(color)
        // The error colour reaches the input through its background tint, not its text colour.
        inputView.backgroundTintList = ColorStateList.valueOf(color)
    }

    companion object {
        const val SHAKE_DURATION_MS = 400L
    }
}
