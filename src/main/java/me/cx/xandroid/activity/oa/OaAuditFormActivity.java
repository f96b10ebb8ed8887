/*
 * Lets a user write an audit's title and content, choose one audit user and one read user through
 * OaContactSelectActivity, and send it to the save endpoint. onCreate caches the login user's id,
 * token and account id. With a non-blank id it starts OaAuditFormLoadTask, which fetches the
 * record by id and fills the title and content. The two pickers share onActivityResult and are
 * told apart by request codes 100 and 200. Submit validates the title, then the content, and posts
 * through OaAuditSaveTask with the button disabled; a "1" code opens OaAuditIndexActivity with the
 * id from the response.
 */
package me.cx.xandroid.activity.oa;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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

/**
 * Form for creating an audit with title, content, audit user and read user. With an "id" extra it
 * loads the stored title and content instead of showing "新增审批", and saves over that audit.
 */
public class OaAuditFormActivity extends KBaseActivity {
	@Bind(R.id.backL)
	View backL;// 返回

	@Bind(R.id.txt_title)
	TextView titleTextView;

	@Bind(R.id.submit_btn)
	LinearLayout submitBtn;

	@Bind(R.id.titleEditText)
	EditText titleEditText;

	@Bind(R.id.contentEditText)
	EditText contentEditText;

	@Bind(R.id.auditUserNameTextView)
	TextView auditUserNameTextView;

	@Bind(R.id.readUserNameTextView)
	TextView readUserNameTextView;

	/**
	 * Null when the screen is opened without an "id" extra; it is still put into the save map as
	 * is.
	 */
	String id;
	/**
	 * Filled by OaAuditFormLoadTask from the response's top level, not from its entity object, and
	 * only when that key exists.
	 */
	String createBy;
	String token;
	String userId;
	String accountId;

	private HkDialogLoading dialogLoading;

	/**
	 * Both stay null until a picker returns, so a save made without a choice puts null values into
	 * the request map.
	 */
	String auditUserIds, readUserIds;

	private AsyncImageLoader asyImg = new AsyncImageLoader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_audit_form);
		ButterKnife.bind(this);

		userId = this.getLoginUser().getUserId();
		token = this.getLoginUser().getToken();
		accountId = this.getLoginUser().getAccountId();

		dialogLoading = new HkDialogLoading(this);

		id = super.getIntent().getStringExtra("id");
		// isNotBlank treats null, empty and whitespace-only ids as a new audit.
		if (StringUtils.isNotBlank(id)) {
			// The edit title text is not set on this path; the loaded title and content fill the form.
			this.loadFormData();
		} else {
			this.titleTextView.setText("新增审批");
		}

		this.viewOnClick();
	}

	/**
	 * Request code 100 fills the audit user and 200 fills the read user, both from the
	 * "userEntity" JSON's "id" and "name". Other codes are ignored, and a parse error is
	 * swallowed, which keeps the earlier choice.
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
					if (requestCode == 200) {
						readUserIds = uId;
						readUserNameTextView.setText(uName);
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
				OaAuditFormActivity.this.finish();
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

		// 阅读人员选择
		this.readUserNameTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The code is sent both as a string extra and as the request code that
				// onActivityResult matches against 200.
				Intent intent = new Intent(context, OaContactSelectActivity.class);
				intent.putExtra("requestCode", "200");
				startActivityForResult(intent, 200);
			}
		});

		// 提交按钮
		this.submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title is checked before the content, and either one being blank stops the
				// submit with its own toast; a title of only spaces counts as blank.
				String title = titleEditText.getText().toString();
				if (StringUtils.isBlank(title)) {
					Toast.makeText(OaAuditFormActivity.this.context, "请输入审批标题!", Toast.LENGTH_SHORT).show();
					return;
				} else {
					String content = contentEditText.getText().toString();
					if (StringUtils.isBlank(content)) {
						Toast.makeText(OaAuditFormActivity.this.context, "请输入审批内容!", Toast.LENGTH_SHORT).show();
					} else {
						Map<String, String> paramMap = new HashMap<String, String>();
						paramMap.put("method", "/app/oa/oaAudit/save");
						paramMap.put("userId", userId);
						paramMap.put("token", token);
						paramMap.put("accountId", accountId);
						paramMap.put("id", id);
						paramMap.put("type", "0");
						paramMap.put("title", title);
						paramMap.put("content", content);
						paramMap.put("auditUserIds", auditUserIds);
						paramMap.put("readUserIds", readUserIds);

						OaAuditSaveTask oaAuditSaveTask = new OaAuditSaveTask();
						oaAuditSaveTask.execute(paramMap);
						// Stays disabled until OaAuditSaveTask.onPostExecute runs, so a second tap
						// cannot send a duplicate save.
						submitBtn.setEnabled(false);
						dialogLoading.show();
					}
				}
			}
		});
	}

	/**
	 * 加载表单数据
	 */
	private void loadFormData() {
		// Runs the fetch asynchronously, so onCreate returns and the listeners are wired before
		// the title and content arrive.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "/app/oa/oaAudit/getById");
		paramMap.put("userId", userId);
		paramMap.put("token", token);
		paramMap.put("id", id);
		OaAuditFormLoadTask oaAuditFormLoadTask = new OaAuditFormLoadTask();
		oaAuditFormLoadTask.execute(paramMap);
	}

	/**
	 * 加载表单数据处理
	 */
	class OaAuditFormLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			try {
				if (jsonObject != null) {
					// A missing "code" key makes get throw, which shows 加载解析异常 from the catch;
					// only the string "1" counts as success.
					if (jsonObject.get("code") == null || !"1".equals(jsonObject.get("code"))) {
						Toast.makeText(OaAuditFormActivity.this.context, "加载失败!", Toast.LENGTH_SHORT).show();
						return;
					}
					OaAuditFormActivity.this.dialogLoading.hide();
					// getJSONObject throws when "entity" is missing, which also ends in the parse
					// error toast.
					JSONObject entity = jsonObject.getJSONObject("entity");
					if (jsonObject.has("createBy")) {
						createBy = jsonObject.getString("createBy");
					}
					if (entity.has("title")) {
						titleEditText.setText(entity.getString("title"));
					}
					if (entity.has("content")) {
						String content = entity.getString("content");
						if (StringUtils.isNotBlank(content)) {
							// Stored content is parsed as HTML for display. Saving later sends the
							// field's toString(), which is plain text without that markup.
							contentEditText.setText(Html.fromHtml(content));
						}
					}
				} else {
					dialogLoading.hide();
					Toast.makeText(OaAuditFormActivity.this.context, "网络异常!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(OaAuditFormActivity.this.context, "加载解析异常!", Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Runs off the UI thread; a null result from postHandle shows the network error toast.
		 */
		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			Map<String, String> paramMap = params[0];
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}
	}

	class OaAuditSaveTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			// The dialog and button are restored before the response is examined, so every outcome
			// leaves the form usable again.
			dialogLoading.hide();
			submitBtn.setEnabled(true);
			try {
				if (jsonObject != null) {
					if (jsonObject.get("code") == null || !"1".equals(jsonObject.get("code"))) {
						Toast.makeText(OaAuditFormActivity.this.context, "保存失败!", Toast.LENGTH_SHORT).show();
						return;
					}
					Toast.makeText(OaAuditFormActivity.this.context, "保存成功!", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(context, OaAuditIndexActivity.class);
					// Uses the id from the response rather than the local field, which is null for
					// a new audit. A missing "id" key throws and shows 保存失败 after the success
					// toast.
					intent.putExtra("id", jsonObject.getString("id"));
					startActivity(intent);
					OaAuditFormActivity.this.finish();
				} else {
					dialogLoading.hide();
					Toast.makeText(OaAuditFormActivity.this.context, "网络异常!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(OaAuditFormActivity.this.context, "保存失败!", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			Map<String, String> paramMap = params[0];
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}
	}
}
