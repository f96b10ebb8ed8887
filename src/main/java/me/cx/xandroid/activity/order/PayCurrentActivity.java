/*
 * Pays for a current-product order. The order is a JSON string in the "currentOrder" extra, and
 * the balance is in the "bankbookBalance" extra. initView fills in the labels and computes
 * yeePayAmount, the part of the order total the balance does not cover; the radio listener
 * recomputes it whenever the balance is switched on or off. When the pay button is pressed with
 * nothing left to pay and the radio checked, BankbookPayTask pays from the balance and opens
 * PayResultActivity. In every other case PayTask requests an online payment for yeePayAmount and
 * opens OrderPayActivity with the returned payurl. Both the back key and the back control ask for
 * confirmation before closing.
 */
package me.cx.xandroid.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 活期宝购买支付
 */
public class PayCurrentActivity extends KBaseActivity {

    @Bind(R.id.backL)
    LinearLayout backL;

    @Bind(R.id.pro_paybtn)
    Button proPayBtn;
    @Bind(R.id.tv_gold_price)
    TextView tvGoldPrice;

    @Bind(R.id.tv_buy_amountk)
    TextView tvBuyAmountk;

    @Bind(R.id.tv_buy_amount)
    TextView tvBuyAmount;

    @Bind(R.id.radio_bankbook)
    RadioButton bankbookRadio;

    @Bind(R.id.tv_bankbook_balance)
    TextView tvBankbookBalance;


    private String userId;
    private String token;

    private String orderId;

    private HkDialogLoading dialogLoading;

    /**
     * Parsed from the order JSON's "amount" value.
     */
    private BigDecimal orderAmount;//订单总金额

    private BigDecimal bankbookBalance;//留金宝余额

    /**
     * The amount still to be paid online. Zero means the balance covers the whole order.
     */
    private BigDecimal yeePayAmount;//实际支付金额

    private String currentOrder;

    /**
     * Tracks the radio's checked state so that each click can flip it.
     */
    private boolean isBookRadioCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_current);

        //初始化ButterKnife
        ButterKnife.bind(this);

        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();

        dialogLoading = new HkDialogLoading(this);

        Intent it = super.getIntent();
        currentOrder = it.getStringExtra("currentOrder");
        // The extra must hold a decimal string; otherwise the BigDecimal constructor throws before
        // the screen is set up.
        bankbookBalance = new BigDecimal(it.getStringExtra("bankbookBalance"));

        // initView sets orderId, orderAmount and yeePayAmount, which both click listeners rely on.
        initView(currentOrder, bankbookBalance);

        viewOnClick();
    }

    /*
        按钮事件点击
     */
    private void viewOnClick() {


        // Clicking a RadioButton normally only ever checks it. This listener uses isBookRadioCheck
        // to toggle the button on and off itself.
        bankbookRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果变为选中 并且 算出实际支付金额
                if (!isBookRadioCheck) {
                    // If the balance is 30 and the total is 100, compareTo returns -1,
                    // yeePayAmount becomes 70 and the button reads "在线支付70元". If the balance is
                    // 120, the remainder is zero and the button reads "确认支付".
                    if (bankbookBalance.compareTo(orderAmount) == -1) {
                        yeePayAmount = orderAmount.subtract(bankbookBalance);
                        bankbookRadio.setChecked(true);
                        proPayBtn.setText("在线支付" + yeePayAmount + "元");
                    } else {
                        yeePayAmount = BigDecimal.ZERO;
                        bankbookRadio.setChecked(true);
                        proPayBtn.setText("确认支付");
                    }
                    isBookRadioCheck = true;
                } else {//变为未选中状态，并且算出实际支付金额
                    // With the balance switched off, the whole order total goes to online payment.
                    yeePayAmount = orderAmount;
                    proPayBtn.setText("在线支付" + yeePayAmount + "元");
                    bankbookRadio.setChecked(false);
                    isBookRadioCheck = false;
                }
            }
        });


        proPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button stays disabled and the dialog stays up until the chosen task's
                // onPostExecute reverses both, so a second tap cannot submit a duplicate.
                proPayBtn.setEnabled(false);
                dialogLoading.show();

                // The balance path needs both a zero remainder and a checked radio. A nonzero
                // remainder always goes online, sending only that remainder.
                if (yeePayAmount.compareTo(BigDecimal.ZERO) == 0 && bankbookRadio.isChecked()) {
                    //保存请求参数
                    Map<String, String> paramMap = new HashMap<String, String>();
                    // "method" names the server endpoint that HttpRequestUtil.postHandle calls.
                    // "use_bankbook" set to "1" asks for payment from the balance.
                    paramMap.put("method", "/appCurrentController.do?doPayCurrent");
                    paramMap.put("userId", userId);
                    paramMap.put("token", token);
                    paramMap.put("orderId", orderId);
                    paramMap.put("use_bankbook", "1");
                    paramMap.put("dataType", "4");
                    BankbookPayTask bankbookPayTask = new BankbookPayTask();
                    bankbookPayTask.execute(paramMap);
                } else {
                    PayTask payTask = new PayTask();
                    payTask.execute();
                }
            }
        });

        //返回按钮
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBackL(view);
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView(String currentOrder, BigDecimal bankbookBalance) {
        // The JSON must contain id, goldprice, amountk and amount. A missing key throws
        // JSONException, which is only printed, and every assignment after the failing key is
        // skipped.
        try {
            JSONObject currentOrderJson = new JSONObject(currentOrder);
            orderId = currentOrderJson.getString("id");
            tvGoldPrice.setText(currentOrderJson.getString("goldprice") + "元/克");
            tvBuyAmountk.setText(currentOrderJson.getString("amountk") + "克");
            tvBuyAmount.setText(currentOrderJson.getString("amount") + "元");
            tvBankbookBalance.setText(bankbookBalance.toString());

            String amount = currentOrderJson.getString("amount");
            orderAmount = new BigDecimal(amount);
            // Both branches start with the radio checked, so the balance is applied by default and
            // the listener's first click switches it off.
            if (bankbookBalance.compareTo(orderAmount) == -1) {
                yeePayAmount = orderAmount.subtract(bankbookBalance);//实际支付金额
                bankbookRadio.setChecked(true);
                isBookRadioCheck = true;
                proPayBtn.setText("在线支付" + yeePayAmount + "元");
            } else {
                yeePayAmount = BigDecimal.ZERO;
                bankbookRadio.setChecked(true);
                isBookRadioCheck = true;
                proPayBtn.setText("确认支付");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The positive button closes the screen. The negative button only dismisses the dialog.
     */
    public void removeOrder() {
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("提示");
        alert.setMessage("您要取消订单吗？");
        alert.setButton(DialogInterface.BUTTON_NEGATIVE, "否",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "是",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        PayCurrentActivity.this.finish();
                    }
                });
        alert.show();
    }

    /**
     * Replaces the default back behaviour, so the system back key also asks for confirmation.
     */
    @Override
    public void onBackPressed() {
        removeOrder();
    }

    /**
     * 返回上页
     *
     * @param view
     */
    public void doBackL(View view) {
        removeOrder();
    }


    // 在线支付
    class PayTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject orderJson) {
            super.onPostExecute(orderJson);
            dialogLoading.hide();
            // The button is re-enabled before the response is checked. Any code other than "1"
            // leaves the user on this screen with no message.
            proPayBtn.setEnabled(true);
            if (orderJson == null)
                return;
            try {
                // org.json's get throws on a missing key rather than returning null. A response
                // without "code" therefore lands in the catch block.
                if (orderJson.get("code") == null) {
                    return;
                }

                if ("1".equals(orderJson.getString("code"))) {// 操作成功
                    dialogLoading.hide();
                    Intent it = new Intent(PayCurrentActivity.this,
                            OrderPayActivity.class);
                    // The payment page address comes from "payurl". Finishing here means backing
                    // out of the payment page does not return to this screen.
                    it.putExtra("url", orderJson.getString("payurl"));
                    PayCurrentActivity.this.startActivity(it);
                    PayCurrentActivity.this.finish();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/appFiYeepayController.do?doPayByYeepay");
            paramMap.put("payPwd", "");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("payType", "1");
            paramMap.put("orderNo", orderId);
            // Sends the BigDecimal's string form. For example, an order amount of "100.00" minus a
            // balance of "30" gives "70.00".
            paramMap.put("amount", String.valueOf(yeePayAmount));
            JSONObject orderJson = HttpRequestUtil.postHandle(paramMap);
            return orderJson;
        }
    }

    // 留金宝内余额支付 任务
    class BankbookPayTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject orderJson) {
            super.onPostExecute(orderJson);
            dialogLoading.hide();
            proPayBtn.setEnabled(true);
            try {
                if (orderJson != null) {
                    // Success requires code "1" and a gjbOrderCurrent object that has amountk. A
                    // null response, any other code, or a JSON error all show the same failure
                    // toast.
                    if (orderJson.get("code") != null && "1".equals(orderJson.getString("code"))) {
                        JSONObject orderCJson = orderJson.getJSONObject("gjbOrderCurrent");
                        Intent it = new Intent(PayCurrentActivity.this.context, PayResultActivity.class);
                        it.putExtra("operateResult", "Y");
                        it.putExtra("proName", "活期金");
                        it.putExtra("amountk", orderCJson.getString("amountk"));
                        PayCurrentActivity.this.startActivity(it);
                        PayCurrentActivity.this.finish();
                    } else {
                        Toast.makeText(PayCurrentActivity.this.context, "订单支付失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PayCurrentActivity.this.context, "订单支付失败!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(PayCurrentActivity.this.context, "订单支付失败!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Only the first map passed to execute is sent.
            Map<String, String> paramMap = params[0];
            JSONObject pJson = HttpRequestUtil.postHandle(paramMap);
            return pJson;
        }
    }

}
