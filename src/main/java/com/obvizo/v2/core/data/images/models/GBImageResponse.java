package com.obvizo.v2.core.data.images.models;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * The outcome of an image load: the URL asked for, the bitmap on success, the error on failure.
 */
public class GBImageResponse {

    @Nullable
    private final String url;
    @Nullable
    private final Bitmap bitmap;
    @Nullable
    private final Exception error;

    public GBImageResponse(@Nullable String url, @Nullable Bitmap bitmap, @Nullable Exception error) {
        this.url = url;
        this.bitmap = bitmap;
        this.error = error;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @Nullable
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Nullable
    public Exception getError() {
        return error;
    }

    public boolean isSuccess() {
        return bitmap != null;
    }
}
