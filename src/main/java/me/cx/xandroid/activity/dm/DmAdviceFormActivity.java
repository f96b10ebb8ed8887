/*
 * Creates or edits a medical advice record. onCreate takes the record id from the dmAdviceEntity
 * extra. With an id it loads the saved doctor name, date and content into the edit fields; without
 * one it prefills the user's name and Dateutils.getDate(). Submitting sends the fields plus id,
 * emRecordId and the user as doctor to the save endpoint, with the button disabled until the
 * submit task answers. On success it opens the advice list with the emRecordEntity extra and
 * finishes; on any reported failure it re-enables the button so the user can retry.
 */
package me.cx.xandroid.activity.dm;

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
import me.cx.xandroid.util.Dateutils;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DmAdviceFormActivity extends KBaseActivity {

    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.submit_btn)
    Button submitBtn;
    @Bind(R.id.et_doctor_name)
    EditText doctorNameEditText;
    @Bind(R.id.et_advice_date)
    EditText adviceDateEditText;
    @Bind(R.id.et_content)
    EditText contentEditText;

    private HkDialogLoading dialogLoading;

    String userId;
    String token;
    /**
     * Null means a new record; it is still sent with the save request.
     */
    String id;
    /**
     * Raw extra handed to the list screen after a successful save; never parsed here.
     */
    String emRecordEntity;
    /**
     * Sent with each save as emRecordId and not read otherwise.
     */
    String emRecordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dm_advice_form);
        ButterKnife.bind(this);
        userId = super.getLoginUser().getUserId();
        token = super.getLoginUser().getToken();
        dialogLoading = new HkDialogLoading(this);
        Intent intent = super.getIntent();
        String dmAdviceEntity = intent.getStringExtra("dmAdviceEntity");

        // If dmAdviceEntity is malformed or has no id, the exception is ignored and id stays null,
        // so the form opens as a new record.
        if (dmAdviceEntity != null) {
            try {
                JSONObject jsonObject = new JSONObject(dmAdviceEntity);
                id = jsonObject.getString("id");
            } catch (JSONException e) {
            }
        }

        emRecordEntity = intent.getStringExtra("emRecordEntity");
        emRecordId = intent.getStringExtra("emRecordId");
        // id decides the mode: load the stored values, or prefill defaults for a new entry.
        if (id != null) {
            dialogLoading.show();
            loadData();
        } else {
            doctorNameEditText.setText(super.getLoginUser().getUserName());
            adviceDateEditText.setText(Dateutils.getDate());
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

        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String doctorName = doctorNameEditText.getText().toString();
                String adviceDate = adviceDateEditText.getText().toString();
                String content = contentEditText.getText().toString();
                // Only empty content is rejected; whitespace-only content passes, and the doctor
                // name and date are sent unchecked.
                if (content == null || "".equals(content)) {
                    Toast.makeText(context, "请填写医嘱内容!", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Map<String, String> paramMap = new HashMap<>();

                    paramMap.put("method", "/app/dm/dmAdvice/save");
                    paramMap.put("userId", userId);
                    paramMap.put("token", token);
                    paramMap.put("id", id);
                    paramMap.put("accountId", getLoginUser().getAccountId());

                    paramMap.put("emRecordId", emRecordId);
                    // The logged-in user is recorded as the doctor by id, while doctorName is
                    // whatever the field holds, so the two can differ.
                    paramMap.put("doctorId", userId);

                    paramMap.put("doctorName", doctorName);
                    paramMap.put("adviceDate", adviceDate);
                    paramMap.put("content", content);

                    DmAdviceSubmitTask dmAdviceTask = new DmAdviceSubmitTask();
                    dmAdviceTask.execute(paramMap);

                    // Disabling before the response stops a second tap from sending a duplicate
                    // save; each failure branch in DmAdviceSubmitTask re-enables it.
                    submitBtn.setEnabled(false);
                    dialogLoading.show();
                }
            }
        });
    }

    private void loadData() {

        Map<String, String> paramMap = new HashMap<>();

        paramMap.put("method", "/app/dm/dmAdvice/getDmAdviceById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);

        DmAdviceLoadTask dmAdviceTask = new DmAdviceLoadTask();
        dmAdviceTask.execute(paramMap);
    }

    class DmAdviceLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    // code must be the string "1"; an absent code throws and is reported by the
                    // catch.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        JSONObject entity = jsonObject.getJSONObject("entity");

                        if (entity.has("doctorName")) {
                            String doctorName = entity.getString("doctorName");
                            doctorNameEditText.setText(doctorName);
                        }

                        if (entity.has("adviceDate")) {
                            String adviceDate = entity.getString("adviceDate");
                            adviceDateEditText.setText(adviceDate);
                        }

                        if (entity.has("content")) {
                            String content = entity.getString("content");
                            contentEditText.setText(content);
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

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject data = HttpRequestUtil.postHandle(paramMap);

            return data;
        }
    }

    class DmAdviceSubmitTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        Toast.makeText(context, "提交成功!", Toast.LENGTH_SHORT).show();

                        // The list is reopened with emRecordEntity, and finish removes this form
                        // from the back stack.
                        Intent intent = new Intent(context, DmAdviceListActivity.class);
                        intent.putExtra("emRecordEntity", emRecordEntity);
                        startActivity(intent);
                        finish();
                    } else {
                        dialogLoading.hide();
                        submitBtn.setEnabled(true);
                        Toast.makeText(context, "提交失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();
                    submitBtn.setEnabled(true);
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A parse error counts as a failed submission, and the button is restored.
                dialogLoading.hide();
                submitBtn.setEnabled(true);
                Toast.makeText(context, "提交失败!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Runs off the main thread; a null result means no response and is reported as a
            // network error.
            Map<String, String> paramMap = params[0];
            JSONObject data = HttpRequestUtil.postHandle(paramMap);

            return data;
        }
    }
}
