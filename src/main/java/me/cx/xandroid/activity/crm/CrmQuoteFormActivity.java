/*
 * A form screen that creates a new quote record or edits an existing one through HTTP calls.
 * onCreate reads the login user's credentials, takes any customer or chance passed in the intent,
 * and starts CrmQuoteFormLoadTask when an "id" extra is present. Tapping the customer or product
 * fields opens picker screens, whose JSON results come back through onActivityResult as ids and
 * labels. Submitting builds a parameter map from the shared id fields and the text boxes and runs
 * CrmQuoteSaveTask. On success that task opens CrmQuoteIndexActivity with the returned id and
 * closes this form.
 */
package me.cx.xandroid.activity.crm;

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

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.activity.wms.WmsProductSelectActivity;
import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CrmQuoteFormActivity extends KBaseActivity {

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

    @Bind(R.id.chanceNameTextView)
    TextView chanceNameTextView;

    @Bind(R.id.amountEditText)
    EditText amountEditText;

    @Bind(R.id.remarksEditText)
    EditText remarksEditText;
    @Bind(R.id.productNameTextView)
    TextView productNameTextView;

    private HkDialogLoading dialogLoading;

    /**
     * A blank id means a new record; it decides whether loadFormData runs and is sent as "id" on
     * save.
     */
    String id;
    /**
     * customerId, chanceId and productId can be set by the intent, a picker result or the loaded
     * record, whichever ran last; chanceId and productId may still be null at submit time.
     */
    String customerId;
    String accountId;
    String chanceId;
    String productId;
    String userId;
    String token;

    private AsyncImageLoader asyImg = new AsyncImageLoader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_quote_form);
        ButterKnife.bind(this);

        // The credentials are read once here and reused by both task parameter maps.
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        accountId = getLoginUser().getAccountId();
        dialogLoading = new HkDialogLoading(this);

        Intent intent = super.getIntent();
        id = intent.getStringExtra("id");
        // In edit mode the title is not set here, so it keeps the layout's text.
        if(StringUtils.isNotBlank(id)){
            loadFormData();
        }else{
            titleTextView.setText("新增合同订单");
        }
        // These extras are applied after the load task has started, but its onPostExecute runs on
        // this same UI thread only after onCreate returns. So a loaded record that has a customer
        // overwrites a customer passed in the intent.
        if(intent.hasExtra("customerId")){
            customerId = intent.getStringExtra("customerId");
        }
        if(intent.hasExtra("customerName")){
            String customerName = intent.getStringExtra("customerName");
            customerNameTextView.setText(customerName);
        }
        if(intent.hasExtra("chanceId")){
            chanceId = intent.getStringExtra("chanceId");
        }
        viewOnClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("回调");
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Request code 300 belongs to the customer picker, and data is null when the picker
            // closes without a result. getString throws if "id" or "name" is missing. If "id" is
            // present but "name" is not, customerId has already been updated when the exception is
            // swallowed below.
            if(requestCode == 300 && data != null && data.hasExtra("customerEntity")){
                String customerEntity = data.getStringExtra(
                        "customerEntity");
                JSONObject customerJson = new JSONObject(customerEntity);
                customerId = customerJson.getString("id");
                String customerName = customerJson.getString("name");
                customerNameTextView.setText(customerName);
            }
            // Request code 400 belongs to the product picker and follows the same steps, filling
            // productId and the product label.
            if(requestCode == 400 && data != null && data.hasExtra("productEntity")){
                String productEntity = data.getStringExtra(
                        "productEntity");
                JSONObject productJson = new JSONObject(productEntity);
                productId = productJson.getString("id");
                String name = productJson.getString("name");
                productNameTextView.setText(name);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Called at the end of onCreate, after ButterKnife has filled the fields.
     */
    private void viewOnClick(){
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        customerNameTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CrmCustomerSelectActivity.class);
                startActivityForResult(intent, 300);
                return;
            }
        });

        // Uses the same code 300 as tapping the name field, so both routes end in the same result
        // branch.
        searchCustomerBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CrmCustomerSelectActivity.class);
                startActivityForResult(intent, 300);
                return;
            }
        });

        productNameTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WmsProductSelectActivity.class);
                startActivityForResult(intent, 400);
                return;
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The customer is the only field checked; amount, remarks, chance and product may
                // be empty or null.
                if(StringUtils.isBlank(customerId)){
                    Toast.makeText(context, "请选择客户!", Toast.LENGTH_SHORT).show();
                    return;
                }
                String amount = amountEditText.getText().toString();
                String remarks = remarksEditText.getText().toString();

                Map<String, String> paramMap = new HashMap<String, String>();
                // The "method" entry carries the server path, here the save path, next to the
                // credentials.
                paramMap.put("method", "/app/crm/crmQuote/save");
                paramMap.put("userId", userId);
                paramMap.put("token", token);
                paramMap.put("accountId", accountId);
                paramMap.put("id", id);
                // An absent id is sent as "" rather than null. A new record therefore posts id="",
                // while an edit posts the loaded id.
                if(id == null){
                    paramMap.put("id", "");
                }
                paramMap.put("customerId", customerId);
                paramMap.put("chanceId", chanceId);
                paramMap.put("amount", amount);
                paramMap.put("remarks", remarks);
                paramMap.put("productId", productId);
                CrmQuoteSaveTask crmQuoteSaveTask = new CrmQuoteSaveTask();
                crmQuoteSaveTask.execute(paramMap);
                // Disabling the button stops a second tap from starting another save. Each failure
                // branch of CrmQuoteSaveTask turns it back on.
                submitBtn.setEnabled(false);
                dialogLoading.show();
            }
        });
    }

    /**
     * Unlike the save request, this getById request does not carry accountId.
     */
    private void loadFormData(){
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/app/crm/crmQuote/getById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);
        CrmQuoteFormLoadTask crmQuoteFormLoadTask = new CrmQuoteFormLoadTask();
        crmQuoteFormLoadTask.execute(paramMap);
    }

    /**
     * doInBackground performs the post off the UI thread. onPostExecute then fills the views and
     * the shared id fields on the UI thread.
     */
    class CrmQuoteFormLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try{
                if (jsonObject != null) {
                    // get("code") throws if the key is absent, which leads to the parse-error
                    // toast. equals only matches the String "1", so a numeric 1 in the response
                    // goes to the failure toast.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        JSONObject entity = jsonObject.getJSONObject("entity");
                        // The isNotBlank check skips a customer given as an empty string before it
                        // is read as an object.
                        if(entity.has("customer") && StringUtils.isNotBlank(entity.getString("customer"))){
                            JSONObject customer = entity.getJSONObject("customer");
                            if(customer.has("id")){
                                customerId = customer.getString("id");
                            }
                            if(customer.has("name")){
                                customerNameTextView.setText(customer.getString("name"));
                            }
                        }
                        // The chance is handled the same way as the customer, filling chanceId and
                        // the chance label.
                        if(entity.has("chance") && StringUtils.isNotBlank(entity.getString("chance"))){
                            JSONObject chance = entity.getJSONObject("chance");
                            if(chance.has("id")){
                                chanceId = chance.getString("id");
                            }
                            if(chance.has("name")){
                                chanceNameTextView.setText(chance.getString("name"));
                            }
                        }
                        // Amount and remarks are written only when non-blank, so empty server
                        // values leave the boxes as they are.
                        if(entity.has("amount")){
                            String amount = entity.getString("amount");
                            if(StringUtils.isNotBlank(amount)){
                                amountEditText.setText(amount);
                            }
                        }
                        if(entity.has("remarks")){
                            String remarks = entity.getString("remarks");
                            if(StringUtils.isNotBlank(remarks)){
                                remarksEditText.setText(remarks);
                            }
                        }
                    }else{
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            }catch(JSONException e){
                Toast.makeText(context, "加载解析异常!", Toast.LENGTH_SHORT).show();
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

    /**
     * Posts the save map and handles the reply. Success leaves the screen; every other outcome
     * re-enables the submit button so the user can retry.
     */
    class CrmQuoteSaveTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // The loading dialog shown on submit is hidden before any branch runs.
            dialogLoading.hide();
            try{
                if (jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        Toast.makeText(context, "保存成功!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, CrmQuoteIndexActivity.class);
                        // If the response reports code "1" but has no "id", getString throws. The
                        // catch then re-enables the button and shows the failure toast.
                        intent.putExtra("id", jsonObject.getString("id"));
                        startActivity(intent);
                        // finish removes the form, so going back from the index screen does not
                        // return to it.
                        finish();
                    }else{
                        submitBtn.setEnabled(true);
                        Toast.makeText(context, "保存失败!", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    dialogLoading.hide();
                    submitBtn.setEnabled(true);
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            }catch(JSONException e){
                submitBtn.setEnabled(true);
                Toast.makeText(context, "保存失败!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Same request path as the load task; the reply is handled in onPostExecute above.
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }
}
