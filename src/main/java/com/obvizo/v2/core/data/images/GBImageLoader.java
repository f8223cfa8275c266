package com.obvizo.v2.core.data.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.images.models.GBImageResponse;
import com.obvizo.v2.core.data.images.plugins.GBImagePlugin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One image request, built fluently: {@code GBImageLoader.init().url(u).displayInto(view).loadImage()}.
 * The URL (http or file) is read off the main thread; meanwhile the view shows the default bitmap.
 * The result is shown and the listener called on the main thread. When the view has since been
 * given another request, the stale result is dropped.
 */
public class GBImageLoader {

    private static final String TAG = "GBImageLoader";

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });

    /** Decoded bitmaps by key, sized in kB, at most 1/8 of the heap. */
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount() / 1024;
                }
            };

    @Nullable
    private String url;
    @Nullable
    private ImageView imageView;
    private final List<GBImagePlugin> plugins = new ArrayList<>();
    private boolean useCache;
    private boolean noResize;
    @Nullable
    private ImageFileListener listener;
    @Nullable
    private Bitmap defaultBitmap;

    private GBImageLoader() {
    }

    public static GBImageLoader init() {
        return new GBImageLoader();
    }

    public GBImageLoader url(@Nullable String url) {
        this.url = url;
        return this;
    }

    public GBImageLoader displayInto(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public GBImageLoader addImagePlugin(GBImagePlugin plugin) {
        plugins.add(plugin);
        return this;
    }

    /** Keep the decoded bitmap in memory and reuse it for the same URL. */
    public GBImageLoader useCache() {
        this.useCache = true;
        return this;
    }

    /** Decode at full size instead of down-sampling to the view's size. */
    public GBImageLoader noResize() {
        this.noResize = true;
        return this;
    }

    public GBImageLoader listener(@Nullable ImageFileListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shown while loading, and kept when the load fails. */
    public GBImageLoader defaultBitmap(@Nullable Bitmap defaultBitmap) {
        this.defaultBitmap = defaultBitmap;
        return this;
    }

    /** Starts the request. Call it on the main thread. */
    public void loadImage() {
        if (imageView != null) {
            imageView.setTag(R.id.gb_image_loader_request, this);
            imageView.animate().cancel();
            imageView.setAlpha(1f);
            imageView.setImageBitmap(defaultBitmap);
        }
        if (listener != null) {
            listener.onImageFileLoadStarted();
        }

        final String requestUrl = url;
        if (!Utils.isStringValid(requestUrl)) {
            onFailure(new IOException("No image URL"));
            return;
        }

        final int targetWidth = noResize || imageView == null ? 0 : imageView.getWidth();
        final int targetHeight = noResize || imageView == null ? 0 : imageView.getHeight();
        final String cacheKey = requestUrl + "@" + targetWidth + "x" + targetHeight;
        if (useCache) {
            Bitmap cached = CACHE.get(cacheKey);
            if (cached != null) {
                onSuccess(cached, false);
                return;
            }
        }

        EXECUTOR.execute(() -> {
            try {
                Bitmap bitmap = decode(DataManager.readUrl(requestUrl), targetWidth, targetHeight);
                if (bitmap == null) {
                    throw new IOException("Not an image: " + requestUrl);
                }
                if (useCache) {
                    CACHE.put(cacheKey, bitmap);
                }
                new Handler(Looper.getMainLooper()).post(() -> onSuccess(bitmap, true));
            } catch (Exception e) {
                new Handler(Looper.getMainLooper()).post(() -> onFailure(e));
            }
        });
    }

    /** True while the view still belongs to this request (or when there is no view). */
    private boolean isCurrent() {
        return imageView == null || imageView.getTag(R.id.gb_image_loader_request) == this;
    }

    private void onSuccess(Bitmap bitmap, boolean usePlugins) {
        if (!isCurrent()) {
            return;
        }
        if (imageView != null) {
            if (usePlugins && !plugins.isEmpty()) {
                for (GBImagePlugin plugin : plugins) {
                    plugin.display(imageView, bitmap);
                }
            } else {
                imageView.setImageBitmap(bitmap);
            }
        }
        if (listener != null) {
            listener.onImageFileLoadSuccess(new GBImageResponse());
        }
    }

    private void onFailure(Exception error) {
        if (!isCurrent()) {
            return;
        }
        GBLog.e(TAG, "Image not loaded: " + url + " (" + error.getMessage() + ")");
        if (listener != null) {
            listener.onImageFileLoadFailed(new GBImageResponse());
        }
    }

    /**
     * Decodes the bytes, down-sampled by a power of two while the image stays at least the target
     * size (no down-sampling when a target side is 0).
     */
    @Nullable
    private static Bitmap decode(byte[] bytes, int targetWidth, int targetHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (targetWidth > 0 && targetHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int sampleSize = 1;
            while (options.outWidth / (sampleSize * 2) >= targetWidth
                    && options.outHeight / (sampleSize * 2) >= targetHeight) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }
}
