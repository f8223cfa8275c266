package com.obvizo.v2.core.data.models.content;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvizo.v2.data.Settings;

import org.json.JSONObject;

import java.io.Serializable;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One content item of a feed (the base of articles, events and sounds), built from the feed's JSON
 * object. Relative URLs are resolved against the settings' content base URL.
 */
public class GBItem implements Serializable {

    /**
     * Density bucket names by index; optUrlByDensity maps the screen density to an index into this
     * list.
     */
    private static final String[] DENSITY_BUCKETS = {"mdpi", "hdpi", "xhdpi", "xxhdpi", "xxxhdpi"};
    /**
     * Tried in order with a parse that reads only a prefix of the text. The date-only format must
     * stay last, or a full timestamp would parse as midnight and lose its time.
     */
    private static final String[] DATE_FORMATS = {"yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};
    /**
     * Only word characters form a tag, so "{first name}" is not a tag and stays in the text
     * unchanged.
     */
    private static final Pattern TAG = Pattern.compile("\\{(\\w+)\\}");

    private final String id;
    private final String title;
    private final String summary;
    private final String content;
    private final String url;
    private final Date date;
    private final String author;
    private final String category;
    private final String thumbnail;
    private final String largeThumbnail;
    private final String xLargeThumbnail;
    private final boolean availableForSubscription;

    protected GBItem(JSONObject json) {
        // A missing id gives "", never null, which getId's @NonNull relies on. The same holds for
        // author.
        id = json.optString("id");
        title = optString(json, "title");
        summary = optString(json, "summary");
        content = optString(json, "content");
        url = optUrl(json, "url");
        // Events carry "startDate" instead of "date", and "date" wins when both are present. A
        // "date" key holding null still wins, so the item then has no date.
        date = optDate(json, json.has("date") ? "date" : "startDate");
        author = json.optString("author");
        category = optString(json, "category");
        thumbnail = optUrl(json, "thumbnail");
        largeThumbnail = optUrlByDensity(json, "largeThumbnail");
        xLargeThumbnail = optUrlByDensity(json, "xLargeThumbnail");
        availableForSubscription = json.optBoolean("availableForSubscription");
    }

    @NonNull
    public String getId() {
        return id;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getContent() {
        return content;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @NonNull
    public String getAuthor() {
        return author;
    }

    @Nullable
    public String getThumbnail() {
        return thumbnail;
    }

    /** The large thumbnail for the device density, else the thumbnail. */
    @Nullable
    public String getLargeThumbnailByDensity() {
        // No density-specific large image falls back to the plain thumbnail, which may itself be
        // null.
        return largeThumbnail != null ? largeThumbnail : thumbnail;
    }

    /** The extra-large thumbnail for the device density, else the large one, else the thumbnail. */
    @Nullable
    public String getXLargeThumbnailByDensity() {
        return xLargeThumbnail != null ? xLargeThumbnail : getLargeThumbnailByDensity();
    }

    public boolean isAvailableForSubscription() {
        return availableForSubscription;
    }

    /**
     * The template with each {tag} replaced by the item's value for it ("" for an unknown or empty
     * one), trimmed. A template whose tags all come out empty gives "".
     */
    @NonNull
    public String replaceTagsInString(@Nullable String template) {
        if (template == null) return "";
        Matcher matcher = TAG.matcher(template);
        // StringBuffer because Matcher.appendReplacement takes one.
        StringBuffer result = new StringBuffer();
        boolean hasTag = false;
        boolean hasValue = false;
        while (matcher.find()) {
            // Tags match case-insensitively: {Title} and {TITLE} both read the "title" value.
            String value = getTagValue(matcher.group(1).toLowerCase(Locale.ROOT));
            hasTag = true;
            hasValue |= value != null && !value.isEmpty();
            // quoteReplacement keeps "$" and "\" in a value literal instead of reading them as
            // group references.
            matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? "" : value));
        }
        matcher.appendTail(result);
        // Example: "{author} - {date}" with both values empty gives "" rather than "-". A template
        // with no tags comes back trimmed.
        return hasTag && !hasValue ? "" : result.toString().trim();
    }

    /** The item's value for a template tag (lower case), or null. Subclasses add their own tags. */
    @Nullable
    protected String getTagValue(String tag) {
        switch (tag) {
            case "title": return title;
            case "summary": return summary;
            case "author": return author;
            case "category": return category;
            case "date": return formatDate(date);
            case "time": return formatTime(date);
            default: return null;
        }
    }

    // region JSON helpers

    @Nullable
    protected static String optString(JSONObject json, String key) {
        // isNull is true for both a missing key and a JSON null, so both give null. Any other
        // value comes back as its text.
        return json.isNull(key) ? null : json.optString(key, null);
    }

    /** The URL of the key resolved against the settings' content base URL, or null. */
    @Nullable
    protected static String optUrl(JSONObject json, String key) {
        return resolveUrl(optString(json, key));
    }

    @Nullable
    protected static Date optDate(JSONObject json, String key) {
        String value = optString(json, key);
        if (value == null) return null;
        for (String format : DATE_FORMATS) {
            try {
                // A new SimpleDateFormat each time, since one instance must not be shared across
                // threads. Locale.US makes parsing independent of the device language. A format
                // without an offset reads the time in the device's default time zone.
                return new SimpleDateFormat(format, Locale.US).parse(value);
            } catch (ParseException ignored) {
                // next format
            }
        }
        return null;
    }

    @Nullable
    protected static String formatDate(@Nullable Date date) {
        // Formatted in the device's locale and time zone, so the text differs between devices.
        return date == null ? null : DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }

    @Nullable
    protected static String formatTime(@Nullable Date date) {
        return date == null ? null : DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
    }

    @Nullable
    private static String resolveUrl(@Nullable String value) {
        // An empty value counts as no URL.
        if (value == null || value.isEmpty()) return null;
        try {
            // A value with its own scheme is kept as is. A value like "/img/a.png" takes the
            // scheme and host of the base.
            return new URL(new URL(Settings.getGbsettingsContentBaseUrl()), value).toString();
        } catch (Exception e) {
            // If the base is missing or malformed, the raw value is returned unresolved.
            return value;
        }
    }

    /**
     * A URL given for all densities, or by density bucket ("mdpi" ... "xxxhdpi"): the device's
     * bucket, else the nearest higher one, else the nearest lower one.
     */
    @Nullable
    private static String optUrlByDensity(JSONObject json, String key) {
        JSONObject byDensity = json.optJSONObject(key);
        // A plain string, not an object, is one URL for all densities.
        if (byDensity == null) return optUrl(json, key);
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Example: density 2.625 is above 2 and at most 3, so the index is 3 ("xxhdpi"). Anything
        // above 3 is "xxxhdpi".
        int device = density <= 1f ? 0 : density <= 1.5f ? 1 : density <= 2f ? 2 : density <= 3f ? 3 : 4;
        // Higher buckets are tried first so the image is scaled down rather than up.
        for (int i = device; i < DENSITY_BUCKETS.length; i++) {
            // The first bucket present ends the search, even if its value is null.
            if (byDensity.has(DENSITY_BUCKETS[i])) return optUrl(byDensity, DENSITY_BUCKETS[i]);
        }
        for (int i = device - 1; i >= 0; i--) {
            if (byDensity.has(DENSITY_BUCKETS[i])) return optUrl(byDensity, DENSITY_BUCKETS[i]);
        }
        return null;
    }

    // endregion
}
