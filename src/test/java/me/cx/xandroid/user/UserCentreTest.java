/*
 * Tests the Service tab of Main: before each test a user signs in, Main is started and the tab is
 * tapped, and tile opens screens from that Main. The user field is the user's record in the server
 * store, found by id, so assertions read the server's copy right after a screen saves. The photo
 * and invitation tests also open the URLs the app builds and check what comes back. Results from
 * the upload screen are fed back by hand through the Robolectric shadows.
 */
package me.cx.xandroid.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import me.cx.xandroid.AppTestBase;
import me.cx.xandroid.R;
import me.cx.xandroid.activity.Main;
import me.cx.xandroid.activity.fileupload.AndroidUploadFilesActivity;
import me.cx.xandroid.activity.login.UserLoginActivity;
import me.cx.xandroid.activity.more.AgreementActivity;
import me.cx.xandroid.activity.more.SafeActivity;
import me.cx.xandroid.activity.more.UpdateLoginPwdActivity;
import me.cx.xandroid.activity.more.UpdatePayPwdActivity;
import me.cx.xandroid.activity.set.AppShareActivity;
import me.cx.xandroid.activity.set.KefuActivity;
import me.cx.xandroid.activity.set.UserInfoFormActivity;
import me.cx.xandroid.activity.set.UserInfoViewActivity;
import me.cx.xandroid.activity.set.WebSiteActivity;
import me.cx.xandroid.server.Accounts;
import me.cx.xandroid.util.HttpRequestUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The Service tab: user centre, photo, passwords, website, share and about. */
public class UserCentreTest extends AppTestBase {
    private Main main;
    private JSONObject user;

    @Before
    public void openServiceTab() throws Exception {
        // The sign-in result's userId fetches the full user record, which holds fields such as
        // password, payPwd and photo that later assertions read.
        user = server.store.find(Accounts.USERS, signIn("13922220001", "星辰科技").getString("userId"));
        main = start(Main.class);
        click(main, R.id.more);
    }

    /**
     * Unlike TradeTestBase.tile, this clicks inside the Main already opened on the Service tab
     * instead of starting a new one.
     */
    private <T extends android.app.Activity> T tile(int id, Class<T> screen) {
        click(main, id);
        return next(main, screen);
    }

    @Test
    public void theTabShowsTheUserAndTheSalesCounters() throws Exception {
        String me = user.getString("id");
        // A customer owned by the user and a 52000 contract are stored, then Main is started again
        // so the tab is shown after these saves.
        call("/app/crm/crmCustomer/save", "userId", me, "accountId", user.getString("accountId"), "id", "",
                "name", "蓝海酒店", "ownById", me);
        call("/app/om/omContract/save", "userId", me, "id", "", "amount", "52000");
        main = start(Main.class);
        click(main, R.id.more);
        android.view.View tab = main.getWindow().getDecorView();
        assertEquals("13922220001", text(tab, R.id.userNameTextView));
        assertEquals("星辰科技", text(tab, R.id.accountNameTextView));
        // The one owned customer and the contract amount show up as the tab's two counters.
        assertEquals("1", text(tab, R.id.ownNumTextView));
        assertEquals("52000", text(tab, R.id.createOrderAmtTextView));
    }

    @Test
    public void theProfileIsShownEditedAndGetsANewPhoto() throws Exception {
        UserInfoViewActivity view = tile(R.id.userCenterLayout, UserInfoViewActivity.class);
        assertEquals("星辰科技", text(view.getWindow().getDecorView(), R.id.tv_company));
        click(view, R.id.editBtn);
        UserInfoFormActivity form = next(view, UserInfoFormActivity.class);
        type(form, R.id.nameEditText, "张三");
        ((Spinner) form.findViewById(R.id.sexSpinner)).setSelection(1);
        type(form, R.id.jobEditText, "销售经理");
        click(form, R.id.submit_btn);
        view = next(form, UserInfoViewActivity.class);
        assertEquals("张三", text(view.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("销售经理", text(view.getWindow().getDecorView(), R.id.jobTextView));
        assertEquals("2", user.getString("sex"));

        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // The bytes are written under DCIM in external storage, where the upload screen lists
        // them.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        Files.write(new File(dir, "me.png").toPath(), png);
        click(view, R.id.head_img);
        // The started intent is kept because receiveResult below needs that same intent to route
        // the upload screen's result back to the view.
        Intent pick = shadowOf(view).peekNextStartedActivityForResult().intent;
        AndroidUploadFilesActivity upload = next(view, AndroidUploadFilesActivity.class);
        ListView files = (ListView) upload.findViewById(R.id.list_view_id);
        assertEquals("me.png", files.getAdapter().getItem(0));
        files.performItemClick(null, 0, 0);
        settle();
        assertTrue(upload.isFinishing());
        // The result code and intent the upload screen set are handed to the profile view as if it
        // had returned normally.
        shadowOf(view).receiveResult(pick, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        settle();
        String photo = HttpRequestUtil.SERVER_URL_SERVLET + "/userfiles/images/me.png";
        // The app keeps the full URL under "photo" in the JAVAFAST preferences, while the server
        // record holds only the path.
        assertEquals(photo, app().getSharedPreferences("JAVAFAST", Context.MODE_PRIVATE).getString("photo", ""));
        assertEquals("/userfiles/images/me.png", user.getString("photo"));
        // The URL returns the bytes written, read in a single read call whose count must equal
        // their length.
        try (InputStream in = new URL(photo).openStream()) {
            byte[] served = new byte[png.length];
            assertEquals(png.length, in.read(served));
            assertArrayEquals(png, served);
        }
    }

    @Test
    public void theLoginPasswordChangesAndTheUserSignsInAgain() throws Exception {
        SafeActivity safe = tile(R.id.layout_safe, SafeActivity.class);
        click(safe, R.id.tr_login_pwd);
        UpdateLoginPwdActivity change = next(safe, UpdateLoginPwdActivity.class);
        type(change, R.id.old_pwd_editText, "secret1");
        type(change, R.id.new_pwd_editText, "abc");
        type(change, R.id.confirm_pwd_editText, "abc");
        click(change, R.id.submit_btn);
        // A three-character new password is refused for its length before the old password is
        // checked.
        assertEquals("请填写6位以上，15位以下的新密码!", toast());
        type(change, R.id.old_pwd_editText, "wrong1");
        type(change, R.id.new_pwd_editText, "newpass1");
        type(change, R.id.confirm_pwd_editText, "newpass1");
        click(change, R.id.submit_btn);
        assertEquals("原密码错误", toast());
        // A wrong old password leaves the stored password unchanged.
        assertEquals("secret1", user.getString("password"));

        type(change, R.id.old_pwd_editText, "secret1");
        click(change, R.id.submit_btn);
        // With the right old password the change is confirmed in a dialog, which leads to the
        // login screen; signing in with the new password reaches Main.
        confirmDialog();
        UserLoginActivity login = next(change, UserLoginActivity.class);
        type(login, R.id.login_user, "13922220001");
        type(login, R.id.login_pwd, "newpass1");
        click(login, R.id.btn_login);
        next(login, Main.class);
    }

    @Test
    public void thePayPasswordIsSetWithAnSmsCode() throws Exception {
        SafeActivity safe = tile(R.id.layout_safe, SafeActivity.class);
        click(safe, R.id.tr_pay_pwd);
        UpdatePayPwdActivity pay = next(safe, UpdatePayPwdActivity.class);
        // The phone number is shown masked, keeping only its first three and last four digits.
        assertEquals("139 **** 0001", text(pay, R.id.tv_user_name));
        click(pay, R.id.tv_send_code);
        // The code recorded for this number after the send tap is typed back into the form.
        type(pay, R.id.validate_code_editText, smsCode("13922220001"));
        type(pay, R.id.new_pwd_editText, "246810");
        type(pay, R.id.confirm_pwd_editText, "246810");
        click(pay, R.id.submit_btn);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Submitting shows a dialog and stores the new pay password on the user.
        assertEquals("246810", user.getString("payPwd"));
    }

    @Test
    public void theWebsiteAndTheInvitationToColleagues() throws Exception {
        tile(R.id.contactServiceLayout, WebSiteActivity.class);
        tile(R.id.shareLayout, AppShareActivity.class);
        // The share screen starts a chooser whose wrapped intent carries the invitation text; the
        // link is everything from its first "http".
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        String link = text.substring(text.indexOf("http"));
        // The link names the account and the user by their ids, and the page it serves contains
        // the invitation wording.
        assertEquals(HttpRequestUtil.SERVER_URL + "/sys/register/join?accountId=" + user.getString("accountId")
                + "&userId=" + user.getString("id"), link);
        try (InputStream in = new URL(link).openStream()) {
            assertTrue(new String(readAll(in), "UTF-8").contains("邀请您加入"));
        }
    }

    @Test
    public void aboutShowsTheVersionTheAgreementAndChecksForUpdates() throws Exception {
        KefuActivity about = tile(R.id.aboutLayout, KefuActivity.class);
        assertEquals("xandroid V1.0", text(about.getWindow().getDecorView(), R.id.version_name));
        click(about, R.id.about_us_update);
        assertEquals("已经是最新版本", toast());

        // Raising the seeded version makes the same check offer an update in a support AlertDialog
        // instead of the up-to-date toast.
        server.store.seed.getJSONObject("version").put("version", "1.1");
        click(about, R.id.about_us_update);
        android.support.v7.app.AlertDialog offer = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());

        click(about, R.id.tr_agrrement);
        AgreementActivity agreement = next(about, AgreementActivity.class);
        // The agreement screen's WebView loads the regAgree page under SERVER_URL.
        assertEquals(HttpRequestUtil.SERVER_URL + "/regAgree",
                shadowOf((android.webkit.WebView) agreement.findViewById(R.id.wv_agreement)).getLastLoadedUrl());
    }

    /**
     * Reads until read returns a count that is not above zero, keeping every chunk in order; an
     * empty stream gives an empty array.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
