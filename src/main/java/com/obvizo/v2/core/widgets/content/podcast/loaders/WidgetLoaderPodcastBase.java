package com.obvizo.v2.core.widgets.content.podcast.loaders;

import android.content.Context;

import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast;

import java.util.ArrayList;
import java.util.List;

/**
 * Loader of a podcast widget: the widget's sounds make its playlist and one podcast item each.
 */
public abstract class WidgetLoaderPodcastBase extends WidgetLoaderContent {

    /** Display type of a podcast card. */
    protected static final int PODCAST_DISPLAY_TYPE = 116;

    /** The sounds of the widget, in feed order. */
    protected List<GBSound> widgetPlaylist = new ArrayList<>();

    public WidgetLoaderPodcastBase(Context context, String widgetId, WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    /** When true, only the first mNbItems feed items are used. */
    public boolean hasLimitedWidgetItems() {
        // Off by default, in which case every feed item is used.
        return false;
    }

    /**
     * Builds the playlist and one podcast item per sound. Subclasses call it first and then lay the items out.
     */
    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> itemsList) {
        // The list is replaced rather than cleared, because items built earlier still hold the old
        // list as their playlist.
        widgetPlaylist = new ArrayList<>();
        mWidgetItems.clear();
        if (itemsList == null) {
            return;
        }
        // When limited, the feed is cut to at most mNbItems items, before non-sounds are skipped.
        int count = hasLimitedWidgetItems() ? Math.min(itemsList.size(), mNbItems) : itemsList.size();
        for (GBItem item : itemsList.subList(0, count)) {
            // Non-sound items are skipped, so there can be fewer cards than count.
            if (item instanceof GBSound) {
                widgetPlaylist.add((GBSound) item);
            }
        }
        for (GBSound sound : widgetPlaylist) {
            GBWidgetPodcast.Builder builder = new GBWidgetPodcast.Builder(mWidgetId, PODCAST_DISPLAY_TYPE);
            builder.setGBSound(sound);
            // All cards receive the same list instance.
            builder.setPlaylist(widgetPlaylist);
            builder.setParentGroupSectionId(mParentSectionWidgetId);
            // An item whose sound has no id keeps the Builder's default id.
            if (sound.getId() != null) {
                builder.setId(sound.getId());
            }
            mWidgetItems.add(builder.build());
        }
    }
}
