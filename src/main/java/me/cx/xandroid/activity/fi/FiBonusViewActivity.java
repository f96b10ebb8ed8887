/*
 * Shows the details of one record chosen in the list. onCreate reads the login user's id and token
 * and parses the record JSON passed as the fiBonusEntity extra to get its id. When there is an id,
 * it shows the loading dialog and starts FiBonusLoadTask through loadData. The task posts the id
 * with the credentials and then, on the main thread, copies each field present in the returned
 * entity into its TextView. FiBonusDealTask posts a caller-built parameter map and, on success,
 * reopens the list and closes this screen.
 */
package me.cx.xandroid.activity.fi;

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

import org.json.JSONException;
import org.json.JSONObject;

public class FiBonusViewActivity extends KBaseActivity {

	private HkDialogLoading dialogLoading;
	String fiBonusEntity;
	/**
	 * Stays null unless the extra parses and has an id. A null id means no request is sent and the
	 * views keep their layout text.
	 */
	String id;
	String userId;
	String token;
	@Bind(R.id.backL)
	View backL;
	@Bind(R.id.tv_fi_year)
	TextView fiYearTextView;
	@Bind(R.id.tv_fi_month)
	TextView fiMonthTextView;
	@Bind(R.id.tv_user_id)
	TextView userIdTextView;
	@Bind(R.id.tv_name)
	TextView nameTextView;
	@Bind(R.id.tv_dm_re_count)
	TextView dmReCountTextView;
	@Bind(R.id.tv_dm_un_count)
	TextView dmUnCountTextView;
	@Bind(R.id.tv_turn_count)
	TextView turnCountTextView;
	@Bind(R.id.tv_dm_count)
	TextView dmCountTextView;
	@Bind(R.id.tv_dm_price)
	TextView dmPriceTextView;
	@Bind(R.id.tv_dm_amount)
	TextView dmAmountTextView;
	@Bind(R.id.tv_team_count)
	TextView teamCountTextView;
	@Bind(R.id.tv_team_price)
	TextView teamPriceTextView;
	@Bind(R.id.tv_team_amount)
	TextView teamAmountTextView;
	@Bind(R.id.tv_status)
	TextView statusTextView;	
	@Bind(R.id.tv_remarks)
	TextView remarksTextView;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fi_bonus_view);
		ButterKnife.bind(this);
		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		dialogLoading = new HkDialogLoading(this);
		fiBonusEntity = super.getIntent().getStringExtra("fiBonusEntity");
		if(fiBonusEntity != null){
			try {
				JSONObject jsonObject01 = new JSONObject(fiBonusEntity);
				// Malformed JSON or a missing id throws JSONException, which is ignored here, so
				// id stays null.
				id = jsonObject01.getString("id");
			} catch (JSONException e) {}
		}
		if(id != null){
			dialogLoading.show();
			loadData();
		}
		// Runs whether or not data is loaded, so the back control works even on a screen that
		// never sent a request.
		viewOnClick();
	}

	@Override
	protected void onDestroy() {
		// dialogLoading is created unconditionally in onCreate, so it exists here even when no
		// request was sent.
		dialogLoading.dismiss();
		super.onDestroy();
	}

	private void viewOnClick() {
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FiBonusViewActivity.this.finish();
			}
		});
	}

	private void loadData() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "/app/fi/fiBonus/getFiBonusById");
		paramMap.put("userId", userId);
		paramMap.put("token", token);
		paramMap.put("id", id);
		FiBonusLoadTask fiBonusTask = new FiBonusLoadTask();
		// The parameter map is built on the main thread and handed to execute, so doInBackground
		// reads params[0] instead of the activity's fields.
		fiBonusTask.execute(paramMap);
	}

	class FiBonusLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			try {
				if (jsonObject != null) {
					// code must be the JSON string "1". The loading dialog is hidden in every
					// branch.
					if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
						dialogLoading.hide();
						// getJSONObject throws when entity is missing, which lands in the catch
						// below and shows 加载失败!. Each later field is written only when its key
						// exists, so an absent key leaves that view's layout text in place.
						JSONObject jsonObject01 = jsonObject.getJSONObject("entity");
						if(jsonObject01.has("fiYear")){
							String fiYear = jsonObject01.getString("fiYear");
							fiYearTextView.setText(fiYear);
						}
						if(jsonObject01.has("fiMonth")){
							String fiMonth = jsonObject01.getString("fiMonth");
							fiMonthTextView.setText(fiMonth);
						}
						if(jsonObject01.has("userId")){
							// This local userId hides the field, so the view shows the entity's
							// user id, not the logged-in user's.
							String userId = jsonObject01.getString("userId");
							userIdTextView.setText(userId);
						}
						if(jsonObject01.has("name")){
							String name = jsonObject01.getString("name");
							nameTextView.setText(name);
						}
						if(jsonObject01.has("dmReCount")){
							String dmReCount = jsonObject01.getString("dmReCount");
							dmReCountTextView.setText(dmReCount);
						}
						if(jsonObject01.has("dmUnCount")){
							String dmUnCount = jsonObject01.getString("dmUnCount");
							dmUnCountTextView.setText(dmUnCount);
						}
						if(jsonObject01.has("turnCount")){
							String turnCount = jsonObject01.getString("turnCount");
							turnCountTextView.setText(turnCount);
						}
						if(jsonObject01.has("dmCount")){
							String dmCount = jsonObject01.getString("dmCount");
							dmCountTextView.setText(dmCount);
						}
						if(jsonObject01.has("dmPrice")){
							String dmPrice = jsonObject01.getString("dmPrice");
							dmPriceTextView.setText(dmPrice);
						}
						if(jsonObject01.has("dmAmount")){
							String dmAmount = jsonObject01.getString("dmAmount");
							dmAmountTextView.setText(dmAmount);
						}
						if(jsonObject01.has("teamCount")){
							String teamCount = jsonObject01.getString("teamCount");
							teamCountTextView.setText(teamCount);
						}
						if(jsonObject01.has("teamPrice")){
							String teamPrice = jsonObject01.getString("teamPrice");
							teamPriceTextView.setText(teamPrice);
						}
						if(jsonObject01.has("teamAmount")){
							String teamAmount = jsonObject01.getString("teamAmount");
							teamAmountTextView.setText(teamAmount);
						}
						if(jsonObject01.has("status")){
							String status = jsonObject01.getString("status");
							// "1" shows 已审核 and every other value shows 未审核; with no status key
							// the view is left unchanged.
							if("1".equals(status)){
								statusTextView.setText("已审核");
							}else{
								statusTextView.setText("未审核");
							}
						}
						if(jsonObject01.has("remarks")){
							String remarks = jsonObject01.getString("remarks");
							remarksTextView.setText(remarks);
						}
					} else {
						dialogLoading.hide();
						Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
					}
				} else {
					dialogLoading.hide();
					// A null result from HttpRequestUtil.postHandle is treated as a network
					// failure.
					Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				dialogLoading.hide();
				Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			Map<String, String> paramMap = params[0];
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}
	}

	class FiBonusDealTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			try {
				if (jsonObject != null) {
					if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
						dialogLoading.hide();
						Toast.makeText(context, "处理成功!", Toast.LENGTH_SHORT).show();
						// A fresh FiBonusListActivity runs its own onCreate, so the list is
						// fetched again from page 1 before this screen closes.
						Intent intent = new Intent(context, FiBonusListActivity.class);
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(context, "处理失败!", Toast.LENGTH_SHORT).show();
					}
				} else {
					dialogLoading.hide();
					Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(context, "处理失败!", Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			// Posts the first map passed to execute as it stands; nothing is added to it here.
			Map<String, String> paramMap = params[0];
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}
	}
}
