package me.cx.xandroid.activity.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.DensityUtils;

/**
 * 照片墙的适配器：每格一个ImageView，异步加载对应地址的图片。A null address leaves its cell
 * empty. cancelAllTasks() stops the loads still running, e.g. when the screen is destroyed.
 */
public class PhotoWallAdapter extends ArrayAdapter<String> {

    private AsyncImageLoader imageLoader = new AsyncImageLoader();
    /**
     * Loads started and not yet cancelled.
     */
    private Set<AsyncTask<String, Void, Bitmap>> taskCollection = new HashSet<AsyncTask<String, Void, Bitmap>>();

    public PhotoWallAdapter(Context context, int textViewResourceId, String[] objects, GridView photoWall) {
        // Cells are made in getView, so neither the resource id nor the grid is needed here.
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String url = getItem(position);
        if (convertView instanceof ImageView && url != null && url.equals(convertView.getTag())) {
            // Same cell, same address: its image is already loaded or loading.
            return convertView;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dipTopx(getContext(), 100)));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(url);
        AsyncTask<String, Void, Bitmap> task = imageLoader.LoadImage(url, imageView);
        if (task != null) {
            for (Iterator<AsyncTask<String, Void, Bitmap>> it = taskCollection.iterator(); it.hasNext(); ) {
                if (it.next().getStatus() == AsyncTask.Status.FINISHED) {
                    it.remove();
                }
            }
            taskCollection.add(task);
        }
        return imageView;
    }

    /**
     * 取消所有正在下载或等待下载的任务
     */
    public void cancelAllTasks() {
        for (AsyncTask<String, Void, Bitmap> task : taskCollection) {
            task.cancel(false);
        }
        taskCollection.clear();
    }
}
