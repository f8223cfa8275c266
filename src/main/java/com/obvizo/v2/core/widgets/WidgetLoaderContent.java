package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Loader of a content widget: reads the widget's feed (URL and item count from its settings) and builds
 * the widget items from the feed's items.
 */
public abstract class WidgetLoaderContent extends WidgetLoader {

    /** The most items the widget shows. */
    protected int mNbItems;
    protected String mUrl;

    public WidgetLoaderContent(Context context, String widgetId, WidgetLoaderListener listener) {
        super(context, widgetId, listener);
        // The item count and URL are read once, here. A loader does not see later settings
        // changes.
        mNbItems = WidgetsSettings.getGbsettingsWidgetsNbitems(widgetId);
        mUrl = WidgetsSettings.getGbsettingsWidgetsUrl(widgetId);
    }

    @Override
    public void startLoading() {
        // The feed's items are copied before the subclass gets them, so it may change its list
        // without touching the feed's list.
        DataManager.instance().loadItems(mUrl, items -> createGBWidgetItemsFromDataList(new ArrayList<>(items)));
    }

    /** Builds mWidgetItems from the feed's items, then calls notifyDataRefreshed(). */
    public abstract void createGBWidgetItemsFromDataList(List<GBItem> itemsList);
}
