/*
 * Splash screen that reads the stored login and, after a one-second delay, opens Main. If storage
 * permissions are missing, it sends the user to the app's system settings page instead. The delay
 * runs through mHandler messages, and init posts GO_HOME whether or not the first-launch flag is
 * set, so goGuide runs only when a GO_GUIDE message arrives. BannerTask fetches banner records in
 * the background, caches the list under ImageList, and starts loading each image into a hidden
 * ImageView. The back key does nothing on this screen.
 */
package me.cx.xandroid.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.main.PermissionsChecker;
import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.HttpRequestUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends KBaseActivity {
    private static final long SPLASH_DELAY_MILLIS = 1000;
    private static final int REQUEST_CODE = 0; // 请求码
    /**
     * A second handle to the JAVAFAST preferences the base class opens, used here to cache the
     * banner list.
     */
    private SharedPreferences sp;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * Prefix of the package URI that points the settings screen at this app.
     */
    private static final String PACKAGE_URL_SCHEME = "package:"; // 方案

    private String userId;
    private String token;
    // 所需的全部权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * SHAREDPREFERENCES_NAME 第一次启动时，存储的值
     */
    private static final String SHAREDPREFERENCES_NAME = "first_pref";//存储一个boolean值，第一次启动
    /**
     * 跳转引导页、首页的消息
     */
    private static final int GO_GUIDE = 1001;
    private static final int GO_HOME = 1000;
    /**
     * Read from first_pref, defaulting to true when the key is absent.
     */
    boolean isFirstIn = false;

    private AsyncImageLoader asyImg = new AsyncImageLoader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        sp = getSharedPreferences("JAVAFAST", Context.MODE_PRIVATE);
        // The base onCreate must run first because getLoginUser reads its preferences; with no
        // stored user, both values are empty strings.
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();

        // init only posts a delayed message, so mPermissionsChecker is set before goHome can run.
        init();

        mPermissionsChecker = new PermissionsChecker(this);
    }

    /**
     * 启动应用的设置
     */
    private void startPermissionsActivity() {
        startAppSettings();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        // Opens the system details screen for this package, then finish() ends the splash.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
        finish();
    }

    /**
     * 屏蔽掉了返回键退出程序
     */
    @Override
    public void onBackPressed() {
    }

    private void init() {
// 读取SharedPreferences中需要的数据
        SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);

        isFirstIn = preferences.getBoolean("isFirstIn", true);

        // Both branches post the same GO_HOME message after SPLASH_DELAY_MILLIS (1000 ms).
        if (!isFirstIn) {
            //1秒后跳转首页
            mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
        } else {
            //1秒后跳转首页
            mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
        }
    }


    /**
     * Created during construction on the main thread with no explicit looper, so messages are
     * handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    goHome();
                    break;
                case GO_GUIDE:
                    goGuide();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void goHome() {
        // Permissions are checked only when the delayed message fires, and both paths end this
        // activity.
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            Toast.makeText(context, "APP未获得存储权限，请前往授权!", Toast.LENGTH_SHORT).show();
            startPermissionsActivity();
        } else {
            Intent intent = new Intent(SplashActivity.this, Main.class);
            startActivity(intent);
            SplashActivity.this.finish();
        }

    }

    private void goGuide() {
        Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
        SplashActivity.this.startActivity(intent);
        SplashActivity.this.finish();
    }

    protected void saveBannerImage(JSONArray imageList) {
        try {
            // Each entry needs an imgUrl string. The first entry without one throws JSONException,
            // which stops the loop while earlier loads keep going.
            for (int i = 0; i < imageList.length(); i++) {
                JSONObject jsonObject = imageList.getJSONObject(i);
                String imgUrl = jsonObject.getString("imgUrl");
                // Every image goes to the same hidden view; it only gives the loader a target.
                ImageView imageView = (ImageView) findViewById(R.id.image_saveBannerImage); // 特意定义的一个隐藏的ImageView来为处理获取轮播图
                asyImg.LoadImage(imgUrl, imageView); // 异步加载并保存轮播图
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }
    }


    /**
     * 获取轮播图片文件
     */
    class BannerTask extends AsyncTask<Integer, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Integer... params) {
            // The request carries the method path, type 2, dataType 4, and the userId and token
            // read in onCreate.
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("method", "/appHelpController.do?getImgs");
            paramMap.put("type", "2"); // APP
            paramMap.put("dataType", "4"); // 轮播图片
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            // Runs on a background thread; a null response is handled in onPostExecute.
            JSONObject jsonStr = HttpRequestUtil.postHandle(paramMap);
            return jsonStr;
        }

        @Override
        protected void onPostExecute(JSONObject jsonStr) {
            super.onPostExecute(jsonStr);
            if (jsonStr != null) {
                try {
                    // Only code "1" counts as success. get throws JSONException when the key is
                    // missing, and the catch below swallows it.
                    if (jsonStr.get("code") != null && "1".equals(jsonStr.getString("code"))) {
                        // 网络请求结束,进行UI绑定
                        JSONArray ImageList = jsonStr.getJSONArray("list"); //得到jsonArray的Json对象数组
                        // 将获取到的列表信息保存到SharedPreferences中
                        SharedPreferences.Editor editor = sp.edit();
                        // The list is cached as JSON text before any image is requested.
                        editor.putString("ImageList", ImageList.toString());
                        editor.commit();
                        // 根据图片路径获取网络图片资源并保存到本地
                        saveBannerImage(ImageList);
                    }
                } catch (JSONException e) {
                }
            }
        }
    }

}
