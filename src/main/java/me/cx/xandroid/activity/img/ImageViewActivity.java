/*
 * Shows the single image whose address arrives in the "imgUrl" extra. The address and the
 * ImageView are handed to AsyncImageLoader.LoadImage, and the back control closes the screen.
 */
package me.cx.xandroid.activity.img;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import me.cx.xandroid.R;
import me.cx.xandroid.util.AsyncImageLoader;

/**
 * 查看图片: shows the one image whose full address comes in the "imgUrl" extra.
 */
public class ImageViewActivity extends AppCompatActivity {
    private ImageView imageView;
    /**
     * Each screen instance creates its own loader when the activity object is constructed.
     */
    private AsyncImageLoader imgLoader = new AsyncImageLoader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        imageView = (ImageView) findViewById(R.id.imageView);
        findViewById(R.id.backL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When the extra is absent, imgUrl is null and is passed to the loader unchanged.
        String imgUrl = getIntent().getStringExtra("imgUrl");
        imgLoader.LoadImage(imgUrl, imageView);
    }
}
