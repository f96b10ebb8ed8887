/*
 * Edits the next-contact date and note of one record, identified by the id extra. When that id is
 * non-blank, CrmCustomerFormLoadTask fetches the record and fills both fields. Tapping the date
 * field or its row opens a date picker aimed at the date EditText. Submit checks the date, then
 * CrmCustomerSaveTask posts both values with the login fields copied in onCreate, while the button
 * stays disabled and the loading dialog shows. On success the record's index screen opens and this
 * form finishes; any other result re-enables the button so the user can retry.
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

public class CrmCustomerRemindFormActivity extends KBaseActivity {
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.txt_title)
    TextView titleTextView;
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
     * id comes from the intent extra in onCreate and is sent unchanged with both the load and the
     * save requests.
     */
    String userId, token, accountId, id;
    private HkDialogLoading dialogLoading;
    private AsyncImageLoader asyImg = new AsyncImageLoader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_customer_remind_form);
        ButterKnife.bind(this);
        userId = this.getLoginUser().getUserId();
        token = this.getLoginUser().getToken();
        accountId = this.getLoginUser().getAccountId();
        // Created before any task starts, because both tasks call hide on it.
        dialogLoading = new HkDialogLoading(this);
        //读取传入的客户ID
        id = super.getIntent().getStringExtra("id");
        //加载数据
        if (StringUtils.isNotBlank(id)) {
            // Without an id nothing is loaded and both fields start empty.
            loadFormData();
        }
        //绑定鼠标点击事件
        viewOnClick();
    }

    private void viewOnClick() {
        //返回按钮
        backL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        //点击时间框弹出日期框
        nextcontactDateEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap starts the picker from a new Calendar set to the current moment and
                // passes it the date EditText to fill.
                Calendar calendar = Calendar.getInstance();
                DatePickerUtils.showDatePickerDialog(CrmCustomerRemindFormActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, nextcontactDateEditText, calendar);
            }
        });
        // The surrounding row shares the same handler, so a tap anywhere on it also opens the
        // picker.
        nextcontactDateLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                DatePickerUtils.showDatePickerDialog(CrmCustomerRemindFormActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, nextcontactDateEditText, calendar);
            }
        });
        //提交按钮绑定鼠标点击事件
        submitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String nextcontactDate = nextcontactDateEditText.getText().toString();
                String nextcontactNote = nextcontactNoteEditText.getText().toString();
                //验证表单数据
                if (StringUtils.isBlank(nextcontactDate)) {
                    // The toast asks the user to pick the next contact date; no request is sent.
                    Toast.makeText(context, "请选择下次联系时间!", Toast.LENGTH_SHORT).show();
                } else {
                    //封装数据
                    Map<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("method", "/app/crm/crmCustomer/saveRemind");
                    paramMap.put("userId", userId);
                    paramMap.put("token", token);
                    paramMap.put("accountId", accountId);
                    paramMap.put("id", id);

                    paramMap.put("nextcontactDate", nextcontactDate);
                    paramMap.put("nextcontactNote", nextcontactNote);

                    //访问HTTP
                    CrmCustomerSaveTask crmCustomerSaveTask = new CrmCustomerSaveTask();
                    crmCustomerSaveTask.execute(paramMap);
                    //禁用提交按钮
                    submitBtn.setEnabled(false);
                    dialogLoading.show();
                }
            }
        });
    }


    private void loadFormData() {
        //1.封装数据
        Map<String, String> paramMap = new HashMap<String, String>();
        // Unlike the save request, this one sends no accountId.
        paramMap.put("method", "/app/crm/crmCustomer/form");
        paramMap.put("userId", userId);// 用户ID
        paramMap.put("token", token);
        paramMap.put("id", id);

        //2.访问HTTP
        CrmCustomerFormLoadTask crmCustomerFormLoadTask = new CrmCustomerFormLoadTask();
        crmCustomerFormLoadTask.execute(paramMap);
    }

    /**
     * 客户信息读取
     */
    class CrmCustomerFormLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            //获取返回值
            try {
                if (jsonObject != null) {
                    // Success means code equals the string "1"; any other code shows the
                    // load-failed toast.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        JSONObject entity = jsonObject.getJSONObject("entity");
                        //下次联系时间
                        if (entity.has("nextcontactDate")) {
                            String nextcontactDate = entity.getString("nextcontactDate");
                            if (StringUtils.isNotBlank(nextcontactDate)) {
                                // Keeps the first 10 characters, the date part of a value like
                                // yyyy-MM-dd HH:mm:ss, so a stored value is expected to be at
                                // least that long.
                                nextcontactDateEditText.setText(nextcontactDate.substring(0, 10));
                            }
                        }
                        //备注
                        if (entity.has("nextcontactNote")) {
                            String nextcontactNote = entity.getString("nextcontactNote");
                            if (StringUtils.isNotBlank(nextcontactNote)) {
                                nextcontactNoteEditText.setText(nextcontactNote);
                            }
                        }
                    } else {
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Reached when, for example, the response has code "1" but no entity object.
                Toast.makeText(context, "加载解析异常!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Each execute call passes exactly one map, so only params[0] is read.
            Map<String, String> paramMap = params[0];
            //访问HTTP
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }

    /**
     * 客户信息保存
     */
    class CrmCustomerSaveTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            //获取返回值
            dialogLoading.hide();
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        Toast.makeText(context, "保存成功!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, CrmCustomerIndexActivity.class);
                        // The detail screen opens with the id returned by the server; if the
                        // response lacks it, getString throws and the catch enables the button
                        // again.
                        intent.putExtra("id", jsonObject.getString("id"));
                        startActivity(intent);
                        //结束当前的Activity
                        finish();
                    } else {
                        // Re-enabled so the user can correct the form and submit again.
                        submitBtn.setEnabled(true);
                        Toast.makeText(context, "保存失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();
                    submitBtn.setEnabled(true);
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                submitBtn.setEnabled(true);
                Toast.makeText(context, "保存失败!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Same single-map convention as the load task; postHandle runs here off the UI thread,
            // and onPostExecute reports a null result as a network error.
            Map<String, String> paramMap = params[0];
            //访问HTTP
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }
}
