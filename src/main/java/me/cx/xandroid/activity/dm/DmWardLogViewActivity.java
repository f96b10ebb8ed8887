/*
 * Shows one ward-round record. onCreate parses the record JSON passed in the "dmWardLogEntity"
 * extra for its id. If there is an id, it shows a loading dialog and runs a background request for
 * the full record. onPostExecute then fills the date, content and doctor-name views. The edit
 * button forwards the same JSON and its emRecordId to the form screen, and it is hidden for user
 * type "1".
 */
package me.cx.xandroid.activity.dm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查房记录查看.
 *
 */
public class DmWardLogViewActivity extends KBaseActivity {

	// 返回按钮
	@Bind(R.id.backL)
	View backL;
	@Bind(R.id.edit_btn)
	ImageView editBtn;
	@Bind(R.id.tv_ward_date)
	TextView wardDateTextView;
	@Bind(R.id.tv_content)
	TextView contentTextView;
	@Bind(R.id.tv_doctor_name)
	TextView doctorNameTextView;

	String id;
	String dmWardLogEntity;
	String userId;
	String token;

	private HkDialogLoading dialogLoading; // 加载动画

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dm_ward_log_view);
		ButterKnife.bind(this); // ButterKnife
		// 初始化数据
		this.userId = super.getLoginUser().getUserId();
		this.token = super.getLoginUser().getToken();
		// 创建加载提示框
		this.dialogLoading = new HkDialogLoading(this);
		// A missing extra or JSON without "id" leaves id null, because the parse error is ignored.
		dmWardLogEntity = super.getIntent().getStringExtra("dmWardLogEntity");
		if(dmWardLogEntity != null ){
			try {
				JSONObject jsonObj = new JSONObject(dmWardLogEntity);
				 id = jsonObj.getString("id");
			} catch (JSONException e) {
			}
		}
		// Without an id, no request is sent and the dialog is never shown, so the text views keep
		// their layout text.
		if(id != null){
			dialogLoading.show();
			loadData();
		}
		// Listeners and visibility are set before any response can arrive, whether or not a load
		// started.
		viewOnClick();
		viewShow();
	}

	/**
	 * 页面显示
	 */
	public void viewShow() {
		//用户登录 隐藏按钮
		if("1".equals(super.getLoginUser().getUserType())){
			// INVISIBLE keeps the button's space in the layout.
			editBtn.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 页面方法.
	 */
	private void viewOnClick() {
		backL.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				DmWardLogViewActivity.this.finish();
			}
		});
		editBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					Intent it = new Intent(context, DmWardLogFormActivity.class);
					it.putExtra("dmWardLogEntity", dmWardLogEntity);
					// If dmWardLogEntity is null or has no emRecordId, the exception is swallowed
					// and no screen opens.
					it.putExtra("emRecordId", new JSONObject(dmWardLogEntity).getString("emRecordId"));
					// This builds a one-field entity from the id just stored, e.g. {"id":"42"} for
					// emRecordId "42". The form then gets the same pair of extras that the list
					// screen's add button sends.
					it.putExtra("emRecordEntity", new JSONObject().put("id", it.getStringExtra("emRecordId")).toString());
					startActivity(it);
				} catch (Exception e) {
				}
			}
		});

	}

	/**
	 * 加载查房记录详情.
	 */
	private void loadData() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "/app/dm/dmWardLog/getDmWardLogById");
		paramMap.put("userId", userId);
		paramMap.put("token", token);
		paramMap.put("id", id);
		DmWardLogLoadTask dmWardLogTask = new DmWardLogLoadTask();
		// The map travels through execute, and doInBackground reads it as params[0].
		dmWardLogTask.execute(paramMap);

	}

	/**
	 * 查房记录 加载任务.
	 *
	 */
	class DmWardLogLoadTask extends
			AsyncTask<Map<String, String>, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			Map<String, String> paramMap = params[0];
			// 返回JSON数据
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			try {
				if (jsonObject != null) {
					// Success needs "code" to be the string "1", so a numeric 1 fails the check. A
					// missing "code" makes get throw, and the catch shows the load-failed toast.
					if (jsonObject.get("code") != null
							&& "1".equals(jsonObject.get("code"))) {
						// Every branch of onPostExecute hides the dialog, including the exception
						// path.
						dialogLoading.hide();
						// A missing or non-object "entity" throws here, and the catch handles it.
						// Each later field is set only when its key exists, so an absent key
						// leaves that view unchanged.
						JSONObject entity = jsonObject.getJSONObject("entity");
						if (entity.has("wardDate")) {
							String wardDate = entity.getString("wardDate");
							wardDateTextView.setText(wardDate);
						}
						if (entity.has("content")) {
							String content = entity.getString("content");
							contentTextView.setText(content);
						}
						if (entity.has("doctorName")) {
							String doctorName = entity.getString("doctorName");
							doctorNameTextView.setText(doctorName);
						}
					} else {
						dialogLoading.hide();
						Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					// A null result reaches this branch and shows the network-error toast.
					dialogLoading.hide();
					Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				dialogLoading.hide();
				Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * 查房记录 处理任务.
	 *
	 */
	class DmWardLogDealTask extends
			AsyncTask<Map<String, String>, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			Map<String, String> paramMap = params[0];
			// 返回JSON数据
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			try {
				if (jsonObject != null) {
					if (jsonObject.get("code") != null
							&& "1".equals(jsonObject.get("code"))) {
						dialogLoading.hide();
						Toast.makeText(context, "处理成功!", Toast.LENGTH_SHORT)
								.show();
						Intent intent = new Intent(context, DmWardLogListActivity.class);
						startActivity(intent);
						DmWardLogViewActivity.this.finish();
					} else {
						Toast.makeText(context, "处理失败!", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					dialogLoading.hide();
					Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				Toast.makeText(context, "处理失败!", Toast.LENGTH_SHORT).show();
			}
		}

	}


}
