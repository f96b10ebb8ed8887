/*
 * Lets a logged-in user sell grams of gold from their current balance. onCreate shows a loader,
 * starts a gold-price refresh that repeats every three minutes, and fetches the balance and the
 * fee rate. Typing a weight recomputes the sale amount and the fee from the displayed price.
 * Submit checks the weight's format, the balance and a 100 g cap, then opens a password dialog;
 * when the password is complete, it posts the sell order with the weight captured at submit time.
 * The order reply either opens the result screen or redirects to pay-password setup or identity
 * verification.
 */
package me.cx.xandroid.activity.finance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.activity.Main;
import me.cx.xandroid.activity.more.AuthuserActivity;
import me.cx.xandroid.activity.more.SetPayPwdActivity;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.InputCheckUtil;
import me.cx.xandroid.util.PasswordDialog;
import me.cx.xandroid.util.PwdEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黄金卖出
 */
public class SellGoldActivity extends KBaseActivity {

    @Bind(R.id.backL)
    LinearLayout backL;
    @Bind(R.id.tv_gold_price)
    TextView tvGoldPrice;
    @Bind(R.id.tv_current_balance)
    TextView tvCurrentBalance;
    @Bind(R.id.sell_amount_k)
    EditText sellAmountK;
    @Bind(R.id.sell_amount)
    TextView sellAmount;
    @Bind(R.id.tv_fee_amount)
    TextView tvFeeAmount;
    @Bind(R.id.submit_btn)
    Button submitBtn;
    /**
     * Runs the price-refresh runnable on the main thread; onDestroy removes its pending posts.
     */
    private Handler handler = new Handler();
    private String token;
    private String userId;
    private PasswordDialog passwordDialog;
    /**
     * Weight text captured when submit passes its checks. The password listener sends this value,
     * so it must be set before the dialog opens.
     */
    String amountk;
    private HkDialogLoading dialogLoading;
    /**
     * Stays null until ViewTask succeeds; until then typing updates the sale amount but not the
     * fee. It is a percentage and is divided by 100 when the fee is computed.
     */
    private BigDecimal feeFit;//手续费率

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_gold);
        ButterKnife.bind(this);
        // User id and token are read once here and sent with every request this screen makes.
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        dialogLoading = new HkDialogLoading(this);
        // Stays up until the first price or balance result arrives. GoldPriceTask hides it only
        // after a non-empty price; ViewTask hides it on any result.
        dialogLoading.show();
        // Runs the refresh task at once; each run re-posts the task itself.
        handler.post(task);

        // Asks the server for the current gold balance (currentAmountk) and the fee rate; ViewTask
        // handles the reply.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/appCurrentController.do?toSellCurrent");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        ViewTask viewTask = new ViewTask();
        viewTask.execute(paramMap);

        passwordDialog = new PasswordDialog(this);
        passwordDialog.mPetPwd.setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {
            @Override
            public void onInputFinish(String password) {
                // Builds the sell order from the weight saved in amountk and the entered pay
                // password, then clears the password box before the request goes out.
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("method", "/appCurrentController.do?doSellCurrent");
                paramMap.put("userId", userId);
                paramMap.put("token", token);
                paramMap.put("amountk",amountk);
                paramMap.put("pay_pwd", password);
                passwordDialog.mPetPwd.setText("");
                dialogLoading.show();
                OrderTask orderTask = new OrderTask();
                orderTask.execute(paramMap);
            }
        });
        //弹出对话框，键盘弹起
        passwordDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                onKey();
            }
        });
        viewOnClick();
    }

    /**
     * 弹出键盘
     */
    private void onKey(){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.showSoftInputFromInputMethod(passwordDialog.mPetPwd.getWindowToken(), 0);
    }

    /**
     * 收键盘
     */
    private void offKey(){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordDialog.mPetPwd.getWindowToken(), 0);
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: empty, bad format per
                // InputCheckUtil.isAmountK, more than the shown balance, more than 100 g. For
                // example, a balance of 3.2 and a weight of 5 gives compareTo -1 and the balance
                // toast, while 120 gets past the balance check only with a balance of at least 120
                // and then hits the 100 g cap.
                amountk = sellAmountK.getText().toString();
                String currentBalance = tvCurrentBalance.getText().toString();
                if(amountk == null || "".equals(amountk)){
                    Toast.makeText(context,"请填写卖出克重!",Toast.LENGTH_SHORT).show();
                } else if(!InputCheckUtil.isAmountK(amountk)){
                    Toast.makeText(context,"请填写正确的克重!",Toast.LENGTH_SHORT).show();
                }else if(new BigDecimal(currentBalance).compareTo(new BigDecimal(amountk)) == -1){
                    Toast.makeText(context,"您的活期金余额不足!",Toast.LENGTH_SHORT).show();
                } else if(new BigDecimal(amountk).compareTo(new BigDecimal(100)) == 1){
                    Toast.makeText(context,"单笔卖出克重不能超过100克!",Toast.LENGTH_SHORT).show();
                } else{
                    // Only now, with amountk valid, is the password dialog shown, cleared of any
                    // earlier input.
                    onKey();
                    passwordDialog.mPetPwd.setText("");
                    passwordDialog.show();
                }

            }
        });

        sellAmountK.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone dot is replaced with 0. setText fires this listener again with the new
                // text, and that second call carries on through the checks and the amount update
                // below.
                if (sellAmountK.getText().toString().equals(".")) {
                    sellAmountK.setText("0");
                    return;
                } else {
                    if (s.toString().contains(".")) {
                        // Keeps at most four decimal places. 1.23456 has 5 digits after the dot (7
                        // - 1 - 1), so it is cut to subSequence(0, 6) = 1.2345 and the cursor is
                        // moved to the end.
                        if (s.length() - 1 - s.toString().indexOf(".") > 4) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + 5);
                            sellAmountK.setText(s);
                            sellAmountK.setSelection(s.length());
                        }
                    }
                    if (s.toString().trim().equals(".")) {
                        s = "0" + s;
                        sellAmountK.setText(s);
                        sellAmountK.setSelection(4);//有bug
                    }

                    // Drops digits after a leading zero that is not followed by a dot: 05 becomes
                    // 0. The early return skips the amount update because the re-entered call from
                    // setText already performs it.
                    if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            sellAmountK.setText(s.subSequence(0, 1));
                            sellAmountK.setSelection(1);
                            return;
                        }
                    }
                }
                // Reads the text back from the field because the corrections above may have
                // replaced it. If no price is shown yet, only the network toast appears and
                // nothing is computed.
                String typedAmountk = sellAmountK.getText().toString();
                String goldPrice = tvGoldPrice.getText().toString();
                if(goldPrice == null || "".equals(goldPrice)){
                    Toast.makeText(Main.Maininstance, "网络不给力", Toast.LENGTH_SHORT).show();
                } else if(TextUtils.isEmpty(typedAmountk)){
                    sellAmount.setText("0.00 元");
                } else{
                    // Sale amount is weight times the displayed price, rounded half-even to 2
                    // places: 2.5 g at 280.12 gives 700.30.
                    BigDecimal comAmount = new BigDecimal(typedAmountk).multiply(new BigDecimal(goldPrice)).divide(new BigDecimal(1), 2, BigDecimal.ROUND_HALF_EVEN);
                    sellAmount.setText(comAmount + " 元");
                    if (feeFit != null) {
                        Log.i("feeFit", "====================" + feeFit.toString());
                        // Fee is the sale amount times feeFit read as a percent: 700.30 at a rate
                        // of 0.5 gives 3.5015, rounded half-even to 3.50.
                        BigDecimal expect_fee = comAmount.multiply(feeFit).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_EVEN);
                        tvFeeAmount.setText(expect_fee.toString()+" 元");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * 去设置交易密码
     */
    public void toSetPayPwd(){
        // Offers a single confirm button, which opens the pay-password setup screen and closes
        // this one; used for reply code 302 of the sell order.
        AlertDialog alert =new AlertDialog.Builder(this).create();
        alert.setTitle("温馨提示：");
        alert.setMessage("您还没有设置交易密码，请立即前往!");
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, SetPayPwdActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
        alert.show();
    }

    /**
     * 去实名认证
     */
    public void toAuthuser(){
        // Shown for reply codes 3 and 4 of the sell order; confirming opens verification and
        // closes this screen.
        AlertDialog alert =new AlertDialog.Builder(this).create();
        alert.setTitle("温馨提示：");
        alert.setMessage("您还没有完成实名认证，请立即前往!");
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, AuthuserActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
        alert.show();
    }

    /**
     * 提交卖出订单
     */
    class OrderTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Clears the password box and hides the loader on every reply, before the reply is
            // checked.
            super.onPostExecute(jsonObject);
            passwordDialog.mPetPwd.setText("");
            dialogLoading.hide();
            try {
                if (jsonObject != null) {
                    // Code 1 means success: the dialog and keyboard are closed, and the server's
                    // amount and weight go to the result screen with operateResult Y. Codes 302, 3
                    // or 4, and 6 lead to pay-password setup, verification, or a wrong-password
                    // toast. Any other code only leaves the dialog open for another try. A reply
                    // without code makes get throw JSONException, which is caught below.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        passwordDialog.hide();
                        offKey();
                        String amount = jsonObject.getString("amount");
                        String amountk = jsonObject.getString("amountk");
                        Intent intent = new Intent(context, SellGoldResultActivity.class);
                        intent.putExtra("operateResult","Y");
                        intent.putExtra("amount",amount);
                        intent.putExtra("amountk",amountk);
                        startActivity(intent);
                        finish();
                    } else if (jsonObject.get("code") != null && "302".equals(jsonObject.getString("code"))) {
                        toSetPayPwd();
                    } else if (jsonObject.get("code") != null && "3".equals(jsonObject.getString("code"))) {
                        toAuthuser();
                    } else if (jsonObject.get("code") != null && "4".equals(jsonObject.getString("code"))) {
                        toAuthuser();
                    } else if (jsonObject.get("code") != null && "6".equals(jsonObject.getString("code"))) {
                        Toast.makeText(SellGoldActivity.this,"密码输入错误",Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context, "订单创建失败!", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Runs off the main thread; a null reply from postHandle shows the network toast in
            // onPostExecute.
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }
    /**
     * 当前活期金额信息
     */
    class ViewTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                // Hides the loader on any result, even a failed one, so the screen stays usable
                // without a balance.
                dialogLoading.hide();
                if (jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.getString("code"))) {
                        // The balance shown here is what submit compares the weight against, and
                        // setting feeFit turns on the fee line.
                        String currentBalance = jsonObject.getString("currentAmountk");
                        feeFit = new BigDecimal(jsonObject.getString("feeFit"));
                        tvCurrentBalance.setText(currentBalance);
                    } else {
                        Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending price refresh so the three-minute cycle stops with the screen.
        handler.removeCallbacks(task);
        super.onDestroy();
    }

    /**
     * 每3分钟刷新一次实时金价
     */
    private Runnable task = new Runnable() {
        public void run() {
            // Schedules the next run 180000 ms (three minutes) ahead before starting this fetch,
            // so refreshes continue whether or not the fetch succeeds.
            handler.postDelayed(this, 180000);
            GoldPriceTask task = new GoldPriceTask();
            task.execute();
        }
    };

    /**
     * Fetches the live price in the background and shows it in tvGoldPrice, which both the amount
     * calculation and the no-price check read.
     */
    class GoldPriceTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String rgoldPrice = null;
            // With no network, the result stays null and onPostExecute shows the network toast.
            if (HttpRequestUtil.isNetworkAvailable(context)) {
                rgoldPrice = getRealGoldPrice();
            }
            return rgoldPrice;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String rgoldPrice) {
            // A null or empty price keeps the old price and leaves the loader up; only a real
            // price hides it.
            if (rgoldPrice == null || "".equals(rgoldPrice)) {
                Toast.makeText(Main.Maininstance, "网络不给力", Toast.LENGTH_SHORT).show();
            } else {
                tvGoldPrice.setText(rgoldPrice);
                dialogLoading.hide();
            }
        }
    }
}
