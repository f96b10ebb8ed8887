/*
 * Shows the outcome of a gold purchase from intent extras and sends the user back to the main
 * screen. onCreate reads operateResult, proName and amountk, then binds the views and fills them.
 * Every exit, whether the back key, the back bar or the button, goes through leavePage.
 */
package me.cx.xandroid.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.DecimalFormat;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.activity.Main;

public class PayResultActivity extends KBaseActivity{
    @Bind(R.id.backL)
    LinearLayout backL;
    @Bind(R.id.pro_btn)
    Button proBtn;
    @Bind(R.id.tv_amountk)
    TextView tvAmountk;
    @Bind(R.id.tv_pro_name)
    TextView tvProName;
    @Bind(R.id.tv_operate_result)
    TextView tvOperateResult;

    private String operateResult;
    private String proName;
    private String amountk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_result);

        Intent intentSuper= super.getIntent();
        operateResult= intentSuper.getStringExtra("operateResult");
        proName= intentSuper.getStringExtra("proName");
        amountk= intentSuper.getStringExtra("amountk");

        ButterKnife.bind(this);
        initView(operateResult, proName, amountk);
        viewOnClick();
    }

    /**
     * 离开此界面，前往我的界面
     */
    private void leavePage(){
        // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing Main in the task, and
        // fragIndex "3" is passed to Main as a string.
        Intent intentToMine= new Intent(this, Main.class);
        intentToMine.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentToMine.putExtra("fragIndex", "3");
        startActivity(intentToMine);
        finish();
    }

    @Override
    public void onBackPressed() {
        leavePage();
    }

    private void viewOnClick(){
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leavePage();
            }
        });
        proBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leavePage();
            }
        });
    }

    /**
     * 初始化此界面控件
     */
    private void initView(String operateResult, String proName, String amountk){
        DecimalFormat df= new DecimalFormat("0.####");
        // Only the exact string "Y" counts as success; null or any other value shows the failure
        // text.
        if("Y".equals(operateResult)){
            tvOperateResult.setText("黄金买入成功！");
        }else{
            tvOperateResult.setText("黄金买入失败！");
        }
        // amountk must parse as a double. The pattern keeps up to four decimals and drops trailing
        // zeros, so "1.50000" shows 1.5 and "2.0" shows 2.
        tvAmountk.setText("买入克数："+df.format(new Double(amountk))+"克");
        tvProName.setText("产品："+proName);
    }
}
