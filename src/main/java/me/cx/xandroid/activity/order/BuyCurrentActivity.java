/*
 * A screen for buying the current (demand) gold product, either by money amount or by gram weight,
 * chosen with two tabs. A repeating handler task fetches the gold price about every three minutes
 * and writes it into tvGoldPrice. That text is the price source for both the live estimates and
 * the order. Text watchers clean each input and show the estimate on every keystroke. The buy
 * button checks login and limits, then posts the order in a background task. The task's reply
 * opens the payment screen, or a prompt to set a trade password or finish identity checks.
 */
package me.cx.xandroid.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.activity.Main;
import me.cx.xandroid.activity.login.UserLoginActivity;
import me.cx.xandroid.activity.more.AuthuserActivity;
import me.cx.xandroid.activity.more.SetPayPwdActivity;
import me.cx.xandroid.util.DensityUtils;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.InputCheckUtil;
import me.cx.xandroid.util.ResourceReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买活期
 */
public class BuyCurrentActivity extends KBaseActivity {
    @Bind(R.id.backL) LinearLayout backL;//返回图标
    /**
     * Picks the validation and conversion branch in the buy handler and is sent as-is in the
     * order. The tab click listeners change it.
     */
    private String buyType="1";//1-按金额购买活期 2-按克购买活期
    @Bind(R.id.tv_gold_price) TextView tvGoldPrice;//金价
    @Bind(R.id.m_buy_amount) EditText mBuyAmount;//购买金额
    @Bind(R.id.m_pre_amount_k) TextView mPreAmountK;//预计购买克重
    @Bind(R.id.k_buy_amount_k) EditText kBuyAmountK;//购买克重
    @Bind(R.id.k_pre_buy_amount) TextView kPreBuyAmount;//预计支付金额
    @Bind(R.id.cb_conpon1) CheckBox cbConpon1;//优惠券
    @Bind(R.id.cb_conpon2) CheckBox cbConpon2;//优惠券
    @Bind(R.id.pro_buybtn) Button proBuyBtn;//购买
    @Bind(R.id.tabHost) TabHost tabHost;
    @Bind(R.id.tv_point) TextView tvPoint;
    private Button btn1;
    private Button btn2;
    /**
     * userId and token are read once from the login user in onCreate. An empty userId is how
     * isLogin detects a signed-out user. Both go into every order request.
     */
    private String userId;
    private String token;

    /**
     * Created fresh on each order submit. Dismissed by OrderTask when the reply arrives, and by
     * onDestroy if still set.
     */
    private HkDialogLoading dialogLoading;

    private Handler handler = new Handler();
    private Runnable task = new Runnable(){
        @Override
        public void run() {
            // Re-posting before the fetch keeps the three-minute cycle going whatever the fetch
            // returns. Only handler.removeCallbacks in onStop breaks the chain.
            handler.postDelayed(this, 180000); //180000就是三分钟
            GoldPriceTask myTask = new GoldPriceTask();
            myTask.execute();
        }
    };

    /**
     * 按照金额购买项目
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_current);
        // Views must be bound before the tab setup and viewOnClick below, which use the bound
        // fields.
        ButterKnife.bind(this);
        //设置TabHost属性
        tabHost.setup();
        initTabView("按金额购买","按克重购买");
        userId=this.getLoginUser().getUserId();
        token=this.getLoginUser().getToken();
        viewOnClick();

        // Runs the first price fetch as soon as the main thread's queue reaches it, so the price
        // shows without waiting three minutes.
        handler.post(task);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts the refresh cycle that onStop cancelled. onCreate covers the first start, so
        // each visible period has one cycle.
        handler.post(task);
    }

    @Override
    protected void onStop() {
        // Removes the pending repeat so no price fetches are queued while the screen is stopped.
        handler.removeCallbacks(task);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (dialogLoading != null) {
            dialogLoading.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 产品标签切换
     *
     * @param tab1Title 标签1标题
     * @param tab2Title 标签2标题
     */
    private void  initTabView(String  tab1Title,String  tab2Title){
        tabHost.setup();
        // Each tab gets its own inflated indicator, whose tab_label button becomes btn1 or btn2.
        // Both tabs share the same indicator layout.
        View tabLayout = LayoutInflater.from(BuyCurrentActivity.this).inflate(R.layout.login_reg_tab, null);
        btn1=(Button)tabLayout.findViewById(R.id.tab_label);
        btn1.setText(tab1Title);//按金额购买
        tabHost.addTab(tabHost.newTabSpec("tab1").setContent(R.id.linearLayout_byAmount).setIndicator(tabLayout));


        View tabLayout2 = LayoutInflater.from(BuyCurrentActivity.this).inflate(R.layout.login_reg_tab, null);
        btn2=(Button)tabLayout2.findViewById(R.id.tab_label);
        btn2.setText(tab2Title);//按克重购买
        tabHost.addTab(tabHost.newTabSpec("tab2").setContent(R.id.linearLayout_byAmountk).setIndicator(tabLayout2));
        //初始化设置
        initTabHost();
        // After initTabHost greys both labels, the first label is turned orange to mark the
        // default money tab.
        Button tv = (Button) tabHost.getTabWidget().getChildAt(0).findViewById(R.id.tab_label);
        tv.setTextSize(16);
        tv.setTextColor(Color.rgb(253, 176, 64));
        //设置产品1初始选中状态
        setTabSelected(btn1, 1);
        // The indicator is a Button, which takes the click itself, so tab switching is done here
        // by hand. The order is: reset both labels, draw the underline, show the page, colour the
        // label, set buyType.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTabHost();//设置TabHost属性
                setTabSelected((Button) v.findViewById(R.id.tab_label),1);
                tabHost.setCurrentTab(0);
                Button tv = (Button) tabHost.getTabWidget().getChildAt(0).findViewById(R.id.tab_label);
                tv.setTextSize(16);
                tv.setTextColor(Color.rgb(253, 176, 64));
                buyType="1";
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTabHost();//设置TabHost属性
                setTabSelected((Button) v.findViewById(R.id.tab_label),2);
                // initTabHost has just moved to tab 0, so this call is what shows the gram page.
                tabHost.setCurrentTab(1);
                Button tv = (Button) tabHost.getTabWidget().getChildAt(1).findViewById(R.id.tab_label);
                tv.setTextSize(16);
                tv.setTextColor(Color.rgb(253, 176, 64));
                buyType="2";
            }
        });
    }
    /**
     * 设置标签属性
     */
    private void initTabHost(){
        // Resets the tabs to the money page and gives both labels the asset font, size 16 and dark
        // grey. Callers then colour the chosen label.
        tabHost.setCurrentTab(0);
        Typeface tf = Typeface.createFromAsset(getAssets(), "font/GOTHICB.TTF");
        Button tv = (Button) tabHost.getTabWidget().getChildAt(0).findViewById(R.id.tab_label);
        tv.setTypeface(tf);
        tv.setTextSize(16);
        tv.setTextColor(Color.rgb(50, 50, 50));
        Button tv01 = (Button) tabHost.getTabWidget().getChildAt(1).findViewById(R.id.tab_label);
        tv01.setTypeface(tf);
        tv01.setTextSize(16);
        tv01.setTextColor(Color.rgb(50, 50, 50));
    }
    /**
     * 判断是否已经登录
     *
     * @return true 已登录 false 未登录
     */
    private boolean isLogin() {
        // A null or empty userId opens the login screen and returns false, so the caller stops
        // before any validation.
        if(userId==null || "".equals(userId)){//未登录
            Intent intent=new Intent(context,UserLoginActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }
    /**
     * 页面组件点击事件
     *
     * 购买金额范围为50000
     */
    private void viewOnClick(){
        //购买活期
        proBuyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLogin()){
                    String amount="";//购买金额
                    String amountk="";//购买克重
                    String goldPrice=tvGoldPrice.getText().toString();
                    // tvGoldPrice stays empty until a GoldPriceTask succeeds. Without a price no
                    // order is built and only the network toast shows.
                    if(null!=goldPrice && !"".equals(goldPrice)){
                        if("1".equals(buyType)){//按照金额购买
                            amount=mBuyAmount.getText().toString();
                            //购买金额验证
                            if(null==amount || "".equals(amount)){
                                Toast.makeText(context,"请填写购买金额!", Toast.LENGTH_SHORT).show();
                                return;
                            }else{
                                // Checks run in order: non-empty, format via
                                // InputCheckUtil.isAmount, at least 1, at most 50000. The first
                                // failing check shows its toast and returns.
                                if(!InputCheckUtil.isAmount(amount)){
                                    Toast.makeText(context,"请填写正确的金额!",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if(new BigDecimal(amount).compareTo(new BigDecimal(1))==-1){
                                    Toast.makeText(context,"购买金额不能小于1元!", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if(new BigDecimal(amount).compareTo(new BigDecimal(50000))==1){
                                    Toast.makeText(context,"单笔购买金额不能超过50000!", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            // Grams are the amount divided by the price, rounded half-up to 4
                            // places. For example, 1000 at a price of 250 gives 4.0000, and 100 at
                            // 300 gives 0.3333.
                            BigDecimal comAmountk=new BigDecimal(amount).divide(new BigDecimal(goldPrice),4,BigDecimal.ROUND_HALF_UP);
                            amountk=comAmountk+"";
                        }
                        if("2".equals(buyType)){//按照克重购买
                            amountk=kBuyAmountK.getText().toString();
                            //购买克重验证
                            if(null==amountk || "".equals(amountk)){
                                Toast.makeText(context,"请填写购买克重!", Toast.LENGTH_SHORT).show();
                                return;
                            }else{
                                // Checks run in order: non-empty, format via
                                // InputCheckUtil.isAmountK, greater than zero, at most 100 grams.
                                if(!InputCheckUtil.isAmountK(amountk)){
                                    Toast.makeText(context,"请填写正确的克重!",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if(Double.parseDouble(amountk)<=0){
                                    Toast.makeText(context,"请填写正确的克重!", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                if(new BigDecimal(amountk).compareTo(new BigDecimal(100))==1){
                                    Toast.makeText(context,"单笔购买克重不能超过100克!", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            // Dividing by 1 only sets the scale to 2, rounding half-up. For
                            // example, 2.5 grams at 250 gives 625.00.
                            BigDecimal comAmount=new BigDecimal(amountk).multiply(new BigDecimal(goldPrice)).divide(new BigDecimal(1),2,BigDecimal.ROUND_HALF_UP);
                            amount=comAmount+"";
                            // A gram weight can pass its own checks and still cost under 1 yuan.
                            // For example, 0.001 gram at 300 comes to 0.30 and is rejected here.
                            if(comAmount.compareTo(new BigDecimal(1))==-1){//购买金额不能小于1元
                                Toast.makeText(context,"购买金额不能小于1元!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        //提交订单
                        dialogLoading = new HkDialogLoading(BuyCurrentActivity.this);
                        dialogLoading.show();
                        Map<String, String> paramMap = new HashMap<String, String>();
                        // The request map carries the server endpoint under the "method" key
                        // alongside the form fields. Both amount and amountk are always sent, one
                        // typed and one derived, and buyType tells which is which.
                        paramMap.put("method", "/appCurrentController.do?doBuyCurrent");
                        paramMap.put("userId", userId);
                        paramMap.put("token", token);
                        paramMap.put("amount", amount);
                        paramMap.put("amountk", amountk);
                        paramMap.put("buyType", buyType);
                        OrderTask orderTask = new OrderTask();
                        orderTask.execute(paramMap);
                    }else{//网络异常
                        Toast.makeText(Main.Maininstance,"网络不给力", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        //intput监听事件
        mBuyAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //不能直接输入.
                if (mBuyAmount.getText().toString().equals(".")) {
                    mBuyAmount.setText("0");
                } else {
                    //保留小数点后两位
                    if (s.toString().contains(".")) {
                        // Cuts anything past two decimals. For example, "12.345" has 3 digits
                        // after the dot at index 2, so it becomes "12.34" with the cursor moved to
                        // the end.
                        if (s.length() - 1 -s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 3);
                            mBuyAmount.setText(s);
                            mBuyAmount.setSelection(s.length());
                        }
                    }
                    //以.开头时前面补0
                    if (s.toString().trim().equals(".")) {
                        s = "0" + s;
                        mBuyAmount.setText(s);
                        mBuyAmount.setSelection(4);
                    }
                    //不能连续输入0
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1
                            && !s.toString().substring(1, 2).equals(".")) {
                        mBuyAmount.setText(s.subSequence(0, 1));
                        mBuyAmount.setSelection(1);
                    }else{
                        //计算预计购买克重
                        String amount=mBuyAmount.getText().toString();
                        String goldPrice=tvGoldPrice.getText().toString();
                        if(null!=goldPrice && !"".equals(goldPrice)){
                            if(TextUtils.isEmpty(amount)){
                                mPreAmountK.setText("0.00克");
                            }else{
                                // Uses the same scale-4 half-up division as the buy handler, so
                                // the estimated grams match what would be submitted.
                                BigDecimal comAmountk=new BigDecimal(amount).divide(new BigDecimal(goldPrice),4,BigDecimal.ROUND_HALF_UP);
                                mPreAmountK.setText(comAmountk+"克");
                            }
                        }else{//网络异常
                            Toast.makeText(Main.Maininstance,"网络不给力", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //intput监听事件
        kBuyAmountK.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //不能直接输入.
                if (kBuyAmountK.getText().toString().equals(".")) {
                    kBuyAmountK.setText("0");
                } else {
                    //保留小数点后四位
                    if (s.toString().contains(".")) {
                        // Same cleaning as the money field, but keeps four decimals. For example,
                        // "1.23456" becomes "1.2345".
                        if (s.length() - 1 - s.toString().indexOf(".") > 4) {
                            s = s.toString().subSequence(0,s.toString().indexOf(".") + 5);
                            kBuyAmountK.setText(s);
                            kBuyAmountK.setSelection(s.length());
                        }
                    }
                    //以.开头时前面补0
                    if (s.toString().trim().equals(".")) {
                        s = "0" + s;
                        kBuyAmountK.setText(s);
                        kBuyAmountK.setSelection(4);
                    }
                    //不能连续输入0
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1
                            && !s.toString().substring(1, 2).equals(".")) {
                        kBuyAmountK.setText(s.subSequence(0, 1));
                        kBuyAmountK.setSelection(1);
                    }else{
                        //计算预计支付金额
                        String amountk=kBuyAmountK.getText().toString();
                        String goldPrice=tvGoldPrice.getText().toString();
                        if(null!=goldPrice && !"".equals(goldPrice)){
                            if(TextUtils.isEmpty(amountk)){
                                kPreBuyAmount.setText("0.00元");
                            }else{
                                // Uses the same scale-2 half-up product as the buy handler, so the
                                // estimate matches the submitted amount.
                                BigDecimal comAmount=new BigDecimal(amountk).multiply(new BigDecimal(goldPrice)).divide(new BigDecimal(1),2,BigDecimal.ROUND_HALF_UP);
                                kPreBuyAmount.setText(comAmount+"元");
                            }
                        }else{//网络异常
                            Toast.makeText(Main.Maininstance,"网络不给力", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //上一页功能实现
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Any click on a coupon box leaves it unchecked.
        cbConpon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbConpon1.setChecked(false);
            }
        });
        cbConpon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbConpon2.setChecked(false);
            }
        });
        tvPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PointActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * 初始化执行action
     *
     * @param actionObj 执行动作jsonObject
     */
    private void initTask(JSONObject actionObj, boolean flag, int index) {
        try {
            Integer.parseInt(actionObj.getString("productNumber"));
        } catch (JSONException e) {
            e.getStackTrace();
        }
    }
    /**
     * Shows a one-button prompt. Confirming opens the password setup screen and closes this one,
     * so the user comes back to a fresh purchase screen.
     */
    public void toSetPayPwd(){
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("温馨提示：");
        alert.setMessage("您还没有设置交易密码，请立即前往!");
        alert.setButton(DialogInterface.BUTTON_POSITIVE,"确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) { // 设置确定按钮
                Intent intent = new Intent(context, SetPayPwdActivity.class);
                startActivity(intent);
                finish();
            }
        });
        alert.show();
    }
    /**
     * Same prompt pattern as toSetPayPwd, but it leads to the identity check screen.
     */
    public void toAuthuser(){
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("温馨提示：");
        alert.setMessage("您还没有完成实名认证，请立即前往!");
        alert.setButton(DialogInterface.BUTTON_POSITIVE,"确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) { // 设置确定按钮
                Intent intent = new Intent(context, AuthuserActivity.class);
                startActivity(intent);
                finish();
            }
        });
        alert.show();
    }

    /**
     * 设置标签选中状态
     *
     * @param btnSelected 选中的标签按钮
     */
    private void setTabSelected(Button btnSelected,int  indexNum) {
        // The underline is half the screen wide and 3dp high. For example, on a 1080-pixel-wide
        // screen it is 540 pixels. indexNum 1 clears btn2's underline, and any other value clears
        // btn1's.
        Drawable selectedDrawable = ResourceReader.readDrawable(this, R.drawable.shape_tab_indicator);
        int screenWidth = (DensityUtils.getScreenSize(this))[0];//获取屏幕宽度
        int right= screenWidth/2;
        selectedDrawable.setBounds(0,0,right, DensityUtils.dipTopx(this,3));
        btnSelected.setSelected(true);
        btnSelected.setCompoundDrawables(null,null,null,selectedDrawable);
        if(indexNum==1){
            btn2.setCompoundDrawables(null, null, null, null);
        }else{
            btn1.setCompoundDrawables(null, null, null, null);
        }
    }
    /**
     * 下单异步请求
     */
    class OrderTask extends  AsyncTask<Map<String,String>,Void,JSONObject>{
        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            dialogLoading.dismiss();
            //获取数据
            try {
                // org.json's get and getString throw on a missing key. So a reply without "code",
                // or a failed call without "error", lands in the catch and shows the generic
                // failure toast.
                if(result!=null && result.get("code") != null){
                    if("1".equals(result.getString("code"))){//订单创建成功
                        // On success, the order and the balance strings from the reply are passed
                        // unchanged to PayCurrentActivity as extras.
                        String gjbOrderCurrent=result.getString("gjbOrderCurrent");
                        String bankbookBalance=result.getString("bankbookBalanceMoney");
                        Intent intent = new Intent(context, PayCurrentActivity.class);
                        intent.putExtra("currentOrder",gjbOrderCurrent);
                        intent.putExtra("bankbookBalance",bankbookBalance);
                        startActivity(intent);
                        dialogLoading.hide();
                    }else if("302".equals(result.getString("code"))){//302-您没有设置交易密码
                        toSetPayPwd();
                    }else if("3".equals(result.getString("code"))){//3-您没有完成实名认证
                        toAuthuser();
                    }else if("4".equals(result.getString("code"))){//4-您没有完成实名认证
                        toAuthuser();
                    }else{
                        if(result.get("error") != null){
                            Toast.makeText(context, result.getString("error"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    Toast.makeText(context,"订单创建失败!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context,"订单创建失败!", Toast.LENGTH_SHORT).show();

            }
        }
        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            //获取传递过来的参数
            Map<String,String> paramMap=params[0];
            // The whole map, endpoint included, goes to HttpRequestUtil.postHandle. Its JSON
            // result, possibly null, goes to onPostExecute.
            JSONObject jsonObject= HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
        }

    class GoldPriceTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String rgoldPrice = null;
            // Skips the request when there is no network. The null result then shows the network
            // toast.
            if (HttpRequestUtil.isNetworkAvailable(context)) {
                rgoldPrice = getRealGoldPrice();
            }
            return rgoldPrice;
        }

        @Override
        protected void onPostExecute(String rgoldPrice) {
            // Only a non-empty price replaces the shown one. On failure the last good price stays
            // and keeps driving estimates and orders.
            if (rgoldPrice != null && !"".equals(rgoldPrice)) {
                tvGoldPrice.setText(rgoldPrice);
            } else {
                Toast.makeText(Main.Maininstance,"网络不给力", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
    }
