package com.obvizo.v2.core.data.images.plugins;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Sets the bitmap and fades the view in from transparent.
 */
public class FadeDisplayImagePlugin implements GBImagePlugin {

    private static final long DURATION_MS = 300L;

    @Override
    public void display(ImageView imageView, Bitmap bitmap) {
        imageView.animate().cancel();
        imageView.setImageBitmap(bitmap);
        imageView.setAlpha(0f);
        imageView.animate().alpha(1f).setDuration(DURATION_MS).start();
    }
}
