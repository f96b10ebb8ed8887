/*
 * Shows a share screen with a generated QR code and a share action. onCreate binds the views,
 * reads the stored user id and starts ViewUserTask to fetch the share text. It also starts a
 * background thread that renders the QR image to a file and then shows it. The four SHARE_ fields
 * start with defaults and are replaced by initShareContent when the server answers with code "1".
 * showShare reads them when the button is tapped, so a tap before that answer shares the defaults.
 * ShareSDK is initialised on each tap and stopped in onDestroy.
 */
package me.cx.xandroid.activity.more;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.QRCodeUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends AppCompatActivity {

	@Bind(R.id.backL)
	LinearLayout backL;
	@Bind(R.id.share_btn)
	TextView shareBtn;
	@Bind(R.id.share_qr_img)
	ImageView shareBqImg;

	/**
	 * Share content defaults, overwritten together by initShareContent.
	 */
	private String SHARE_TITLE = "示例应用";
	private String SHARE_IMGURL = "";
	private String SHARE_JUMPPATH = "";
	private String SHARE_DESC = "";

	private String userId;
	private String token;
	private SharedPreferences sp;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		ButterKnife.bind(this);
		viewOnClick();

		// This is the same preferences file that UpdateLoginPwdActivity clears after a password
		// change. An absent key reads as an empty string, which makes ViewUserTask skip the
		// request.
		sp = this.getSharedPreferences("JAVAFAST", Activity.MODE_PRIVATE);
		userId = sp.getString("userId", "");
		token = sp.getString("token", "");
		new ViewUserTask().execute();

		// A fixed file name means each visit overwrites the earlier image rather than adding a new
		// file.
		final String filePath = getFileRoot(this) + File.separator + "qr_share.jpg";
		// QR rendering and the file write run on a plain thread, so onCreate returns without
		// waiting for them. The image appears only if createQRImage reports success.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qr_logo);
				boolean success = QRCodeUtil.createQRImage("http://www.sampleapp.example", 1600, 1600, mBitmap, filePath);
				if (success) {
					// Views may only be touched on the UI thread, so showing the decoded file is
					// posted back to it.
					ShareActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							shareBqImg.setImageBitmap(BitmapFactory.decodeFile(filePath));

						}
					});
				}
			}
		}).start();
	}

	private void viewOnClick() {
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare();
			}
		});
	}

	private void showShare() {
		// Initialised on every tap; stopSDK in onDestroy is its counterpart.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(SHARE_TITLE);
		// titleUrl跳转链接
		oks.setTitleUrl(SHARE_JUMPPATH);
		// text是分享文本
		oks.setText(SHARE_DESC);
		//分享网络图片
		oks.setImageUrl(SHARE_IMGURL);
		// url链接
		oks.setUrl(SHARE_JUMPPATH);
		// comment是对这条分享的评论
		oks.setComment(SHARE_DESC);
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(SHARE_JUMPPATH);

		// 启动分享GUI
		oks.show(this);
	}

	@Override
	protected void onDestroy() {
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	/**
	 * 获取根目录
	 */
	private String getFileRoot(Context context) {
		// Prefers the app's external files directory when storage is mounted and that directory is
		// available. Otherwise it falls back to internal storage, so a path is returned in either
		// case.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			File external = context.getExternalFilesDir(null);
			if(external != null){
				return external.getAbsolutePath();
			}
		}
		return context.getFilesDir().getAbsolutePath();
	}

	class ViewUserTask extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... strings) {
			JSONObject jsonObject = null;
			// With no stored user id, no request is sent and null reaches onPostExecute, which
			// then does nothing.
			if (!(userId == null || "".equals(userId))) {
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("method", "/appHelpController.do?getImgs");
				paramMap.put("userId", userId);
				paramMap.put("type", "3");
				paramMap.put("activityType", "1");
				paramMap.put("dataType", "4");
				jsonObject = HttpRequestUtil.postHandle(paramMap);
			}
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject object) {
			super.onPostExecute(object);
			if (object != null) {
				try {
					// Code "1" fills the share fields and "0" shows the server's error text. Any
					// other code, or a parse failure, changes nothing.
					if (object.get("code") != null && "1".equals(object.getString("code"))) {
						initShareContent(object);
					} else if (object.get("code") != null && "0".equals(object.getString("code"))) {
						Toast.makeText(ShareActivity.this, object.getString("error"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	protected void initShareContent(JSONObject jsonObject) {
		try {
			// Only the first element of "list" is used. An empty or absent list throws
			// JSONException and keeps the defaults. A missing field throws before any field is
			// changed, so all the previous values are kept.
			JSONObject detailObject = (JSONObject) (((JSONArray) (jsonObject.get("list"))).get(0));
			if (detailObject != null) {
				String title = detailObject.getString("title");
				String imgUrl = detailObject.getString("imgUrl");
				String jumpPath = detailObject.getString("jumpPath");
				String desc = detailObject.getString("desc");
				SHARE_TITLE = title;
				SHARE_IMGURL = imgUrl;
				SHARE_JUMPPATH = jumpPath;
				SHARE_DESC = desc;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
