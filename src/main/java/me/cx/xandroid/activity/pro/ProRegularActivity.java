/*
 * Shows the details of a fixed-term (regular) gold product that arrives as a JSON string extra,
 * and lets the user buy it or transfer into it. onCreate binds the views, records the logged-in
 * user's id, stores the raw JSON and renders it. The buy and transfer screens both receive that
 * same raw string unchanged. The transfer path checks login first and opens the login screen when
 * no user id is known.
 */
package me.cx.xandroid.activity.pro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.activity.login.UserLoginActivity;
import me.cx.xandroid.activity.order.BuyRegularActivity;
import me.cx.xandroid.activity.order.CurrentToRegularActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ProRegularActivity extends KBaseActivity {

    private String regularProduct;
    /**
     * Read only in onCreate, so it reflects the login state at the moment this screen opened.
     */
    private String userId;
    @Bind(R.id.pro_end_desc)
    TextView proEndDesc;
    @Bind(R.id.pro_fit_desc)
    TextView proFitDesc;
    @Bind(R.id.pro_transfer_btn)
    LinearLayout proTransferBtn;
    @Bind(R.id.pro_buybtn)
    LinearLayout proByBtn;
    @Bind(R.id.pro_name)
    TextView proName;
    @Bind(R.id.pro_profit)
    TextView proProfit;
    @Bind(R.id.pro_time)
    TextView proTime;
    @Bind(R.id.backL)
    LinearLayout backL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_regular);
        ButterKnife.bind(this);

        userId = getLoginUser().getUserId();

        Intent i = super.getIntent();
        regularProduct = i.getStringExtra("regularProduct");

        initView(regularProduct);
        viewOnClick();

    }

    private void initView(String regularProduct) {

        // All reads share one try block, and getString throws on the first missing key, so every
        // later view keeps its layout text. For example, without profitType the maturity text is
        // set, but the payout text, name, rate and term are not.
        try {
            JSONObject productDetailJson = new JSONObject(regularProduct);
            //匹配产品描述数据
            String riskType = productDetailJson.getString("riskType");
            // Y means the gold converts to current gold at maturity, N means it moves to the
            // wallet account; any other value leaves the text unchanged.
            if ("Y".equals(riskType)) {    //Y(转为活期) N(转入钱包)
                proEndDesc.setText("定期黄金到期后将自动转为活期金");
            }
            if ("N".equals(riskType)) {
                proEndDesc.setText("定期黄金到期后将自动转入钱包账户");
            }
            String profitType = productDetailJson.getString("profitType");
            // 0 pays earnings to the wallet daily from the interest start date; 1 pays them
            // together with the principal into the current-gold account at maturity.
            if ("0".equals(profitType)) {    //0自计息日起发放至钱包账户
                proFitDesc.setText("自计息日起每天发放至钱包账户");
            }
            if ("1".equals(profitType)) {
                proFitDesc.setText("定期到期后黄金收益和本金一起转入活期金账户");
            }
            proName.setText(productDetailJson.getString("proName"));
            proProfit.setText(productDetailJson.getString("proFit") + "%");
            // The unit picks the suffix: proTime 90 with unit D shows "90天", while M and Y give 月
            // and 年. An unknown unit leaves the term text as laid out.
            if ("D".equals(productDetailJson.getString("proTimeunit"))) {
                proTime.setText(productDetailJson.getString("proTime") + "天");
            } else if ("M".equals(productDetailJson.getString("proTimeunit"))) {
                proTime.setText(productDetailJson.getString("proTime") + "月");
            } else if ("Y".equals(productDetailJson.getString("proTimeunit"))) {
                proTime.setText(productDetailJson.getString("proTime") + "年");
            }

        } catch (JSONException ignored) {
        }


    }

    //判断是否登录
    private boolean isLogin() {
        // Has a side effect: when no user id is known it opens the login screen before returning
        // false, so callers only act on true.
        boolean login;
        if (userId == null || "".equals(userId)) {
            login = false;
            Intent intent = new Intent(context, UserLoginActivity.class);
            startActivity(intent);
        } else {
            login = true;
        }
        return login;
    }

    private void viewOnClick() {
        proTransferBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Intent i = new Intent(context, CurrentToRegularActivity.class);
                    i.putExtra("regularProduct", regularProduct);
                    startActivity(i);
                }
            }
        });
        proByBtn.setOnClickListener(new View.OnClickListener() { //购买
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, BuyRegularActivity.class);
                i.putExtra("regularProduct", regularProduct);
                startActivity(i);
            }
        });
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
