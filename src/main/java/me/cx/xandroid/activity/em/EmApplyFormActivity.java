/*
 * Shows an editable form of eleven text fields for one apply record and posts it to the server.
 * onCreate may receive the record as a JSON string in the "emApplyEntity" extra. If an "id" can be
 * read from it, EmApplyLoadTask fetches that record and fills the fields. The submit button puts
 * every field, plus userId, token and id, into one parameter map and runs EmApplySubmitTask. On
 * success that task opens EmApplyListActivity and closes this form. Both tasks share userId,
 * token, id and the one dialogLoading, and each onPostExecute hides the dialog in every branch.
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

public class EmApplyFormActivity extends KBaseActivity{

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
    @Bind(R.id.et_mobile)
    EditText mobileEditText;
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

    /**
     * Stays null when the form opens without an entity or the entity has no readable "id". It is
     * sent as "id" with every save, so a null here is passed into the map unchanged.
     */
    String id;
    /**
     * userId and token are read once in onCreate from the logged-in user and go into every request
     * map.
     */
    String userId;
    String token;

    /**
     * Shown before each request, both the load and the submit, and hidden again in every branch of
     * that request's onPostExecute.
     */
    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_apply_form);
        ButterKnife.bind(this);

        userId = this.getLoginUser().getUserId();
        token = this.getLoginUser().getToken();
        dialogLoading = new HkDialogLoading(this);

        // An existing entry is passed in when editing; otherwise the form starts empty
        String emApplyEntity = super.getIntent().getStringExtra("emApplyEntity");
        // If the extra is not valid JSON, or has no "id" key, getString throws JSONException. The
        // empty catch then leaves id null, so the form opens blank and no load request is made.
        if (emApplyEntity != null) {
            try {
                JSONObject jsonObject = new JSONObject(emApplyEntity);
                this.id = jsonObject.getString("id");
            } catch (JSONException e) {

            }
        }
        if (this.id != null) {
            // Shown before loadData so the dialog covers the form until
            // EmApplyLoadTask.onPostExecute hides it.
            dialogLoading.show();
            this.loadData();
        }

        // Listeners are attached after the load has started. Because the load runs asynchronously,
        // the fields may be filled in after the form is already on screen.
        viewOnClick();
    }

    private void viewOnClick(){
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmApplyFormActivity.this.finish();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are sent exactly as typed, with no validation. An empty field is sent
                // as an empty string.
                String name = nameEditText.getText().toString();
                String sex = sexEditText.getText().toString();
                String age = ageEditText.getText().toString();
                String unit = unitEditText.getText().toString();
                String mobile = mobileEditText.getText().toString();
                String officeId = officeIdEditText.getText().toString();
                String doctorId = doctorIdEditText.getText().toString();
                String applyDate = applyDateEditText.getText().toString();
                String applyTime = applyTimeEditText.getText().toString();
                String status = statusEditText.getText().toString();
                String remarks = remarksEditText.getText().toString();

                Map<String, String> paramMap = new HashMap<String, String>();
                // "method" carries the save path. HttpRequestUtil.postHandle receives the whole
                // map, including this entry.
                paramMap.put("method", "/app/em/emApply/save");
                paramMap.put("userId", userId);
                paramMap.put("token", token);
                paramMap.put("id", id);
                paramMap.put("name", name);
                paramMap.put("sex", sex);
                paramMap.put("age", age);
                paramMap.put("unit", unit);
                paramMap.put("mobile", mobile);
                paramMap.put("officeId", officeId);
                paramMap.put("doctorId", doctorId);
                paramMap.put("applyDate", applyDate);
                paramMap.put("applyTime", applyTime);
                paramMap.put("status", status);
                paramMap.put("remarks", remarks);

                EmApplySubmitTask emApplyTask = new EmApplySubmitTask();
                emApplyTask.execute(paramMap);

                // The button is disabled to block a second submit until onPostExecute re-enables
                // it. onPostExecute runs on the main thread only after this click handler returns,
                // so it cannot re-enable the button before this line runs.
                submitBtn.setEnabled(false);
                dialogLoading.show();
            }
        });
    }

    /**
     * Only called from onCreate when id is non-null, and it sends that id to
     * "/app/em/emApply/getEmApplyById" together with the credentials.
     */
    private void loadData() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/app/em/emApply/getEmApplyById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", this.id);

        EmApplyLoadTask emApplyTask = new EmApplyLoadTask();
        emApplyTask.execute(paramMap);
    }

    /**
     * doInBackground posts the map off the main thread. onPostExecute then fills the EditTexts on
     * the main thread from the response's "entity" object.
     */
    class EmApplyLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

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
                    // Only a String "1" matches here, because a numeric 1 is an Integer and is not
                    // equal to the String. A response with no "code" key makes get throw
                    // JSONException, which leads to the load-failure toast in the catch.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {

                        dialogLoading.hide();
                        // A missing "entity" throws JSONException and falls to the catch. Inside
                        // entity, each key is applied only if present, so a missing key leaves its
                        // field unchanged.
                        JSONObject entity = jsonObject.getJSONObject("entity");
                        if (entity.has("name")) {
                            String name = entity.getString("name");
                            nameEditText.setText(name);
                        }
                        if (entity.has("sex")) {
                            String sex = entity.getString("sex");
                            sexEditText.setText(sex);
                        }
                        if (entity.has("age")) {
                            String age = entity.getString("age");
                            ageEditText.setText(age);
                        }
                        if (entity.has("unit")) {
                            String unit = entity.getString("unit");
                            unitEditText.setText(unit);
                        }
                        if (entity.has("mobile")) {
                            String mobile = entity.getString("mobile");
                            mobileEditText.setText(mobile);
                        }
                        if (entity.has("officeId")) {
                            String officeId = entity.getString("officeId");
                            officeIdEditText.setText(officeId);
                        }
                        if (entity.has("doctorId")) {
                            String doctorId = entity.getString("doctorId");
                            doctorIdEditText.setText(doctorId);
                        }
                        if (entity.has("applyDate")) {
                            String applyDate = entity.getString("applyDate");
                            applyDateEditText.setText(applyDate);
                        }
                        if (entity.has("applyTime")) {
                            String applyTime = entity.getString("applyTime");
                            applyTimeEditText.setText(applyTime);
                        }
                        if (entity.has("status")) {
                            String status = entity.getString("status");
                            statusEditText.setText(status);
                        }
                        if (entity.has("remarks")) {
                            String remarks = entity.getString("remarks");
                            remarksEditText.setText(remarks);
                        }

                    } else {
                        dialogLoading.hide();
                        Toast.makeText(EmApplyFormActivity.this.context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null response from postHandle is treated as a network failure and gets its
                    // own toast.
                    dialogLoading.hide();
                    Toast.makeText(EmApplyFormActivity.this.context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                dialogLoading.hide();
                Toast.makeText(EmApplyFormActivity.this.context, "加载失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the save map built by the submit click. On code "1" it returns to the list; otherwise
     * it stays on the form with the user's input intact.
     */
    class EmApplySubmitTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // Re-enabled before any branch runs, so the user can retry after every outcome,
            // including a JSONException.
            submitBtn.setEnabled(true);
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {

                        dialogLoading.hide();
                        Toast.makeText(EmApplyFormActivity.this.context, "提交成功!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(EmApplyFormActivity.this.context, EmApplyListActivity.class);
                        // With CLEAR_TOP, if a list instance is already in the back stack, the
                        // activities above it are cleared when it is brought forward.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        EmApplyFormActivity.this.startActivity(intent);
                        // The form is finished as well, so Back from the list does not return to
                        // the submitted form.
                        EmApplyFormActivity.this.finish();
                    } else {
                        dialogLoading.hide();
                        Toast.makeText(EmApplyFormActivity.this.context, "提交失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();
                    Toast.makeText(EmApplyFormActivity.this.context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                dialogLoading.hide();
                Toast.makeText(EmApplyFormActivity.this.context, "提交失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
