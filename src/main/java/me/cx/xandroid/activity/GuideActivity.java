package me.cx.xandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 引导页。SplashActivity names it for a first start but never sends GO_GUIDE; it only goes on to
 * Main.
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(GuideActivity.this, Main.class));
        finish();
    }
}
