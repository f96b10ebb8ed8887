/*
 * Tests the marketing-campaign page and the account steps behind it against the server. The first
 * test checks the page's share text and then presses the owner-programme button. That press routes
 * through setting a pay password and then the real-name check; once both are done, the same button
 * opens the owner page. The second test binds a card from the card list, where a malformed card
 * number is refused first. fillAuth fills and submits the real-name form; cards reads the stored
 * card names back for the checks.
 */
package me.cx.xandroid.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.main.MarketingCampaignActivity;
import me.cx.xandroid.activity.more.AuthuserActivity;
import me.cx.xandroid.activity.more.BigOwnerActivity;
import me.cx.xandroid.activity.more.MyBankCardActivity;
import me.cx.xandroid.activity.more.SetPayPwdActivity;

import org.json.JSONObject;
import org.junit.Test;

/** The campaign page, the pay password, the real-name check that binds a bank card, the card list. */
public class AuthorisationTest extends MoreTestBase {

    /**
     * Bank spinner entry 3 is the one stored as 中国建设银行 in the assertions below; the last click
     * submits the form.
     */
    private static void fillAuth(AuthuserActivity auth, String cardNo) {
        type(auth, R.id.name_editText, "李明");
        type(auth, R.id.card_id_editText, "11010119900307123X");
        ((Spinner) auth.findViewById(R.id.spinner_bank_code)).setSelection(3);
        type(auth, R.id.bank_card_editText, cardNo);
        type(auth, R.id.mobile_editText, "13900000031");
        click(auth, R.id.op_btn);
    }

    /** The bank names of this user's cards, as stored. */
    private String cards(String uid) throws Exception {
        // Concatenating the names yields an empty string when the user has no card, which the
        // tests compare against.
        StringBuilder names = new StringBuilder();
        for (JSONObject c : server.store.table("fi/fiBankCard")) {
            names.append(uid.equals(c.getString("userId")) ? c.getString("bankName") : "");
        }
        return names.toString();
    }

    /** Presses the page's owner-programme button (its script calls javaInterface.clickBigOwnerUrl()). */
    private static void ownerButton(MarketingCampaignActivity page) {
        // The press is made by calling the object the page registered under javaInterface
        // directly, as the page's script would.
        WebView web = (WebView) page.findViewById(R.id.pay_webview);
        ((MarketingCampaignActivity.MyJavaScriptInterface) shadowOf(web).getJavascriptInterface("javaInterface")).clickBigOwnerUrl();
        settle();
    }

    @Test
    public void theCampaignIsSharedAndLeadsThroughPayPasswordAndRealNameIntoTheOwnerProgramme() throws Exception {
        String uid = signIn("13900000031", "").getString("userId");
        // This link is both the page loaded in the WebView and the link appended to the share
        // text.
        String link = server.url() + "/appGoldCoinController.do?bigOwnerActivity";
        MarketingCampaignActivity page = start(MarketingCampaignActivity.class, extra(MarketingCampaignActivity.class, "jsonObject",
                new JSONObject().put("title", "大奖主活动").put("jumpPath", link).put("isShare", "true").put("activityType", "2").toString()));
        String url = shadowOf((WebView) page.findViewById(R.id.pay_webview)).getLastLoadedUrl();
        assertTrue(page(url).contains("javaInterface.clickBigOwnerUrl()"));
        click(page, R.id.iv_share);
        String[] share = shared();
        assertEquals("大奖主活动", share[0]);
        assertEquals("推荐好友投资，赚取金币，100金币兑换1元\n" + link, share[1]);

        ownerButton(page);
        SetPayPwdActivity pwd = next(page, SetPayPwdActivity.class);
        type(pwd, R.id.pay_pwd_editText, "135790");
        type(pwd, R.id.confirm_pay_pwd_editText, "135791");
        click(pwd, R.id.submit_btn);
        assertEquals("确认密码与交易密码不一致!", toast());
        // optString gives an empty string for a missing key, so this checks that no pay password
        // was stored.
        assertEquals("", server.store.find("sys/sysUser", uid).optString("payPwd"));
        type(pwd, R.id.confirm_pay_pwd_editText, "135790");
        click(pwd, R.id.submit_btn);
        assertEquals("135790", server.store.find("sys/sysUser", uid).getString("payPwd"));

        // With the pay password set, the flow continues into the real-name screen.
        AuthuserActivity auth = next(pwd, AuthuserActivity.class);
        click(auth, R.id.op_btn);
        assertEquals("姓名不能为空!", toast());
        fillAuth(auth, "6217000010002233");
        // A successful check closes the screen and stores both the real name and one card.
        assertTrue(auth.isFinishing());
        assertEquals("李明", account(uid).getString("authName"));
        assertEquals("中国建设银行", cards(uid));

        // Pressed again, the button now goes straight to the owner page, which starts with no
        // coins and no referrals.
        ownerButton(page);
        BigOwnerActivity owner = next(page, BigOwnerActivity.class);
        assertEquals("0", text(owner.getWindow().getDecorView(), R.id.tv_total_coin));
        assertEquals("0人", text(owner.getWindow().getDecorView(), R.id.tv_firstOwner));
    }

    @Test
    public void aCardIsBoundFromTheCardList() throws Exception {
        String uid = signIn("13900000031", "").getString("userId");
        MyBankCardActivity cards = start(MyBankCardActivity.class);
        assertEquals(0, rows(cards, R.id.bankcard_journal_listViewId));
        click(cards, R.id.add_btn);
        AuthuserActivity auth = next(cards, AuthuserActivity.class);
        // A card number with a dash and few digits is refused with a failure toast, and no card is
        // stored; the same form is then reused for the retry.
        fillAuth(auth, "6217-0000");
        assertEquals("实名认证信息提交失败!", toast());
        assertEquals("", cards(uid));
        fillAuth(auth, "6217000010002233");
        assertTrue(auth.isFinishing());

        cards = start(MyBankCardActivity.class);
        assertEquals("中国建设银行", row(cards, R.id.bankcard_journal_listViewId, 0, "txt01"));
        // Only the last four digits are shown.
        assertEquals("****   ****    ****   2233", row(cards, R.id.bankcard_journal_listViewId, 0, "txt02"));
        // Once a card exists, the add button is hidden.
        assertEquals(View.INVISIBLE, cards.findViewById(R.id.add_btn).getVisibility());
    }
}
