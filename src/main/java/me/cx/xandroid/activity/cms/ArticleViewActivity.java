/*
 * Shows one article in a WebView. It reads a JSON article passed in the intent and takes its id.
 * It then builds the server's getArticleById URL from that id plus fixed account values, and loads
 * it. Links followed inside the page stay in the same WebView, and the back view closes the
 * screen.
 */
package me.cx.xandroid.activity.cms;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleViewActivity extends KBaseActivity {

    @Bind(R.id.backL)
    View backL;

    @Bind(R.id.pay_webview)
    android.webkit.WebView activityWebview;

    String id;
    String articleEntity;

    String webViewUrl = "";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_article_view);
        ButterKnife.bind(this);
        articleEntity = super.getIntent().getStringExtra("articleEntity");

        // If the extra is absent or lacks a readable id, the parse error is swallowed and id stays
        // null, so the query string reads id=null.
        if (articleEntity != null) {
            try {
                JSONObject json = new JSONObject(articleEntity);
                id = json.getString("id");
            } catch (JSONException e) {
            }
        }
        webViewUrl = HttpRequestUtil.SERVER_URL + "/f/app/getArticleById"
        + "?id=" + id
        + "&accountId=" + "0"
        + "&apiSecret=" + "YOUR_API_SECRET";
        init(webViewUrl);

        viewOnClick();
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init(String webViewUrl) {
        // The page loads into the view with id webView, looked up here, not into the
        // activityWebview field bound from pay_webview.
        webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl(webViewUrl);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }
}
