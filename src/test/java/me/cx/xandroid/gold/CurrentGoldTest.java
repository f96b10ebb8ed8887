/*
 * Covers current gold: buying it from the product page and paying from the wallet, refusing a
 * second open order once the money is gone, and viewing holdings and journal before moving part of
 * them into a 30-day fixed-term product. At the shown price of 250.00, every 250 paid buys one
 * gram. Each test checks the resulting balance and grams in the stored account.
 */
package me.cx.xandroid.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.finance.MyCurrentActivity;
import me.cx.xandroid.activity.finance.MyCurrentJournalActivity;
import me.cx.xandroid.activity.order.BuyCurrentActivity;
import me.cx.xandroid.activity.order.CurrentToRegularActivity;
import me.cx.xandroid.activity.order.PayCurrentActivity;
import me.cx.xandroid.activity.order.PayResultActivity;
import me.cx.xandroid.activity.order.PointActivity;
import me.cx.xandroid.activity.pro.ProCurrentActivity;
import me.cx.xandroid.activity.pro.ProRegularActivity;

import org.junit.Test;

/** Current gold: the product, buying and paying from the wallet, holdings and journal, moving to fixed-term. */
public class CurrentGoldTest extends GoldTestBase {

    @Test
    public void buyCurrentGoldFromTheProductAndPayFromTheWallet() throws Exception {
        String uid = investor();
        ProCurrentActivity pro = start(ProCurrentActivity.class,
                extra(ProCurrentActivity.class, "currentProduct", seed("gold/currentProduct", "current")));
        assertEquals("2.8%", text(pro.getWindow().getDecorView(), R.id.tv_pro_fit));
        pro.findViewById(R.id.pro_buybtn).performClick();
        BuyCurrentActivity buy = next(pro, BuyCurrentActivity.class);
        assertEquals("250.00", text(buy.getWindow().getDecorView(), R.id.tv_gold_price));

        click(buy, R.id.pro_buybtn);
        // An empty amount is refused with a toast.
        assertEquals("请填写购买金额!", toast());
        type(buy, R.id.m_buy_amount, "1000");
        // 1000 / 250.00 = 4.0000 grams, shown as soon as the amount is typed.
        assertEquals("4.0000克", text(buy.getWindow().getDecorView(), R.id.m_pre_amount_k));
        click(buy, R.id.pro_buybtn);
        PayCurrentActivity pay = next(buy, PayCurrentActivity.class);
        assertEquals("1000.00元", text(pay.getWindow().getDecorView(), R.id.tv_buy_amount));
        assertEquals("确认支付", text(pay.getWindow().getDecorView(), R.id.pro_paybtn));
        click(pay, R.id.pro_paybtn);
        PayResultActivity result = next(pay, PayResultActivity.class);
        assertEquals("黄金买入成功！", text(result.getWindow().getDecorView(), R.id.tv_operate_result));
        assertEquals("买入克数：4克", text(result.getWindow().getDecorView(), R.id.tv_amountk));
        // 19000.00 left after paying 1000 means the investor started with 20000.00.
        assertEquals("19000.00", account(uid).getString("balance"));
        assertEquals("4.0000", account(uid).getString("currentAmountk"));

        // The buy screen is still usable after the purchase, and its point link opens the help
        // page in a WebView.
        click(buy, R.id.tv_point);
        PointActivity point = next(buy, PointActivity.class);
        assertTrue(shadowOf((WebView) point.findViewById(R.id.point_webview)).getLastLoadedUrl()
                .endsWith("/appHelpController.do?point"));
    }

    @Test
    public void aSecondOrderPaidFromTheWalletIsRefusedWhenTheMoneyIsGone() throws Exception {
        String uid = investor();
        BuyCurrentActivity buy = start(BuyCurrentActivity.class);
        // Both orders are created before either is paid: 15000 + 10000 = 25000, which exceeds the
        // 20000.00 wallet, so only the first payment can succeed.
        type(buy, R.id.m_buy_amount, "15000");
        click(buy, R.id.pro_buybtn);
        PayCurrentActivity first = next(buy, PayCurrentActivity.class);
        type(buy, R.id.m_buy_amount, "10000");
        click(buy, R.id.pro_buybtn);
        PayCurrentActivity second = next(buy, PayCurrentActivity.class);
        click(first, R.id.pro_paybtn);
        click(second, R.id.pro_paybtn);
        assertEquals("订单支付失败!", toast());
        // After the refusal, the pay button is enabled again for a retry.
        assertTrue(second.findViewById(R.id.pro_paybtn).isEnabled());
        // 20000.00 − 15000 = 5000.00 left, and 15000 / 250 = 60 grams from the first order alone.
        assertEquals("5000.00", account(uid).getString("balance"));
        assertEquals("60.0000", account(uid).getString("currentAmountk"));
    }

    @Test
    public void currentHoldingsAndJournalThenMoveGramsToAFixedTermProduct() throws Exception {
        String uid = investor();
        buyCurrent("1000");
        MyCurrentActivity mine = start(MyCurrentActivity.class);
        assertEquals("4.0000", text(mine.getWindow().getDecorView(), R.id.tv_current_balance));
        click(mine, R.id.currntDetail);
        MyCurrentJournalActivity journal = next(mine, MyCurrentJournalActivity.class);
        assertEquals("买入（克）", row(journal, R.id.gold_journal_listViewId, 0, "txt01"));
        // The 1000 bought above is 4 grams.
        assertEquals("+4", row(journal, R.id.gold_journal_listViewId, 0, "txt04"));

        ProRegularActivity pro = start(ProRegularActivity.class,
                extra(ProRegularActivity.class, "regularProduct", seed("gold/regularProduct", "reg30")));
        click(pro, R.id.pro_transfer_btn);
        CurrentToRegularActivity move = next(pro, CurrentToRegularActivity.class);
        assertEquals("4.0000", text(move.getWindow().getDecorView(), R.id.tv_current_balance));
        // 5 grams exceeds the 4.0000 held and is refused.
        type(move, R.id.op_amount_k, "5");
        click(move, R.id.submit_btn);
        assertEquals("您的活期金余额不足!", toast());
        type(move, R.id.op_amount_k, "1.5");
        click(move, R.id.submit_btn);
        PayResultActivity result = next(move, PayResultActivity.class);
        assertEquals("产品：定期金30天", text(result.getWindow().getDecorView(), R.id.tv_pro_name));
        // 4 − 1.5 = 2.5 grams remain in current gold, and the fixed-term order is stored with
        // status Y.
        assertEquals("2.5000", account(uid).getString("currentAmountk"));
        assertEquals("Y", server.store.table("gold/orderRegular").get(0).getString("status"));
    }
}
