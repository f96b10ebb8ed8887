/*
 * Lets the logged-in user exchange gold coins for money. onCreate starts BigOwnerTask, which
 * fetches the balance and shows it in goldCoinExchangeNum. As the user types a coin count, the
 * money field shows that count divided by 100, in yuan. Submitting compares the typed count with
 * the shown balance and, when it fits, sends it with ExchangeTask. A code "1" reply opens
 * GoldBackActivity and closes this screen; any other code shows the server's error text.
 */
package me.cx.xandroid.activity.more;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GoldExchangeActivity extends KBaseActivity{

    @Bind(R.id.gold_coin_exchange_num)
    TextView goldCoinExchangeNum;
    @Bind(R.id.gold_coin_exchange_edt)
    EditText goldCoinExchangeEdt;
    @Bind(R.id.gold_coin_exchange_money_edt)
    TextView goldCoinExchangeMoneyEdt;
    @Bind(R.id.btn_submit)
    Button btnSubmit;
    @Bind(R.id.gold_coin_detail_btn)
    View goldCoinDetailBtn;
    @Bind(R.id.backL)
    View backL;

    private String userId;
    /**
     * The coin count captured at submit time. ExchangeTask reads it from this field on its
     * background thread.
     */
    String exchangeNum="";
    private String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_coin_exchange);
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        BigOwnerTask bigOwnerTask=new BigOwnerTask();
        bigOwnerTask.execute();
        viewOnClick();

    }

    private void viewOnClick() {
        // Moves focus onto the back control as the screen opens, so the amount field does not
        // start focused.
        backL.setFocusable(true);
        backL.setFocusableInTouchMode(true);
        backL.requestFocus();
        backL.requestFocusFromTouch();
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both texts must parse as whole numbers. An empty input, or a balance text that
                // is not a whole number, makes the tap do nothing.
                int entered;
                int balance;
                try {
                    entered = Integer.parseInt(goldCoinExchangeEdt.getText().toString());
                    balance = Integer.parseInt(goldCoinExchangeNum.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // Equal counts are allowed: 500 typed against a balance of 500 goes through, while
                // 501 shows the not-enough-coins toast.
                if(entered > balance){
                    Toast.makeText(GoldExchangeActivity.this,"您的金币不足",Toast.LENGTH_SHORT).show();
                }else {
                    exchangeNum=goldCoinExchangeEdt.getText().toString();
                    // The button stays disabled until ExchangeTask's reply arrives, so one tap
                    // sends one request.
                    btnSubmit.setEnabled(false);
                    ExchangeTask task=new ExchangeTask();
                    task.execute();
                }
            }
        });
        goldCoinExchangeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input counts as 0. Otherwise the trimmed text is parsed as a double and
                // divided by 100, so 250 shows 2.5元.
                String Coincount;
                if(goldCoinExchangeEdt.getText().toString().trim().equals("")){
                    Coincount="0";
                }else {
                    Coincount=goldCoinExchangeEdt.getText().toString().trim();
                }
                goldCoinExchangeMoneyEdt.setText(Double.parseDouble(Coincount)/100+"元");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        goldCoinDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GoldExchangeActivity.this,GoldCoinDetailActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Shows goldBalanceMoney as the balance text, which the submit check later parses as an
     * integer.
     */
    protected void initData(JSONObject jsonObject) {
        try {
            goldCoinExchangeNum.setText(jsonObject.getString("goldBalanceMoney"));
        } catch (JSONException e) {
            e.getStackTrace();
        }
    }
    /**
     * Posts exchangeNum with dataType 4 to the exchange endpoint. The button is enabled again on
     * every reply, including a null one.
     */
    class ExchangeTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/appGoldCoinController.do?goldExchangeMoney");
            paramMap.put("userId", userId);
            paramMap.put("token",token);
            paramMap.put("goldAmount",exchangeNum);
            paramMap.put("dataType","4");

            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            btnSubmit.setEnabled(true);
            if(jsonObject!=null){
                try {
                    if(jsonObject.get("code")!=null){
                        if("1".equals(jsonObject.getString("code"))){
                            Intent intent=new Intent(GoldExchangeActivity.this,GoldBackActivity.class);
                            startActivity(intent);
                            finish();
                        }else {
                            // A missing error key throws JSONException here, which is only logged.
                            Toast.makeText(GoldExchangeActivity.this,jsonObject.getString("error"),Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Fetches the balance once at start. Only a code "1" reply fills in the balance; other codes
     * show the error text, and a null reply changes nothing.
     */
    class BigOwnerTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/appGoldCoinController.do?bigOwnerInfo");
            paramMap.put("userId", userId);
            paramMap.put("token",token);

            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            if(jsonObject!=null){
                try {
                    if(jsonObject.get("code")!=null){
                        if("1".equals(jsonObject.getString("code"))){
                            initData(jsonObject);
                        }else {
                            Toast.makeText(GoldExchangeActivity.this,jsonObject.getString("error"),Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
