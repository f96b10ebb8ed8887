/*
 * Account security screen for the logged-in user: it shows the masked mobile number, opens the
 * pay-password and login-password change screens, and logs out. onCreate binds the views, opens
 * the "JAVAFAST" preferences and reads userId and token from getLoginUser, then wires the click
 * handlers. On logout it blanks the stored session values in those preferences, finishes the
 * running Main instance if there is one, opens the login screen and closes this one.
 */
package me.cx.xandroid.activity.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.activity.Main;
import me.cx.xandroid.activity.login.UserLoginActivity;
import me.cx.xandroid.util.StringUtils;

public class SafeActivity extends KBaseActivity {

    @Bind(R.id.backL) ImageView backL;
    @Bind(R.id.mobileTextView) TextView mobileTextView;
    @Bind(R.id.tr_pay_pwd) LinearLayout trPayPwd;
    @Bind(R.id.tr_login_pwd) LinearLayout trLoginPwd;
    @Bind(R.id.btn_out_login) Button btnOutLogin;
    /**
     * Opened in onCreate and written only by the logout confirmation.
     */
    private SharedPreferences spe;
    private String userId,token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe);
        ButterKnife.bind(this);
        spe = getSharedPreferences("JAVAFAST", MODE_PRIVATE);
        userId = this.getLoginUser().getUserId();
        token = this.getLoginUser().getToken();
        viewUser();
        viewOnClick();
    }
    public void viewUser(){
        String mobile = this.getLoginUser().getMobile();
        // Keeps the first three and last four characters, so "12345678901" becomes "123 ****
        // 8901"; a blank number leaves the view's layout text unchanged.
        if (StringUtils.isNotBlank(mobile) ){
            //隐藏手机号中间部分
            mobile = mobile.substring(0,3)+" **** "+mobile.substring(mobile.length()-4,mobile.length());
            mobileTextView.setText(mobile);
        }
    }
    private void viewOnClick(){
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SafeActivity.this.finish();
            }
        });
        //修改支付密码
        trPayPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context here is an inherited field; it is not declared in this class.
                Intent intent = new Intent(context, UpdatePayPwdActivity.class);
                startActivity(intent);
            }
        });
        //修改登录密码
        trLoginPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UpdateLoginPwdActivity.class);
                startActivity(intent);
            }
        });
        btnOutLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The builder takes the activity rather than context because the dialog is shown
                // in this screen's window.
                AlertDialog.Builder builder = new AlertDialog.Builder(SafeActivity.this);
                builder.setMessage("确认退出登录？");

                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //清空用户信息
                        SharedPreferences.Editor editor =spe.edit();
                        // Each key is overwritten with an empty string rather than removed, so
                        // later reads return "" instead of their default value.
                        editor.putString("userId", "");
                        editor.putString("token", "");
                        editor.putString("userName", "");
                        editor.putString("userType", "");
                        editor.putString("accountId", "");
                        editor.putString("companyName", "");
                        editor.putString("officeName", "");
                        editor.putString("photo", "");
                        editor.putString("mobile", "");
                        editor.putString("JAVAFASTToken", "");
                        // commit writes synchronously, so the cleared values are stored before the
                        // login screen starts.
                        editor.commit();
                        Toast.makeText(context, "退出成功!", Toast.LENGTH_SHORT).show();
                        // Main.Maininstance is a static reference; finishing it keeps Back from
                        // returning to the main screen after logout.
                        if (Main.Maininstance != null) {
                            Main.Maininstance.finish();
                        }
                        Intent intent = new Intent(context, UserLoginActivity.class);
                        startActivity(intent);
                        SafeActivity.this.finish();
                    }
                });
                // Cancel only dismisses the dialog and leaves the stored session untouched.
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();

            }
        });
    }
}
