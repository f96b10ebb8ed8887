/*
 * Form for creating or editing an emergency-return record. onCreate reads a JSON string from the
 * intent extra "emBackEntity" and, if it yields an id, shows the loading dialog and runs
 * EmBackLoadTask, which posts getEmBackById and pre-fills the five text inputs from the returned
 * entity. The submit button reads the inputs at click time and posts them with the id to the save
 * action through EmBackSubmitTask. On a successful save the list screen is brought to the front
 * and this form finishes; on failure the button is re-enabled for another try.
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

public class EmBackFormActivity extends KBaseActivity {

    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.submit_btn)
    Button submitBtn;
    @Bind(R.id.et_record_id)
    EditText emRecordIdEditText;
    @Bind(R.id.et_treat_id)
    EditText treatIdEditText;
    @Bind(R.id.et_doctor_id)
    EditText doctorIdEditText;
    @Bind(R.id.et_back_desc)
    EditText backDescEditText;
    @Bind(R.id.et_remarks)
    EditText remarksEditText;

    /**
     * userId and token come from the logged-in user once in onCreate and are sent with both
     * requests.
     */
    String userId;
    String token;
    /**
     * Set only from the "id" key of the intent JSON; it decides whether existing values are
     * loaded, and is sent as the "id" value on save, null when nothing was loaded.
     */
    String id;
    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_back_form);
        ButterKnife.bind(this);

        this.userId = getLoginUser().getUserId();
        this.token = getLoginUser().getToken();
        this.dialogLoading = new HkDialogLoading(this);

        // Kept local, unlike the view screen, because only the id is needed after parsing.
        String emBackEntity = super.getIntent().getStringExtra("emBackEntity");
        if(emBackEntity != null) {
            try {
                JSONObject jsonObject = new JSONObject(emBackEntity);
                // A missing "id" key or invalid JSON throws here, and the empty catch leaves id
                // null, so the form opens blank.
                this.id = jsonObject.getString("id");
            } catch (JSONException e) {
            }
        }
        if(this.id != null) {
            // The dialog is shown before the request and hidden by EmBackLoadTask in every
            // outcome.
            this.dialogLoading.show();
            this.loadData();
        }

        this.viewOnClick();
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 提交标签
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The inputs are read when submit is tapped, so pre-filled values the user did not
                // touch are sent as loaded, and untouched empty inputs are sent as empty strings.
                String emRecordId = emRecordIdEditText.getText().toString();
                String treatId = treatIdEditText.getText().toString();
                String doctorId = doctorIdEditText.getText().toString();
                String backDesc = backDescEditText.getText().toString();
                String remarks = remarksEditText.getText().toString();

                Map<String, String> paramMap = new HashMap<String, String>();
                // The "method" entry picks the server save action; the remaining entries carry the
                // credentials, the record id and the five input values.
                paramMap.put("method", "/app/em/emBack/save");
                paramMap.put("userId", userId);
                paramMap.put("token", token);
                paramMap.put("id", id);
                paramMap.put("emRecordId", emRecordId);
                paramMap.put("treatId", treatId);
                paramMap.put("doctorId", doctorId);
                paramMap.put("backDesc", backDesc);
                paramMap.put("remarks", remarks);

                EmBackSubmitTask emBackTask = new EmBackSubmitTask();
                emBackTask.execute(paramMap);

                // Disabling after execute still takes effect before the reply, since onPostExecute
                // cannot run until this handler returns; it prevents a second save while one is
                // pending.
                submitBtn.setEnabled(false);
                dialogLoading.show();
            }
        });
    }

    /**
     * Called only from onCreate after id is known; sends the credentials and id with the
     * getEmBackById action.
     */
    private void loadData() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/app/em/emBack/getEmBackById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);

        EmBackLoadTask emBackTask = new EmBackLoadTask();
        emBackTask.execute(paramMap);
    }

    class EmBackLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            try{
                if(jsonObject != null) {
                    // Success needs "code" to be the string "1"; a numeric 1 is not equal to "1"
                    // and shows the load-failed toast, and a reply with no "code" key throws into
                    // the catch.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        // A missing or non-object "entity" throws and is reported as a load
                        // failure by the catch.
                        JSONObject emBackJSONObject = jsonObject.getJSONObject("entity");

                        // Keys absent from the entity leave that input empty, so the user can
                        // still fill it before saving.
                        if (emBackJSONObject.has("emRecordId")) {
                            String emRecordId = emBackJSONObject.getString("emRecordId");
                            emRecordIdEditText.setText(emRecordId);
                        }
                        if (emBackJSONObject.has("treatId")) {
                            String treatId = emBackJSONObject.getString("treatId");
                            treatIdEditText.setText(treatId);
                        }
                        if (emBackJSONObject.has("doctorId")) {
                            String doctorId = emBackJSONObject.getString("doctorId");
                            doctorIdEditText.setText(doctorId);
                        }
                        if (emBackJSONObject.has("backDesc")) {
                            String backDesc = emBackJSONObject.getString("backDesc");
                            backDescEditText.setText(backDesc);
                        }
                        if (emBackJSONObject.has("remarks")) {
                            String remarks = emBackJSONObject.getString("remarks");
                            remarksEditText.setText(remarks);
                        }
                    } else {
                        dialogLoading.hide();
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null reply from postHandle is shown as a network error.
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch(JSONException e){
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

    /**
     * 处理异步任务
     *
     */
    class EmBackSubmitTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        /**
         * Handles the save reply. Every failure path re-enables submitBtn so the user can retry,
         * while success leaves it disabled because the form is about to close.
         */
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            try{
                if(jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        Toast.makeText(context, "提交成功!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, EmBackListActivity.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, if EmBackListActivity is already in the
                        // task, the activities above it are removed and it is brought to the front
                        // instead of a second copy being stacked; finish then closes this form.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        dialogLoading.hide();
                        // Code other than "1" shows a "submit failed" toast; the null branch below
                        // shows a network error instead.
                        submitBtn.setEnabled(true);
                        Toast.makeText(context, "提交失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();
                    submitBtn.setEnabled(true);
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch(JSONException e){
                dialogLoading.hide();
                submitBtn.setEnabled(true);
                Toast.makeText(context, "提交失败!", Toast.LENGTH_SHORT).show();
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
