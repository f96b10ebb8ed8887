/*
 * Collects a mobile number, asks the server to send a verification SMS to it, and on success opens
 * ResetLoginPwdActivity with that number. The submit listener builds the request map on the UI
 * thread and hands it to SendVerifyCodeTask. That task's doInBackground posts the map, and its
 * onPostExecute either moves to the next screen or shows a toast. The number is kept in the userId
 * field between the click and the response.
 */
package me.cx.xandroid.activity.more;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.api.utils.MD5Util;
import me.cx.xandroid.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改登录密码--电话号码输入页面
 */
public class ForgetPwdActivityActivity extends AppCompatActivity {
    /**
     * Last submitted mobile number; onPostExecute reads it again and passes it on as the userId
     * extra, so it holds whichever number was submitted last.
     */
    private String userId;

    @Bind(R.id.back_icon)
    View backL;
    @Bind(R.id.et_user_name)
    EditText etUserName;
    @Bind(R.id.submit_btn)
    Button submitBtn;
    /**
     * Application context, used for toasts and as the package context of the next-screen intent.
     */
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        context = getApplicationContext();


        ButterKnife.bind(ForgetPwdActivityActivity.this);

        viewOnClick();
    }

    private void viewOnClick() {

        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobileNum = etUserName.getText().toString();
                // Only an empty field is rejected; text made only of spaces is sent as it is.
                if (mobileNum != null && !"".equals(mobileNum)) {
                    userId = mobileNum;
                    String machCode = "_" + HttpRequestUtil.getDeviceId(getApplicationContext());
                    Map<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("method", "/opp/sendVerifCodeSms");
                    paramMap.put("mobile", ForgetPwdActivityActivity.this.userId);
                    paramMap.put("smsType", "3");
                    paramMap.put("machCode", machCode);
                    // appSecret is the MD5 of the mobile number joined to a fixed suffix, so it
                    // differs for each number.
                    paramMap.put("appSecret", MD5Util.string2MD5(ForgetPwdActivityActivity.this.userId + "YOUR_APP_SALT"));
                    SendVerifyCodeTask sendVerifyCodeTask = new SendVerifyCodeTask();
                    sendVerifyCodeTask.execute(paramMap);
                } else {
                    Toast.makeText(context, "请填写手机号码!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    private void toastResult(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    class SendVerifyCodeTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // On code "1" the next screen receives the number; any other code shows the
                    // server's msg text.
                    if (result.get("code") != null && "1".equals(result.getString("code"))) {
                        Intent intent = new Intent(context, ResetLoginPwdActivity.class);
                        intent.putExtra("userId", userId);
                        startActivity(intent);
                    } else {
                        toastResult(result.getString("msg"));
                    }
                } else {
                    // A null result and an unparsable one both show the same network toast.
                    Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Only the first map passed to execute is used.
            Map<String, String> paramMap = params[0];
            JSONObject ob = HttpRequestUtil.postHandle(paramMap);
            return ob;
        }

    }

}
