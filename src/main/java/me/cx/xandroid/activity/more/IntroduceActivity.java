/*
 * Displays an introduction page from the server in a WebView. onCreate binds the views, makes the
 * back control finish the activity and shows the loading dialog at once. It then turns on
 * JavaScript, default caching and DOM storage and installs a WebViewClient that shows the dialog
 * as a page starts and hides it when it finishes, and only then loads the page. The back key moves
 * through the WebView's history before leaving.
 */
package me.cx.xandroid.activity.more;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;

public class IntroduceActivity extends AppCompatActivity {

    @Bind(R.id.backL)
    LinearLayout backL;
    @Bind(R.id.wv_gold_answer)
    WebView goldAnswer;

    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        ButterKnife.bind(this);
        viewOnClick();
        dialogLoading = new HkDialogLoading(this);
        // The dialog is shown before any loading starts, so it covers the screen until the first
        // page finishes and onPageFinished hides it.
        dialogLoading.show();
        viewOnClick();

        WebSettings settings = goldAnswer.getSettings();
        settings.setJavaScriptEnabled(true);
        goldAnswer.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // DOM storage lets the page's scripts use localStorage. LOAD_DEFAULT uses cached content
        // while it is valid and the network otherwise.
        goldAnswer.getSettings().setDomStorageEnabled(true);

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
        goldAnswer.loadUrl(HttpRequestUtil.SERVER_URL+ "/wxMoreCenterController.do?introduction");
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntroduceActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && goldAnswer.canGoBack()) {
            goldAnswer.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
