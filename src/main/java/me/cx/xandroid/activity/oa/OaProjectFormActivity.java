/*
 * Lets the user create or edit a project. onCreate reads the logged-in user's id, token and
 * account id. With a non-blank "id" extra, it fetches that project and fills the form; otherwise
 * it titles the screen for a new project and makes the current user the owner. Tapping the owner
 * opens a contact picker whose answer comes back through onActivityResult, and the date fields
 * open a date picker. Submit validates the inputs and posts them through OaProjectSaveTask; on
 * success that task opens OaProjectIndexActivity with the returned id and closes this screen.
 * ownById is shared state: it is set at start, by the load or by the picker, and it is read on
 * save.
 */
package me.cx.xandroid.activity.oa;

import android.app.AlertDialog;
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

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.DatePickerUtils;
import me.cx.xandroid.util.Dateutils;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

//编辑、新增项目
public class OaProjectFormActivity extends KBaseActivity {
	@Bind(R.id.backL)
	View backL;                //返回按钮

	@Bind(R.id.txt_title)
	TextView titleTextView;        //标题

	@Bind(R.id.submit_btn)
	LinearLayout submitBtn;

	@Bind(R.id.noEditText)
	EditText noEditText;

	@Bind(R.id.nameEditText)
	EditText nameEditText;

	@Bind(R.id.contentEditText)
	EditText contentEditText;

	@Bind(R.id.startEditText)
	EditText startEditText;

	@Bind(R.id.endEditText)
	EditText endEditText;

	@Bind(R.id.startDateLayout)
	LinearLayout startDateLayout;

	@Bind(R.id.endDateLayout)
	LinearLayout endDateLayout;

	@Bind(R.id.ownByNameTextView)
	TextView ownByNameTextView;

	private AsyncImageLoader asyImg = new AsyncImageLoader();

	private HkDialogLoading dialogLoading;
	String userId;
	String token;
	String accountId;
	/**
	 * The owner's user id, sent as "ownById" on save. For an existing project it stays null unless
	 * the loaded entity carries an ownBy id or the picker supplies one.
	 */
	String ownById;
	/**
	 * Null or blank for a new project; the save request sends "" in place of null.
	 */
	String id;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_project_form);
		ButterKnife.bind(this);
		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		accountId = getLoginUser().getAccountId();
		dialogLoading = new HkDialogLoading(this);
		id = super.getIntent().getStringExtra("id");
		// No loading dialog is shown for this fetch; the fields fill in when the reply arrives.
		if (StringUtils.isNotBlank(id)) {
			loadFormData();
		} else {
			titleTextView.setText("新增项目");
			ownById = userId;
			ownByNameTextView.setText(getLoginUser().getUserName());
		}
		viewOnClick();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("回调");
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			try {
				// The picker must return "userEntity" as a JSON string with "id" and "name". If
				// either key is missing, getString throws and the empty catch drops the result,
				// leaving the owner unchanged.
				if (data.hasExtra("userEntity")) {
					String userEntity = data.getStringExtra("userEntity");
					JSONObject userJson = new JSONObject(userEntity);
					String uId = userJson.getString("id");
					String uName = userJson.getString("name");
					// Only request code 200, the one the owner picker uses, changes the owner;
					// other results are parsed and then ignored.
					if (requestCode == 200) {
						ownById = uId;
						ownByNameTextView.setText(uName);
					}
				}
			} catch (JSONException e) {
			}
		}
	}

	private void viewOnClick() {
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OaProjectFormActivity.this.finish();
			}
		});
		ownByNameTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OaContactSelectActivity.class);
				// The same code is passed as the string extra "200" alongside the numeric request
				// code given to startActivityForResult.
				intent.putExtra("requestCode", "200");
				startActivityForResult(intent, 200);
			}
		});
		startEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap builds a fresh Calendar for the current moment to seed the picker,
				// which writes the chosen date into startEditText. Tapping either the field or its
				// row below opens the same picker.
				Calendar calendar = Calendar.getInstance();
				DatePickerUtils.showDatePickerDialog(OaProjectFormActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, startEditText, calendar);
			}
		});
		startDateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar calendar = Calendar.getInstance();
				DatePickerUtils.showDatePickerDialog(OaProjectFormActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, startEditText, calendar);
			}
		});
		endEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar calendar = Calendar.getInstance();
				DatePickerUtils.showDatePickerDialog(OaProjectFormActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, endEditText, calendar);
			}
		});
		endDateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar calendar = Calendar.getInstance();
				DatePickerUtils.showDatePickerDialog(OaProjectFormActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, endEditText, calendar);
			}
		});
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = nameEditText.getText().toString();//名称
				String no = noEditText.getText().toString();//编号
				// The checks run in a fixed order: name, number, start date, end date, then date
				// order. Each failure shows one toast and sends nothing.
				if (name == null || "".equals(name.trim())) {
					Toast.makeText(context, "请输入项目名称!", Toast.LENGTH_SHORT).show();
					return;
				}
				if (no == null || "".equals(no.trim())) {
					Toast.makeText(context, "请输入项目编号!", Toast.LENGTH_SHORT).show();
					return;
				}
				String content = contentEditText.getText().toString();//内容
				String startDate = startEditText.getText().toString();
				if (StringUtils.isBlank(startDate)) {
					Toast.makeText(context, "请选择项目开始日期!", Toast.LENGTH_SHORT).show();
				} else {
					String endDate = endEditText.getText().toString();
					if (StringUtils.isBlank(endDate)) {
						Toast.makeText(context, "请选择项目截止日期!", Toast.LENGTH_SHORT).show();
					} else {
						// The blank checks here are already guaranteed by the enclosing branches.
						// A true result from Dateutils.compareDate for the (start, end) pair
						// blocks the save.
						if (StringUtils.isNotBlank(startDate) && StringUtils.isNotBlank(endDate) && Dateutils.compareDate(startDate, endDate)) {
							Toast.makeText(context, "开始日期不能大于结束日期!", Toast.LENGTH_SHORT).show();
						} else {
							Map<String, String> paramMap = new HashMap<String, String>();
							paramMap.put("method", "/app/oa/oaProject/save");
							paramMap.put("userId", userId);
							paramMap.put("token", token);
							paramMap.put("accountId", accountId);
							// Putting id and then replacing null with "" means a new project is
							// sent with an empty id, while an existing one sends its own id.
							paramMap.put("id", id);
							if (id == null) {
								paramMap.put("id", "");
							}
							paramMap.put("name", name);
							paramMap.put("no", no);
							paramMap.put("content", content);
							paramMap.put("startDate", startDate);
							paramMap.put("endDate", endDate);
							paramMap.put("ownById", ownById);
							OaProjectSaveTask oaProjectSaveTask = new OaProjectSaveTask();
							oaProjectSaveTask.execute(paramMap);
							// The button stays disabled and the dialog stays shown until
							// OaProjectSaveTask.onPostExecute re-enables and hides them, so
							// repeated taps cannot send a second save while one is pending.
							submitBtn.setEnabled(false);
							dialogLoading.show();
						}
					}
				}
			}
		});
	}

	private void loadFormData() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "/app/oa/oaProject/getById");
		paramMap.put("userId", userId);
		paramMap.put("token", token);
		paramMap.put("id", id);
		OaProjectFormLoadTask oaProjectFormLoadTask = new OaProjectFormLoadTask();
		oaProjectFormLoadTask.execute(paramMap);
	}

	class OaProjectFormLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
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
					// A reply whose code is not the string "1" only shows a toast; the fields keep
					// what they had.
					if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
						dialogLoading.hide();
						JSONObject entity = jsonObject.getJSONObject("entity");
						if (entity.has("no")) {
							noEditText.setText(entity.getString("no"));
						}
						if (entity.has("name")) {
							nameEditText.setText(entity.getString("name"));
						}
						if (entity.has("startDate")) {
							String startDate = entity.getString("startDate");
							if (StringUtils.isNotBlank(startDate)) {
								// Keeps the first ten characters, so a value shaped like
								// "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd". The value is
								// expected to be at least that long.
								startEditText.setText(entity.getString("startDate").substring(0, 10));
							}
						}
						if (entity.has("endDate")) {
							String endDate = entity.getString("endDate");
							if (StringUtils.isNotBlank(endDate)) {
								endEditText.setText(entity.getString("endDate").substring(0, 10));
							}
						}
						if (entity.has("content")) {
							String content = entity.getString("content");
							if (StringUtils.isNotBlank(content)) {
								contentEditText.setText(Html.fromHtml(content));
							}
						}
						// getString on a nested object returns its JSON text, so this only checks
						// that the key holds something non-blank. getJSONObject then throws
						// JSONException if ownBy is not an object, which reaches the catch.
						if (entity.has("ownBy") && StringUtils.isNotBlank(entity.getString("ownBy"))) {
							JSONObject ownBy = entity.getJSONObject("ownBy");
							if (ownBy.has("id")) {
								ownById = ownBy.getString("id");
							}
							if (ownBy.has("name")) {
								ownByNameTextView.setText(ownBy.getString("name"));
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
	}

	class OaProjectSaveTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			Map<String, String> paramMap = params[0];
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			// Hiding the dialog and re-enabling the button before any branch means both happen on
			// every outcome, including a null reply and a parse error.
			dialogLoading.hide();
			submitBtn.setEnabled(true);
			try {
				if (jsonObject != null) {
					if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
						Toast.makeText(context, "保存成功!", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(context, OaProjectIndexActivity.class);
						// A success reply must carry "id". Without it, getString throws, the catch
						// shows the failure toast, and the screen stays open.
						intent.putExtra("id", jsonObject.getString("id"));
						startActivity(intent);
						OaProjectFormActivity.this.finish();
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
	}

}
