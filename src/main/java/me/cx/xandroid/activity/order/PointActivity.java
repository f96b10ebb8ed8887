/*
 * Displays the server's points help page in a WebView with JavaScript on. The loading dialog shows
 * from each page start until that page finishes. The back key steps through the WebView's history
 * before it closes the screen.
 */
package me.cx.xandroid.activity.order;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;

/**
 * 积分说明: BuyCurrentActivity and BuyRegularActivity open it from tv_point, with no extras. Shows
 * the server's points page in a WebView, like the other rule pages.
 */
public class PointActivity extends KBaseActivity {

    private WebView pointWebView;
    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point);
        findViewById(R.id.backL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();
        pointWebView = (WebView) findViewById(R.id.point_webview);
        // JavaScript is switched on here, unlike a default WebView, so the page's scripts run.
        pointWebView.getSettings().setJavaScriptEnabled(true);
        pointWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                dialogLoading.hide();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Showing the dialog again on every page start covers link navigation inside the
                // page, not only the first load; onPageFinished hides it each time.
                dialogLoading.show();
            }
        });
        pointWebView.loadUrl(HttpRequestUtil.SERVER_URL + "/appHelpController.do?point");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first returns to the previous page in the WebView; only when no history remains
        // does the default handling close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && pointWebView.canGoBack()) {
            pointWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
