/*
 * Shows one emergency-application record read-only and lets the user open it for editing or send
 * it for handling. onCreate takes a JSON string from the intent extra "emApplyEntity", pulls out
 * its id and, when one is found, shows the loading dialog and runs EmApplyLoadTask, which posts
 * getEmApplyById with the login userId and token and copies the returned entity into the text
 * views. The edit icon forwards the same JSON string to EmApplyFormActivity. The submit button
 * posts the deal method through EmApplyDealTask, staying disabled until a failure re-enables it or
 * success opens EmApplyListActivity and finishes this screen.
 */
package me.cx.xandroid.activity.em;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

import org.json.JSONException;
import org.json.JSONObject;

public class EmApplyViewActivity extends KBaseActivity {

    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.edit_btn)
    ImageView editBtn;
    @Bind(R.id.submit_btn)
    Button submitBtn;

    @Bind(R.id.tv_name)
    TextView nameTextView;
    @Bind(R.id.tv_sex)
    TextView sexTextView;
    @Bind(R.id.tv_age)
    TextView ageTextView;
    @Bind(R.id.tv_unit)
    TextView unitTextView;
    @Bind(R.id.tv_mobile)
    TextView mobileTextView;
    @Bind(R.id.tv_office_id)
    TextView officeIdTextView;
    @Bind(R.id.tv_doctor_id)
    TextView doctorIdTextView;
    @Bind(R.id.tv_apply_date)
    TextView applyDateTextView;
    @Bind(R.id.tv_apply_time)
    TextView applyTimeTextView;
    @Bind(R.id.tv_status)
    TextView statusTextView;
    @Bind(R.id.tv_remarks)
    TextView remarksTextView;

    /**
     * Raw JSON text from the launching intent, kept whole so the edit button can pass it on
     * unchanged.
     */
    String emApplyEntity;
    /**
     * Parsed from emApplyEntity. It stays null when the extra is absent, is not valid JSON or has
     * no "id" key, and in that case no load request is made.
     */
    String id;
    /**
     * userId and token are read once in onCreate and sent with both the load and the deal request.
     */
    String userId;
    String token;
    /**
     * Shown before each request and hidden in every branch of both tasks' onPostExecute.
     */
    private HkDialogLoading dialogLoading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_apply_view);
        // Has to come after setContentView, because binding searches the layout just set;
        // viewOnClick below relies on the fields it fills being non-null.
        ButterKnife.bind(this);

        this.userId = getLoginUser().getUserId();
        this.token = getLoginUser().getToken();
        this.dialogLoading = new HkDialogLoading(this);

        emApplyEntity = super.getIntent().getStringExtra("emApplyEntity");

        if(emApplyEntity != null) {
            try {
                JSONObject jsonObject = new JSONObject(emApplyEntity);
                // getString throws JSONException when the key is missing, and the empty catch then
                // leaves id null.
                this.id = jsonObject.getString("id");
            } catch (JSONException e) {
            }
        }

        if(id != null) {
            // Shown here rather than in the task so it is visible from the moment the request
            // starts; EmApplyLoadTask hides it whatever the outcome.
            this.dialogLoading.show();
            this.loadData();
        }

        // Listeners are attached even when no id was found, so the back, edit and submit controls
        // respond on an empty screen too.
        this.viewOnClick();
    }

    private void viewOnClick( ) {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 编辑标签
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Passes the string the screen was opened with, not the values fetched by
                    // loadData, so the form starts from the caller's copy of the record.
                    Intent intent = new Intent(context, EmApplyFormActivity.class);
                    intent.putExtra("emApplyEntity", emApplyEntity);
                    startActivity(intent);
                } catch (Exception e) { }
            }
        });

        // 提交标签
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "method" entry names the server action that HttpRequestUtil.postHandle is
                // asked to run; userId and token travel with every call.
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("method", "/app/em/emApply/deal");
                paramMap.put("userId", userId);
                paramMap.put("token", token);
                paramMap.put("id", id);

                EmApplyDealTask emApplyTask = new EmApplyDealTask();
                emApplyTask.execute(paramMap);

                // Disabling after execute still happens before any result arrives, because
                // onPostExecute runs on the main thread only after this click handler returns; the
                // button stops a second deal request while one is pending.
                submitBtn.setEnabled(false);
                dialogLoading.show();
            }
        });
    }

    /**
     * Builds the same four-entry map as the deal request but with the getEmApplyById action;
     * called only from onCreate once id is known.
     */
    private void loadData() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/app/em/emApply/getEmApplyById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);

        EmApplyLoadTask emApplyTask = new EmApplyLoadTask();
        emApplyTask.execute(paramMap);
    }

    /**
     * Runs the request off the main thread and fills this activity's text views in onPostExecute,
     * which runs on the main thread.
     */
    class EmApplyLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            try{
                if(jsonObject != null) {
                    // A reply counts as successful only when "code" holds the string "1": for
                    // {"code":"1"} the entity is shown, while {"code":1} returns an Integer that
                    // does not equal "1" and takes the load-failed branch. A reply with no "code"
                    // key makes get throw and lands in the catch.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        // getJSONObject throws when "entity" is missing or is not an object, which
                        // also ends in the load-failed toast in the catch.
                        JSONObject emApplyJSONObject = jsonObject.getJSONObject("entity");

                        // Each key is checked with has first, so a field the server leaves out
                        // keeps its layout text instead of aborting the rest.
                        if (emApplyJSONObject.has("name")) {
                            String name = emApplyJSONObject.getString("name");
                            nameTextView.setText(name);
                        }
                        if (emApplyJSONObject.has("sex")) {
                            String sex = emApplyJSONObject.getString("sex");
                            sexTextView.setText(sex);
                        }
                        if (emApplyJSONObject.has("age")) {
                            // getString also accepts numeric JSON values and returns their text,
                            // so an age of 30 is shown as "30".
                            String age = emApplyJSONObject.getString("age");
                            ageTextView.setText(age);
                        }
                        if (emApplyJSONObject.has("unit")) {
                            String unit = emApplyJSONObject.getString("unit");
                            unitTextView.setText(unit);
                        }
                        if (emApplyJSONObject.has("mobile")) {
                            String mobile = emApplyJSONObject.getString("mobile");
                            mobileTextView.setText(mobile);
                        }
                        if (emApplyJSONObject.has("officeId")) {
                            String officeId = emApplyJSONObject.getString("officeId");
                            officeIdTextView.setText(officeId);
                        }
                        if (emApplyJSONObject.has("doctorId")) {
                            String doctorId = emApplyJSONObject.getString("doctorId");
                            doctorIdTextView.setText(doctorId);
                        }
                        if (emApplyJSONObject.has("applyDate")) {
                            String applyDate = emApplyJSONObject.getString("applyDate");
                            applyDateTextView.setText(applyDate);
                        }
                        if (emApplyJSONObject.has("applyTime")) {
                            String applyTime = emApplyJSONObject.getString("applyTime");
                            applyTimeTextView.setText(applyTime);
                        }
                        if (emApplyJSONObject.has("status")) {
                            String status = emApplyJSONObject.getString("status");
                            statusTextView.setText(status);
                        }
                        if (emApplyJSONObject.has("remarks")) {
                            String remarks = emApplyJSONObject.getString("remarks");
                            remarksTextView.setText(remarks);
                        }
                    } else {
                        // The server answered but not with code "1": show a "load failed" toast.
                        dialogLoading.hide();
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null result from postHandle is reported as a network error.
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch(JSONException e){
                // Any parse failure above is reported the same way as a non-success code.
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
    class EmApplyDealTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        /**
         * Handles the deal reply. Every non-success path re-enables submitBtn so the user can
         * retry, while success leaves it disabled because the screen is closing.
         */
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            try{
                if(jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        Toast.makeText(context, "处理成功!", Toast.LENGTH_SHORT).show();
                        // Opens the list screen, then finish removes this view from the back stack
                        // so Back does not return to the record just handled.
                        Intent intent = new Intent(context, EmApplyListActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        dialogLoading.hide();
                        submitBtn.setEnabled(true);
                        // Code other than "1" shows a "processing failed" toast; a null reply
                        // below shows a network-error toast instead.
                        Toast.makeText(context, "处理失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();
                    submitBtn.setEnabled(true);
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch(JSONException e){
                dialogLoading.hide();
                submitBtn.setEnabled(true);
                Toast.makeText(context, "处理失败!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            // Same request path as the load task, with the deal action supplied in the map.
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }



}
