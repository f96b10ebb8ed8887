/*
 * Shows the details of one receivable, fetched by the id passed in the intent, and links to its
 * edit form and its customer. onCreate reads the login fields and the id, shows the loading dialog
 * and calls loadData. loadData packs the request parameters and hands them to
 * FiReceiveAbleViewLoadTask. The task posts on a background thread, and its onPostExecute fills
 * the text views from the returned entity and stores customerId for the customer click. Every
 * branch of onPostExecute hides the dialog, and each failure shows a toast instead of data.
 */
package me.cx.xandroid.activity.fi;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.activity.crm.CrmCustomerIndexActivity;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FiReceiveAbleViewActivity extends KBaseActivity {

    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.titleTextView)
    TextView titleTextView;
    @Bind(R.id.customerNameTextView)
    TextView customerNameTextView;
    @Bind(R.id.ableDateTextView)
    TextView ableDateTextView;
    @Bind(R.id.amountTextView)
    TextView amountTextView;
    @Bind(R.id.realAmtTextView)
    TextView realAmtTextView;
    @Bind(R.id.orderTextView)
    TextView orderTextView;
    @Bind(R.id.ownByTextView)
    TextView ownByTextView;
    @Bind(R.id.createByTextView)
    TextView createByTextView;
    @Bind(R.id.remarksTextView)
    TextView remarksTextView;
    @Bind(R.id.statusTextView)
    TextView statusTextView;
    @Bind(R.id.customerLayout)
    LinearLayout customerLayout;
    @Bind(R.id.editBtn)
    View editBtn;
    /**
     * Receivable id from the intent extra "id". It is sent to getById and passed on to the edit
     * form.
     */
    String id;
    /**
     * Customer id taken from the loaded entity and used only by the customerLayout click.
     */
    String customerId;
    private HkDialogLoading dialogLoading;
    String userId;
    String token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fi_receive_able_view);
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        this.dialogLoading = new HkDialogLoading(this);
        id = super.getIntent().getStringExtra("id");
        // A blank or missing id skips the load and leaves the dialog unshown, but the click
        // handlers are still attached.
        if (StringUtils.isNotBlank(id)) {
            dialogLoading.show();
            loadData();
        }
        viewOnClick();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super so the dialog's window does not outlive the activity.
        dialogLoading.dismiss();
        super.onDestroy();
    }

    /**
     * 界面点击
     */
    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FiReceiveAbleViewActivity.this.finish();
            }
        });
        // editBtn stays visible unless the loaded status is 1 or 2, which hide it.
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing opens the receivable form with the same id.
                Intent intent = new Intent(context, FiReceiveAbleFormActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        customerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // customerId is filled only after the load, so an earlier click opens the customer
                // page with a null id.
                Intent intent = new Intent(context, CrmCustomerIndexActivity.class);
                intent.putExtra("id", customerId);
                startActivity(intent);
            }
        });
    }

    /**
     * 加载界面数据
     */
    private void loadData() {
        // The map is built on the main thread and passed to execute, so doInBackground reads only
        // params[0] and none of these fields.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/app/fi/fiReceiveAble/getById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);
        FiReceiveAbleViewLoadTask fiReceiveAbleViewLoadTask = new FiReceiveAbleViewLoadTask();
        fiReceiveAbleViewLoadTask.execute(paramMap);
    }

    /**
     * 加载任务
     */
    class FiReceiveAbleViewLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    // code must be the string "1". Any other value shows the load-failed toast,
                    // and a missing code throws into the parse-error branch.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        // A missing entity throws here and ends in the parse-error toast. After
                        // that, each field is set only when its key is present, so absent keys
                        // leave the layout's text in place.
                        JSONObject entity = jsonObject.getJSONObject("entity");
                        if (entity.has("no")) {
                            titleTextView.setText(entity.getString("no"));
                        }
                        // customer, ownBy and order are first read as strings to test for blank
                        // and then parsed as objects. A non-object value throws into the
                        // parse-error toast, and fields already set before it keep their text.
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
                            amountTextView.setText(entity.getString("amount"));
                        }
                        if (entity.has("ableDate")) {
                            String ableDate = entity.getString("ableDate");
                            if (StringUtils.isNotBlank(ableDate)) {
                                // Shows at most the first 10 characters, the date part of a value
                                // such as "yyyy-MM-dd HH:mm:ss".
                                ableDateTextView.setText(ableDate.substring(0, Math.min(10, ableDate.length())));
                            }
                        }
                        if (entity.has("status")) {
                            String status = entity.getString("status");
                            if (StringUtils.isNotBlank(status)) {
                                // Status codes map to labels: 0 not started, 1 in progress, 2
                                // completed. Codes 1 and 2 also hide editBtn, and any other value
                                // leaves both the label and the button unchanged.
                                if ("0".equals(status)) {
                                    statusTextView.setText("未开始");
                                }
                                if ("1".equals(status)) {
                                    statusTextView.setText("进行中");
                                    editBtn.setVisibility(View.GONE);
                                }
                                if ("2".equals(status)) {
                                    statusTextView.setText("已完成");
                                    editBtn.setVisibility(View.GONE);
                                }
                            }
                        }
                        if (entity.has("ownBy") && StringUtils.isNotBlank(entity.getString("ownBy"))) {
                            JSONObject ownBy = entity.getJSONObject("ownBy");
                            if (ownBy.has("name")) {
                                ownByTextView.setText(ownBy.getString("name"));
                            }
                        }
                        if (entity.has("order") && StringUtils.isNotBlank(entity.getString("order"))) {
                            JSONObject order = entity.getJSONObject("order");
                            if (order.has("no")) {
                                orderTextView.setText(order.getString("no"));
                            }
                        }
                        if (entity.has("realAmt")) {
                            String realAmt = entity.getString("realAmt");
                            if(StringUtils.isNotBlank(realAmt)){
                                realAmtTextView.setText(entity.getString("realAmt"));
                            }
                        }
                        // createBy is read as an object whenever the key exists, with no blank
                        // check, so a string value here also lands in the parse-error branch.
                        if (entity.has("createBy")) {
                            JSONObject createBy = entity.getJSONObject("createBy");
                            if (createBy.has("name")) {
                                createByTextView.setText(createBy.getString("name"));
                            }
                        }
                        if (entity.has("remarks")) {
                            String remarks = entity.getString("remarks");
                            if(StringUtils.isNotBlank(remarks)){
                                remarksTextView.setText(remarks);
                            }
                        }
                    } else {
                        dialogLoading.hide();
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null result from HttpRequestUtil.postHandle is reported as a network
                    // error.
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Parse failures also hide the dialog, matching the other branches.
                dialogLoading.hide();
                Toast.makeText(context, "加载解析异常!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Runs off the main thread. params[0] is the map built by loadData, the only place
            // that executes this task.
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }
}
