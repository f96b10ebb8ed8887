/*
 * Walks the seed investor, whose wallet holds 20000.00, through the 30-day fixed-term product
 * reg30. It covers buying with and without the order coupon, paying from the wallet, and then the
 * holdings, coupon, trial gold and profit screens. The last test moves the order's end and the
 * trial period into the past on the server store, so the screens reopened afterwards show the
 * ended state.
 */
package me.cx.xandroid.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.finance.CouponActivity;
import me.cx.xandroid.activity.finance.ExerGoldActivity;
import me.cx.xandroid.activity.finance.MyRegularActivity;
import me.cx.xandroid.activity.finance.ProfitActivity;
import me.cx.xandroid.activity.order.BuyRegularActivity;
import me.cx.xandroid.activity.order.PayRegularActivity;
import me.cx.xandroid.activity.order.PayResultActivity;
import me.cx.xandroid.activity.pro.ProRegularActivity;

import org.json.JSONObject;
import org.junit.Test;

/** Fixed-term gold: the product, buying with a coupon, paying, holdings, coupons, trial gold and profit. */
public class RegularGoldTest extends GoldTestBase {

    /**
     * Passes the seed row of reg30 as a JSON string in the regularProduct extra, checks the
     * product texts and opens the buy screen from its button.
     */
    private BuyRegularActivity buyRegular() {
        ProRegularActivity pro = start(ProRegularActivity.class,
                extra(ProRegularActivity.class, "regularProduct", seed("gold/regularProduct", "reg30")));
        assertEquals("定期黄金到期后将自动转为活期金", text(pro.getWindow().getDecorView(), R.id.pro_end_desc));
        assertEquals("30天", text(pro.getWindow().getDecorView(), R.id.pro_time));
        click(pro, R.id.pro_buybtn);
        return next(pro, BuyRegularActivity.class);
    }

    @Test
    public void buyFixedTermGoldWithACouponAndPayFromTheWallet() throws Exception {
        String uid = investor();
        BuyRegularActivity buy = buyRegular();
        CheckBox coupon = (CheckBox) buy.findViewById(R.id.cb_conpon1);
        assertEquals("定期购金券(订单满1000元起用)", coupon.getText().toString());
        type(buy, R.id.m_buy_amount, "2000");
        // Typing 2000 meets the coupon's 1000-yuan minimum, so the coupon is ticked without a
        // click.
        assertTrue(coupon.isChecked());
        click(buy, R.id.pro_buybtn);
        PayRegularActivity pay = next(buy, PayRegularActivity.class);
        View payView = pay.getWindow().getDecorView();
        assertEquals("10.00元", text(payView, R.id.tv_coupon_amount));
        // 2000 less the 10.00 coupon is 1990.00 to pay, and 20000.00 less 1990.00 leaves the
        // 18010.00 asserted below.
        assertEquals("1990.00元", text(payView, R.id.tv_pay_amount));
        click(pay, R.id.pro_paybtn);
        PayResultActivity result = next(pay, PayResultActivity.class);
        assertEquals("产品：定期金30天", text(result.getWindow().getDecorView(), R.id.tv_pro_name));
        assertEquals("18010.00", account(uid).getString("balance"));

        MyRegularActivity mine = start(MyRegularActivity.class);
        // 2000 yuan bought 8.0000 of gold, which is 250 a unit.
        assertEquals("8.0000", text(mine.getWindow().getDecorView(), R.id.regular_total_amountk));
        assertEquals("定期金30天", row(mine, R.id.gold_journal_listViewId, 0, "txt03"));
        CouponActivity coupons = start(CouponActivity.class);
        assertEquals(2, rows(coupons, R.id.gold_journal_listViewId));
        // The coupon used above now shows as the second of two rows, with its text ending in
        // (已使用).
        assertTrue(String.valueOf(row(coupons, R.id.gold_journal_listViewId, 1, "txt01")).endsWith("(已使用)"));
    }

    @Test
    public void anOrderBelowTheCouponMinimumGoesWithoutTheCoupon() throws Exception {
        String uid = investor();
        BuyRegularActivity buy = buyRegular();
        // 500 is under the 1000 minimum, so no coupon applies and the full 500 is paid: 20000.00
        // becomes 19500.00.
        type(buy, R.id.m_buy_amount, "500");
        click(buy, R.id.pro_buybtn);
        PayRegularActivity pay = next(buy, PayRegularActivity.class);
        assertEquals("0元", text(pay.getWindow().getDecorView(), R.id.tv_coupon_amount));
        click(pay, R.id.pro_paybtn);
        next(pay, PayResultActivity.class);
        assertEquals("19500.00", account(uid).getString("balance"));
    }

    @Test
    public void endedTermAndTrialGoldShowAsProfit() throws Exception {
        String uid = investor();
        BuyRegularActivity buy = buyRegular();
        type(buy, R.id.m_buy_amount, "2000");
        click(buy, R.id.pro_buybtn);
        PayRegularActivity pay = next(buy, PayRegularActivity.class);
        click(pay, R.id.pro_paybtn);
        ExerGoldActivity exper = start(ExerGoldActivity.class);
        // Before any time passes, the trial gold balance is 5000.00 and no profit has been made.
        assertEquals("5000.00", text(exper.getWindow().getDecorView(), R.id.tv_exer_gold_balance));
        assertEquals("0.00", text(exper.getWindow().getDecorView(), R.id.tv_total_fit));

        // Precondition: 31 days pass (the order's term and the trial period end).
        long past = System.currentTimeMillis() - 31 * 86400000L;
        // The order just paid is taken as the first row of the table, and its endTime is rewritten
        // in place on the store.
        JSONObject order = server.store.table("gold/orderRegular").get(0);
        order.put("endTime", past);
        account(uid).put("experStart", past).put("experEnd", past + 7 * 86400000L);
        exper = start(ExerGoldActivity.class);
        assertEquals("0", text(exper.getWindow().getDecorView(), R.id.tv_exer_gold_balance));
        // With the trial ended, its balance reads 0 and its profit 7.67, which is the trial row of
        // the profit list.
        assertEquals("7.67", text(exper.getWindow().getDecorView(), R.id.tv_total_fit));
        click(exper, R.id.tr_pro_fit);
        ProfitActivity profit = next(exper, ProfitActivity.class);
        assertEquals(2, rows(profit, R.id.profit_listViewId));
        assertEquals("特权黄金收益(元)", row(profit, R.id.profit_listViewId, 0, "txt01"));
        assertEquals("定期金收益(元)", row(profit, R.id.profit_listViewId, 1, "txt01"));
        String fit = order.getString("profiAmount");
        // The total profit is the order's own profiAmount plus the trial's 7.67, summed with
        // BigDecimal so the string matches exactly.
        assertEquals(new java.math.BigDecimal(fit).add(new java.math.BigDecimal("7.67")).toPlainString(),
                text(profit.getWindow().getDecorView(), R.id.tv_total_fit));
        // The ended 8.0000 of fixed-term gold is now counted as current gold, as the product's end
        // text states, and one ended order is shown.
        assertEquals("8.0000", account(uid).getString("currentAmountk"));
        assertEquals("1", text(start(MyRegularActivity.class).getWindow().getDecorView(), R.id.regular_end_count));
    }
}
