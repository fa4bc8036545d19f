/*
 * Shows local or remote images in ImageView instances through a shared bitmap LruCache sized to a
 * ninth of the maximum heap. display tags the view with the URL and continues on TaskExecutor.
 * Remote URLs are resolved to a downloaded file, and the decoded bitmap is posted to the main
 * thread only if the view still carries that tag. clearCache evicts everything and disables
 * loading until getInstance is next called.
 */
package com.ixtafen.service.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import ixtafen.sdk.core.TaskExecutor;

import java.io.File;

public class ImageLoader {

    private static final int maxMemoryBytes = (int) Runtime.getRuntime().maxMemory();
    /**
     * Measured in bytes to match sizeOf; e.g. a 256 MB heap limit gives 268435456 / 9 = 29826161
     * bytes.
     */
    private static final int cacheSize = maxMemoryBytes / 9;
    /**
     * Must stay below cacheSize: static fields initialize in order and the constructor reads
     * cacheSize, while bitmapCache has no initializer so the instance it receives here is kept.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();
    private static final FileDownloader downloader = new FileDownloader();
    private static boolean disabled = false;
    private final Handler mainHandler;

    private ImageLoader() {

        this.mainHandler = new Handler(Looper.getMainLooper());
        if (bitmapCache == null) {
            //初始化缓存
            bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
                /**
                 * 得到Bitmap的大小
                 */
                protected int sizeOfBitmap(String key, Bitmap bitmap) {
                    // Null or recycled bitmaps count as zero so they never use up cache budget.
                    if (bitmap == null || bitmap.isRecycled()) {
                        return 0;
                    }
                    return bitmap.getByteCount();
                }

                protected void onEntryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                    super.entryRemoved(evicted, key, oldValue, newValue);
                }

                @Override
                protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                    onEntryRemoved(evicted, key, oldValue, newValue);
                }

                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return sizeOfBitmap(key, bitmap);
                }
            };
        }

    }

    private static LruCache<String, Bitmap> bitmapCache;

    private Bitmap loadBitmap(String path) {
        Bitmap bitmap = bitmapCache.get(path);
        // Recycled cached bitmaps are treated as misses and decoded again; a failed decode falls
        // through to return the cached value, which may be null or recycled, and showBitmap
        // filters both.
        if (bitmap == null || bitmap.isRecycled()) {
            Bitmap decoded = BitmapFactory.decodeFile(Uri.parse(path).getPath());
            if (decoded != null && !decoded.isRecycled()) {
                bitmapCache.put(path, decoded);
                return decoded;
            }
        }
        return bitmap;
    }

    public static ImageLoader getInstance() {
        disabled = false;
        return INSTANCE;
    }

    private void loadImageAsync(final String url, final ImageView imageView) {
        if (disabled) {
            return;
        }
        // Any URL starting with http is treated as remote; everything else is used directly as a
        // local path.
        if (url.startsWith("http")) {
            final File file = FileDownloader.getFile(url);
            if (!file.exists()) {
                downloader.setCanDownloadSyncLikeFile(true);
                downloader.download(url, new DownloadCallback(this, imageView));
            } else {
                showBitmap(imageView, file.getAbsolutePath(), url);
            }
        } else {
            showBitmap(imageView, url, url);
        }
    }

    private static void setBitmapIfCurrent(Bitmap bitmap, ImageView imageView) {
        if (disabled) {
            return;
        }
        if (!bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
        }
    }

    final void showBitmap(ImageView imageView, String path, String url) {
        Bitmap bitmap = loadBitmap(path);
        if (bitmap != null && !bitmap.isRecycled()) {
            mainHandler.post(() -> {
                // The tag check skips views reassigned to another URL since display was called;
                // clearing the tag makes a later result for the same URL be ignored.
                if (url.equals(imageView.getTag())) {
                    imageView.setTag(null);
                    setBitmapIfCurrent(bitmap, imageView);
                }
            });
        }
    }

    public void display(final ImageView imageView, final String url) {
        if (disabled) {
            return;
        }
        imageView.setTag(url);
        TaskExecutor.execute(() -> loadImageAsync(url, imageView));
    }

    public void clearCache() {
        disabled = true;
        if (bitmapCache.size() > 0) {
            bitmapCache.evictAll();
        }
    }
}
