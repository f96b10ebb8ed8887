/*
 * Edit form for the logged-in user's profile. onCreate binds the views and copies the user id,
 * token and account id from the login user, then, if the user id is not blank, posts a getUserInfo
 * request through UserInfoFormLoadTask, whose onPostExecute fills the fields. The submit button
 * checks that a name is entered, posts updateUserInfo through UserInfoSaveTask, disables itself
 * and shows the loading dialog until the response arrives. On a success code the save task opens
 * UserInfoViewActivity and closes this form. Both tasks make the HTTP call in doInBackground and
 * touch views only in onPostExecute on the UI thread.
 */
package me.cx.xandroid.activity.set;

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

/**
 * 编辑个人资料界面
 */
public class UserInfoFormActivity extends KBaseActivity {
	@Bind(R.id.backL) View backL;
	@Bind(R.id.txt_title) TextView titleTextView;
	@Bind(R.id.submit_btn) LinearLayout submitBtn;

	@Bind(R.id.nameEditText)EditText nameEditText;
	@Bind(R.id.sexSpinner)Spinner sexSpinner;
	@Bind(R.id.emailEditText)EditText emailEditText;
	@Bind(R.id.phoneEditText)EditText phoneEditText;
	@Bind(R.id.jobEditText)EditText jobEditText;
	@Bind(R.id.remarksEditText)EditText remarksEditText;

	/**
	 * userId and token are set in onCreate and sent with both the load and the save request.
	 */
	String userId;
	String token;
	String id;
	String customerId;
	String customerName;
	String accountId;
	private AsyncImageLoader asyImg = new AsyncImageLoader();
	/**
	 * Created in onCreate; shown when a save starts and hidden again in the save task's
	 * onPostExecute.
	 */
	private HkDialogLoading dialogLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_user_info_form);
		// Must follow setContentView so the bound views exist in the layout.
		ButterKnife.bind(this);
		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		accountId = getLoginUser().getAccountId();
		dialogLoading = new HkDialogLoading(this);
		// With no user id nothing is loaded and the form starts empty.
		if (StringUtils.isNotBlank(userId)) {
			loadFormData();
		}
		viewOnClick();
	}
	private void viewOnClick() {
		backL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		submitBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name = nameEditText.getText().toString();
				// A blank name only shows a toast; no request is sent and the button stays
				// enabled.
				if(StringUtils.isBlank(name)) {
					Toast.makeText(context, "请输入姓名!", Toast.LENGTH_SHORT).show();
				}else {
					// Spinner positions start at 0 while the sex code sent starts at 1, so
					// position 0 is sent as "1" and position 1 as "2"; the load task subtracts 1
					// to reverse this.
					int sex = sexSpinner.getSelectedItemPosition() + 1;
					String email = emailEditText.getText().toString();
					String phone = phoneEditText.getText().toString();
					String job = jobEditText.getText().toString();
					String remarks= remarksEditText.getText().toString();
					Map<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("method", "/app/sys/sysUser/updateUserInfo");
					paramMap.put("userId", userId);
					paramMap.put("token", token);
					paramMap.put("accountId", accountId);
					paramMap.put("name", name);
					paramMap.put("sex", sex + "");
					paramMap.put("email", email);
					paramMap.put("phone", phone);
					paramMap.put("job",job);
					paramMap.put("remarks", remarks);
					UserInfoSaveTask userInfoSaveTask = new UserInfoSaveTask();
					userInfoSaveTask.execute(paramMap);
					// The button stays disabled while the save is in flight, which prevents a
					// second save; the save task's onPostExecute enables it again.
					submitBtn.setEnabled(false);
					dialogLoading.show();
				}
			}
		});
	}


	private void loadFormData() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "/app/sys/sysUser/getUserInfo");
		paramMap.put("userId", userId);
		paramMap.put("token", token);
		// id is the same as userId, so the request asks for the logged-in user's own record.
		paramMap.put("id", userId);
		UserInfoFormLoadTask userInfoFormLoadTask = new UserInfoFormLoadTask();
		userInfoFormLoadTask.execute(paramMap);
	}

	class UserInfoFormLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			try {
				if (jsonObject != null) {
					// Only a code stored as the string "1" counts as success; a missing "code" key
					// makes get throw JSONException, which lands in the parse-error toast.
					if (jsonObject.get("code") != null&& "1".equals(jsonObject.get("code"))) {
						dialogLoading.hide();
						JSONObject entity = jsonObject.getJSONObject("entity");
						if (entity.has("name")) {
							nameEditText.setText(entity.getString("name"));
						}
						if (entity.has("sex")){
							String sex = entity.getString("sex");
							if(StringUtils.isNotBlank(sex)){
								// Converts the 1-based sex code to a spinner index, e.g. "2"
								// selects position 1.
								sexSpinner.setSelection((Integer.parseInt(sex) - 1), true);
							}
						}
						if (entity.has("email")) {
							String email = entity.getString("email");
							// Blank values are skipped, so those fields keep what the layout
							// shows.
							if (StringUtils.isNotBlank(email)){
								emailEditText.setText(email);
							}

						}
						if (entity.has("phone")) {
							String phone = entity.getString("phone");
							if (StringUtils.isNotBlank(phone)){
								phoneEditText.setText(phone);
							}

						}
						if (entity.has("job")) {
							String job = entity.getString("job");
							if (StringUtils.isNotBlank(job)) {
								jobEditText.setText(job);
							}
						}
						if (entity.has("remarks")) {
							String remarks = entity.getString("remarks");
							if (StringUtils.isNotBlank(remarks)) {
								remarksEditText.setText(remarks);
							}

						}
					} else {
						Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
					}
				} else {
					dialogLoading.hide();
					Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(context, "加载解析异常!", Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			// Only the first parameter map is used; a null result from postHandle is reported as a
			// network error in onPostExecute.
			Map<String, String> paramMap = params[0];
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}
	}
	class UserInfoSaveTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			// Hiding the dialog and re-enabling the button come before any parsing, so the UI is
			// restored on success, failure and JSONException alike.
			dialogLoading.hide();
			submitBtn.setEnabled(true);
			try {
				if (jsonObject != null) {
					if (jsonObject.get("code") != null&& "1".equals(jsonObject.get("code"))) {
						Toast.makeText(context, "保存成功!", Toast.LENGTH_SHORT).show();
						// After a successful save the view screen is opened and the form finishes,
						// so pressing back does not return to the form.
						Intent intent = new Intent(context, UserInfoViewActivity.class);
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(context, "保存失败!", Toast.LENGTH_SHORT).show();
					}
				} else {
					dialogLoading.hide();
					Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(context, "保存失败!", Toast.LENGTH_SHORT).show();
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
