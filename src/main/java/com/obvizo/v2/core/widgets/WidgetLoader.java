package com.obvizo.v2.core.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obvizo.gbuikit.utils.Utils;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.widgets.common.header.data.GBWidgetHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the items of one widget and hands them to its listener. Subclasses say how the widget is shown
 * (display type, header type, header and background rules) and how its items are made.
 */
public abstract class WidgetLoader {

    /**
     * Receives the items of a widget, on the main thread, each time they are (re)built. The list may be empty.
     */
    public interface WidgetLoaderListener {
        void onWidgetItemsLoaded(WidgetLoader loader, List<GBWidgetItem> items);
    }

    protected Context mContext;
    protected String mWidgetId;
    /** The section that lists this widget ("" when none). */
    protected String mParentSectionWidgetId;
    protected WidgetLoaderListener mListener;
    /**
     * Subclasses fill this list. Listeners only ever receive copies of it.
     */
    protected List<GBWidgetItem> mWidgetItems = new ArrayList<>();

    public WidgetLoader(Context context, String widgetId, WidgetLoaderListener listener) {
        mContext = context;
        mWidgetId = widgetId;
        mListener = listener;
        String parentSectionId = WidgetsSettings.getGbsettingsWidgetsParentSectionId(widgetId);
        // Stored as "" rather than null, so the header's parent section id is never null.
        mParentSectionWidgetId = parentSectionId != null ? parentSectionId : "";
    }

    /** Starts building the items; the listener is called when they are ready. */
    public abstract void startLoading();

    public String getWidgetId() {
        return mWidgetId;
    }

    /** Hands a copy of the current items to the listener. */
    public void notifyDataRefreshed() {
        if (mListener != null) {
            // A copy, so a listener keeping the list is not affected when the loader rebuilds
            // mWidgetItems.
            mListener.onWidgetItemsLoaded(this, new ArrayList<>(mWidgetItems));
        }
    }

    /** Starts the activity with the given enter and exit animations. */
    public void startActivityWithAnim(Intent intent, int enterAnim, int exitAnim) {
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK. The
        // transition can only be overridden on an activity, so other contexts get the default
        // animation.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
        if (mContext instanceof Activity) {
            ((Activity) mContext).overridePendingTransition(enterAnim, exitAnim);
        }
    }

    /**
     * True when the position is in the last row of a grid of count items on nbColumns columns: with 5 items
     * on 2 columns only position 4, with 4 items positions 2 and 3.
     */
    public boolean isItemPositionInLastRaw(int position, int count, int nbColumns) {
        // No items or no columns means there is no last row, and avoids a division by zero.
        if (count <= 0 || nbColumns <= 0) {
            return false;
        }
        // Start of the last row: with 5 items on 2 columns, (4 / 2) * 2 = 4; with 4 items, (3 / 2)
        // * 2 = 2.
        int lastRowStart = ((count - 1) / nbColumns) * nbColumns;
        // Positions at or past count are outside the grid, so they never count as last row.
        return position >= lastRowStart && position < count;
    }

    /** Display type of the widget's cells: 114 grid, 115 list. */
    public int getDisplayType() {
        // A list unless a subclass overrides it.
        return 115;
    }

    /** Display type of the header placed above the widget. */
    public int getHeaderType() {
        return 98;
    }

    /** Whether the widget may have a header at all. */
    public boolean allowHeader() {
        return true;
    }

    /**
     * Passed to the header builder as setShowBorderTop.
     */
    public boolean applyTopBorderToHeader() {
        return true;
    }

    /** Whether the widget's cells (and its header) share one background. */
    public boolean isSupportingGlobalBackground() {
        return true;
    }

    /** Whether a header is shown above the widget: allowed by the loader and enabled in the widget's settings. */
    public boolean isHeaderDisplayed() {
        // Both must hold, so a subclass that disallows headers hides the header whatever the
        // settings say.
        return allowHeader() && WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
    }

    /**
     * The header item of the widget, to place before its items (call it once they are loaded), or null when
     * no header is displayed. Its title and "more" button open the section the widget points to, if any.
     */
    public GBWidgetHeader getHeaderItem() {
        if (!isHeaderDisplayed()) {
            return null;
        }
        // With a shared background the header takes the widget's own display type. Otherwise it
        // takes the header type.
        GBWidgetHeader.Builder builder = new GBWidgetHeader.Builder(mWidgetId,
                isSupportingGlobalBackground() ? getDisplayType() : getHeaderType());
        builder.setTitle(WidgetsSettings.getGbsettingsWidgetsTitle(mWidgetId));
        // With no items loaded yet, the header is also the last item and takes the bottom margin.
        // That is why it should be built after loading.
        builder.setId(mWidgetId + "_HEADER")
                .setParentGroupSectionId(mParentSectionWidgetId)
                .setIsFirstItem(true)
                .setIsLastItem(mWidgetItems.isEmpty())
                .setShouldApplyMarginTop(true)
                .setShouldApplyMarginBottom(mWidgetItems.isEmpty())
                .setShowBorderTop(applyTopBorderToHeader());
        final String targetSectionId = WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId);
        // Without a valid section id the header gets no click listener.
        if (Utils.isStringValid(targetSectionId)) {
            // The section is opened with the clicked view's context, not mContext.
            builder.setClickListener(v -> GBLinksManager.instance().openSection(v.getContext(), targetSectionId));
        }
        return builder.build();
    }
}
