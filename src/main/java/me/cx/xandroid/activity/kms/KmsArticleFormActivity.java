/*
 * Form for creating or editing one knowledge article. onCreate reads the login user's credentials
 * and the optional "id" extra. With an id, KmsArticleFormLoadTask posts to getById and fills the
 * two edit fields; without one, only the header text changes. The submit click checks both fields
 * and runs KmsArticleSaveTask, which posts to save. On success it opens KmsArticleViewActivity for
 * the returned id and closes this form. Both tasks send a parameter map through
 * HttpRequestUtil.postHandle off the UI thread and read the JSONObject reply on the UI thread.
 */
package me.cx.xandroid.activity.kms;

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

public class KmsArticleFormActivity extends KBaseActivity {
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.txt_title)
    TextView titleTextView;
    @Bind(R.id.submit_btn)
    LinearLayout submitBtn;
    @Bind(R.id.titleEditText)
    EditText titleEditText;
    @Bind(R.id.contentEditText)
    EditText contentEditText;
    /**
     * Null or blank means a new article. Otherwise it is the article being edited, and it is sent
     * back on save.
     */
    String id;
    String createBy;
    String userId;
    String token;
    String accountId;
    private HkDialogLoading dialogLoading;
    private AsyncImageLoader asyImg = new AsyncImageLoader();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kms_article_form);
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        accountId = getLoginUser().getAccountId();
        dialogLoading = new HkDialogLoading(this);
        id = super.getIntent().getStringExtra("id");
        // Must come after ButterKnife.bind: the else branch writes titleTextView, and the load
        // task's result writes the edit fields.
        if(StringUtils.isNotBlank(id)){
            loadFormData();
        }else{
            titleTextView.setText("新增知识");
        }
        viewOnClick();
    }

    private void viewOnClick(){
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KmsArticleFormActivity.this.finish();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = titleEditText.getText().toString();
                // Whitespace-only input counts as empty, so "  " trims to "" and no request is
                // sent.
                if(title == null || "".equals(title.trim())){
                    Toast.makeText(context, "请输入标题!", Toast.LENGTH_SHORT).show();
                    return;
                }
                String content = contentEditText.getText().toString();
                if(content == null || "".equals(content.trim())){
                    Toast.makeText(context, "请输入内容!", Toast.LENGTH_SHORT).show();
                    return;
                }

                Map<String,String> paramMap = new HashMap<String,String>();
                paramMap.put("method", "/app/kms/kmsArticle/save");
                paramMap.put("userId", userId);
                paramMap.put("token", token);
                paramMap.put("accountId", accountId);
                paramMap.put("id",id);
                // A null id is sent as an empty string rather than as a null map value.
                if(id == null){
                    paramMap.put("id","");
                }
                paramMap.put("title",title);
                paramMap.put("content",content);
                KmsArticleSaveTask kmsArticleSaveTask = new KmsArticleSaveTask();
                kmsArticleSaveTask.execute(paramMap);
                // The button stays disabled and the dialog stays shown until
                // KmsArticleSaveTask.onPostExecute re-enables the button and hides the dialog.
                // This stops a second tap from posting the form twice.
                submitBtn.setEnabled(false);
                dialogLoading.show();
            }
        });
    }
    private void loadFormData(){
        Map<String,String> paramMap = new HashMap<String,String>();
        paramMap.put("method", "/app/kms/kmsArticle/getById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id",id);
        KmsArticleFormLoadTask kmsArticleFormLoadTask = new KmsArticleFormLoadTask();
        kmsArticleFormLoadTask.execute(paramMap);
    }

    /**
     * 表单信息加载
     */
    class KmsArticleFormLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(final JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    // get throws JSONException when "code" is missing, which lands in the catch.
                    // Also, "1".equals matches only the string "1", so a numeric 1 in the reply
                    // takes the failure branch.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        JSONObject entity = jsonObject.getJSONObject("entity");
                        if(entity.has("title")){
                            titleEditText.setText(entity.getString("title"));
                        }
                        if(entity.has("content")){
                            String content = entity.getString("content");
                            if(StringUtils.isNotBlank(content)){
                                // Content is stored as HTML and shown as styled text. A later save
                                // reads getText().toString(), which sends the text without the
                                // markup.
                                contentEditText.setText(Html.fromHtml(content));
                            }
                        }
                    }else{
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context, "加载解析异常!", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Only the first map passed to execute is used.
            Map<String,String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }
    /**
     * 表单保存
     */
    class KmsArticleSaveTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(final JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            dialogLoading.hide();
            submitBtn.setEnabled(true);
            try {
                if (jsonObject != null) {
                    // Same success test as the load task: "code" must be the string "1".
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        Toast.makeText(context,"保存成功!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, KmsArticleViewActivity.class);
                        // getString throws if the reply has no "id". That shows the failure toast
                        // and leaves the form open, even though code was "1".
                        intent.putExtra("id",jsonObject.getString("id"));
                        KmsArticleFormActivity.this.startActivity(intent);
                        KmsArticleFormActivity.this.finish();
                    }else{
                        Toast.makeText(context, "保存失败!", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context, "保存失败!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String,String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }

}
