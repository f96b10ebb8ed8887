/*
 * Shows a fixed set of image URLs in a grid. onCreate inflates the layout, creates the ImageLoader
 * and starts ImgTask. ImgTask's onPostExecute then calls initlListData on the UI thread. That
 * method builds one map per URL and wraps the maps in a SimpleAdapter. Its ViewBinder hands each
 * URL to the ImageLoader in place of the adapter's default image binding.
 */
package me.cx.xandroid.activity.img;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import me.cx.xandroid.R;
import me.cx.xandroid.util.ImageLoader;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONObject;

public class ImageGridActivity extends AppCompatActivity{
    private ImageLoader imageLoader;
    /**
     * Each entry becomes one grid cell. The three entries hold the same URL, so the grid shows
     * that image three times.
     */
    private String photos[] = {"http://images.example/userfiles/1/images/emimg/2017/06/u%3D157903477%2C357546836%26fm%3D111%26gp%3D0.jpg",
            "http://images.example/userfiles/1/images/emimg/2017/06/u%3D157903477%2C357546836%26fm%3D111%26gp%3D0.jpg",
            "http://images.example/userfiles/1/images/emimg/2017/06/u%3D157903477%2C357546836%26fm%3D111%26gp%3D0.jpg"};
    GridView gridview = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);
        imageLoader = new ImageLoader(this);
        gridview = (GridView) findViewById(R.id.gridview);
        new ImgTask().execute();
    }

    /**
     * Must run after gridview is found in onCreate, because it sets the adapter on it. Each map
     * stores its URL under "ItemImage", the only key the adapter maps to a view (R.id.ItemImage).
     */
    private void initlListData() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < photos.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemImage", photos[i]);
            listItem.add(map);
        }
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.image_grid_item,
                new String[]{"ItemImage"}, new int[]{R.id.ItemImage});
        mSimpleAdapter.notifyDataSetChanged();
        gridview.setAdapter(mSimpleAdapter);
        // The binder is called for each view in the adapter's to array when a cell is bound. Here
        // data is the URL string and textRepresentation is its text form.
        mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {
                if(view instanceof ImageView){  //判断view 是否是imageview 需要判断本方法会多次循环
                    ImageView iv = (ImageView)view;
                    // A blank URL skips the loader and falls through to false.
                    if(StringUtils.isNotBlank(textRepresentation)){
                        imageLoader.disPlayImage(textRepresentation, iv);
                        return true;
                    }
                }
                return false; //不返回true 时SimpleAdapter 会继续执行默认的绑定
            }
        });
    }

    /**
     * doInBackground does no work and returns null. The task therefore only defers list building
     * to onPostExecute, which ignores its argument.
     */
    class ImgTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(final JSONObject jsonObject) {
            initlListData();
        }
    }
}
