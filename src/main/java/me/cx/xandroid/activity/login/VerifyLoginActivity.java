/*
 * Runs the SMS-code login screen: the user enters a mobile number, asks the server for a code,
 * then sends the number and code to log in. Click handlers set up in viewOnClick check the input,
 * disable the pressed control, fill a parameter map and start one of two AsyncTasks. Each task's
 * doInBackground posts the map through HttpRequestUtil.postHandle off the main thread. Each
 * onPostExecute then runs on the UI thread, reads the returned "code" field, and either reports
 * errors and re-enables controls or acts on success. A successful login stores the returned user
 * data in the "JAVAFAST" preferences and returns to Main.
 */
package me.cx.xandroid.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import me.cx.xandroid.activity.Main;
import me.cx.xandroid.api.utils.MD5Util;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.InputCheckUtil;
import me.cx.xandroid.util.Loading;
import me.cx.xandroid.util.TimerCount;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyLoginActivity extends AppCompatActivity {
    @Bind(R.id.back_icon)
    View backL;

    @Bind(R.id.tv_send_code)
    TextView tvSendCode;

    @Bind(R.id.et_verify_code)
    EditText etVerifyCode;

    @Bind(R.id.et_user_id)
    EditText etUserId;

    @Bind(R.id.login_btn)
    Button loginBtn;

    @Bind(R.id.regLayout)
    LinearLayout regLayout;

    @Bind(R.id.loginLayout)
    LinearLayout loginLayout;

    /**
     * Private preferences file opened in onCreate; the login task writes the session token and
     * user details here.
     */
    private SharedPreferences sp;

    /**
     * Loading indicator shown while the login request runs and hidden when its result arrives.
     */
    private Loading dialogLoading;

    /**
     * Countdown created after a code is sent; kept in a field so onDestroy can cancel it.
     */
    private TimerCount timer;

    /**
     * Application context, used for the toasts and for the intents built in the click handlers.
     */
    public Context context; // 上下文

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getSharedPreferences("JAVAFAST", Context.MODE_PRIVATE);

        setContentView(R.layout.activity_verify_login);

        // 获取应用的上下文，生命周期，是整个应用，当前页面销毁了，还是存在的
        context = getApplicationContext();

        // Must follow setContentView, because binding looks up the annotated ids in the layout
        // just set; viewOnClick below needs these fields to be non-null.
        ButterKnife.bind(this);

        dialogLoading = new Loading(this);

        viewOnClick();
    }

    @Override
    protected void onDestroy() {
        // The timer only exists once a code has been sent, hence the null check; it is cancelled
        // and dropped here so it does not outlive the screen.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * Attaches every click handler; called once from onCreate after binding.
     */
    private void viewOnClick() {
        // 注册
        regLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserRegActivity.class);
                startActivity(intent);
            }
        });
        // 密码登录
        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserLoginActivity.class);
                startActivity(intent);
            }
        });

        // 获取验证码
        tvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim strips surrounding spaces, so input made only of blanks counts as empty and
                // gets the "enter a phone number" toast.
                String mobile = etUserId.getText().toString().trim();

                if (mobile != null && !"".equals(mobile)) {
                    // A number must be exactly 11 characters and also pass
                    // InputCheckUtil.isMobileNO. For example, the 10-digit "1380013800" is
                    // rejected by the length test before isMobileNO runs.
                    if (mobile.length() != 11 || !InputCheckUtil.isMobileNO(mobile)) {
                        Toast.makeText(context, "请输入正确格式的手机号码!", Toast.LENGTH_SHORT).show();
                    } else {
                        // 控制发送验证码按钮
                        // 发送验证码
                        tvSendCode.setEnabled(false);

                        // 机器码
                        String machCode = "_" + HttpRequestUtil.getDeviceId(getApplicationContext());
                        // The send button was disabled just above so repeated taps cannot start
                        // parallel requests; SendVerifyCodeTask re-enables it only when sending
                        // fails. The map carries the server method name plus its arguments.
                        Map<String, String> paramMap = new HashMap<String, String>();
                        // 请求的服务方法名称
                        paramMap.put("method", "/opp/sendVerifCodeSms");
                        // 请求参数
                        paramMap.put("mobile", mobile);
                        paramMap.put("smsType", "6");
                        // machCode is "_" followed by the device id from
                        // HttpRequestUtil.getDeviceId.
                        paramMap.put("machCode", machCode);

                        // appSecret = md5(手机号+密钥)
                        String appSecret = MD5Util.string2MD5(mobile + "YOUR_APP_SECRET");
                        // appSecret is the MD5 string of the mobile number with a fixed suffix
                        // appended, so it differs for every number entered.
                        paramMap.put("appSecret", appSecret);

                        SendVerifyCodeTask sendVerifyCodeTask = new SendVerifyCodeTask();
                        // execute returns at once; the reply is handled later in onPostExecute on
                        // the UI thread.
                        sendVerifyCodeTask.execute(paramMap);
                    }
                } else {
                    Toast.makeText(context, "请输入手机号码!", Toast.LENGTH_SHORT).show();
                }
            }
        });


        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String verifyCode = etVerifyCode.getText().toString().trim();
                // The number is checked before the code, so with both fields blank the toast asks
                // for the phone number. Unlike the send-code handler, this path does not check the
                // number's format.
                String mobile = etUserId.getText().toString().trim();

                if (mobile != null && !"".equals(mobile)) {
                    if (verifyCode == null || "".equals(verifyCode)) {
                        Toast.makeText(context, "请输入短信验证码!", Toast.LENGTH_SHORT).show();
                    } else {
                        // Showing the dialog and disabling loginBtn before the request stops
                        // resubmission; UserVerifyLoginTask hides and re-enables both in every
                        // outcome, including a JSONException.
                        dialogLoading.show();
                        loginBtn.setEnabled(false);
                        // 机器码
                        String machCode = "_" + HttpRequestUtil.getDeviceId(getApplicationContext());
                        Map<String, String> paramMap = new HashMap<String, String>();
                        // 请求的服务方法名称
                        paramMap.put("method", "/opp/verifyLogin");
                        // 请求参数
                        paramMap.put("mobile", mobile);
                        paramMap.put("verifyCode", verifyCode);
                        paramMap.put("machCode", machCode);

                        // appSecret = md5(手机号+密钥)
                        String appSecret = MD5Util.string2MD5(mobile + "YOUR_APP_SECRET");
                        // Same signature scheme as the send-code request: MD5 of the number plus
                        // the fixed suffix.
                        paramMap.put("appSecret", appSecret);

                        UserVerifyLoginTask loginTask = new UserVerifyLoginTask();
                        loginTask.execute(paramMap);
                    }
                } else {
                    Toast.makeText(context, "请输入手机号码!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 返回
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * 弹框显示操作结果(临时提示)
     *
     * @param result
     */
    private void toastResult(String result) {
        Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
    }


    // 发送短信验证码
    class SendVerifyCodeTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        /**
         * Receives the server reply, or null when postHandle returned nothing. Code "1" means the
         * SMS was sent; any other code shows the server's msg in a dialog and re-enables the send
         * button.
         */
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    // org.json's get throws JSONException when "code" is absent, so a reply
                    // without it lands in the catch below rather than in the else branch.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.getString("code"))) {
                        Toast.makeText(context, "验证码已发送到您的手机，请查收", Toast.LENGTH_SHORT).show();
                        // 1000 * 60 * 5 = 300000 ms, a five-minute span ticking every 1000 ms,
                        // handed the send button. tvSendCode stays disabled on this path and is
                        // greyed out next.
                        timer = new TimerCount(1000 * 60 * 5, 1000, tvSendCode);

                        timer.start();

                        tvSendCode.setTextColor(Color.rgb(204, 204, 204));

                        // Locking the number field keeps the later login request on the same
                        // number the code was sent to.
                        etUserId.setEnabled(false);
                    } else {
                        // 服务端出错的弹框
                        AlertDialog.Builder builder = new AlertDialog.Builder(VerifyLoginActivity.this);
                        builder.setTitle("提示");
                        // getString throws if "msg" is missing, which also ends in the catch
                        // block.
                        builder.setMessage(jsonObject.getString("msg"));

                        builder.setPositiveButton("关闭", null);

                        builder.show();
                        loginBtn.setEnabled(true);
                        tvSendCode.setEnabled(true);
                    }
                } else {
                    Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
                    tvSendCode.setEnabled(true);
                }
            } catch (JSONException e) {
                // Parse failures are reported like a network error, and the send button is
                // re-enabled so the user can retry.
                Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
                tvSendCode.setEnabled(true);
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Only the first map is used; each click passes exactly one.
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);

            return jsonObject;
        }
    }


    // 验证码登录
    class UserVerifyLoginTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        /**
         * The loading dialog is hidden and loginBtn re-enabled before the reply is examined. The
         * screen therefore recovers on success, server error, null reply or JSONException alike.
         */
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                dialogLoading.hide();
                loginBtn.setEnabled(true);
                if (jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.getString("code"))) {
                        // code=1为登录成功，保存返回的登录信息
                        SharedPreferences.Editor editor = sp.edit();
                        // Each getString throws JSONException if its key is missing, which skips
                        // commit. A reply lacking any of these ten fields therefore stores nothing
                        // and shows the network toast instead.
                        editor.putString("token", jsonObject.getString("token"));
                        editor.putString("userId", jsonObject.getString("userId"));
                        editor.putString("loginName", jsonObject.getString("loginName"));
                        editor.putString("userName", jsonObject.getString("userName"));
                        editor.putString("mobile", jsonObject.getString("mobile"));
                        editor.putString("userType", jsonObject.getString("userType"));
                        editor.putString("accountId", jsonObject.getString("accountId"));
                        editor.putString("companyName", jsonObject.getString("companyName"));
                        editor.putString("officeName", jsonObject.getString("officeName"));
                        editor.putString("photo", jsonObject.getString("photo"));
                        // commit writes synchronously, so anything reading the preferences after
                        // this point sees the new token.
                        editor.commit();


                        toastResult("恭喜您登录成功!");


                        // Main.Maininstance is a static field of Main. When it is set, Main is
                        // reopened with FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an
                        // existing Main instance, and "fragIndex" is passed as "1".
                        if (Main.Maininstance != null) {
                            Intent mainIntent = new Intent(VerifyLoginActivity.this, Main.class);
                            // 清除 Main 之上的页面
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mainIntent.putExtra("fragIndex", "1");
                            startActivity(mainIntent);
                            // 重新刷新报备列表界面的数据
                            if (Main.reportFrag != null) {
                                if (Main.reportFrag.isAdded()) {
                                    // isAdded limits runAllTask to a report fragment that is
                                    // currently attached.
                                    Main.reportFrag.runAllTask();
                                }
                            }

                            VerifyLoginActivity.this.finish();
                        }
                        // Reached whether or not Main was running, so the login screen closes
                        // after every successful login.
                        finish();


                    } else {
                        // 登录失败，显示服务端返回的消息
                        toastResult(jsonObject.getString("msg"));
                    }
                } else {
                    // 登录失败
                    Toast.makeText(context, "登录失败!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Any JSONException, including a missing key in a success reply, is shown as a
                // network problem after its stack trace is printed.
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Runs on a background thread; postHandle's result, possibly null, goes straight to
            // onPostExecute.
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);

            return jsonObject;
        }
    }
}
