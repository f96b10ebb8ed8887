/*
 * Shows one work log, fetched by the id passed in the starting intent, and lets its author open it
 * for editing. onCreate reads the credentials and the id; when the id is not blank, it shows the
 * loading dialog and calls loadData, which hands the request parameters to OaWorkLogViewLoadTask.
 * The task posts them off the UI thread. On success it fills the title, creator line and HTML
 * content; otherwise it shows a short error toast. editBtn is made visible when the response's
 * createBy equals the logged-in userId and hidden when it differs.
 */
package me.cx.xandroid.activity.oa;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OaWorkLogViewActivity extends KBaseActivity {

    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.editBtn)
    View editBtn;
    @Bind(R.id.titleTextView)
    TextView titleTextView;
    @Bind(R.id.createTextView)
    TextView createTextView;
    @Bind(R.id.contentTextView)
    TextView contentTextView;

    private HkDialogLoading dialogLoading;

    String userId;
    String token;
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_worklog_view);
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        dialogLoading = new HkDialogLoading(this);
        Intent intent = super.getIntent();
        id = intent.getStringExtra("id");
        // With a blank or missing id no request is made, so the fields keep their layout values
        // and the dialog is never shown.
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
                // The same id is passed to the form, and unlike the list's add button this screen
                // stays open underneath.
                Intent intent = new Intent(context, OaWorkLogFormActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
    }

    private void loadData(){
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/app/oa/oaWorkLog/getById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);
        OaWorkLogViewLoadTask oaWorkLogViewLoadTask = new OaWorkLogViewLoadTask();
        oaWorkLogViewLoadTask.execute(paramMap);
    }

    /**
     * 信息信息任务
     */
    class OaWorkLogViewLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if(jsonObject != null){
                    // Only the string "1" counts as success. Every branch below hides the dialog
                    // before updating the screen or showing a toast.
                    if(jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))){
                        dialogLoading.hide();
                        // getJSONObject throws if "entity" is missing, which leads to the
                        // parse-error toast below.
                        JSONObject entityJsonObject = jsonObject.getJSONObject("entity");
                        if(entityJsonObject.has("title")){
                            titleTextView.setText(entityJsonObject.getString("title"));
                        }
                        // Creator name, creation date and createBy are read from the top level of
                        // the response, not from entity. A missing value becomes empty; for
                        // example, a name "A" with no date gives "A ".
                        String createName = "";
                        if(jsonObject.has("createName")){
                            createName = jsonObject.getString("createName");
                        }
                        String createDate = "";
                        if(jsonObject.has("createDate")){
                            createDate = jsonObject.getString("createDate");
                        }
                        createTextView.setText(createName +" " + createDate);
                        if(entityJsonObject.has("content")){
                            String content = entityJsonObject.getString("content");
                            // Content is rendered as HTML, and a blank value leaves the text view
                            // unchanged.
                            if(StringUtils.isNotBlank(content)){
                                contentTextView.setText(Html.fromHtml(content));
                            }
                        }
                        // When createBy is absent, the button keeps whatever visibility the layout
                        // gives it.
                        if(jsonObject.has("createBy")){
                            String createBy = jsonObject.getString("createBy");
                            if(userId.equals(createBy)){
                                editBtn.setVisibility(View.VISIBLE);
                            }else{
                                editBtn.setVisibility(View.GONE);
                            }
                        }

                    }else {
                        dialogLoading.hide();
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                dialogLoading.hide();
                Toast.makeText(context, "加载解析异常!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Only the first map is used; loadData passes exactly one.
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

    }
}
