/*
 * Drives the sign-in screens end to end against the test server, then checks the toasts shown, the
 * server's user table and the app's shared preferences. Each test moves from one activity to the
 * next with next(), typing into fields by view id and clicking buttons in the order a user would.
 * The preferences read by prefs() are where a successful sign-in leaves the user and account ids,
 * and the tests treat an empty userId there as signed out. Several tests first create an account
 * with signIn() and then clear those preferences, so the screens start signed out while the
 * account still exists on the server.
 */
package me.cx.xandroid.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import me.cx.xandroid.AppTestBase;
import me.cx.xandroid.R;
import me.cx.xandroid.activity.Main;
import me.cx.xandroid.activity.login.UserLoginActivity;
import me.cx.xandroid.activity.login.UserRegActivity;
import me.cx.xandroid.activity.login.VerifyLoginActivity;
import me.cx.xandroid.activity.more.ForgetPwdActivityActivity;
import me.cx.xandroid.activity.more.ResetLoginPwdActivity;
import me.cx.xandroid.activity.more.SafeActivity;
import me.cx.xandroid.server.Accounts;

import org.json.JSONObject;
import org.junit.Test;

/** Signing in: register, password, SMS code, forgotten and reset password, sign out. */
public class SignInTest extends AppTestBase {

    /**
     * Reads the private preferences file that the app writes its session into. The name must match
     * the app's, or every userId, accountId and companyName check would see only the defaults.
     */
    private static SharedPreferences prefs() {
        return app().getSharedPreferences("JAVAFAST", Context.MODE_PRIVATE);
    }

    /**
     * Main started without a session is expected to forward to the password screen, which is
     * returned here. Tests that signed in first clear the preferences before calling this.
     */
    private UserLoginActivity signInScreen() {
        return next(start(Main.class), UserLoginActivity.class);
    }

    /**
     * Fills in the mobile and password fields, submits, and returns the Main that the login screen
     * is expected to open. The caller passes a login screen that is already showing.
     */
    private Main signInWithPassword(UserLoginActivity login, String mobile, String password) {
        type(login, R.id.login_user, mobile);
        type(login, R.id.login_pwd, password);
        click(login, R.id.btn_login);
        return next(login, Main.class);
    }

    /**
     * Scans the server's user table for the row whose mobile matches and returns null when none
     * does. The empty-field test relies on that null to show that no account was made.
     */
    private JSONObject user(String mobile) throws Exception {
        for (JSONObject u : server.store.table(Accounts.USERS)) {
            if (mobile.equals(u.getString("mobile"))) {
                return u;
            }
        }
        return null;
    }

    @Test
    public void registerWithTheSmsCodeThenSignInWithThePassword() throws Exception {
        VerifyLoginActivity verify = start(VerifyLoginActivity.class);
        // The register link sits on the SMS-code screen, so this path enters registration from
        // there rather than from the password screen.
        click(verify, R.id.regLayout);
        UserRegActivity reg = next(verify, UserRegActivity.class);
        type(reg, R.id.mobileEditText, "13911110001");
        click(reg, R.id.tv_send_code);
        // smsCode() is read only after the send button was clicked, so a code has been requested
        // for this number.
        type(reg, R.id.et_verify_code, smsCode("13911110001"));
        type(reg, R.id.et_user_pwd, "secret1");
        type(reg, R.id.re_et_user_pwd, "secret1");
        type(reg, R.id.et_company, "星辰科技");
        click(reg, R.id.reg_btn);
        assertEquals("注册成功", toast());
        // Checks that the company typed on the form reached the stored user row, not only the
        // toast.
        assertEquals("星辰科技", user("13911110001").getString("companyName"));

        // Successful registration returns to the password screen, where the new password must
        // work.
        Main main = signInWithPassword(next(reg, UserLoginActivity.class), "13911110001", "secret1");
        // The locally saved id must equal the server's id for this mobile, which ties the session
        // to the new account.
        assertEquals(user("13911110001").getString("id"), prefs().getString("userId", ""));
        // Opening the more tab renders the profile views that are read next from the decor view.
        click(main, R.id.more);
        assertEquals("13911110001", text(main.getWindow().getDecorView(), R.id.userNameTextView));
        assertEquals("星辰科技", text(main.getWindow().getDecorView(), R.id.accountNameTextView));
    }

    @Test
    public void theRegisterTabRegistersWithTheCodeTypedAndSignsIn() throws Exception {
        // The password screen has its own register tab, with fields and a code button separate
        // from UserRegActivity.
        UserLoginActivity login = signInScreen();
        type(login, R.id.reg_user, "17711110002");
        click(login, R.id.register_check_code_btn);
        type(login, R.id.reg_check, smsCode("17711110002"));
        type(login, R.id.reg_pwd, "secret2");
        type(login, R.id.reg_pwd_repeat, "secret2");
        click(login, R.id.btn_register);
        // Unlike the other register path, this one signs in at once and lands on Main.
        next(login, Main.class);
        // The stored password equals the typed one, so a plain string comparison holds.
        assertEquals("secret2", user("17711110002").getString("password"));
        assertEquals(user("17711110002").getString("accountId"), prefs().getString("accountId", ""));
    }

    @Test
    public void signInWithAnSmsCode() throws Exception {
        // signIn() creates the account and returns the session JSON. Clearing the preferences next
        // drops only the local session.
        String userId = signIn("13911110003", "星辰科技").getString("userId");
        prefs().edit().clear().commit();
        start(Main.class);
        VerifyLoginActivity verify = start(VerifyLoginActivity.class);
        type(verify, R.id.et_user_id, "13911110003");
        click(verify, R.id.tv_send_code);
        type(verify, R.id.et_verify_code, smsCode("13911110003"));
        click(verify, R.id.login_btn);
        // The started intent is read from the shadow to confirm that the SMS screen targeted Main.
        Intent toMain = shadowOf(verify).getNextStartedActivity();
        assertEquals(Main.class.getName(), toMain.getComponent().getClassName());
        assertEquals(userId, prefs().getString("userId", ""));
        assertEquals("星辰科技", prefs().getString("companyName", ""));
    }

    @Test
    public void aWrongPasswordOrCodeIsRefusedWithTheServersText() throws Exception {
        signIn("13911110004", "星辰科技");
        prefs().edit().clear().commit();
        UserLoginActivity login = signInScreen();
        type(login, R.id.login_user, "13911110004");
        type(login, R.id.login_pwd, "wrong");
        click(login, R.id.btn_login);
        // The refusal toast shows the text the server returned.
        assertEquals("账号或密码错误", toast());
        // An empty userId shows that the failed attempt stored no session.
        assertEquals("", prefs().getString("userId", ""));

        VerifyLoginActivity verify = start(VerifyLoginActivity.class);
        type(verify, R.id.et_user_id, "13911110004");
        // No code was requested for this number, so the typed code cannot match.
        type(verify, R.id.et_verify_code, "000000");
        click(verify, R.id.login_btn);
        assertEquals("", prefs().getString("userId", ""));
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() throws Exception {
        UserLoginActivity login = signInScreen();
        type(login, R.id.login_user, "13911110005");
        // The password is left empty, so local validation refuses it.
        click(login, R.id.btn_login);
        assertEquals("请输入密码", toast());
        type(login, R.id.reg_user, "13911110005");
        // Registering with no code typed is refused next, then registering with mismatched
        // passwords.
        click(login, R.id.btn_register);
        assertEquals("请输入验证码", toast());
        type(login, R.id.reg_check, "123456");
        type(login, R.id.reg_pwd, "secret1");
        type(login, R.id.reg_pwd_repeat, "secret2");
        click(login, R.id.btn_register);
        assertEquals("两次输入的密码不一致", toast());
        // No activity started and no account stored, so every refusal came before any request.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(user("13911110005"));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        signIn("13911110006", "星辰科技");
        prefs().edit().clear().commit();
        UserLoginActivity login = signInScreen();
        // Forgot-password flow: enter the mobile, then give the SMS code and the new password
        // twice on the reset screen.
        click(login, R.id.tv_forget_loginpwd);
        ForgetPwdActivityActivity forget = next(login, ForgetPwdActivityActivity.class);
        type(forget, R.id.et_user_name, "13911110006");
        click(forget, R.id.submit_btn);
        ResetLoginPwdActivity reset = next(forget, ResetLoginPwdActivity.class);
        type(reset, R.id.validate_code_editText, smsCode("13911110006"));
        type(reset, R.id.new_pwd_editText, "newpass6");
        type(reset, R.id.confirm_pwd_editText, "newpass6");
        click(reset, R.id.submit_btn);
        // The reset ends with a dialog that must be confirmed before the screen returns to
        // sign-in.
        confirmDialog();
        UserLoginActivity again = next(reset, UserLoginActivity.class);

        type(again, R.id.login_user, "13911110006");
        // The old password must now fail, while the new one signs in.
        type(again, R.id.login_pwd, "secret1");
        click(again, R.id.btn_login);
        assertEquals("账号或密码错误", toast());
        signInWithPassword(again, "13911110006", "newpass6");
    }

    @Test
    public void signOutFromSafetyReturnsToTheSignInScreen() throws Exception {
        signIn("13911110007", "星辰科技");
        Main main = start(Main.class);
        click(main, R.id.more);
        click(main, R.id.layout_safe);
        SafeActivity safe = next(main, SafeActivity.class);
        // Signing out goes through a confirmation dialog.
        click(safe, R.id.btn_out_login);
        confirmDialog();
        next(safe, UserLoginActivity.class);
        // Sign-out also finishes the Main that opened the safety screen, so going back cannot
        // reach a signed-in screen.
        assertTrue(main.isFinishing());
        assertEquals("", prefs().getString("userId", ""));
    }
}
