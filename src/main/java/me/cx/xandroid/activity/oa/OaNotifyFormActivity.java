/*
 * Screen for creating or editing an OA notice. onCreate reads the login user's credentials and an
 * optional "id" extra. With an id, it fetches the existing notice through OaNotifyFormLoadTask and
 * fills both edit fields. Without one, it shows the "new notice" title. Submit checks that title
 * and content are not blank, then posts them through OaNotifySaveTask. The button stays disabled
 * and the loading dialog stays up until the response arrives. On success it opens
 * OaNotifyViewActivity with the returned id and closes this form.
 */
package me.cx.xandroid.activity.oa;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OaNotifyFormActivity extends KBaseActivity {

    @Bind(R.id.backL) View backL;
    @Bind(R.id.submit_btn) LinearLayout submitBtn;
    @Bind(R.id.titleEditText) EditText titleEditText;
    @Bind(R.id.contentEditText) EditText contentEditText;

    private HkDialogLoading dialogLoading;
    private AsyncImageLoader asyImg = new AsyncImageLoader();

    @Bind(R.id.txt_title) TextView titleTextView;
    String userId;
    String token;
    String accountId;
    String id;
    String createBy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.oa_notify_form);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout. It also has to precede loadFormData and viewOnClick, which use the bound fields.
        ButterKnife.bind(this);
        userId = super.getLoginUser().getUserId();
        token = super.getLoginUser().getToken();
        accountId = super.getLoginUser().getAccountId();
        dialogLoading = new HkDialogLoading(this);
        id = super.getIntent().getStringExtra("id");
        // A blank id, including an empty string, counts as a new notice, so nothing is fetched.
        if(StringUtils.isNotBlank(id)){
            loadFormData();
        }else{
            titleTextView.setText("新增公告");
        }
        viewOnClick();
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //保存
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = titleEditText.getText().toString();
                if(StringUtils.isBlank(title)){
                    Toast.makeText(context, "请输入标题!", Toast.LENGTH_SHORT).show();
                    return;
                }
                String content = contentEditText.getText().toString();
                if(StringUtils.isBlank(content)){
                    Toast.makeText(context, "请输入内容!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("method", "/app/oa/oaNotify/save");
                paramMap.put("userId", userId);
                paramMap.put("token", token);
                paramMap.put("accountId", accountId);
                // The request always carries an "id" key. A null id is sent as an empty string
                // rather than null. A blank but non-null id is sent unchanged.
                paramMap.put("id", id);
                if(id == null){
                    paramMap.put("id", "");
                }
                paramMap.put("title", title);
                paramMap.put("content", content);
                OaNotifySaveTask oaNotifySaveTask= new OaNotifySaveTask();
                oaNotifySaveTask.execute(paramMap);
                // Disabling the button stops repeated taps from starting overlapping saves.
                // OaNotifySaveTask.onPostExecute turns it back on whatever the outcome.
                submitBtn.setEnabled(false);
                dialogLoading.show();
            }
        });
    }

    private void loadFormData() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/app/oa/oaNotify/getById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);
        OaNotifyFormLoadTask oaNotifyFormLoadTask = new OaNotifyFormLoadTask();
        oaNotifyFormLoadTask.execute(paramMap);
    }

    /**
     * Fetches one notice by id. doInBackground runs the blocking post off the main thread and uses
     * only the first map passed to execute. onPostExecute runs on the main thread and writes into
     * the edit fields.
     */
    class OaNotifyFormLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    // Only the string "1" counts as success. A numeric 1 in the JSON would not
                    // equal the string and would fall into the "load failed" toast.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        JSONObject entity = jsonObject.getJSONObject("entity");
                        // createBy is read from the top-level response, not from entity.
                        if(jsonObject.has("createBy")){
                            createBy = jsonObject.getString("createBy");
                        }
                        if(entity.has("title")){
                            String title = entity.getString("title");
                            if(StringUtils.isNotBlank(title)){
                                // Values from the server are parsed as HTML, so tags are rendered
                                // and entities decoded before editing. Save later sends the plain
                                // text of the field, not HTML.
                                titleEditText.setText(Html.fromHtml(title));
                            }
                        }
                        if(entity.has("content")){
                            String content = entity.getString("content");
                            if(StringUtils.isNotBlank(content)){
                                contentEditText.setText(Html.fromHtml(content));
                            }
                        }
                    } else {
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context, "加载解析异常!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    class OaNotifySaveTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // Hiding the dialog and re-enabling submit come before any parsing, so every outcome
            // leaves the form usable again.
            dialogLoading.hide();
            submitBtn.setEnabled(true);
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        Toast.makeText(context, "保存成功!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, OaNotifyViewActivity.class);
                        // The new or updated notice's id comes from the top-level response. If it
                        // is missing, getString throws before startActivity runs, and the catch
                        // shows "save failed" even though code was "1".
                        intent.putExtra("id", jsonObject.getString("id"));
                        startActivity(intent);
                        // Finishing means Back from the view screen does not return to this form.
                        finish();
                    } else {
                        Toast.makeText(context, "保存失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context, "保存失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
