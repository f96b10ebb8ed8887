/*
 * Shows one treatment-detail record and lets the user open it for editing or submit it for
 * processing. onCreate reads the record as a JSON string from the launching intent, takes its id
 * and, when one is found, posts a lookup through HttpRequestUtil on a background task whose result
 * fills the text views. The edit button forwards the same JSON string to the form screen. The
 * submit button posts a deal request with that id, disables itself and shows the loading dialog
 * until the reply arrives. Both tasks count a reply as successful only when its code is the string
 * "1"; on success the deal task opens the list screen and closes this one.
 */
package me.cx.xandroid.activity.dm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

public class DmTreatDetailViewActivity extends KBaseActivity {

	@Bind(R.id.backL) View backL;
	@Bind(R.id.edit_btn) ImageView editBtn;
	@Bind(R.id.submit_btn) Button submitBtn;
	
	@Bind(R.id.tv_treat_id) TextView dmTreatIdTextView;
	@Bind(R.id.tv_doctor_name) TextView doctorNameTextView;
	@Bind(R.id.tv_drug_id) TextView drugIdTextView;
	@Bind(R.id.tv_drug_name) TextView drugNameTextView;
	@Bind(R.id.tv_num) TextView numTextView;
	@Bind(R.id.tv_usage_type) TextView usageTypeTextView;
	@Bind(R.id.tv_dosage) TextView dosageTextView;
	@Bind(R.id.tv_course) TextView courseTextView;
	@Bind(R.id.tv_remarks) TextView remarksTextView;
	@Bind(R.id.tv_pay_type) TextView payTypeTextView;
	@Bind(R.id.tv_pay_status) TextView payStatusTextView;
	@Bind(R.id.tv_mcard_id) TextView mcardIdTextView;
	@Bind(R.id.tv_grant_status) TextView grantStatusTextView;
	@Bind(R.id.tv_grant_by) TextView grantByIdTextView;
	@Bind(R.id.tv_grant_date) TextView grantDateTextView;
	@Bind(R.id.tv_return_by) TextView returnByTextView;
	@Bind(R.id.tv_return_date) TextView returnDateTextView;
	
	/**
	 * Record id from the intent JSON; it stays null when the extra is missing, unparsable or has
	 * no id, and then no load runs, though submit still puts it into the request map as null.
	 */
	String id;
	/**
	 * token and userId come from the logged-in user and are sent with both the load and the deal
	 * request.
	 */
	String token;
	String userId;
	private HkDialogLoading dialogLoading;
	
	/**
	 * Raw JSON string as received, kept so the edit screen is handed exactly the same text.
	 */
	String dmTreatDetailEntity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dm_treat_detail_view);
		 // Must follow setContentView, because binding looks up the views of that layout.
		 ButterKnife.bind(this);
		 userId = super.getLoginUser().getUserId();
		 token = super.getLoginUser().getToken();
		dialogLoading = new HkDialogLoading(this);
		
		dmTreatDetailEntity = super.getIntent().getStringExtra("dmTreatDetailEntity");
		if(dmTreatDetailEntity!=null){
			try {
				JSONObject dmTreatDetailEntityObj = new JSONObject(dmTreatDetailEntity);
				// getString throws when the key id is absent, and the constructor throws on
				// malformed JSON; both cases are swallowed here, leaving id null.
				id = dmTreatDetailEntityObj.getString("id");
			} catch (JSONException e) {
			}
		}
		
		// Without an id nothing is loaded and the text views keep whatever the layout gives them.
		if(id!=null){
			dialogLoading.show();
			 loadData();//加载显示数据
		}
		
		//点击事件
        viewOnClick();
	}

	/** 点击事件 */
	private void viewOnClick() {
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception while starting the form screen is swallowed, so the tap then has
				// no visible effect.
				try {
					Intent it = new Intent(context, DmTreatDetailFormActivity.class);
					it.putExtra("dmTreatDetailEntity", dmTreatDetailEntity);
					startActivity(it);
				}catch (Exception e){
				}
			}
		});
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same request shape as loadData; only the method value differs, selecting the
				// deal endpoint instead of the lookup.
				Map<String, String> paramMap = new HashMap<>();
				paramMap.put("method", "/app/dm/dmTreatDetail/deal");
				paramMap.put("userId", userId);
				paramMap.put("token", token);
				paramMap.put("id", id);
				DmTreatDetailDealTask dmTreatDetailTask = new DmTreatDetailDealTask();
				dmTreatDetailTask.execute(paramMap);
				
				// Disabling blocks a second deal request while this one runs; the task enables the
				// button again on each failure path but not on success, where the screen closes.
				submitBtn.setEnabled(false);//失效
				dialogLoading.show();
			}
		});
	}
	/** 按id查询明细 */
	private void loadData() {
		// Runs on the UI thread; the task sends the map off that thread and its onPostExecute
		// fills the views.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "/app/dm/dmTreatDetail/getDmTreatDetailById");
		paramMap.put("userId", userId);
		paramMap.put("token", token);
		paramMap.put("id", id);
		DmTreatDetailLoadTask dmTreatDetailTask = new DmTreatDetailLoadTask();
		dmTreatDetailTask.execute(paramMap);
	}

	/**网络加载数据异步任务*/
	class DmTreatDetailLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

		/* 后台处理 */
		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			// Only the first map is used; both call sites pass exactly one.
			Map<String, String> paramMap = params[0];
			// A null result is reported in onPostExecute as a network error.
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}
		/* UI渲染 */
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			JSONObject entityTemp;
			try {
				if (jsonObject != null) {
					// get throws JSONException when code is absent, which lands in the catch
					// below; the equals check matches only the String "1", so a numeric 1 in the
					// reply counts as failure.
					if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
						dialogLoading.hide();
						// getJSONObject throws when entity is missing or not an object, reported
						// as a load failure; each key below is copied only when present, so an
						// absent key leaves its view unchanged.
						entityTemp = jsonObject.getJSONObject("entity");
						if (entityTemp.has("dmTreatId")) {
							String dmTreatId = entityTemp.getString("dmTreatId");
							dmTreatIdTextView.setText(dmTreatId);
						}
						if (entityTemp.has("doctorName")) {
							String doctorName = entityTemp.getString("doctorName");
							doctorNameTextView.setText(doctorName);
						}
						if (entityTemp.has("drugId")) {
							String drugId = entityTemp.getString("drugId");
							drugIdTextView.setText(drugId);
						}
						if (entityTemp.has("drugName")) {
							String drugName = entityTemp.getString("drugName");
							drugNameTextView.setText(drugName);
						}
						if (entityTemp.has("num")) {
							String num = entityTemp.getString("num");
							numTextView.setText(num);
						}
						if (entityTemp.has("usageType")) {
							String usageType = entityTemp.getString("usageType");
							usageTypeTextView.setText(usageType);
						}
						if (entityTemp.has("dosage")) {
							String dosage = entityTemp.getString("dosage");
							dosageTextView.setText(dosage);
						}
						if (entityTemp.has("course")) {
							String course = entityTemp.getString("course");
							courseTextView.setText(course);
						}
						if (entityTemp.has("remarks")) {
							String remarks = entityTemp.getString("remarks");
							remarksTextView.setText(remarks);
						}
						if (entityTemp.has("payType")) {
							String payType = entityTemp.getString("payType");
							payTypeTextView.setText(payType);
						}
						if (entityTemp.has("payStatus")) {
							String payStatus = entityTemp.getString("payStatus");
							payStatusTextView.setText(payStatus);
						}
						if (entityTemp.has("mcardId")) {
							String mcardId = entityTemp.getString("mcardId");
							mcardIdTextView.setText(mcardId);
						}
						if (entityTemp.has("grantStatus")) {
							String grantStatus = entityTemp.getString("grantStatus");
							grantStatusTextView.setText(grantStatus);
						}
						// The reply key is grantById while the view id is tv_grant_by.
						if (entityTemp.has("grantById")) {
							String grantById = entityTemp.getString("grantById");
							grantByIdTextView.setText(grantById);
						}
						if (entityTemp.has("grantDate")) {
							String grantDate = entityTemp.getString("grantDate");
							grantDateTextView.setText(grantDate);
						}
						if (entityTemp.has("returnBy")) {
							String returnBy = entityTemp.getString("returnBy");
							returnByTextView.setText(returnBy);
						}
						if (entityTemp.has("returnDate")) {
							String returnDate = entityTemp.getString("returnDate");
							returnDateTextView.setText(returnDate);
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
				// A JSONException thrown partway through filling leaves the views already set
				// showing their new text.
				dialogLoading.hide();
				Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**处理异步任务*/
	class DmTreatDetailDealTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

		/* 后台处理 */
		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			// Same single-map request as the load task; only the method value in the map differs.
			Map<String, String> paramMap = params[0];
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}
		/* UI渲染 */
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			try {
				if (jsonObject != null) {
					// Uses the same success rule as the load task: code must be present and equal
					// to the String "1".
					if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
						dialogLoading.hide();
						Toast.makeText(context, "处理成功!", Toast.LENGTH_SHORT).show();
						//转向
						Intent it = new Intent(context, DmTreatDetailListActivity.class);
						startActivity(it);
					    finish();
					} else {
						dialogLoading.hide();
						// Enabling the button again lets the user retry the same deal request with
						// the unchanged id.
						submitBtn.setEnabled(true);
						Toast.makeText(context, "处理失败!", Toast.LENGTH_SHORT).show();
					}
				} else {
					dialogLoading.hide();
					submitBtn.setEnabled(true);
					Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				dialogLoading.hide();
				submitBtn.setEnabled(true);
				Toast.makeText(context, "处理失败!", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
}
