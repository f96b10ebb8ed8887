/*
 * Screen that edits the next-contact date and note of one sales chance. onCreate binds the views
 * and copies the session values. When an "id" extra is present, it loads the record with a
 * background POST and fills the two fields from the response. On submit it checks that a date is
 * chosen and posts the values in a second background task. On success it opens the chance index
 * screen with the returned id and closes itself. Both tasks read and write the activity's fields
 * and views on the UI thread in onPostExecute.
 */
package me.cx.xandroid.activity.crm;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.DatePickerUtils;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CrmChanceRemindFormActivity extends KBaseActivity {

    private HkDialogLoading dialogLoading;
    private AsyncImageLoader asyImg = new AsyncImageLoader();

    /**
     * Session values taken from the logged-in user in onCreate and sent with every request.
     */
    String userId;
    String token;
    String accountId;
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.submit_btn)
    LinearLayout submitBtn;
    @Bind(R.id.nextcontactDateEditText)
    EditText nextcontactDateEditText;
    @Bind(R.id.nextcontactNoteEditText)
    EditText nextcontactNoteEditText;
    @Bind(R.id.nextcontactDateLayout)
    LinearLayout nextcontactDateLayout;
    @Bind(R.id.nextcontactNoteLayout)
    LinearLayout nextcontactNoteLayout;

    /**
     * Record id from the launching intent. It is null when no extra was given, and it is sent
     * unchanged in the save request.
     */
    String id;
    @Bind(R.id.txt_title)
    TextView titleTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.crm_chance_remind_form);
        // Binding must happen here, before viewOnClick and the load task touch the bound fields.
        ButterKnife.bind(this);
        userId = this.getLoginUser().getUserId();
        token = this.getLoginUser().getToken();
        accountId = this.getLoginUser().getAccountId();
        dialogLoading = new HkDialogLoading(this);
        id = super.getIntent().getStringExtra("id");

        // Only an existing record is fetched, so a launch without an id leaves both fields empty.
        if (StringUtils.isNotBlank(id)) { //加载
            loadFormData();
        }
        viewOnClick();
    }



    /**
     * 事件监听
     */
    private void viewOnClick() {

        backL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrmChanceRemindFormActivity.this.finish();
            }
        });


        // Tapping the date field or its surrounding layout opens the same picker. The picker
        // writes its result into nextcontactDateEditText.
        nextcontactDateEditText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // A new Calendar is made on each tap, so the picker is given the current time
                // rather than the date already in the field.
                Calendar calendar = Calendar.getInstance();
                DatePickerUtils.showDatePickerDialog(CrmChanceRemindFormActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, nextcontactDateEditText, calendar);
            }
        });
        nextcontactDateLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                DatePickerUtils.showDatePickerDialog(CrmChanceRemindFormActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, nextcontactDateEditText, calendar);
            }
        });


        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String nextcontactDate = nextcontactDateEditText.getText().toString();
                String nextcontactNote = nextcontactNoteEditText.getText().toString();

                // Only the date is required. An empty note is still sent, as an empty string.
                if (StringUtils.isBlank(nextcontactDate)) {
                    Toast.makeText(CrmChanceRemindFormActivity.this.context, "请选择下次联系时间!", Toast.LENGTH_SHORT).show();
                } else {
                    // The request names the server action in "method" and sends the session
                    // values, the record id and both form values.
                    Map<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("method", "/app/crm/crmChance/saveRemind");
                    paramMap.put("userId", userId);
                    paramMap.put("token", token);
                    paramMap.put("accountId", accountId);
                    paramMap.put("id", id);

                    paramMap.put("nextcontactDate", nextcontactDate);
                    paramMap.put("nextcontactNote", nextcontactNote);

                    // A new task is made on every submit because an AsyncTask instance can be
                    // executed only once.
                    CrmCanceRemindSaveTask crmChanceRemindSaveTask = new CrmCanceRemindSaveTask();
                    crmChanceRemindSaveTask.execute(paramMap);
                    // This blocks a second submit while the save is pending. The save task turns
                    // the button back on when the request finishes.
                    CrmChanceRemindFormActivity.this.submitBtn.setEnabled(false);
                    dialogLoading.show();
                }
            }
        });

    }

    /**
     * 加载业务表单数据
     */
    private void loadFormData() {
        // Unlike the save request, the load request sends no accountId.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/app/crm/crmChance/getById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);
        CrmChanceRemindLoadTask crmChanceRemindLoadTask = new CrmChanceRemindLoadTask();
        crmChanceRemindLoadTask.execute(paramMap);
    }


    /**
     * Posts the save request off the UI thread, then reports the outcome on the UI thread.
     */
    class CrmCanceRemindSaveTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            // A null result is treated as a network failure in onPostExecute.
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            dialogLoading.hide();
            // The button is turned back on before the response is parsed, so it is enabled again
            // on every outcome, including a JSON error.
            CrmChanceRemindFormActivity.this.submitBtn.setEnabled(true);
              try {
                if (jsonObject != null) {
                    // Only a String "1" counts as success; a numeric 1 would not match equals. If
                    // "code" is missing, get throws JSONException and the catch shows the failure
                    // toast.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        Toast.makeText(CrmChanceRemindFormActivity.this.context, "保存成功!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(CrmChanceRemindFormActivity.this.context, CrmChanceIndexActivity.class);
                        // getString throws if the response has no "id", which also ends in the
                        // catch. In that case the screen stays open.
                        intent.putExtra("id", jsonObject.getString("id"));
                        CrmChanceRemindFormActivity.this.startActivity(intent);
                        CrmChanceRemindFormActivity.this.finish();

                    } else {
                        Toast.makeText(CrmChanceRemindFormActivity.this.context, "保存失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();
                    Toast.makeText(CrmChanceRemindFormActivity.this.context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(CrmChanceRemindFormActivity.this.context, "保存失败!", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 加载
     */
    class CrmChanceRemindLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        /**
         * Fetches the record off the UI thread and copies its reminder fields into the form.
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
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        // A missing or non-object "entity" throws JSONException and shows the
                        // parse-error toast.
                        JSONObject entity = jsonObject.getJSONObject("entity");
                        // Each field is filled only when the key exists and its value is not
                        // blank. Otherwise the input keeps its current text.
                        if(entity.has("nextcontactDate")){
                            String nextcontactDate = entity.getString("nextcontactDate");
                            if(StringUtils.isNotBlank(nextcontactDate)){
                                // Only the first ten characters of the stored value are shown in
                                // the date field.
                                nextcontactDateEditText.setText(nextcontactDate.substring(0, 10));
                            }
                        }
                        if(entity.has("nextcontactNote")){
                            String nextcontactNote = entity.getString("nextcontactNote");
                            if(StringUtils.isNotBlank(nextcontactNote)){
                                nextcontactNoteEditText.setText(nextcontactNote);
                            }
                        }

                    } else {
                        Toast.makeText(CrmChanceRemindFormActivity.this.context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();
                    Toast.makeText(CrmChanceRemindFormActivity.this.context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(CrmChanceRemindFormActivity.this.context, "加载解析异常!", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
