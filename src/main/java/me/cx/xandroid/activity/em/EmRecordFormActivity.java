/*
 * Shows a patient record form, optionally prefilled from the server, and posts its contents to be
 * saved. onCreate reads an id from the JSON extra "emRecordEntity"; when one is found,
 * EmRecordLoadTask fetches that record and fills some fields. The submit button validates the
 * fields, turns spinner labels into codes and runs EmRecordSubmitTask. Both tasks post through
 * HttpRequestUtil.postHandle in the background and report back on the UI thread through
 * dialogLoading and toasts. The id field is shared by both paths: it decides whether loading
 * happens and whether the save request carries an id, and a successful save returns to
 * EmRecordListActivity.
 */
package me.cx.xandroid.activity.em;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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

public class EmRecordFormActivity extends KBaseActivity {

    @Bind(R.id.backL)
    ImageView backL;
    @Bind(R.id.layout_submit_btn)
    LinearLayout submitBtn;
    @Bind(R.id.et_name)
    EditText nameEditText;
    @Bind(R.id.spinner_sex)
    Spinner spinnerSex;
    @Bind(R.id.et_age)
    EditText ageEditText;
    @Bind(R.id.spinner_unit)
    Spinner spinnerUnit;
    @Bind(R.id.spinner_treat_type)
    Spinner spinnerTreatType;
    @Bind(R.id.et_treat_id)
    EditText etTreatId;
    @Bind(R.id.tv_treatno)
    TextView tvTreatno;
    @Bind(R.id.et_complaint)
    EditText complaintEditText;
    @Bind(R.id.et_diagnose)
    EditText diagnoseEditText;
    @Bind(R.id.et_symptom)
    EditText symptomEditText;


    /**
     * id stays null for a new record; userId and token come from the logged-in user and go into
     * every request.
     */
    String id, userId, token;
    private HkDialogLoading dialogLoading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_record_form);
        // Binding must come after setContentView, since the views it looks up live in the inflated
        // layout.
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        dialogLoading = new HkDialogLoading(this);

        // 获取上游页面传递过来的实体
        String emRecordEntity = super.getIntent().getStringExtra("emRecordEntity");
        // A missing extra, unparsable JSON or JSON without "id" all leave id null. The add button
        // of EmRecordListActivity passes no extra, so it gets an empty form this way.
        try {
            if (emRecordEntity != null) {
                JSONObject jsonObject = new JSONObject(emRecordEntity);
                id = jsonObject.getString("id");
            }
        } catch (JSONException e) {
        }

        // The loading dialog shown here is hidden by EmRecordLoadTask.onPostExecute on every
        // outcome.
        if (id != null) {
            dialogLoading.show();
            loadData();
        }

        viewOnClick();
    }

    private void viewOnClick() {

        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The selected item's text is put into both the number field's hint and its label, so the
        // prompt always names the current treatment type.
        spinnerTreatType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String data = (String) spinnerTreatType.getItemAtPosition(position);
                etTreatId.setHint("请输入" + data + "号");
                tvTreatno.setText(data + "号");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in screen order and stop at the first blank required field, with a
                // toast: name, age, complaint, then symptom. Diagnose and the treatment number may
                // be left blank.
                String name = nameEditText.getText().toString();
                if (StringUtils.isBlank(name)) {
                    Toast.makeText(EmRecordFormActivity.this, "请输入患者姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Sex, age unit and treatment type are sent as codes rather than labels: the label
                // matched in each if-chain sets its code ("1"/"2", "0"/"1", "0"/"1"/"2"), and a
                // label matched by none sends an empty string.
                String sex = "";
                String spiSex = spinnerSex.getSelectedItem().toString();
                if ("男".equals(spiSex)) {
                    sex = "1";
                }
                if ("女".equals(spiSex)) {
                    sex = "2";
                }
                String age = ageEditText.getText().toString();
                if (StringUtils.isBlank(age)) {
                    Toast.makeText(EmRecordFormActivity.this, "请输入患者年龄", Toast.LENGTH_SHORT).show();
                    return;
                }
                String unit = "";
                String spiUnit = spinnerUnit.getSelectedItem().toString();
                if ("岁".equals(spiUnit)) {
                    unit = "0";
                }
                if ("月".equals(spiUnit)) {
                    unit = "1";
                }
                String complaint = complaintEditText.getText().toString();
                if (StringUtils.isBlank(complaint)) {
                    Toast.makeText(EmRecordFormActivity.this, "请输入患者主诉", Toast.LENGTH_SHORT).show();
                    return;
                }
                String diagnose = diagnoseEditText.getText().toString();
                String symptom = symptomEditText.getText().toString();
                if (StringUtils.isBlank(symptom)) {
                    Toast.makeText(EmRecordFormActivity.this, "请输入患者病情概述", Toast.LENGTH_SHORT).show();
                    return;
                }

                String treatType = "";
                String spiTreatType = spinnerTreatType.getSelectedItem().toString();
                if ("门诊".equals(spiTreatType)) {
                    treatType = "0";
                }
                if ("住院".equals(spiTreatType)) {
                    treatType = "1";
                }
                if ("体检".equals(spiTreatType)) {
                    treatType = "2";
                }
                String treatId = etTreatId.getText().toString();
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("method", "/app/em/emRecord/save");
                paramMap.put("userId", userId);
                paramMap.put("token", token);
                paramMap.put("accountId", getLoginUser().getAccountId());

                // The id goes into the save request only when one was read from the intent; a new
                // record sends none.
                if (StringUtils.isNotBlank(id)) {
                    paramMap.put("id", id);
                }
                paramMap.put("name", name);
                paramMap.put("sex", sex);
                paramMap.put("age", age);
                paramMap.put("unit", unit);
                paramMap.put("treatType", treatType);
                paramMap.put("treatId", treatId);
                paramMap.put("complaint", complaint);
                paramMap.put("diagnose", diagnose);
                paramMap.put("symptom", symptom);

                EmRecordSubmitTask emRecordTask = new EmRecordSubmitTask();
                emRecordTask.execute(paramMap);
                // The button stays disabled while the request runs, so repeated taps can't start a
                // second save; EmRecordSubmitTask re-enables it on each failure path.
                submitBtn.setEnabled(false);
                dialogLoading.show();
            }
        });
    }


    /**
     * 加载记录数据
     */
    private void loadData() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "/app/em/emRecord/getEmRecordById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);

        EmRecordLoadTask emRecordTask = new EmRecordLoadTask();
        emRecordTask.execute(paramMap);
    }

    /**
     * Fetches one record by id off the UI thread, then writes name, age and complaint into the
     * form on the UI thread.
     */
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
                    // jsonObject.get("code") throws JSONException when the key is absent, which
                    // lands in the catch. The check passes only when code equals the String "1",
                    // so a numeric 1 takes the failure branch.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        // getJSONObject throws if "entity" is missing or not an object, which
                        // reaches the catch and its failure toast.
                        JSONObject entity = jsonObject.getJSONObject("entity");

                        if (entity.has("name")) {
                            String name = entity.getString("name");
                            nameEditText.setText(name);
                        }
                        if (entity.has("sex")) {
                            entity.getString("sex");
                        }
                        if (entity.has("age")) {
                            String age = entity.getString("age");
                            ageEditText.setText(age);
                        }
                        if (entity.has("complaint")) {
                            String complaint = entity.getString("complaint");
                            complaintEditText.setText(complaint);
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
                Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 提交处理结果
     */
    class EmRecordSubmitTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Posts the map built by the submit listener; a null return is reported in
            // onPostExecute as a network error.
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    // Same test as the load task: only the String "1" counts as success.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        Toast.makeText(context, "提交成功!", Toast.LENGTH_SHORT).show();
                        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing list
                        // instance, and finish closes this form either way.
                        Intent intent = new Intent(context, EmRecordListActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        dialogLoading.hide();
                        // Each failure branch hides the dialog and re-enables the button, so the
                        // user can correct the form and submit again.
                        submitBtn.setEnabled(true);
                        Toast.makeText(context, "提交失败!", Toast.LENGTH_SHORT).show();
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
