/*
 * Shows one consultation record and lets the assigned doctor submit a diagnosis for it. onCreate
 * binds the views, reads the session's userId and token, and takes the consultation id from the
 * JSON passed in the intent. It then starts DmConsultLoadTask, which posts to the server in the
 * background and fills the header, consultation details and diagnosis box on the UI thread; that
 * result also decides whether submitting is allowed. Submitting posts the typed diagnosis through
 * DmConsultDealTask: success opens the consultation list and closes this screen, while failure
 * re-enables the button. The raw emRecord JSON text kept from the load is forwarded to the image,
 * treatment and list screens.
 */
package me.cx.xandroid.activity.dm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.activity.em.EmPhysicalImgListActivity;
import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会诊视图
 * @ClassName: DmConsultViewActivity 
 */
public class DmConsultViewActivity extends KBaseActivity {

	@Bind(R.id.backL)
	View backL;
	@Bind(R.id.submit_btn)
	LinearLayout submitBtn;
	
	//头部
	@Bind(R.id.tv_title)
	TextView titleTextView;
	@Bind(R.id.tv_record_info)
	TextView rrecordInfo;
	@Bind(R.id.iv_down)
	ImageView ivDown;
	
	//会诊信息
	@Bind(R.id.layout_consult)
	LinearLayout layoutConsult;
	@Bind(R.id.tv_record_company)
	TextView createCompanyTextView;
	@Bind(R.id.tv_consult_create_name)
	TextView createNameTextView;
	@Bind(R.id.tv_consult_type)
	TextView consultTypeTextView;
	@Bind(R.id.tv_purpose)
	TextView purposeTextView;
	@Bind(R.id.tv_content)
	TextView contentTextView;
	
	@Bind(R.id.layout_record)
	LinearLayout layoutRecord;
	@Bind(R.id.layout_treat)
	LinearLayout layoutTreat;
	@Bind(R.id.layout_img)
	LinearLayout layoutImg;
	
	@Bind(R.id.tv_diagnosis)
	TextView diagnosisTextView;
	
	@Bind(R.id.et_diagnose)
	EditText diagnoseEditText;
	
	/**
	 * id comes from the intent extra and keys both the load and the deal requests. userId and
	 * token come from the logged-in user and are sent with every request.
	 */
	String id;
	String userId;
	String token;
	
	/**
	 * Holds the emRecord JSON text from the load response and stays null until a response
	 * containing emRecord arrives. Every screen opened from here receives it as the emRecordEntity
	 * extra.
	 */
	String emRecordEntity;
	String imgUrl;
	
	private HkDialogLoading dialogLoading;
	private AsyncImageLoader asyImg = new AsyncImageLoader();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dm_consult_view);
		// Binding must follow setContentView, because the binder looks up each required view in
		// the layout that was just inflated.
		ButterKnife.bind(this);
		this.userId = super.getLoginUser().getUserId();
		this.token = super.getLoginUser().getToken();
		this.dialogLoading = new HkDialogLoading(this);
		
		// Only the id is read from the passed JSON text. A missing extra, malformed JSON or JSON
		// without id leaves id null, so no load starts and the views keep their layout contents.
		String constltEntity = super.getIntent().getStringExtra("constltEntity");
		if (constltEntity!=null) {
			try {
				JSONObject obj = new JSONObject(constltEntity);
				id = obj.getString("id");
			} catch (JSONException e) {
			}
		}
		if (id!=null) {
			// The loading dialog is shown before the request starts; each outcome branch of
			// DmConsultLoadTask.onPostExecute hides it again.
			this.dialogLoading.show();
			loadData();
		}
		viewOnClick();
	}
	
	private void viewOnClick() {
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DmConsultViewActivity.this.finish();
			}
		});
		
		// Both this and the treatment click forward emRecordEntity as it stands at click time. It
		// is null if the load has not finished or the response had no emRecord.
		layoutImg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,EmPhysicalImgListActivity.class);
				intent.putExtra("emRecordEntity", emRecordEntity);
				startActivity(intent);
			}
		});
		
		layoutTreat.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,DmTreatListActivity.class);
				intent.putExtra("emRecordEntity", emRecordEntity);
				startActivity(intent);
			}
		});
		
		// Toggles the consultation details panel: GONE becomes VISIBLE, while VISIBLE or INVISIBLE
		// becomes GONE.
		ivDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (layoutConsult.getVisibility()==View.GONE) {
					layoutConsult.setVisibility(View.VISIBLE);
				}else{
					layoutConsult.setVisibility(View.GONE);
				}
			}
		});
		
		layoutRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (emRecordEntity != null) {
				}
			}
		});
		
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String diagnose = diagnoseEditText.getText().toString();
				// Whitespace-only input counts as empty. Typing three spaces shows the prompt
				// toast and sends nothing.
				if (diagnose == null || "".equals(diagnose.trim())) {
					Toast.makeText(context, "请输入诊断结果!", Toast.LENGTH_SHORT).show();
					return;
				}
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("method","/app/dm/dmConsult/deal");
				paramMap.put("userId", userId);
				paramMap.put("token", token);
				paramMap.put("id", id);
				paramMap.put("diagnose", diagnose);
				DmConsultDealTask dmConsultTask = new DmConsultDealTask();
				dmConsultTask.execute(paramMap);
				// The button stays disabled after sending, and only the failure branches of
				// DmConsultDealTask re-enable it. A second tap therefore cannot post the same
				// diagnosis again while the request runs.
				submitBtn.setEnabled(false);
				dialogLoading.show();
			}
		});
	}
	
	private void loadData() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method","/app/dm/dmConsult/getDmConsultById");
		paramMap.put("userId", userId);
		paramMap.put("token", token);
		paramMap.put("id", id);
		
		DmConsultLoadTask dmConsultTask = new DmConsultLoadTask();
		dmConsultTask.execute(paramMap);
	}
	
	/**
	 * doInBackground runs the POST off the UI thread. onPostExecute runs on the UI thread and is
	 * the only place the fetched data reaches the views.
	 */
	class DmConsultLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			try {
				if (jsonObject != null) {
					// get throws JSONException when code is absent, and that lands in the catch
					// below. The check passes only for the string "1": a JSON number 1 is parsed
					// as an Integer, equals fails, and the load-failed toast appears.
					if (jsonObject.get("code") != null&& "1".equals(jsonObject.get("code"))) {
						dialogLoading.hide();
						// getJSONObject throws if entity is missing or not an object. Such a
						// response also ends in the parse-failure toast, after the dialog has
						// already been hidden.
						JSONObject entity = jsonObject.getJSONObject("entity");
						if (jsonObject.has("emRecord")) {
							// The field keeps the raw emRecord JSON text so it can be handed to
							// other screens as an extra. The local emRecord declared next holds
							// the parsed object.
							emRecordEntity = jsonObject.getString("emRecord");
							JSONObject emRecord = jsonObject.getJSONObject("emRecord");
							if(emRecord.has("name")){
								String name = emRecord.getString("name");
								// The title is built only from the parts present: name "A", sex
								// "2", age "45", unit "0" gives "A 女 45岁". Any sex other than "1"
								// takes the female label, and any unit other than "0" takes the
								// month label. Without age, unit is not read.
								StringBuffer titleBuilder = new StringBuffer();
								titleBuilder.append(name);
								if(emRecord.has("sex")){
									String sex = emRecord.getString("sex");
									if("1".equals(sex)){
										titleBuilder.append(" 男");
									}else{
										titleBuilder.append(" 女");
									}
								}
								if(emRecord.has("age")){
									String age = emRecord.getString("age");
									titleBuilder.append(" "+age);
									if(emRecord.has("unit")){
										String unit = emRecord.getString("unit");
										if("0".equals(unit)){
											titleBuilder.append("岁");
										}else{
											titleBuilder.append("月");
										}
									}
								}
								titleTextView.setText(titleBuilder.toString());
							}
							if(emRecord.has("complaint")){
								String complaint = emRecord.getString("complaint");
								rrecordInfo.setText("患者主诉："+complaint);
							}
						}
						
						// officeName is appended only when company is present; company "X" with
						// officeName "Y" shows "X Y".
						if (entity.has("company")) {
							String company = entity.getString("company");
							createCompanyTextView.setText(company);
							if (entity.has("officeName")) {
								String officeName = entity.getString("officeName");
								createCompanyTextView.setText(company + " "+ officeName);
							}
						}
						
						if (entity.has("createName")) {
							String createName = entity.getString("createName");
							createNameTextView.setText(createName);
						}
						
						// Only "0" and "1" set the type text. Any other value leaves the text view
						// as the layout had it.
						if (entity.has("consultType")) {
							String consultType = entity.getString("consultType");
							if ("0".equals(consultType)) {
								consultTypeTextView.setText("常规会诊");
							}
							if ("1".equals(consultType)) {
								consultTypeTextView.setText("预约视频会诊");
							}
						}
						if (entity.has("purpose")) {
							String purpose = entity.getString("purpose");
							purposeTextView.setText(purpose);
						}
						
						if (entity.has("content")) {
							String content = entity.getString("content");
							contentTextView.setText(content);
						}
						
						if (entity.has("diagnosis")) {
							String diagnosis = entity.getString("diagnosis");
							diagnosisTextView.setText("初步诊断"+diagnosis);
						}
						
						if (entity.has("diagnose")) {
							String diagnose = entity.getString("diagnose");
							// The stored diagnosis is rendered as HTML, so markup from the server
							// shows as formatted text rather than raw tags.
							diagnoseEditText.setText(Html.fromHtml(diagnose));
						}
						
						// Default is read-only: the submit button is hidden and the diagnosis box
						// cannot take focus by touch. The button reappears and the box takes focus
						// only when status is "0" or "1" and doctorId equals the logged-in userId.
						// A missing status or doctorId keeps it read-only.
						submitBtn.setVisibility(View.GONE);
						diagnoseEditText.setFocusableInTouchMode(false);
						if (entity.has("status")) {
							String status = entity.getString("status");
							if("0".equals(status) || "1".equals(status) ) {
								if (entity.has("doctorId")) {
									String doctorId = entity.getString("doctorId");
									// Calling equals on the server's doctorId means a null userId
									// never matches, which keeps the screen read-only.
									if (doctorId.equals(userId)) {
										submitBtn.setVisibility(View.VISIBLE);
										diagnoseEditText.setFocusableInTouchMode(true);
									}
								}
							}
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
			Map<String, String> paramMap = params[0];
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}

	}
	
	/**
	 * Sends the diagnosis and handles the reply on the UI thread. The dialog is hidden first for
	 * every outcome. Success leaves the screen, and each failure path re-enables the submit button
	 * so the doctor can retry.
	 */
	class DmConsultDealTask extends AsyncTask<Map<String,String>, Void, JSONObject> {
		
		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			dialogLoading.hide();
			try{
				if(jsonObject != null){
					// As in the load task, code must be the string "1". A missing code throws
					// JSONException and reaches the catch.
					if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
						Toast.makeText(context, "处理成功!", Toast.LENGTH_SHORT).show();
						// On success the list screen is opened with the same emRecordEntity, and
						// this activity finishes, removing it from the back stack.
						Intent intent = new Intent(context,DmConsultListActivity.class);
						intent.putExtra("emRecordEntity", emRecordEntity);
						startActivity(intent);
						finish();
					}else{
						submitBtn.setEnabled(true);
						Toast.makeText(context, "处理失败!", Toast.LENGTH_SHORT).show();
					}
				} else {
					dialogLoading.hide();
					submitBtn.setEnabled(true);
					Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
				}
			}catch(JSONException e){
				submitBtn.setEnabled(true);
				Toast.makeText(context, "处理失败!", Toast.LENGTH_SHORT).show();
			}
		}
		
		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			// params[0] is the map built in the submit click; the shown code passes exactly one
			// map to execute.
			Map<String, String> paramMap = params[0];
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}
		
	}
	
}
