/*
 * Checks the owner programme of 13911112222 against the seed: the coin total, the recommender, the
 * first-level owners, the rule page and exchanging coins for wallet money. In the first test a
 * first-level owner buys before the owner looks, so the coin total includes that purchase; the
 * second test starts from the seed alone. Each screen opens from a row of BigOwnerActivity and is
 * taken with next.
 */
package me.cx.xandroid.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.more.BigOwnerActivity;
import me.cx.xandroid.activity.more.FirstGoldOwnerActivity;
import me.cx.xandroid.activity.more.GoldBackActivity;
import me.cx.xandroid.activity.more.GoldCoinDetailActivity;
import me.cx.xandroid.activity.more.GoldExchangeActivity;
import me.cx.xandroid.activity.more.GoldOwnerRuleActivity;

import org.junit.Test;

/** The owner programme of the seed's owner 13911112222: coins, first-level owners, rules, exchange. */
public class OwnerProgrammeTest extends MoreTestBase {

    @Test
    public void theOwnerSeesCoinsRecommenderFirstLevelOwnersAndRules() throws Exception {
        // 13911113333 pays 300 yuan from the wallet before the owner signs in, which is why the
        // total reads 1550 here against 1250 in the next test.
        signInAs("13911113333");
        buyCurrent("300");
        signInAs("13911112222");
        BigOwnerActivity owner = start(BigOwnerActivity.class);
        View v = owner.getWindow().getDecorView();
        assertEquals("1550", text(v, R.id.tv_total_coin));
        assertEquals("13911110000", text(v, R.id.tv_recomend));
        assertEquals("2人", text(v, R.id.tv_firstOwner));

        click(owner, R.id.tr_firstOwner);
        FirstGoldOwnerActivity first = next(owner, FirstGoldOwnerActivity.class);
        // Three rows, newest first: row 0 is the 300-yuan purchase just made by 13911113333.
        assertEquals(3, rows(first, R.id.bank_book_listViewId));
        assertEquals("13911113333", row(first, R.id.bank_book_listViewId, 0, "txt01"));
        assertEquals("+300", row(first, R.id.bank_book_listViewId, 0, "txt03"));
        assertEquals("+800", row(first, R.id.bank_book_listViewId, 2, "txt03"));

        click(owner, R.id.tr_rule);
        GoldOwnerRuleActivity rule = next(owner, GoldOwnerRuleActivity.class);
        String url = shadowOf((WebView) rule.findViewById(R.id.gold_owner_rule_webview)).getLastLoadedUrl();
        assertTrue(page(url).contains("每从钱包支付1元，您可获得1金币奖励"));
    }

    @Test
    public void coinsAreExchangedForMoneyIntoTheWallet() throws Exception {
        String uid = signInAs("13911112222");
        BigOwnerActivity owner = start(BigOwnerActivity.class);
        click(owner, R.id.tr_backNow);
        GoldExchangeActivity exchange = next(owner, GoldExchangeActivity.class);
        View v = exchange.getWindow().getDecorView();
        assertEquals("1250", text(v, R.id.gold_coin_exchange_num));
        click(exchange, R.id.btn_submit);
        // An empty amount starts nothing.
        assertNull(shadowOf(exchange).getNextStartedActivity());
        type(exchange, R.id.gold_coin_exchange_edt, "2000");
        // 2000 is more than the 1250 coins held, so the submit is refused with a toast.
        click(exchange, R.id.btn_submit);
        assertEquals("您的金币不足", toast());
        type(exchange, R.id.gold_coin_exchange_edt, "500");
        // The money field follows the typed coins at 100 coins to the yuan, so 500 coins read
        // 5.0元.
        assertEquals("5.0元", text(v, R.id.gold_coin_exchange_money_edt));
        // There is no settle straight after the click: the button must already be disabled while
        // the request is pending, and the settle afterwards lets the request finish and open the
        // result screen.
        exchange.findViewById(R.id.btn_submit).performClick();
        assertFalse(exchange.findViewById(R.id.btn_submit).isEnabled());
        settle();
        GoldBackActivity back = next(exchange, GoldBackActivity.class);
        assertEquals(1, rows(back, R.id.bank_book_listViewId));
        assertEquals("-500", row(back, R.id.bank_book_listViewId, 0, "txt03"));
        // The wallet gains the 5.00 yuan of the exchange and ends at 1005.00.
        assertEquals("1005.00", account(uid).getString("balance"));

        owner = start(BigOwnerActivity.class);
        // 1250 less the 500 exchanged leaves 750.
        assertEquals("750", text(owner.getWindow().getDecorView(), R.id.tv_total_coin));
        click(owner, R.id.tr_backNow);
        exchange = next(owner, GoldExchangeActivity.class);
        click(exchange, R.id.gold_coin_detail_btn);
        GoldCoinDetailActivity detail = next(exchange, GoldCoinDetailActivity.class);
        // Three coin entries, newest first: the exchange (-500), then a +450 from the seed.
        assertEquals(3, rows(detail, R.id.bank_book_listViewId));
        assertEquals("金币兑换现金5.00元", row(detail, R.id.bank_book_listViewId, 0, "txt01"));
        assertEquals("-500", row(detail, R.id.bank_book_listViewId, 0, "txt03"));
        assertEquals("+450", row(detail, R.id.bank_book_listViewId, 1, "txt03"));
    }
}
