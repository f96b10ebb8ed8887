/*
 * Covers the wallet of the seed investor (20000.00) and of a user with an empty wallet. Money and
 * gold amounts are read back both from the screens and from the account row in the server store,
 * so each step is checked against the numbers it should have changed. The seed price works out at
 * 250 yuan a unit, as 1000 yuan buying 4.0000 and 2 units selling for 500.00 show. Pay-password
 * steps type into the latest dialog through payPwd.
 */
package me.cx.xandroid.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.finance.MyBankbookActivity;
import me.cx.xandroid.activity.finance.MyBankbookJournalActivity;
import me.cx.xandroid.activity.finance.MyCurrentActivity;
import me.cx.xandroid.activity.finance.MyGoldJournalActivity;
import me.cx.xandroid.activity.finance.RechargeActivity;
import me.cx.xandroid.activity.finance.RechargeJournalActivity;
import me.cx.xandroid.activity.finance.SellGoldActivity;
import me.cx.xandroid.activity.finance.SellGoldResultActivity;
import me.cx.xandroid.activity.finance.WithdrawActivity;
import me.cx.xandroid.activity.finance.WithdrawJournalActivity;
import me.cx.xandroid.activity.finance.WithdrawResultActivity;
import me.cx.xandroid.activity.order.BuyCurrentActivity;
import me.cx.xandroid.activity.order.OrderPayActivity;
import me.cx.xandroid.activity.order.PayCurrentActivity;

import org.json.JSONObject;
import org.junit.Test;

/** The wallet: selling gold into it, its journals, withdrawing to the bank card, topping it up online. */
public class WalletTest extends GoldTestBase {

    @Test
    public void sellCurrentGoldIntoTheWalletAndSeeItInTheJournals() throws Exception {
        String uid = investor();
        // 1000 yuan from the wallet buys 4.0000 of current gold and leaves 19000.00.
        buyCurrent("1000");
        MyCurrentActivity current = start(MyCurrentActivity.class);
        click(current, R.id.currentSell_btn);
        SellGoldActivity sell = next(current, SellGoldActivity.class);
        View v = sell.getWindow().getDecorView();
        type(sell, R.id.sell_amount_k, "2");
        assertEquals("500.00 元", text(v, R.id.sell_amount));
        // Selling 2 of the 4 units gives 2 × 250 = 500.00, with a fee of 2.50 (one half percent),
        // so the wallet receives 497.50.
        assertEquals("2.50 元", text(v, R.id.tv_fee_amount));
        click(sell, R.id.submit_btn);
        // A wrong pay password is refused with a toast and the holding stays at 4.0000; the sell
        // screen stays open, so the submit can be repeated.
        payPwd("111111");
        assertEquals("密码输入错误", toast());
        assertEquals("4.0000", account(uid).getString("currentAmountk"));
        click(sell, R.id.submit_btn);
        payPwd(PAY_PWD);
        SellGoldResultActivity result = next(sell, SellGoldResultActivity.class);
        assertEquals(" 钱包收入：497.50元", text(result.getWindow().getDecorView(), R.id.tv_amount));
        assertEquals("2.0000", account(uid).getString("currentAmountk"));

        click(result, R.id.pro_btn);
        MyBankbookActivity wallet = next(result, MyBankbookActivity.class);
        // The 19000.00 left after the purchase plus 497.50 from the sale is 19497.50.
        assertEquals("19497.50", text(wallet.getWindow().getDecorView(), R.id.tv_bankbook_balance));
        click(wallet, R.id.ly_bankbook_journal);
        MyBankbookJournalActivity journal = next(wallet, MyBankbookJournalActivity.class);
        // Newest first: row 0 is the sale with its fee, and row 1 is the 1000.00 paid for the
        // purchase.
        assertEquals("卖出活期金2克（手续费2.50元）", row(journal, R.id.bank_book_listViewId, 0, "txt01"));
        assertEquals("-1000.00", row(journal, R.id.bank_book_listViewId, 1, "txt03"));
        MyGoldJournalActivity gold = start(MyGoldJournalActivity.class);
        assertEquals("+497.50", row(gold, R.id.gold_journal_listViewId, 0, "txt03"));
        // The gold journal has two entries, with the sale's +497.50 first.
        assertEquals(2, rows(gold, R.id.gold_journal_listViewId));
    }

    @Test
    public void withdrawFromTheWalletToTheBoundCard() throws Exception {
        String uid = investor();
        // Precondition (the real-name check and card binding of the account screens).
        account(uid).put("authName", "金先生").put("authNumber", "110101199001011234").put("mobile", "13911110000");
        server.store.table("fi/fiBankCard").add(new JSONObject().put("id", "card1").put("userId", uid)
                .put("bankName", "工商银行").put("bankCardNo", "6222020200001234567"));
        MyBankbookActivity wallet = start(MyBankbookActivity.class);
        click(wallet, R.id.pro_withdraw_btn);
        WithdrawActivity withdraw = next(wallet, WithdrawActivity.class);
        // The card number is masked down to its last three digits.
        assertEquals("工商银行 **** **** **** **** 567", text(withdraw.getWindow().getDecorView(), R.id.tv_bankcard));
        type(withdraw, R.id.et_amount, "100");
        click(withdraw, R.id.submit_btn);
        payPwd(PAY_PWD);
        WithdrawResultActivity done = next(withdraw, WithdrawResultActivity.class);
        // The 100.00 leaves the wallet at once, taking 20000.00 to 19900.00, while the journal
        // shows the withdrawal as under review.
        assertEquals("19900.00", account(uid).getString("balance"));

        click(done, R.id.pro_btn);
        wallet = next(done, MyBankbookActivity.class);
        assertEquals("19900.00", text(wallet.getWindow().getDecorView(), R.id.tv_bankbook_balance));
        click(wallet, R.id.pro_withdraw_btn);
        withdraw = next(wallet, WithdrawActivity.class);
        click(withdraw, R.id.tv_whit_journal);
        WithdrawJournalActivity journal = next(withdraw, WithdrawJournalActivity.class);
        assertEquals("提现审核中", row(journal, R.id.bank_book_listViewId, 0, "txt01"));
        assertEquals("100.00", row(journal, R.id.bank_book_listViewId, 0, "txt03"));
    }

    @Test
    public void onlinePaymentsStayUnpaid() throws Exception {
        // 13900000021 has an empty wallet, so both the top-up and the purchase go to online
        // payment.
        String uid = signIn("13900000021", "").getString("userId");
        RechargeActivity recharge = start(RechargeActivity.class);
        click(recharge, R.id.pro_btn);
        // An empty amount is refused with a toast.
        assertEquals("请填写充值金额!", toast());
        type(recharge, R.id.recharge_amount, "100");
        click(recharge, R.id.pro_btn);
        OrderPayActivity payer = next(recharge, OrderPayActivity.class);
        String url = shadowOf((WebView) payer.findViewById(R.id.pay_webview)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("订单未支付"));
        }
        // Submitting 100 creates one payment record, and the page loaded for it reports the order
        // unpaid; the journal then lists the top-up as unpaid.
        assertEquals(1, server.store.table("gold/payment").size());
        RechargeJournalActivity journal = start(RechargeJournalActivity.class);
        assertEquals("充值（未支付）", row(journal, R.id.bank_book_listViewId, 0, "txt01"));

        BuyCurrentActivity buy = start(BuyCurrentActivity.class);
        type(buy, R.id.m_buy_amount, "100");
        click(buy, R.id.pro_buybtn);
        PayCurrentActivity pay = next(buy, PayCurrentActivity.class);
        // With no wallet money, the pay button offers online payment of the full 100.00.
        assertEquals("在线支付100.00元", text(pay.getWindow().getDecorView(), R.id.pro_paybtn));
        click(pay, R.id.pro_paybtn);
        next(pay, OrderPayActivity.class);
        // The order stays at status N, and neither money nor gold changes, since nothing was paid.
        assertEquals("N", server.store.table("gold/orderCurrent").get(0).getString("status"));
        assertEquals("0.00", account(uid).getString("balance"));
        assertEquals("0.0000", account(uid).getString("currentAmountk"));
    }
}
