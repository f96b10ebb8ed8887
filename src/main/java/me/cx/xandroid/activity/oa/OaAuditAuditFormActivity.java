/*
 * Screen where an approver records a decision on an existing audit: a status from a spinner, a
 * note, and optionally one user chosen through OaContactSelectActivity. onCreate caches the login
 * user's id, token and account id and wires the click handlers. The submit handler packs these
 * with the form values into a parameter map and hands it to OaAuditSaveTask, which posts it off
 * the UI thread and handles the reply on it. A response whose code is the string "1" opens
 * OaAuditIndexActivity for the same id and closes this screen.
 */
package me.cx.xandroid.activity.oa;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OaAuditAuditFormActivity extends KBaseActivity {

	@Bind(R.id.backL)
	View backL;// 返回

	@Bind(R.id.txt_title)
	TextView titleTextView;

	@Bind(R.id.submit_btn)
	LinearLayout submitBtn;

	@Bind(R.id.statusSpinner)
	Spinner statusSpinner;

	@Bind(R.id.contentEditText)
	EditText contentEditText;

	@Bind(R.id.auditUserNameTextView)
	TextView auditUserNameTextView;

	/**
	 * Taken from the launching intent's "id" extra and may be null if it is absent; it is sent
	 * unchanged with the decision and passed on to the index screen.
	 */
	String id;
	String createBy;
	String token;
	String userId;
	String accountId;

	private HkDialogLoading dialogLoading;

	/**
	 * Starts empty so the request carries an empty string when no user is picked; it is replaced
	 * only by a picker result for request code 100.
	 */
	String auditUserIds = "";

	private AsyncImageLoader asyImg = new AsyncImageLoader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_audit_audit_form);
		ButterKnife.bind(this);

		userId = this.getLoginUser().getUserId();
		token = this.getLoginUser().getToken();
		accountId = this.getLoginUser().getAccountId();

		dialogLoading = new HkDialogLoading(this);

		id = super.getIntent().getStringExtra("id");
		if (StringUtils.isNotBlank(id)) {
			this.titleTextView.setText("审批");
		} else {
			this.titleTextView.setText("审批");
		}

		this.viewOnClick();
	}

	/**
	 * Only a returned intent carrying "userEntity", a JSON string with "id" and "name", changes
	 * anything, and resultCode is not checked. A JSONException is swallowed, which keeps the
	 * previous choice.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("回调");
		super.onActivityResult(requestCode, resultCode, data);
		if (null != data) {
			try {
				if (data.hasExtra("userEntity")) {
					String userEntity = data.getStringExtra("userEntity");
					JSONObject userJson = new JSONObject(userEntity);
					String uId = userJson.getString("id");
					String uName = userJson.getString("name");
					if (requestCode == 100) {
						auditUserIds = uId;
						auditUserNameTextView.setText(uName);
					}
				}
			} catch (JSONException e) {
			}
		}
	}

	private void viewOnClick() {
		// 返回按钮
		this.backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OaAuditAuditFormActivity.this.finish();
			}
		});

		// 审核人员选择
		this.auditUserNameTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OaContactSelectActivity.class);
				intent.putExtra("requestCode", "100");
				startActivityForResult(intent, 100);
			}
		});

		// 提交按钮
		this.submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Spinner positions map to status codes offset by two: position 0 sends
				// auditStatus "2" and position 1 sends "3".
				int status = statusSpinner.getSelectedItemPosition() + 2;
				String content = contentEditText.getText().toString();

				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("method", "/app/oa/oaAudit/audit");
				paramMap.put("userId", userId);
				paramMap.put("token", token);
				paramMap.put("accountId", accountId);
				paramMap.put("id", id);
				paramMap.put("auditStatus", status + "");
				paramMap.put("auditNote", content);
				paramMap.put("auditUserIds", auditUserIds);
				OaAuditSaveTask oaAuditSaveTask = new OaAuditSaveTask();
				oaAuditSaveTask.execute(paramMap);
				// Stays disabled until OaAuditSaveTask.onPostExecute re-enables it, so further
				// taps cannot start a second request while one runs.
				submitBtn.setEnabled(false);
				dialogLoading.show();
			}
		});
	}

	class OaAuditSaveTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			dialogLoading.hide();
			submitBtn.setEnabled(true);
			try {
				if (jsonObject != null) {
					// org.json's get throws on a missing "code" key, which reaches the catch and
					// shows 保存失败. A numeric 1 is an Integer and fails equals against the string
					// "1".
					if (jsonObject.get("code") == null || !"1".equals(jsonObject.get("code"))) {
						Toast.makeText(OaAuditAuditFormActivity.this.context, "提交失败!", Toast.LENGTH_SHORT).show();
						return;
					}
					Toast.makeText(OaAuditAuditFormActivity.this.context, "提交成功!", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(context, OaAuditIndexActivity.class);
					intent.putExtra("id", id);
					startActivity(intent);
					OaAuditAuditFormActivity.this.finish();
				} else {
					dialogLoading.hide();
					Toast.makeText(OaAuditAuditFormActivity.this.context, "网络异常!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(OaAuditAuditFormActivity.this.context, "保存失败!", Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Runs off the UI thread and sends only the first map; a null result is reported as a
		 * network error in onPostExecute.
		 */
		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			Map<String, String> paramMap = params[0];
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}
	}
}
