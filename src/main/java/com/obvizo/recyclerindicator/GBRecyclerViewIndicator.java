package com.obvizo.recyclerindicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * One item of an indicator list: it carries its data and supplies its own cell view, UI parameters and binding.
 *
 * @param <V> the cell view
 * @param <T> the data
 * @param <P> the UI parameters, shared by the indicators with the same UI params id
 */
public abstract class GBRecyclerViewIndicator<V extends View, T, P extends BaseUIParameters> {

    /** A view type per indicator class, given in order of first use. */
    private static final Map<Class<?>, Integer> sClassViewTypes = new HashMap<>();

    private T objectData;

    /** Fraction of the row (grid span / list width) the cell takes, 0..1. */
    private float viewWidth = 1f;

    private int viewType;

    private int rankPositionList = 0;
    private int rankChildListPosition = 0;
    private String groupId = "";

    public GBRecyclerViewIndicator() {
        // The data stays null until setObjectData is called.
        this(null);
    }

    public GBRecyclerViewIndicator(T data) {
        this.objectData = data;
        // Every instance of a class gets the same default view type until setViewType changes it.
        this.viewType = defaultViewType(getClass());
    }

    private static int defaultViewType(Class<?> indicatorClass) {
        // Synchronised on the shared map, so concurrent constructors never give two classes the
        // same number. Numbers start at 1 in order of first construction, so they can differ
        // between runs.
        synchronized (sClassViewTypes) {
            Integer type = sClassViewTypes.get(indicatorClass);
            if (type == null) {
                type = sClassViewTypes.size() + 1;
                sClassViewTypes.put(indicatorClass, type);
            }
            return type;
        }
    }

    /** Creates the cell view. */
    public abstract V getViewCell(Context context, ViewGroup parent);

    /** UI parameters of the cell for a section; asked once per UI params id and section by the adapter. */
    public abstract P getUIParameters(String sectionId);

    /** One-time styling of a newly created holder. */
    public abstract void initCell(GBRecyclerViewHolder<V> gbRecyclerViewHolder, P uiParameters);

    /** Binds the data to the cell, on every bind. */
    public void refreshCell(GBRecyclerViewHolder<V> viewHolder, GBBaseRecyclerAdapter<?> adapter, P uiParameters, int position, int columnPosition) {
    }

    /** Runs after refreshCell, on every bind. */
    public void onPostRefreshCell(GBRecyclerViewHolder<V> viewHolder, GBBaseRecyclerAdapter<?> adapter, P uiParameters, int position, int columnPosition) {
    }

    /** When false, the cell gets a view type of its own and its view is never bound to another indicator. */
    public boolean isViewAllowedReuse() {
        // Returning false gives each instance its own adapter view type, so no holder is shared
        // with another indicator.
        return true;
    }

    public T getObjectData() {
        return objectData;
    }

    public void setObjectData(T objectData) {
        this.objectData = objectData;
    }

    /** Key of the shared UI parameters; by default one per indicator class. */
    public String getUIParamsId() {
        // Overriding this splits one class into groups with separate UI parameters and shared view
        // types.
        return getClass().getName();
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public float getViewWidth() {
        return viewWidth;
    }

    public void setViewWidth(float viewWidth) {
        // Not clamped here. The adapter clamps grid spans and treats 1 or more as full width in
        // horizontal lists.
        this.viewWidth = viewWidth;
    }

    public int getRankPositionList() {
        return rankPositionList;
    }

    public void setRankPositionList(int rankPositionList) {
        this.rankPositionList = rankPositionList;
    }

    public int getRankChildListPosition() {
        return rankChildListPosition;
    }

    public void setRankChildListPosition(int rankChildListPosition) {
        this.rankChildListPosition = rankChildListPosition;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
