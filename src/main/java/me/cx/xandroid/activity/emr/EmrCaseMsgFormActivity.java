/*
 * Lets the user write a message about one case and save it to the server. onCreate reads the case
 * JSON passed as the emrCaseEntity extra and keeps its id. Tapping submit with non-blank text
 * posts the save method with the user id, token, text and case id through EmrCaseMsgSaveTask. The
 * button stays disabled and the loading dialog shows until the response arrives. On a code of "1"
 * the screen opens EmrCaseMsgListActivity with the same case JSON and closes itself; otherwise it
 * stays open and shows a toast.
 */
package me.cx.xandroid.activity.emr;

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

public class EmrCaseMsgFormActivity extends KBaseActivity {
    
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.submit_btn)
    LinearLayout submitBtn;
    @Bind(R.id.et_content)
    EditText diagnoseEditText;
    
    private AsyncImageLoader asyImg = new AsyncImageLoader();
    
    private HkDialogLoading dialogLoading;
    
    String userId;
    String token;
    String id;
    String emrCaseEntity;
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.emr_case_msg_form);
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        
        dialogLoading = new HkDialogLoading(this);
        // If the extra is missing or has no id, id stays null, and that null is what goes out as
        // caseId.
        emrCaseEntity = super.getIntent().getStringExtra("emrCaseEntity");
        if (emrCaseEntity != null) {
            JSONObject json;
            try {
                json = new JSONObject(emrCaseEntity);
                id = json.getString("id");
            } catch (JSONException e) {
            }
        }
        this.viewOnClick();
    }
    
    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(final View v) {
                EmrCaseMsgFormActivity.this.finish();
            }
        });
        
        submitBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(final View v) {
                
                String content = diagnoseEditText.getText().toString();
                // Whitespace-only text is rejected, but accepted text is sent untrimmed.
                if (content != null && !"".equals(content.trim())) {
                    Map<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("method", "/api/emr/emrCaseMsg/save");
                    paramMap.put("userId", userId);
                    paramMap.put("token", token);
                    paramMap.put("content", content);
                    paramMap.put("caseId", id);
                    
                    EmrCaseMsgSaveTask emrCaseMsgTask = new EmrCaseMsgSaveTask();
                    emrCaseMsgTask.execute(paramMap);
                    
                    // The button stays disabled until onPostExecute, so a second tap cannot start
                    // a duplicate save while one is running.
                    submitBtn.setEnabled(false);
                    dialogLoading.show();
                } else {
                    Toast.makeText(context, "请输入留言内容!", Toast.LENGTH_SHORT).show();
                }
                
            }
        });
    }
    
    class EmrCaseMsgSaveTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        
        @Override
        protected void onPostExecute(final JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            dialogLoading.hide();
            submitBtn.setEnabled(true);
            try {
                if (jsonObject != null) {
                    // Only a string code of "1" counts as success. Any other code, or a
                    // JSONException from reading it, shows the failure toast.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        Toast.makeText(context, "留言成功!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, EmrCaseMsgListActivity.class);
                        // CLEAR_TOP closes any activities above an existing EmrCaseMsgListActivity
                        // in the task instead of stacking another copy, and the same case JSON
                        // goes with it as the emrCaseEntity extra.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("emrCaseEntity", emrCaseEntity);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(context, "留言失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null result from postHandle shows a different toast from a rejected save.
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context, "留言失败!", Toast.LENGTH_SHORT).show();
            }
        }
        
        @Override
        protected JSONObject doInBackground(final Map<String, String>... params) {
            
            // Only the first map is used; the click handler passes exactly one.
            Map<String, String> paramMap = params[0];
            
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }
}
