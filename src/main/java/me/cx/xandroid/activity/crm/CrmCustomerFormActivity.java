/*
 * Shows a form for creating or editing a CRM customer and posts it to the server. onCreate binds
 * the views, copies the login user's id, token and account id, and checks the "id" extra. Without
 * an id the form starts blank and is owned by the current user, or by nobody when an "isPool"
 * extra is present. With an id, CrmCustomerFormLoadTask fetches the record and the contact and
 * next-contact sections are hidden. The owner can be changed through a contact picker whose result
 * arrives in onActivityResult, and the submit button validates the input, builds a parameter map
 * and runs CrmCustomerSaveTask, which on success opens CrmCustomerIndexActivity with the saved id.
 */
package me.cx.xandroid.activity.crm;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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

public class CrmCustomerFormActivity extends KBaseActivity {

    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.txt_title)
    TextView titleTextView;
    @Bind(R.id.submit_btn)
    LinearLayout submitBtn;
    @Bind(R.id.nameEditText)
    EditText nameEditText;
    @Bind(R.id.levelSpinner)
    Spinner levelSpinner;
    @Bind(R.id.statusSpinner)
    Spinner statusSpinner;
    @Bind(R.id.phoneEditText)
    EditText phoneEditText;
    @Bind(R.id.addressEditText)
    EditText addressEditText;
    @Bind(R.id.remarksEditText)
    EditText remarksEditText;
    @Bind(R.id.contacterNameEditText)
    EditText contacterNameEditText;
    @Bind(R.id.contacterMobileEditText)
    EditText contacterMobileEditText;
    @Bind(R.id.contacterLayout)
    LinearLayout contacterLayout;
    @Bind(R.id.contacterNameLayout)
    LinearLayout contacterNameLayout;
    @Bind(R.id.contacterMobileLayout)
    LinearLayout contacterMobileLayout;
    @Bind(R.id.nextContactLayout)
    LinearLayout nextContactLayout;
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


    private AsyncImageLoader asyImg = new AsyncImageLoader();

    /**
     * Session values are copied from the login user in onCreate and sent with the requests, but
     * accountId is sent only with save.
     */
    String userId;
    String token;
    String accountId;
    /**
     * Holds the id of the customer being edited, taken from the launching intent; a null or blank
     * value means a new customer.
     */
    String id;
    /**
     * Holds the owner id that save sends. It starts as the current user for a new customer,
     * becomes empty for a pool customer, is overwritten by the loaded record's owner when editing,
     * and is overwritten again by any picker result.
     */
    String ownById;

    /**
     * The save click shows this loading dialog, and both tasks' result handlers hide it.
     */
    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_customer_form);

        // This call must come after setContentView so the bound fields find their views in this
        // layout, because every view access below depends on it.
        ButterKnife.bind(this);

        userId= getLoginUser().getUserId();
        token=getLoginUser().getToken();
        accountId=getLoginUser().getAccountId();

        dialogLoading = new HkDialogLoading(this);

        Intent intentSuper=super.getIntent();
        id=intentSuper.getStringExtra("id");

        // StringUtils.isBlank treats null, empty and whitespace-only ids alike, so a launch
        // without the extra opens a new-customer form.
        if(StringUtils.isBlank(id)){
            titleTextView.setText("新增客户");

            ownById=userId;
            ownByNameTextView.setText(getLoginUser().getUserName());
            // Only the presence of the isPool extra matters, not its value; when present it leaves
            // ownById empty, so save sends an empty owner.
            if(intentSuper.hasExtra("isPool")){
                ownById="";
                ownByNameTextView.setText("");
            }
        }else{
            //显示基础信息
            loadFormData();
            // The load runs in the background, so the fields fill in after onCreate returns. The
            // hidden contact and next-contact fields are still read and sent on submit, carrying
            // whatever the load filled in or empty text.
            contacterNameLayout.setVisibility(View.GONE);
            contacterMobileLayout.setVisibility(View.GONE);
            contacterLayout.setVisibility(View.GONE);

            nextContactLayout.setVisibility(View.GONE);
            nextcontactDateLayout.setVisibility(View.GONE);
            nextcontactNoteLayout.setVisibility(View.GONE);
        }

        // Listeners are attached in both modes, after the fields they use have been bound.
        viewOnClick();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("回调");
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            try {
                if (data.hasExtra("userEntity")) {
                    String userEntity = data.getStringExtra("userEntity");
                    JSONObject userJson = new JSONObject(userEntity);
                    String uId = userJson.getString("id");
                    String uName = userJson.getString("name");
                    if(requestCode == 200) {
                        ownById = uId;
                        ownByNameTextView.setText(uName);
                    }
                }
            } catch (JSONException e) {
            }
        }
    }



    /**
     * Wires every click handler on the form; onCreate calls it once.
     */
    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The date field and its surrounding row open the same picker, which starts at the current
        // date and is given nextcontactDateEditText as the field to fill.
        nextcontactDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                DatePickerUtils.showDatePickerDialog(CrmCustomerFormActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, nextcontactDateEditText,calendar);
            }
        });

        nextcontactDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                DatePickerUtils.showDatePickerDialog(CrmCustomerFormActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, nextcontactDateEditText, calendar);
            }
        });

        ownByNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onActivityResult matches request code 200 to treat the returned user as the new
                // owner; the same value is also passed to the picker as a string extra.
                Intent intent = new Intent(context, OaContactSelectActivity.class);
                intent.putExtra("requestCode","200");
                startActivityForResult(intent, 200);
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation stops at the first failure, shows a toast and sends nothing. It fails
                // on a name that is blank after trimming, or on a contact mobile given without a
                // contact name; a contact name without a mobile is allowed.
                String name = nameEditText.getText().toString();
                if(name==null||"".equals(name.trim())){
                    Toast.makeText(context, "请输入客户名称!", Toast.LENGTH_SHORT).show();
                    return ;
                }
                // Level and status are sent as selected item positions, so the third item is sent
                // as "2". The load task maps stored values back the same way, so the spinner item
                // order must match the server's codes.
                int customerLevel = levelSpinner.getSelectedItemPosition();
                int customerStatus = statusSpinner.getSelectedItemPosition();
                String phone = phoneEditText.getText().toString();
                String address = addressEditText.getText().toString();
                String remarks = remarksEditText.getText().toString();

                String contacterName=contacterNameEditText.getText().toString();
                String contacterMobile=contacterMobileEditText.getText().toString();

                if(StringUtils.isNotBlank(contacterMobile)&&StringUtils.isBlank(contacterName)){
                    Toast.makeText(context, "请输入联系人姓名!", Toast.LENGTH_SHORT).show();
                    return ;
                }

                String nextcontactDate=nextcontactDateEditText.getText().toString();
                String nextcontactNote=nextcontactNoteEditText.getText().toString();

                Map<String, String>  paramMap=new HashMap<String, String>();
                paramMap.put("method", "/app/crm/crmCustomer/save");
                paramMap.put("userId", userId);
                paramMap.put("token", token);
                paramMap.put("accountId", accountId);
                // HashMap accepts a null value, but a null id is then replaced with an empty
                // string, so a new customer is sent with an empty id.
                paramMap.put("id", id);
                if(id==null){
                    paramMap.put("id", "");
                }
                paramMap.put("name", name);
                paramMap.put("customerStatus", customerStatus + "");
                paramMap.put("customerLevel", customerLevel + "");
                paramMap.put("phone", phone);
                paramMap.put("address", address);
                paramMap.put("remarks", remarks);
                paramMap.put("contacterName", contacterName);
                paramMap.put("contacterMobile", contacterMobile);
                paramMap.put("nextcontactDate", nextcontactDate);
                paramMap.put("nextcontactNote", nextcontactNote);
                // Empty for a pool customer, and unset when editing a record without an owner id
                // unless the picker supplied one.
                paramMap.put("ownById", ownById);

                // The button is disabled as soon as the task starts and re-enabled in its result
                // handler, so a second tap cannot start a duplicate save while one is pending.
                CrmCustomerSaveTask crmCustomerSaveTask=new CrmCustomerSaveTask();
                crmCustomerSaveTask.execute(paramMap);
                submitBtn.setEnabled(false);
                dialogLoading.show();
            }
        });
    }

    /**
     * Requests the existing record by id. Unlike save, this request sends no accountId.
     */
    private void loadFormData(){
        Map<String, String>  paramMap=new HashMap<String, String>();
        paramMap.put("method", "/app/crm/crmCustomer/form");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);

        CrmCustomerFormLoadTask crmCustomerFormLoadTask=new CrmCustomerFormLoadTask();
        crmCustomerFormLoadTask.execute(paramMap);
    }

    /**
     * Fetches the customer in the background and fills the form on the UI thread. Only a response
     * whose code is the string "1" is applied; any other code shows a load-failure toast. Each
     * field is set only if the entity contains it, and text fields only when the value is not
     * blank, so empty server values leave the inputs empty.
     */
    class CrmCustomerFormLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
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

                if(jsonObject != null){
                    if (jsonObject.get("code") != null ) {
                        if("1".equals(jsonObject.get("code"))) {
                            dialogLoading.hide();

                            JSONObject entity=jsonObject.getJSONObject("entity");

                            if(entity.has("name")){
                                nameEditText.setText(entity.getString("name"));
                            }

                            // The stored level is parsed as an integer and used directly as the
                            // spinner position, so "1" selects the second item.
                            if(entity.has("customerLevel")){
                                String customerLevel=entity.getString("customerLevel");
                                System.out.println("====================================="+customerLevel);
                                levelSpinner.setSelection(Integer.parseInt(customerLevel),true);
                            }

                            if(entity.has("customerStatus")){
                                String customerStatus=entity.getString("customerStatus");
                                statusSpinner.setSelection(Integer.parseInt(customerStatus),true);
                            }

                            if(entity.has("phone")){
                                String phone=entity.getString("phone");
                                if(StringUtils.isNotBlank(phone)) {
                                    phoneEditText.setText(phone);
                                }
                            }

                            if(entity.has("address")){
                                String address=entity.getString("address");
                                if(StringUtils.isNotBlank(address)) {
                                    addressEditText.setText(address);
                                }
                            }

                            if(entity.has("remarks")){
                                String remarks=entity.getString("remarks");
                                if(StringUtils.isNotBlank(remarks)) {
                                    remarksEditText.setText(remarks);
                                }
                            }

                            // ownBy is first checked as a non-blank string and then read as an
                            // object. An owner without a non-blank id leaves ownById as it was,
                            // which when editing is unset until the picker supplies one.
                            if(entity.has("ownBy")&&StringUtils.isNotBlank(entity.getString("ownBy"))){
                                JSONObject ownBy=entity.getJSONObject("ownBy");
                                if(ownBy.has("id")&&StringUtils.isNotBlank(ownBy.getString("id"))) {
                                    ownById=ownBy.getString("id");
                                }

                                if(ownBy.has("name")) {
                                    ownByNameTextView.setText(ownBy.getString("name"));
                                }
                            }

                            // Only the first 10 characters are shown: a 19-character date-time
                            // value keeps just its leading 10. Save then sends this shortened
                            // text.
                            if(entity.has("nextcontactDate")){
                                String nextcontactDate=entity.getString("nextcontactDate");
                                if(StringUtils.isNotBlank(nextcontactDate)) {
                                    nextcontactDateEditText.setText(nextcontactDate.substring(0, 10));
                                }
                            }

                            if(entity.has("nextcontactNote")){
                                String nextcontactNote=entity.getString("nextcontactNote");
                                if(StringUtils.isNotBlank(nextcontactNote)) {
                                    nextcontactNoteEditText.setText(nextcontactNote);
                                }
                            }
                        }else{
                            Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                        }

                    }else{
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context, "加载解析异常!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the form, and on the UI thread first hides the dialog and re-enables submit, so every
     * outcome, including a parse error, returns the form to an editable state. On success it opens
     * CrmCustomerIndexActivity with the id from the response and finishes this activity, so
     * pressing back does not return to the form.
     */
    class CrmCustomerSaveTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            dialogLoading.hide();
            submitBtn.setEnabled(true);
            try {
                if(jsonObject != null){
                    if (jsonObject.get("code") != null ) {
                        if("1".equals(jsonObject.get("code"))) {
                            Toast.makeText(context, "保存成功!",Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(context, CrmCustomerIndexActivity.class);
                            // Reading the response id can throw JSONException; that lands in the
                            // catch, which shows the save-failure toast instead of navigating.
                            intent.putExtra("id", jsonObject.getString("id"));
                            startActivity(intent);
                            finish();
                        }else{
                            Toast.makeText(context, "保存失败!",Toast.LENGTH_SHORT).show();
                        }

                    }else{
                        Toast.makeText(context, "保存失败!",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context, "保存失败!",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
