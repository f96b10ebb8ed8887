/*
 * Shows the gold exchange rules as a web page loaded from the server. A loading dialog appears on
 * create and again at each page start, and is hidden when a page finishes. The back key steps back
 * through the web view's history before it closes the screen.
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

public class GoldOwnerRuleActivity extends KBaseActivity {

    @Bind(R.id.backL)
    LinearLayout backL;
    @Bind(R.id.gold_owner_rule_webview)
    WebView goldOwnerRule;

    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_owner_rule);
        ButterKnife.bind(this);
        dialogLoading = new HkDialogLoading(GoldOwnerRuleActivity.this);
        dialogLoading.show();
        viewOnClick();
        // JavaScript and DOM storage are switched on and the default cache mode is used, all
        // before the first load.
        WebSettings setting = goldOwnerRule.getSettings();
        setting.setJavaScriptEnabled(true);
        goldOwnerRule.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        goldOwnerRule.getSettings().setDomStorageEnabled(true);
        // The client is set before loadUrl, so the first page's start and finish events reach the
        // dialog.
        goldOwnerRule.setWebViewClient(new WebViewClient() {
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
        goldOwnerRule.loadUrl(HttpRequestUtil.SERVER_URL + "/appGoldCoinController.do?goldExchangeRude");
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode==KeyEvent.KEYCODE_BACK){
            // Back is consumed only while the web view has history; otherwise the default handling
            // closes the activity.
            if(goldOwnerRule.canGoBack()){
                goldOwnerRule.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
