/*
 * Displays one knowledge article fetched by the "id" extra. When the id is not blank, loadData
 * posts it through KmsArticleViewLoadTask. The task's onPostExecute fills the title, the
 * author-and-date line and the HTML body. After a successful load it shows the edit button only if
 * the article's createBy equals the signed-in user's id. Editing hands the same id to
 * KmsArticleFormActivity and closes this screen.
 */
package me.cx.xandroid.activity.kms;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one knowledge article, fetched by the "id" extra. Editing is offered only to its creator.
 */
public class KmsArticleViewActivity extends KBaseActivity {

    View backL;
    View editBtn;
    TextView titleTextView;
    TextView createTextView;
    TextView contentTextView;

    private HkDialogLoading dialogLoading;

    String userId;
    String token;
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kms_article_view);
        backL = findViewById(R.id.backL);
        editBtn = findViewById(R.id.editBtn);
        titleTextView = (TextView) findViewById(R.id.titleTextView);
        createTextView = (TextView) findViewById(R.id.createTextView);
        contentTextView = (TextView) findViewById(R.id.contentTextView);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        dialogLoading = new HkDialogLoading(this);
        id = super.getIntent().getStringExtra("id");
        // With a blank id, no request is sent and the loading dialog never appears; the views keep
        // their layout defaults.
        if(StringUtils.isNotBlank(id)){
            dialogLoading.show();
            loadData();
        }
        viewOnClick();
    }

    private void viewOnClick(){
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, KmsArticleFormActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                // Finishing here means leaving the form does not return to the content that was
                // loaded before the edit.
                finish();
            }
        });
    }

    private void loadData(){
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/app/kms/kmsArticle/getById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);
        new KmsArticleViewLoadTask().execute(paramMap);
    }

    /**
     * 知识信息加载
     */
    class KmsArticleViewLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            dialogLoading.hide();
            try {
                if(jsonObject != null){
                    if(jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))){
                        JSONObject entityJsonObject = jsonObject.getJSONObject("entity");
                        titleTextView.setText(entityJsonObject.optString("title"));
                        // optString returns "" for a missing key. A record with only createName
                        // therefore shows the name followed by a single space.
                        createTextView.setText(entityJsonObject.optString("createName") + " " + entityJsonObject.optString("createDate"));
                        String content = entityJsonObject.optString("content");
                        // Html.fromHtml renders the stored markup; blank content leaves the view
                        // untouched.
                        if(StringUtils.isNotBlank(content)){
                            contentTextView.setText(Html.fromHtml(content));
                        }
                        // Only the article's creator sees the edit button: it is visible when the
                        // signed-in user id equals createBy, and gone otherwise.
                        editBtn.setVisibility(userId.equals(entityJsonObject.optString("createBy")) ? View.VISIBLE : View.GONE);
                    }else {
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Reached when "code" or "entity" is missing from the reply.
                Toast.makeText(context, "加载解析异常!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Runs off the main thread; onPostExecute treats a null result as a network error.
            return HttpRequestUtil.postHandle(params[0]);
        }
    }
}
