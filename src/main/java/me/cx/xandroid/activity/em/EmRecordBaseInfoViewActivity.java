/*
 * Shows one record's patient base information read-only, fetched from the server by record id.
 * onCreate binds the views, reads the logged-in user's id and token, and pulls the record id out
 * of the JSON string passed in the intent. Only when that id is found does it show a loading
 * dialog and start EmRecordBaseInfoLoadTask. The task posts the request off the main thread and,
 * back on it, fills each TextView from the returned entity, turning coded values into display
 * labels. The edit button forwards the original intent JSON to EmRecordBaseInfoFormActivity.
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
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EmRecordBaseInfoViewActivity extends KBaseActivity {

	@Bind(R.id.backL) View backL;//返回
	@Bind(R.id.edit_btn) ImageView editBtn;

	@Bind(R.id.tv_name) TextView nameTextView;//姓名
	@Bind(R.id.tv_sex) TextView sexTextView;//性别
	@Bind(R.id.tv_age) TextView ageTextView;//年龄
	@Bind(R.id.tv_birth_date) TextView birthDateTextView;//出生日期
	@Bind(R.id.tv_idcard) TextView idcardTextView;//身份证
	@Bind(R.id.tv_mobile) TextView mobileTextView;//患者电话
	@Bind(R.id.tv_origin) TextView originTextView;//籍贯
	@Bind(R.id.tv_nation) TextView nationTextView;//国籍
	@Bind(R.id.tv_address) TextView addressTextView;//住址
	@Bind(R.id.tv_married) TextView marriedTextView;//婚姻状况：0未婚，1已婚
	@Bind(R.id.tv_job) TextView jobTextView;//职业

	@Bind(R.id.tv_height) TextView heightTextView;//身高
	@Bind(R.id.tv_weight) TextView weightTextView;//体重

	@Bind(R.id.tv_contact_name) TextView contactNameTextView;//紧急联系人姓名
	@Bind(R.id.tv_contact_mobile) TextView contactMobileTextView;//紧急联系人电话

	@Bind(R.id.tv_insurance_type) TextView insuranceTypeTextView;//医保类型
	@Bind(R.id.tv_insurance_card) TextView insuranceCardTextView;//医保卡号

	@Bind(R.id.tv_visit_sour) TextView visitSourTextView;//来源：0患者本身，1患者家属
	@Bind(R.id.tv_visit_group) TextView visitGroupTextView;//患者组别：0普通，1重症
	@Bind(R.id.tv_visit_type) TextView visitTypeTextView;//初诊： 0初诊，1复诊
	@Bind(R.id.tv_first_date) TextView firstDateTextView;//初诊日期
	@Bind(R.id.tv_last_date) TextView lastDateTextView;//末次就诊日期

	/**
	 * Raw JSON text received under the intent extra of the same name; it is kept unparsed so it
	 * can be handed on unchanged to the edit form.
	 */
	String emRecordBaseInfoEntity;
	/**
	 * Stays null if the extra is absent, unparsable or lacks "id", and then no request is sent.
	 */
	String id;
	private HkDialogLoading dialogLoading;
	/**
	 * Login credentials are read once in onCreate and sent with the load request.
	 */
	String userId;
	String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_record_base_info_view);
		// Binding must happen before viewOnClick and viewShow, which use backL and editBtn.
		ButterKnife.bind(this);

		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		
		dialogLoading = new HkDialogLoading(this);

		emRecordBaseInfoEntity = super.getIntent().getStringExtra("emRecordBaseInfoEntity");
		if (emRecordBaseInfoEntity != null) {
			try {
				JSONObject obj = new JSONObject(emRecordBaseInfoEntity);
				// getString throws when "id" is missing; the empty catch swallows that and leaves
				// id null.
				id = obj.getString("id");
			}catch (JSONException e){

			}
			
		}

		if (id != null){
			// Every branch of onPostExecute hides this dialog, including the failure branches.
			dialogLoading.show();
			loadData();
		}

		viewOnClick();
		viewShow();

	}

	/**
	 * Users whose type is "1" cannot reach the edit form; INVISIBLE hides the button but keeps its
	 * space in the layout.
	 */
	public void viewShow(){
		if ("1".equals(getLoginUser().getUserType())){
			editBtn.setVisibility(View.INVISIBLE);
		}
	}

	private void viewOnClick(){
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent i = new Intent(context, EmRecordBaseInfoFormActivity.class);
					// Passes the JSON this screen received, not the freshly loaded entity.
					i.putExtra("emRecordBaseInfoEntity", emRecordBaseInfoEntity);
					startActivity(i);
				} catch (Exception e) {

				}
			}
		});

	}

	/**
	 * The "method" entry names the server endpoint; HttpRequestUtil.postHandle receives the whole
	 * map, including credentials and record id.
	 */
	private void loadData(){
		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("method", "/app/em/emRecordBaseInfo/getEmRecordById");
		paramMap.put("userId", userId);
		paramMap.put("token", token);
		paramMap.put("id" , id);

		EmRecordBaseInfoLoadTask emRecordBaseInfoTask = new EmRecordBaseInfoLoadTask();
		emRecordBaseInfoTask.execute(paramMap);
	}

	/**
	 * Runs the request on a background thread and applies the result on the main thread. A new
	 * instance is made per load because an AsyncTask can execute only once.
	 */
	class EmRecordBaseInfoLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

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
				if (jsonObject != null){
					// get throws when "code" is absent, which lands in the parse-failure branch.
					// Only a String "1" passes equals, so a numeric 1 takes the load-failure
					// branch.
					if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))){
						dialogLoading.hide();
						// getJSONObject throws if "entity" is missing or not an object. Each field
						// below is filled only when its key is present, so absent keys keep the
						// layout's text.
						JSONObject entity = jsonObject.getJSONObject("entity");
						if (entity.has("name")) {
							String name = entity.getString("name");
							nameTextView.setText(name);
						}
						if (entity.has("sex")) {
							String sex = entity.getString("sex");
							// Any value other than "1", including an empty string, shows the
							// second label.
							if ("1".equals(sex)) {
								sexTextView.setText("男");
							} else {
								sexTextView.setText("女");
							}
						}
						if (entity.has("age")) {
							String age = entity.getString("age");
							// The year suffix is written first and then overwritten with the month
							// suffix when unit is "1"; for example, age "8" with unit "1" ends as
							// "8月".
							ageTextView.setText(age + "岁");
							if (entity.has("unit")){
								String unit = entity.getString("unit");//年龄单位：0岁，1月
								if ("1".equals(unit)){
									ageTextView.setText(age + "月");
								}
							}
						}
						if (entity.has("birthDate")) {
							String birthDate = entity.getString("birthDate");
							// Only values longer than 10 characters are shown, cut to their first
							// 10; a value of 10 or fewer characters leaves the view unchanged. For
							// example, a 19-character timestamp keeps its leading 10.
							if (StringUtils.isNotBlank(birthDate) && birthDate.length() >10){
								birthDateTextView.setText(birthDate.substring(0, 10));
							}
						}
						if (entity.has("idcard")) {
							String idcard = entity.getString("idcard");
							idcardTextView.setText(idcard);
						}
						if (entity.has("mobile")) {
							String mobile = entity.getString("mobile");
							mobileTextView.setText(mobile);
						}
						if (entity.has("origin")) {
							String origin = entity.getString("origin");
							originTextView.setText(origin);
						}
						if (entity.has("nation")) {
							String nation = entity.getString("nation");
							nationTextView.setText(nation);
						}
						if (entity.has("address")) {
							String address = entity.getString("address");
							addressTextView.setText(address);
						}
						if (entity.has("married")) {
							String married = entity.getString("married");
							// Values other than "0" and "1" leave the view untouched.
							if ("0".equals(married)){
								marriedTextView.setText("未婚");
							}
							if ("1".equals(married)){
								marriedTextView.setText("已婚");
							}
						}
						if (entity.has("job")) {
							String job = entity.getString("job");
							jobTextView.setText(job);
						}
						if (entity.has("height")) {
							String height = entity.getString("height");
							heightTextView.setText(height);
						}
						if (entity.has("weight")) {
							String weight = entity.getString("weight");
							weightTextView.setText(weight);
						}
						if (entity.has("contactName")) {
							String contactName = entity.getString("contactName");
							contactNameTextView.setText(contactName);
						}
						if (entity.has("contactMobile")) {
							String contactMobile = entity.getString("contactMobile");
							contactMobileTextView.setText(contactMobile);
						}
						if (entity.has("insuranceType")) {
							String insuranceType = entity.getString("insuranceType");
							// Only "0" and "1" map to labels; blank or other codes leave the view
							// unchanged.
							if (StringUtils.isNotBlank(insuranceType)){
								if ("0".equals(insuranceType)){
									insuranceTypeTextView.setText("自费");
								}
								if ("1".equals(insuranceType)){
									insuranceTypeTextView.setText("医保");
								}
							}
						}
						if (entity.has("insuranceCard")) {
							String insuranceCard = entity.getString("insuranceCard");
							insuranceCardTextView.setText(insuranceCard);
						}
						if (entity.has("visitSour")) {
							String visitSour = entity.getString("visitSour");
							if ("0".equals(visitSour)){
								visitSourTextView.setText("患者本身");
							}
							if ("1".equals(visitSour)){
								visitSourTextView.setText("患者家属");
							}
						}
						if (entity.has("visitGroup")) {
							String visitGroup = entity.getString("visitGroup");
							if ("0".equals(visitGroup)){
								visitGroupTextView.setText("普通");
							}
							if ("1".equals(visitGroup)){
								visitGroupTextView.setText("重症");
							}
						}
						if (entity.has("visitType")) {
							String visitType = entity.getString("visitType");
							// Unlike the other coded fields, anything but "0" falls through to the
							// return-visit label.
							if ("0".equals(visitType)){
								visitTypeTextView.setText("初诊");
							}else{
								visitTypeTextView.setText("复诊");
							}
						}
						if (entity.has("firstDate")) {
							String firstDate = entity.getString("firstDate");
							// Follows the same 10-character rule as the birth date.
							if(StringUtils.isNotBlank(firstDate) && firstDate.length() >10){
								firstDateTextView.setText(firstDate.substring(0,10));
							}
						}
						if (entity.has("lastDate")) {
							String lastDate = entity.getString("lastDate");
							if (StringUtils.isNotBlank(lastDate) && lastDate.length() >10){
								lastDateTextView.setText(lastDate.substring(0, 10));
							}
						}
					}else{
						dialogLoading.hide();
						Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
					}
				}else{
					dialogLoading.hide();
					Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				dialogLoading.hide();
				Toast.makeText(context, "解析失败!", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
