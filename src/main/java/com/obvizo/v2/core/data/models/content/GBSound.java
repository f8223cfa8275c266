package com.obvizo.v2.core.data.models.content;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.util.Locale;

/**
 * A sound (podcast episode) of a feed ("type": "sound"): its duration in seconds.
 */
public class GBSound extends GBItem {

    private final int duration;

    public GBSound(JSONObject json) {
        super(json);
        duration = json.optInt("duration");
    }

    @Nullable
    @Override
    protected String getTagValue(String tag) {
        if (!"duration".equals(tag)) return super.getTagValue(tag);
        // Seconds shown as m:ss, with minutes not wrapped into hours: 3725 gives "62:05". Zero,
        // negative or missing gives null.
        return duration > 0 ? String.format(Locale.ROOT, "%d:%02d", duration / 60, duration % 60) : null;
    }
}
