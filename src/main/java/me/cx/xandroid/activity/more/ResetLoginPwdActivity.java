/*
 * Lets the user reset a login password with an SMS verification code for the mobile number passed
 * in the "userId" intent extra. onCreate binds the views, shows the masked number, starts the
 * resend countdown and then wires the click handlers. The send-code and submit handlers each build
 * a parameter map and run an AsyncTask. Its doInBackground posts the map through
 * HttpRequestUtil.postHandle, and its onPostExecute reads the reply's "code" on the UI thread. A
 * successful resend restarts the countdown, and a successful reset opens a dialog that leads to
 * the login screen.
 */
package me.cx.xandroid.activity.more;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.login.UserLoginActivity;
import me.cx.xandroid.api.utils.MD5Util;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.TimerCount;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetLoginPwdActivity extends AppCompatActivity{

    @Bind(R.id.backL) LinearLayout backL;
    @Bind(R.id.tv_user_name) TextView tvUserName;
    @Bind(R.id.tv_send_code) TextView tvSendCode;
    @Bind(R.id.validate_code_editText) EditText editTextValidateCode;
    @Bind(R.id.new_pwd_editText) EditText editTextNewPassword;
    @Bind(R.id.confirm_pwd_editText) EditText editTextConfirmPassword;
    @Bind(R.id.submit_btn) Button submitBtn;
    /**
     * Countdown tied to tvSendCode; it is replaced after each successful resend and cancelled in
     * onDestroy.
     */
    private TimerCount timer;
    /**
     * Mobile number from the intent, used for the display, the "mobile" request parameter and the
     * appSecret input.
     */
    private String userId;
    /**
     * Application context set in onCreate and used for the toasts and the login Intent.
     */
    public Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_login_pwd);
        context = getApplicationContext();
        ButterKnife.bind(this);
        userId = super.getIntent().getStringExtra("userId");
        viewUser();
        viewOnClick();
    }
    /**
     * Runs once from onCreate: it masks the number when present, then shows the code-sent toast
     * and starts the countdown on every entry, without sending any request from this screen.
     */
    public void viewUser(){
        // Keeps the first three and last four characters, so "12345678901" becomes "123 ****
        // 8901"; a null or empty extra leaves the layout's text unchanged.
        if (userId!=null && !"".equals(userId)){
            //隐藏手机号中间部分
            String userName = userId.substring(0,3)+" **** "+userId.substring(userId.length()-4,userId.length());
            tvUserName.setText(userName);
        }
        //设置提示发送成功信息
        Toast.makeText(context,"验证码已发送到您的手机，请查收",Toast.LENGTH_SHORT).show();
        //计时器
        timer = new TimerCount(120000L, 1000L, tvSendCode);
        // Uses the same arguments as the restart in SendVerifyCodeTask, so a resend gives an
        // identical countdown.
        timer.start();
        tvSendCode.setTextColor(Color.rgb(204, 204, 204));
    }
    private void viewOnClick(){
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetLoginPwdActivity.this.finish();
            }
        });
        //获取验证码
        tvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // machCode is the device id with an underscore in front; smsType "3" is sent as
                // given.
                String machCode = "_"+ HttpRequestUtil.getDeviceId(getApplicationContext());
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("method", "/opp/sendVerifCodeSms");
                paramMap.put("mobile", userId);
                paramMap.put("smsType", "3");
                paramMap.put("machCode", machCode);
                // appSecret is the MD5 of the mobile number followed by a fixed string, recomputed
                // for each request; the reset request builds it the same way.
                paramMap.put("appSecret", MD5Util.string2MD5(userId + "YOUR_APP_SECRET"));
                //发送验证码
                SendVerifyCodeTask sendVerifyCodeTask = new SendVerifyCodeTask();
                sendVerifyCodeTask.execute(paramMap);
            }
        });
        //提交按钮
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure, each with its own toast:
                // code filled, password filled, password length, confirmation filled, then
                // equality.
                String validateCode = editTextValidateCode.getText().toString();
                String newPassword = editTextNewPassword.getText().toString();
                String confirmPassword = editTextConfirmPassword.getText().toString();
                //数据验证
                if (validateCode==null || "".equals(validateCode)){
                    Toast.makeText(context,"请填写短信验证码!", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (newPassword==null || "".equals(newPassword)){
                    Toast.makeText(context,"请填写密码!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The bounds are inclusive: 6 to 16 characters pass, so "abc12" (5 characters) and
                // any 17-character entry are rejected.
                if (newPassword.length()<6 || newPassword.length()>16){
                    Toast.makeText(context,"请填写6位以上，16位以下的新密码!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (confirmPassword==null || "".equals(confirmPassword)){
                    Toast.makeText(context,"请填写确认密码!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The comparison is case-sensitive, so "Abc123" and "abc123" do not match.
                if (!newPassword.equals(confirmPassword)){
                    Toast.makeText(context,"确认密码与密码不一致!", Toast.LENGTH_SHORT).show();
                    return;
                }

                //提交重置密码请求
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("method", "/opp/resetLoginPwd");
                paramMap.put("mobile", userId);
                // The new password goes into the map as typed; only appSecret is hashed.
                paramMap.put("newPassword", newPassword);
                paramMap.put("verifyCode", validateCode);
                paramMap.put("appSecret", MD5Util.string2MD5(userId + "YOUR_APP_SECRET"));
                //提交
                ForgetLoginPwdTask forgetLoginPwdTask = new ForgetLoginPwdTask();
                forgetLoginPwdTask.execute(paramMap);
            }
        });
    }
    //弹窗提示
    public void showResult(){
        AlertDialog alert = new AlertDialog.Builder(this).create();  //创建对话框
        alert.setTitle("提示");  //设置对话框标题
        alert.setMessage("密码重置成功，请重新登录！");
        // Only this button leaves the screen: it starts UserLoginActivity and finishes this
        // activity so Back does not return here; dismissing the dialog any other way keeps the
        // user on this screen.
        alert.setButton(DialogInterface.BUTTON_POSITIVE,"确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, UserLoginActivity.class);
                startActivity(intent);
                ResetLoginPwdActivity.this.finish();
            }
        });
        alert.show();  //将对话框显示出来
    }
    private void toastResult(String result){
        Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Guards the case where the activity is destroyed before viewUser has created a timer.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Sends the verification-code request off the UI thread and handles the reply back on it.
     */
    class SendVerifyCodeTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    // get("code") throws JSONException when the key is missing, which lands in the
                    // catch and shows the network toast; a missing "msg" ends the same way. Only
                    // the string "1" counts as success, and any other code shows the server's msg.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.getString("code"))) {
                        //设置提示发送成功信息
                        Toast.makeText(context,"验证码已发送到您的手机，请查收",Toast.LENGTH_SHORT).show();
                        //计时器
                        timer = new TimerCount(120000L, 1000L, tvSendCode);
                        timer.start();
                        tvSendCode.setTextColor(Color.rgb(204, 204, 204));
                    }else{
                        toastResult(jsonObject.getString("msg"));
                    }
                }else{
                    // A null result from postHandle is reported as a network failure.
                    Toast.makeText(context,"网络不给力!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context,"网络不给力!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }
    /**
     * Submits the reset and handles the reply like SendVerifyCodeTask, except that success opens
     * the result dialog instead of restarting the timer.
     */
    class ForgetLoginPwdTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.getString("code"))) {
                        //弹窗提示
                        showResult();
                    }else{
                        toastResult(jsonObject.getString("msg"));
                    }
                }else{
                    Toast.makeText(context,"网络不给力!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context,"网络不给力!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Only the first map passed to execute is used.
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }
}
