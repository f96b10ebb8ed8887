/*
 * Runs a customer-service and about screen. It shows the app version, and its rows open the
 * agreement page, start an update check, open the dialer with the service number, or copy the
 * WeChat or email text to the clipboard and confirm with a dialog. onCreate sets up the
 * application context, the JAVAFAST preferences and the clipboard before wiring handlers, because
 * the handlers and the inner version task read these fields. That task posts the version from a
 * background thread, then either reveals the update label or reports that the app is current.
 */
package me.cx.xandroid.activity.set;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.more.AgreementActivity;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.UpdateAppManager;

import org.json.JSONException;
import org.json.JSONObject;

public class KefuActivity extends AppCompatActivity {
    /**
     * Holds the application context, not the activity, so it serves intents and preferences but
     * not dialogs.
     */
    public Context context;
    @Bind(R.id.backL)
    ImageView backL;
    @Bind(R.id.about_us_update)
    LinearLayout aboutUsUpdate;
    @Bind(R.id.tr_agrrement)
    LinearLayout trAgrrement;
    @Bind(R.id.version_name)
    TextView versionName;
    @Bind(R.id.version_update)
    TextView versionUpdate;
    @Bind(R.id.tr_servicePhone)
    LinearLayout trServicePhone;
    @Bind(R.id.tr_serviceWechat)
    LinearLayout trServiceWechat;
    @Bind(R.id.tr_serviceEmail)
    LinearLayout trServiceEmail;
    @Bind(R.id.about_us_phone)
    TextView aboutUsPhone;
    @Bind(R.id.about_us_wechat)
    TextView aboutUsWechat;
    @Bind(R.id.about_us_email)
    TextView aboutUsEmail;

    private SharedPreferences sp;
    /**
     * Set in onCreate before the handlers are wired; the copy handlers call it and would fail
     * while it is still null.
     */
    ClipboardManager GjbClipboard = null; //剪贴板
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        setContentView(R.layout.activity_kefu);
        sp = context.getSharedPreferences("JAVAFAST", Context.MODE_PRIVATE);
        ButterKnife.bind(this);
        //剪贴板管理
        GjbClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        viewOnClick();

        // Appends to the text already in the layout: a label "版本" with app_version "1.2" becomes
        // "版本V1.2".
        versionName.setText(versionName.getText()+"V"+getResources().getString(R.string.app_version));

    }

    private void viewOnClick() {
        //返回按钮
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KefuActivity.this.finish();
            }
        });
        //版权、隐私协议
        trAgrrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent r = new Intent(context, AgreementActivity.class);
                startActivity(r);
            }
        });

        //检测版本
        aboutUsUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateAppManager updateAppManager = new UpdateAppManager(KefuActivity.this);
                updateAppManager.checkUpdateInfo();

            }
        });

        //客服电话
        trServicePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = aboutUsPhone.getText().toString();
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed. The number is whatever text the phone
                // label shows.
                Intent intent = new Intent(Intent.ACTION_DIAL
                );
                Uri data = Uri.parse("tel:" + mobile);
                intent.setData(data);
                startActivity(intent);
            }
        });

        //客服微信
        trServiceWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = aboutUsWechat.getText().toString();
                // Copies the displayed WeChat text as a plain-text clip, replacing the current
                // clipboard content, then confirms with a dialog.
                ClipData GjbClip = ClipData.newPlainText("text", text);
                GjbClipboard.setPrimaryClip(GjbClip);
                alertDialog("已复制微信公众号至剪贴板");
            }
        });

        //客服邮箱
        trServiceEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = aboutUsEmail.getText().toString();
                ClipData GjbClip = ClipData.newPlainText("text", text);
                GjbClipboard.setPrimaryClip(GjbClip);
                alertDialog("已复制客服邮箱至剪贴板");
            }
        });
    }

    //检测版本号
    class HasVersionCheckTask extends AsyncTask<String, Void, JSONObject> {
        /**
         * Runs on the main thread. Code "1" reveals the update label; a null result or any other
         * code shows the latest-version dialog. A result without a code key throws, is caught, and
         * shows nothing.
         */
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null && "1".equals(jsonObject.getString("code"))) {
                    versionUpdate.setVisibility(View.VISIBLE);
                } else {
                    alertDialog("已经是最新版");
                }
            } catch (JSONException e) {
                e.getStackTrace();
            }
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // Expects the app version as the first execute argument; calling execute with no
            // arguments throws here.
            String versionName = params[0];
            String token = sp.getString("token", "");
            // A token is always sent: an empty stored token becomes an underscore followed by the
            // device id.
            if ("".equals(token)) {
                token += "_" + HttpRequestUtil.getDeviceId(context);
            }

            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("method", "/oop/getVersion");
            paramMap.put("token", token);
            paramMap.put("appVersion", versionName);
            paramMap.put("dataType", "4");

            return HttpRequestUtil.postHandle(paramMap);
        }
    }

    private void alertDialog(String tip) {
        // Built on this activity rather than the stored application context, because a dialog
        // needs an activity window to attach to.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(tip);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
