/*
 * Shows one CRM customer record read-only. onCreate binds the views, reads the login user's id and
 * token and the record id from the launching intent, and, when an id is present, shows a loading
 * dialog and starts CrmCustomerViewLoadTask. That task posts the parameters in doInBackground and
 * fills the text views in onPostExecute on the UI thread, hiding the dialog in each branch it
 * handles. The edit button passes the same id to CrmCustomerFormActivity.
 */
package me.cx.xandroid.activity.crm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class CrmCustomerViewActivity extends KBaseActivity {

	@Bind(R.id.backL)
	View backL;
	@Bind(R.id.editBtn)
	View editBtn;

	@Bind(R.id.tv_name)
	TextView nameTextView;
	@Bind(R.id.tv_level)
	TextView tv_level;
	@Bind(R.id.tv_status)
	TextView tv_status;
	@Bind(R.id.tv_industry_type)
	TextView tv_industry_type;
	@Bind(R.id.tv_sour_type)
	TextView tv_sour_type;
	@Bind(R.id.tv_nature_type)
	TextView tv_nature_type;
	@Bind(R.id.tv_scale_type)
	TextView tv_scale_type;
	@Bind(R.id.tv_address)
	TextView tv_address;
	@Bind(R.id.tv_phone)
	TextView tv_phone;
	@Bind(R.id.nextcontactDateTextView)
	TextView nextcontactDateTextView;
	@Bind(R.id.nextcontactNoteTextView)
	TextView nextcontactNoteTextView;
	@Bind(R.id.tv_ownby)
	TextView tv_ownby;
	@Bind(R.id.tv_createby)
	TextView tv_createby;
	@Bind(R.id.tv_remarks)
	TextView tv_remarks;
	private HkDialogLoading dialogLoading;
	/**
	 * Set once in onCreate; id stays null when the intent has no "id" extra, and then nothing is
	 * loaded and the layout keeps its default texts.
	 */
	String userId, token, id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.crm_customer_view);
		// Binding must follow setContentView so the ids can be found, and must come before
		// viewOnClick, which dereferences backL and editBtn.
		ButterKnife.bind(this);

		userId = super.getLoginUser().getUserId();
		token = super.getLoginUser().getToken();
		dialogLoading = new HkDialogLoading(CrmCustomerViewActivity.this);

		id = super.getIntent().getStringExtra("id");

		if (id != null) {
			dialogLoading.show();
			loadData();
		}

		viewOnClick();
	}

	private void viewOnClick() {
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The form gets the same id; this screen loads only in onCreate, so edits made
				// there appear here only after the activity is created again.
				Intent intent = new Intent(context, CrmCustomerFormActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
			}
		});
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		Map<String, String> paramMap = new HashMap<String, String>();

		// 设置参数
		paramMap.put("method", "/app/crm/crmCustomer/getById");
		// The credentials read in onCreate go in the same map as the record id.
		paramMap.put("userId", userId);
		paramMap.put("token", token);
		paramMap.put("id", id);
		CrmCustomerViewLoadTask crmCustomerViewLoadTask = new CrmCustomerViewLoadTask();
		// execute returns at once, and the views stay at their layout defaults until onPostExecute
		// runs.
		crmCustomerViewLoadTask.execute(paramMap);
	}

	class CrmCustomerViewLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);

			try {
				if (jsonObject != null) {
					// get throws JSONException when "code" is absent, which ends in the
					// parse-error toast; success needs the String "1", so a numeric 1 takes the
					// failure branch.
					if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
						dialogLoading.hide();
						JSONObject entity = jsonObject.getJSONObject("entity");

						if (entity.has("name"))
							nameTextView.setText(entity.getString("name"));
						if (entity.has("customerLevel"))
							tv_level.setText(entity.getString("customerLevel"));
						if (entity.has("customerStatus"))
							tv_status.setText(entity.getString("customerStatus"));
						// From here on, blank strings are skipped so the layout text stays,
						// whereas name, level and status above take any string present.
						if (entity.has("industryType")) {
							String industryType = entity.getString("industryType");
							if (StringUtils.isNotBlank(industryType))
								tv_industry_type.setText(industryType);
						}
						if (entity.has("sourType")) {
							String sourType = entity.getString("sourType");
							if (StringUtils.isNotBlank(sourType))
								tv_sour_type.setText(sourType);
						}
						if (entity.has("natureType")) {
							String natureType = entity.getString("natureType");
							if (StringUtils.isNotBlank(natureType))
								tv_nature_type.setText(natureType);
						}
						if (entity.has("scaleType")) {
							String scaleType = entity.getString("scaleType");
							if (StringUtils.isNotBlank(scaleType))
								tv_scale_type.setText(scaleType);
						}
						if (entity.has("address")) {
							String address = entity.getString("address");
							if (StringUtils.isNotBlank(address))
								tv_address.setText(address);
						}
						if (entity.has("phone")) {
							String phone = entity.getString("phone");
							if (StringUtils.isNotBlank(phone))
								tv_phone.setText(phone);
						}
						if (entity.has("nextcontactDate")) {
							String nextcontactDate = entity.getString("nextcontactDate");
							if (StringUtils.isNotBlank(nextcontactDate))
								nextcontactDateTextView.setText(nextcontactDate.substring(0, 10));
						}
						if (entity.has("nextcontactNote")) {
							String nextcontactNote = entity.getString("nextcontactNote");
							if (StringUtils.isNotBlank(nextcontactNote))
								nextcontactNoteTextView.setText(nextcontactNote);
						}
						// ownBy is checked as a non-blank string, then read as an object; a value
						// that is not a JSON object makes getJSONObject throw, leaving the fields
						// set above on screen.
						if (entity.has("ownBy") && StringUtils.isNotBlank(entity.getString("ownBy"))) {
							JSONObject ownBy = entity.getJSONObject("ownBy");
							if (ownBy.has("name")) {
								tv_ownby.setText(ownBy.getString("name"));
							}
						}
						// createBy has no blank check, so a non-object value likewise throws into
						// the parse-error branch.
						if (entity.has("createBy")) {
							JSONObject createBy = entity.getJSONObject("createBy");
							if (createBy.has("name")) {
								tv_createby.setText(createBy.getString("name"));
							}
						}
						if (entity.has("remarks")) {
							String remarks = entity.getString("remarks");
							if (StringUtils.isNotBlank(remarks))
								tv_remarks.setText(remarks);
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

		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			// Only the first map is read; loadData passes exactly one.
			Map<String, String> paramMap = params[0];
			// 返回JSON
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			// A null result is reported as a network error by onPostExecute.
			return jsonObject;
		}
	}
}
