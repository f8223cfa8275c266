package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;


import com.obvizo.v2.core.widgets.WidgetsSettings;

/**
 * An item title: the title text, with a premium marker before it for subscription items.
 */
public class ItemTitleView extends FrameLayout {

    /** Marker put before the title of items reserved to subscribers. */
    private static final String PREMIUM_MARKER = "\u2605";

    private final GBTextView mTitleView;

    public ItemTitleView(Context context) {
        this(context, null);
    }

    public ItemTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTitleView = new GBTextView(context);
        addView(mTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public GBTextView getTitleView() {
        return mTitleView;
    }

    public void setIsRtl(boolean isRtl) {
        setLayoutDirection(isRtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        // Set on both the frame and the title, since the title view takes its own explicit
        // direction.
        mTitleView.setIsRtl(isRtl);
    }

    /**
     * Applies the widget's own reading direction.
     */
    public void initWidgetUI(String widgetId) {
        // Each widget has its own reading direction in its settings.
        setIsRtl(WidgetsSettings.getGbsettingsWidgetsIsrtl(widgetId));
    }

    /** Plain title, no marker. */
    public void configurePremiumItem(String title) {
        configurePremiumItem(title, true);
    }

    /** Plain title, no marker; an empty title hides the view when hideIfEmpty is true. */
    public void configurePremiumItem(String title, boolean hideIfEmpty) {
        // A null title shows no text and, with hideIfEmpty, hides the view.
        mTitleView.setText(title);
        applyVisibility(title, hideIfEmpty);
    }

    /** Title with the premium marker before it, the marker sized from the font size (sp). */
    public void configurePremiumItem(int fontSize, String title) {
        configurePremiumItem(fontSize, title, true);
    }

    /**
     * Title with the premium marker before it, the marker sized from the font size (sp) when one is
     * given (a size of 0 or less keeps the title's size).
     */
    public void configurePremiumItem(int fontSize, String title, boolean hideIfEmpty) {
        SpannableStringBuilder builder = new SpannableStringBuilder(PREMIUM_MARKER);
        if (fontSize > 0) {
            // The true argument reads the size as dp, so 16 becomes 32 px at density 2. Only the
            // marker is resized.
            builder.setSpan(new AbsoluteSizeSpan(fontSize, true), 0, PREMIUM_MARKER.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A space always follows the marker, even when the title is null.
        builder.append(' ');
        if (title != null) {
            builder.append(title);
        }
        mTitleView.setText(builder);
        // Visibility depends on the title alone, so the marker never keeps an empty title visible.
        applyVisibility(title, hideIfEmpty);
    }

    private void applyVisibility(String title, boolean hideIfEmpty) {
        // With hideIfEmpty false, the current visibility is left as it was.
        if (hideIfEmpty) {
            setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
