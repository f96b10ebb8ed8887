/*
 * Shows a form for creating or editing one receivable record and posts it to the server. onCreate
 * reads the logged-in user's credentials, then either starts an asynchronous fetch of the record
 * named by the "id" extra or fills defaults for a new record, and viewOnClick wires the controls.
 * Customer and owner choices come back through onActivityResult under request codes 300 and 200
 * and are kept in customerId and ownById. The load task, the pickers and the submit handler all
 * read or overwrite those two fields. A successful save opens the record's index screen and closes
 * this form.
 */
package me.cx.xandroid.activity.fi;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import me.cx.xandroid.activity.crm.CrmCustomerSelectActivity;
import me.cx.xandroid.activity.oa.OaContactSelectActivity;
import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.DatePickerUtils;
import me.cx.xandroid.util.Dateutils;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FiReceiveAbleFormActivity extends KBaseActivity {

    /**
     * Credentials are copied from the login user in onCreate and sent with every request;
     * accountId goes only into the save request.
     */
    String userId;
    String token;
    String accountId;

    /**
     * Taken from the launching intent; null or blank means a new record, which decides both
     * whether onCreate loads data and which id the save sends.
     */
    String id;
    private HkDialogLoading dialogLoading;

    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.txt_title)
    TextView titleTextView;
    @Bind(R.id.submit_btn)
    LinearLayout submitBtn;

    private AsyncImageLoader asyImg = new AsyncImageLoader();

    @Bind(R.id.customerNameTextView)
    TextView customerNameTextView;
    @Bind(R.id.searchCustomerBtn)
    ImageView searchCustomerBtn;
    @Bind(R.id.ableDateEditText)
    EditText ableDateEditText;
    @Bind(R.id.amountEditText)
    EditText amountEditText;
    @Bind(R.id.ownByNameTextView)
    TextView ownByNameTextView;
    @Bind(R.id.remarksEditText)
    EditText remarksEditText;

    /**
     * Starts as an empty string, so the submit check treats "no customer chosen" as blank until a
     * picker, an extra or the loaded record sets it. ownById stays null until the new-record
     * branch, a loaded owner or the contact picker sets it.
     */
    String customerId = "";
    String customerName;
    String ownById;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fi_receive_able_form);
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        accountId = getLoginUser().getAccountId();
        dialogLoading = new HkDialogLoading(this);
        Intent intent = super.getIntent();
        id = intent.getStringExtra("id");

        // An existing record's fields are filled later by FiReceiveAbleFormLoadTask; only a new
        // record gets the login user as owner and today's date.
        if (StringUtils.isNotBlank(id)) {
            loadFormData();
        } else {
            titleTextView.setText("新增应收款");
            ownById = userId;
            ownByNameTextView.setText(getLoginUser().getUserName());
            ableDateEditText.setText(Dateutils.getDate());
        }
        // These extras are applied right after the load starts, but its result arrives later on
        // the UI thread, so a customer in the loaded entity replaces one passed here.
        if (intent.hasExtra("customerId")) {
            customerId = intent.getStringExtra("customerId");
        }
        if (intent.hasExtra("customerName")) {
            customerName = intent.getStringExtra("customerName");
            customerNameTextView.setText(customerName);
        }
        viewOnClick();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the loading dialog's window from outliving the
        // activity.
        dialogLoading.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("回调");
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Codes 300 and 200 match the request codes used in viewOnClick, and each picker
            // returns its choice as a JSON string extra. For example, a customerEntity of
            // {"id":"c1","name":"A"} sets customerId to "c1" and the label to "A". Invalid JSON or
            // a missing key throws a JSONException, which is caught and discarded; because id is
            // read first, a missing name leaves the id updated but the label unchanged.
            if (requestCode == 300) {//客户
                if (data != null && data.hasExtra("customerEntity")) {
                    String customerEntity = data.getStringExtra("customerEntity");
                    JSONObject customerJson = new JSONObject(customerEntity);
                    customerId = customerJson.getString("id");
                    customerNameTextView.setText(customerJson.getString("name"));
                }
            }
            if (requestCode == 200) {//联系人
                if (data != null && data.hasExtra("userEntity")) {
                    String userEntity = data.getStringExtra("userEntity");
                    JSONObject userJson = new JSONObject(userEntity);
                    String uId = userJson.getString("id");
                    String uName = userJson.getString("name");
                    ownById = uId;
                    ownByNameTextView.setText(uName);
                }
            }
        } catch (JSONException e) {

        }

    }

    /**
     * The customer label and the search icon both open the customer picker with code 300, and the
     * owner label opens the contact picker with code 200.
     */
    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        customerNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CrmCustomerSelectActivity.class);
                startActivityForResult(intent, 300);
            }
        });
        searchCustomerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CrmCustomerSelectActivity.class);
                startActivityForResult(intent, 300);
            }
        });
        ableDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Calendar on each tap starts the picker at the current moment, and
                // DatePickerUtils writes the chosen date into ableDateEditText.
                final Calendar calendar = Calendar.getInstance();
                DatePickerUtils.showDatePickerDialog(FiReceiveAbleFormActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, ableDateEditText, calendar);
            }
        });
        ownByNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OaContactSelectActivity.class);
                intent.putExtra("requestCode", "200");
                startActivityForResult(intent, 200);

            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in the order customer, amount, owner and stop at the first blank
                // value with a toast, so no request is sent. For example, with a customer chosen
                // but the amount empty, only the amount prompt appears. The amount text is sent
                // exactly as typed.
                if (StringUtils.isBlank(customerId)) {
                    Toast.makeText(context, "请选择客户!", Toast.LENGTH_SHORT).show();
                } else {
                    String amount = amountEditText.getText().toString();
                    if (StringUtils.isBlank(amount)) {
                        Toast.makeText(context, "请输入应收金额!", Toast.LENGTH_SHORT).show();
                    } else {
                        if (StringUtils.isBlank(ownById)) {
                            Toast.makeText(context, "请选择负责人!", Toast.LENGTH_SHORT).show();
                        } else {
                            String ableDate = ableDateEditText.getText().toString();
                            String remarks = remarksEditText.getText().toString();
                            Map<String, String> paramMap = new HashMap<String, String>();
                            paramMap.put("method", "/app/fi/fiReceiveAble/save");
                            paramMap.put("userId", userId);
                            paramMap.put("token", token);
                            paramMap.put("accountId", accountId);
                            paramMap.put("id", id);
                            // HashMap.put replaces the earlier entry, so a new record sends id as
                            // an empty string rather than null.
                            if (id == null) {
                                paramMap.put("id", "");
                            }
                            paramMap.put("customerId", customerId);
                            paramMap.put("amount", amount);
                            paramMap.put("ableDate", ableDate);
                            paramMap.put("ownById", ownById);
                            paramMap.put("remarks", remarks);
                            FiReceiveAbleSaveTask fiReceiveAbleSaveTask = new FiReceiveAbleSaveTask();
                            fiReceiveAbleSaveTask.execute(paramMap);
                            // The button stays disabled until FiReceiveAbleSaveTask re-enables it,
                            // so a second tap cannot send a duplicate save while the first request
                            // is in flight.
                            submitBtn.setEnabled(false);
                            dialogLoading.show();

                        }
                    }
                }
            }
        });


    }

    /**
     * 加载表单数据
     */
    private void loadFormData() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/app/fi/fiReceiveAble/getById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);
        FiReceiveAbleFormLoadTask fiReceiveAbleFormLoadTask = new FiReceiveAbleFormLoadTask();
        fiReceiveAbleFormLoadTask.execute(paramMap);

    }

    /**
     * doInBackground posts the request off the UI thread, and onPostExecute fills the form on the
     * UI thread; a null result is reported as a network failure.
     */
    class FiReceiveAbleFormLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            try {
                if (jsonObject != null) {
                    // get returns the raw value, so the test passes only when code is the string
                    // "1", not the number 1.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        JSONObject entity = jsonObject.getJSONObject("entity");

                        // Each value is copied only when the entity has its key, and remarks and
                        // date only when they are not blank, so absent values keep what the form
                        // already shows. Customer and owner are nested objects with id and name; a
                        // blank owner id keeps the current ownById.
                        if (entity.has("customer") && StringUtils.isNotBlank(entity.getString("customer"))) {
                            JSONObject customer = entity.getJSONObject("customer");
                            if (customer.has("id")) {
                                customerId = customer.getString("id");
                            }
                            if (customer.has("name")) {
                                customerNameTextView.setText(customer.getString("name"));
                            }
                        }
                        if (entity.has("amount")) {
                            amountEditText.setText(entity.getString("amount"));
                        }
                        if (entity.has("remarks")) {
                            String remarks = entity.getString("remarks");
                            if (StringUtils.isNotBlank(remarks)) {
                                remarksEditText.setText(remarks);
                            }
                        }
                        if (entity.has("ableDate")) {
                            String ableDate = entity.getString("ableDate");
                            if (StringUtils.isNotBlank(ableDate)) {
                                ableDateEditText.setText(ableDate);
                            }
                        }
                        if (entity.has("ownBy") && StringUtils.isNotBlank(entity.getString("ownBy"))) {
                            JSONObject ownBy = entity.getJSONObject("ownBy");
                            if (ownBy.has("id") && StringUtils.isNotBlank(ownBy.getString("id"))) {
                                ownById = ownBy.getString("id");
                            }
                            if (ownBy.has("name")) {
                                ownByNameTextView.setText(ownBy.getString("name"));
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

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }

    /**
     * The save counterpart of the load task: it posts the prepared map in the background and
     * handles the reply on the UI thread.
     */
    class FiReceiveAbleSaveTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // The dialog is hidden and the button re-enabled before the reply is checked, so every
            // outcome, including a parse failure, leaves the form ready for another attempt.
            dialogLoading.hide();
            submitBtn.setEnabled(true);
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        Toast.makeText(context, "保存成功!", Toast.LENGTH_SHORT).show();
                        // The index screen receives the id returned by the server, which gives a
                        // new record the id it was assigned there, and finish drops this form from
                        // the back stack.
                        Intent intent = new Intent(context, FiReceiveAbleIndexActivity.class);
                        intent.putExtra("id", jsonObject.getString("id"));
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(context, "保存失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Reached when the reply lacks code or id.
                Toast.makeText(context, "保存失败!", Toast.LENGTH_SHORT).show();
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
