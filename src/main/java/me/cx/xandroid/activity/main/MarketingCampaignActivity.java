/*
 * Shows a marketing campaign page in a WebView, taking its title, page URL and campaign type from
 * a JSON string passed in the "jsonObject" intent extra. When that JSON has isShare "true", a
 * background request fetches share text and an image, which the share icon later hands to the
 * share dialog. Page script can call back through the javaInterface bridge; one call checks login
 * and asks the server which screen to open next. A loading dialog is shown as each page starts and
 * is hidden when the page finishes or a server reply arrives.
 */
package me.cx.xandroid.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.activity.login.UserLoginActivity;
import me.cx.xandroid.activity.more.AuthuserActivity;
import me.cx.xandroid.activity.more.BigOwnerActivity;
import me.cx.xandroid.activity.more.SetPayPwdActivity;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营销活动
 * 
 */

public class MarketingCampaignActivity extends KBaseActivity {
	
	@Bind(R.id.backL)
	View backL;

	@Bind(R.id.pay_webview)
	WebView activityWebview;

	@Bind(R.id.title)
	TextView title;

	/**
	 * Campaign data parsed from the launching intent; stays null when the extra is missing or
	 * empty.
	 */
	private JSONObject jsonObject;

	private String userId;

	private String token;
	
	private HkDialogLoading dialogLoading;
	
	private Handler handler = new Handler();
	
	/**
	 * Stays empty when the intent has no campaign JSON or the JSON lacks jumpPath, because
	 * optString returns an empty string for a missing key.
	 */
	String webViewUrl = "";
	
	@Bind(R.id.iv_share)
    ImageView ivShare;
	
	private String activityType = "";
	
	/**
	 * The four SHARE_ fields stay empty until initShareContent fills them from the server reply,
	 * so tapping share before that reply arrives shares empty values.
	 */
	private String SHARE_TITLE = "";//分享标题
	private String SHARE_IMGURL = "";//分享标题图片
	private String SHARE_JUMPPATH = "";//分享内容路径
	private String SHARE_DESC = "";//分享描述内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marketing_campaign);
		ButterKnife.bind(this);

		// userId and token are read once here; the login check and both server tasks use these
		// copies.
		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		dialogLoading=new HkDialogLoading(this);
		viewOnClick();

		Intent intent = super.getIntent();
		// The null check must come first, since calling equals on a null extra would throw.
		if (intent.getStringExtra("jsonObject") != null && !intent.getStringExtra("jsonObject").equals("")) {
			try {
				jsonObject = new JSONObject(intent.getStringExtra("jsonObject"));
				title.setText(jsonObject.optString("title"));
				webViewUrl = jsonObject.optString("jumpPath");
				activityType = jsonObject.optString("activityType");
				// optString returns an empty string rather than null, so the null checks always
				// pass; any value other than "true" or "false" leaves the icon as the layout sets
				// it.
				if (jsonObject.optString("isShare") != null
						&& jsonObject.optString("isShare").equals("true")) {
					ivShare.setVisibility(View.VISIBLE);
					// The share task runs only in this branch, so share content is fetched only
					// for shareable campaigns.
					ShareContentTask shareContentTask = new ShareContentTask();
					shareContentTask.execute();
				}else if (jsonObject.optString("isShare") != null
						&& jsonObject.optString("isShare").equals("false")) {
					ivShare.setVisibility(View.INVISIBLE);
				}

			} catch (JSONException e) {
				e.getStackTrace();
			}
		} else {
			title.setText("网络不给力");
		}

		// JavaScript must be on for the page to reach the javaInterface object registered next.
		activityWebview.getSettings().setJavaScriptEnabled(true);
		activityWebview.addJavascriptInterface(new MyJavaScriptInterface(this), "javaInterface");
		activityWebview.setWebChromeClient(new WebChromeClient());
		activityWebview.setWebViewClient(new HelloWebView());
		activityWebview.loadUrl(webViewUrl);
	}

	private void viewOnClick() {
		backL.setOnClickListener(new View.OnClickListener() {//返回上一个活动
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ivShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's own history; only when there is no earlier page
		// does the key go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && activityWebview.canGoBack()) {
			activityWebview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showShare() {
        // initSDK runs on every tap; onDestroy stops the SDK.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 分享标题
        oks.setTitle(SHARE_TITLE);
        // 标题的网络链接
        oks.setTitleUrl(SHARE_JUMPPATH);
        // 分享文本
        oks.setText(SHARE_DESC);
        // 分享图片及内容链接
        oks.setImageUrl(SHARE_IMGURL);
        oks.setUrl(SHARE_JUMPPATH);
        // 对这条分享的评论
        oks.setComment(SHARE_DESC);
        // 分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // 分享此内容的网站地址
        oks.setSiteUrl(SHARE_JUMPPATH);
        // 启动分享GUI
        oks.show(this);
	}

	@Override
	protected void onDestroy() {
        // Stops the share SDK before the activity is torn down.
        ShareSDK.stopSDK(this);
        super.onDestroy();
	}

	/**
	 * Exposed to page script as window.javaInterface; only methods marked JavascriptInterface can
	 * be called from the page, and those calls arrive on a thread other than the UI thread.
	 */
	public class MyJavaScriptInterface {

		private Context context;

		public MyJavaScriptInterface(Context context) {
			this.context = context;
		}


		@JavascriptInterface
		public void clickBigOwnerUrl() {
			// Without a logged-in user, isLogin opens the login screen and no request is sent.
			if (isLogin()) {
				BigOwnerTask bigOwnerTask = new BigOwnerTask();
				bigOwnerTask.execute();
			}
		}

		//在js中调用window.javaInterface.call()，便会触发此方法。
		@JavascriptInterface
		public void call() {
			Toast.makeText(context, "安卓客户端再调用JavaScript接口", Toast.LENGTH_SHORT).show();
			// Posting to the handler moves the WebView call onto the thread that created the
			// activity, because the bridge call itself runs on another thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					//调用js中的函数：showTitle(title)
					String param = "bb";
					// Runs the page's showTitle function with the fixed argument "bb" by loading a
					// javascript: URL.
					activityWebview.loadUrl("javascript:showTitle('"+param+"')");
				}
			});
		}
	}

	private class HelloWebView extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps every followed link inside this
			// WebView.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			dialogLoading.hide();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			dialogLoading.show();
		}
	}

	protected boolean isLogin() {
		// Returns true for any non-empty user id; otherwise starts the login screen as a side
		// effect and returns false, so callers simply stop.
		if (userId != null && !"".equals(userId)) {
			return true;
		} else {
			Intent intent = new Intent(MarketingCampaignActivity.this, UserLoginActivity.class);
			startActivity(intent);
			return false;
		}
	}
	
	/**
	 * Maps the server's authStatus to the next screen: "isBigOwn" opens BigOwnerActivity, "noAuth"
	 * SetPayPwdActivity, "hasSetPwd" AuthuserActivity; any other value opens nothing.
	 */
	protected void bigOwneoperate(String flagStr){
		if("isBigOwn".equals(flagStr)){
			Intent intent = new Intent(MarketingCampaignActivity.this, BigOwnerActivity.class);
			startActivity(intent);
		}else if("noAuth".equals(flagStr)){
			Intent intent = new Intent(MarketingCampaignActivity.this, SetPayPwdActivity.class);
			startActivity(intent);
		}else if("hasSetPwd".equals(flagStr)){
			Intent intent = new Intent(MarketingCampaignActivity.this, AuthuserActivity.class);
			startActivity(intent);
		}
	}
	
	protected void initShareContent(JSONObject jsonObject){
		JSONObject getJson = null;
		try {
			// Only the first element of the reply's "list" array is used; a missing key or an
			// empty array throws JSONException, which is caught, leaving the share fields
			// unchanged.
			getJson = (JSONObject) ((JSONArray)jsonObject.get("list")).get(0);
			if (getJson != null) {
				SHARE_TITLE =  getJson.optString("title");
				SHARE_IMGURL =  getJson.optString("imgUrl");
				SHARE_JUMPPATH =  getJson.optString("jumpPath");
				SHARE_DESC =  getJson.optString("desc");
			}
		} catch (JSONException e) {
				e.getStackTrace();
		}
		
		
	}
	class ShareContentTask extends AsyncTask<Integer, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			dialogLoading.hide();
			try {
				if (result != null) {
					// A reply counts as success only when its code reads as "1"; otherwise its
					// "error" text is toasted if present, and anything else is dropped silently.
					if (result.opt("code") != null && ("1").equals(result.getString("code"))) {//成功
						initShareContent(result);
					} else if (result.opt("error") != null) {
						Toast.makeText(MarketingCampaignActivity.this, result.getString("error"), Toast.LENGTH_SHORT).show();
					}

				}
			} catch (JSONException e) {
			}
		}

		@Override
		protected JSONObject doInBackground(Integer... params) {
			// The "method" entry names the server endpoint for HttpRequestUtil.postHandle; this
			// request sends fixed type "3" and dataType "4" with the campaign's activityType and
			// no token.
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", "/appHelpController.do?getImgs");
			paramMap.put("userId", userId);
			paramMap.put("type", "3");
			paramMap.put("activityType", activityType);
			paramMap.put("dataType", "4");
			return HttpRequestUtil.postHandle(paramMap); //返回JSONObject，然后到onPostExecute处理
		}
	}
	

	class BigOwnerTask extends AsyncTask<Integer, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			dialogLoading.hide();
			try {
				if (result != null) {
					if (result.opt("code") != null && ("1").equals(result.getString("code"))) {//成功
						// The authStatus string picks the next screen; a reply without it throws,
						// and the empty catch swallows it.
						bigOwneoperate(result.getString("authStatus"));
					} else if (result.opt("error") != null) {
						Toast.makeText(MarketingCampaignActivity.this, result.getString("error"), Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
			}
		}

		@Override
		protected JSONObject doInBackground(Integer... params) {
			Map<String, String> paramMap = new HashMap<String, String>();
			// Unlike the share request, this one sends the token along with userId.
			paramMap.put("method", "/appGoldCoinController.do?clickBigOwnerUrl");
			paramMap.put("userId", userId);
			paramMap.put("token", token);
			return HttpRequestUtil.postHandle(paramMap); //返回JSONObject，然后到onPostExecute处理
		}
	}
}
