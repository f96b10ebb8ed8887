/*
 * Lets the user create a product type or edit an existing one, with its name as the only input.
 * onCreate reads the login user's credentials and the id extra: a non-blank id loads the record
 * through WmsProductTypeFormLoadTask and fills the name field, while no id shows the new-type
 * title. Submit sends the name and id, empty for a new record, through WmsProductTypeSaveTask; a
 * success opens WmsProductTypeListActivity and closes this form. Both tasks post their single
 * parameter map with HttpRequestUtil.postHandle and treat a code of "1" as success.
 */
package me.cx.xandroid.activity.wms;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class WmsProductTypeFormActivity extends KBaseActivity {

	@Bind(R.id.backL) View backL;

	@Bind(R.id.txt_title) TextView titleTextView;

	@Bind(R.id.submit_btn) LinearLayout submitBtn;

	@Bind(R.id.nameEditText) EditText nameEditText;

	private AsyncImageLoader asyImg = new AsyncImageLoader();
	private HkDialogLoading dialogLoading;

	String productTypeId;

	/**
	 * Record id from the launching intent; null or blank means a new product type.
	 */
	String id;
	String userId;
	String token;
	String accountId;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wms_product_type_form);
		ButterKnife.bind(this);
		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		accountId = getLoginUser().getAccountId();
		dialogLoading = new HkDialogLoading(this);

		Intent intent = super.getIntent();
		id = intent.getStringExtra("id");


		if(StringUtils.isNotBlank(id)){
			loadFormData();
		}else{
			titleTextView.setText("新增产品分类");
		}
		viewOnClick();
	}

	@Override
	protected void onDestroy() {
		// dialogLoading is created in onCreate, so it is set before this runs.
		dialogLoading.dismiss();
		super.onDestroy();
	}


	private void viewOnClick() {
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = nameEditText.getText().toString();
				// Whitespace-only names are rejected, but an accepted name is sent untrimmed.
				if(name!=null&&!"".equals(name.trim())){
					String method = "/app/wms/wmsProductType/save";
					Map<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("method", method);
					paramMap.put("userId",userId);
					paramMap.put("token",token);
					paramMap.put("accountId",accountId);

					paramMap.put("id",id);
					// Without an id extra the map would hold null here, so a new record sends an
					// empty id instead.
					if(id==null){
						paramMap.put("id","");
					}
					paramMap.put("name",name);
					WmsProductTypeSaveTask wmsProductTypeSaveTask = new WmsProductTypeSaveTask();
					wmsProductTypeSaveTask.execute(paramMap);
					// The button stays disabled and the dialog shown until the save task's
					// onPostExecute, which blocks repeat submits meanwhile.
					submitBtn.setEnabled(false);
					dialogLoading.show();
				}else{
					Toast.makeText(context,"请输入分类名称!",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}


	private void loadFormData() {
		String method = "/app/wms/wmsProductType/getById";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", method);
		paramMap.put("userId",userId);
		paramMap.put("token",token);
		paramMap.put("id",id);
		WmsProductTypeFormLoadTask wmsProductTypeFormLoadTask = new WmsProductTypeFormLoadTask();
		wmsProductTypeFormLoadTask.execute(paramMap);
	}

	class WmsProductTypeFormLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			try {

				if(jsonObject!=null){
					if(jsonObject.get("code")!=null&&"1".equals(jsonObject.get("code"))){
						dialogLoading.hide();
						// getJSONObject throws if entity is missing, which ends in the
						// parse-failure toast.
						JSONObject entity = jsonObject.getJSONObject("entity");
						// The name field is only filled when the returned entity carries a name.
						if(entity.has("name"))nameEditText.setText(entity.getString("name"));
					}else{
						Toast.makeText(context,"加载失败!",Toast.LENGTH_SHORT).show();
					}
				}else{
					dialogLoading.hide();
					Toast.makeText(context,"网络异常!",Toast.LENGTH_SHORT).show();
				}
			}catch (JSONException e){
				Toast.makeText(context,"加载解析异常!",Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			// Only the first map passed to execute is used.
			Map<String, String> paramMap = params[0];
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}
	}

	class WmsProductTypeSaveTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			// Runs before the result is checked, so after any failure the user can submit again.
			dialogLoading.hide();
			submitBtn.setEnabled(true);
			try {

				if(jsonObject!=null){
					if(jsonObject.get("code")!=null&&"1".equals(jsonObject.get("code"))){
						Toast.makeText(context,"保存成功!",Toast.LENGTH_SHORT).show();
						// A successful save opens the type list fresh and closes the form.
						Intent intent = new Intent(context,WmsProductTypeListActivity.class);
						startActivity(intent);
						finish();
					}else{
						Toast.makeText(context,"保存失败!",Toast.LENGTH_SHORT).show();
					}
				}else{
					dialogLoading.hide();
					Toast.makeText(context,"网络异常!",Toast.LENGTH_SHORT).show();
				}
			}catch (JSONException e){
				Toast.makeText(context,"保存失败!",Toast.LENGTH_SHORT).show();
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
