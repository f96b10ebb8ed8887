/*
 * Lets the user enter search conditions for the audit list and hands them back as a JSON string.
 * onCreate binds the views, reads the login user and the id extra, then wires the two buttons. On
 * submit, the non-blank name and number and a non-zero status position become keys of a JSON
 * object. That object is returned under the "queryStr" extra with setResult before the screen
 * closes, and the list reads it in onActivityResult.
 */
package me.cx.xandroid.activity.oa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OaAuditSearchActivity extends KBaseActivity {
    private HkDialogLoading dialogLoading;
    String id;
    String userId;
    String token;
    String accountId;
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.noEditText)
    EditText noEditText;
    @Bind(R.id.nameEditText)
    EditText nameEditText;
    @Bind(R.id.statusSpinner)
    Spinner statusSpinner;
    @Bind(R.id.submit_btn)
    LinearLayout submitBtn;
    private AsyncImageLoader asyImg = new AsyncImageLoader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_audit_search);
        ButterKnife.bind(this);
        //获取登录用户
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        accountId = getLoginUser().getAccountId();
        dialogLoading = new HkDialogLoading(this);
        Intent intent = super.getIntent();
        id = intent.getStringExtra("id");
        viewOnClick();
    }

    /**
     * 事件处理
     */
    private void viewOnClick() {
        // 返回列表
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //提交查询条件
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String no = noEditText.getText().toString();
                String name = nameEditText.getText().toString();
                // The spinner position itself is sent as the status, so position 0 means no status
                // filter and position 2 is written as "status": 2.
                int status = statusSpinner.getSelectedItemPosition();
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Blank fields are left out, so an all-empty form gives an empty JSON object.
                    if (StringUtils.isNotBlank(name)) {
                        jsonObject.put("name", name);
                    }
                    if (StringUtils.isNotBlank(no)) {
                        jsonObject.put("no", no);
                    }
                    if (status != 0) {
                        jsonObject.put("status", status);
                    }

                    Intent intent = new Intent(context, OaAuditSearchActivity.class);
                    intent.putExtra("queryStr", jsonObject.toString());
                    // The list matches on its own request code 500 and on the queryStr extra, not
                    // on this result code.
                    setResult(500, intent);
                    finish();
                } catch (JSONException e) {

                }

            }
        });
    }
}
