/*
 * Shows the outcome of a gold sale from three values in the starting intent: operateResult, amount
 * and amountk. Only Y counts as success; any other value, including none, shows the failure text.
 * The back control closes the screen, and the button opens MyBankbookActivity before closing it.
 */
package me.cx.xandroid.activity.finance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;

/**
 * 卖出黄金结果
 */
public class SellGoldResultActivity extends KBaseActivity {
    @Bind(R.id.backL)
    LinearLayout backL;
    @Bind(R.id.tv_operate_result)
    TextView tvOperateResult;
    @Bind(R.id.tv_amountk)
    TextView tvAmountk;
    @Bind(R.id.tv_amount)
    TextView tvAmount;
    @Bind(R.id.pro_btn)
    Button proBtn;
    private String operateResult;
    private String amount;
    private String amountk;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_gold_result);

        // Extras are read before binding and passed straight to initView; the sell screen sends
        // the server's amount and amountk with operateResult Y.
        Intent intentSuper = super.getIntent();
        operateResult = intentSuper.getStringExtra("operateResult");
        amount = intentSuper.getStringExtra("amount");
        amountk = intentSuper.getStringExtra("amountk");

        ButterKnife.bind(this);
        initView(operateResult,amount,amountk);
        viewOnClick();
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
                Intent intent = new Intent(context,MyBankbookActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Weight is labelled in grams and amount in yuan; both strings are shown as received, without
     * formatting or rounding.
     */
    private void initView(String operateResult,String amount,String amountk) {
        if("Y".equals(operateResult)){
            tvOperateResult.setText("黄金卖出成功！");
        }else{
            tvOperateResult.setText("黄金卖出失败！");
        }
        tvAmountk.setText("卖出克重："+amountk+"克");
        tvAmount.setText(" 钱包收入："+amount+"元");
    }
}
