/*
 * Lets a user enter a diagnosis for one consult and send it. onCreate takes the consult id from
 * the JSON in the "constltEntity" extra. The submit handler checks the text and posts the id and
 * diagnosis through DmConsultDealTask, which runs off the UI thread. On a "1" code it opens
 * DmConsultListActivity and finishes.
 */
package me.cx.xandroid.activity.dm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DmConsultFormActivity extends KBaseActivity {

    @Bind(R.id.backL) View backL;

    @Bind(R.id.et_diagnose) EditText diagnoseEditText;

    @Bind(R.id.submit_btn) LinearLayout submitBtn;

    private HkDialogLoading dialogLoading;

    private AsyncImageLoader asyImg = new AsyncImageLoader();

    /**
     * Read from the logged-in user in onCreate and sent with the deal request.
     */
    String token;
    String userId;
    /**
     * Stays null when the extra or its "id" key is missing, and is then sent as is.
     */
    String id;
    String emRecordEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dm_consult_view);
        ButterKnife.bind(this);

        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        dialogLoading = new HkDialogLoading(this);

        // The key must match the one the starting activity used. A parse failure is swallowed,
        // leaving id null.
        String constltEntity = super.getIntent().getStringExtra("constltEntity");
        if (constltEntity != null) {
            try {
                JSONObject constlt = new JSONObject(constltEntity);
                id = constlt.getString("id");
            } catch (JSONException e) {
            }
        }

        viewOnClick();

    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String diagnose = diagnoseEditText.getText().toString();
                // Whitespace-only input counts as empty here, because the check uses the trimmed
                // text.
                if (diagnose == null || "".equals(diagnose.trim())) {
                    Toast.makeText(context, "请输入诊断结果!", Toast.LENGTH_SHORT).show();
                } else {
                    // The length check counts the trimmed text. For example, "  ab  " counts as 2
                    // and is rejected.
                    if (diagnose.trim().length() < 5) {
                        Toast.makeText(context, "请输入5个字符以上的诊断结果!", Toast.LENGTH_SHORT).show();
                    } else {
                        Map<String, String> paramMap = new HashMap<String, String>();
                        paramMap.put("method", "/app/dm/dmConsult/deal");
                        paramMap.put("userId", userId);
                        paramMap.put("token", token);
                        paramMap.put("id", id);
                        // The untrimmed text is sent, so leading and trailing spaces reach the
                        // server.
                        paramMap.put("diagnose", diagnose);

                        DmConsultDealTask dmConsultTask = new DmConsultDealTask();
                        dmConsultTask.execute(paramMap);
                        // Disabling the button prevents a second request while this one runs;
                        // onPostExecute enables it again.
                        submitBtn.setEnabled(false);
                        dialogLoading.show();
                    }
                }
            }
        });

    }

    class DmConsultDealTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];

            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // The dialog and button are reset before the result is read, so this holds for every
            // outcome.
            dialogLoading.hide();
            submitBtn.setEnabled(true);
            try {
                if (jsonObject != null) {
                    // get throws if "code" is missing, which leads to the catch and its failure
                    // toast.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        Toast.makeText(context, "处理成功!", Toast.LENGTH_SHORT).show();
                        // On success the list screen is opened and this form finishes.
                        Intent intent = new Intent(context, DmConsultListActivity.class);
                        intent.putExtra("emRecordEntity", emRecordEntity);
                        startActivity(intent);
                        DmConsultFormActivity.this.finish();
                    } else {
                        Toast.makeText(context, "处理失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context, "处理失败!", Toast.LENGTH_SHORT).show();
            }

        }
    }

}
