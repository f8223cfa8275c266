package com.obvizo.recyclerindicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter of a list of indicators: each indicator supplies its cell, UI parameters and binding.
 * Subclasses turn their data into indicators in {@link #addListData(List, boolean)}.
 *
 * @param <T> the data the subclass turns into indicators
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class GBBaseRecyclerAdapter<T> extends RecyclerView.Adapter<GBRecyclerViewHolder> {

    protected Context mContext;
    protected String mSectionId;
    protected GBBaseAdapterConfigs mConfigs;

    private final List<GBRecyclerViewIndicator> mIndicators = new ArrayList<>();

    /** Adapter view types: one per indicator class, view type and UI params id of reusable indicators. */
    private final Map<String, Integer> mSharedViewTypes = new HashMap<>();
    /** Adapter view types of the indicators whose view may not be reused: one each. */
    private final Map<GBRecyclerViewIndicator, Integer> mOwnViewTypes = new IdentityHashMap<>();
    /** The indicator that creates the cells of each adapter view type. */
    private final Map<Integer, GBRecyclerViewIndicator> mTypeIndicators = new HashMap<>();
    // Starts at 1 and only grows, so a number is never given to a second key, even after a clean.
    private int mNextViewType = 1;

    /** UI parameters by indicator class, UI params id and section. */
    private final Map<String, BaseUIParameters> mUIParameters = new HashMap<>();

    private RecyclerView mRecyclerView;

    public GBBaseRecyclerAdapter(Context context, String sectionId) {
        this(context, new GBBaseAdapterConfigs.Builder().build(), sectionId);
    }

    public GBBaseRecyclerAdapter(Context context, GBBaseAdapterConfigs configs, String sectionId) {
        this.mContext = context;
        // A null configs falls back to the defaults (vertical).
        this.mConfigs = configs != null ? configs : new GBBaseAdapterConfigs.Builder().build();
        this.mSectionId = sectionId;
    }

    /** Turns data into indicators; subclasses override it and call addGBListIndicators. */
    public void addListData(List<T> listData, boolean cleanListBefore) {
    }

    /** Adds indicators at the end of the list, after emptying it when cleanListBefore is true. */
    public void addGBListIndicators(List<? extends GBRecyclerViewIndicator> list, boolean cleanListBefore) {
        if (cleanListBefore) {
            mIndicators.clear();
            // Own view types and UI parameters are dropped with the indicators, and UI parameters
            // are asked for again. Shared types stay, since their keys do not depend on instances.
            mOwnViewTypes.clear();
            mUIParameters.clear();
            if (list != null) {
                mIndicators.addAll(list);
            }
            // A null list here leaves the adapter empty.
            notifyDataSetChanged();
        } else if (list != null && !list.isEmpty()) {
            int start = mIndicators.size();
            mIndicators.addAll(list);
            // Only the appended range is announced. A null or empty list changes nothing.
            notifyItemRangeInserted(start, list.size());
        }
    }

    public GBRecyclerViewIndicator getIndicator(int position) {
        return mIndicators.get(position);
    }

    public String getSectionId() {
        return mSectionId;
    }

    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    /** Number of columns (grid spans) of the list. */
    public int getGBColumnsCount() {
        return 1;
    }

    /**
     * The layout manager of the list: a grid when asked for, with each indicator spanning its view width
     * times the columns count; else a linear list. Orientation comes from the configs.
     */
    public RecyclerView.LayoutManager createLayoutManager() {
        int orientation = mConfigs.getLayoutManagerOrientation();
        if (getLayoutManagerType() == GBRecyclerLayoutManagerType.GRID_LAYOUT) {
            // At least one column, so a zero or negative count still builds a grid.
            final int columns = Math.max(1, getGBColumnsCount());
            GridLayoutManager manager = new GridLayoutManager(mContext, columns, orientation, false);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Positions outside the list take the full row.
                    if (position < 0 || position >= mIndicators.size()) {
                        return columns;
                    }
                    // Example: view width 0.5 in 3 columns rounds 1.5 to 2 spans. The result is
                    // kept within 1..columns.
                    int span = Math.round(mIndicators.get(position).getViewWidth() * columns);
                    return Math.max(1, Math.min(columns, span));
                }
            });
            return manager;
        }
        return new LinearLayoutManager(mContext, orientation, false);
    }

    @Override
    public int getItemCount() {
        return mIndicators.size();
    }

    @Override
    public int getItemViewType(int position) {
        GBRecyclerViewIndicator indicator = mIndicators.get(position);
        Integer type;
        if (indicator.isViewAllowedReuse()) {
            // Indicators with the same class, view type and UI params id share a view type, so
            // their holders are recycled for each other.
            String key = indicator.getClass().getName() + "|" + indicator.getViewType() + "|" + indicator.getUIParamsId();
            type = mSharedViewTypes.get(key);
            if (type == null) {
                type = mNextViewType++;
                mSharedViewTypes.put(key, type);
            }
        } else {
            // This is an identity map, so each instance gets its own type even when equals matches
            // another.
            type = mOwnViewTypes.get(indicator);
            if (type == null) {
                type = mNextViewType++;
                mOwnViewTypes.put(indicator, type);
            }
        }
        // The last indicator asked for a type creates its holders. RecyclerView asks for the type
        // before creating a holder of it.
        mTypeIndicators.put(type, indicator);
        return type;
    }

    @Override
    public GBRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GBRecyclerViewIndicator indicator = mTypeIndicators.get(viewType);
        View view = indicator.getViewCell(parent.getContext(), parent);
        // Cells without layout params are full width in a vertical list and wrap their content in
        // a horizontal one.
        if (view.getLayoutParams() == null) {
            boolean vertical = mConfigs.getLayoutManagerOrientation() == RecyclerView.VERTICAL;
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    vertical ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        GBRecyclerViewHolder holder = new GBRecyclerViewHolder(view);
        // initCell runs once per holder, with the UI parameters of the indicator that created it.
        indicator.initCell(holder, getUIParameters(indicator));
        return holder;
    }

    @Override
    public void onBindViewHolder(GBRecyclerViewHolder holder, int position) {
        GBRecyclerViewIndicator indicator = mIndicators.get(position);
        // The width is set before refreshCell, so the cell binds with its final layout params.
        applyViewWidth(holder.itemView, indicator);
        BaseUIParameters uiParameters = getUIParameters(indicator);
        int columnPosition = getColumnPosition(position);
        indicator.refreshCell(holder, this, uiParameters, position, columnPosition);
        indicator.onPostRefreshCell(holder, this, uiParameters, position, columnPosition);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mRecyclerView == recyclerView) {
            mRecyclerView = null;
        }
    }

    private BaseUIParameters getUIParameters(GBRecyclerViewIndicator indicator) {
        String key = indicator.getClass().getName() + "|" + indicator.getUIParamsId() + "|" + mSectionId;
        // Uses containsKey rather than a null check, so a null result is also cached and not asked
        // for again.
        if (!mUIParameters.containsKey(key)) {
            mUIParameters.put(key, indicator.getUIParameters(mSectionId));
        }
        return mUIParameters.get(key);
    }

    /** Column (span index) of the item in a grid; 0 in a linear list. */
    private int getColumnPosition(int position) {
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) mRecyclerView.getLayoutManager();
            // The span index comes from the lookup built in createLayoutManager, which uses the
            // view widths.
            return grid.getSpanSizeLookup().getSpanIndex(position, grid.getSpanCount());
        }
        return 0;
    }

    /**
     * In a horizontal linear list, a view width under 1 makes the cell that fraction of the list's inner width;
     * a full width cell fills the list (one page).
     */
    private void applyViewWidth(View itemView, GBRecyclerViewIndicator indicator) {
        // Applies only to horizontal linear lists; grids size cells by span.
        if (mRecyclerView == null || mRecyclerView.getLayoutManager() instanceof GridLayoutManager
                || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)
                || ((LinearLayoutManager) mRecyclerView.getLayoutManager()).getOrientation() != RecyclerView.HORIZONTAL) {
            return;
        }
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params == null) {
            return;
        }
        float fraction = indicator.getViewWidth();
        // A zero or negative width keeps the cell's own width.
        if (fraction <= 0f) {
            return;
        }
        int innerWidth = mRecyclerView.getWidth() - mRecyclerView.getPaddingLeft() - mRecyclerView.getPaddingRight();
        // Example: an inner width of 1000 px and a width of 0.8 give 800 px. Before the list is
        // measured the inner width is 0, and the cell matches the parent.
        int width = fraction >= 1f || innerWidth <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : Math.round(innerWidth * fraction);
        // Layout params are set again only on a change, which avoids a needless layout request.
        if (params.width != width) {
            params.width = width;
            itemView.setLayoutParams(params);
        }
    }
}
