/*
 * Creates or edits one delivery address. When an addressJson extra is present, its fields prefill
 * the form and its id is kept; otherwise the form starts blank and the id stays empty. Saving
 * checks the inputs in a fixed order, then a background task posts every field with userId and
 * token. If the reply code is "1", the address list is reopened and this screen closes; any other
 * outcome re-enables the save button so the user can retry.
 */
package me.cx.xandroid.activity.more;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.api.HttpUrlUtils;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.InputCheckUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增/编辑收货地址。DeliverAddressActivity 打开本页时已关闭自己：编辑时带 "addressJson"(该地址的 JSON)，
 * 新增时不带。保存成功后重新打开地址列表。
 */
public class DeliverAddressEditActivity extends KBaseActivity {

    private EditText deliveryNameEdit;
    private EditText deliveryPhoneEdit;
    private EditText provinceEdit;
    private EditText cityEdit;
    private EditText districtEdit;
    private EditText addressEdit;
    private CheckBox isDefaultCheck;
    private Button saveBtn;

    private HkDialogLoading dialogLoading;

    private String userId;
    private String token;
    /** 编辑时为该地址的 id，新增时为空 */
    private String addressId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliver_address_edit);
        deliveryNameEdit = (EditText) findViewById(R.id.delivery_name_editText);
        deliveryPhoneEdit = (EditText) findViewById(R.id.delivery_phone_editText);
        provinceEdit = (EditText) findViewById(R.id.province_editText);
        cityEdit = (EditText) findViewById(R.id.city_editText);
        districtEdit = (EditText) findViewById(R.id.district_editText);
        addressEdit = (EditText) findViewById(R.id.address_editText);
        isDefaultCheck = (CheckBox) findViewById(R.id.is_default_checkBox);
        saveBtn = (Button) findViewById(R.id.submit_btn);
        dialogLoading = new HkDialogLoading(this);
        // userId and token are read once from the logged-in user and only used in the save
        // request.
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();

        String addressJson = getIntent().getStringExtra("addressJson");
        // No extra means a new address: the fields stay blank and addressId stays empty.
        if (addressJson != null) {
            try {
                JSONObject address = new JSONObject(addressJson);
                // optString gives an empty string for a missing key, so a partial object leaves
                // those fields blank rather than failing.
                addressId = address.optString("id");
                deliveryNameEdit.setText(address.optString("deliveryName"));
                deliveryPhoneEdit.setText(address.optString("deliveryPhone"));
                provinceEdit.setText(address.optString("province"));
                cityEdit.setText(address.optString("city"));
                districtEdit.setText(address.optString("district"));
                addressEdit.setText(address.optString("address"));
                // Only the exact value "Y" checks the box; any other value, including a missing
                // one, leaves it unchecked.
                isDefaultCheck.setChecked("Y".equals(address.optString("isDefault")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        viewOnClick();
    }

    private void viewOnClick() {
        findViewById(R.id.backL).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String deliveryName = deliveryNameEdit.getText().toString().trim();
                String deliveryPhone = deliveryPhoneEdit.getText().toString().trim();
                String province = provinceEdit.getText().toString().trim();
                String city = cityEdit.getText().toString().trim();
                String district = districtEdit.getText().toString().trim();
                String address = addressEdit.getText().toString().trim();
                // Only the first failing check shows a toast; for example, an empty name together
                // with a bad phone reports only the name.
                if (TextUtils.isEmpty(deliveryName)) {
                    Toast.makeText(context, "收货人不能为空!", Toast.LENGTH_SHORT).show();
                } else if (!InputCheckUtil.isMobileNO(deliveryPhone)) {
                    Toast.makeText(context, "请输入正确的手机号!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(district)) {
                    Toast.makeText(context, "请填写省、市、区!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(address)) {
                    Toast.makeText(context, "详细地址不能为空!", Toast.LENGTH_SHORT).show();
                } else {
                    dialogLoading.show();
                    // Disabling the button before the request stops a second tap from sending a
                    // duplicate save while the task runs; every non-success path in onPostExecute
                    // turns it back on.
                    saveBtn.setEnabled(false);
                    Map<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("method", HttpUrlUtils.ADD_OR_EDIT_ADDRESS);
                    paramMap.put("userId", userId);
                    paramMap.put("token", token);
                    paramMap.put("addressId", addressId);
                    paramMap.put("deliveryName", deliveryName);
                    paramMap.put("deliveryPhone", deliveryPhone);
                    paramMap.put("province", province);
                    paramMap.put("city", city);
                    paramMap.put("district", district);
                    paramMap.put("address", address);
                    // The checkbox is sent as "Y" or "N", the same encoding read back from
                    // isDefault when prefilling.
                    paramMap.put("isDefault", isDefaultCheck.isChecked() ? "Y" : "N");
                    new SaveAddressTask().execute(paramMap);
                }
            }
        });
    }

    /**
     * 保存地址：code "1" 成功，回到地址列表；否则提示失败并可重新提交。
     */
    class SaveAddressTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Runs off the UI thread; a null result from postHandle is reported in onPostExecute
            // as a network failure.
            return HttpRequestUtil.postHandle(params[0]);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // The dialog is hidden before the reply is inspected, so it goes away on success,
            // failure and parse errors alike.
            dialogLoading.hide();
            try {
                if (jsonObject != null) {
                    // get throws when code is absent, which lands in the catch as a network
                    // failure; getString turns a numeric 1 into "1", so that also counts as
                    // success.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.getString("code"))) {
                        Toast.makeText(context, "地址保存成功!", Toast.LENGTH_SHORT).show();
                        // The list is started before finish, so after a successful save the user
                        // sees the address list, not the screen that was open before.
                        startActivity(new Intent(DeliverAddressEditActivity.this, DeliverAddressActivity.class));
                        finish();
                    } else {
                        saveBtn.setEnabled(true);
                        Toast.makeText(context, "地址保存失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    saveBtn.setEnabled(true);
                    Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                saveBtn.setEnabled(true);
                Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
