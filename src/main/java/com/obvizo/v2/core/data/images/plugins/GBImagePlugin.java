package com.obvizo.v2.core.data.images.plugins;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows a loaded bitmap in its view in its own way (animation...).
 */
public interface GBImagePlugin {

    void display(ImageView imageView, Bitmap bitmap);
}
