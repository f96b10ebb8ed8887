/*
 * Shows a regular gold-buying order and pays it, either wholly from the account book balance or
 * through an online payment request for the part the balance does not cover. onCreate reads the
 * order JSON and the balance from the intent, initView fills the screen and computes the amounts,
 * and viewOnClick wires the handlers, which read that shared state. Payments run in AsyncTask
 * subclasses that post to the server and then open the next screen.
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

public class PayRegularActivity extends KBaseActivity{
    @Bind(R.id.backL)
    LinearLayout backL;
    @Bind(R.id.pro_paybtn)
    Button proPayBtn;
    @Bind(R.id.tv_pro_name)
    TextView tvProName;
    @Bind(R.id.tv_gold_price)
    TextView tvGoldPrice;
    @Bind(R.id.tv_buy_amountk)
    TextView tvBuyAmountk;
    @Bind(R.id.tv_pay_amount)
    TextView tvPayAmount;
    @Bind(R.id.tv_coupon_amount)
    TextView tvCouponAmount;
    @Bind(R.id.radio_bankbook)
    RadioButton bankbookRadio;
    @Bind(R.id.tv_bankbook_balance)
    TextView tvBankbookBalance;
    private String token;
    private String userId;
    private String regularOrder;
    private BigDecimal orderAmount;
    /**
     * Amount left for online payment: orderAmount minus the balance when the balance is short,
     * zero when the balance covers the order, or the full orderAmount when the book option is off.
     */
    private BigDecimal yeePayAmount;
    /**
     * Mirrors whether the book option is selected; it is tracked here because tapping an already
     * checked RadioButton does not uncheck it, so the click handler toggles the state itself.
     */
    private boolean isBookRadioCheck= false;
    /**
     * Set from the order JSON's id and sent as orderId or orderNo in both payment requests.
     */
    private String orderId;
    private BigDecimal bankbookBalance;
    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_regular);
        // Binding must follow setContentView so the ids resolve, and initView below writes into
        // these bound fields.
        ButterKnife.bind(this);

        dialogLoading= new HkDialogLoading(this);
        this.userId= this.getLoginUser().getUserId();
        this.token= this.getLoginUser().getToken();
        Intent intentSuper= super.getIntent();
        regularOrder= intentSuper.getStringExtra("regularOrder");
        // The extra must be a decimal string such as "30.00", since the BigDecimal constructor
        // rejects anything else.
        bankbookBalance= new BigDecimal(intentSuper.getStringExtra("bankbookBalance"));
        //初始化页面控件
        initView(regularOrder, bankbookBalance);
        viewOnClick();

    }

    private void viewOnClick(){
        bankbookRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When selecting, a balance of 30 against an order of 100 gives yeePayAmount 70
                // and a label offering online payment of 70, while a balance of 100 or more gives
                // zero and a plain confirm label. Deselecting puts the whole 100 back online.
                if(!isBookRadioCheck){
                    //判断账簿余额是否足额
                    if(bankbookBalance.compareTo(orderAmount) == -1){
                        yeePayAmount= orderAmount.subtract(bankbookBalance);
                        bankbookRadio.setChecked(true);

                        proPayBtn.setText("在线支付"+yeePayAmount+"元");
                    }else{
                        yeePayAmount= BigDecimal.ZERO;
                        bankbookRadio.setChecked(true);
                        proPayBtn.setText("确认支付");
                    }
                    isBookRadioCheck= true;
                }else{
                    yeePayAmount= orderAmount;
                    proPayBtn.setText("在线支付"+yeePayAmount+"元");
                    bankbookRadio.setChecked(false);
                    isBookRadioCheck= false;
                }
            }
        });

        this.proPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until a task's onPostExecute re-enables it, which
                // blocks a second submission while a request is pending.
                proPayBtn.setEnabled(false);
                dialogLoading.show();

                Map<String,String> paramMap= null;
                // Book-only payment is chosen only when the balance covers everything and the
                // option is on; every other case, including a partial balance, sends yeePayAmount
                // through PayTask.
                if(yeePayAmount.compareTo(BigDecimal.ZERO)== 0 && bankbookRadio.isChecked()){
                    //账簿支付
                    paramMap= new HashMap<>();
                    paramMap.put("method", "/appRegularController.do?doPayRegular");
                    paramMap.put("userId", userId);
                    paramMap.put("token", token);
                    paramMap.put("orderId", orderId);
                    paramMap.put("use_bankbook", "1");
                    paramMap.put("dataType", "4");

                    BankbookPayTask bankbookPayTask= new BankbookPayTask();
                    bankbookPayTask.execute(paramMap);
                }else{
                    //易宝支付
                    PayTask payTask= new PayTask();
                    payTask.execute();
                }
            }
        });

        this.backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBackL(v);
            }
        });
    }

    /**
     * Every key read here must be present in the order JSON; getString throws JSONException for a
     * missing key, and setup stops at that key.
     */
    private void initView(String regularOrder, BigDecimal bankbookBalance){
        JSONObject regularOrderJson= null;
        try{
            regularOrderJson= new JSONObject(regularOrder);
            orderId= regularOrderJson.getString("id");

            tvGoldPrice.setText(regularOrderJson.getString("goldprice")+"元/克");
            tvBuyAmountk.setText(regularOrderJson.getString("amountk")+"克");
            tvPayAmount.setText(regularOrderJson.getString("payAmount")+"元");
            tvProName.setText(regularOrderJson.getString("proName"));
            // org.json returns the text "null" for a JSON null value, so that case is told apart
            // from a real number here and shown as 0.
            if(regularOrderJson.getString("couponsAmount")!= null && !"null".equals(regularOrderJson.getString("couponsAmount"))){
                tvCouponAmount.setText(regularOrderJson.getString("couponsAmount")+"元");
            }else{
                tvCouponAmount.setText("0元");
            }

            tvBankbookBalance.setText(bankbookBalance.toString());

            // payAmount is the figure compared against the balance and split for online payment.
            String amount= regularOrderJson.getString("payAmount");
            orderAmount= new BigDecimal(amount);
            // The book option starts selected in both branches, matching isBookRadioCheck, so the
            // first tap on the radio button deselects it.
            if(bankbookBalance.compareTo(orderAmount)== -1){
                yeePayAmount= orderAmount.subtract(bankbookBalance);
                bankbookRadio.setChecked(true);
                isBookRadioCheck= true;
                proPayBtn.setText("在线支付"+yeePayAmount+"元");
            }else{
                yeePayAmount= BigDecimal.ZERO;
                bankbookRadio.setChecked(true);
                isBookRadioCheck= true;
                proPayBtn.setText("确认支付");
            }
        }catch(JSONException e){
        }
    }

    /**
     * Asks for confirmation before leaving; only the positive button finishes the activity, and
     * the negative one just closes the dialog.
     */
    public void removeOrder(){
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("提示");
        alert.setMessage("您要取消订单吗？");
        alert.setButton(AlertDialog.BUTTON_NEGATIVE, "否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alert.show();
    }

    /**
     * The system back key goes through the same confirmation as the on-screen back bar instead of
     * closing at once.
     */
    @Override
    public void onBackPressed() {
        removeOrder();
    }

    public void doBackL(View view) {
        removeOrder();
    }

    /**
     * Requests online payment for yeePayAmount; the execute arguments are unused, and all inputs
     * come from the activity's fields.
     */
    class PayTask extends AsyncTask<String, Void, JSONObject>{
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            dialogLoading.hide();
            proPayBtn.setEnabled(true);
            if(jsonObject != null){
                try{
                    // A code of "1" means the server returned a payment page: its payurl is handed
                    // to OrderPayActivity and this screen closes. The failure toast below is
                    // reached only when the response is null, has another code or lacks a field.
                    if(jsonObject.get("code")!= null && "1".equals(jsonObject.getString("code"))){
                        dialogLoading.hide();
                        Intent intent= new Intent(PayRegularActivity.this, OrderPayActivity.class);
                        intent.putExtra("url", jsonObject.getString("payurl"));

                        startActivity(intent);
                        finish();
                        return;
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
            Toast.makeText(context, "订单支付失败!", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap= new HashMap<String, String>();
            paramMap.put("method", "/appFiYeepayController.do?doPayByYeepay");
            paramMap.put("payPwd", "");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("payType", "2");
            paramMap.put("orderNo", orderId);
            paramMap.put("amount", String.valueOf(yeePayAmount));
            JSONObject jsonObject= HttpRequestUtil.postHandle(paramMap);

            return jsonObject;
        }
    }

    /**
     * Pays wholly from the book balance, using the map built in the pay button handler and passed
     * as the single execute argument.
     */
    class BankbookPayTask extends AsyncTask<Map<String, String>, Void, JSONObject>{
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            proPayBtn.setEnabled(true);
            try{
                if (jsonObject != null){
                    // On success the result screen gets the product name and weight from the
                    // returned gjbOrderRegularEntity object, and this screen closes. Each failure
                    // path hides the loading dialog and shows the same toast.
                    if (jsonObject.get("code")!= null &&"1".equals(jsonObject.getString("code"))) {
                        JSONObject gjbOrderRegularEntity= jsonObject.getJSONObject("gjbOrderRegularEntity");
                        Intent intent= new Intent(context, PayResultActivity.class);
                        intent.putExtra("operateResult", "Y");
                        intent.putExtra("proName", gjbOrderRegularEntity.getString("proName"));
                        intent.putExtra("amountk", gjbOrderRegularEntity.getString("amountk"));

                        startActivity(intent);
                        finish();
                    }else{
                        dialogLoading.hide();
                        Toast.makeText(context, "订单支付失败!", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    dialogLoading.hide();
                    Toast.makeText(context, "订单支付失败!", Toast.LENGTH_SHORT).show();
                }
            }catch(JSONException e) {
                dialogLoading.hide();
                Toast.makeText(context, "订单支付失败!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap= params[0];
            JSONObject jsonObject= HttpRequestUtil.postHandle(paramMap);

            return jsonObject;
        }
    }
}
