package com.obvizo.v2.core.widgets.content.events.indicators;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;
import com.obvizo.v2.data.SettingsConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Base indicator of the event cells: on each refresh it formats the event's start for the date bullet
 * (day, month, or the time when the bullet shows hours) and for the card's date line.
 */
public abstract class WidgetEventBaseIndicator extends WidgetBaseIndicator {

    /** Day of the month of the start, e.g. "12". */
    protected String dayEvent;
    /** Short month of the start, upper case, e.g. "DEC". */
    protected String monthEvent;
    /** Start time shown in the bullet ("14:30") when the bullet shows hours and the event is not all day. */
    protected String timeText;
    /** Date line of the card: "Fri 12 Dec · 14:30", or the date alone for an all-day event. */
    protected String eventTime;
    protected SettingsConstants.BulletDisplayType mBulletDisplay;

    public WidgetEventBaseIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter,
                            CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {
        super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);

        // These fields survive from the previous refresh. They are reset here so an item without a
        // start date shows nothing stale.
        dayEvent = null;
        monthEvent = null;
        timeText = null;
        eventTime = null;
        mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsDatebulletDisplay(widgetItem.getGroupId());

        // An item that isn't an event, or an event without a start date, leaves every field null.
        GBEvent event = widgetItem instanceof GBWidgetEvent ? ((GBWidgetEvent) widgetItem).getGbEvent() : null;
        Date start = event != null ? event.getStartDate() : null;
        if (start == null) {
            return;
        }
        // The formats are created on each call in the default locale and are never shared.
        Locale locale = Locale.getDefault();
        dayEvent = new SimpleDateFormat("d", locale).format(start);
        // Dots that some locales put in month abbreviations are removed, so "déc." becomes "DÉC".
        monthEvent = new SimpleDateFormat("MMM", locale).format(start).replace(".", "").toUpperCase(locale);
        String date = new SimpleDateFormat("EEE d MMM", locale).format(start);
        // HH gives a 24-hour time, e.g. "09:05" or "21:05".
        String time = new SimpleDateFormat("HH:mm", locale).format(start);
        if (event.isAllDay()) {
            eventTime = date;
        } else {
            eventTime = date + " · " + time;
            // timeText is only set for a timed event whose bullet shows hours. Otherwise it stays
            // null.
            if (mBulletDisplay == SettingsConstants.BulletDisplayType.HOUR) {
                timeText = time;
            }
        }
    }
}
