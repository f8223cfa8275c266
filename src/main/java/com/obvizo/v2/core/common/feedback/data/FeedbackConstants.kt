package com.obvizo.v2.core.common.feedback.data

/**
 * Only a holder for the enum; it has no members of its own.
 */
class FeedbackConstants {

    /** The moments that give an immersive (haptic) feedback. */
    enum class FeedbackName {
        /** A toolbar action button was tapped (bookmark...). */
        ACTIONTOOLBAR,

        /** A form field failed its check. */
        FIELDWARNING,

        /** A pager crossed half a page. */
        SLIDEPAGER
    }
}
