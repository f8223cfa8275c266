/*
 * Immutable layout settings for the adapter, made through the nested Builder. The only setting is
 * the layout manager orientation, which stays vertical unless the builder's setter is called.
 */
package com.obvizo.recyclerindicator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout configuration of a GBBaseRecyclerAdapter.
 */
public class GBBaseAdapterConfigs {

    private final int layoutManagerOrientation;

    private GBBaseAdapterConfigs(Builder builder) {
        this.layoutManagerOrientation = builder.layoutManagerOrientation;
    }

    /** RecyclerView.VERTICAL or RecyclerView.HORIZONTAL. */
    public int getLayoutManagerOrientation() {
        return layoutManagerOrientation;
    }

    public static class Builder {

        private int layoutManagerOrientation = RecyclerView.VERTICAL;

        public Builder() {
        }

        /**
         * Stores the value as given, and the adapter passes it to its layout manager.
         */
        public Builder setLayoutManagerOrientation(int orientation) {
            this.layoutManagerOrientation = orientation;
            return this;
        }

        /**
         * Each build copies the builder's current orientation, so later setter calls do not change
         * configs already built.
         */
        public GBBaseAdapterConfigs build() {
            return new GBBaseAdapterConfigs(this);
        }
    }
}
