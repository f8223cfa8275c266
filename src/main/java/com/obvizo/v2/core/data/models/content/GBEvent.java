package com.obvizo.v2.core.data.models.content;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.util.Date;

/**
 * An event of a feed ("type": "event"): start and end dates, all-day flag, address and place.
 */
public class GBEvent extends GBItem {

    private final Date startDate;
    private final Date endDate;
    private final boolean allDay;
    private final String address;
    private final String location;

    public GBEvent(JSONObject json) {
        super(json);
        startDate = optDate(json, "startDate");
        endDate = optDate(json, "endDate");
        allDay = json.optBoolean("allDay");
        address = optString(json, "address");
        location = optString(json, "location");
    }

    @Nullable
    public Date getStartDate() {
        return startDate;
    }

    public boolean isAllDay() {
        return allDay;
    }

    @Nullable
    public String getAddress() {
        return address;
    }

    @Nullable
    public String getLocation() {
        return location;
    }

    @Nullable
    @Override
    protected String getTagValue(String tag) {
        switch (tag) {
            case "startdate": return formatDate(startDate);
            case "enddate": return formatDate(endDate);
            case "starttime": return allDay ? null : formatTime(startDate);
            case "endtime": return allDay ? null : formatTime(endDate);
            case "address": return address;
            case "location": return location;
            default: return super.getTagValue(tag);
        }
    }
}
