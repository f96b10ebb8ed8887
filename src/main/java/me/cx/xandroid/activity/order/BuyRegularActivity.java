/*
 * Shows a buy screen for a gold product, where the user orders either by money amount or by weight
 * in grams. Two tabs switch the visible input and the buyType field. onCreate parses the product
 * JSON from the intent, starts a coupon lookup for a logged-in user, builds the tabs, attaches the
 * listeners, and starts a Runnable that refetches the gold price every three minutes into
 * tvGoldPrice. That label is the one shared price source: the text watchers turn typed input into
 * an estimate from it, and the buy button converts and validates against it before OrderTask posts
 * the order. The server's reply code then leads to the payment screen, a pay-password prompt or an
 * identity-check prompt.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zhy.android.percent.support.PercentRelativeLayout;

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
 * 产品详情界面(买入金界面)
 *
 */
public class BuyRegularActivity extends KBaseActivity {

  @Bind(R.id.backL)
  LinearLayout backL;
  @Bind(R.id.pro_product_name)
  TextView proProductName;
  @Bind(R.id.tv_gold_price)
  TextView tvGoldPrice;
  @Bind(R.id.m_buy_amount)
  EditText mBuyAmount;
  @Bind(R.id.m_pre_amount_k)
  TextView mPreAmountK;
  @Bind(R.id.k_buy_amount_k)
  EditText kBuyAmountK;
  @Bind(R.id.k_pre_buy_amount)
  TextView kPreBuyAmount;
  @Bind(R.id.cb_conpon1)
  CheckBox cbConpon1;
  @Bind(R.id.cb_conpon2)
  CheckBox cbConpon2;
  @Bind(R.id.pro_buybtn)
  Button proBuyBtn;

  @Bind(android.R.id.tabs)
  TabWidget tabs;
  @Bind(R.id.linearLayout_byAmount)
  PercentRelativeLayout linearLayoutByAmount;
  @Bind(R.id.linearLayout_byAmountk)
  PercentRelativeLayout linearLayoutByAmountk;
  @Bind(android.R.id.tabcontent)
  FrameLayout tabcontent;
  @Bind(R.id.tabHost)
  TabHost tabHost;
  @Bind(R.id.tv_point)
  TextView tvPoint;

  /**
   * Raw product JSON from the launching intent's "regularProduct" extra. initView parses it once.
   */
  private String regularProduct;
  /**
   * Product ID taken from that JSON. It stays null if parsing fails, and it is sent as proId with
   * both the coupon query and the order.
   */
  private String regularProductId;
  /**
   * Starts empty, so the order's use_coupon parameter stays an empty string until QueryCouponTask
   * stores a coupon ID.
   */
  private String couponId = "";
  /**
   * Null until a coupon is found. Each coupon check first tests it with TextUtils.isEmpty, so no
   * BigDecimal is built from it before the coupon query succeeds.
   */
  private String couponMinAmount;//优惠券最小使用金额

  /**
   * Only the tab buttons change it. It decides which input the buy button reads and which coupon
   * box gates the coupon.
   */
  private String buyType = "1";// 购买类型:1.按金额购买,2.按克重购买
  /**
   * A new dialog is created for each order attempt. OrderTask and onDestroy dismiss whichever one
   * is current.
   */
  private HkDialogLoading dialogLoading;
  /**
   * Kept as fields so setTabSelected can clear the indicator from the tab that was not chosen.
   */
  private Button btn1;
  private Button btn2;

  String userId;
  String token;

  /**
   * Created during field initialisation on the main thread, so the price Runnable runs there and
   * can start AsyncTasks.
   */
  private Handler handler = new Handler();

  /**
   * The session values are read first because initView needs userId to decide whether to query
   * coupons. ButterKnife.bind must come before initView, which writes to proProductName.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_buy_regular);
    userId = getLoginUser().getUserId();
    token = getLoginUser().getToken();
    regularProduct = super.getIntent().getStringExtra("regularProduct");
    ButterKnife.bind(this);
    // 页面组件初始化
    initView(regularProduct);
    // setup() must run before any addTab. initTabView calls it again before adding its tabs.
    tabHost.setup();
    // 初始化头部栏
    initTabView("按金额购买", "按克重购买");
    //绑定事件
    viewOnClick();
    // Runs the price task once right away. The task then reposts itself, so the price keeps
    // refreshing until onDestroy removes it.
    handler.post(task);
  }

  @Override
  protected void onDestroy() {
    // Without this the Runnable would keep rescheduling itself and starting price tasks against
    // this activity after it closes.
    handler.removeCallbacks(task);
    if (dialogLoading != null) {
      dialogLoading.dismiss();
    }
    super.onDestroy();
  }

  /**
   * 初始化头部tab
   *
   * @param str1 第一个tab的标题
   * @param str2 第二个tab的标题
   */
  private void initTabView(String str1, String str2) {
    // 按金额购买
    tabHost.setup();
    // Each tab indicator is its own inflated copy of login_reg_tab. btn1 and btn2 are the Buttons
    // inside those copies, and their click listeners below drive the tab switching.
    final View tab1 = LayoutInflater.from(this).inflate(R.layout.login_reg_tab, null);
    btn1 = (Button) tab1.findViewById(R.id.tab_label);
    btn1.setText(str1);
    tabHost.addTab(
        tabHost.newTabSpec("tab1").setContent(R.id.linearLayout_byAmount).setIndicator(tab1));
    // 按克重购买
    final View tab2 = LayoutInflater.from(this).inflate(R.layout.login_reg_tab, null);
    btn2 = (Button) tab2.findViewById(R.id.tab_label);
    btn2.setText(str2);
    tabHost.addTab(
        tabHost.newTabSpec("tab2").setContent(R.id.linearLayout_byAmountk).setIndicator(tab2));

    // 设置主Tab页面默认选中的标签页
    initTabHost();
    Button tv = (Button) tabHost.getTabWidget().getChildAt(0).findViewById(R.id.tab_label);
    tv.setTextSize(16);
    tv.setTextColor(Color.rgb(253, 176, 64));
    // The screen opens on the amount tab, which matches buyType's initial value of "1".
    setTabSelected(btn1, 1);

    // 设置Tab按钮的监听事件
    btn1.setOnClickListener(new View.OnClickListener() {
      // initTabHost resets both labels and jumps to tab 0. This listener then highlights the
      // amount tab and sets buyType, which the buy button reads only when it is pressed.
      public void onClick(View v) {
        initTabHost();
        setTabSelected((Button) v.findViewById(R.id.tab_label), 1);
        tabHost.setCurrentTab(0);
        Button tv =
            (Button) tabHost.getTabWidget().getChildAt(0).findViewById(
                R.id.tab_label);
        tv.setTextSize(16);
        tv.setTextColor(Color.rgb(253, 176, 64));
        buyType = "1";
      }
    });
    btn2.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Same steps as the amount tab, but it selects tab 1 after the reset to tab 0. It sets
        // buyType to "2" so the gram input drives the order.
        initTabHost();
        setTabSelected((Button) v.findViewById(R.id.tab_label), 2);
        tabHost.setCurrentTab(1);
        Button tv =
            (Button) tabHost.getTabWidget().getChildAt(1).findViewById(
                R.id.tab_label);
        tv.setTextSize(16);
        tv.setTextColor(Color.rgb(253, 176, 64));
        buyType = "2";
      }
    });
  }

  /**
   * Returns both tab labels to the unselected look (the asset font, grey, size 16) and selects the
   * first tab. Callers then restyle the tab they want highlighted. The font is loaded from assets
   * again on each call.
   */
  private void initTabHost() {
    tabHost.setCurrentTab(0);
    Typeface tf = Typeface.createFromAsset(getAssets(), "font/GOTHICB.TTF");
    Button tv = (Button) tabHost.getTabWidget().getChildAt(0).findViewById(
        R.id.tab_label);
    tv.setTypeface(tf);
    tv.setTextSize(16);
    tv.setTextColor(Color.rgb(50, 50, 50));
    Button tv01 = (Button) tabHost.getTabWidget().getChildAt(1).findViewById(
        R.id.tab_label);
    tv01.setTypeface(tf);
    tv01.setTextSize(16);
    tv01.setTextColor(Color.rgb(50, 50, 50));
  }

  /**
   * 初始化页面组件
   *
   * @param regularProduct 产品详情JSON字符串
   */
  private void initView(String regularProduct) {
    // A malformed string or a missing "id" or "proName" key is caught below. In that case the
    // product name, and possibly the ID, stay unset, and the coupon query is not started.
    try {
      JSONObject productDetailJson = new JSONObject(regularProduct);
      regularProductId = productDetailJson.getString("id");
      proProductName.setText(productDetailJson.getString("proName") + "买入");
      //当用户已登录时查询该用户可购买该产品的优惠券
      if (userId != null && !"".equals(userId)) {
        // url请求参数：查询该产品可用的优惠券
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/appCouponController.do?queryCouponByProId");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("proType", "B");
        paramMap.put("proId", regularProductId);
        // The query runs in the background. Until it returns, couponId stays empty and
        // couponMinAmount null, so no coupon can be offered.
        QueryCouponTask queryCouponTask = new QueryCouponTask();
        queryCouponTask.execute(paramMap);
      }
    } catch (JSONException e) {

    }
  }

  /**
   * 判断用户是否已登录
   *
   * @return true:在已登录
   */
  private boolean isLogin() {
    // Has a side effect: with no user ID it opens the login screen and returns false, so callers
    // simply stop.
    Intent intent;
    if (null == userId || "".equals(userId)) {
      intent = new Intent(context, UserLoginActivity.class);
      startActivity(intent);
      return false;
    } else {
      return true;
    }
  }

  /**
   * 绑定事件
   */
  private void viewOnClick() {
    //购买按钮点击事件
    proBuyBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isLogin()) {
          String amount = "";
          String amountk = "";
          // The price label is read as text and parsed by BigDecimal in both conversions below.
          String goldPrice = tvGoldPrice.getText().toString();
          // The price label stays empty until the first GoldPriceTask succeeds, so no order can
          // be built before a price arrives.
          if (goldPrice == null || "".equals(goldPrice)) {
            Toast.makeText(Main.Maininstance, "网络不给力", Toast.LENGTH_SHORT).show();
          } else {
            //按金额购买
            if ("1".equals(buyType)) {
              amount = mBuyAmount.getText().toString();
              if (amount == null || "".equals(amount)) {
                Toast.makeText(context, "请填写购买金额!", Toast.LENGTH_SHORT).show();
                return;
              }
              if (!InputCheckUtil.isAmount(amount)) {
                Toast.makeText(context, "请填写正确的金额!", Toast.LENGTH_SHORT).show();
                return;
              }
              // BigDecimal.compareTo returns exactly -1, 0 or 1, so these tests reject amounts
              // below 1 and above 50000. Both 1 and 50000 themselves are accepted.
              if (new BigDecimal(amount).compareTo(new BigDecimal(1)) == -1) {
                Toast.makeText(context, "购买金额不能小于1元!", Toast.LENGTH_SHORT).show();
                return;
              }
              if (new BigDecimal(amount).compareTo(new BigDecimal(50000)) == 1) {
                Toast.makeText(context, "单笔购买金额不能超过50000!", Toast.LENGTH_SHORT).show();
                return;
              }
              // Grams are the amount divided by the price, kept to 4 places with half-even
              // rounding. For example, 100 at a price of 250 gives 0.4000.
              BigDecimal comAmountk = new BigDecimal(amount).divide(new BigDecimal(goldPrice), 4,
                  BigDecimal.ROUND_HALF_EVEN);
              amountk = comAmountk.toString();
            }
            //按克重购买
            if ("2".equals(buyType)) {
              amountk = kBuyAmountK.getText().toString();
              if (amountk == null || "".equals(amountk)) {
                Toast.makeText(context, "请填写购买克重!", Toast.LENGTH_SHORT).show();
                return;
              }
              if (!InputCheckUtil.isAmountK(amountk)) {
                Toast.makeText(context, "请填写正确的克重!", Toast.LENGTH_SHORT).show();
                return;
              }
              // A weight of exactly 100 grams is accepted. No lower gram bound is checked here;
              // the minimum is enforced on the derived money amount below.
              if (new BigDecimal(amountk).compareTo(new BigDecimal(100)) == 1) {
                Toast.makeText(context, "单笔购买克重不能超过100克!", Toast.LENGTH_SHORT).show();
                return;
              }
              // Money is grams times price. Dividing by 1 only applies the 2-place half-even
              // scale: 0.5 g at 250.37 gives 125.185, which rounds to 125.18 because the kept
              // digit 8 is even.
              BigDecimal comAmount = new BigDecimal(amountk).multiply(new BigDecimal(goldPrice))
                  .divide(new BigDecimal(1), 2, BigDecimal.ROUND_HALF_EVEN);
              amount = comAmount.toString();
              if (comAmount.compareTo(new BigDecimal(1)) == -1) {
                Toast.makeText(context, "购买金额不能小于1元!", Toast.LENGTH_SHORT).show();
                return;
              }
            }
            // 生成订单
            dialogLoading = new HkDialogLoading(BuyRegularActivity.this);
            dialogLoading.show();

            // url请求参数：生成定期订单
            Map<String, String> paramMap = new HashMap<String, String>();
            // amount and amountk are both always sent, one typed and one derived. buyType goes
            // with them so the server can tell which one the user entered.
            paramMap.put("method", "/appRegularController.do?doBuyRegular");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("amount", amount);
            paramMap.put("amountk", amountk);
            paramMap.put("proId", regularProductId);
            // The coupon goes with the order only while the current tab's box is ticked.
            paramMap.put("use_coupon", ("1".equals(buyType) ? cbConpon1 : cbConpon2).isChecked() ? couponId : "");
            paramMap.put("buyType", buyType);

            OrderTask orderTask = new OrderTask();
            orderTask.execute(paramMap);
          }
        }

      }
    });

    //监购买金额-输入
    mBuyAmount.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This watcher runs on every change. Each setText inside it fires the watcher again with
        // the new text, so the corrections below settle over nested calls. A lone "." becomes "0".
        if (mBuyAmount.getText().toString().equals(".")) {
          mBuyAmount.setText("0");
        } else {
          if (s.toString().contains(".")) {
            // Keeps at most 2 decimals. For "12.345" the dot is at index 2 and 6 - 1 - 2 = 3
            // exceeds 2, so the text is cut to "12.34" and the cursor moves to its end.
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
              s = s.toString().subSequence(0,
                  s.toString().indexOf(".") + 3);
              mBuyAmount.setText(s);
              mBuyAmount.setSelection(s.length());
            }
          }
          if (s.toString().trim().equals(".")) {
            s = "0" + s;
            mBuyAmount.setText(s);
            mBuyAmount.setSelection(4);
          }
          // A leading zero not followed by a dot collapses to just "0", so "05" becomes "0". This
          // call then returns without an estimate; the nested call triggered by setText handles
          // "0".
          if (s.toString().startsWith("0")
              && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
              mBuyAmount.setText(s.subSequence(0, 1));
              mBuyAmount.setSelection(1);
              return;
            }
          }

          String amount = mBuyAmount.getText().toString();
          String goldPrice = tvGoldPrice.getText().toString();
          // With no price yet, no estimate can be made, and this toast appears on every keystroke.
          if (goldPrice == null || "".equals(goldPrice)) {
            Toast.makeText(Main.Maininstance, "网络不给力", Toast.LENGTH_SHORT).show();
          } else {
            if (TextUtils.isEmpty(amount)) {
              mPreAmountK.setText("0.00克");
            } else {
              // Uses the same conversion as the buy button: divide by the price, 4 places,
              // half-even.
              BigDecimal comAmountk = new BigDecimal(amount).divide(new BigDecimal(goldPrice),
                  4, BigDecimal.ROUND_HALF_EVEN);
              mPreAmountK.setText(comAmountk + "克");
              // Ticks the amount tab's coupon box when the amount is at least the minimum. With a
              // minimum of 500, an amount of 500 ticks it and 499.99 unticks it.
              if (!TextUtils.isEmpty(couponMinAmount)) {
                // 当购买金额大于优惠券使用金额，购买金额达到优惠券才可使用
                if (new BigDecimal(amount).compareTo(
                    new BigDecimal(couponMinAmount)) == 1 || (new BigDecimal(
                    amount).compareTo(
                      new BigDecimal(couponMinAmount)) == 0)) {
                  cbConpon1.setChecked(true);
                } else {
                  cbConpon1.setChecked(false);
                }
              }
            }
          }
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    //监购买克重-输入
    kBuyAmountK.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Same corrections as the amount watcher, except that up to 4 decimal places are kept.
        if (kBuyAmountK.getText().toString().equals(".")) {
          kBuyAmountK.setText("0");
        } else {
          if (s.toString().contains(".")) {
            // For "1.23456" the dot is at index 1 and 7 - 1 - 1 = 5 exceeds 4, so the text is cut
            // to "1.2345".
            if (s.length() - 1 - s.toString().indexOf(".") > 4) {
              s = s.toString().subSequence(0,
                  s.toString().indexOf(".") + 5);
              kBuyAmountK.setText(s);
              kBuyAmountK.setSelection(s.length());
            }
          }
          if (s.toString().trim().equals(".")) {
            s = "0" + s;
            kBuyAmountK.setText(s);
            kBuyAmountK.setSelection(4);
          }
          if (s.toString().startsWith("0")
              && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
              kBuyAmountK.setText(s.subSequence(0, 1));
              kBuyAmountK.setSelection(1);
              return;
            }
          }
          // 预计购买金额
          String amountk = kBuyAmountK.getText().toString();
          String goldPrice = tvGoldPrice.getText().toString();
          if (goldPrice == null || "".equals(goldPrice)) {
            Toast.makeText(Main.Maininstance, "网络不给力", Toast.LENGTH_SHORT).show();
          } else {
            if (TextUtils.isEmpty(amountk)) {
              kPreBuyAmount.setText("0.00元");
            } else {
              // Uses the same money conversion as the buy button: grams times price, 2 places,
              // half-even.
              BigDecimal comAmount = new BigDecimal(amountk).multiply(new BigDecimal(goldPrice))
                  .divide(new BigDecimal(1), 2, BigDecimal.ROUND_HALF_EVEN);

              kPreBuyAmount.setText(comAmount + "元");
              // The derived money amount, not the weight, is compared with the coupon minimum.
              // That comparison sets the gram tab's box.
              if (!TextUtils.isEmpty(couponMinAmount)) {
                // 当购买金额大于优惠券使用金额，购买金额达到优惠券才可使用
                if (comAmount.compareTo(new BigDecimal(couponMinAmount)) == 1 || (comAmount
                    .compareTo
                        (new BigDecimal(couponMinAmount)) == 0)) {
                  cbConpon2.setChecked(true);
                } else {
                  cbConpon2.setChecked(false);
                }
              }
            }
          }
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });


    // 返回：结束当前的Activity返回到上一个Activity
    backL.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // 结束当前的Activity返回到上一个Activity
        finish();
      }
    });

    // 绑定优惠券点击事件
    cbConpon1.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        // The CheckBox has already toggled itself by the time onClick runs. The code then
        // overwrites that state from the typed amount, so the box can't stay ticked below the
        // minimum. If the amount is filled but no minimum is known, the clicked state is left as
        // it is.
        String amount = mBuyAmount.getText().toString();
        // 判断优惠券
        if (!TextUtils.isEmpty(amount)) {
          if (!TextUtils.isEmpty(couponMinAmount)) {
            if (new BigDecimal(amount).compareTo(new BigDecimal(couponMinAmount)) == 1 || (new
                BigDecimal(
                amount).compareTo(new BigDecimal(couponMinAmount)) == 0)) {
              cbConpon1.setChecked(true);

            } else {
              cbConpon1.setChecked(false);
              if (couponMinAmount == null) {
                Toast.makeText(context, "暂无可用购金券", Toast.LENGTH_SHORT).show();
              } else {
                Toast.makeText(context, "订单满" + couponMinAmount + "元可使用购金券哦!",
                    Toast.LENGTH_SHORT).show();
              }
            }
          }
        } else {
          cbConpon1.setChecked(false);
          if (couponMinAmount == null) {
            Toast.makeText(context, "暂无可用购金券", Toast.LENGTH_SHORT).show();
          } else {
            Toast.makeText(context, "订单满" + couponMinAmount + "元可使用购金券哦!",
                Toast.LENGTH_SHORT).show();
          }
        }
      }
    });
    // 绑定优惠券点击事件
    cbConpon2.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Reads the money estimate from the gram tab's label and strips the unit. This way the
        // coupon rule compares yuan on both tabs.
        String amount = kPreBuyAmount.getText().toString().replace("元", "");

        // 判断优惠券
        if (!TextUtils.isEmpty(amount)) {
          if (!TextUtils.isEmpty(couponMinAmount)) {
            if (new BigDecimal(amount).compareTo(new BigDecimal(couponMinAmount)) == 1 || (new BigDecimal(
                amount).compareTo(new BigDecimal(couponMinAmount)) == 0)) {
              cbConpon2.setChecked(true);
            } else {
              cbConpon2.setChecked(false);
              if (couponMinAmount == null) {
                Toast.makeText(context, "暂无可用购金券", Toast.LENGTH_SHORT).show();
              } else {
                Toast.makeText(context, "订单满" + couponMinAmount + "元可使用购金券哦!",
                    Toast.LENGTH_SHORT).show();
              }
            }
          }
        } else {
          cbConpon2.setChecked(false);
          if (couponMinAmount == null) {
            Toast.makeText(context, "暂无可用购金券", Toast.LENGTH_SHORT).show();
          } else {
            Toast.makeText(context, "订单满" + couponMinAmount + "元可使用购金券哦!",
                Toast.LENGTH_SHORT).show();
          }
        }
      }
    });
    //绑定积分点击事件
    tvPoint.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(context, PointActivity.class);
        startActivity(intent);
      }
    });
  }

  /**
   * 设置tab页中文字的图标
   *
   * @param btnSelected 选中的tab按钮
   * @param indexNum 选中的tab序号(1或2)
   */
  private void setTabSelected(Button btnSelected, int indexNum) {

    // The indicator drawable is sized half the screen wide and 3 dp tall and drawn under the
    // chosen label. The other tab's drawable is cleared based on indexNum, so indexNum must match
    // the button that was passed in.
    Drawable selectedDrawable = ResourceReader.readDrawable(this,
        R.drawable.shape_tab_indicator);
    int screenWidth = DensityUtils.getScreenSize(this)[0];

    selectedDrawable.setBounds(0, 0, (screenWidth / 2),
        DensityUtils.dipTopx(this, 3));
    btnSelected.setSelected(true);
    btnSelected.setCompoundDrawables(null, null, null, selectedDrawable);
    if (indexNum == 1) {
      btn2.setCompoundDrawables(null, null, null, null);
    } else {
      btn1.setCompoundDrawables(null, null, null, null);
    }
  }

  /**
   * 去设置交易密码
   */
  public void toSetPayPwd() {
    // The confirm button opens the pay-password screen and finishes this activity, so going back
    // from that screen doesn't return here.
    AlertDialog alert = new AlertDialog.Builder(this).create();
    alert.setTitle("温馨提示：");
    alert.setMessage("您还没有设置交易密码，请立即前往!");
    alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(context, SetPayPwdActivity.class);
            startActivity(intent);
            finish();
          }
        }
    );
    alert.show();
  }

  /**
   * 去实名认证
   */
  public void toAuthuser() {
    // Works like toSetPayPwd, but the confirm button leads to the identity-check screen and
    // finishes this activity.
    AlertDialog alert = new AlertDialog.Builder(this).create();
    alert.setTitle("温馨提示：");
    alert.setMessage("您还没有完成实名认证，请立即前往!");
    alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(context, AuthuserActivity.class);
            startActivity(intent);
            finish();
          }
        }
    );
    alert.show();

  }

  /**
   * 查询优惠券列表异步线程
   */
  class QueryCouponTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

    @Override
    protected JSONObject doInBackground(Map<String, String>... params) {
      // Runs off the main thread. postHandle receives the whole map, including the "method" entry
      // that names the server action.
      Map<String, String> paramMap = params[0];
      JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
      return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
      super.onPostExecute(jsonObject);
      if (jsonObject != null) {
        try {
          // Only code "1" changes any state. A null reply or any other code leaves couponId empty
          // and couponMinAmount null. A reply missing an expected key throws JSONException, which
          // the catch below turns into a toast.
          if (jsonObject.get("code") != null && "1".equals(jsonObject.getString("code"))) {
            Log.i("返回字符串", "==========返回字符串============: "
                + jsonObject.getString("gjbCouponReceiveEntity"));
            JSONObject gjbCouponReceiveEntity = jsonObject.getJSONObject("gjbCouponReceiveEntity");
            // 优惠券id
            couponId = gjbCouponReceiveEntity.getString("id");
            //优惠券最小使用金额
            couponMinAmount = gjbCouponReceiveEntity.getString("minAmount");
            String couponName = gjbCouponReceiveEntity.getString("couponName") + "(订单满" +
                gjbCouponReceiveEntity.getString("minAmount") + "元起用)";
            // One coupon serves both tabs, so both boxes get the same label.
            cbConpon1.setText(couponName);
            cbConpon2.setText(couponName);
          }
        } catch (JSONException e) {
          Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
        }
      }
    }
  }

  /**
   * 生成订单异步线程
   */
  class OrderTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

    @Override
    protected JSONObject doInBackground(Map<String, String>... params) {
      Map<String, String> paramMap = params[0];
      // Sends the order request on the background thread. The result goes to onPostExecute on the
      // main thread.
      JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
      return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
      super.onPostExecute(jsonObject);
      try {
        // Dismissed first so the loading dialog closes on every outcome, including a parse failure.
        dialogLoading.dismiss();
        if (jsonObject != null) {
          // 生成订单成功
          if (jsonObject.get("code") != null && "1".equals(jsonObject.getString("code"))) {
            Intent intent;
            // The order and the balance are passed on to the payment screen as strings.
            String gjbOrderRegular = jsonObject.getString("gjbOrderRegular");
            String bankbookBalance = jsonObject.getString("bankbookBalanceMoney");
            intent = new Intent(context, PayRegularActivity.class);
            intent.putExtra("regularOrder", gjbOrderRegular);
            intent.putExtra("bankbookBalance", bankbookBalance);
            startActivity(intent);
            dialogLoading.hide();
          } else if (jsonObject.get("code") != null && "302".equals(jsonObject.getString("code"))) {
            // 提示设置交易密码
            toSetPayPwd();
          } else if (jsonObject.get("code") != null && "3".equals(jsonObject.getString("code"))) {
            // Codes 3 and 4 both lead to the identity-check prompt.
            toAuthuser();
          } else if (jsonObject.get("code") != null && "4".equals(jsonObject.getString("code"))) {
            toAuthuser();
          } else if (jsonObject.get("error") != null) {
            Toast.makeText(context, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
          }
        } else {
          Toast.makeText(context, "订单创建失败!", Toast.LENGTH_SHORT).show();
        }
      } catch (JSONException e) {
        Toast.makeText(context, "订单创建失败!", Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * 获取实时金价
   */
  class GoldPriceTask extends AsyncTask<String, Integer, String> {


    @Override
    protected String doInBackground(String... params) {
      //判断网络情况后返回实时金价
      return HttpRequestUtil.isNetworkAvailable(context) ? getRealGoldPrice()
          : null;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String rgoldPrice) {
      // On failure the label keeps the last good price, and estimates and orders keep using it.
      // The label is empty only until the first success.
      if (rgoldPrice == null || "".equals(rgoldPrice)) {
        Toast.makeText(Main.Maininstance, "网络不给力", Toast.LENGTH_SHORT).show();
      } else {
        //显示实时黄金价格
        tvGoldPrice.setText(rgoldPrice);
      }
    }

  }

  /**
   * 实时金价执行方法
   */
  private Runnable task = new Runnable() {
    @Override
    public void run() {
      // Reschedules itself first, 3 × 60 × 1000 = 180000 ms ahead, then starts a new
      // GoldPriceTask. A fresh AsyncTask is needed on each run because an AsyncTask instance can
      // execute only once.
      handler.postDelayed(this, 3 * 60 * 1000);
      // This local variable shadows the Runnable field of the same name.
      GoldPriceTask task = new GoldPriceTask();
      task.execute();
    }
  };

}
