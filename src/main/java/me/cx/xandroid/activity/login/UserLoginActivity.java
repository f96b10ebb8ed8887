/*
 * Handles sign-in and registration on two tabs of one TabHost. The login button requires both
 * fields and runs LoginTask. The register button checks the code and both passwords, then runs
 * RegisterTask. The code button checks the phone number, then runs SendCheckCodeTask, which on
 * success starts a 120-second TimerCount on that button. Every request carries an MD5 appSecret of
 * the user id plus a fixed suffix, and a token. Login and registration reuse the token saved in
 * SharedPreferences when there is one; otherwise, and always for the code request, the token is
 * built from the device id. A successful login or registration saves the reply's user fields,
 * replaces any running Main with a new one and closes this screen.
 */
package me.cx.xandroid.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.activity.Main;
import me.cx.xandroid.activity.more.ForgetPwdActivityActivity;
import me.cx.xandroid.api.utils.MD5Util;
import me.cx.xandroid.util.DensityUtils;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.InputCheckUtil;
import me.cx.xandroid.util.Loading;
import me.cx.xandroid.util.ResourceReader;
import me.cx.xandroid.util.TimerCount;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginActivity extends KBaseActivity {

    /**
     * Static handle to the live instance, set in onCreate. onDestroy clears it only if it still
     * points to that instance, so a newer screen's handle is not wiped when an older one is
     * destroyed.
     */
    public static UserLoginActivity loginActivityInstance;
    @Bind(R.id.btn_login)
    Button btnLogin;
    @Bind(R.id.tabHost)
    TabHost tabHost;
    @Bind(R.id.login_user)
    EditText phoneEdit;
    @Bind(R.id.login_pwd)
    EditText passwordEdit;
    @Bind(R.id.reg_user)
    EditText regUser;
    @Bind(R.id.reg_check)
    EditText regCheck;
    @Bind(R.id.reg_pwd)
    EditText regPwd;
    @Bind(R.id.btn_register)
    Button btnRegister;
    @Bind(R.id.register_check_code_btn)
    Button registerCheckCodeBtn;
    @Bind(R.id.reg_pwd_repeat)
    EditText regPwdRepeat;
    @Bind(R.id.tv_forget_loginpwd)
    TextView tvForgetLoginpwd;
    /**
     * The "JAVAFAST" preferences: LoginTask and RegisterTask read the saved token from it, and
     * saveLoginUser writes the signed-in user into it.
     */
    private SharedPreferences sp;
    /**
     * Null until a code has been sent; onDestroy cancels it if set.
     */
    private TimerCount timer;

    private Loading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getSharedPreferences("JAVAFAST", MODE_PRIVATE);
        loginActivityInstance = this;
        setContentView(R.layout.activity_login);
        // Must follow setContentView, because binding looks up the @Bind views in the layout that
        // was just set.
        ButterKnife.bind(this);
        dialogLoading = new Loading(this);

        //横向tab切换
        initTabView("登录", "注册");
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming is used only for the blank checks; the values sent in the request are
                // the untrimmed text.
                if ("".equals(phoneEdit.getText().toString().trim())) {
                    Toast.makeText(UserLoginActivity.this, "请输入账号", Toast.LENGTH_SHORT).show();
                } else if ("".equals(passwordEdit.getText().toString().trim())) {
                    Toast.makeText(UserLoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    dialogLoading.show();
                    LoginTask loginTask = new LoginTask();
                    // The account is passed first and the password second, matching params[0] and
                    // params[1] in LoginTask.
                    loginTask.execute(phoneEdit.getText().toString(), passwordEdit.getText().toString());
                }
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("".equals(regCheck.getText().toString().trim())) {
                    Toast.makeText(UserLoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if ("".equals(regPwd.getText().toString().trim())) {
                    Toast.makeText(UserLoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else if ("".equals(regPwdRepeat.getText().toString().trim())) {
                    Toast.makeText(UserLoginActivity.this, "请输入确认密码", Toast.LENGTH_SHORT).show();
                } else if (!regPwd.getText().toString().equals(regPwdRepeat.getText().toString())) {
                    Toast.makeText(UserLoginActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                } else {
                    // The argument order matches RegisterTask's params: phone, password,
                    // recommendation code (always empty here), then the verification code.
                    new RegisterTask().execute(regUser.getText().toString().trim(), regPwd.getText().toString(),
                            "", regCheck.getText().toString().trim());
                }
            }
        });
        tvForgetLoginpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,
                        ForgetPwdActivityActivity.class);
                startActivity(intent);
            }
        });
        registerCheckCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A code is requested only for a non-blank number that passes
                // InputCheckUtil.isMobileNO.
                if ("".equals(regUser.getText().toString().trim())) {
                    Toast.makeText(UserLoginActivity.this, "请填写手机号", Toast.LENGTH_SHORT).show();
                } else if (!InputCheckUtil.isMobileNO(regUser.getText().toString().trim())) {
                    Toast.makeText(UserLoginActivity.this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    SendCheckCodeTask sendCheckCodeTask = new SendCheckCodeTask();
                    sendCheckCodeTask.execute(regUser.getText().toString().trim());
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private Button btn1;
    private Button btn2;

    /**
     * 初始化选项卡视图
     *
     * @param tab1Title
     * @param tab2Title
     */
    private void initTabView(String tab1Title, String tab2Title) {
        // setup() must run before addTab when the TabHost is not hosted by a TabActivity.
        tabHost.setup();

        //标签1登录按钮
        View v1 = LayoutInflater.from(this).inflate(R.layout.login_reg_tab, null);
        btn1 = (Button) v1.findViewById(R.id.tab_label);
        btn1.setText(tab1Title);
        //标签1登录按钮
        tabHost.addTab(tabHost.newTabSpec("tab1").setContent(R.id.linearLayout)
            .setIndicator(v1));


        //标签2注册按钮
        View v2 = LayoutInflater.from(this).inflate(R.layout.login_reg_tab, null);
        btn2 = (Button) v2.findViewById(R.id.tab_label);
        btn2.setText(tab2Title);

        //标签2注册按钮
        tabHost.addTab(tabHost.newTabSpec("tab2").setContent(R.id.linearLayout2)
                .setIndicator(v2));
        // initTabHost first gives both labels the unselected colour; the first label is then
        // turned white to mark it selected.
        initTabHost();
        Button tv = (Button) tabHost.getTabWidget().getChildAt(0).findViewById(R.id.tab_label);
        tv.setTextSize(22);
        tv.setTextColor(Color.rgb(255, 255, 255));
        // Index 1 puts the underline under the login label and clears it from the register label.
        setTabSelected(btn1, 1);//默认为第一个登录按钮被选中

        //登录按钮设置选中事件
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters here. initTabHost resets both labels to the unselected style and
                // switches to tab 0. setTabSelected then moves the underline, setCurrentTab picks
                // the tab, and the chosen label turns white. On the register side, the switch to
                // tab 0 is overridden by setCurrentTab(1).
                initTabHost();
                // v is the label button itself; findViewById returns the view when its own id
                // matches, so this resolves to btn1.
                setTabSelected((Button) v.findViewById(R.id.tab_label), 1);
                tabHost.setCurrentTab(0);
                Button tv = (Button) tabHost.getTabWidget().getChildAt(0).findViewById(R.id.tab_label);
                //设置按钮选中时候的字体大小和颜色
                tv.setTextSize(22);
                tv.setTextColor(Color.rgb(255, 255, 255));
            }
        });

        //注册按钮设置选中事件
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTabHost();
                setTabSelected((Button) v.findViewById(R.id.tab_label), 2);
                tabHost.setCurrentTab(1);
                Button tv = (Button) tabHost.getTabWidget().getChildAt(1).findViewById(R.id.tab_label);
                //注册按钮被选中时设置的字体大小和颜色
                tv.setTextSize(22);
                tv.setTextColor(Color.rgb(255, 255, 255));
            }
        });
    }

    /**
     * 点击后  编辑文本的默认选中样式
     *
     * @param btnSelected
     * @param indexNum
     */
    private void setTabSelected(Button btnSelected, int indexNum) {
        //横线
        Drawable dw = ResourceReader.readDrawable(this, R.drawable.shape_tab_indicator);
        // The underline spans half the screen, one of the two tabs. For example, a 1080-pixel-wide
        // screen gives bounds of 540 pixels by dipTopx(3).
        int screenWidth = DensityUtils.getScreenSize(this)[0];
        int width = screenWidth / 2;
        //drawable
        dw.setBounds(0, 0, width, DensityUtils.dipTopx(this, 3.0F));

        btnSelected.setSelected(true);
        // setCompoundDrawables uses the bounds already set on the drawable, which is why setBounds
        // comes first.
        btnSelected.setCompoundDrawables(null, null, null, dw);
        // With only two tabs, the underline is cleared from whichever label was not chosen.
        if (indexNum == 1) {
            btn2.setCompoundDrawables(null, null, null, null);
        } else {
            btn1.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 初始化选项卡编辑文本  默认字体大小 颜色等
     */
    private void initTabHost() {
        // Besides styling, this also switches back to tab 0, which the tab click handlers then
        // override as needed.
        tabHost.setCurrentTab(0);//默认为第一个登录按钮被选中
        // The font is loaded from assets again on every call.
        Typeface tf = Typeface.createFromAsset(getAssets(), "font/GOTHICB.TTF");
        Button tv = (Button) tabHost.getTabWidget().getChildAt(0).findViewById(R.id.tab_label);
        tv.setTypeface(tf);
        tv.setTextSize(22);
        tv.setTextColor(Color.rgb(201, 116, 7));

        Button tv01 = (Button) tabHost.getTabWidget().getChildAt(1).findViewById(R.id.tab_label);
        tv01.setTypeface(tf);
        tv01.setTextSize(22);
        tv01.setTextColor(Color.rgb(201, 116, 7));
    }

    /**
     * 显示提示信息
     */
    private void toastResult(String result) {
        // Called just before finish() on the success paths; the toast uses the application
        // context.
        Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT)
                .show();
    }

    private void doRegister() {
    }

    /**
     * 记录登录人信息，然后重新打开主页（各页签在创建时读取登录人）
     */
    private void saveLoginUser(JSONObject loginJson) throws JSONException {
        // getString throws if any of the ten keys is missing. That happens before commit, so
        // nothing is saved, Main is not restarted, and the caller's catch shows the failure toast.
        SharedPreferences.Editor editor = sp.edit();
        for (String key : new String[]{"token", "userId", "loginName", "userName", "mobile", "userType",
                "accountId", "companyName", "officeName", "photo"}) {
            editor.putString(key, loginJson.getString(key));
        }
        // commit writes before returning, so the Main started below reads the new login values.
        editor.commit();
        // The old Main is closed so only the newly started one remains, built from the new login.
        if (Main.Maininstance != null) {
            Main.Maininstance.finish();
        }
        startActivity(new Intent(UserLoginActivity.this, Main.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginActivityInstance == this) {
            loginActivityInstance = null;
        }
        // Stops the countdown from touching the button after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    class SendCheckCodeTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            // 获取参数
            String regName = params[0];

            // No session exists before registration, so the token is always "_" followed by the
            // device id.
            String token = "_"
                    + HttpRequestUtil.getDeviceId(getApplicationContext());

            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/opp/smsSend");
            paramMap.put("userId", regName);
            // MD5 of the phone number joined to a fixed suffix; LoginTask and RegisterTask build
            // appSecret the same way.
            paramMap.put("appSecret", MD5Util.string2MD5(
                    regName + "APPSECRET_PLACEHOLDER"));
            paramMap.put("token", token);
            paramMap.put("type", "1");//验证身份 1：注册

            return HttpRequestUtil.postHandle(paramMap);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null
                        && "1".equals(jsonObject
                        .getString("code"))) {

                    // TimerCount receives a 120000 ms total, a 1000 ms interval and the button it
                    // drives, giving 120 one-second ticks.
                    timer = new TimerCount(120000L,
                            1000L, registerCheckCodeBtn);
                    timer.start();
                    // 执行注册方法
                    doRegister();
                } else if (jsonObject != null) {
                    // Any code other than "1" shows the server's "error" text; a null reply shows
                    // nothing.
                    Toast.makeText(UserLoginActivity.this,
                            jsonObject.getString("error"),
                            Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // 容错提示
                e.printStackTrace();
                toastResult("获取验证码失败");
            }
        }

    }

    /**
     * 用户注册内部类
     */
    class RegisterTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            // 获取参数
            String registerName = params[0];
            String registerPassword = params[1];
            String recom = params[2];
            String smCode = params[3];
            // The saved token is reused when present; otherwise a device-id token is built, as in
            // LoginTask.
            String token = sp.getString("token", "");
            if ("".equals(token)) {
                token = "_"
                        + HttpRequestUtil.getDeviceId(getApplicationContext());
            }
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/opp/reg");
            paramMap.put("userId", registerName);
            paramMap.put("password", registerPassword);
            paramMap.put("recommended", recom);
            paramMap.put("verifyCode", smCode);
            paramMap.put("password", registerPassword);
            paramMap.put("appSecret", MD5Util.string2MD5(
                    registerName + "APPSECRET_PLACEHOLDER"));
            paramMap.put("token", token);

            return HttpRequestUtil.postHandle(paramMap);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null
                        && "1".equals(jsonObject
                        .getString("code"))) {
                    // 注册登录成功以后需更新登录人记录
                    saveLoginUser(jsonObject);
                    toastResult("登录成功");
                    finish();
                } else if (jsonObject != null
                        && "0".equals(jsonObject
                        .getString("code"))) {
                    // Only code "0" shows the server's error; other codes and a null reply show
                    // nothing.
                    toastResult(jsonObject.getString("error"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                toastResult("注册失败");
            }
        }
    }
    /**
     * 用户登录内部类
     */
    class LoginTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            // 获取参数
            String loginName = params[0];
            String password = params[1];
            String token = sp.getString("token", "");
            // 如果本地尚无token，则重新组装token
            if ("".equals(token)) {
                token = "_"
                        + HttpRequestUtil.getDeviceId(getApplicationContext());
            }
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/opp/login");
            paramMap.put("userId", loginName);
            paramMap.put("password", password);
            paramMap.put("appSecret",
                    MD5Util.string2MD5(loginName + "APPSECRET_PLACEHOLDER"));
            paramMap.put("token", token);

            return HttpRequestUtil.postHandle(paramMap);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // The dialog is hidden on every outcome, including a null reply.
            dialogLoading.hide();
            // 校验结果，成功需记录token和userId
            try {
                if (jsonObject != null
                        && "1".equals(jsonObject
                        .getString("code"))) {
                    // The user is saved and Main restarted before this screen finishes.
                    saveLoginUser(jsonObject);
                    toastResult("登录成功");
                    finish();

                } else if (jsonObject != null
                        && "0".equals(jsonObject
                        .getString("code"))) {
                    // Code "0" shows the server's error; any other code, or a null reply, only
                    // hides the dialog.
                    toastResult(jsonObject.getString("error"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Reached when "code" or "error" is missing, or when saveLoginUser finds a user
                // field missing.
                toastResult("登录失败");
            }
        }
    }
}
