/*
 * Shows an editable form for one treatment-detail record, optionally prefills it from the server,
 * and posts all its fields back to be saved. onCreate binds the views, reads the logged-in user's
 * id and token, and takes the record id from a JSON string passed in the intent; a present id
 * starts DmTreatDetailLoadTask, which fetches the record and copies its fields into the EditTexts.
 * The submit button gathers every field into a parameter map and runs DmTreatDetailSubmitTask,
 * which on success opens DmTreatDetailListActivity and closes this screen. Both tasks post through
 * HttpRequestUtil.postHandle on a worker thread, then report on the UI thread and hide the shared
 * loading dialog.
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
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends KBaseActivity, which provides getLoginUser and the inherited context that the inner
 * tasks use for toasts and intents.
 */
public class DmTreatDetailFormActivity extends KBaseActivity {

    /**
     * Package-private so the view binder can assign it; these fields are null until
     * ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.submit_btn)
    Button submitBtn;
    @Bind(R.id.et_treat_id)
    EditText dmTreatIdEditText;
    @Bind(R.id.et_doctor_name)
    EditText doctorNameEditText;
    @Bind(R.id.et_drug_id)
    EditText drugIdEditText;
    @Bind(R.id.et_drug_name)
    EditText drugNameEditText;
    @Bind(R.id.et_num)
    EditText numEditText;
    @Bind(R.id.et_usage_type)
    EditText usageTypeEditText;
    @Bind(R.id.et_dosage)
    EditText dosageEditText;
    @Bind(R.id.et_course)
    EditText courseEditText;
    @Bind(R.id.et_remarks)
    EditText remarksEditText;
    @Bind(R.id.et_pay_type)
    EditText payTypeEditText;
    @Bind(R.id.et_pay_status)
    EditText payStatusEditText;
    @Bind(R.id.et_mcard_id)
    EditText mcardIdEditText;
    @Bind(R.id.et_grant_status)
    EditText grantStatusEditText;
    @Bind(R.id.et_grant_by)
    EditText grantByIdEditText;
    @Bind(R.id.et_grant_date)
    EditText grantDateEditText;
    @Bind(R.id.et_return_by)
    EditText returnByEditText;
    @Bind(R.id.et_return_date)
    EditText returnDateEditText;

    /**
     * Record id parsed from the intent's JSON; it stays null when the extra is missing or
     * unparsable, and is sent unchanged as the id parameter by both the load and the submit
     * request.
     */
    String id;
    String userId;
    String token;

    /**
     * One dialog shared by the load and submit paths; each result branch of both tasks hides it.
     */
    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dm_treat_detail_form);
        // Binding must follow setContentView, because the binder looks the ids up in the inflated
        // layout and throws on a missing one.
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();

        dialogLoading = new HkDialogLoading(this);
        // Only the id is read from this JSON string; the full record is fetched again from the
        // server by loadData. A malformed string or one without id is caught below and silently
        // leaves id null, so the form opens empty.
        String dmTreatDetailEntity = super.getIntent().getStringExtra("dmTreatDetailEntity");
        if (dmTreatDetailEntity != null) {
            JSONObject entity;
            try {
                entity = new JSONObject(dmTreatDetailEntity);
                id = entity.getString("id");
            } catch (JSONException e) {
            }
        }
        //有ID说明是修改
        if (id != null) {
            // Shown before the request and hidden by DmTreatDetailLoadTask's onPostExecute on
            // every branch, including errors.
            dialogLoading.show();
            this.loadData();
        }
        // loadData only starts the task and returns, so the listeners are attached while the
        // fields may still be empty.
        this.viewOnClick();
    }

    /**
     * 设置视图监听
     */
    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DmTreatDetailFormActivity.this.finish();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取表单数据
                String dmTreatId = dmTreatIdEditText.getText().toString();
                // Values are taken as typed, with no trimming or checking; an empty field is sent
                // as an empty string rather than left out.
                String doctorName = doctorNameEditText.getText().toString();
                String drugId = drugIdEditText.getText().toString();
                String drugName = drugNameEditText.getText().toString();
                String num = numEditText.getText().toString();
                String usageType = usageTypeEditText.getText().toString();
                String dosage = dosageEditText.getText().toString();
                String course = courseEditText.getText().toString();
                String remarks = remarksEditText.getText().toString();
                String payType = payTypeEditText.getText().toString();
                String payStatus = payStatusEditText.getText().toString();
                String mcardId = mcardIdEditText.getText().toString();
                String grantStatus = grantStatusEditText.getText().toString();
                String grantById = grantByIdEditText.getText().toString();
                String grantDate = grantDateEditText.getText().toString();
                String returnBy = returnByEditText.getText().toString();
                String returnDate = returnDateEditText.getText().toString();
                //表单提交
                //提交类型方法保存地址
                Map<String, String> paramMap = new HashMap<String, String>();
                // The route travels in the same map as the credentials and form fields, and the
                // whole map is handed to postHandle.
                paramMap.put("method", "/app/dm/dmTreatDetail/save");
                paramMap.put("userId", userId);
                paramMap.put("token", token);
                // id is null here when no record was loaded; HashMap accepts the null value, and
                // its encoding is left to postHandle.
                paramMap.put("id", id);
                paramMap.put("dmTreatId", dmTreatId);
                paramMap.put("doctorName", doctorName);
                paramMap.put("drugId", drugId);
                paramMap.put("drugName", drugName);
                paramMap.put("num", num);
                paramMap.put("usageType", usageType);
                paramMap.put("dosage", dosage);
                paramMap.put("course", course);
                paramMap.put("remarks", remarks);
                paramMap.put("payType", payType);
                paramMap.put("payStatus", payStatus);
                paramMap.put("mcardId", mcardId);
                paramMap.put("grantStatus", grantStatus);
                paramMap.put("grantById", grantById);
                paramMap.put("grantDate", grantDate);
                paramMap.put("returnBy", returnBy);
                paramMap.put("returnDate", returnDate);
                DmTreatDetailSubmitTask dmTreatDetailTask = new DmTreatDetailSubmitTask();
                // execute only starts the work; onPostExecute runs later on this same UI thread,
                // so disabling the button and showing the dialog after this call still happen
                // before any result is handled. The disabled button keeps a second tap from
                // sending a duplicate save.
                dmTreatDetailTask.execute(paramMap);
                submitBtn.setEnabled(false);
                dialogLoading.show();
            }
        });
    }


    /**
     * 设置初始化数据
     */
    private void loadData() {
        // Sends only the credentials and the record id; the response's entity object is what fills
        // the form.
        Map<String, String> paramMap = new HashMap<String, String>();
        //加载类方法请求地址
        paramMap.put("method", "/app/dm/dmTreatDetail/getDmTreatDetailById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);
        DmTreatDetailLoadTask dmTreatDetailTask = new DmTreatDetailLoadTask();
        dmTreatDetailTask.execute(paramMap);
    }

    /**
     * 提交和修改
     */
    class DmTreatDetailSubmitTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        /**
         * Runs on the UI thread with doInBackground's result. A null result counts as a network
         * error; otherwise success requires code to be the string "1": org.json's get throws
         * JSONException for a missing code, landing in the catch, and a numeric 1 arrives as an
         * Integer, so "1".equals fails and it is treated as a failure. Each failure branch
         * re-enables the submit button so the user can retry.
         */
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                //同步数据
                if (jsonObject != null) {
                    //具体看接口返回格式
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code")
                    )) {
                        //隐藏小对话框
                        dialogLoading.hide();
                        Toast toast = Toast.makeText(context, "提交成功!",
                                Toast.LENGTH_SHORT);
                        toast.show();

                        // On success the list screen is started and this form is finished, so the
                        // button is left disabled.
                        Intent intent = new Intent(context,
                                DmTreatDetailListActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        dialogLoading.hide();
                        submitBtn.setEnabled(true);
                        Toast toast = Toast.makeText(context, "提交失败!",
                                Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else {
                    //隐藏小对话框
                    dialogLoading.hide();
                    submitBtn.setEnabled(true);
                    Toast toast = Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT);
                    toast.show();
                }
            } catch (JSONException e) {
                dialogLoading.hide();
                submitBtn.setEnabled(true);
                Toast toast = Toast.makeText(context, "提交失败!", Toast.LENGTH_SHORT);
                toast.show();
            }
        }

        /**
         * Runs on a worker thread; only the first map is used, and postHandle's JSONObject, or
         * null, goes straight to onPostExecute.
         */
        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }

    /**
     * 加载更新数据
     */
    class DmTreatDetailLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        /**
         * Applies the same test as the submit task: code must equal the string "1", and a missing
         * code or a missing or non-object entity throws JSONException and shows the load-failed
         * toast. On success each EditText is set only when entity has its key, so absent keys
         * leave that field as it was.
         */
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                //同步数据
                if (jsonObject != null) {
                    //具体看接口返回格式
                    if (jsonObject.get("code") == null || !"1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        Toast toast = Toast.makeText(context, "加载失败!",
                                Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        dialogLoading.hide();
                        // getString returns non-string JSON values in string form, so a num of 3
                        // shows as "3" in its field.
                        JSONObject entity = jsonObject.getJSONObject("entity");
                        if (entity.has("dmTreatId")) {
                            String dmTreatId = entity.getString("dmTreatId");
                            dmTreatIdEditText.setText(dmTreatId);
                        }
                        if (entity.has("doctorName")) {
                            String doctorName = entity.getString("doctorName");
                            doctorNameEditText.setText(doctorName);
                        }
                        if (entity.has("drugId")) {
                            String drugId = entity.getString("drugId");
                            drugIdEditText.setText(drugId);
                        }
                        if (entity.has("drugName")) {
                            String drugName = entity.getString("drugName");
                            drugNameEditText.setText(drugName);
                        }
                        if (entity.has("num")) {
                            String num = entity.getString("num");
                            numEditText.setText(num);
                        }
                        if (entity.has("usageType")) {
                            String usageType = entity.getString("usageType");
                            usageTypeEditText.setText(usageType);
                        }
                        if (entity.has("dosage")) {
                            String dosage = entity.getString("dosage");
                            dosageEditText.setText(dosage);
                        }
                        if (entity.has("course")) {
                            String course = entity.getString("course");
                            courseEditText.setText(course);
                        }
                        if (entity.has("remarks")) {
                            String remarks = entity.getString("remarks");
                            remarksEditText.setText(remarks);
                        }
                        if (entity.has("payType")) {
                            String payType = entity.getString("payType");
                            payTypeEditText.setText(payType);
                        }
                        if (entity.has("payStatus")) {
                            String payStatus = entity.getString("payStatus");
                            payStatusEditText.setText(payStatus);
                        }
                        if (entity.has("mcardId")) {
                            String mcardId = entity.getString("mcardId");
                            mcardIdEditText.setText(mcardId);
                        }
                        if (entity.has("grantStatus")) {
                            String grantStatus = entity.getString("grantStatus");
                            grantStatusEditText.setText(grantStatus);
                        }
                        // The response key grantById matches the submit parameter name, while the
                        // layout id is et_grant_by.
                        if (entity.has("grantById")) {
                            String grantById = entity.getString("grantById");
                            grantByIdEditText.setText(grantById);
                        }
                        if (entity.has("grantDate")) {
                            String grantDate = entity.getString("grantDate");
                            grantDateEditText.setText(grantDate);
                        }
                        if (entity.has("returnBy")) {
                            String returnBy = entity.getString("returnBy");
                            returnByEditText.setText(returnBy);
                        }
                        if (entity.has("returnDate")) {
                            String returnDate = entity.getString("returnDate");
                            returnDateEditText.setText(returnDate);
                        }
                    }
                } else {
                    //隐藏小对话框
                    dialogLoading.hide();
                    Toast toast = Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT);
                    toast.show();
                }
            } catch (JSONException e) {
                dialogLoading.hide();
                Toast toast = Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT);
                toast.show();
            }
        }

        /**
         * Same as the submit task's doInBackground: one blocking post on a worker thread, with a
         * null result shown as a network error.
         */
        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }
}
