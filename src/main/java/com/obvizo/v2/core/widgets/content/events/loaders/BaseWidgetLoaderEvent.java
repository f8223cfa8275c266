package com.obvizo.v2.core.widgets.content.events.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetLoaderContent;

/**
 * Loader of an event widget: a content widget whose feed lists events.
 */
public abstract class BaseWidgetLoaderEvent extends WidgetLoaderContent {

    /**
     * Passes everything to WidgetLoaderContent. Event loaders add nothing at this level.
     */
    public BaseWidgetLoaderEvent(Context context, String widgetId, WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }
}
