/*
 * Shows a user's gold-coin summary and links to the related gold screens. onCreate binds the
 * views, reads the logged-in user's id and token, and wires the row click handlers. Each onResume
 * starts a BigOwnerTask, which posts those credentials to the bigOwnerInfo endpoint off the main
 * thread. When the reply's code is "1", initView fills the balance, recommender and count text
 * views; any other code shows the reply's error text as a toast.
 */
package me.cx.xandroid.activity.more;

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

/**
 * 大奖主
 */
public class BigOwnerActivity extends KBaseActivity {
    @Bind(R.id.tv_recomend)
    TextView tvRecomend;
    @Bind(R.id.tv_level)
    TextView tvLevel;
    @Bind(R.id.tv_firstOwner)
    TextView tvFirstOwner;
    @Bind(R.id.tv_total_coin)
    TextView tvTotalCoin;

    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.tr_recommend)
    LinearLayout trRecommend;
    @Bind(R.id.tr_level)
    LinearLayout trLevel;
    @Bind(R.id.tr_firstOwner)
    LinearLayout trFirstOwner;
    @Bind(R.id.tr_backNow)
    LinearLayout trBackNow;
    @Bind(R.id.tr_detail)
    LinearLayout trDetail;
    @Bind(R.id.tr_rule)
    LinearLayout trRule;

    private String userId;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_owner);

        // Binding must come before viewOnClick, which sets listeners on the bound fields.
        ButterKnife.bind(this);

        // userId and token are read once here and sent with every request this screen makes.
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        viewOnClick();
    }


    /**
     * Back closes the screen; the first-owner, exchange, detail and rule rows each open their own
     * activity on top of this one.
     */
    private void viewOnClick(){
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        trFirstOwner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(BigOwnerActivity.this,FirstGoldOwnerActivity.class);
                startActivity(i);
            }
        });
        trBackNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(BigOwnerActivity.this,GoldExchangeActivity.class);
                startActivity(i);
            }
        });
        trDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(BigOwnerActivity.this,GoldBackActivity.class);
                startActivity(i);
            }
        });
        trRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(BigOwnerActivity.this,GoldOwnerRuleActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Fills the text views from a successful reply. The three reads run in order, so a missing key
     * throws at that read and leaves the later views unchanged: without "recommendUser", for
     * example, the balance is shown but the recommender and count are not. A count of 12 is shown
     * as "12人".
     */
    protected void initView(JSONObject jsonObject){
        try {
            tvTotalCoin.setText(jsonObject.getString("goldBalanceMoney"));
            tvRecomend.setText(jsonObject.getString("recommendUser"));
            tvFirstOwner.setText(jsonObject.getString("count")+"人");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetching here rather than in onCreate refreshes the figures each time the user returns from
     * one of the gold screens opened above.
     */
    @Override
    protected void onResume() {
        super.onResume();
        BigOwnerTask bigOwnerTask = new BigOwnerTask();
        bigOwnerTask.execute();
    }

    /**
     * Posts the summary request in doInBackground and applies the reply in onPostExecute, which
     * runs on the main thread where views may be touched.
     */
    class BigOwnerTask extends AsyncTask<String, Void, JSONObject> {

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

            // A null reply is ignored, leaving whatever the views showed before.
            if (jsonObject != null) {
                try {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.getString("code"))) {
                        initView(jsonObject);
                    }else{
                        // If a failed reply has no "error" key, getString throws and the catch
                        // below only logs it, so no toast appears.
                        Toast.makeText(BigOwnerActivity.this ,jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
