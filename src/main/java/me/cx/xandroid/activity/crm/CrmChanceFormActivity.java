/*
 * Shows a form that creates or edits a sales chance record and posts it to the server. onCreate
 * binds the views and reads the logged-in user's credentials. If an id extra is present it fetches
 * the record through CrmChanceFormLoadTask; otherwise it sets defaults for a new record. Listeners
 * open a date picker, a customer picker (request code 300) and a person picker (request code 200),
 * whose results reach onActivityResult and update customerId, ownById and their labels. Submit
 * validates the fields, builds a parameter map and hands it to CrmChanceSaveTask, which opens
 * CrmChanceIndexActivity on success.
 */
package me.cx.xandroid.activity.crm;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.activity.oa.OaContactSelectActivity;
import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.DatePickerUtils;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机会表单界面
 */
public class CrmChanceFormActivity extends KBaseActivity {
    private AsyncImageLoader asyImg = new AsyncImageLoader();
    /**
     * Loading indicator shown while a save request is running and hidden again in the tasks'
     * onPostExecute.
     */
    private HkDialogLoading dialogLoading;
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.txt_title)
    TextView titleTextView;
    @Bind(R.id.submit_btn)
    LinearLayout submitBtn;
    @Bind(R.id.customerNameTextView)
    TextView customerNameTextView;
    @Bind(R.id.searchCustomerBtn)
    ImageView searchCustomerBtn;
    @Bind(R.id.nameEditText)
    EditText nameEditText;
    @Bind(R.id.periodTypeSpinner)
    Spinner periodTypeSpinner;
    @Bind(R.id.saleAmountEditText)
    EditText saleAmountEditText;
    @Bind(R.id.probabilityTypeSpinner)
    Spinner probabilityTypeSpinner;
    @Bind(R.id.remarksEditText)
    EditText remarksEditText;
    @Bind(R.id.nextcontactDateEditText)
    EditText nextcontactDateEditText;
    @Bind(R.id.nextcontactNoteEditText)
    EditText nextcontactNoteEditText;
    @Bind(R.id.nextcontactDateLayout)
    LinearLayout nextcontactDateLayout;
    @Bind(R.id.nextcontactNoteLayout)
    LinearLayout nextcontactNoteLayout;
    @Bind(R.id.ownByNameTextView)
    TextView ownByNameTextView;
    /**
     * Record id from the launching intent; null or blank means a new record, otherwise it is the
     * key fetched by loadFormData and sent back on save.
     */
    String id;
    /**
     * Id of the chosen customer, sent on save; it comes from intent extras, the loaded record or
     * the customer picker, and must be non-blank before submit proceeds.
     */
    String customerId;
    String customerName;
    /**
     * Credentials of the logged-in user, read once in onCreate and sent with requests; only the
     * save request includes accountId.
     */
    String userId, token, accountId;
    /**
     * Id of the person in charge, sent on save; it defaults to the current user for a new record
     * and is replaced by the loaded record or the person picker.
     */
    String ownById;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_chance_form);
        // Must run after setContentView so the binder can find the views in the inflated layout;
        // every view field is null before this.
        ButterKnife.bind(this);
        userId = this.getLoginUser().getUserId();
        token = this.getLoginUser().getToken();
        accountId = this.getLoginUser().getAccountId();
        dialogLoading = new HkDialogLoading(this);
        Intent intent = super.getIntent();
        id = intent.getStringExtra("id");
        // Edit mode starts an asynchronous fetch and leaves the title unchanged; ownById stays
        // null here until the fetch or the picker sets it.
        if (StringUtils.isNotBlank(id)) {
            loadFormData();
        } else {
            titleTextView.setText("新增机会");
            ownById = userId;
            ownByNameTextView.setText(this.getLoginUser().getUserName());
        }
        // These extras are applied after the fetch has started, but its onPostExecute can only run
        // on the main thread after onCreate returns, so a customer in the loaded record overrides
        // them.
        if (intent.hasExtra("customerId")) customerId = intent.getStringExtra("customerId");
        if (intent.hasExtra("customerName")) {
            customerName = intent.getStringExtra("customerName");
            customerNameTextView.setText(customerName);
        }

        viewOnClick();
    }

    /**
     * Handles results from the two pickers by request code; resultCode is not checked, so any
     * returned intent that carries the expected extra is applied. Each extra is a JSON string
     * whose id and name are read. A malformed string or missing field throws JSONException, which
     * is caught and ignored, and fields assigned before the failing read keep their new values.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("回调");
        super.onActivityResult(requestCode, resultCode, data);
        try {
            //说明是选择客户页面返回的结果
            if (requestCode == 300 && data != null && data.hasExtra("customerEntity")) {
                String customerEntity = data.getStringExtra("customerEntity");
                JSONObject customerJson = new JSONObject(customerEntity);
                customerId = customerJson.getString("id");
                customerName = customerJson.getString("name");
                customerNameTextView.setText(customerName);
            }
            //说明是选择人员页面返回的结果
            if (requestCode == 200 && data != null && data.hasExtra("userEntity")) {
                String userEntity = data.getStringExtra("userEntity");
                JSONObject userJson = new JSONObject(userEntity);
                String uId = userJson.getString("id");
                String uName = userJson.getString("name");
                ownById = uId;
                ownByNameTextView.setText(uName);
            }
        } catch (JSONException e) {
        }
    }

    //点击事件
    private void viewOnClick() {
        //返回
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //下次联系
        nextcontactDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // Both the date field and its surrounding layout open the same picker, starting
                // from the current date and passing nextcontactDateEditText as the target view.
                DatePickerUtils.showDatePickerDialog(CrmChanceFormActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, nextcontactDateEditText, calendar);
            }
        });
        //下次联系
        nextcontactDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                DatePickerUtils.showDatePickerDialog(CrmChanceFormActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, nextcontactDateEditText, calendar);
            }
        });

        customerNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 300 is what onActivityResult matches for the customerEntity extra;
                // the name label and the search button both start this picker.
                Intent intent = new Intent(context, CrmCustomerSelectActivity.class);
                startActivityForResult(intent, 300);
            }
        });
        //客户选择按钮点击
        searchCustomerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CrmCustomerSelectActivity.class);
                startActivityForResult(intent, 300);
            }
        });
        //负责人
        ownByNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //启动人员选择界面
                Intent intent = new Intent(context, OaContactSelectActivity.class);
                // The code is also passed as a string extra, besides being the
                // startActivityForResult code 200 that onActivityResult matches for userEntity.
                intent.putExtra("requestCode", "200");
                startActivityForResult(intent, 200);
            }
        });
        //提交按钮
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: a customer must be chosen first, then a non-blank name is
                // required. Either failure shows a toast and sends nothing.
                if (StringUtils.isBlank(customerId)) {
                    Toast.makeText(context, "请选择客户!", Toast.LENGTH_SHORT).show();

                } else {
                    String name = nameEditText.getText().toString();
                    if (StringUtils.isBlank(name)) {
                        Toast.makeText(context, "请输入机会名称!", Toast.LENGTH_SHORT).show();
                    } else {
                        //周期
                        int periodType = periodTypeSpinner.getSelectedItemPosition() + 1;
                        String saleAmount = saleAmountEditText.getText().toString();
                        // Both spinners map zero-based positions to server codes. periodType is
                        // position + 1, so position 2 sends 3. probability is (position + 1) * 10,
                        // so position 2 sends 30. CrmChanceFormLoadTask applies the reverse
                        // mappings when editing.
                        int probability = (probabilityTypeSpinner.getSelectedItemPosition() + 1) * 10;
                        String remarks = remarksEditText.getText().toString();
                        String nextcontactDate = nextcontactDateEditText.getText().toString();
                        String nextcontactNote = nextcontactNoteEditText.getText().toString();
                        Map<String, String> paramMap = new HashMap<String, String>();
                        paramMap.put("method", "/app/crm/crmChance/save");
                        paramMap.put("userId", userId);
                        paramMap.put("token", token);
                        paramMap.put("accountId", accountId);
                        paramMap.put("id", id);
                        // A null id (new record) is sent as an empty string instead; a blank but
                        // non-null id is sent unchanged.
                        if (id == null) {
                            paramMap.put("id", "");
                        }
                        paramMap.put("customerId", customerId);
                        paramMap.put("name", name);
                        paramMap.put("periodType", periodType + "");
                        paramMap.put("saleAmount", saleAmount);
                        paramMap.put("probability", probability + "");
                        paramMap.put("remarks", remarks);
                        paramMap.put("nextcontactDate", nextcontactDate);
                        paramMap.put("nextcontactNote", nextcontactNote);
                        paramMap.put("ownById", ownById);
                        CrmChanceSaveTask crmChanceSaveTask = new CrmChanceSaveTask();
                        crmChanceSaveTask.execute(paramMap);
                        // Disabling submit blocks a second save while this one runs;
                        // CrmChanceSaveTask re-enables it on every path except success, which
                        // finishes the activity.
                        submitBtn.setEnabled(false);
                        dialogLoading.show();
                    }
                }
            }
        });
    }

    /**
     * 加载表单数据
     */
    private void loadFormData() {
        // Builds the getById request from the credentials and record id and runs it off the main
        // thread; the response is applied in CrmChanceFormLoadTask.onPostExecute.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/app/crm/crmChance/getById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);
        CrmChanceFormLoadTask crmChanceFormLoadTask = new CrmChanceFormLoadTask();
        crmChanceFormLoadTask.execute(paramMap);
    }

    /**
     * 加载表单数据异步任务
     */
    class CrmChanceFormLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        /**
         * Fills the form from the server response, and treats a null result as a network failure.
         * JSONObject.get throws JSONException when code is absent, which lands in the parse-error
         * catch. Success requires code to be exactly the String "1", so a numeric 1 takes the
         * failure branch.
         */
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        // getJSONObject throws if entity is missing or not an object, and the
                        // catch below then shows the parse-error toast.
                        JSONObject entity = jsonObject.getJSONObject("entity");
                        // The nested customer is read only when the key exists and its string form
                        // is non-blank; its id updates customerId so that a later save keeps the
                        // same customer.
                        if (entity.has("customer") && StringUtils.isNotBlank(entity.getString("customer"))) {
                            JSONObject customer = entity.getJSONObject("customer");
                            if (customer.has("id"))
                                customerId = customer.getString("id");
                            if (customer.has("name"))
                                customerNameTextView.setText(customer.getString("name"));
                        }
                        if (entity.has("name"))
                            nameEditText.setText(entity.getString("name"));
                        if (entity.has("periodType")) {
                            String periodType = entity.getString("periodType");
                            // Reverses position + 1, so "3" selects position 2. A non-numeric
                            // value makes Integer.parseInt throw NumberFormatException, which the
                            // JSONException handler does not catch.
                            periodTypeSpinner.setSelection(Integer.parseInt(periodType) - 1, true);
                        }
                        if (entity.has("saleAmount")){
                            String saleAmount = entity.getString("saleAmount");
                            if (StringUtils.isNotBlank(saleAmount)) {
                                saleAmountEditText.setText(saleAmount);
                            }
                        }
                        if (entity.has("probability")) {
                            String probability = entity.getString("probability");
                            // Reverses the submit formula, so 30 gives 30/10 - 1 = 2. Integer
                            // division rounds down values that are not multiples of 10, and values
                            // from 0 to 9 give -1.
                            probabilityTypeSpinner.setSelection(Integer.parseInt(probability) / 10 - 1, true);
                        }
                        if (entity.has("remarks")){
                            String remarks = entity.getString("remarks");
                            if (StringUtils.isNotBlank(remarks)) {
                                remarksEditText.setText(remarks);
                            }
                        }
                        if (entity.has("ownBy") && StringUtils.isNotBlank(entity.getString("ownBy"))) {
                            JSONObject ownBy = entity.getJSONObject("ownBy");
                            // ownById is replaced only by a non-blank id, so a record without one
                            // keeps the current value.
                            if (ownBy.has("id") && StringUtils.isNotBlank(ownBy.getString("id")))
                                ownById = ownBy.getString("id");
                            if (ownBy.has("name")){
                                ownByNameTextView.setText(ownBy.getString("name"));
                            }

                        }
                        if (entity.has("nextcontactDate")) {
                            String nextcontactDate = entity.getString("nextcontactDate");
                            if (StringUtils.isNotBlank(nextcontactDate)) {
                                // Keeps only the first ten characters of the stored value. A
                                // non-blank value shorter than ten characters throws
                                // StringIndexOutOfBoundsException, which the JSONException handler
                                // does not catch.
                                nextcontactDateEditText.setText(nextcontactDate.substring(0, 10));
                            }
                        }
                        if (entity.has("nextcontactNote")){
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
                Toast.makeText(context, "加载解析异常!", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Runs on a background thread; only the first map is used, and whatever
         * HttpRequestUtil.postHandle returns goes straight to onPostExecute.
         */
        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }

    /**
     * 保存表单数据异步任务
     */
    class CrmChanceSaveTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        /**
         * Hides the loading dialog first in every case. On code "1" it opens
         * CrmChanceIndexActivity for the saved record and finishes this form; any other outcome
         * re-enables submit and shows a toast so the user can retry.
         */
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            dialogLoading.hide();
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        Toast.makeText(context, "保存成功!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, CrmChanceIndexActivity.class);
                        // Reads the saved record's id from the top level of the response. When id
                        // is absent, getString throws JSONException and the catch below shows the
                        // failure toast and re-enables submit.
                        intent.putExtra("id", jsonObject.getString("id"));
                        startActivity(intent);
                        finish();

                    } else {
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

        /**
         * Same background call as the load task: it posts the first parameter map and hands the
         * result of postHandle to onPostExecute.
         */
        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }


}
