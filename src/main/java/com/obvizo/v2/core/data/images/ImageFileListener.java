package com.obvizo.v2.core.data.images;

import com.obvizo.v2.core.data.images.models.GBImageResponse;

/**
 * Follows one image load. Every call happens on the main thread.
 */
public interface ImageFileListener {

    void onImageFileLoadStarted();

    void onImageFileLoadSuccess(GBImageResponse response);

    void onImageFileLoadFailed(GBImageResponse response);
}
