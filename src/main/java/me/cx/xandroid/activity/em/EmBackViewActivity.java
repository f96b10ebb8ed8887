/*
 * Shows one record and lets the user mark it as handled. The list screen passes the record as JSON
 * in the "emBackEntity" extra. Only its id is read here, and EmBackLoadTask then fetches the full
 * record and fills five text views. The edit button forwards the same raw JSON to the form screen.
 * The submit button posts the id through EmBackDealTask, which opens the list again and closes
 * this screen on success.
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

public class EmBackViewActivity extends KBaseActivity {
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.edit_btn)
    ImageView editBtn;
    @Bind(R.id.tv_record_id)
    TextView emRecordIdTextView;
    @Bind(R.id.tv_treat_id)
    TextView treatIdTextView;
    @Bind(R.id.tv_doctor_id)
    TextView doctorIdTextView;
    @Bind(R.id.tv_back_desc)
    TextView backDescTextView;
    @Bind(R.id.tv_remarks)
    TextView remarksTextView;
    @Bind(R.id.submit_btn)
    Button submitBtn;

    /**
     * Stays null if the extra is missing or has no id, and then no detail request is made.
     */
    String id;
    String userId;
    String token;
    /**
     * The raw JSON is kept so the edit button can pass it on unchanged.
     */
    String emBackEntity;

    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_back_view);
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();

        // 加载详情
        dialogLoading = new HkDialogLoading(EmBackViewActivity.this);
        emBackEntity = super.getIntent().getStringExtra("emBackEntity");
        if (emBackEntity != null) {
            try {
                JSONObject jsonObject = new JSONObject(emBackEntity);
                // getString throws JSONException if "id" is absent. The empty catch leaves id
                // null.
                id = jsonObject.getString("id");
            } catch (JSONException e) {
            }
        }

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

        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(context, EmBackFormActivity.class);
                    // Passes the JSON received from the list, not the entity fetched by
                    // EmBackLoadTask.
                    intent.putExtra("emBackEntity", emBackEntity);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request map is built on the UI thread and reaches the task as params[0].
                Map<String, String> paramMap = new HashMap<>();

                paramMap.put("method", "/app/em/emBack/deal");
                paramMap.put("userId", userId);
                paramMap.put("token", token);
                paramMap.put("id", id);

                EmBackDealTask emBackTask = new EmBackDealTask();
                emBackTask.execute(paramMap);
                // Disabled right after the task starts so repeated taps do not send the request
                // again. A failed request enables it again.
                submitBtn.setEnabled(false);
                dialogLoading.show();
            }
        });

    }

    /**
     * Needs id set and the dialog already showing, as onCreate arranges, because EmBackLoadTask
     * hides the dialog when it finishes.
     */
    private void loadData() {
        Map<String, String> paramMap = new HashMap<>();

        paramMap.put("method", "/app/em/emBack/getEmBackById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);

        EmBackLoadTask emBackTask = new EmBackLoadTask();
        emBackTask.execute(paramMap);
    }

    /**
     * Each text view is filled only when its key is present, so absent keys leave the layout's own
     * text.
     */
    class EmBackLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                // The dialog is hidden on every branch.
                if (jsonObject != null) {
                    if (jsonObject.get("code") != null
                            && "1".equals(jsonObject.get("code"))) { // 正常
                        dialogLoading.hide();

                        // getJSONObject throws if "entity" is missing or not an object, and the
                        // catch below then shows the load-failure toast.
                        JSONObject entity = jsonObject.getJSONObject("entity");

                        if(entity.has("emRecordId")){
                            String emRecordId = entity.getString("emRecordId");
                            emRecordIdTextView.setText(emRecordId);
                        }
                        if(entity.has("treatId")){
                            String treatId = entity.getString("treatId");
                            treatIdTextView.setText(treatId);
                        }
                        if(entity.has("doctorId")){
                            String doctorId = entity.getString("doctorId");
                            doctorIdTextView.setText(doctorId);
                        }
                        if(entity.has("backDesc")){
                            String backDesc = entity.getString("backDesc");
                            backDescTextView.setText(backDesc);
                        }
                        if(entity.has("remarks")){
                            String remarks = entity.getString("remarks");
                            remarksTextView.setText(remarks);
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
            // Only the first map passed to execute is used.
            Map<String, String> paramMap = params[0];

            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }

    // 提交处理
    class EmBackDealTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("code") != null
                            && "1".equals(jsonObject.get("code"))) { // 正常
                        dialogLoading.hide();
                        Toast.makeText(context, "处理成功!", Toast.LENGTH_SHORT).show();

                        // The list screen is started anew, so it loads from page 1 and shows the
                        // change.
                        Intent intent = new Intent(context, EmBackListActivity.class);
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
