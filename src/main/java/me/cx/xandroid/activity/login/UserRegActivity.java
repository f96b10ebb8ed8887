/*
 * Runs the self-registration screen: the user requests an SMS verification code for a mobile
 * number, then submits the number, code, password and company name. Each click validates the
 * fields on the UI thread and builds a parameter map whose "method" entry names the server path.
 * It hands the map to an AsyncTask that posts it through HttpRequestUtil.postHandle off the main
 * thread and reacts in onPostExecute. A response counts as success only when its "code" value is
 * the string "1"; otherwise its "msg" is shown. The buttons, loading dialog and countdown timer
 * are activity fields shared between the click handlers and the tasks.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.more.AgreementActivity;
import me.cx.xandroid.api.utils.MD5Util;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.InputCheckUtil;
import me.cx.xandroid.util.Loading;
import me.cx.xandroid.util.StringUtils;
import me.cx.xandroid.util.TimerCount;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegActivity extends AppCompatActivity {
    public Context context;
    @Bind(R.id.back_icon)
    View backL;
    @Bind(R.id.tv_send_code)
    TextView tvSendCode;
    @Bind(R.id.et_verify_code)
    EditText etVerifyCode;
    @Bind(R.id.mobileEditText)
    EditText mobileEditText;
    @Bind(R.id.et_user_pwd)
    EditText etUserPwd;
    @Bind(R.id.re_et_user_pwd)
    EditText reEtUserPwd;
    @Bind(R.id.et_company)
    EditText etCompany;
    @Bind(R.id.reg_btn)
    Button regBtn;
    @Bind(R.id.cb_agreement)
    CheckBox cbAgreement;
    @Bind(R.id.tv_agreement)
    TextView tvAgreement;
    /**
     * Created in onCreate, shown when a registration request starts and hidden when UserRegTask
     * finishes.
     */
    private Loading dialogLoading;
    private SharedPreferences sp;
    /**
     * Created only after the server confirms a code was sent, so it stays null until then;
     * onDestroy checks for that.
     */
    private TimerCount timer;

    /**
     * The layout must be set before ButterKnife.bind, since binding looks views up in the inflated
     * content. Listeners are attached only after binding so the fields they use are non-null.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        sp = getSharedPreferences("JAVAFAST", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_user_reg);
        this.context = getApplicationContext();
        ButterKnife.bind(this);
        dialogLoading = new Loading(this);
        // The agreement box starts ticked, so the register check on it passes unless the user
        // unticks it.
        cbAgreement.setChecked(true);
        //点击事件
        viewOnClick();
    }

    /**
     * Attaches the four click handlers; it must run after ButterKnife.bind because every handler
     * dereferences bound views.
     */
    private void viewOnClick() {
        tvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mobileEditText.getText().toString().trim();
                if (StringUtils.isBlank(mobile)) {
                    Toast.makeText(context, "请输入手机号码!", Toast.LENGTH_SHORT).show();
                } else {
                    // Only an 11-character number that InputCheckUtil.isMobileNO also accepts
                    // starts a request; for example, a 10-digit entry falls through to the format
                    // prompt.
                    if (mobile.length() == 11 && InputCheckUtil.isMobileNO(mobile)) {
                        // Disabled before the request so repeated taps don't start parallel sends;
                        // SendVerifyCodeTask re-enables it on each failure path.
                        tvSendCode.setEnabled(false);
                        // The device id, prefixed with an underscore, is sent as machCode with
                        // both kinds of request.
                        String machCode = "_" + HttpRequestUtil.getDeviceId(getApplicationContext());
                        Map<String, String> paramMap = new HashMap();
                        paramMap.put("method", "/opp/sendVerifCodeSms");
                        paramMap.put("mobile", mobile);
                        paramMap.put("smsType", "0");
                        paramMap.put("machCode", machCode);
                        // appSecret is the MD5 of the mobile number followed by a fixed salt
                        // string, so it differs for each number.
                        paramMap.put("appSecret", MD5Util.string2MD5(mobile + "YOUR_APP_SALT"));
                        SendVerifyCodeTask sendVerifyCodeTask = new SendVerifyCodeTask();
                        sendVerifyCodeTask.execute(paramMap);
                    } else {
                        Toast.makeText(context, "请输入正确格式的手机号码!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        regBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String verifyCode = etVerifyCode.getText().toString().trim();
                String mobile = mobileEditText.getText().toString().trim();
                String userPwd = etUserPwd.getText().toString().trim();
                String rePwd = reEtUserPwd.getText().toString().trim();
                String company = etCompany.getText().toString().trim();
                if (StringUtils.isBlank(mobile)) {
                    Toast.makeText(context, "请输入手机号码!", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isBlank(verifyCode)) {
                    Toast.makeText(context, "请输入短信验证码!", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isBlank(userPwd)) {
                    Toast.makeText(context, "请输入登录密码!", Toast.LENGTH_SHORT).show();
                } else if (userPwd.length() < 6 || userPwd.length() > 16) {
                    Toast.makeText(context, "请输入6至16位的登录密码!", Toast.LENGTH_SHORT).show();
                } else if (rePwd == null || "".equals(rePwd)) {
                    Toast.makeText(context, "请输入确认密码!", Toast.LENGTH_SHORT).show();
                } else if (rePwd.equals(userPwd) == false) {
                    Toast.makeText(context, "确认密码不一致!", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isBlank(company)) {
                    Toast.makeText(context, "请输入公司名称!", Toast.LENGTH_SHORT).show();
                } else if (cbAgreement.isChecked() == false) {
                    Toast.makeText(context, "请同意用户服务协议!", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog and the disabled button block another submit until
                    // UserRegTask.onPostExecute undoes both.
                    dialogLoading.show();
                    regBtn.setEnabled(false);
                    String machCode = "_" + HttpRequestUtil.getDeviceId(getApplicationContext());
                    Map<String, String> paramMap = new HashMap();
                    paramMap.put("method", "/opp/reg");
                    paramMap.put("mobile", mobile);
                    paramMap.put("password", userPwd);
                    paramMap.put("verifyCode", verifyCode);
                    // The name is sent empty; the form has no field for it.
                    paramMap.put("name", "");
                    paramMap.put("company", company);
                    paramMap.put("machCode", machCode);
                    paramMap.put("appSecret", MD5Util.string2MD5(mobile + "YOUR_APP_SALT"));
                    UserRegTask userRegTask = new UserRegTask();
                    userRegTask.execute(paramMap);
                }
            }
        });

        //回退
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserRegActivity.this.finish();
            }
        });

        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AgreementActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the server's success message with the application context; it is called just before
     * this activity finishes.
     */
    private void toastResult(String result) {
        Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancels the countdown so it stops driving tvSendCode once the activity is gone. timer is
     * null if no code was ever sent successfully.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    //    发送短信验证码
    class SendVerifyCodeTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        /**
         * Runs on the UI thread with the result of doInBackground. A null response and a JSON
         * error both re-enable the send button and show the network prompt.
         */
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    // jsonObject.get throws JSONException when "code" is missing, which lands in
                    // the catch below. A numeric 1 also passes, because getString converts it to
                    // "1".
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.getString("code"))) {
                        Toast.makeText(context, "验证码已发送到您的手机，请查收", Toast.LENGTH_SHORT).show();
                        // 初始化时间计时器，并启动计时功能
                        timer = new TimerCount(1000 * 60 * 5, 1000, tvSendCode);
                        timer.start();
                        tvSendCode.setTextColor(Color.rgb(204, 204, 204));
                        // Locks the number that received the code so it can't be edited before
                        // registering.
                        mobileEditText.setEnabled(false);
                    } else {
                        // The server rejected the request, so the button comes back for another
                        // try and the server's msg is shown.
                        tvSendCode.setEnabled(true);
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    tvSendCode.setEnabled(true);
                    Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                tvSendCode.setEnabled(true);
                Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Posts the single map passed to execute; only params[0] is used.
         */
        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }

    /**
     * Submits the registration. On success it opens the login screen and closes this one.
     * Otherwise it shows the server message in a dialog, which needs the activity rather than the
     * application context.
     */
    class UserRegTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                // The dialog and button are restored first, so every outcome, including the JSON
                // error path, leaves the form usable again.
                dialogLoading.hide();
                regBtn.setEnabled(true);
                if (jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.getString("code"))) {
                        toastResult(jsonObject.getString("msg"));
                        // On success it opens UserLoginActivity, and finish removes the
                        // registration screen from the back stack.
                        Intent intent = new Intent(context, UserLoginActivity.class);
                        startActivity(intent);
                        UserRegActivity.this.finish();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(UserRegActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage(jsonObject.getString("msg"));
                        builder.setPositiveButton("关闭", null);
                        builder.show();
                    }
                } else {
                    // A null response shows a generic failure toast, since there is no server
                    // message to display.
                    Toast.makeText(context, "注册失败!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context,"注册失败!请检查网络", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Runs off the UI thread; its result is handed to onPostExecute above.
         */
        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }
}
