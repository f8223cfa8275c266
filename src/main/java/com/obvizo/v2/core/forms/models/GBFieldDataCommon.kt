package com.obvizo.v2.core.forms.models

/**
 * What the user entered in one form field, and whether the field shows an error.
 */
class GBFieldDataCommon(val fieldObjectSettings: GBFieldObjectSettings) {

    /**
     * Starts empty, so a required field counts as missing until the user enters something that is
     * not blank.
     */
    var value: String = ""

    var isErrorState: Boolean = false
        private set

    /** Set when the field is put in error; the field's indicator shakes it once, then clears it. */
    var animateForError: Boolean = false
        private set

    /** A required field without a value. */
    val isMissing: Boolean
        get() = fieldObjectSettings.isRequired && value.isBlank()

    fun setErrorState() {
        isErrorState = true
        animateForError = true
    }

    fun setNormalState() {
        isErrorState = false
        animateForError = false
    }

    /**
     * The field stays in error. Only the one-shot shake flag is cleared, so the next bind does not
     * shake it again.
     */
    fun onAnimationProcessed() {
        animateForError = false
    }

    /**
     * Empties the value and takes the field out of both error and animation.
     */
    fun resetData() {
        value = ""
        setNormalState()
    }
}
