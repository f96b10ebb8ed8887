/*
 * Hosts four tab fragments (Index, Finance, Report, Service) in one frame layout and switches
 * between them from four bottom-bar items. A switch goes through fragmentChangeByIndex or a click
 * listener. setTabSelection first hides every attached fragment in its own transaction, then adds
 * or shows the chosen one. itemChangeTo then restyles the bar, mapping tab n to bar item n−1. The
 * fragments and the activity live in static fields, so other classes can reach Report and Finance
 * directly. Report's runAllTask runs when its tab is selected and on resume; the selected tab
 * number survives recreation as position.
 */
package me.cx.xandroid.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.main.Finance;
import me.cx.xandroid.activity.main.Index;
import me.cx.xandroid.activity.main.Report;
import me.cx.xandroid.activity.main.Service;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.UpdateAppManager;

public class Main extends AppCompatActivity {
    /**
     * Assigned in onCreate; the task runnable and fragmentChange read it, so both assume the
     * activity was created.
     */
    public static Main Maininstance; // MainActivity单例对象

    /**
     * Replaced with fresh instances on every onCreate, so a later Main instance overwrites these
     * static fields.
     */
    private static Index indexFrag;                  // 1-index
    public static Report reportFrag;               // 3-report
    public static Finance productFrag;               // 2-product
    private static Service serviceFrag;               // 4-service

    private View home_item, gold_item, product_item, more_item;
    /**
     * 0 means no pending back press; otherwise it holds the time of the last one.
     */
    private long lastClickTime = 0;
    private Handler handler = new Handler();
    private HkDialogLoading dialogLoading;

    /**
     * Starts at 1 so Index counts as selected; the listeners ignore clicks on the already selected
     * tab.
     */
    private int indexFlag = 1; // 1:index 2:product 3:report 4:service
    /**
     * The last tab number passed to setTabSelection, saved and restored across recreation.
     */
    private int position = 0;
    FragmentTransaction transaction = null;
    /**
     * Each run reschedules itself first, so once posted it repeats every 2000 ms until removed.
     * Report work and hiding the dialog happen only while Report is attached.
     */
    private Runnable task = new Runnable() {
        public void run() {
            handler.postDelayed(this, 2000);
            Toast.makeText(Maininstance, "定时任务执行", Toast.LENGTH_SHORT).show();
            if(Main.reportFrag.isAdded()){
                Main.reportFrag.runAllTask();
                dialogLoading.hide();
            }
        }
    };

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // getInt yields 0 when the key is absent. Tab 0 matches no switch case and calls
        // itemChangeTo(-1), which leaves every bar item unselected.
        position =savedInstanceState.getInt("position");
        fragmentChangeByIndex(position);
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the tab number is written to the bundle.
        outState.putInt("position",position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Maininstance = this;
        setContentView(R.layout.activity_main);

        // setTabSelection recreates these only when null, so these instances are the ones it adds
        // and shows.
        indexFrag = new Index();
        productFrag = new Finance();
        reportFrag = new Report();
        serviceFrag = new Service();
        transaction = getSupportFragmentManager().beginTransaction();


        dialogLoading = new HkDialogLoading(this);
        UpdateAppManager updateAppManager = new UpdateAppManager(this);
        updateAppManager.checkUpdateforce();

        Intent fragIntent = super.getIntent(); // 接收跳向主页的页面指标位置
        if (fragIntent != null) {
            String fragI = fragIntent.getStringExtra("fragIndex"); // 1 - index 2 - product 3 - report 4 - service
            if (fragI != null) {
                // fragIndex must be a decimal string. A non-number throws NumberFormatException
                // out of onCreate, and numbers outside 1 to 4 select no fragment.
                fragmentChangeByIndex(Integer.parseInt(fragI));
                // commitAllowingStateLoss is asynchronous, so Report may not be attached yet here,
                // and this call is skipped in that case.
                if(Main.reportFrag.isAdded()) {
                    Main.reportFrag.runAllTask();
                }
            } else { // 为空则设置为默认首页
                fragmentChangeByIndex(1);
            }
        } else {
            fragmentChangeByIndex(1);
        }

        home_item = super.findViewById(R.id.home);
        product_item = super.findViewById(R.id.product);
        gold_item = super.findViewById(R.id.gold);
        more_item = super.findViewById(R.id.more);

        // The listeners use the four item views looked up just above, so this call must come after
        // them.
        setItemListener();

        //判断当前网络状态
        if (!HttpRequestUtil.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(this, "网络不可用哦", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 一秒内连续按两次返回键退出程序
     */
    @Override
    public void onBackPressed() {
        // The first press (lastClickTime 0) only shows the hint and arms the timer.
        if (lastClickTime <= 0) {
            Toast.makeText(this, "再按返回键将退出应用", Toast.LENGTH_SHORT).show();
            lastClickTime = System.currentTimeMillis();
        } else {
            long currentClickTime = System.currentTimeMillis();
            // Presses at 5000 and 5800 ms are 800 ms apart and exit. Presses at 5000 and 6200 ms
            // re-arm the timer with 6200.
            if (currentClickTime - lastClickTime < 1000) {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                ActivityManager activityMgr = (ActivityManager) Main.this.getSystemService(ACTIVITY_SERVICE);
            } else {
                Toast.makeText(this, "再按返回键将退出应用", Toast.LENGTH_SHORT).show();
                lastClickTime = currentClickTime;
            }
        }
    }


    /**
     * 对各个底部Item 设置点击事件
     */
    protected void setItemListener() {
        // 首页
        home_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tab 1 is set in indexFlag before switching, so a repeated click is ignored; it
                // highlights bar item 0.
                if (indexFlag != 1) {
                    indexFlag = 1;
                    setTabSelection(indexFlag);
                    itemChangeTo(0);
                }
            }
        });
        // 产品
        product_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab 2 (Finance) highlights bar item 1.
                if (indexFlag != 2) {
                    indexFlag = 2;
                    setTabSelection(indexFlag);
                    itemChangeTo(1);
                }
            }
        });
        // 报表
        gold_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gold view selects tab 3 (Report) and bar item 2.
                if (indexFlag != 3) {
                    indexFlag = 3;
                    setTabSelection(indexFlag);
                    itemChangeTo(2);
                }
            }
        });
        // 服务
        more_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more view selects tab 4 (Service) and bar item 3.
                if (indexFlag != 4) {
                    indexFlag = 4;
                    setTabSelection(indexFlag);
                    itemChangeTo(3);
                }
            }
        });
    }

    //    fragment 切换--隐藏其他的frag，显示或添加目标frag
    private void fragmentChange(Fragment object) { // 这里使用显示和隐藏的方式实现
        // Goes through the static instance's fragment manager, so Main.Maininstance must be set.
        FragmentTransaction fragmentTransaction = Main.Maininstance.getSupportFragmentManager().beginTransaction();
        if (!object.isAdded()) {// 当前fragment没有加载过
            // When indexFlag is 2, a new Finance replaces productFrag and is added in place of the
            // given fragment.
            if(indexFlag == 2) { // productFrag 不同步问题
                productFrag = new Finance();
                fragmentTransaction.add(R.id.framlayout, productFrag).commit();
            } else {
                // For other tabs, the given fragment is added without hiding the ones already
                // shown.
                fragmentTransaction.add(R.id.framlayout, object).commit(); // 直接加载下一个界面
                fragmentTransaction.show(object);
            }
        } else {

            // For an attached fragment, the branch is chosen by indexFlag, not by the argument, so
            // callers must set indexFlag first.
            if (indexFlag == 1) {// 切换到首页
                // 隐藏不显示的fragment
                if (productFrag.isAdded())
                    fragmentTransaction.hide(productFrag);
                if (reportFrag.isAdded())
                    fragmentTransaction.hide(reportFrag);
                if(serviceFrag.isAdded())
                    fragmentTransaction.hide(serviceFrag);
                fragmentTransaction.show(indexFrag).commitAllowingStateLoss();
                fragmentTransaction.show(indexFrag);
            }
            if (indexFlag == 2) {// 切换到产品页
                // 隐藏不显示的fragment
                if (indexFrag.isAdded())
                    fragmentTransaction.hide(indexFrag);
                if (reportFrag.isAdded())
                    fragmentTransaction.hide(reportFrag);
                if(serviceFrag.isAdded())
                    fragmentTransaction.hide(serviceFrag);
                fragmentTransaction.show(productFrag).commitAllowingStateLoss();
                fragmentTransaction.show(productFrag);
            }
            if (indexFlag == 3) {// 切换到报表页
                // 隐藏不显示的fragment
                if (indexFrag.isAdded())
                    fragmentTransaction.hide(indexFrag);
                if (productFrag.isAdded())
                    fragmentTransaction.hide(productFrag);
                if(serviceFrag.isAdded())
                    fragmentTransaction.hide(serviceFrag);
                fragmentTransaction.show(reportFrag).commitAllowingStateLoss();
                fragmentTransaction.show(reportFrag);
                // Report tasks run each time the report tab is shown through this path.
                reportFrag.runAllTask(); // 运行报表页的任务
            }
            if (indexFlag == 4) {// 切换到服务页
                // 隐藏不显示的fragment
                if (indexFrag.isAdded())
                    fragmentTransaction.hide(indexFrag);
                if (productFrag.isAdded())
                    fragmentTransaction.hide(productFrag);
                if (reportFrag.isAdded())
                    fragmentTransaction.hide(reportFrag);
                fragmentTransaction.show(serviceFrag).commitAllowingStateLoss();
                fragmentTransaction.show(serviceFrag);
            }
        }
    }

    //    通过模块标识码实现对应的fragment的切换
    public void fragmentChangeByIndex(int index) {
        // Set first so the listeners' repeat-click check treats this tab as selected.
        indexFlag = index;
        // The switch passes the same number as index; values outside 1 to 4 change only indexFlag
        // and the bar styling.
        switch (indexFlag){
            case 1:setTabSelection(1);break;          //1-index
            case 2:setTabSelection(2);break;    //2-product
            case 3:setTabSelection(3);break;     //3-report
            case 4:setTabSelection(4);break;           //4-service
        }
        // Tabs are numbered from 1 and bar items from 0, so tab 3 highlights item 2.
        itemChangeTo(index-1);
    }

    //    切换底部图标的选中样式
    public void itemChangeTo(int Item) {
        // 默认的底部图标样式
        ((ImageView) findViewById(R.id.iv_crm)).setImageResource(R.drawable.foot_crm01);
        ((TextView) findViewById(R.id.tv_crm)).setTextColor(Color.rgb(161, 161, 161));
        ((ImageView) findViewById(R.id.iv_oa)).setImageResource(R.drawable.icon_app01);
        ((TextView) findViewById(R.id.tv_oa)).setTextColor(Color.rgb(161, 161, 161));
        ((ImageView) findViewById(R.id.iv_home)).setImageResource(R.drawable.icon_home01);
        ((TextView) findViewById(R.id.tv_home)).setTextColor(Color.rgb(161, 161, 161));
        ((ImageView) findViewById(R.id.iv_more)).setImageResource(R.drawable.icon_service01);
        ((TextView) findViewById(R.id.tv_more)).setTextColor(Color.rgb(161, 161, 161));
        // 选中样式
        switch (Item) {
            // All four items are reset to grey first, so exactly one ends highlighted, or none for
            // a value outside 0 to 3.
            case 0:
                ((ImageView) findViewById(R.id.iv_crm)).setImageResource(R.drawable.foot_crm02);
                ((TextView) findViewById(R.id.tv_crm)).setTextColor(Color.parseColor("#1dc8cd"));
                break;
            // RGB 29, 200, 205 is the same teal as #1dc8cd used for item 0.
            case 1:
                ((ImageView) findViewById(R.id.iv_oa)).setImageResource(R.drawable.icon_app02);
                ((TextView) findViewById(R.id.tv_oa)).setTextColor(Color.rgb(29, 200, 205));
                break;
            // Item 2 uses the iv_home and tv_home views but is chosen for tab 3, the Report tab.
            case 2:
                ((ImageView) findViewById(R.id.iv_home)).setImageResource(R.drawable.icon_home02);
                ((TextView) findViewById(R.id.tv_home)).setTextColor(Color.rgb(29, 200, 205));
                break;
            case 3:
                ((ImageView) findViewById(R.id.iv_more)).setImageResource(R.drawable.icon_service02);
                ((TextView) findViewById(R.id.tv_more)).setTextColor(Color.rgb(29, 200, 205));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Report tasks rerun on every resume, but only while the Report fragment is attached.
        if(reportFrag!=null) {
            if (reportFrag.isAdded()) {
                reportFrag.runAllTask();
            }
        }
    }

    /**
     * 根据选择的角标修改,对应的里面的碎片
     *
     * @param position 页面角标
     */
    private void setTabSelection(int position) {
        // Recorded for onSaveInstanceState.
        this.position = position;

        //隐藏所有的碎片
        hideFragments();
        //开启事务
        transaction = getSupportFragmentManager().beginTransaction();

        // hideFragments commits its own transaction before this one starts, so hiding and showing
        // are two commits applied in order.
        switch (position) {

            case 1:
                // A fragment is created here only if its static field is null; otherwise the
                // existing instance is reused.
                if (indexFrag == null) {
                    indexFrag = new Index();
                }

                // A fragment is added on its first selection and only shown afterwards, so each
                // keeps its state across tab switches.
                if (!indexFrag.isAdded()) {
                    transaction.add(R.id.framlayout, indexFrag);
                } else {
                    transaction.show(indexFrag);
                }
                break;
            case 2:
                if (productFrag == null) {
                    productFrag = new Finance();
                }

                if (!productFrag.isAdded()) {
                    transaction.add(R.id.framlayout, productFrag);
                } else {
                    transaction.show(productFrag);
                }
                break;
            // Tab 3 also asks Report to run its tasks on every selection, whether it is being
            // added or shown.
            case 3:
                if (reportFrag == null) {
                    reportFrag = new Report();
                }

                if (!reportFrag.isAdded()) {
                    transaction.add(R.id.framlayout, reportFrag);
                } else {
                    transaction.show(reportFrag);
                }
                // 运行报表页的任务
                reportFrag.runAllTask();
                break;

            case 4:
                if (serviceFrag == null) {
                    serviceFrag = new Service();
                }

                if (!serviceFrag.isAdded()) {
                    transaction.add(R.id.framlayout, serviceFrag);
                } else {
                    transaction.show(serviceFrag);
                }
                break;

        }
        // commitAllowingStateLoss lets the switch go through even after state has been saved, at
        // the risk of the change being lost on restore.
        transaction.commitAllowingStateLoss();

    }

    /**
     * 隐藏所有的碎片
     */
    protected void hideFragments() {
        //开启一个事务
        transaction = getSupportFragmentManager().beginTransaction();
        // Only fragments that exist and are attached get hidden, so the first call after creation
        // hides nothing.
        if (indexFrag != null && indexFrag.isAdded()) {
            transaction.hide(indexFrag);
        }

        if (productFrag != null && productFrag.isAdded()) {
            transaction.hide(productFrag);
        }

        if (reportFrag != null && reportFrag.isAdded()) {
            transaction.hide(reportFrag);
        }

        if (serviceFrag != null && serviceFrag.isAdded()) {
            transaction.hide(serviceFrag);
        }
        transaction.commitAllowingStateLoss();
    }
}
