/*
 * Shows a server page in a WebView with a back control. onCreate binds the views, makes the back
 * control finish the activity, enables JavaScript and loads the page under
 * HttpRequestUtil.SERVER_URL. A WebViewClient shows the loading dialog when a page starts and
 * hides it when one finishes. The back key walks the WebView's history before leaving.
 */
package me.cx.xandroid.activity.more;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;

public class GoldPriceTrendActivity extends AppCompatActivity {


    @Bind(R.id.backL)
    LinearLayout backL;
    @Bind(R.id.goldPrice_trend)
    WebView goldPriceTrend;

    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_price_trend);
        ButterKnife.bind(this);
        viewOnClick();
        dialogLoading = new HkDialogLoading(this);
       // JavaScript is turned on before the page loads, so scripts on the chart page can run.
       goldPriceTrend.getSettings().setJavaScriptEnabled(true);

        goldPriceTrend.loadUrl(HttpRequestUtil.SERVER_URL+ "/appMainController.do?priceChart");
        goldPriceTrend.setWebViewClient(new WebViewClient(){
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
    }





    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoldPriceTrendActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back within the WebView's history, and only when there is none does the
        // default handling close the activity. For example, after one link has been followed, the
        // first back press returns to the chart page and the second leaves.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && goldPriceTrend.canGoBack()) {
            goldPriceTrend.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
