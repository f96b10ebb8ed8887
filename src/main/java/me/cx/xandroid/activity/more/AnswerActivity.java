/*
 * Shows a server page of answers in a WebView, with a loading dialog covering each page load.
 * onCreate binds the views, shows the dialog, enables JavaScript, caching and DOM storage, hooks
 * the page callbacks and then loads the URL. The back key walks the WebView history before leaving
 * the screen.
 */
package me.cx.xandroid.activity.more;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;

public class AnswerActivity extends KBaseActivity {

    @Bind(R.id.backL)
    LinearLayout backL;

    @Bind(R.id.wv_gold_answer)
    WebView goldAnswer;

    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        ButterKnife.bind(this);
        dialogLoading = new HkDialogLoading(this);
        // Shown before the first load so the screen is covered even before onPageStarted fires;
        // onPageFinished hides it.
        dialogLoading.show();

        viewOnClick();

        WebSettings webSettings = goldAnswer.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // 设置web视图缓存模式
        goldAnswer.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 启用web视图DOM缓存
        goldAnswer.getSettings().setDomStorageEnabled(true);
        // Every navigation inside the WebView, including links and goBack, shows the dialog when
        // it starts and hides it when it finishes.
        goldAnswer.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                dialogLoading.hide();
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                dialogLoading.show();
            }
        });
        goldAnswer.loadUrl(HttpRequestUtil.SERVER_URL + "/appMainController.do?askAnswer");
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AnswerActivity.this.finish();
            }
        });
    }

    /**
     * Back steps to the previous page while there is one and consumes the key; with no history the
     * default handling runs and the activity closes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击返回按钮的时候判断有没有上一页
        if (keyCode == KeyEvent.KEYCODE_BACK && goldAnswer.canGoBack()) {
            goldAnswer.goBack(); // goBack()表示返回webView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
