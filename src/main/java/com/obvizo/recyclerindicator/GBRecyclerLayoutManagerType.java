package com.obvizo.recyclerindicator;

/**
 * Kind of layout manager an adapter lays its indicators out with.
 */
public enum GBRecyclerLayoutManagerType {
    LINEAR_LAYOUT,
    /**
     * GRID_LAYOUT takes getGBColumnsCount as the span count and sets each item's span from its
     * view width.
     */
    GRID_LAYOUT
}
