/*
 * Shows the user agreement page in a WebView, loaded from the server base URL joined with the
 * agreement path, with a back control that closes the screen.
 */
package me.cx.xandroid.activity.more;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.api.HttpUrlUtils;
import me.cx.xandroid.util.HttpRequestUtil;

/**
 * 用户协议: shows the agreement page that the server serves at GET_GOLD_AGREEMENT.
 */
public class AgreementActivity extends KBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        findViewById(R.id.backL).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AgreementActivity.this.finish();
            }
        });
        WebView agreementWebView = (WebView) findViewById(R.id.wv_agreement);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to an
        // external browser; JavaScript stays at its default, off.
        agreementWebView.setWebViewClient(new WebViewClient());
        // The URL is plain string concatenation, so the two parts must join into a complete
        // address.
        agreementWebView.loadUrl(HttpRequestUtil.SERVER_URL + HttpUrlUtils.GET_GOLD_AGREEMENT);
    }
}
