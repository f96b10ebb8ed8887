/*
 * Shows one record's details and lets the user ask the server to process it. onCreate reads the
 * record passed as a JSON string in the "emRegEntity" extra, takes its id and, if one is found,
 * starts EmRegLoadTask, whose onPostExecute fills the seven text views from the returned entity.
 * The edit button passes the same JSON string on to the form screen. The submit button posts a
 * deal request through EmRegDealTask, which on success opens the list screen and closes this one.
 * Both tasks post a map holding the method path, user id, token and record id through
 * HttpRequestUtil.postHandle.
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

public class EmRegViewActivity extends KBaseActivity {
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.edit_btn)
    ImageView editBtn;
    @Bind(R.id.submit_btn)
    Button submitBtn;
    @Bind(R.id.tv_record_id)
    TextView emRecordIdTextView;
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

    String token;
    String userId;
    /**
     * Null until parsed from the extra; it stays null if the extra is missing or has no "id" key,
     * and then no load is started.
     */
    String id;
    /**
     * The raw JSON string from the list screen, kept so it can be handed to the form unchanged.
     */
    String emRegEntity;
    private HkDialogLoading dialogLoading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_reg_view);
        ButterKnife.bind(this);


        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        dialogLoading = new HkDialogLoading(this);

        emRegEntity = super.getIntent().getStringExtra("emRegEntity");
        if (emRegEntity != null) {
            try {
                // A missing or unparsable "id" throws JSONException, which is ignored, leaving id
                // null.
                id = new JSONObject(emRegEntity).getString("id");

            } catch (JSONException e) {
            }
        }
        // Without an id there is nothing to fetch, so the dialog is not shown and the text views
        // keep their layout text.
        if(id!=null){
            dialogLoading.show();
            loadData();
        }

        viewOnClick();
        viewShow();
    }

    public void viewShow() {
        // For a user type of the string "1" the edit button is made invisible, but it still takes
        // up its space in the layout.
        if ("1".equals(getLoginUser().getUserType())) {
            editBtn.setVisibility(View.INVISIBLE);
        }
    }

    private void viewOnClick() {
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
                    Intent intent = new Intent(context, EmRegFormActivity.class);
                    // The form gets the unparsed record string exactly as this screen received it.
                    intent.putExtra("emRegEntity", emRegEntity);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("method", "/app/em/emReg/deal");
                paramMap.put("userId", userId);
                paramMap.put("token", token);
                paramMap.put("id", id);
                EmRegDealTask emRegTask = new EmRegDealTask();
                emRegTask.execute(paramMap);
                // The button is disabled once the task has started so a second tap cannot send a
                // second deal request; every failure path in EmRegDealTask enables it again.
                submitBtn.setEnabled(false);
                dialogLoading.show();

            }
        });

    }

    private void loadData() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/app/em/emReg/getEmRegById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);
        EmRegLoadTask emRegTask = new EmRegLoadTask();
        emRegTask.execute(paramMap);

    }




    /**
     * Posts the map on a background thread and, back on the UI thread, copies each key present in
     * "entity" into its text view; an absent key leaves that view unchanged.
     */
    class EmRegLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {


        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    // Success needs "code" to be the string "1"; any other value hides the dialog
                    // and shows a load-failed toast.
                    if (jsonObject.get("code") != null && "1".equals((jsonObject.get("code")))) {
                        dialogLoading.hide();
                        // getJSONObject throws if "entity" is missing or not an object, and the
                        // catch then shows the same toast as a failed code.
                        JSONObject entity = jsonObject.getJSONObject("entity");
                        if (entity.has("emRecordId")) {
                            String emRecordId = entity.getString("emRecordId");
                            emRecordIdTextView.setText(emRecordId);
                        }

                        if (entity.has("officeId")) {
                            String officeId = entity.getString("officeId");
                            officeIdTextView.setText(officeId);
                        }

                        if (entity.has("doctorId")) {
                            String doctorId = entity.getString("doctorId");
                            doctorIdTextView.setText(doctorId);
                        }

                        if (entity.has("applyDate")) {
                            String applyDate = entity.getString("applyDate");
                            applyDateTextView.setText(applyDate);
                        }

                        if (entity.has("applyTime")) {
                            String applyTime = entity.getString("applyTime");
                            applyTimeTextView.setText(applyTime);
                        }

                        if (entity.has("status")) {
                            String status = entity.getString("status");
                            statusTextView.setText(status);
                        }

                        if (entity.has("remarks")) {
                            String remarks = entity.getString("remarks");
                            remarksTextView.setText(remarks);
                        }
                    } else {
                        dialogLoading.hide();
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // A null result from postHandle is reported as a network error, apart from a
                    // failure returned by the server.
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
            // params[0] is the one map that loadData or the submit handler passes in.
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;

        }
    }

    /**
     * On success, shows a toast, starts a new list screen and finishes this activity; on failure,
     * hides the dialog and re-enables submit so the user can try again.
     */
    class EmRegDealTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals((jsonObject.get("code")))) {
                        dialogLoading.hide();
                        Toast.makeText(context, "处理成功!", Toast.LENGTH_SHORT).show();
                        // A new list activity is started rather than returning to an earlier one,
                        // so its list is fetched again from page 1.
                        Intent intent = new Intent(context, EmRegListActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        dialogLoading.hide();
                        submitBtn.setEnabled(true);
                        Toast.makeText(context, "处理失败!", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    dialogLoading.hide();
                    submitBtn.setEnabled(true);
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                dialogLoading.hide();
                submitBtn.setEnabled(true);
                Toast.makeText(context, "处理失败!", Toast.LENGTH_SHORT).show();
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
