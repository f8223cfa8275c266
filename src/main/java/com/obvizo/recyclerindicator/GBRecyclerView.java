package com.obvizo.recyclerindicator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * RecyclerView of indicators: installs a GBBaseRecyclerAdapter with its layout manager, and snaps horizontal
 * swipes as asked.
 */
public class GBRecyclerView extends RecyclerView {

    public enum SwipeHorizontalEffect {
        /** Free scrolling. */
        NONE,
        /** Snaps page by page, one item at a time. */
        PAGER_EFFECT,
        /** Snaps the item nearest the centre to the centre. */
        CAROUSEL_PAGER_EFFECT
    }

    private SwipeHorizontalEffect swipeHorizontalEffect = SwipeHorizontalEffect.NONE;
    private SnapHelper snapHelper;

    public GBRecyclerView(Context context) {
        super(context);
    }

    public GBRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the adapter and the layout manager it asks for. */
    public void setGBAdapter(GBBaseRecyclerAdapter<?> adapter) {
        // This replaces any layout manager set earlier with the one the adapter builds from its
        // configs.
        setLayoutManager(adapter.createLayoutManager());
        setAdapter(adapter);
    }

    public SwipeHorizontalEffect getSwipeHorizontalEffect() {
        return swipeHorizontalEffect;
    }

    public void setSwipeHorizontalEffect(SwipeHorizontalEffect effect) {
        // Null means NONE.
        swipeHorizontalEffect = effect != null ? effect : SwipeHorizontalEffect.NONE;
        if (snapHelper != null) {
            // The previous helper is detached first, because attaching a SnapHelper throws when
            // the RecyclerView already has a fling listener.
            snapHelper.attachToRecyclerView(null);
            snapHelper = null;
        }
        switch (swipeHorizontalEffect) {
            case PAGER_EFFECT:
                // Stops on at most one item per fling.
                snapHelper = new PagerSnapHelper();
                break;
            case CAROUSEL_PAGER_EFFECT:
                // A fling can pass several items before the nearest one snaps to the centre.
                snapHelper = new LinearSnapHelper();
                break;
            default:
                break;
        }
        if (snapHelper != null) {
            snapHelper.attachToRecyclerView(this);
        }
    }
}
