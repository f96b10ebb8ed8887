/*
 * Edits one inpatient record, or starts a new one when no record id arrives. onCreate reads the
 * record id from the "dmInpatientEntity" JSON extra and, when one is present, shows the loading
 * dialog and runs DmInpatientLoadTask, whose reply fills the form fields. The save button packs
 * every field plus that id into a request run by DmInpatientSubmitTask. Both tasks post a
 * parameter map through HttpRequestUtil.postHandle off the main thread and handle the reply on it.
 * They share the userId, token and id set in onCreate and the one loading dialog, which every
 * reply branch hides. A successful save opens DmInpatientListActivity and closes this form.
 */
package me.cx.xandroid.activity.dm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
 * 新增或编辑住院信息
 */
public class DmInpatientFormActivity extends KBaseActivity {

	@Bind(R.id.backL)
	View backL;

	@Bind(R.id.submit_btn)
	Button submitBtn;

	/* 表单字段 */
	@Bind(R.id.et_record_id)
	EditText emRecordIdEditText;
	@Bind(R.id.et_office_id)
	EditText officeIdEditText;
	@Bind(R.id.et_doctor_id)
	EditText doctorIdEditText;
	@Bind(R.id.et_bed_area)
	EditText bedAreaEditText;
	@Bind(R.id.et_bed_no)
	EditText bedNoEditText;
	@Bind(R.id.et_start_date)
	EditText startDateEditText;
	@Bind(R.id.et_end_date)
	EditText endDateEditText;
	@Bind(R.id.et_inpatient_day)
	EditText inpatientDayEditText;
	@Bind(R.id.et_remarks)
	EditText remarksEditText;
	/* 表单字段end */

	String userId;
	String token;
	/**
	 * Stays null for a new record, and it is then still put into the save request as a null value.
	 */
	String id;//主键id
	private HkDialogLoading dialogLoading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dm_inpatient_form);
		ButterKnife.bind(this);
		// The login user must already be available from KBaseActivity here; userId and token go
		// with every request this form makes.
		userId = this.getLoginUser().getUserId();
		token = this.getLoginUser().getToken();
		dialogLoading = new HkDialogLoading(this);
		
		Intent intent = super.getIntent();
		String intentJsonString = intent.getStringExtra("dmInpatientEntity");
		JSONObject jsonObject = null;
		// A missing extra, malformed JSON or JSON without an "id" key all leave id null, because
		// getString throws on an absent key and the exception is swallowed; the form then opens
		// empty.
		if(intentJsonString!=null){
			try {
				jsonObject = new JSONObject(intentJsonString);
				id = jsonObject.getString("id");
			} catch (JSONException e) {
			}
		}
		// The dialog is shown before the load starts and is hidden by
		// DmInpatientLoadTask.onPostExecute in each of its branches.
		if(id!=null){
			dialogLoading.show();
			this.loadData();
		}
		
		viewOnClick();
	}


	private void viewOnClick(){
		backL.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				DmInpatientFormActivity.this.finish();
			}
		});

		// 点击保存按钮
		submitBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

				String emRecordId = emRecordIdEditText.getText().toString();
				String officeId = officeIdEditText.getText().toString();
				String doctorId = doctorIdEditText.getText().toString();
				String bedArea = bedAreaEditText.getText().toString();
				String bedNo = bedNoEditText.getText().toString();
				String startDate = startDateEditText.getText().toString();
				String endDate = endDateEditText.getText().toString();
				String inpatientDay = inpatientDayEditText.getText().toString();
				String remarks = remarksEditText.getText().toString();


				// Empty fields are sent as empty strings rather than left out.
				Map<String,String> paramMap = new HashMap<String, String>();
				paramMap.put("method", "/app/dm/dmInpatient/save");
				paramMap.put("userId", userId);
				paramMap.put("token", token);
				paramMap.put("id", id);
				paramMap.put("emRecordId", emRecordId);
				paramMap.put("officeId", officeId);
				paramMap.put("doctorId", doctorId);
				paramMap.put("bedArea", bedArea);
				paramMap.put("bedNo", bedNo);
				paramMap.put("startDate", startDate);
				paramMap.put("endDate", endDate);
				paramMap.put("inpatientDay", inpatientDay);
				paramMap.put("remarks", remarks);

				DmInpatientSubmitTask dmInpatientTask = new DmInpatientSubmitTask();
				dmInpatientTask.execute(paramMap);
				// The button is disabled right after execute. onPostExecute runs later on this
				// same main thread, so this always happens before any failure branch re-enables
				// it, and a second tap cannot start a second save in the meantime.
				submitBtn.setEnabled(false);

				dialogLoading.show();
			}
		});
	}

	/**
	 * 加载表单数据
	 * */
	private void loadData(){
		Map<String,String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "/app/dm/dmInpatient/getDmInpatientById");
		paramMap.put("userId", userId);
		paramMap.put("token", token);
		paramMap.put("id", id);

		DmInpatientLoadTask dmInpatientTask = new DmInpatientLoadTask();
		dmInpatientTask.execute(paramMap);
	}

	/**
	 * 表单数据获取 AsyncTask
	 * */
	class DmInpatientLoadTask extends AsyncTask<Map<String,String>, Void, JSONObject>{

		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			Map<String,String> paramMap = params[0];
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);

			try {
				if(result == null){
					dialogLoading.hide();
					Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
				}else {
					// Success needs code to equal the String "1". JSONObject.get throws on a
					// missing code key, which ends in the catch below with the same failure toast.
					if(result.get("code") == null || !"1".equals(result.get("code"))){
						dialogLoading.hide();
						Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
					} else{
						dialogLoading.hide();

						// getJSONObject throws when entity is missing or is not an object, which
						// also lands in the catch. Each field below is overwritten only if its key
						// is present, so an absent key leaves whatever the field already shows.
						JSONObject jsonObject = result.getJSONObject("entity");

						if (jsonObject.has("emRecordId")) {
							String emRecordId = jsonObject.getString("emRecordId");
							emRecordIdEditText.setText(emRecordId);
						}

						if (jsonObject.has("officeId")) {
							String officeId = jsonObject.getString("officeId");
							officeIdEditText.setText(officeId);
						}

						if (jsonObject.has("doctorId")) {
							String doctorId = jsonObject.getString("doctorId");
							doctorIdEditText.setText(doctorId);
						}

						if (jsonObject.has("bedArea")) {
							String bedArea = jsonObject.getString("bedArea");
							bedAreaEditText.setText(bedArea);
						}

						if (jsonObject.has("bedNo")) {
							String bedNo = jsonObject.getString("bedNo");
							bedNoEditText.setText(bedNo);
						}

						if (jsonObject.has("startDate")) {
							String startDate = jsonObject.getString("startDate");
							startDateEditText.setText(startDate);
						}

						if (jsonObject.has("endDate")) {
							String endDate = jsonObject.getString("endDate");
							endDateEditText.setText(endDate);
						}

						if (jsonObject.has("inpatientDay")) {
							String inpatientDay = jsonObject.getString("inpatientDay");
							inpatientDayEditText.setText(inpatientDay);
						}

						if (jsonObject.has("remarks")) {
							String remarks = jsonObject.getString("remarks");
							remarksEditText.setText(remarks);
						}

					}
				}
			} catch (JSONException e) {
				dialogLoading.hide();
				Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Posts the save request and decides whether to keep the form open for another try or to leave
	 * it.
	 */
	class DmInpatientSubmitTask extends AsyncTask<Map<String,String>, Void, JSONObject>{

		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			Map<String,String> paramMap = params[0];
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);

			try {
				if(result == null){
					dialogLoading.hide();
					// Every failure path re-enables the button so the user can retry; only the
					// success path leaves it disabled, because the activity then finishes.
					submitBtn.setEnabled(true);
					Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
				}else {
					if(result.get("code") == null || !"1".equals(result.get("code"))){
						dialogLoading.hide();
						submitBtn.setEnabled(true);
						Toast.makeText(context, "提交失败!", Toast.LENGTH_SHORT).show();
					} else{
						dialogLoading.hide();

						Toast.makeText(context, "提交成功!", Toast.LENGTH_SHORT).show();
						// After a successful save a new list screen is started and this form is
						// finished, so the form is not returned to with back.
						Intent intent = new Intent(context, DmInpatientListActivity.class);
						startActivity(intent);
						finish();
					}
				}
			} catch (JSONException e) {
				dialogLoading.hide();
				submitBtn.setEnabled(true);
				Toast.makeText(context, "提交失败!", Toast.LENGTH_SHORT).show();
			}
		}

	}

}
