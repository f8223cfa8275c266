package com.obvizo.v2.core.data.models.content;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * An article of a feed ("type": "article").
 */
public class GBArticle extends GBItem {

    private final String authorAvatarUrl;
    private final boolean fullVersion;
    private final boolean commentsEnabled;
    private final int nbComments;
    private final String commentsUrl;
    private final String commentsPostUrl;
    private final String disqusUrl;
    private final String disqusIdentifier;

    public GBArticle(JSONObject json) {
        super(json);
        authorAvatarUrl = optUrl(json, "authorAvatarUrl");
        fullVersion = json.optBoolean("fullVersion", true);
        commentsEnabled = json.optBoolean("commentsEnabled");
        nbComments = json.optInt("nbComments");
        commentsUrl = optUrl(json, "commentsUrl");
        commentsPostUrl = optUrl(json, "commentsPostUrl");
        disqusUrl = optUrl(json, "disqusUrl");
        disqusIdentifier = optString(json, "disqusIdentifier");
    }

    @Nullable
    public String getAuthorAvatarUrl() {
        return authorAvatarUrl;
    }

    public boolean isFullVersion() {
        return fullVersion;
    }

    public boolean isCommentsEnabled() {
        return commentsEnabled;
    }

    public int getNbComments() {
        return nbComments;
    }

    @Nullable
    public String getCommentsUrl() {
        return commentsUrl;
    }

    @Nullable
    public String getCommentsPostUrl() {
        return commentsPostUrl;
    }

    @Nullable
    public String getDisqusUrl() {
        return disqusUrl;
    }

    @Nullable
    public String getDisqusIdentifier() {
        return disqusIdentifier;
    }

    @Nullable
    @Override
    protected String getTagValue(String tag) {
        return "nbcomments".equals(tag) ? String.valueOf(nbComments) : super.getTagValue(tag);
    }
}
