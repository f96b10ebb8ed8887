/*
 * A form screen that creates or edits a receipt bill linked to a receivable. In onCreate, an "id"
 * extra selects edit mode, which fetches the record with a background POST. Without that id, the
 * form is filled with defaults: the current user as owner and today's date. Tapping the
 * receivable, account or owner field opens a picker with request code 300, 800 or 200. The
 * picker's JSON result comes back through onActivityResult, which stores the hidden id and shows
 * the name. Submit validates these ids and the amount, posts them through FiReceiveBillSaveTask,
 * and on success opens the receivable index and finishes.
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
import me.cx.xandroid.activity.oa.OaContactSelectActivity;
import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.DatePickerUtils;
import me.cx.xandroid.util.Dateutils;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FiReceiveBillFormActivity extends KBaseActivity {

    @Bind(R.id.backL)
    View backL;

    @Bind(R.id.txt_title)
    TextView titleTextView;

    @Bind(R.id.submit_btn)
    LinearLayout submitBtn;

    @Bind(R.id.recieveAbleNoTextView)
    TextView recieveAbleNoTextView;

    @Bind(R.id.searchRecieveAbleBtn)
    ImageView searchRecieveAbleBtn;

    @Bind(R.id.dealDateEditText)
    EditText dealDateEditText;

    @Bind(R.id.amountEditText)
    EditText amountEditText;

    @Bind(R.id.invoiceAmtEditText)
    EditText invoiceAmtEditText;

    @Bind(R.id.remarksEditText)
    EditText remarksEditText;

    @Bind(R.id.fiAccountNameTextView)
    TextView fiAccountNameTextView;

    @Bind(R.id.ownByNameTextView)
    TextView ownByNameTextView;

    /**
     * The loading dialog is shown when submit is pressed and hidden in the task callbacks. It is
     * dismissed in onDestroy so it does not outlive the activity's window.
     */
    private HkDialogLoading dialogLoading;
    private AsyncImageLoader asyImg = new AsyncImageLoader();

    /**
     * Record id from the launching intent. When it is blank the form is in create mode, and a null
     * value is sent to the server as an empty string on save.
     */
    String id;
    String userId;
    String token;
    String accountId;

    /**
     * These ids, not the visible labels, are what submit sends. Each one is set by a picker
     * result, by the loaded record, or by intent extras. receiveAbleId and fiAccountId must be
     * non-blank before saving. ownById gets a default only in create mode.
     */
    String receiveAbleId;
    String recieveAbleNo;
    String ownById;
    String fiAccountId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fi_receive_bill_form);
        // Binding has to happen before any of the following lines touch the bound views, otherwise
        // those fields are still null.
        ButterKnife.bind(this);
        this.userId = this.getLoginUser().getUserId();
        this.token = this.getLoginUser().getToken();
        this.accountId = this.getLoginUser().getAccountId();
        dialogLoading = new HkDialogLoading(this);
        Intent intentSuper = super.getIntent();

        this.id = intentSuper.getStringExtra("id");
        // Edit mode only starts the asynchronous load. The title text and default values are set
        // only in the create branch.
        if (StringUtils.isNotBlank(id)) {
            loadFormData();
        } else {
            titleTextView.setText("新增收款单");
            //默认签单人是当前用户
            ownById = this.userId;
            ownByNameTextView.setText(this.getLoginUser().getUserName());
            dealDateEditText.setText(Dateutils.getDate());
        }


        //带来的应收款单
        if (intentSuper.hasExtra("receiveAbleId")) {
            // This extra is read after loadFormData has already started. Because the load finishes
            // later on the UI thread, a loaded record that has a fiReceiveAble will overwrite this
            // value.
            this.receiveAbleId = intentSuper.getStringExtra("receiveAbleId");
        }

        //带来的应收款单号
        if (intentSuper.hasExtra("recieveAbleNo")) {
            // Only the label is set from this extra. If a caller passes the number without
            // "receiveAbleId", submit still stops at the blank receivable check.
            this.recieveAbleNo = intentSuper.getStringExtra("recieveAbleNo");
            recieveAbleNoTextView.setText(this.recieveAbleNo);
        }


        viewOnClick();
    }

    @Override
    protected void onDestroy() {
        dialogLoading.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("回调");
        super.onActivityResult(requestCode, resultCode, data);
        // A JSONException in any branch is caught silently. Fields already assigned in that branch
        // keep their new values. For example, in the 300 branch the id is stored before "no" is
        // read.
        try {
            // Each branch is chosen by its request code and its extra. resultCode is not checked,
            // so any returned intent that carries the extra is applied.
            if (requestCode == 300 && data != null && data.hasExtra("fiReceiveAbleEntity")) {
                String fiReceiveAbleEntity = data.getStringExtra("fiReceiveAbleEntity");
                JSONObject fiReceiveAbleJson = new JSONObject(fiReceiveAbleEntity);
                this.receiveAbleId = fiReceiveAbleJson.getString("id");
                recieveAbleNoTextView.setText(fiReceiveAbleJson.getString("no"));
            }

            if (requestCode == 200 && data != null && data.hasExtra("userEntity")) {
                String userEntity = data.getStringExtra("userEntity");
                JSONObject userJson = new JSONObject(userEntity);
                String uId = userJson.getString("id");
                String uName = userJson.getString("name");
                this.ownById = uId;
                ownByNameTextView.setText(uName);
            }
            //选择收款账户回调
            if (requestCode == 800 && data != null && data.hasExtra("fiAccountEntity")) {
                String fiAccountEntity = data.getStringExtra("fiAccountEntity");
                JSONObject fiAccountJson = new JSONObject(fiAccountEntity);
                this.fiAccountId = fiAccountJson.getString("id");
                fiAccountNameTextView.setText(fiAccountJson.getString("name"));
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Every request code used here must match a branch in onActivityResult, or the picker's result
     * is ignored.
     */
    private void viewOnClick() {
        this.backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FiReceiveBillFormActivity.this.finish();
            }
        });

        //选择应收款单
        this.recieveAbleNoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FiReceiveAbleSelectActivity.class);
                startActivityForResult(intent, 300);
            }
        });


        this.dealDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击交易日期 弹出日期选择窗口
                //获取当前日期 用于展示备选日期
                Calendar calendar = Calendar.getInstance();
                // The field and a Calendar set to now are passed in, so the picker opens on
                // today's date.
                DatePickerUtils.showDatePickerDialog(FiReceiveBillFormActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, dealDateEditText, calendar);

            }
        });

        this.fiAccountNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FiAccountSelectActivity.class);
                // The request code is passed twice: as a string extra for the picker screen, and
                // to startActivityForResult for routing the result.
                intent.putExtra("requestCode", "800");
                FiReceiveBillFormActivity.this.startActivityForResult(intent, 800);
            }
        });

        this.ownByNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OaContactSelectActivity.class);
                intent.putExtra("requestCode", "200");
                FiReceiveBillFormActivity.this.startActivityForResult(intent, 200);
            }
        });

        // Checks run in a fixed order: receivable, then amount, then account. The first one that
        // fails shows a toast and returns. Deal date, invoice amount and remarks are sent as
        // typed, including empty.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //处理应收款
                if (StringUtils.isBlank(receiveAbleId)) {
                    Toast.makeText(context, "请选择应收款!", Toast.LENGTH_SHORT).show();
                    return;
                }

                String amount = amountEditText.getText().toString();
                if (StringUtils.isBlank(amount)) {
                    Toast.makeText(context, "请输入收款金额!", Toast.LENGTH_SHORT).show();
                    return;
                }
                String dealDate = dealDateEditText.getText().toString();
                String invoiceAmt = invoiceAmtEditText.getText().toString();
                String remarks = remarksEditText.getText().toString();
                if (StringUtils.isBlank(fiAccountId)) {
                    Toast.makeText(context, "请选择收款账户", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("method", "/app/fi/fiReceiveBill/save");
                paramMap.put("userId", userId);
                paramMap.put("token", token);
                paramMap.put("accountId", accountId);
                // HashMap accepts a null value, so the entry is replaced with an empty string for
                // a new record. The server then receives id="" instead of a missing or null value.
                paramMap.put("id", id);
                if (id == null) {
                    paramMap.put("id", "");
                }

                paramMap.put("receiveAbleId", receiveAbleId);
                paramMap.put("amount", amount);
                paramMap.put("fiAccountId", fiAccountId);
                paramMap.put("dealDate", dealDate);
                paramMap.put("invoiceAmt", invoiceAmt);
                paramMap.put("remarks", remarks);
                // In edit mode this stays null unless the loaded record or the owner picker
                // supplied an id.
                paramMap.put("ownById", ownById);


                FiReceiveBillSaveTask fiReceiveBillSaveTask = new FiReceiveBillSaveTask();
                fiReceiveBillSaveTask.execute(paramMap);
                // Disabling the button blocks a second save while this one is running. Each
                // failure path in FiReceiveBillSaveTask turns it back on.
                submitBtn.setEnabled(false);
                dialogLoading.show();
            }
        });


    }

    /**
     * Unlike the save request, this request carries only userId, token and the record id.
     */
    private void loadFormData() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/app/fi/fiReceiveBill/getById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);
        FiReceiveBillFormLoadTask fiReceiveBillFormLoadTask = new FiReceiveBillFormLoadTask();
        fiReceiveBillFormLoadTask.execute(paramMap);
    }


    /**
     * doInBackground runs the POST off the UI thread. onPostExecute then fills the views and the
     * hidden id fields on the UI thread.
     */
    class FiReceiveBillFormLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    // get("code") throws if the key is absent, which leads to the parse-error
                    // toast. The comparison is with the string "1", so a numeric 1 in the JSON
                    // would not count as success.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        JSONObject entity = jsonObject.getJSONObject("entity");
                        // The value is first checked as a non-blank string and then read as an
                        // object. A value that is not a JSON object makes getJSONObject throw,
                        // which also ends in the parse-error toast.
                        if (entity.has("fiReceiveAble") && StringUtils.isNotBlank(entity.getString("fiReceiveAble"))) {
                            JSONObject fiReceiveAble = entity.getJSONObject("fiReceiveAble");
                            if (fiReceiveAble.has("id")) {
                                receiveAbleId = fiReceiveAble.getString("id");
                            }

                            if (fiReceiveAble.has("no")) {
                                recieveAbleNoTextView.setText(fiReceiveAble.getString("no"));
                            }
                        }

                        if (entity.has("amount")) {
                            amountEditText.setText(entity.getString("amount"));
                        }

                        if (entity.has("invoiceAmt")) {
                            String invoiceAmt = entity.getString("invoiceAmt");
                            if (StringUtils.isNotBlank(invoiceAmt)) {
                                invoiceAmtEditText.setText(invoiceAmt);
                            }
                        }

                        if (entity.has("remarks")) {
                            String remarks = entity.getString("remarks");
                            if (StringUtils.isNotBlank(remarks)) {
                                remarksEditText.setText(remarks);
                            }
                        }

                        if (entity.has("dealDate")) {
                            String dealDate = entity.getString("dealDate");
                            if (StringUtils.isNotBlank(dealDate)) {
                                // Keeps at most the first 10 characters, the date part, e.g.
                                // "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd", matching the default
                                // set from Dateutils.getDate().
                                dealDateEditText.setText(dealDate.substring(0, Math.min(10, dealDate.length())));
                            }
                        }

                        if (entity.has("ownBy") && StringUtils.isNotBlank(entity.getString("ownBy"))) {
                            JSONObject ownBy = entity.getJSONObject("ownBy");
                            // The owner id is replaced only when the record supplies a non-blank
                            // one, otherwise ownById keeps its earlier value. The name label is
                            // updated separately whenever "name" exists.
                            if (ownBy.has("id") && StringUtils.isNotBlank(ownBy.getString("id"))) {
                                ownById = ownBy.getString("id");
                            }
                            if (ownBy.has("name")) {
                                ownByNameTextView.setText(ownBy.getString("name"));
                            }
                        }

                        if (entity.has("fiAccount") && StringUtils.isNotBlank(entity.getString("fiAccount"))) {
                            JSONObject fiAccount = entity.getJSONObject("fiAccount");
                            // The account id follows the same rule as the owner id. If the record
                            // gives no usable account id, fiAccountId stays blank and submit will
                            // ask for an account.
                            if (fiAccount.has("id") && StringUtils.isNotBlank(fiAccount.getString("id"))) {
                                fiAccountId = fiAccount.getString("id");
                            }
                            if (fiAccount.has("name")) {
                                fiAccountNameTextView.setText(fiAccount.getString("name"));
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
            // Only the first parameter map is used, which matches the single map passed to
            // execute.
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }


    /**
     * 保存action
     */
    class FiReceiveBillSaveTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // The dialog is hidden first, whatever the outcome, before the response is examined.
            dialogLoading.hide();
            try {

                if (jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        Toast.makeText(context, "保存成功!", Toast.LENGTH_SHORT).show();
                        // On success the receivable index opens with receiveAbleId. Finishing
                        // removes this form so Back does not return to it.
                        Intent intent = new Intent(context, FiReceiveAbleIndexActivity.class);
                        intent.putExtra("id", receiveAbleId);
                        FiReceiveBillFormActivity.this.startActivity(intent);
                        FiReceiveBillFormActivity.this.finish();
                    } else {
                        // Re-enabling the button lets the user retry after the server reports a
                        // failure.
                        submitBtn.setEnabled(true);
                        Toast.makeText(context, "保存失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();
                    submitBtn.setEnabled(true);
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A response without a readable "code" also re-enables the button, so the user can
                // submit again.
                submitBtn.setEnabled(true);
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
