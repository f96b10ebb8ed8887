/*
 * Shows one receipt bill fetched by its id, and lets the user open the linked receivable and
 * customer, edit, audit or delete it. onCreate takes the logged-in user's id and token and the
 * "id" extra, binds the views, then starts FiReceiveBillViewLoadTask, whose onPostExecute copies
 * the returned entity into the text views and keeps the receivable and customer ids for later
 * clicks. Audit and delete each post a request through HttpRequestUtil on their own AsyncTask,
 * with the shared HkDialogLoading shown while it runs and hidden in onPostExecute. A response
 * counts as a success only when its "code" is the string "1".
 */
package me.cx.xandroid.activity.fi;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

/**
 * 收款单详情界面
 */
public class FiReceiveBillViewActivity extends KBaseActivity {
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.editBtn)
    View editBtn;
    /**
     * Taken from the logged-in user in onCreate and sent with every request this screen makes.
     */
    String userId;
    String token;
    /**
     * Bill id from the launching intent. Loading is skipped when it is blank, but edit, audit and
     * delete still send whatever value it holds.
     */
    String id;
    @Bind(R.id.delBtn)
    View delBtn;
    @Bind(R.id.auditBtn)
    View auditBtn;
    @Bind(R.id.receiveAbleLayout)
    LinearLayout receiveAbleLayout;
    @Bind(R.id.recieveAbleNoTextView)
    TextView recieveAbleNoTextView;
    @Bind(R.id.titleTextView)
    TextView titleTextView;
    @Bind(R.id.customerNameTextView)
    TextView customerNameTextView;
    @Bind(R.id.dealDateTextView)
    TextView dealDateTextView;
    @Bind(R.id.amountTextView)
    TextView amountTextView;
    @Bind(R.id.fiAccountTextView)
    TextView fiAccountTextView;
    @Bind(R.id.ownByTextView)
    TextView ownByTextView;
    @Bind(R.id.createByTextView)
    TextView createByTextView;
    @Bind(R.id.remarksTextView)
    TextView remarksTextView;
    /**
     * Shared loading dialog: shown before each request, hidden by each task's onPostExecute, and
     * dismissed in onDestroy.
     */
    private HkDialogLoading dialogLoading;
    /**
     * Filled from the loaded entity's fiReceiveAble.id. It stays null until a load succeeds, so
     * the receivable row ignores clicks until then.
     */
    String recieveAbleId;
    @Bind(R.id.statusTextView)
    TextView statusTextView;
    @Bind(R.id.customerLayout)
    LinearLayout customerLayout;
    /**
     * Filled from customer.id in the loaded entity and passed unchanged to the customer screen, so
     * it is null there if no load has supplied it.
     */
    String customerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, because the binder looks up views in
        // the inflated layout. The click listeners are attached whatever the id is, after the load
        // has been started.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fi_receive_bill_view);
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        dialogLoading = new HkDialogLoading(this);

        id = super.getIntent().getStringExtra("id");
        // With a blank id no request is made, and the views keep the text from the layout.
        if (StringUtils.isNotBlank(id)) {
            dialogLoading.show();
            loadData();
        }
        viewOnClick();
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog before the activity goes away keeps a dialog that is still showing
        // from outliving its window.
        dialogLoading.dismiss();
        super.onDestroy();
    }

    /**
     * Attaches all the click handlers. Those that open other screens pass a single "id" extra. The
     * audit and delete handlers build their request map from userId, token, the account id and the
     * bill id.
     */
    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FiReceiveBillFormActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        receiveAbleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without this check, a tap before a load has supplied the id would open the
                // receivable screen with no id.
                if (StringUtils.isNotBlank(recieveAbleId)) {
                    Intent intent = new Intent(context, FiReceiveAbleIndexActivity.class);
                    intent.putExtra("id", recieveAbleId);
                    startActivity(intent);
                }
            }
        });
        customerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CrmCustomerIndexActivity.class);
                intent.putExtra("id", customerId);
                startActivity(intent);
            }
        });
        auditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled and the dialog shown right after the task starts, on the
                // main thread and before any result can arrive. This keeps a second audit from
                // being sent while one is running; FiReceiveBillAuditTask enables the button
                // again.
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("method", "/app/fi/fiReceiveBill/audit");
                paramMap.put("userId", userId);
                paramMap.put("token", token);
                paramMap.put("accountId", getLoginUser().getAccountId());
                paramMap.put("id", id);

                FiReceiveBillViewActivity.FiReceiveBillAuditTask fiReceiveBillAuditTask = new FiReceiveBillViewActivity.FiReceiveBillAuditTask();
                fiReceiveBillAuditTask.execute(paramMap);
                auditBtn.setEnabled(false);
                dialogLoading.show();
            }
        });
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until the user confirms; the negative button only closes the
                // dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(FiReceiveBillViewActivity.this);
                builder.setMessage("确定要删除该收款单吗？");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Map<String, String> paramMap = new HashMap<String, String>();
                        paramMap.put("method", "/app/fi/fiReceiveBill/del");
                        paramMap.put("userId", userId);
                        paramMap.put("token", token);
                        paramMap.put("accountId", getLoginUser().getAccountId());
                        paramMap.put("id", id);

                        FiReceiveBillViewActivity.FiReceiveBillDelTask fiReceiveBillDelTask = new FiReceiveBillViewActivity.FiReceiveBillDelTask();
                        fiReceiveBillDelTask.execute(paramMap);
                        delBtn.setEnabled(false);
                        dialogLoading.show();
                    }
                });
                builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }

    /**
     * Unlike the audit and delete requests, this one sends no accountId. The dialog that onCreate
     * showed is hidden by the load task.
     */
    private void loadData() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/app/fi/fiReceiveBill/getById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);

        FiReceiveBillViewActivity.FiReceiveBillViewLoadTask fiReceiveBillViewLoadTask = new FiReceiveBillViewActivity.FiReceiveBillViewLoadTask();
        fiReceiveBillViewLoadTask.execute(paramMap);
    }


    /**
     * Posts the delete off the main thread. On success the activity finishes; with any other code
     * it stays open, shows a failure toast, and its delete button works again.
     */
    class FiReceiveBillDelTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // The dialog is hidden and the button enabled again before the result is examined, so
            // every outcome, parse errors included, leaves the screen usable.
            FiReceiveBillViewActivity.this.dialogLoading.hide();
            delBtn.setEnabled(true);
            try {
                // A null result from postHandle is treated as a network failure.
                if (jsonObject != null) {
                    // JSONObject.get throws JSONException when "code" is missing, and the catch
                    // below handles that. Only the string "1" is equal here, so a numeric 1 in the
                    // JSON counts as a failure.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        Toast.makeText(FiReceiveBillViewActivity.this.context, "删除成功!", Toast.LENGTH_SHORT).show();

                        FiReceiveBillViewActivity.this.finish();
                    } else {
                        Toast.makeText(FiReceiveBillViewActivity.this.context, "删除失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    FiReceiveBillViewActivity.this.dialogLoading.hide();
                    Toast.makeText(FiReceiveBillViewActivity.this.context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(FiReceiveBillViewActivity.this.context, "保存失败!", Toast.LENGTH_SHORT).show();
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
     * On success it updates the screen in place instead of reloading: the status reads audited,
     * and edit, delete and audit are hidden, as the load task does for status "1".
     */
    class FiReceiveBillAuditTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            FiReceiveBillViewActivity.this.dialogLoading.hide();
            auditBtn.setEnabled(true);
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        Toast.makeText(FiReceiveBillViewActivity.this.context, "审核成功!", Toast.LENGTH_SHORT).show();
                        statusTextView.setText("已审核");
                        editBtn.setVisibility(View.GONE);
                        delBtn.setVisibility(View.GONE);
                        auditBtn.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(FiReceiveBillViewActivity.this.context, "审核失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    FiReceiveBillViewActivity.this.dialogLoading.hide();
                    Toast.makeText(FiReceiveBillViewActivity.this.context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(FiReceiveBillViewActivity.this.context, "保存失败!", Toast.LENGTH_SHORT).show();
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
     * Fills the views from the response's "entity" object. Each value is copied only when its key
     * is present, so absent keys leave the layout's text. A JSONException, for example a missing
     * "entity" or a nested value that is not an object, stops filling at that point and shows the
     * parse-error toast; fields filled before it stay set.
     */
    class FiReceiveBillViewLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        // The dialog is hidden as soon as the code checks out, before any fields
                        // are parsed, so a later parse error does not leave it showing.
                        FiReceiveBillViewActivity.this.dialogLoading.hide();

                        JSONObject entity = jsonObject.getJSONObject("entity");

                        if (entity.has("no")) {
                            titleTextView.setText(entity.getString("no"));
                        }
                        // The blank test on getString runs before getJSONObject, so an empty
                        // string value skips the nested read; a value that is not blank and not an
                        // object makes getJSONObject throw.
                        if (entity.has("fiReceiveAble") && StringUtils.isNotBlank(entity.getString("fiReceiveAble"))) {
                            JSONObject fiReceiveAble = entity.getJSONObject("fiReceiveAble");
                            if (fiReceiveAble.has("id")) {
                                recieveAbleId = fiReceiveAble.getString("id");
                            }
                            if (fiReceiveAble.has("no")) {
                                recieveAbleNoTextView.setText(fiReceiveAble.getString("no"));
                            }
                        }
                        // The customer id is kept for the customer row's click even when the
                        // customer has no name.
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
                        if (entity.has("dealDate")) {
                            String dealDate = entity.getString("dealDate");
                            if (StringUtils.isNotBlank(dealDate)) {
                                // Keeps at most the first 10 characters, e.g. "yyyy-MM-dd HH:mm:ss"
                                // becomes "yyyy-MM-dd".
                                dealDateTextView.setText(dealDate.substring(0, Math.min(10, dealDate.length())));
                            }
                        }
                        // Only "0" and "1" are handled; any other status leaves statusTextView and
                        // the buttons as they are. Status "1" hides the edit, delete and audit
                        // buttons, as a successful audit does.
                        if (entity.has("status")) {
                            String status = entity.getString("status");
                            if (StringUtils.isNotBlank(status)) {
                                if("0".equals(status)) {
                                    statusTextView.setText("未审核");
                                }
                                if("1".equals(status)) {
                                    statusTextView.setText("已审核");
                                    editBtn.setVisibility(View.GONE);
                                    delBtn.setVisibility(View.GONE);
                                    auditBtn.setVisibility(View.GONE);
                                }
                            }
                        }
                        //ownBy
                        if (entity.has("ownBy") && StringUtils.isNotBlank(entity.getString("ownBy"))) {
                            JSONObject ownBy = entity.getJSONObject("ownBy");
                            if (ownBy.has("name") && StringUtils.isNotBlank(ownBy.getString("name"))) {
                                ownByTextView.setText(ownBy.getString("name"));
                            }
                        }

                        if (entity.has("fiAccount") && StringUtils.isNotBlank(entity.getString("fiAccount"))) {
                            JSONObject fiAccount = entity.getJSONObject("fiAccount");
                            if (fiAccount.has("name")) {
                                fiAccountTextView.setText(fiAccount.getString("name"));
                            }
                        }
                        // Unlike ownBy and fiAccount, createBy gets no blank check, so a value
                        // that is present but not an object throws and ends filling in the catch.
                        if (entity.has("createBy")) {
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
                        FiReceiveBillViewActivity.this.dialogLoading.hide();
                        Toast.makeText(FiReceiveBillViewActivity.this.context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    FiReceiveBillViewActivity.this.dialogLoading.hide();
                    Toast.makeText(FiReceiveBillViewActivity.this.context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // The catch also hides the dialog, because the exception may come from the code
                // check, before the hide in the success branch runs.
                FiReceiveBillViewActivity.this.dialogLoading.hide();
                Toast.makeText(FiReceiveBillViewActivity.this.context, "加载解析异常!", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Posts only the first map passed to execute. The call runs on a worker thread, and its
         * result, which may be null, reaches onPostExecute on the main thread.
         */
        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }
}
