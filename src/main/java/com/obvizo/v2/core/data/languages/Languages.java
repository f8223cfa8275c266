package com.obvizo.v2.core.data.languages;

import androidx.annotation.StringRes;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;

/**
 * The app's labels, read from the string resources.
 */
public final class Languages {

    private Languages() {
    }

    private static String get(@StringRes int resId) {
        return GBApplication.getAppContext().getString(resId);
    }

    public static String getInactiveSection() {
        return get(R.string.languages_inactive_section);
    }

    public static String getCondensedToolbarComment() {
        return get(R.string.languages_condensed_toolbar_comment);
    }

    public static String getAccessibilityToolbarCommentButton() {
        return get(R.string.languages_accessibility_toolbar_comment_button);
    }

    public static String getCondensedToolbarSaveBookmark() {
        return get(R.string.languages_condensed_toolbar_save_bookmark);
    }

    public static String getCondensedToolbarDeleteBookmark() {
        return get(R.string.languages_condensed_toolbar_delete_bookmark);
    }

    public static String getCondensedToolbarShare() {
        return get(R.string.languages_condensed_toolbar_share);
    }

    public static String getAccessibilityToolbarShareButton() {
        return get(R.string.languages_accessibility_toolbar_share_button);
    }
}
