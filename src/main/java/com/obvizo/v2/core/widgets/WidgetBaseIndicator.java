package com.obvizo.v2.core.widgets;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.gbuikit.drawing.data.GBUIShapeInfo;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;

/**
 * The classic widget indicator: one widget item, UI parameters read from the widget's settings, and the
 * widget's borders, margins and corners applied to the cell by the position of the item in its widget.
 */
public abstract class WidgetBaseIndicator extends GBRecyclerViewIndicator<View, GBWidgetItem, CommonListCellBaseUIParameters> {

    /**
     * May be null. Every method of this class checks it before use.
     */
    protected GBWidgetItem widgetItem;

    public WidgetBaseIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
        this.widgetItem = widgetItem;
        // Without an item, the width, group and rank positions stay at the indicator defaults.
        if (widgetItem != null) {
            setViewWidth(widgetItem.getSpanWidth());
            setGroupId(widgetItem.getGroupId());
            setRankPositionList(widgetItem.getGroupRankPosition());
            setRankChildListPosition(widgetItem.getGroupChildPosition());
        }
    }

    @Override
    public GBWidgetItem getObjectData() {
        return widgetItem;
    }

    /** The UI parameters depend on the widget, so each widget gets its own. */
    @Override
    public String getUIParamsId() {
        // For example "<class name>|w1" and "<class name>|w2": two widgets drawn by the same class
        // never share parameters. A null item gives an empty suffix.
        return getClass().getName() + "|" + (widgetItem != null ? widgetItem.getGroupId() : "");
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        // New parameters are made on every call. A null item reads them with a null widget id.
        return new WidgetCommonBaseUIParameters().generateWidgetParameters(sectionId,
                widgetItem != null ? widgetItem.getGroupId() : null);
    }

    /**
     * Sets the item's click listener on the cell (recycled cells keep the previous one otherwise) and the
     * under-navbar rule on cells that support it.
     */
    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter,
                            CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {
        // No holder or no item: the cell is left as it was.
        if (viewHolder == null || widgetItem == null) {
            return;
        }
        View cell = viewHolder.itemView;
        if (widgetItem.getClickListener() != null) {
            cell.setOnClickListener(widgetItem.getClickListener());
        } else {
            // setOnClickListener makes a view clickable even when given null, so clickable is
            // reset after it. Otherwise a cell reused from a clickable item would still react to
            // touches.
            cell.setOnClickListener(null);
            cell.setClickable(false);
        }
        // This runs on every bind, so a reused cell takes the current item's navbar rule.
        if (cell instanceof WidgetUnderNavbarCommonCell) {
            ((WidgetUnderNavbarCommonCell) cell).initNavbarRules(widgetItem.getShouldBeginUnderNavbar());
        }
    }

    /**
     * The widget's border around its cells: the sides always, the top on the first cell, the bottom on the last.
     */
    public void manageBorders(View cell, CommonListCellBaseUIParameters uiParameters) {
        // Only WidgetCommonCell cells take a border. Other cells are left untouched.
        if (cell instanceof WidgetCommonCell && uiParameters != null && widgetItem != null) {
            ((WidgetCommonCell) cell).applyWidgetBorder(uiParameters, widgetItem.isFirstItem(), widgetItem.isLastItem());
        }
    }

    /**
     * The widget's margins as the cell's layout margins: the sides always, the top and bottom when the item
     * applies them.
     */
    public void manageMargins(View cell, CommonListCellBaseUIParameters uiParameters) {
        if (cell == null || uiParameters == null || widgetItem == null) {
            return;
        }
        ViewGroup.LayoutParams params = cell.getLayoutParams();
        ViewGroup.MarginLayoutParams margins;
        // Existing margin params are edited in place. Other params are wrapped in
        // RecyclerView.LayoutParams, which keeps their width and height. A cell with no params
        // gets full width and content height.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            margins = (ViewGroup.MarginLayoutParams) params;
        } else if (params != null) {
            margins = new RecyclerView.LayoutParams(params);
        } else {
            margins = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        margins.leftMargin = uiParameters.getMMarginLeft();
        margins.rightMargin = uiParameters.getMMarginRight();
        // 0 when the item does not apply the margin, so a cell reused from an edge item loses its
        // old margin.
        margins.topMargin = widgetItem.getShouldApplyMarginTop() ? uiParameters.getMMarginTop() : 0;
        margins.bottomMargin = widgetItem.getShouldApplyMarginBottom() ? uiParameters.getMMarginBottom() : 0;
        // Set again even when the params were edited in place, so the new margins reach the
        // layout.
        cell.setLayoutParams(margins);
    }

    /**
     * The widget's shape on the cell: the top corners on the first cell, the bottom corners on the last.
     */
    public void manageWidgetCorners(View cell, CommonListCellBaseUIParameters uiParameters) {
        if (cell instanceof WidgetCommonCell && uiParameters != null && widgetItem != null) {
            // An item that is both first and last, as in a one-cell widget, gets all four corners.
            boolean first = widgetItem.isFirstItem();
            boolean last = widgetItem.isLastItem();
            ((WidgetCommonCell) cell).applyWidgetShape(uiParameters, new GBUIShapeInfo(first, first, last, last));
        }
    }
}
