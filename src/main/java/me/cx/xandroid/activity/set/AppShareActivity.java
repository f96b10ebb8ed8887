/*
 * Builds an invitation message from the stored user and company details and opens the system share
 * chooser as soon as the screen is created. The values come from the JAVAFAST preferences file.
 * The screen itself offers only a back button, which closes it.
 */
package me.cx.xandroid.activity.set;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.HttpRequestUtil;

public class AppShareActivity extends AppCompatActivity {
    @Bind(R.id.backL)
    LinearLayout backL;

    private SharedPreferences sp;
    private String userId;
    private String accountId;
    private String userName;
    private String companyName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_share);
        ButterKnife.bind(this);
        viewOnClick();
        sp = getSharedPreferences("JAVAFAST", MODE_PRIVATE);
        // Missing keys fall back to empty text, so the message never contains "null", though it
        // may carry an empty name or empty link parameters.
        userId = sp.getString("userId", "");
        userName = sp.getString("userName", "");
        accountId = sp.getString("accountId", "");
        companyName = sp.getString("companyName", "");
        //分享连接
        String shareText = "您的同事" + userName + "邀请您加入" + companyName + "，点击链接加入" + HttpRequestUtil.SERVER_URL + "/sys/register/join?accountId=" + accountId + "&userId=" + userId;

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        // ACTION_SEND with text/plain lets any app that accepts plain text receive the message;
        // the chooser opens on top of this screen.
        startActivity(Intent.createChooser(shareIntent, "分享"));
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppShareActivity.this.finish();
            }
        });
    }
}
