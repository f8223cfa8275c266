package com.obvizo.v2.core.widgets;

import android.content.Context;

/**
 * Loader of a navigation widget: its items come from the widget's own settings, no feed is read.
 */
public abstract class WidgetLoaderNavigation extends WidgetLoader {

    public WidgetLoaderNavigation(Context context, String widgetId, WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void startLoading() {
        // Builds at once on the calling thread. No feed is awaited.
        buildGBWidgetItems();
    }

    /** Builds mWidgetItems from the widget's settings, then calls notifyDataRefreshed(). */
    public abstract void buildGBWidgetItems();
}
