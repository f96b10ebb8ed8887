/*
 * Shows the user's bankbook balance and links to withdrawal and to the journal list. onCreate
 * starts two independent requests: one stores the account returned by the auth-status call, and
 * the other stores the balance and displays it. The withdraw button forwards both stored values to
 * WithdrawActivity, and the journal row opens MyBankbookJournalActivity.
 */
package me.cx.xandroid.activity.finance;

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
import me.cx.xandroid.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBankbookActivity extends KBaseActivity {
    private String userId;
    private String token;
    /**
     * Filled only when the auth-status request returns code 1; stays null otherwise.
     */
    private String fiBankbookAccount;
    /**
     * Balance text as returned by the server, shown as-is and passed on to withdrawal.
     */
    private String bankbookBalance;// 余额

    @Bind(R.id.backL)
    View backL;// 返回事件
    @Bind(R.id.ly_bankbook_journal)
    LinearLayout lyBankbookJournal;// 流水单
    @Bind(R.id.pro_withdraw_btn)
    View proWithdrawBtn;// 提现事件
    @Bind(R.id.tv_bankbook_balance)
    TextView tvBankbookBalance;// 余额显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bankbook);
        ButterKnife.bind(this);

        this.userId = getLoginUser().getUserId();
        this.token = getLoginUser().getToken();

        // Each task applies its result on the main thread when it returns; neither depends on the
        // other.
        new CheckAuthTask().execute();
        new ViewTask().execute();
        viewOnClick();
    }

    private void viewOnClick() {
        // 点击返回事件
        backL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyBankbookActivity.this.finish();
            }
        });
        // 点击提现事件
        proWithdrawBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Extras are read at click time, so a click before the requests return passes null
                // for any value not yet received.
                Intent intent = new Intent(context, WithdrawActivity.class);
                intent.putExtra("fiBankbookAccount", fiBankbookAccount);
                intent.putExtra("bankbookBalance", bankbookBalance);
                startActivity(intent);
            }
        });
        // 点击流水单事件
        lyBankbookJournal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyBankbookJournalActivity.class);
                startActivity(intent);
            }
        });
    }

    private boolean isAuth() {
        if (fiBankbookAccount != null) {
            return true;
        }
        return false;
    }

    class CheckAuthTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> keyValues = new HashMap<String, String>();
            // userId is sent both as the caller and as the id parameter.
            keyValues.put("method", "/app/fi/fiBankbookAccount/getAuthStatus");
            keyValues.put("userId", userId);
            keyValues.put("token", token);
            keyValues.put("id", userId);
            JSONObject jsonObj = HttpRequestUtil.postHandle(keyValues);
            return jsonObj;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                if (result != null) {
                    // Any code other than 1, or a null result, leaves fiBankbookAccount unchanged;
                    // the entity field is read as a string.
                    if (result.get("code") != null && "1".equals(result.getString("code"))) {
                        fiBankbookAccount = result.getString("entity");
                    }
                }
            } catch (JSONException e) {
                // A JSON error, such as a missing code or entity key, is only logged.
                e.printStackTrace();
            }
        }
    }

    class ViewTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> keyValues = new HashMap<String, String>();
            keyValues.put("method", "/app/fi/fiBankbookBalance/getFiBankbookBalanceById");
            keyValues.put("userId", userId);
            keyValues.put("token", token);
            JSONObject jsonObj = HttpRequestUtil.postHandle(keyValues);
            return jsonObj;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                if (result != null) {
                    // Balance is stored and displayed only for code 1; otherwise the text view
                    // keeps whatever it already showed.
                    if (result.get("code") != null && "1".equals(result.getString("code"))) {
                        bankbookBalance = result.getString("balance");
                        tvBankbookBalance.setText(bankbookBalance);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
