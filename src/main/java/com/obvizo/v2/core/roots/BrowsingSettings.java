package com.obvizo.v2.core.roots;

/**
 * Browsing settings of a section's details.
 */
public class BrowsingSettings {

    /**
     * How the user moves from one item to the next.
     */
    public enum GBBrowsingModeType {
        /** Full-page swipe between items. */
        BROWSING_MODE_SWIPE,
        /** Small swipe cards between items. */
        BROWSING_MODE_LITTLE_SWIPE
    }
}
