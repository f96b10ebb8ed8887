/*
 * Shows one notice fetched by id. onCreate reads the logged-in user's id and token and the "id"
 * extra. When that id is not blank, it shows the loading dialog and starts a background POST
 * through HttpRequestUtil. The task's onPostExecute runs on the UI thread: it fills the title, the
 * creator line and the HTML content, shows the edit button only to the creator, and stores an
 * attachment URL in fileUrl. The click handlers close the screen, open OaNotifyFormActivity with
 * the same id, or hand fileUrl to an app that can view it.
 */
package me.cx.xandroid.activity.oa;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OaNotifyViewActivity extends KBaseActivity {
	@Bind(R.id.backL)
	View backL;                //返回按钮

	@Bind(R.id.editBtn)
	View editBtn;

	@Bind(R.id.titleTextView)
	TextView titleTextView;

	@Bind(R.id.createTextView)
	TextView createTextView;

	@Bind(R.id.contentTextView)
	TextView contentTextView;

	@Bind(R.id.fileTextView)
	TextView fileTextView;

	private HkDialogLoading dialogLoading;
	String userId;
	String token;
	String id;
	/**
	 * Starts empty, so tapping the attachment label does nothing until a response supplies a
	 * non-blank file path.
	 */
	String fileUrl = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_notify_view);
		ButterKnife.bind(this);
		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		dialogLoading = new HkDialogLoading(this);
		id = super.getIntent().getStringExtra("id");
		// With a blank or absent id, no request is made and no dialog is shown, so the views keep
		// what the layout gives them.
		if (StringUtils.isNotBlank(id)) {
			dialogLoading.show();
			loadData();
		}
		// Listeners are attached whether or not a load was started, so the edit button can pass a
		// null id on.
		viewOnClick();
	}

	private void viewOnClick() {
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OaNotifyViewActivity.this.finish();
			}
		});
		editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OaNotifyFormActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
			}
		});
		fileTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 打开附件
				if (StringUtils.isNotBlank(fileUrl)) {
					// ACTION_VIEW with the full URL lets the system pick an app registered for
					// that kind of link.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fileUrl)));
				}
			}
		});
	}

	private void loadData() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "/app/oa/oaNotify/getById");
		paramMap.put("userId", userId);
		paramMap.put("token", token);
		paramMap.put("id", id);
		OaNotifyViewLoadTask oaNotifyViewLoadTask = new OaNotifyViewLoadTask();
		oaNotifyViewLoadTask.execute(paramMap);
	}

	/**
	 * doInBackground runs the POST off the main thread and returns the parsed reply or null;
	 * onPostExecute then runs on the UI thread, where the views may be changed.
	 */
	class OaNotifyViewLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			Map<String, String> paramMap = params[0];
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			try {
				if (jsonObject != null) {
					// get("code") throws JSONException when the key is missing, which lands in the
					// catch below. The equality holds only when code is the string "1", not the
					// number 1.
					if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
						dialogLoading.hide();
						JSONObject entity = jsonObject.getJSONObject("entity");
						if (entity.has("title")) {
							titleTextView.setText(entity.getString("title"));
						}
						// The creator name, the date and createBy are read from the response root,
						// not from entity. A missing one stays empty, so the line can read just a
						// single space.
						String createName = "";
						if (jsonObject.has("createName")) {
							createName = jsonObject.getString("createName");
						}
						String createDate = "";
						if (jsonObject.has("createDate")) {
							createDate = jsonObject.getString("createDate");
						}
						createTextView.setText(createName + " " + createDate);
						if (entity.has("content")) {
							String content = entity.getString("content");
							if (StringUtils.isNotBlank(content)) {
								contentTextView.setText(Html.fromHtml(content));
							}
						}
						// With no createBy key, the edit button keeps whatever visibility it
						// already has.
						if (jsonObject.has("createBy")) {
							String createBy = jsonObject.getString("createBy");
							if (userId.equals(createBy)) {
								editBtn.setVisibility(View.VISIBLE);
							} else {
								editBtn.setVisibility(View.GONE);
							}
						}
						if (entity.has("files")) {
							String files = entity.getString("files");
							if (StringUtils.isNotBlank(files)) {
								System.out.println(files);
								// "|" is the separator, and each non-blank piece overwrites
								// fileUrl, so only the last one is kept. For example,
								// "a.pdf||b.doc" splits into "a.pdf", "" and "b.doc", and fileUrl
								// ends as SERVER_URL_SERVLET + "b.doc".
								String[] urls = files.split("\\|");
								for (String url : urls) {
									if (StringUtils.isNotBlank(url)) {
										fileUrl = HttpRequestUtil.SERVER_URL_SERVLET + url;
										System.out.println(fileUrl);
									}
								}
							}
						}
					} else {
						dialogLoading.hide();
						Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
					}
				} else {
					dialogLoading.hide();
					Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				dialogLoading.hide();
				Toast.makeText(context, "加载解析异常!", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
