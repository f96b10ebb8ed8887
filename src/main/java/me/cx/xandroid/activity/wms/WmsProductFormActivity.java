/*
 * Creates a new product record or edits an existing one through a form backed by HTTP requests.
 * onCreate binds the views and copies the login user's ids. If the intent carries an "id",
 * WmsProductFormLoadTask fetches the record and fills the fields on the UI thread. The product
 * type is picked in WmsProductTypeSelectActivity, started with request code 300, and its JSON
 * result sets productTypeId and the label. Submit checks the type, name and number, builds a
 * parameter map and runs WmsProductSaveTask, which opens WmsProductViewActivity with the returned
 * id and closes the form.
 */
package me.cx.xandroid.activity.wms;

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

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WmsProductFormActivity extends KBaseActivity {



    /**
     * userId, token and accountId are copied from getLoginUser() in onCreate and sent as request
     * parameters.
     */
    String userId;
    String token;
    String accountId;
    /**
     * Comes from the launching intent. When it is null or blank the form starts empty; otherwise
     * it is loaded from the server and sent back on save.
     */
    String id;
    /**
     * Set only from a loaded record or a picker result. Submit refuses to send while it is blank.
     */
    String productTypeId;
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.txt_title)
    TextView titleTextView;
    @Bind(R.id.submit_btn)
    LinearLayout submitBtn;
    @Bind(R.id.productTypeTextView)
    TextView productTypeTextView;
    @Bind(R.id.searchProductTypeBtn)
    ImageView searchProductTypeBtn;
    @Bind(R.id.nameEditText)
    EditText nameEditText;
    @Bind(R.id.noEditText)
    EditText noEditText;
    @Bind(R.id.codeEditText)
    EditText codeEditText;
    @Bind(R.id.unitTypeSpinner)
    Spinner unitTypeSpinner;
    @Bind(R.id.specEditText)
    EditText specEditText;
    @Bind(R.id.salePriceEditText)
    EditText salePriceEditText;
    @Bind(R.id.statusSpinner)
    Spinner statusSpinner;
    @Bind(R.id.remarksEditText)
    EditText remarksEditText;
    /**
     * Created in onCreate, shown when a save starts, hidden when a task returns, and dismissed in
     * onDestroy.
     */
    private HkDialogLoading dialogLoading;
    private AsyncImageLoader asyImg = new AsyncImageLoader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wms_product_form);
        // Must follow setContentView so the @Bind views exist. Every later use of these fields
        // depends on this call.
        ButterKnife.bind(this);
        this.userId = getLoginUser().getUserId();
        this.token = getLoginUser().getToken();
        this.accountId = getLoginUser().getAccountId();
        dialogLoading = new HkDialogLoading(this);
        id = super.getIntent().getStringExtra("id");
        // A missing extra gives null, which takes the new-product branch with only the title
        // changed.
        if (StringUtils.isNotBlank(id)) {
            loadFormData();
        } else {
            titleTextView.setText("新增产品");
        }
        //绑定单击事件
        viewOnClick();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog's window from outliving the activity.
        dialogLoading.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("回调");
        super.onActivityResult(requestCode, resultCode, data);
        // 300 matches the request code used by both type-picker clicks below.
        if (requestCode == 300) {
            if (data != null) {
                try {
                    // The extra must be a JSON string with "id" and "name". id is assigned before
                    // name is read, so a result lacking "name" updates productTypeId but not the
                    // label. Any JSONException is ignored.
                    if (data.hasExtra("productTypeEntity")) {
                        String productTypeEntity = data.getStringExtra("productTypeEntity");
                        JSONObject productTypeJson = new JSONObject(productTypeEntity);
                        productTypeId = productTypeJson.getString("id");
                        productTypeTextView.setText(productTypeJson.getString("name"));
                    }
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * The type label and the search icon both start the same picker for result, so either one
     * leads to onActivityResult.
     */
    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        productTypeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WmsProductTypeSelectActivity.class);
                startActivityForResult(intent, 300);
            }
        });
        searchProductTypeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WmsProductTypeSelectActivity.class);
                startActivityForResult(intent, 300);
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: type, name, number. The first one that fails shows a
                // toast and returns before any request is built.
                if (StringUtils.isBlank(productTypeId)) {
                    Toast.makeText(context, "请选择产品分类!", Toast.LENGTH_SHORT).show();
                    return;
                }

                String name = nameEditText.getText().toString();
                if (StringUtils.isBlank(name)) {
                    Toast.makeText(context, "请输入产品名称!", Toast.LENGTH_SHORT).show();
                    return;
                }

                String no = noEditText.getText().toString();
                if (StringUtils.isBlank(no)) {
                    Toast.makeText(context, "请输入产品编码!", Toast.LENGTH_SHORT).show();
                    return;
                }


                // Spinner positions are sent as plain numbers, for example position 2 becomes "2".
                // The load task turns the stored number back into a position, so the spinner entry
                // order must match the values the server stores.
                int unitType = unitTypeSpinner.getSelectedItemPosition();

                String code = codeEditText.getText().toString();

                String spec = specEditText.getText().toString();

                String salePrice = salePriceEditText.getText().toString();

                String remarks = remarksEditText.getText().toString();

                int status = statusSpinner.getSelectedItemPosition();

                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("method", "/app/wms/wmsProduct/save");
                paramMap.put("userId", userId);
                paramMap.put("token", token);
                paramMap.put("accountId", accountId);
                // HashMap.put replaces the null value on the next line, so a new product is sent
                // with an empty id instead of null.
                paramMap.put("id", id);
                if (id == null) {
                    paramMap.put("id", "");
                }
                paramMap.put("productTypeId", productTypeId);
                paramMap.put("name", name);
                paramMap.put("no", no);
                paramMap.put("code", code);
                paramMap.put("unitType", unitType + "");
                paramMap.put("spec", spec);
                paramMap.put("salePrice", salePrice);
                paramMap.put("status", status + "");
                paramMap.put("remarks", remarks);

                // A new task is created per click. The button stays disabled until onPostExecute
                // re-enables it, which blocks a second submit while one is running.
                WmsProductSaveTask wmsProductSaveTask = new WmsProductSaveTask();
                wmsProductSaveTask.execute(paramMap);
                submitBtn.setEnabled(false);
                dialogLoading.show();
            }
        });
    }

    /**
     * Sends only userId, token and id. The loading dialog is not shown for this request.
     */
    private void loadFormData() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/app/wms/wmsProduct/getById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);
        WmsProductFormLoadTask wmsProductFormLoadTask = new WmsProductFormLoadTask();
        wmsProductFormLoadTask.execute(paramMap);
    }


    /**
     * doInBackground posts the map from a background thread. onPostExecute then runs on the UI
     * thread, where it is safe to touch the views.
     */
    class WmsProductFormLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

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
                    // "1".equals only matches when "code" is the string "1". A numeric 1 would
                    // come back as an Integer and count as a failure.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        JSONObject entity = jsonObject.getJSONObject("entity");

                        // getString is used first to skip an empty value. If the value is not a
                        // JSON object, getJSONObject throws and the parse-error toast is shown.
                        if (entity.has("productType") && StringUtils.isNotBlank(entity.getString("productType"))) {
                            JSONObject productType = entity.getJSONObject("productType");
                            if (productType.has("id")) {
                                WmsProductFormActivity.this.productTypeId = productType.getString("id");
                            }
                            if (productType.has("name")) {
                                WmsProductFormActivity.this.productTypeTextView.setText(productType.getString("name"));
                            }
                        }

                        // The name is set even when blank. The fields below are set only when
                        // non-blank, so their layout defaults stay in place.
                        if (entity.has("name")) {
                            nameEditText.setText(entity.getString("name"));
                        }
                        if (entity.has("no")) {
                            String no = entity.getString("no");
                            if (StringUtils.isNotBlank(no)) {
                                noEditText.setText(no);
                            }
                        }
                        if (entity.has("code")) {
                            String code = entity.getString("code");
                            if (StringUtils.isNotBlank(code)) {
                                codeEditText.setText(code);
                            }
                        }
                        if (entity.has("unitType")) {
                            String unitType = entity.getString("unitType");
                            if (StringUtils.isNotBlank(unitType)) {
                                // The stored number is used directly as a position: "3" selects
                                // the fourth entry.
                                unitTypeSpinner.setSelection(Integer.parseInt(unitType), true);
                            }
                        }
                        if (entity.has("status")) {
                            String status = entity.getString("status");
                            if (StringUtils.isNotBlank(status)) {
                                statusSpinner.setSelection(Integer.parseInt(status), true);
                            }
                        }
                        if (entity.has("salePrice")) {
                            String salePrice = entity.getString("salePrice");
                            if (StringUtils.isNotBlank(salePrice)) {
                                salePriceEditText.setText(salePrice);
                            }
                        }
                        if (entity.has("spec")) {
                            String spec = entity.getString("spec");
                            if (StringUtils.isNotBlank(spec)) {
                                specEditText.setText(spec);
                            }
                        }
                        if (entity.has("remarks")) {
                            String remarks = entity.getString("remarks");
                            if (StringUtils.isNotBlank(remarks)) {
                                remarksEditText.setText(remarks);
                            }
                        }



                    } else {
                        // The server answered but without the success code, so the fields keep
                        // whatever they held before.
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A response missing "entity" or holding a malformed field ends here. Fields
                // filled before the failure keep their new values.
                Toast.makeText(context, "加载解析异常!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Same request pattern as the load task, but against the save method. On success it replaces
     * this screen with the detail view.
     */
    class WmsProductSaveTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // The dialog is hidden and the button re-enabled before the result is checked, so the
            // user can retry after any failure.
            dialogLoading.hide();
            submitBtn.setEnabled(true);
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        Toast.makeText(context, "保存成功!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, WmsProductViewActivity.class);
                        // The new view is opened using the "id" from the response, not the local
                        // one, so a newly created product shows under its server-assigned id.
                        // finish removes the form from the back stack.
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
                // Reached when the success response lacks "id". The form stays open with its input
                // intact.
                Toast.makeText(context, "保存失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
