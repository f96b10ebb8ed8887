/*
 * Lets the logged-in user withdraw wallet money to the bank card on file. onCreate reads a balance
 * and a JSON account string from the launching Intent and shows them, or, if either is absent,
 * sends the user to real-name authentication. A text watcher keeps the amount field to a decimal
 * with at most two fractional digits, and the submit button checks the amount against the shown
 * balance and the 5 to 50000 range before opening a password dialog. Finishing the password starts
 * OrderTask, which posts the withdrawal and, on code "1", replaces this screen with the result
 * screen.
 */
package me.cx.xandroid.activity.finance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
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
 * 提现
 */
public class WithdrawActivity extends KBaseActivity {

    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.submit_btn)
    Button submitBtn;
    @Bind(R.id.tv_whit_journal)
    TextView tvWhitJournal;
    @Bind(R.id.tv_bankbook_balance)
    TextView tvBankbookBalance;//零钱余额：

    @Bind(R.id.et_amount)
    EditText editTextAmount;

    @Bind(R.id.tv_bankcard)
    TextView tvBankcard;

    /**
     * Created once and reused for every attempt; its mPetPwd field is cleared before each show and
     * after each reply.
     */
    private PasswordDialog passwordDialog;
    private String bankbookBalance;//钱包余额
    private String fiBankbookAccount;//钱包银行子账号信息
    private HkDialogLoading dialogLoading;
    private HkDialogLoading dialogLoading1;
    /**
     * Set from the amount field on every submit click, before validation; OrderTask sends whatever
     * value it holds when its background step runs.
     */
    String amount = "0";
    /**
     * Last password entered in the dialog; the same value is also passed to OrderTask as its
     * execute argument.
     */
    private String payPwd = "";

    /**
     * userId and token come from the logged-in user in onCreate and go into every request map.
     */
    String userId;
    String token;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        ButterKnife.bind(this);

        userId = getLoginUser().getUserId();
        token=getLoginUser().getToken();

        Intent intentSuper = super.getIntent();
        fiBankbookAccount = intentSuper.getStringExtra("fiBankbookAccount");
        bankbookBalance = intentSuper.getStringExtra("bankbookBalance");


        // Both extras are needed: without either one the user only sees the real-name prompt,
        // whose button leaves this activity.
        if ((fiBankbookAccount==null)||(bankbookBalance==null)){
            toAuthuser();
        }else {
            // bankbookBalance must parse as a number; "0.##" drops trailing zeros and keeps at
            // most two decimals, so "100.00" shows as "100" and "12.50" as "12.5". The submit
            // check later reads this displayed text, not the raw extra.
            DecimalFormat df = new DecimalFormat("0.##");
            tvBankbookBalance.setText(df.format(new Double(bankbookBalance)));

            JSONObject jsonObject;
            try {
                // fiBankbookAccount is a JSON object string holding bankCardno and bankName; a
                // missing key or bad JSON is swallowed and the card line keeps its layout text.
                jsonObject = new JSONObject(fiBankbookAccount);
                String bankCard = jsonObject.getString("bankCardno");
                // Keeps the last three characters, so the card number needs at least three;
                // "6222000012345678" yields "678", shown after the bank name and four masked
                // groups.
                bankCard = bankCard.substring(bankCard.length() - 3, bankCard.length());
                String bankName = jsonObject.getString("bankName");
                tvBankcard.setText(bankName + " **** **** **** **** " + bankCard);
            } catch (JSONException e) {
            }
        }



        passwordDialog = new PasswordDialog(this);
        viewOnClick();

    }



    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvWhitJournal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WithdrawJournalActivity.class);
                startActivity(intent);
            }
        });

        editTextAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // setText inside this callback fires it again with the new text; each rewrite
                // yields text these rules leave as is, so it stops after one more pass. A lone "."
                // becomes "0".
                if (editTextAmount.getText().toString().equals(".")) {
                    editTextAmount.setText("0");
                } else {
                    if (s.toString().contains(".")) {
                        // Counts digits after the point: for "12.345", 6 - 1 - 2 = 3 > 2, so the
                        // text is cut at index 2 + 3 to "12.34" and the cursor moves to the end.
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 3);
                            editTextAmount.setText(s);
                            editTextAmount.setSelection(s.length());
                        }
                    }
                    if (s.toString().trim().equals(".")) {
                        s = "0" + s;
                        editTextAmount.setText(s);
                        editTextAmount.setSelection(4);
                    }

                    // A leading zero may only be followed by a point: "05" is reset to "0" with
                    // the cursor after it, while "0.5" passes.
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            editTextAmount.setText(s.subSequence(0, 1));
                            editTextAmount.setSelection(1);
                            return;
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amount = editTextAmount.getText().toString();
                // This local shadows the bankbookBalance field and holds the formatted text shown
                // on screen.
                String bankbookBalance = tvBankbookBalance.getText().toString();
                if (amount == null || "".equals(amount)) {
                    Toast.makeText(context, "请填写提现金额!", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // Checks run in order and the first failure shows its toast: format, balance,
                    // then the 50000 upper and 5 lower bounds. compareTo giving -1 or 1 means less
                    // or greater, so exactly 5 and exactly 50000 pass; with a shown balance of
                    // "100", "100" passes and "100.01" is refused.
                    if (!InputCheckUtil.isAmount(amount)) {
                        Toast.makeText(context, "请填写正确的提现金额!",
                                Toast.LENGTH_SHORT).show();
                    } else if (new BigDecimal(bankbookBalance)
                            .compareTo(new BigDecimal(amount)) == -1) {
                        Toast.makeText(context, "您的钱包余额不足!",
                                Toast.LENGTH_SHORT).show();
                    } else if (new BigDecimal(amount).compareTo(new BigDecimal(
                            50000)) == 1) {
                        Toast.makeText(context, "单笔提现金额不能超过50000元!",
                                Toast.LENGTH_SHORT).show();
                    } else if (new BigDecimal(amount).compareTo(new BigDecimal(
                            5)) == -1) {
                        Toast.makeText(context, "单笔提现金额不能小于5元!",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Both dialog listeners are installed again on each passing click;
                        // completing the password runs OrderTask with it.
                        passwordDialog.mPetPwd.setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {

                            @Override
                            public void onInputFinish(String password) {
                                payPwd = password;

                                OrderTask orderTask = new OrderTask();
                                orderTask.execute(payPwd);
                            }
                        });

                        passwordDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                // Forces the soft keyboard onto the password field as soon as the
                                // dialog appears.
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(passwordDialog.mPetPwd, InputMethodManager.SHOW_FORCED);
                            }
                        });
                        // Clearing before show makes every attempt start with an empty password
                        // field.
                        passwordDialog.mPetPwd.setText("");
                        passwordDialog.show();
                    }
                }
            }
        });
    }

    /**
     * Hides the keyboard through the password field's window token once a reply has come back.
     */
    private void offKey() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordDialog.mPetPwd.getWindowToken(), 0);  //隐藏键盘
    }

    public static void closeKeyboard(Context context, View v) {
        InputMethodManager im = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Shown for reply code "302" in ViewTask; its only button opens SetPayPwdActivity and finishes
     * this screen so it is not left beneath.
     */
    public void toSetPayPwd() {
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("温馨提示：");
        alert.setMessage("您还没有设置交易密码，请立即前往!");
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, SetPayPwdActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
        alert.show();
    }

    /**
     * Shown when the Intent lacks account data and for ViewTask codes "3" and "4"; its button
     * opens AuthuserActivity and finishes this screen.
     */
    public void toAuthuser() {
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("温馨提示：");
        alert.setMessage("您还没有完成实名认证，请立即前往!");
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, AuthuserActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
        alert.show();
    }



    /**
     * Posts a caller-supplied parameter map and applies the reply: code "1" refreshes the balance
     * in the same "0.##" format and the card line, "302" asks for a pay password, "3" and "4" ask
     * for real-name authentication, and any other code, a null reply or a JSONException shows a
     * network toast.
     */
    class ViewTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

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
                    offKey();
                    dialogLoading.hide();
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.getString("code"))) {
                        DecimalFormat df = new DecimalFormat("0.##");
                        String bankbookBalance = jsonObject.getString("bankbookBalanceMoney");    //零钱余额
                        tvBankbookBalance.setText(df.format(new Double(bankbookBalance)));

                        String bankCard = jsonObject.getString("bankCardno");//银行卡号
                        String bankName = jsonObject.getString("bankName");//银行名字
                        tvBankcard.setText(bankName + bankCard);
                    } else if (jsonObject.get("code") != null && "302".equals(jsonObject.getString("code")) ) {
                        toSetPayPwd();
                    } else if (jsonObject.get("code") != null && "3".equals(jsonObject.getString("code")) ) {
                        toAuthuser();
                    } else if (jsonObject.get("code") != null && "4".equals(jsonObject.getString("code")) ) {
                        toAuthuser();
                    }else {
                        Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 申请提现
     *
     */
    class OrderTask extends AsyncTask<String, Void, JSONObject> {

        /**
         * Combines the shared userId, token and amount fields with the password argument; this
         * runs off the main thread, and onPostExecute treats a null result as a network error.
         */
        @Override
        protected JSONObject doInBackground(String... params) {
            String pay_pwd = params[0];
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/app/fi/fiBankbookWithdraw/apply");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("amount", amount);
            paramMap.put("payPwd", pay_pwd);
            paramMap.put("dataType", "4");
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // Cleared first on every reply so a retry starts empty.
            passwordDialog.mPetPwd.setText("");
            try {
                if (jsonObject != null) {

                    // On success the dialog and keyboard close and the result screen replaces this
                    // one; otherwise the server's msg is toasted and the dialog stays open for
                    // another try.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code")) ) {
                        passwordDialog.hide();
                        offKey();
                        Intent intent = new Intent(context, WithdrawResultActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT)
                                .show();
                    }


                } else {
                    if (dialogLoading != null) {
                        dialogLoading.hide();
                    }
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context, "提现失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
