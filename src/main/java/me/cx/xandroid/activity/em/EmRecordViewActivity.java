/*
 * Shows one record read-only. onCreate takes the record's JSON string from the intent, pulls its
 * id and, if one is found, shows the loading dialog and starts EmRecordLoadTask through loadData.
 * The task posts the request off the main thread through HttpRequestUtil.postHandle. Back on the
 * main thread, it fills the title and five text views from the response's entity. The edit button
 * forwards the same JSON string to EmRecordFormActivity, and EmRecordDealTask posts in the same
 * way but on success opens EmRecordListActivity and closes this screen.
 */
package me.cx.xandroid.activity.em;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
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

public class EmRecordViewActivity extends KBaseActivity {

	/**
	 * Both are read from the logged-in user in onCreate before loadData runs, because every
	 * request map carries them.
	 */
	String userId;
	String token;

	String id;

	@Bind(R.id.backL)
	View backL;
	@Bind(R.id.edit_btn)
	ImageView editBtn;
	@Bind(R.id.tv_title)
	TextView titleTextView;
	@Bind(R.id.tv_complaint)
	TextView complaintTextView;
	@Bind(R.id.tv_patient_history)
	TextView patientHistoryTextView;
	@Bind(R.id.tv_allergic_history)
	TextView allergicHistoryTextView;
	@Bind(R.id.tv_family_history)
	TextView familyHistoryTextView;
	@Bind(R.id.tv_remarks)
	TextView remarksTextView;

    /**
     * Raw JSON string from the intent extra, kept so the edit button can pass it on unchanged; it
     * is null when the extra is absent.
     */
    String emRecordEntity;
	private HkDialogLoading dialogLoading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_record_view);
		// Binding must follow setContentView because the views are looked up in the inflated
		// layout, and viewOnClick below needs backL and editBtn already bound.
		ButterKnife.bind(this);

		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();

		dialogLoading = new HkDialogLoading(this);

		emRecordEntity = super.getIntent().getStringExtra("emRecordEntity");
		// If the string is not valid JSON or has no "id" key, the JSONException is swallowed and
		// id stays null, so no request is made and the views keep their layout text.
		if(emRecordEntity != null) {
            try {
                JSONObject json = new JSONObject(emRecordEntity);
                id = json.getString("id");
            } catch (JSONException e) {
            }
        }

		if(id != null) {
			// The dialog is shown before the request starts, and every branch of
			// EmRecordLoadTask.onPostExecute hides it again.
			dialogLoading.show();
			loadData();
		}

		viewOnClick();
	}

	private void viewOnClick() {
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EmRecordViewActivity.this.finish();
			}
		});
		editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(context, EmRecordFormActivity.class);
					// If this screen was opened without the extra, the form receives null under
					// the same key.
					intent.putExtra("emRecordEntity", emRecordEntity);
					startActivity(intent);
				} catch (Exception e) {
				}

			}
		});
	}

	/**
	 * Example map: method "/app/em/emRecord/getEmRecordById" plus userId, token and the id parsed
	 * in onCreate, all sent as one POST.
	 */
	private void loadData() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "/app/em/emRecord/getEmRecordById");

		paramMap.put("userId", userId);
		paramMap.put("token", token);
		paramMap.put("id", id);

		EmRecordLoadTask emRecordTask = new EmRecordLoadTask();
		emRecordTask.execute(paramMap);
		
	}

	class EmRecordLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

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
					// get throws JSONException when "code" is missing, which leads to the catch
					// and the failure toast; equals matches only the string "1", not a numeric 1.
					if (jsonObject.get("code") != null
							&& "1".equals(jsonObject.get("code"))) {
						
						dialogLoading.hide();
						
						// getJSONObject throws if "entity" is missing or not an object, and the
						// catch then shows the failure toast with the views unchanged.
						JSONObject entity = jsonObject.getJSONObject("entity");
						
						// The title is built only when "name" exists, and sex and age are optional
						// parts. Example: name "N", sex "1", age "5", unit "0" gives "N 男 5岁",
						// while sex "2" and unit "1" give "N 女 5月". Any sex other than "1" and any
						// unit other than "0" take the second label.
						if(entity.has("name")) {
							String name = entity.getString("name");
							StringBuffer titleBuilder = new StringBuffer();
							titleBuilder.append(name);
							if(entity.has("sex")) {
								String sex = entity.getString("sex");
								if("1".equals(sex)) {
									titleBuilder.append(" 男");
								} else {
									titleBuilder.append(" 女");
								}
							}
							if(entity.has("age")) {
								String age = entity.getString("age");
								titleBuilder.append(" " + age);
								if(entity.has("unit")) {
									String unit = entity.getString("unit");
									if("0".equals(unit)) {
										titleBuilder.append("岁");
									} else {
										titleBuilder.append("月");
									}
								}
							}
							titleTextView.setText(titleBuilder.toString());
						}
						// Each remaining view changes only when its key is present, so a missing
						// key leaves the text from the layout.
						if(entity.has("complaint")) {
							String complaint = entity.getString("complaint");
							complaintTextView.setText(complaint);
						}
						if(entity.has("patientHistory")) {
							String patientHistory = entity.getString("patientHistory");
							patientHistoryTextView.setText(patientHistory);
						}
						if(entity.has("allergicHistory")) {
							String allergicHistory = entity.getString("allergicHistory");
							allergicHistoryTextView.setText(allergicHistory);
						}
						if(entity.has("familyHistory")) {
							String familyHistory = entity.getString("familyHistory");
							familyHistoryTextView.setText(familyHistory);
						}
						if(entity.has("remarks")) {
							String remarks = entity.getString("remarks");
							remarksTextView.setText(remarks);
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

    /**
     * Posts its map like the load task does. On code "1" it hides the dialog, confirms, opens
     * EmRecordListActivity and finishes this screen; on any other code or a JSONException it only
     * shows the failure toast.
     */
    class EmRecordDealTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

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
					if (jsonObject.get("code") != null
							&& "1".equals(jsonObject.get("code"))) {
						dialogLoading.hide();
						Toast.makeText(context, "处理成功!", Toast.LENGTH_SHORT)
								.show();
                        Intent intent = new Intent(context, EmRecordListActivity.class);
                        startActivity(intent);
						EmRecordViewActivity.this.finish();
					} else {
						Toast.makeText(context, "处理失败!", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					dialogLoading.hide();
					Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				Toast.makeText(context, "处理失败!", Toast.LENGTH_SHORT).show();
			}

		}
	}
}
