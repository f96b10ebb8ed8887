/*
 * Shows a form of sixteen text fields for one registration record and saves it to the server,
 * either as a new record or as an edit of an existing one. onCreate binds the views and reads the
 * login user's id and token. When the launching intent carries a record whose id can be read, it
 * also shows the loading dialog and fetches that record, and SysRegLoadTask then fills the fields
 * from the reply's entity. The submit button gathers every field into one parameter map, disables
 * itself and runs SysRegSubmitTask, which on success opens the list screen and closes this one.
 * Both tasks share id, userId, token, the loading dialog and the views.
 */
package me.cx.xandroid.activity.sys;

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
 * Extends KBaseActivity, whose hierarchy supplies getLoginUser() and the context field used below
 * for toasts and intents.
 */
public class SysRegFormActivity extends KBaseActivity {
    /**
     * userId and token are read once in onCreate and sent with every load and save request.
     */
    String userId;
    String token;
    private HkDialogLoading dialogLoading;
    @Bind(R.id.backL)
    View backL;
    /**
     * Record id. It stays null for a new record, and both the load decision in onCreate and the id
     * parameter of each save depend on it.
     */
    String id;
    @Bind(R.id.submit_btn)
    Button submitBtn;
    @Bind(R.id.et_name)
    EditText nameEditText;
    @Bind(R.id.et_sex)
    EditText sexEditText;
    @Bind(R.id.et_age)
    EditText ageEditText;
    @Bind(R.id.et_mobile)
    EditText mobileEditText;
    @Bind(R.id.et_phone)
    EditText phoneEditText;
    @Bind(R.id.et_email)
    EditText emailEditText;
    @Bind(R.id.et_job_age)
    EditText jobAgeEditText;
    @Bind(R.id.et_province)
    EditText provinceEditText;
    @Bind(R.id.et_city)
    EditText cityEditText;
    @Bind(R.id.et_dist)
    EditText distEditText;
    @Bind(R.id.et_company)
    EditText companyEditText;
    @Bind(R.id.et_office)
    EditText officeEditText;
    @Bind(R.id.et_job)
    EditText jobEditText;
    @Bind(R.id.et_expert)
    EditText expertEditText;
    @Bind(R.id.et_introduce)
    EditText introduceEditText;
    @Bind(R.id.et_status)
    EditText statusEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sys_reg_form);
        ButterKnife.bind(this);
        this.userId = getLoginUser().getUserId();
        this.token = getLoginUser().getToken();
        dialogLoading = new HkDialogLoading(this);

        // The extra is a JSON string for an existing record; only its "id" is read here, and the
        // other fields come fresh from the server.
        String sysRegEntity = super.getIntent().getStringExtra("sysRegEntity");
        if (sysRegEntity != null) {
            try {
                JSONObject jsonObject = new JSONObject(sysRegEntity);
                // getString throws JSONException when "id" is missing, and the empty catch leaves
                // id null, so a malformed or id-less extra opens the form as a new record.
                id = jsonObject.getString("id");
            } catch (JSONException e) {
            }
        }
        //判断是否是编辑状态
        if (id != null) {
            // The dialog is shown before the request starts; every branch of
            // SysRegLoadTask.onPostExecute hides it again.
            dialogLoading.show();
            this.loadData();
        }
        viewOnClick();
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // 提交
        submitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Fields are read exactly as entered, with no trimming or checks; an empty field
                // is sent as an empty string.
                String name = nameEditText.getText().toString();
                String sex = sexEditText.getText().toString();
                String age = ageEditText.getText().toString();
                String mobile = mobileEditText.getText().toString();
                String phone = phoneEditText.getText().toString();
                String email = emailEditText.getText().toString();
                String jobAge = jobAgeEditText.getText().toString();
                String province = provinceEditText.getText().toString();
                String city = cityEditText.getText().toString();
                String dist = distEditText.getText().toString();
                String company = companyEditText.getText().toString();
                String office = officeEditText.getText().toString();
                String job = jobEditText.getText().toString();
                String expert = expertEditText.getText().toString();
                String introduce = introduceEditText.getText().toString();
                String status = statusEditText.getText().toString();

                Map<String, String> paramMap = new HashMap<String, String>();
                // The "method" entry selects the save action. id is null for a new record and the
                // existing id for an edit, so one request shape serves both cases.
                paramMap.put("method", "/app/sys/sysReg/save");
                paramMap.put("userId", userId);
                paramMap.put("token", token);
                paramMap.put("id", id);
                paramMap.put("name", name);
                paramMap.put("sex", sex);
                paramMap.put("age", age);
                paramMap.put("mobile", mobile);
                paramMap.put("phone", phone);
                paramMap.put("email", email);
                paramMap.put("jobAge", jobAge);
                paramMap.put("province", province);
                paramMap.put("city", city);
                paramMap.put("dist", dist);
                paramMap.put("company", company);
                paramMap.put("office", office);
                paramMap.put("job", job);
                paramMap.put("expert", expert);
                paramMap.put("introduce", introduce);
                paramMap.put("status", status);
                // A fresh task is made on each click, since an AsyncTask instance can be executed
                // only once.
                SysRegSubmitTask sysRegTask = new SysRegSubmitTask();
                sysRegTask.execute(paramMap);

                // Disabling the button stops a second save while this one runs. SysRegSubmitTask
                // re-enables it on every failure path, and on success the activity closes instead.
                submitBtn.setEnabled(false);
                dialogLoading.show();
            }
        });
    }

    // 请求数据
    private void loadData() {
        // Uses the same credentials as the save, with the method pointing at the fetch-by-id
        // action and id taken from the intent extra.
        Map<String, String> map = new HashMap<String, String>();
        map.put("method", "/app/sys/sysReg/getSysRegById");
        map.put("userId", userId);
        map.put("token", token);
        map.put("id", this.id);
        SysRegLoadTask sysRegTask = new SysRegLoadTask();
        sysRegTask.execute(map);
    }

    /**
     * doInBackground posts on a worker thread, and onPostExecute runs on the main thread, where it
     * may touch the views.
     */
    class SysRegLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        /**
         * A null result is reported as a network error, and a code other than "1" or a
         * JSONException as a load failure; in each case the dialog is hidden.
         */
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    // get throws JSONException when "code" is absent, which sends control to the
                    // catch. The test passes only if code is the string "1", because a numeric 1
                    // would be boxed and never equal a String.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();//取消等待框

                        // getJSONObject throws if "entity" is missing or is not an object, which
                        // also lands in the catch after the dialog was already hidden.
                        JSONObject sysReg = jsonObject.getJSONObject("entity");
                        // Each key is checked with has first, so a field the entity leaves out
                        // keeps whatever text it had, which is empty on a fresh form.
                        if (sysReg.has("name")) {
                            String name = sysReg.getString("name");
                            nameEditText.setText(name);
                        }
                        if (sysReg.has("sex")) {
                            String sex = sysReg.getString("sex");
                            sexEditText.setText(sex);
                        }
                        if (sysReg.has("age")) {
                            String age = sysReg.getString("age");
                            ageEditText.setText(age);
                        }
                        if (sysReg.has("mobile")) {
                            String mobile = sysReg.getString("mobile");
                            mobileEditText.setText(mobile);
                        }
                        if (sysReg.has("phone")) {
                            String phone = sysReg.getString("phone");
                            phoneEditText.setText(phone);
                        }
                        if (sysReg.has("email")) {
                            String email = sysReg.getString("email");
                            emailEditText.setText(email);
                        }
                        if (sysReg.has("jobAge")) {
                            String jobAge = sysReg.getString("jobAge");
                            jobAgeEditText.setText(jobAge);
                        }
                        if (sysReg.has("province")) {
                            String province = sysReg.getString("province");
                            provinceEditText.setText(province);
                        }
                        if (sysReg.has("city")) {
                            String city = sysReg.getString("city");
                            cityEditText.setText(city);
                        }
                        if (sysReg.has("dist")) {
                            String dist = sysReg.getString("dist");
                            distEditText.setText(dist);
                        }
                        if (sysReg.has("company")) {
                            String company = sysReg.getString("company");
                            companyEditText.setText(company);
                        }
                        if (sysReg.has("office")) {
                            String office = sysReg.getString("office");
                            officeEditText.setText(office);
                        }
                        if (sysReg.has("job")) {
                            String job = sysReg.getString("job");
                            jobEditText.setText(job);
                        }
                        if (sysReg.has("expert")) {
                            String expert = sysReg.getString("expert");
                            expertEditText.setText(expert);
                        }
                        if (sysReg.has("introduce")) {
                            String introduce = sysReg.getString("introduce");
                            introduceEditText.setText(introduce);
                        }
                        if (sysReg.has("status")) {
                            String status = sysReg.getString("status");
                            statusEditText.setText(status);
                        }
                    } else {
                        dialogLoading.hide();//取消等待框
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();//取消等待框
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                dialogLoading.hide();//取消等待框
                Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Mirrors SysRegLoadTask for the save request; its result decides whether the form closes or
     * stays open for another try.
     */
    class SysRegSubmitTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    // The same rule as the load applies: only a string code of "1" counts as
                    // success.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();//取消等待框
                        Toast.makeText(context, "提交成功!", Toast.LENGTH_SHORT).show();
                        // On success the list screen is opened and finish removes this form, so
                        // Back does not return to the saved form.
                        Intent intent = new Intent(context, SysRegListActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        dialogLoading.hide();//取消等待框
                        // Re-enabling here undoes the disable in the click handler, so the user
                        // can retry after a rejected save.
                        submitBtn.setEnabled(true);
                        Toast.makeText(context, "提交失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();//取消等待框
                    submitBtn.setEnabled(true);
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                dialogLoading.hide();//取消等待框
                // A malformed reply is treated like a rejected save: the button is re-enabled and
                // the failure toast is shown.
                submitBtn.setEnabled(true);
                Toast.makeText(context, "提交失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
