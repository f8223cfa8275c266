package com.obvizo.v2.core.roots.elements;

import androidx.annotation.Nullable;

import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.roots.BrowsingSettings;

/**
 * An element of a browsing list: the browsing mode it belongs to and its location in the list (the item
 * it is made for, none for an inset, is not kept).
 */
public abstract class GBBaseBrowsingElementItem {

    /**
     * Where a browsing element sits in the list.
     */
    public enum BrowsingElementLocation {
        START,
        MIDDLE,
        END
    }

    private final BrowsingSettings.GBBrowsingModeType browsingModeType;
    /**
     * Every element starts as MIDDLE until setBrowsingElementLocation marks it START or END.
     */
    private BrowsingElementLocation browsingElementLocation = BrowsingElementLocation.MIDDLE;

    /**
     * The item may be null (an inset) and is never stored. The mode is final, so it cannot change
     * after construction.
     */
    public GBBaseBrowsingElementItem(@Nullable GBItem item, BrowsingSettings.GBBrowsingModeType browsingModeType) {
        this.browsingModeType = browsingModeType;
    }

    public BrowsingSettings.GBBrowsingModeType getBrowsingModeType() {
        return browsingModeType;
    }

    public BrowsingElementLocation getBrowsingElementLocation() {
        return browsingElementLocation;
    }

    /**
     * Location can be changed, unlike the mode, so an element can be moved to an edge of the list
     * after it is created.
     */
    public void setBrowsingElementLocation(BrowsingElementLocation browsingElementLocation) {
        this.browsingElementLocation = browsingElementLocation;
    }

    /**
     * A copy of this element (same mode and location).
     */
    protected abstract GBBaseBrowsingElementItem copy();
}
