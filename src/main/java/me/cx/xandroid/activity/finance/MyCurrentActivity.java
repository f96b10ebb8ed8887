/*
 * Shows the user's current-account balance and links to the journal, buy and sell screens.
 * onCreate reads the login user's id and token into fields, starts ViewTask to fetch the balance
 * off the UI thread, and wires the click handlers. ViewTask reads those fields in the background
 * and writes the result into the balance TextView once it returns to the UI thread.
 */
package me.cx.xandroid.activity.finance;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zhy.android.percent.support.PercentLinearLayout;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.activity.order.BuyCurrentActivity;
import me.cx.xandroid.util.HttpRequestUtil;

public class MyCurrentActivity extends KBaseActivity {

    @Bind(R.id.currntDetail)
    PercentLinearLayout currntDetail;
    private String userId;
    private String token;
    @Bind(R.id.tv_current_balance)
    TextView tvCurrentBalance;
    @Bind(R.id.currentBy_btn)
    View currentByBtn;                                                              //购买
    @Bind(R.id.currentSell_btn)
    View currentSellBtn;                                                            //卖出
    @Bind(R.id.backL)
    View backL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_current);
        ButterKnife.bind(this);
        // userId and token must be set before ViewTask is executed, since doInBackground reads
        // these fields rather than taking parameters.
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        //初始化与服务器数据
        new ViewTask().execute();
        // Listeners are attached right after the request starts, so the buttons work while the
        // balance is still loading.
        viewOnClick();
    }

    private void viewOnClick() {
        /**
         * 返回
         */
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        currntDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the current-account journal, which loads its own rows with the same login
                // fields.
                Intent intent = new Intent(MyCurrentActivity.this, MyCurrentJournalActivity.class);
                startActivity(intent);
            }
        });
        currentByBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCurrentActivity.this, BuyCurrentActivity.class);
                startActivity(intent);
            }
        });
        currentSellBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sell entry opens SellGoldActivity from this package, while buy opens
                // BuyCurrentActivity from the order package.
                Intent intent = new Intent(MyCurrentActivity.this, SellGoldActivity.class);
                startActivity(intent);
            }
        });
    }

    //查询活期余额
    class ViewTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs on a background thread. The string the helper returns is passed unchanged to
            // onPostExecute, with no parsing or formatting here.
            String currentBalance = HttpRequestUtil.getCurrentBalance(userId, token);
            return currentBalance;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread, so the TextView can be set directly. The balance appears
            // exactly as the server text was returned.
            tvCurrentBalance.setText(s);
        }
    }
}
