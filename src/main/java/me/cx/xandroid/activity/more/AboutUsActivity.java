/*
 * Runs the about-us screen: it shows the app version, opens the agreement screen, starts an update
 * check, and copies the phone, WeChat or email text shown on screen to the clipboard, confirming
 * each copy in a dialog. onCreate sets the layout, binds the views and fetches the clipboard
 * service, and only then attaches the click listeners, because the listeners read those fields.
 * HasVersionCheckTask posts the version to the server off the main thread. Back on the main
 * thread, it reveals the update marker when the code is "1" and otherwise reports that the app is
 * current.
 */
package me.cx.xandroid.activity.more;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.UpdateAppManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于我们
 */

public class AboutUsActivity extends AppCompatActivity {

    /**
     * Application context, used for preferences, the device id lookup and the agreement intent;
     * dialogs use the activity itself instead.
     */
    public Context context;

    @Bind(R.id.backL)
    LinearLayout backL;

    @Bind(R.id.about_us_update)
    LinearLayout aboutUsUpdate;     //版本更新
    @Bind(R.id.tr_agrrement)
    LinearLayout trAgrrement;       //服务协议
    @Bind(R.id.version_name)
    TextView versionName;
    @Bind(R.id.version_update)
    TextView versionUpdate;

    @Bind(R.id.tr_servicePhone)
    LinearLayout trServicePhone;    //客服电话
    @Bind(R.id.tr_serviceWechat)
    LinearLayout trServiceWechat;   //客服微信
    @Bind(R.id.tr_serviceEmail)
    LinearLayout trServiceEmail;    //客服邮箱

    @Bind(R.id.about_us_phone)
    TextView aboutUsPhone;
    @Bind(R.id.about_us_wechat)
    TextView aboutUsWechat;
    @Bind(R.id.about_us_email)
    TextView aboutUsEmail;


    private SharedPreferences sp;//(“存储用户信息”)

    /**
     * Set in onCreate before viewOnClick runs; the three copy listeners write to it.
     */
    ClipboardManager GjbClipboard = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getApplicationContext();
        setContentView(R.layout.activity_about_us);

        // The "token" read by HasVersionCheckTask comes from this file.
        sp = context.getSharedPreferences("JAVAFAST", Context.MODE_PRIVATE);
        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout. It must also precede viewOnClick and the version text, which dereference those
        // views.
        ButterKnife.bind(this);
        GjbClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        viewOnClick();
        // Appends to whatever text the layout already gives this label; for a label of "版本" and an
        // app_version of "1.0" it reads "版本V1.0".
        versionName.setText(versionName.getText() + "V" + getResources().getString(R.string.app_version));
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AboutUsActivity.this.finish();
            }
        });

        trAgrrement.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(context, AgreementActivity.class);
                startActivity(intent);
            }
        });

        aboutUsUpdate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The check is handed to UpdateAppManager with the activity, not the application
                // context, and a new manager is built on each tap.
                UpdateAppManager updateAppManager = new UpdateAppManager(AboutUsActivity.this);
                updateAppManager.checkUpdateInfo();
            }
        });

        trServicePhone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Copies the displayed text, so the clipboard gets whatever the layout currently
                // shows in the phone field.
                String sText = aboutUsPhone.getText().toString();
                ClipData GjbClip = ClipData.newPlainText("text", sText);
                GjbClipboard.setPrimaryClip(GjbClip);
                alertDialog("已复制客服热线至剪贴板");
            }
        });

        trServiceWechat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String sText = aboutUsWechat.getText().toString();
                ClipData GjbClip = ClipData.newPlainText("text",sText);
                GjbClipboard.setPrimaryClip(GjbClip);
                alertDialog("已复制微信公众号至剪贴板");
            }
        });

        trServiceEmail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String sText = aboutUsEmail.getText().toString();
                ClipData GjbClip = ClipData.newPlainText("text",sText);
                GjbClipboard.setPrimaryClip(GjbClip);
                alertDialog("已复制客服邮箱至剪贴板");
            }
        });

    }

    /**
     * Builds the dialog on the activity rather than the application context, since a dialog needs
     * an activity window; the confirm button only dismisses it.
     */
    private void alertDialog(String tip) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(tip);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Takes the version name as its first parameter and returns whatever
     * HttpRequestUtil.postHandle gives back for the request.
     */
    class HasVersionCheckTask extends AsyncTask<String,Void,JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {

            String versionName  = params[0];

            String token = sp.getString("token","");
            // A missing token still yields a non-empty value: the empty string plus "_" and the
            // device id.
            if ("".equals(token)) {
                token = token +"_"+HttpRequestUtil.getDeviceId(context);
            }

            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("method", "/oop/getVersion");
            paramMap.put("token", token);
            paramMap.put("appVersion",versionName);
            paramMap.put("dataType", "4");

            JSONObject resultJson = HttpRequestUtil.postHandle(paramMap);

            return resultJson;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                // A null reply and any code other than "1" both lead to the up-to-date dialog; a
                // reply lacking the code key throws JSONException and shows nothing.
                if(jsonObject!=null && "1".equals(jsonObject.getString("code")) ) {
                    versionUpdate.setVisibility(View.VISIBLE);
                }else {
                    alertDialog("已经是最新版");
                }
            } catch (JSONException e) {
                e.getStackTrace();
            }
        }
    }

}
