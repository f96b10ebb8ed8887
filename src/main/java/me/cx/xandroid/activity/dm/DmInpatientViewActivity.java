/*
 * Shows one inpatient record fetched from the server and lets the user edit it or mark it dealt
 * with. onCreate reads the record JSON passed in the intent and pulls out its id. When an id is
 * found, it starts DmInpatientLoadTask, whose result fills the text views on the UI thread. The
 * edit button forwards the same raw JSON to DmInpatientFormActivity, and the submit button runs
 * DmInpatientDealTask. Both tasks post a map of method path, userId, token and id through
 * HttpRequestUtil.postHandle, and they share dialogLoading, which every result branch hides.
 */
package me.cx.xandroid.activity.dm;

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

public class DmInpatientViewActivity extends KBaseActivity {

    /**
     * Raw JSON text from the intent, kept unparsed so the edit screen receives exactly what this
     * screen was given rather than the reloaded values.
     */
    String dmInpatientEntity;
    String userId; // 用户id
    String token;  // 登陆标识
    String id; // 拟住院信息id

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
    @Bind(R.id.tv_bed_area)
    TextView bedAreaTextView;
    @Bind(R.id.tv_bed_no)
    TextView bedNoTextView;
    @Bind(R.id.tv_start_date)
    TextView startDateTextView;
    @Bind(R.id.tv_end_date)
    TextView endDateTextView;
    @Bind(R.id.tv_inpatient_day)
    TextView inpatientDayTextView;
    @Bind(R.id.tv_remarks)
    TextView remarksTextView;
    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dm_inpatient_view);
        ButterKnife.bind(this);
        // 获得用户id及登录标识
        this.userId = super.getLoginUser().getUserId();
        // userId and token are read once here, and every request map built later reuses these
        // copies.
        this.token = super.getLoginUser().getToken();

        dialogLoading = new HkDialogLoading(DmInpatientViewActivity.this);

        // 接收传值
        dmInpatientEntity = super.getIntent().getStringExtra("dmInpatientEntity");
        // A missing extra leaves id null. Text that is not valid JSON, or that lacks "id", throws
        // a JSONException that is swallowed, so id also stays null and no load is started.
        if (dmInpatientEntity != null) {
            try {
                JSONObject dmInpatientObj = new JSONObject(dmInpatientEntity);
                id = dmInpatientObj.getString("id");
            } catch (JSONException e) {

            }
        }
        // 获得数据
        if (this.id != null) {
            // The dialog is shown before the task starts and is hidden in every branch of
            // DmInpatientLoadTask.onPostExecute.
            dialogLoading.show();
            loadData();
        }

        // Listeners are attached whether or not a load was started, so back and edit still work
        // when id is null.
        viewOnClick();

    }

    private void viewOnClick() {
        // 返回
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DmInpatientViewActivity.this.finish();
            }
        });
        // 编辑
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // 拟住院信息  跳转到  编辑
                    Intent intent = new Intent(DmInpatientViewActivity.this.context, DmInpatientFormActivity.class);
                    intent.putExtra("dmInpatientEntity", dmInpatientEntity);
                    DmInpatientViewActivity.this.startActivity(intent);
                } catch (Exception e) {

                }
            }
        });
        // 处理
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 方法
                Map<String, String> paramMap = new HashMap<String, String>();
                // The server action is chosen by the "method" entry, which sits in the same map as
                // the credentials and the record id.
                paramMap.put("method", "/app/dm/dmInpatient/deal");
                paramMap.put("userId", DmInpatientViewActivity.this.userId);
                paramMap.put("token", DmInpatientViewActivity.this.token);
                paramMap.put("id", id);
                // 处理
                DmInpatientDealTask dmInpatientTask = new DmInpatientDealTask();
                dmInpatientTask.execute(paramMap);
                // The button is disabled right after the task starts, so a second tap cannot send
                // another deal request. It is enabled again when the request fails.
                submitBtn.setEnabled(false);
                dialogLoading.show();
            }
        });
    }

    /**
     * Builds the request map for fetching the record by id and runs it off the UI thread. It is
     * called from onCreate only when id is non-null.
     */
    private void loadData() {
        // 方法
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/app/dm/dmInpatient/getDmInpatientById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);
        // 获得拟住院信息
        DmInpatientLoadTask dmInpatientTask = new DmInpatientLoadTask();
        dmInpatientTask.execute(paramMap);
    }

    // 获得拟住院信息
    class DmInpatientLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        /**
         * Runs on the UI thread with doInBackground's result. A null result is reported as a
         * network problem, and any code other than success is reported as a load failure.
         */
        @Override
        protected void onPostExecute(JSONObject data) {
            super.onPostExecute(data);
            try {
                if (data != null) {
                    // Success requires the code to be the String "1"; a numeric 1 parses as an
                    // Integer and fails equals. If "code" is absent, get throws a JSONException,
                    // which reaches the catch below and shows the load-failure toast.
                    if (data.get("code") != null && "1".equals(data.get("code"))) {
                        dialogLoading.hide();
                        // getJSONObject throws if "entity" is missing or is not an object, and
                        // that case also ends in the catch.
                        JSONObject entity = data.getJSONObject("entity");
                        // Each field is copied only when its key is present, so an absent key
                        // leaves that view with its layout text. getString turns non-string values
                        // such as numbers into text.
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
                        if (entity.has("bedArea")) {
                            String bedArea = entity.getString("bedArea");
                            bedAreaTextView.setText(bedArea);
                        }
                        if (entity.has("bedNo")) {
                            String bedNo = entity.getString("bedNo");
                            bedNoTextView.setText(bedNo);
                        }
                        if (entity.has("startDate")) {
                            String startDate = entity.getString("startDate");
                            startDateTextView.setText(startDate);
                        }
                        if (entity.has("endDate")) {
                            String endDate = entity.getString("endDate");
                            endDateTextView.setText(endDate);
                        }
                        if (entity.has("inpatientDay")) {
                            String inpatientDay = entity.getString("inpatientDay");
                            inpatientDayTextView.setText(inpatientDay);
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
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException exception) {
                dialogLoading.hide();
                Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Runs on a background thread and uses only the first map. Whatever postHandle returns,
         * including null, goes unchanged to onPostExecute.
         */
        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject data = HttpRequestUtil.postHandle(paramMap);
            return data;
        }
    }

    // 处理
    class DmInpatientDealTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        /**
         * Uses the same code check as the load task. On success it shows a toast, opens
         * DmInpatientListActivity and finishes this activity, so going back from the list does not
         * return to the handled record.
         */
        @Override
        protected void onPostExecute(JSONObject data) {
            super.onPostExecute(data);
            try {
                if (data != null) {
                    if (data.get("code") != null && "1".equals(data.get("code"))) {
                        dialogLoading.hide();
                        Toast.makeText(context, "处理成功!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(DmInpatientViewActivity.this.context, DmInpatientListActivity.class);
                        startActivity(intent);
                        DmInpatientViewActivity.this.finish();
                    } else {
                        dialogLoading.hide();
                        Toast.makeText(context, "处理失败!", Toast.LENGTH_SHORT).show();
                        submitBtn.setEnabled(true);
                    }
                } else {
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                    submitBtn.setEnabled(true);
                }
            } catch (JSONException exception) {
                dialogLoading.hide();
                Toast.makeText(context, "处理失败!", Toast.LENGTH_SHORT).show();
                submitBtn.setEnabled(true);
            }
        }

        /**
         * Same background request as the load task; the only difference is the "method" value in
         * the map.
         */
        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject data = HttpRequestUtil.postHandle(paramMap);
            return data;
        }
    }
}
