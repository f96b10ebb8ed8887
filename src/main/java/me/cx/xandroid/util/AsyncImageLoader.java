package me.cx.xandroid.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步加载网络图片：后台线程下载，主线程设置到ImageView。A blank or unreadable address, or a
 * failed download, leaves the ImageView unchanged.
 */
public class AsyncImageLoader {

    private static final int TIMEOUT = 15000;

    /**
     * Starts loading imageUrl into imageView and returns the running task (null when nothing was
     * started). Loads run on the shared pool, so they never queue behind the screens' own tasks.
     */
    public AsyncTask<String, Void, Bitmap> LoadImage(String imageUrl, final ImageView imageView) {
        if (StringUtils.isBlank(imageUrl) || imageView == null) {
            return null;
        }
        AsyncTask<String, Void, Bitmap> task = new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                return loadBitmap(params[0]);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUrl);
        return task;
    }

    /**
     * Downloads and decodes one image. Returns null on any failure.
     */
    static Bitmap loadBitmap(String imageUrl) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(imageUrl).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
