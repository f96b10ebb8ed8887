/*
 * Shows a form for creating or editing a contract order and sends it to the server. onCreate reads
 * the login user's credentials and the intent extras; a non-blank "id" extra switches to edit
 * mode, where OmContractFormLoadTask fetches the record and fills the fields. Tapping the customer
 * or product field opens a picker with request code 300 or 400, and onActivityResult reads the
 * chosen id and name from a JSON string. customerId, chanceId and productId are shared state: the
 * intent, the load task and the pickers write them, and the submit handler reads them to build the
 * request for OmContractSaveTask.
 */
package me.cx.xandroid.activity.om;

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
import me.cx.xandroid.activity.crm.CrmCustomerSelectActivity;
import me.cx.xandroid.activity.wms.WmsProductSelectActivity;
import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  合同订单页面
 */
public class OmContractFormActivity extends KBaseActivity {

    /**
     * Tapping it finishes the activity without saving.
     */
    @Bind(R.id.backL)View backL;
    @Bind(R.id.txt_title)TextView titleTextView;//标题文本
    @Bind(R.id.submit_btn)LinearLayout submitBtn;//保存按钮

    @Bind(R.id.customerNameTextView)TextView customerNameTextView;//客户名称文本
    @Bind(R.id.searchCustomerBtn)ImageView searchCustomerBtn;//跳转到搜索客户按钮

    @Bind(R.id.chanceNameTextView)TextView chanceNameTextView;//销售机会名称文本
    @Bind(R.id.productNameTextView)TextView productNameTextView;//产品选择按钮
    @Bind(R.id.amountEditText)EditText amountEditText;//合同金额输入框
    @Bind(R.id.remarksEditText)EditText remarksEditText;//备注输入框

    private HkDialogLoading dialogLoading;//加载提示框

    private AsyncImageLoader asyImg = new AsyncImageLoader();
    /**
     * Login credentials are copied once in onCreate and sent with each server request.
     */
    String token ;//token
    String userId;//userId
    String accountId;//账户id
    /**
     * These id fields hold the current selections, and the save request sends them even when they
     * are still null.
     */
    String customerId; //客户id
    String chanceId; //销售机会id
    String productId; //货品id

    /**
     * Record id taken from the "id" extra; a non-blank value means edit mode. On save, a null id
     * is replaced by an empty string, so a new record is sent as id="".
     */
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.om_contract_form);
        // Binding must come before any field access below, because the views stay null until then.
        ButterKnife.bind(this);
        // Credentials are read before loadFormData runs, because it sends userId and token.
        userId = this.getLoginUser().getUserId();
        token = this.getLoginUser().getToken();
        accountId = this.getLoginUser().getAccountId();
        dialogLoading = new HkDialogLoading(this);//初始化加载框

        //处理传递的参数
        Intent intent = super.getIntent();
        id = intent.getStringExtra("id");
        // In edit mode the title text is not changed here; only a new record gets the add title.
        if ( StringUtils.isNotBlank(id )) { //修改模式
            loadFormData();  //加载表单数据
        }
        else{
            titleTextView.setText("新增合同订单");
        }

        //客户选择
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

        //绑定按钮事件
        viewOnClick();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the loading dialog from outliving the activity window.
        dialogLoading.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        System.out.println("回调");
        super.onActivityResult(requestCode, resultCode, data);
        try{
            // Request codes 300 and 400 match the customer and product pickers started in
            // viewOnClick. Each picker returns its selection as a JSON string extra that must
            // contain both id and name.
            if (requestCode == 300 && data != null
                    && data.hasExtra("customerEntity")) {

                String customerEntity = data.getStringExtra("customerEntity");
                JSONObject  json = new JSONObject (customerEntity);
                customerId  = json.getString("id");
                String customerName  = json.getString("name");
                customerNameTextView.setText(customerName);
            }

            if (requestCode == 400 && data != null
                    && data.hasExtra("productEntity")) {

                String productEntity = data.getStringExtra("productEntity");
                JSONObject  json = new JSONObject (productEntity);
                productId  = json.getString("id");

                String name   = json.getString("name");
                productNameTextView.setText(name);
            }
        }
        catch (JSONException ex){  }
    }


    /**
     * Attaches all click handlers; onCreate calls it once, after binding.
     */
    private void viewOnClick(){

        //返回
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OmContractFormActivity.this.finish();
            }
        });

        //选择跳转到客户选择
        customerNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name text and the search icon both open the same picker with code 300.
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

        //产品选择
        productNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WmsProductSelectActivity.class);
                startActivityForResult(intent, 400);
            }
        });

        //保存合同订单
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Customer is the only required selection; amount, remarks, chance and product
                    // may all be empty.
                    if(	StringUtils.isBlank(customerId) ) {
                        Toast.makeText(OmContractFormActivity.this.context, "请选择客户!", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        String amount 		= amountEditText.getText().toString();
                        String remarks 	= remarksEditText.getText().toString();

                        Map<String, String> paramMap = new HashMap<String, String>();
                        // The "method" entry carries the save path, under the same key the load
                        // request uses for its getById path.
                        paramMap.put("method", "/app/om/omContract/save");

                        paramMap.put("userId", userId);
                        paramMap.put("token", token);
                        paramMap.put("accountId", accountId);
                        paramMap.put("id", id);  //修改模式id不为空

                        // Example: a new form has id == null, so the put above stores null and
                        // this line replaces it with "". An edit form keeps its real id.
                        if(id==null){
                            paramMap.put("id","");
                        }

                        paramMap.put("customerId", customerId);
                        // chanceId comes from the edit-mode load response, or from the chance hub
                        // that opened a new contract; otherwise it is null.
                        paramMap.put("chanceId", chanceId);
                        paramMap.put("amount", 	 amount);
                        paramMap.put("remarks",  remarks);
                        paramMap.put("productId", productId);

                        OmContractSaveTask omContractSaveTask = new OmContractSaveTask();
                        omContractSaveTask.execute(paramMap);

                        // The button stays disabled until OmContractSaveTask reports a failure; on
                        // success the activity finishes instead. This blocks a double submission
                        // while the request is in flight.
                        submitBtn.setEnabled(false);
                        dialogLoading.show();
                    }
            }
        });

    }


    /**
     *  修改模式下加载表单数据 如客户 销售机会 等
     */
    private void loadFormData(){
        // Only the id and the credentials are sent; accountId is not part of the load request.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method" ,"/app/om/omContract/getById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id",id);

        OmContractFormLoadTask omContractFormLoadTask = new OmContractFormLoadTask();
        omContractFormLoadTask.execute(paramMap);
    }


    /**
     * Fetches the record on a background thread, then fills the form on the UI thread in
     * onPostExecute.
     */
    class OmContractFormLoadTask extends  AsyncTask<Map<String, String>, Void, JSONObject>{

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
                if(jsonObject!=null) {
                    // The code must be the string "1". "1".equals(...) is false for a numeric 1,
                    // so a response with "code":1 counts as a failure.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();//加载框关闭
                        JSONObject entity = jsonObject.getJSONObject("entity");

                        // Each part is applied only when present. getJSONObject throws if
                        // "customer" is not an object, and the catch below turns that into the
                        // parse-error toast.
                        if(entity.has("customer") && StringUtils.isNotBlank(entity.getString("customer"))){
                            JSONObject customer = entity.getJSONObject("customer");
                            if(customer.has("id")){
                                customerId = customer.getString("id");
                            }                            if(customer.has("name")){
                                customerNameTextView.setText(customer.getString("name"));
                            }
                        }
                        // Loading a chance sets chanceId, so an edited contract keeps its chance
                        // on save, even though chanceNameTextView has no click handler for
                        // choosing one.
                        if(entity.has("chance") && StringUtils.isNotBlank(entity.getString("chance"))){
                            JSONObject chance = entity.getJSONObject("chance");
                            if(chance.has("id")){
                                chanceId = chance.getString("id");
                            }                            if(chance.has("name")){
                                chanceNameTextView.setText(chance.getString("name"));
                            }
                        }
                        // A blank amount or blank remarks leaves the input untouched rather than
                        // writing an empty string into it.
                        if(entity.has("amount") ){
                            String amount = entity.getString("amount");
                            if(StringUtils.isNotBlank(amount)){
                                amountEditText.setText(amount);
                            }
                        }
                        if(entity.has("remarks") ){
                            String remarks = entity.getString("remarks");
                            if(StringUtils.isNotBlank(remarks)){
                                remarksEditText.setText(remarks);
                            }
                        }

                    } else {
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                Toast.makeText(context, "加载解析异常!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     *  保存合同订单异步处理
     */
    class OmContractSaveTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        /**
         * Posts the save request in the background. onPostExecute reports the outcome and then
         * either leaves the form or re-enables submit.
         */
        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // Hiding the dialog first covers every branch below, including the parse failure.
            dialogLoading.hide();//加载框关闭
            try {
                if(result!=null) {
                    if (result.get("code")!=null && "1".equals(result.get("code"))) {
                        //提交成功
                        Toast.makeText(context, "保存成功!", Toast.LENGTH_SHORT).show();
                        // On success, the server's "id" is passed to OmContractIndexActivity, and
                        // finish() removes this form so that Back does not return to it.
                        Intent intent = new Intent(context, OmContractIndexActivity.class);
                        intent.putExtra("id", result.getString("id"));
                        startActivity(intent);
                        finish();
                    } else {
                        // Re-enabling the button lets the user correct the form and submit again.
                        submitBtn.setEnabled(true);
                        Toast.makeText(context, "保存失败!", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    dialogLoading.hide();
                    submitBtn.setEnabled(true);
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A response that parsed as JSON but lacks an expected key ends up here and is
                // reported as a save failure.
                submitBtn.setEnabled(true);
                Toast.makeText(context, "保存失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
