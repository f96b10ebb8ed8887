/*
 * Shows remote images in ImageViews, first from an in-memory cache and otherwise by downloading on
 * AsyncTask's thread pool and caching the result. disPlayImage records each view's latest address
 * before doing anything else. LoadTask checks that record when it finishes, so a recycled row
 * shows only the image it last asked for.
 */
package me.cx.xandroid.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 列表中的图片加载：内存缓存 + 后台下载。List rows are reused, so a finished download is shown
 * only if its ImageView still wants that address.
 */
public class ImageLoader {

    private MemoryCache memoryCache = new MemoryCache();
    /**
     * The address each ImageView was last asked to show.
     */
    private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    public ImageLoader(Context context) {
    }

    public void disPlayImage(String url, ImageView imageView) {
        // Recording the address first, even a blank one, makes any older download for this view
        // stop matching, so it cannot overwrite the view later.
        imageViews.put(imageView, url == null ? "" : url);
        if (StringUtils.isBlank(url)) {
            return;
        }
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // THREAD_POOL_EXECUTOR runs several downloads in parallel rather than queuing them on the
        // serial default executor.
        new LoadTask(url, imageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class LoadTask extends AsyncTask<Void, Void, Bitmap> {
        private final String url;
        private final ImageView imageView;

        LoadTask(String url, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bitmap = AsyncImageLoader.loadBitmap(url);
            if (bitmap != null) {
                // The bitmap is cached on the background thread before the view check, so even a
                // download no longer wanted serves later requests for the same address.
                memoryCache.put(url, bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null && url.equals(imageViews.get(imageView))) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
