/*
 * Shows the end screen of a withdrawal and offers two ways out: the back control closes it, and
 * the wallet button opens MyBankbookActivity.
 */
package me.cx.xandroid.activity.finance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;

/**
 * 提现结果: WithdrawActivity opens it, with no extras, once the withdrawal request is accepted.
 */
public class WithdrawResultActivity extends KBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_result);

        findViewById(R.id.backL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 返回钱包
        findViewById(R.id.pro_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyBankbookActivity.class);
                startActivity(intent);
                // Finishing after the wallet screen starts removes this result page from the back
                // stack, so pressing back from the wallet does not return here.
                finish();
            }
        });
    }
}
