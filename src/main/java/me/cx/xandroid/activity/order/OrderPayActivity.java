/*
 * Shows an online payment page in a web view, loading the URL passed in the "url" intent extra.
 * The page's JavaScript can call back into the activity through an object registered as
 * "javaInterface". Those calls either set the shared isPaySucc flag or return to Main with
 * fragment index "3". The flag decides whether the back key steps back in web history or leaves
 * the screen. A loading dialog is shown when each page starts and hidden when it finishes.
 */
package me.cx.xandroid.activity.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.activity.Main;
import me.cx.xandroid.util.HkDialogLoading;

/**
 * 在线支付页面
 */
public class OrderPayActivity extends KBaseActivity {

    @Bind(R.id.backL)
    View backL;

    @Bind(R.id.pay_webview)
    WebView payWebview;
    public HkDialogLoading dialogLoading;

    private Handler handler = new Handler();

    private boolean isPaySucc = false;// 支付是否成功标志

    String webViewUrl = "";// webview带的Url

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);

        // Binding has to come before viewOnClick and the web view setup, because both use the
        // bound fields.
        ButterKnife.bind(this);

        dialogLoading = new HkDialogLoading(OrderPayActivity.this);


        // 注册点击事件
        viewOnClick();

        // 接受网页的请求Url
        Intent it = super.getIntent();
        webViewUrl = it.getStringExtra("url");

        // 设置Web视图
        payWebview.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach this object as window.javaInterface. Only methods annotated with
        // @JavascriptInterface are callable from the page.
        payWebview.addJavascriptInterface(new MyJavaScriptInterface(
                OrderPayActivity.this), "javaInterface");
        payWebview.setWebChromeClient(new WebChromeClient());
        // HelloWebView keeps link navigation inside this view and drives the loading dialog.
        payWebview.setWebViewClient(new HelloWebView());
        payWebview.loadUrl(webViewUrl);
    }

    private void viewOnClick() {

        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderPayActivity.this.finish();
            }
        });
    }

    /**
     * The page calls into these methods, and they use the outer activity's isPaySucc, handler and
     * payWebview.
     */
    public class MyJavaScriptInterface {

        private Context context;

        public MyJavaScriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface//不写的话安卓4.2及以上无法调用
        public void loadApp() {
            // Recording success makes the back key leave the screen instead of stepping back
            // through the payment pages.
            isPaySucc = true;
        }

        @JavascriptInterface//不写的话安卓4.2及以上无法调用
        public void returnApp() {
            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing Main in the task,
            // so Main comes to the front. Main receives "3" in the "fragIndex" extra.
            Intent it = new Intent(OrderPayActivity.this, Main.class);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            it.putExtra("fragIndex", "3");
            OrderPayActivity.this.startActivity(it);
            // The static report fragment reruns its tasks only while it is added, so a detached
            // fragment is skipped.
            if (Main.reportFrag.isAdded()) {
                Main.reportFrag.runAllTask();
            }
            OrderPayActivity.this.finish();
        }

        @JavascriptInterface//不写的话安卓4.2及以上无法调用
        public void bandSucc() {
            // Does the same as returnApp, but sets the success flag before leaving.
            isPaySucc = true;
            Intent it = new Intent(OrderPayActivity.this, Main.class);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            it.putExtra("fragIndex", "3");
            OrderPayActivity.this.startActivity(it);
            if (Main.reportFrag.isAdded()) {
                Main.reportFrag.runAllTask();
            }
            OrderPayActivity.this.finish();
        }

        @JavascriptInterface//不写的话安卓4.2及以上无法调用
        public void call() {

            // Bridge calls arrive off the main thread. Posting to handler, which was created while
            // the activity was being built, runs the toast and the loadUrl on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "安卓客户端再调用JavaScript接口", Toast.LENGTH_SHORT).show();
                    // 安卓客户端调用JavaScript的代码
                    String str = "bb";
                    payWebview.loadUrl("javascript:showTitle('" + str + "')");
                }
            });
        }
    }


    // 键盘事件监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With payment not yet successful and web history available, back goes one page back in
        // the web view. After success, or when there is no history, back opens Main on fragment
        // "3" and closes this screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && payWebview.canGoBack() && !isPaySucc) {
            payWebview.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent it = new Intent(OrderPayActivity.this, Main.class);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            it.putExtra("fragIndex", "3");
            OrderPayActivity.this.startActivity(it);
            OrderPayActivity.this.finish();
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    private class HelloWebView extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The requested URL is loaded into the same view, and returning true keeps navigation
            // inside this screen.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // This pairs with show() in onPageStarted, so the dialog may open and close several
            // times during a chain of redirects.
            dialogLoading.hide();

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            dialogLoading.show();
        }
    }

}
