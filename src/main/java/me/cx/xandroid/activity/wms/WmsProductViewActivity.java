/*
 * Shows one warehouse product record read-only. onCreate binds the views and copies the logged-in
 * user's id and token. When the launching intent carries a non-blank "id", it shows a loading
 * dialog and posts a request through a background task. onPostExecute then fills the text views,
 * on the main thread, from the response's "entity" object. The back view closes the screen, and
 * the edit button opens WmsProductFormActivity with the same id. The loading dialog is shared
 * state: it is shown before the request, hidden in each branch of the response handler, and
 * dismissed in onDestroy.
 */
package me.cx.xandroid.activity.wms;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WmsProductViewActivity extends KBaseActivity {

    /**
     * Copied once in onCreate from the login user; sent with the load request together with token.
     */
    String userId;

    String token;

    /**
     * Created in onCreate and shown only when a load actually starts.
     */
    private HkDialogLoading dialogLoading;

    @Bind(R.id.backL)
    View backL;

    @Bind(R.id.editBtn)
    View editBtn;

    @Bind(R.id.nameTextView)
    TextView nameTextView;

    @Bind(R.id.noTextView)
    TextView noTextView;

    @Bind(R.id.codeTextView)
    TextView codeTextView;

    @Bind(R.id.productTypeTextView)
    TextView productTypeTextView;

    @Bind(R.id.unitTypeTextView)
    TextView unitTypeTextView;

    @Bind(R.id.specTextView)
    TextView specTextView;

    @Bind(R.id.salePriceTextView)
    TextView salePriceTextView;

    @Bind(R.id.batchPriceTextView)
    TextView batchPriceTextView;

    @Bind(R.id.createDateTextView)
    TextView createDateTextView;

    @Bind(R.id.createByTextView)
    TextView createByTextView;

    @Bind(R.id.remarksTextView)
    TextView remarksTextView;

    @Bind(R.id.statusTextView)
    TextView statusTextView;

    String customerId;

    /**
     * Read from the intent's "id" extra. It may be null or blank; then nothing is loaded and the
     * views keep their layout text, but the edit button still forwards this value.
     */
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wms_product_view);
        // Must follow setContentView so the views exist, and must precede viewOnClick, which uses
        // backL and editBtn.
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        dialogLoading = new HkDialogLoading(this);

        id = super.getIntent().getStringExtra("id");
        // A null or empty id skips both the dialog and the request.
        if (StringUtils.isNotBlank(id)) {
            dialogLoading.show();
            loadData();
        }
        viewOnClick();
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog along with the activity, even if a load is still in progress.
        dialogLoading.dismiss();
        super.onDestroy();
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmsProductViewActivity.this.finish();
            }
        });

        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form screen gets the same "id" extra, so it opens the record currently
                // shown.
                Intent intent = new Intent(context, WmsProductFormActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });

    }

    /**
     * 加载页面数据
     */
    private void loadData() {
        Map<String, String> paramMap = new HashMap<String, String>();
        // "method" names the server path for fetching a product by id; userId and token identify
        // the logged-in user.
        paramMap.put("method", "/app/wms/wmsProduct/getById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);
        WmsProductViewLoadTask wmsProductViewLoadTask = new WmsProductViewLoadTask();
        // execute runs doInBackground off the main thread and onPostExecute back on it, so the
        // HTTP call does not block the UI.
        wmsProductViewLoadTask.execute(paramMap);
    }


    class WmsProductViewLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            // A JSONException partway through leaves the views filled so far in place, while the
            // toast reports a parse error.
            try {
                if (jsonObject != null) {
                    // The code is compared as the string "1". A numeric 1 in the response fails
                    // equals and takes the failure branch. A missing "code" key makes get throw
                    // JSONException, which the catch below handles.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();

                        // getJSONObject throws if "entity" is absent or not an object, which also
                        // ends in the catch.
                        JSONObject entity = jsonObject.getJSONObject("entity");
                        if (entity.has("name")) {
                            nameTextView.setText(entity.getString("name"));
                        }
                        if (entity.has("no")) {
                            noTextView.setText(entity.getString("no"));
                        }
                        if (entity.has("name")) {
                            nameTextView.setText(entity.getString("name"));
                        }
                        // Most fields are set only when present and not blank, so an empty value
                        // leaves the layout's default text.
                        if (entity.has("code")) {
                            String code = entity.getString("code");
                            if (StringUtils.isNotBlank(code)) {
                                codeTextView.setText(code);
                            }
                        }
                        if (entity.has("unitType")) {
                            String unitType = entity.getString("unitType");
                            if (StringUtils.isNotBlank(unitType)) {
                                unitTypeTextView.setText(unitType);
                            }
                        }

                        if (entity.has("spec")) {
                            String spec = entity.getString("spec");
                            if (StringUtils.isNotBlank(spec)) {
                                specTextView.setText(spec);
                            }
                        }

                        if (entity.has("salePrice")) {
                            String salePrice = entity.getString("salePrice");
                            if (StringUtils.isNotBlank(salePrice)) {
                                salePriceTextView.setText(salePrice);
                            }
                        }

                        if (entity.has("batchPrice")) {
                            String batchPrice = entity.getString("batchPrice");
                            if (StringUtils.isNotBlank(batchPrice)) {
                                batchPriceTextView.setText(batchPrice);
                            }
                        }

                        // getString returns any object value as its JSON text, so the blank check
                        // passes for an object. getJSONObject then reads its name, and throws into
                        // the catch if the value is a plain string.
                        if (entity.has("productType")) {
                            String productTypeStr = entity.getString("productType");
                            if (StringUtils.isNotBlank(productTypeStr)) {
                                JSONObject productType = entity.getJSONObject("productType");
                                if (productType.has("name")) {
                                    productTypeTextView.setText(productType.getString("name"));
                                }
                            }
                        }

                        // Only "0" and "1" map to fixed labels; any other value, such as "2",
                        // leaves the view unchanged.
                        if (entity.has("status")) {
                            String status = entity.getString("status");
                            if("0".equals(status)) {
                                statusTextView.setText("启用");
                            }
                            if("1".equals(status)) {
                                statusTextView.setText("禁用");
                            }
                        }

                        if (entity.has("createDate")) {
                            String createDate = entity.getString("createDate");
                            if (StringUtils.isNotBlank(createDate)) {
                                createDateTextView.setText(createDate);
                            }
                        }

                        if (entity.has("createBy")) {
                            // Unlike the string fields, createBy has no blank check. A value that
                            // is not an object throws here, and the fields after it stay unset.
                            JSONObject createBy = entity.getJSONObject("createBy");
                            if (createBy.has("name")) {
                                createByTextView.setText(createBy.getString("name"));
                            }
                        }

                        if (entity.has("remarks")) {
                            String remarks = entity.getString("remarks");
                            if (StringUtils.isNotBlank(remarks)) {
                                remarksTextView.setText(remarks);
                            }
                        }


                    } else {
                        dialogLoading.hide();
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // A null result from postHandle is reported as a network error rather than a
                    // load failure.
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                dialogLoading.hide();
                Toast.makeText(context, "加载解析异常!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Only the first map is read; loadData passes exactly one.
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }
}
