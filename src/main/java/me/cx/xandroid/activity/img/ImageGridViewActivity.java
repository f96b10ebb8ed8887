/*
 * Shows the two thumbnail URLs in imageThumbUrls in a grid through a PhotoWallAdapter. The adapter
 * is given the GridView as well as the URLs. When the activity is destroyed, onDestroy asks the
 * adapter to cancel all its tasks.
 */
package me.cx.xandroid.activity.img;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import me.cx.xandroid.R;

public class ImageGridViewActivity extends AppCompatActivity {
    public static final String[] imageThumbUrls = new String[]{
            "http://images.example/userfiles/1/images/emimg/2017/06/u%3D3978870635%2C965479568%26fm%3D23%26gp%3D0.jpg",
            "http://images.example/userfiles/1/images/emimg/2017/06/u%3D157903477%2C357546836%26fm%3D111%26gp%3D0.jpg"};
    private GridView mPhotoWall;
    private PhotoWallAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);
        mPhotoWall = (GridView) findViewById(R.id.gridview);
        adapter = new PhotoWallAdapter(this, 0, imageThumbUrls, mPhotoWall);
        mPhotoWall.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, and only then are the adapter's tasks cancelled.
        adapter.cancelAllTasks();
    }
}
