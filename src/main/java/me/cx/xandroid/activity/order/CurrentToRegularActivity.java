/*
 * Moves an amount from the user's current balance into a regular product. It shows the product
 * named in the launching intent, fetches the current balance in the background, checks the typed
 * amount against that balance, and then posts the order request. ViewTask fills the balance view,
 * which the submit handler reads back as its upper limit. OrderTask sends the request and turns
 * the response code into a result screen, a pay-password prompt, an identity prompt or a toast. A
 * text watcher on the amount field limits its format while the user types.
 */
package me.cx.xandroid.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import me.cx.xandroid.activity.more.AuthuserActivity;
import me.cx.xandroid.activity.more.SetPayPwdActivity;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.InputCheckUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrentToRegularActivity extends KBaseActivity {

    @Bind(R.id.backL)
    LinearLayout backL;
    @Bind(R.id.submit_btn)
    Button proBtn;
    @Bind(R.id.tv_pro_name)
    TextView tvProName;
    @Bind(R.id.tv_current_balance)
    TextView tvCurrentBalance;
    @Bind(R.id.op_amount_k)
    EditText opAmountK;

    private HkDialogLoading dialogLoading;

    private String userId;
    private String token;

    /**
     * JSON text of the product, passed as the intent extra regularProduct; initView reads id and
     * proName from it.
     */
    private String regularProduct;

    /**
     * Product id sent as proId with the order; stays null if the product JSON cannot be parsed.
     */
    private String proId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_to_regular);

        dialogLoading = new HkDialogLoading(this);

        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();

        // The balance task starts before ButterKnife.bind, but its onPostExecute is delivered on
        // the main thread only after onCreate returns, so tvCurrentBalance is bound by then.
        new ViewTask().execute();


        regularProduct = super.getIntent().getStringExtra("regularProduct");

        ButterKnife.bind(this);

        initView(regularProduct);

        viewOnClick();
    }

    private void initView(String regularProduct) {
        try {
            // A JSONException is swallowed here, leaving the product name unset and proId null.
            JSONObject productDetailJson = new JSONObject(regularProduct);
            proId = productDetailJson.getString("id");
            tvProName.setText(productDetailJson.getString("proName"));

        } catch (JSONException e) {
        }
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        proBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The balance text stays empty until ViewTask has set it, and the final else
                // branch reports that case as a network problem.
                String currentBalance = tvCurrentBalance.getText()
                        .toString();

                if (null != currentBalance && !"".equals(currentBalance)) {
                    String amountk = opAmountK.getText().toString();
                    if (null != amountk && !"".equals(amountk)) {
                        // parseDouble runs only after isAmountK has accepted the text, because &&
                        // stops at the first false; a zero or negative amount is refused.
                        if (InputCheckUtil.isAmountK(amountk)
                                && !(Double.parseDouble(amountk) <= 0)) {
                            BigDecimal amountkBigDecimal = new BigDecimal(
                                    amountk);
                            BigDecimal currentBalanceBigDecimal = new BigDecimal(
                                    currentBalance);

                            // BigDecimal compareTo ignores scale and returns 1 only when the
                            // amount is larger. With a balance of 10.00, typing 10 gives 0 and
                            // goes on, while 10.5 gives 1 and is refused.
                            if (amountkBigDecimal
                                    .compareTo(currentBalanceBigDecimal) == 1) {
                                Toast.makeText(context,
                                        "您的活期金余额不足!",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // The dialog is shown only when a request is actually sent;
                                // OrderTask hides it when the response arrives.
                                dialogLoading.show();

                                Map<String, String> paramMap = new HashMap<String, String>();
                                paramMap.put("method",
                                        "/appRegularController.do?doCurrentToRegular");
                                paramMap.put("userId", userId);
                                paramMap.put("token",
                                        token);
                                paramMap.put("proId", proId);
                                // amountk is sent as typed, not as the BigDecimal used for the
                                // check.
                                paramMap.put("amountk", amountk);

                                OrderTask orderTask = new OrderTask();
                                orderTask.execute(paramMap);

                            }
                        } else {
                            Toast.makeText(context,
                                    "请填写正确的克重!",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "请填写克重!",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        opAmountK.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // A lone dot becomes 0. That setText, like the others below, calls this watcher
                // again with the new text.
                if (opAmountK.getText().toString().equals(".")) {
                    opAmountK.setText("0");
                } else {

                    if (s.toString().contains(".")) {
                        // More than two digits after the dot are cut to two. For 1.234, the length
                        // 5 minus 1 minus the dot index 1 gives 3, so the text becomes 1.23 with
                        // the cursor at its end.
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 3);
                            opAmountK.setText(s);
                            opAmountK.setSelection(s.length());
                        }
                    }
                    if (s.toString().trim().equals(".")) {
                        s = "0" + s;
                        opAmountK.setText(s);
                        opAmountK.setSelection(4);
                    }

                    // A leading zero may only be followed by a dot: 05 is cut back to 0, while 0.5
                    // is kept.
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            opAmountK.setText(s.subSequence(0,
                                    1));
                            opAmountK.setSelection(1);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Shown when the order response has code 302; confirming opens the pay-password screen and
     * finishes this one.
     */
    public void toSetPayPwd() {
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("温馨提示：");
        alert.setMessage("您还没有设置交易密码，请立即前往!");
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context,
                                SetPayPwdActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
        alert.show();
    }

    /**
     * Shown for codes 3 and 4; confirming opens the identity screen and finishes this one.
     */
    public void toAuthuser() {
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("温馨提示：");
        alert.setMessage("您还没有完成实名认证，请立即前往!");
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context,
                                AuthuserActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
        alert.show();
    }


    class OrderTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // Hidden before any branch, so every outcome, including the catch, ends with the
            // loading dialog gone.
            dialogLoading.hide();
            try {
                if (jsonObject != null) {

                    // getString turns a numeric code into text, so 1 and "1" both match; the codes
                    // are tried in the order 1, 302, 3, 4.
                    if (jsonObject.get("code") != null
                            && "1".equals(jsonObject.getString("code"))) {


                        JSONObject gjbOrderRegular = jsonObject
                                .getJSONObject("gjbOrderRegular");

                        String proName = gjbOrderRegular.getString("proName");
                        String amountk = gjbOrderRegular.getString("amountk");

                        // The result screen gets the product name and amount returned by the
                        // server, and this activity stays open beneath it.
                        Intent intent = new Intent(context,
                                PayResultActivity.class);
                        intent.putExtra("operateResult", "Y");
                        intent.putExtra("proName", proName);
                        intent.putExtra("amountk", amountk);
                        startActivity(intent);
                    } else if (jsonObject.get("code") != null
                            && "302".equals(jsonObject.getString("code"))) {
                        toSetPayPwd();
                    } else if (jsonObject.get("code") != null
                            && "3".equals(jsonObject.getString("code"))) {
                        toAuthuser();
                    } else if (jsonObject.get("code") != null
                            && "4".equals(jsonObject.getString("code"))) {
                        toAuthuser();
                    } else if (jsonObject.get("error") != null) {
                        Toast.makeText(context, jsonObject.getString("error"),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "订单创建失败!",
                            Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                Toast.makeText(context, "订单创建失败!",
                        Toast.LENGTH_SHORT).show();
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
     * Loads the current balance as text; a null result leaves the view empty, which stops the
     * submit handler from sending an order.
     */
    class ViewTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return HttpRequestUtil.getCurrentBalance(userId, token);
        }

        @Override
        protected void onPostExecute(String blanceString) {
            if (blanceString != null) {
                tvCurrentBalance.setText(blanceString);
            }
        }

    }

}
