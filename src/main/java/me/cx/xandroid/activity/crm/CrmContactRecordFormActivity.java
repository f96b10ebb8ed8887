/*
 * Screen for creating or editing a CRM contact record made of a customer, a contact type, free
 * text content and a contact date. onCreate reads the login user's credentials and the intent
 * extras, and it fetches an existing record in the background when an "id" extra is present. The
 * customer comes from a selection activity started with request code 300; its JSON reply sets
 * customerId and customerName. Submitting checks the content, posts the form with the spinner
 * position turned into a 1-based type, and on success opens the customer index for customerId and
 * closes this screen.
 */
package me.cx.xandroid.activity.crm;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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

/**
 * crm 沟通记录表单
 */
public class CrmContactRecordFormActivity extends KBaseActivity {

	/**
	 * Record id from the intent. When it is null the save sends an empty id, which marks a new
	 * record.
	 */
	String id;
	/**
	 * customerId and customerName can come from intent extras, from the selection result or from a
	 * loaded record, whichever arrives last.
	 */
	String userId, token, accountId, customerId, customerName;


	@Bind(R.id.backL)
	View backL;
	@Bind(R.id.txt_title)
	TextView titleTextView;
	@Bind(R.id.submit_btn)
	LinearLayout submitBtn;
	@Bind(R.id.customerNameTextView)
	TextView customerNameTextView;
	@Bind(R.id.searchCustomerBtn)
	ImageView searchCustomerBtn;
	@Bind(R.id.contactTypeSpinner)
	Spinner contactTypeSpinner;
	@Bind(R.id.contentEditText)
	EditText contentEditText;
	@Bind(R.id.contactDateEditText)
	EditText contactDateEditText;
	@Bind(R.id.contactDateLayout)
	LinearLayout contactDateLayout;

	/**
	 * Shown while a save runs and hidden by both background tasks.
	 */
	private HkDialogLoading dialogLoading;

	private AsyncImageLoader asyImg = new AsyncImageLoader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crm_contact_record_form);
		// Must follow setContentView, because the bound views are used in the rest of onCreate.
		ButterKnife.bind(this);

		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		accountId = getLoginUser().getAccountId();

		dialogLoading = new HkDialogLoading(this);
		Intent intentSuper = super.getIntent();
		id = intentSuper.getStringExtra("id");
		// The load is asynchronous. The customer extras and default date below are applied first,
		// and the loaded record overwrites them when it arrives.
		if (StringUtils.isNotBlank(id)) {
			loadFormData();
		}else{
			titleTextView.setText("新增沟通记录");
		}

		if(intentSuper.hasExtra("customerId")){
			customerId = intentSuper.getStringExtra("customerId");
		}
		if(intentSuper.hasExtra("customerName")){
			customerName = intentSuper.getStringExtra("customerName");
			customerNameTextView.setText(customerName);
		}

		// The field is still empty here even when editing, because the load has not returned yet.
		// Today's date is set now and then replaced if the record has a contact date.
		if(StringUtils.isBlank(contactDateEditText.getText().toString())) {
			contactDateEditText.setText(Dateutils.getDate());
		}

		viewOnClick();
	}
	/**
	 * 活动后触发
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("回调");
		super.onActivityResult(requestCode, resultCode, data);
		// 300 matches the code both customer-selection listeners pass. resultCode is not checked,
		// so only the presence of the "customerEntity" extra decides whether the customer changes.
		if (requestCode == 300) {
			try {
				if (data != null && data.hasExtra("customerEntity")) {
					String customerEntity = data.getStringExtra("customerEntity");
					// On malformed JSON the exception is ignored and the rest of the fields are
					// left as they were.
					JSONObject customerJson = new JSONObject(customerEntity);
					customerId = customerJson.getString("id");
					customerName = customerJson.getString("name");
					customerNameTextView.setText(customerName);
				}
			} catch (JSONException e) {
			}
		}
	}

	private void viewOnClick() {
		backL.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		customerNameTextView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The name text and the search button open the same selection screen with the same
				// request code.
				Intent intent = new Intent(context, CrmCustomerSelectActivity.class);
				startActivityForResult(intent,300);
			}
		});
		searchCustomerBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CrmCustomerSelectActivity.class);
				startActivityForResult(intent,300);
			}
		});
		contactDateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar calendar = Calendar.getInstance();
				// Opens the picker with the current time and hands it contactDateEditText as the
				// field to fill.
				DatePickerUtils.showDatePickerDialog(CrmContactRecordFormActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, contactDateEditText, calendar);
			}
		});
		contactDateEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar calendar = Calendar.getInstance();
				DatePickerUtils.showDatePickerDialog(CrmContactRecordFormActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, contactDateEditText, calendar);
			}
		});
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = contentEditText.getText().toString();
				// Content that is empty or only whitespace is rejected before anything is sent.
				if(content==null || "".equals(content.trim())){
					Toast.makeText(context, "请输入沟通内容!", Toast.LENGTH_SHORT).show();
					return;
				}
				// Spinner positions start at 0 and types at 1: the third item, position 2, is sent
				// as "3". The load task applies the reverse mapping.
				int contactType = contactTypeSpinner.getSelectedItemPosition()+1;
				String contactDate = contactDateEditText.getText().toString();

				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("method",	"/app/crm/crmContactRecord/save");
				paramMap.put("userId", userId);
				paramMap.put("token", token);
				paramMap.put("accountId", accountId);
				paramMap.put("id", id);
				// Only a null id becomes "". A non-null id is sent as it is.
				if(id==null){
					paramMap.put("id", "");
				}
				paramMap.put("customerId", customerId);
				paramMap.put("content", content);
				paramMap.put("contactDate", contactDate);
				paramMap.put("contactType", ""+contactType);

				CrmRecordSaveTask crmRecordSaveTask = new CrmRecordSaveTask();
				crmRecordSaveTask.execute(paramMap);
				// Disabled until the save task returns, so repeated taps do not start duplicate
				// saves.
				submitBtn.setEnabled(false);
				dialogLoading.show();
			}
		});
	}

	private void loadFormData() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method",	"/app/crm/crmContactRecord/getById");
		paramMap.put("userId",userId);
		paramMap.put("token", token);
		paramMap.put("id",   	id);

		CrmContactRecordFormLoadTask crmContactRecordFormLoadTask = new CrmContactRecordFormLoadTask();
		crmContactRecordFormLoadTask.execute(paramMap);
	}

	/**
	 * Fetches the record by id and copies customer, contact type, content and contact date into the form.
	 */
	class CrmContactRecordFormLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Map<String, String>... maps) {
			// Only the first map passed to execute is used.
			Map<String, String> paramMap = maps[0];
			JSONObject jsonObject =  HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			try {
				if(jsonObject != null) {
					// get throws JSONException when "code" is absent, which lands in the catch.
					// Success requires the value to equal the string "1".
					if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
						dialogLoading.hide();
						JSONObject entity = jsonObject.getJSONObject("entity");
						if(entity.has("customer") && StringUtils.isNotBlank(entity.getString("customer"))){
							JSONObject customer = entity.getJSONObject("customer");
							if(customer.has("id")){
								customerId = customer.getString("id");
							}
							if(customer.has("name")){
								customerNameTextView.setText(customer.getString("name"));
							}
						}

						if(entity.has("contactType")){
							String contactType = entity.getString("contactType");
							// The reverse of the submit mapping: type "3" selects position 2.
							contactTypeSpinner.setSelection(Integer.parseInt(contactType)-1, true);
						}
						if(entity.has("content")){
							String content = entity.getString("content");
							if(StringUtils.isNotBlank(content)){
								contentEditText.setText(content);
							}
						}
						// isNull keeps a JSON null from being shown as text.
						if(entity.has("contactDate") && !entity.isNull("contactDate")
								&& StringUtils.isNotBlank(entity.getString("contactDate"))){
							contactDateEditText.setText(entity.getString("contactDate"));
						}

					} else{
						Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
					}
				}else{
					dialogLoading.hide();
					Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(context, "加载解析异常!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Posts the form and, when the reply reports success, moves to the customer's index screen.
	 */
	class CrmRecordSaveTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Map<String, String>... maps) {
			Map<String, String> paramMap = maps[0];
			JSONObject jsonObject =  HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			// Done before parsing, so every outcome restores the button and removes the dialog.
			dialogLoading.hide();
			submitBtn.setEnabled(true);
			try {
				if(jsonObject != null) {
					if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
						Toast.makeText(context, "保存成功!", Toast.LENGTH_SHORT).show();


						// Opens the index for the saved record's customer. finish removes the
						// form, so going back does not return to it.
						Intent intent = new Intent(context, CrmCustomerIndexActivity.class);
						intent.putExtra("id", customerId);
						startActivity(intent);
						finish();
					} else{
						Toast.makeText(context, "保存失败!", Toast.LENGTH_SHORT).show();
					}
				}else{
					dialogLoading.hide();
					Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// A missing "code" also ends up here and is reported as a failed save.
				Toast.makeText(context, "保存失败!", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
