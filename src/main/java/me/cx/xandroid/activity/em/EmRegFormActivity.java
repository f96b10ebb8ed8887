/*
 * Creates or edits a registration entry. onCreate reads an optional JSON string from the intent
 * and, if it carries an id, EmRegLoadTask fills the seven edit texts with the saved values. The
 * submit button gathers every field into one request to the save route and runs it through
 * EmRegSubmitTask, sending id as it stands. Both tasks post through HttpRequestUtil.postHandle off
 * the main thread and update the UI in onPostExecute. The submit button stays disabled while a
 * save is pending and is re-enabled on each failure path.
 */
package me.cx.xandroid.activity.em;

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

public class EmRegFormActivity extends KBaseActivity {

	String userId;
	String token;

	/**
	 * Stays null when the extra is missing, is not JSON or lacks "id"; then nothing is loaded and
	 * submit sends id as null.
	 */
	String id;

	@Bind(R.id.backL)
	View backL;
	@Bind(R.id.submit_btn)
	Button submitBtn;
	@Bind(R.id.et_record_id)
	EditText emRecordIdEditText;
	@Bind(R.id.et_office_id)
	EditText officeIdEditText;
	@Bind(R.id.et_doctor_id)
	EditText doctorIdEditText;
	@Bind(R.id.et_apply_date)
	EditText applyDateEditText;
	@Bind(R.id.et_apply_time)
	EditText applyTimeEditText;
	@Bind(R.id.et_status)
	EditText statusEditText;
	@Bind(R.id.et_remarks)
	EditText remarksEditText;
	
	private HkDialogLoading dialogLoading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_reg_form);
		// Must follow setContentView, since viewOnClick and both tasks use these bound views.
		ButterKnife.bind(this);

		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();

		dialogLoading = new HkDialogLoading(this);

		// Only the id is taken from this string; the field values come from the server through
		// loadData.
		String emRegEntity = super.getIntent().getStringExtra("emRegEntity");
		if(emRegEntity != null) {
            try {
                JSONObject json = new JSONObject(emRegEntity);
                id = json.getString("id");
            } catch (JSONException e) {
            }
        }

		if(id != null) {
			dialogLoading.show();
			loadData();
		}

		viewOnClick();
	}
	private void viewOnClick() {
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EmRegFormActivity.this.finish();
			}
		});
		
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Values are read as typed with no checks, so an empty field is sent as an empty
				// string.
				String emRecordId = emRecordIdEditText.getText().toString();
				String officeId = officeIdEditText.getText().toString();
				String doctorId = doctorIdEditText.getText().toString();
				String applyDate = applyDateEditText.getText().toString();
				String applyTime = applyTimeEditText.getText().toString();
				String status = statusEditText.getText().toString();
				String remarks = remarksEditText.getText().toString();
				
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("method", "/app/em/emReg/save");
				paramMap.put("userId", userId);
				paramMap.put("token", token);
				// Null when the form was opened without a record id, otherwise the id parsed in
				// onCreate.
				paramMap.put("id", id);
				
				paramMap.put("emRecordId", emRecordId);
				paramMap.put("officeId", officeId);
				paramMap.put("doctorId", doctorId);
				paramMap.put("applyDate", applyDate);
				paramMap.put("applyTime", applyTime);
				paramMap.put("status", status);
				paramMap.put("remarks", remarks);
				
				EmRegSubmitTask emRegTask = new EmRegSubmitTask();
				emRegTask.execute(paramMap);
				// Disabled right after the task starts so a second tap cannot send a duplicate
				// save; EmRegSubmitTask re-enables it on failure and closes the form on success.
				submitBtn.setEnabled(false);
				dialogLoading.show();
			}
		});
	}

	/**
	 * Example map: method "/app/em/emReg/getEmRegById" with userId, token and id; it runs only
	 * when onCreate found an id.
	 */
	private void loadData() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "/app/em/emReg/getEmRegById");

		paramMap.put("userId", userId);
		paramMap.put("token", token);
		paramMap.put("id", id);

		EmRegLoadTask emRegTask = new EmRegLoadTask();
		emRegTask.execute(paramMap);
		
	}

	class EmRegLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			// Runs on a background thread and uses only the first map; a null return becomes the
			// network-error branch in onPostExecute.
			Map<String, String> paramMap = params[0];
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			try {
				if (jsonObject != null) {
					// A missing "code" makes get throw, ending in the catch with the load-failure
					// toast; only the string "1" counts as success.
					if (jsonObject.get("code") != null
							&& "1".equals(jsonObject.get("code"))) {
						
						dialogLoading.hide();
						
						// Throws if "entity" is absent, and each field below is set only when its
						// key exists, otherwise the edit text keeps its layout text.
						JSONObject entity = jsonObject.getJSONObject("entity");
						if(entity.has("emRecordId")) {
							String emRecordId = entity.getString("emRecordId");
							emRecordIdEditText.setText(emRecordId);
						}
						
						if(entity.has("officeId")) {
							String officeId = entity.getString("officeId");
							officeIdEditText.setText(officeId);
						}
						
						if(entity.has("doctorId")) {
							String doctorId = entity.getString("doctorId");
							doctorIdEditText.setText(doctorId);
						}
						
						if(entity.has("applyDate")) {
							String applyDate = entity.getString("applyDate");
							applyDateEditText.setText(applyDate);
						}
						
						if(entity.has("applyTime")) {
							String applyTime = entity.getString("applyTime");
							applyTimeEditText.setText(applyTime);
						}
						
						if(entity.has("status")) {
							String status = entity.getString("status");
							statusEditText.setText(status);
						}
						
						if(entity.has("remarks")) {
							String remarks = entity.getString("remarks");
							remarksEditText.setText(remarks);
						}
							
					} else {
						dialogLoading.hide();
						Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					dialogLoading.hide();
					Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				dialogLoading.hide();
				Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
			}
		}
	}

    class EmRegSubmitTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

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
					// Same check as in the load task: a missing code leads to the catch, and only
					// the string "1" is success.
					if (jsonObject.get("code") != null
							&& "1".equals(jsonObject.get("code"))) {
						dialogLoading.hide();
						Toast.makeText(context, "提交成功!", Toast.LENGTH_SHORT)
								.show();
                        Intent intent = new Intent(context, EmRegListActivity.class);
                        // CLEAR_TOP removes the activities above an existing EmRegListActivity in
                        // the task and brings that list to the front instead of stacking a second
                        // one; finish then closes this form.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
						EmRegFormActivity.this.finish();
					} else {
						// Every failure branch hides the dialog and re-enables submit so the user
						// can change the fields and retry.
						dialogLoading.hide();
						submitBtn.setEnabled(true);
						Toast.makeText(context, "提交失败!", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					dialogLoading.hide();
					submitBtn.setEnabled(true);
					Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				dialogLoading.hide();
				submitBtn.setEnabled(true);
				Toast.makeText(context, "提交失败!", Toast.LENGTH_SHORT).show();
			}

		}
	}
}
