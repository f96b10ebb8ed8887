/*
 * Presents a record form of twenty-nine text fields and sends it to the server, pre-filling it
 * first when an existing record id is passed in. onCreate binds the views, takes userId and token
 * from the logged-in user and reads an id from the JSON in the intent. With an id it runs
 * EmRecordBaseInfoLoadTask, which fetches the record and copies each returned key into its field.
 * The submit listener copies every field into a parameter map for EmRecordBaseInfoSubmitTask,
 * whose result either returns to EmRecordBaseInfoListActivity or re-enables the button. Both tasks
 * send their request off the main thread and share the loading dialog, userId, token and id.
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

/**
 * 表单界面
 */
public class EmRecordBaseInfoFormActivity extends KBaseActivity {

    /**
     * These fields are package-visible, not private, because the binder class in this package
     * assigns them directly during ButterKnife.bind.
     */
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.submit_btn)
    Button submitBtn;
    @Bind(R.id.et_name)
    EditText nameEditText;
    @Bind(R.id.et_sex)
    EditText sexEditText;
    @Bind(R.id.et_age)
    EditText ageEditText;
    @Bind(R.id.et_unit)
    EditText unitEditText;
    @Bind(R.id.et_birth_date)
    EditText birthDateEditText;
    @Bind(R.id.et_idcard)
    EditText idcardEditText;
    @Bind(R.id.et_mobile)
    EditText mobileEditText;
    @Bind(R.id.et_origin)
    EditText originEditText;
    @Bind(R.id.et_nation)
    EditText nationEditText;
    @Bind(R.id.et_address)
    EditText addressEditText;
    @Bind(R.id.et_married)
    EditText marriedEditText;
    @Bind(R.id.et_job)
    EditText jobEditText;
    @Bind(R.id.et_height)
    EditText heightEditText;
    @Bind(R.id.et_weight)
    EditText weightEditText;
    @Bind(R.id.et_contact_name)
    EditText contactNameEditText;
    @Bind(R.id.et_contact_mobile)
    EditText contactMobileEditText;
    @Bind(R.id.et_insurance_type)
    EditText insuranceTypeEditText;
    @Bind(R.id.et_insurance_card)
    EditText insuranceCardEditText;
    @Bind(R.id.et_visit_sour)
    EditText visitSourEditText;
    @Bind(R.id.et_visit_group)
    EditText visitGroupEditText;
    @Bind(R.id.et_visit_type)
    EditText visitTypeEditText;
    @Bind(R.id.et_first_date)
    EditText firstDateEditText;
    @Bind(R.id.et_last_date)
    EditText lastDateEditText;
    @Bind(R.id.et_complaint)
    EditText complaintEditText;
    @Bind(R.id.et_patient_history)
    EditText patientHistoryEditText;
    @Bind(R.id.et_allergic_history)
    EditText allergicHistoryEditText;
    @Bind(R.id.et_family_history)
    EditText familyHistoryEditText;
    @Bind(R.id.et_doctor_id)
    EditText doctorIdEditText;
    @Bind(R.id.et_remarks)
    EditText remarksEditText;

    /**
     * Copied from the logged-in user in onCreate and sent with every request from this screen.
     */
    String userId;
    String token;
    /**
     * Null for a new record. When set, it starts the initial load and is sent as the "id"
     * parameter of both the load and the save requests.
     */
    String id;
    /**
     * One dialog instance is shown before each request and hidden in every branch of both tasks'
     * result handlers.
     */
    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, because binding looks the views up
        // in this layout.
        setContentView(R.layout.em_record_base_info_form);
        ButterKnife.bind(this);
        // Both values are captured once here and reused for all later requests, so a change to the
        // login user after this point is not seen by this screen.
        userId = super.getLoginUser().getUserId();
        token = super.getLoginUser().getToken();
        dialogLoading = new HkDialogLoading(this);

        //初始化参数
        String strEntity = super.getIntent().getStringExtra("emRecordBaseInfoEntity");
        // Without the extra the form starts empty and is treated as a new record.
        if (strEntity != null) {
            // A malformed extra or a JSON object without "id" throws JSONException. The empty
            // catch leaves id null, so such input behaves like a missing extra: no load, and a
            // save with a null id. An "id" holding JSON null comes back from getString as the text
            // "null", which is not null and does start a load.
            try {
                JSONObject jsonObject = new JSONObject(strEntity);
                id = jsonObject.getString("id");
            } catch (JSONException e) {
            }
        }

        // The dialog is shown before the request starts, so it is already up when the load task's
        // result arrives and hides it.
        if (id != null) {
            //显示正在处理提示窗
            dialogLoading.show();
            //加载数据
            this.loadData();
        }

        // Listeners are attached last, once the bound views exist.
        this.viewOnClick();
    }

    /**
     * 视图事件
     */
    private void viewOnClick() {
        //返回事件
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without saving, so whatever was typed is discarded.
                finish();
            }
        });

        //提交事件
        submitBtn.setOnClickListener(new View.OnClickListener() {
            // Every field is read as typed, with no trimming or validation, so an empty field is
            // sent as an empty string.
            @Override
            public void onClick(View v) {
                //姓名
                String name = nameEditText.getText().toString();
                //性别
                String sex = sexEditText.getText().toString();
                //年龄
                String age = ageEditText.getText().toString();
                //单位
                String unit = unitEditText.getText().toString();
                //出生日期
                String birthDate = birthDateEditText.getText().toString();
                //身份证
                String idcard = idcardEditText.getText().toString();
                //手机号
                String mobile = mobileEditText.getText().toString();
                //原住籍
                String origin = originEditText.getText().toString();
                //民族
                String nation = nationEditText.getText().toString();
                //地址
                String address = addressEditText.getText().toString();
                //婚姻
                String married = marriedEditText.getText().toString();
                //职业
                String job = jobEditText.getText().toString();
                //身高
                String height = heightEditText.getText().toString();
                //体重
                String weight = weightEditText.getText().toString();
                //联系人姓名
                String contactName = contactNameEditText.getText().toString();
                //联系电话
                String contactMobile = contactMobileEditText.getText().toString();
                //保险类型
                String insuranceType = insuranceTypeEditText.getText().toString();
                //医保卡号
                String insuranceCard = insuranceCardEditText.getText().toString();
                //就诊来源
                String visitSour = visitSourEditText.getText().toString();
                //就诊点
                String visitGroup = visitGroupEditText.getText().toString();
                //就诊方式
                String visitType = visitTypeEditText.getText().toString();
                //首次入院
                String firstDate = firstDateEditText.getText().toString();
                //最近入院
                String lastDate = lastDateEditText.getText().toString();
                //主诉
                String complaint = complaintEditText.getText().toString();
                //现病史
                String patientHistory = patientHistoryEditText.getText().toString();
                //过敏史
                String allergicHistory = allergicHistoryEditText.getText().toString();
                //家族史
                String familyHistory = familyHistoryEditText.getText().toString();
                //责任医生
                String doctorId = doctorIdEditText.getText().toString();
                //备注
                String remarks = remarksEditText.getText().toString();

                // The "method" entry holds the save path and travels with the credentials and the
                // form values; HttpRequestUtil.postHandle receives this whole map.
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("method", "/app/em/emRecordBaseInfo/save");
                paramMap.put("userId", userId);
                paramMap.put("token", token);
                // For a new record id is null. HashMap accepts a null value, so the "id" key is
                // still present in the map.
                paramMap.put("id", id);
                paramMap.put("name", name);
                paramMap.put("sex", sex);
                paramMap.put("age", age);
                paramMap.put("unit", unit);
                paramMap.put("birthDate", birthDate);
                paramMap.put("idcard", idcard);
                paramMap.put("mobile", mobile);
                paramMap.put("origin", origin);
                paramMap.put("nation", nation);
                paramMap.put("address", address);
                paramMap.put("married", married);
                paramMap.put("job", job);
                paramMap.put("height", height);
                paramMap.put("weight", weight);
                paramMap.put("contactName", contactName);
                paramMap.put("contactMobile", contactMobile);
                paramMap.put("insuranceType", insuranceType);
                paramMap.put("insuranceCard", insuranceCard);
                paramMap.put("visitSour", visitSour);
                paramMap.put("visitGroup", visitGroup);
                paramMap.put("visitType", visitType);
                paramMap.put("firstDate", firstDate);
                paramMap.put("lastDate", lastDate);
                paramMap.put("complaint", complaint);
                paramMap.put("patientHistory", patientHistory);
                paramMap.put("allergicHistory", allergicHistory);
                paramMap.put("familyHistory", familyHistory);
                paramMap.put("doctorId", doctorId);
                paramMap.put("remarks", remarks);

                // A new task is built for each press because an AsyncTask instance can be executed
                // only once.
                EmRecordBaseInfoSubmitTask emRecordBaseInfoTask = new EmRecordBaseInfoSubmitTask();
                // execute returns at once; the reply is handled later in onPostExecute on the main
                // thread.
                emRecordBaseInfoTask.execute(paramMap);

                //按钮不可用
                submitBtn.setEnabled(false);
                //显示正在处理提示窗
                dialogLoading.show();
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Carries the same credentials as the save request; the id picks which record to fetch.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/app/em/emRecordBaseInfo/getEmRecordById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);

        EmRecordBaseInfoLoadTask emRecordBaseInfoTask = new EmRecordBaseInfoLoadTask();
        // Called only when id is non-null, after the dialog has been shown.
        emRecordBaseInfoTask.execute(paramMap);
    }

    /**
     * 提交异步Task
     */
    class EmRecordBaseInfoSubmitTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        /**
         * Runs on a background thread, so the request made through HttpRequestUtil.postHandle
         * stays off the UI thread.
         */
        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Only the first map passed to execute is used; the submit listener always passes
            // exactly one.
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Runs on the main thread, so changing views, the dialog and toasts here is allowed.
            super.onPostExecute(jsonObject);

            try {
                // A null result is reported as a network error; any other outcome depends on the
                // reply's "code".
                if (jsonObject != null) {
                    // JSONObject.get throws JSONException instead of returning null when "code" is
                    // absent, so such a reply lands in the catch below. The value is compared with
                    // the String "1": {"code":"1"} succeeds, while {"code":1} holds an Integer
                    // and, like {"code":"0"}, shows 提交失败.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        //提交成功
                        dialogLoading.hide();
                        Toast.makeText(context, "提交成功!", Toast.LENGTH_SHORT).show();
                        //页面跳转
                        Intent intent = new Intent(context, EmRecordBaseInfoListActivity.class);
                        // With CLEAR_TOP, if the list screen is already in the back stack, the
                        // activities above it are removed, so the stack does not gain a second
                        // list on top of this form.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // Ending this form means pressing back from the list does not return to
                        // the form that was just submitted.
                        finish();
                    } else {
                        dialogLoading.hide();
                        // Re-enabled in this and the other failure branches so the user can retry;
                        // the typed values are kept.
                        submitBtn.setEnabled(true);
                        Toast.makeText(context, "提交失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();
                    submitBtn.setEnabled(true);
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Reached when the reply has no "code" key.
                dialogLoading.hide();
                submitBtn.setEnabled(true);
                Toast.makeText(context, "提交失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 加载异步Task
     */
    class EmRecordBaseInfoLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        /**
         * Sends its request the same way as the submit task; the two differ only in the "method"
         * value in the map and in how the reply is used.
         */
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
                    // The same check as in the submit task: the reply must carry "code" as the
                    // String "1".
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        //加载成功
                        dialogLoading.hide();

                        // getJSONObject throws when "entity" is absent or is not an object. That
                        // jumps to the catch, which shows 加载失败 and leaves every field as it was.
                        JSONObject entity = jsonObject.getJSONObject("entity");
                        // Each key is copied only when present, so a field missing from the entity
                        // keeps its current text, which is empty on a fresh form. A key holding
                        // JSON null is present, and getString turns it into the text "null".
                        if (entity.has("name")) {
                            String name = entity.getString("name");
                            nameEditText.setText(name);
                        }
                        if (entity.has("sex")) {
                            String sex = entity.getString("sex");
                            sexEditText.setText(sex);
                        }
                        // getString also accepts non-string values, so an age sent as the number
                        // 35 is shown as "35".
                        if (entity.has("age")) {
                            String age = entity.getString("age");
                            ageEditText.setText(age);
                        }
                        if (entity.has("unit")) {
                            String unit = entity.getString("unit");
                            unitEditText.setText(unit);
                        }
                        if (entity.has("birthDate")) {
                            String birthDate = entity.getString("birthDate");
                            birthDateEditText.setText(birthDate);
                        }
                        if (entity.has("idcard")) {
                            String idcard = entity.getString("idcard");
                            idcardEditText.setText(idcard);
                        }
                        if (entity.has("mobile")) {
                            String mobile = entity.getString("mobile");
                            mobileEditText.setText(mobile);
                        }
                        if (entity.has("origin")) {
                            String origin = entity.getString("origin");
                            originEditText.setText(origin);
                        }
                        if (entity.has("nation")) {
                            String nation = entity.getString("nation");
                            nationEditText.setText(nation);
                        }
                        if (entity.has("address")) {
                            String address = entity.getString("address");
                            addressEditText.setText(address);
                        }
                        if (entity.has("married")) {
                            String married = entity.getString("married");
                            marriedEditText.setText(married);
                        }
                        if (entity.has("job")) {
                            String job = entity.getString("job");
                            jobEditText.setText(job);
                        }
                        if (entity.has("height")) {
                            String height = entity.getString("height");
                            heightEditText.setText(height);
                        }
                        if (entity.has("weight")) {
                            String weight = entity.getString("weight");
                            weightEditText.setText(weight);
                        }
                        if (entity.has("contactName")) {
                            String contactName = entity.getString("contactName");
                            contactNameEditText.setText(contactName);
                        }
                        if (entity.has("contactMobile")) {
                            String contactMobile = entity.getString("contactMobile");
                            contactMobileEditText.setText(contactMobile);
                        }
                        if (entity.has("insuranceType")) {
                            String insuranceType = entity.getString("insuranceType");
                            insuranceTypeEditText.setText(insuranceType);
                        }
                        if (entity.has("insuranceCard")) {
                            String insuranceCard = entity.getString("insuranceCard");
                            insuranceCardEditText.setText(insuranceCard);
                        }
                        if (entity.has("visitSour")) {
                            String visitSour = entity.getString("visitSour");
                            visitSourEditText.setText(visitSour);
                        }
                        if (entity.has("visitGroup")) {
                            String visitGroup = entity.getString("visitGroup");
                            visitGroupEditText.setText(visitGroup);
                        }
                        if (entity.has("visitType")) {
                            String visitType = entity.getString("visitType");
                            visitTypeEditText.setText(visitType);
                        }
                        if (entity.has("firstDate")) {
                            String firstDate = entity.getString("firstDate");
                            firstDateEditText.setText(firstDate);
                        }
                        if (entity.has("lastDate")) {
                            String lastDate = entity.getString("lastDate");
                            lastDateEditText.setText(lastDate);
                        }
                        if (entity.has("complaint")) {
                            String complaint = entity.getString("complaint");
                            complaintEditText.setText(complaint);
                        }
                        if (entity.has("patientHistory")) {
                            String patientHistory = entity.getString("patientHistory");
                            patientHistoryEditText.setText(patientHistory);
                        }
                        if (entity.has("allergicHistory")) {
                            String allergicHistory = entity.getString("allergicHistory");
                            allergicHistoryEditText.setText(allergicHistory);
                        }
                        if (entity.has("familyHistory")) {
                            String familyHistory = entity.getString("familyHistory");
                            familyHistoryEditText.setText(familyHistory);
                        }
                        if (entity.has("doctorId")) {
                            String doctorId = entity.getString("doctorId");
                            doctorIdEditText.setText(doctorId);
                        }
                        // Remarks is the last field copied; a new form field needs its own block
                        // here, a line in the submit map and a binding.
                        if (entity.has("remarks")) {
                            String remarks = entity.getString("remarks");
                            remarksEditText.setText(remarks);
                        }
                    } else {
                        // Any "code" other than "1" ends the load here. The form stays editable
                        // with whatever it already shows, and the load is not retried.
                        dialogLoading.hide();
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null reply from postHandle is reported as a network error rather than a
                    // load failure.
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Reached when the reply lacks "code" or "entity", or when "entity" is not an
                // object.
                dialogLoading.hide();
                Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
