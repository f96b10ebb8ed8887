/*
 * Shows one OA project read-only. onCreate takes the login user's id and token and the project id
 * from the launching intent. If that id is not blank, it shows a loading dialog and starts a
 * background task that posts all three to the getById method. On the UI thread, onPostExecute
 * fills the text views from the returned "entity" and hides the dialog; if the response is
 * missing, not successful or unparsable, it shows a toast instead. The edit button passes the same
 * id on to OaProjectFormActivity.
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

public class OaProjectViewActivity extends KBaseActivity{

    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.editBtn)
    View editBtn;

    /**
     * userId and token are set once in onCreate from the logged-in user and sent with the load
     * request.
     */
    String userId;
    String token;
    /**
     * The project id from the intent extra "id"; it is used both for the request and for the edit
     * form.
     */
    String id;

    /**
     * Shown just before loading starts and hidden in each branch of onPostExecute.
     */
    private HkDialogLoading dialogLoading;

    @Bind(R.id.nameTextView)
    TextView nameTextView;
    @Bind(R.id.statusTextView)
    TextView statusTextView;
    @Bind(R.id.startDateTextView)
    TextView startDateTextView;
    @Bind(R.id.endDateTextView)
    TextView endDateTextView;
    @Bind(R.id.scheduleTextView)
    TextView scheduleTextView;

    @Bind(R.id.ownByTextView)
    TextView ownByTextView;
    @Bind(R.id.createByTextView)
    TextView createByTextView;
    @Bind(R.id.contentTextView)
    TextView contentTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_project_view);
        // This must come after setContentView, because the binder looks up the views in the layout
        // just set.
        ButterKnife.bind(this);
        this.userId = getLoginUser().getUserId();
        this.token = getLoginUser().getToken();
        this.dialogLoading = new HkDialogLoading(this);

        // When the extra is blank or absent, no request is sent and the views keep their layout
        // text, but the click handlers are still set.
        id = super.getIntent().getStringExtra("id");
        if(StringUtils.isNotBlank(id)){
            this.dialogLoading.show();
            loadData();
        }
        viewOnClick();
    }

    private void viewOnClick(){
        this.backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        this.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, OaProjectFormActivity.class);
                // This passes on whatever id was received, which may be null when the intent had
                // none.
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });
    }

    private void loadData(){
        // All four entries, including the endpoint path under "method", are handed to
        // HttpRequestUtil.postHandle as one map.
        Map<String,String> paramMap = new HashMap<String,String>();
        paramMap.put("method", "/app/oa/oaProject/getById");
        paramMap.put("userId",userId);
        paramMap.put("token",token);
        paramMap.put("id", id);
        OaProjectViewLoadTask oaProjectViewLoadTask = new OaProjectViewLoadTask();
        oaProjectViewLoadTask.execute(paramMap);
    }

    class OaProjectViewLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String,String> paramMap = params[0];
            // A null result here is reported as a network error in onPostExecute.
            JSONObject jsonObject =HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    // get throws JSONException when "code" is absent, which lands in the catch
                    // below. equals matches only the String "1", so a numeric 1 counts as failure.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        // getJSONObject throws if "entity" is missing or is not an object, which
                        // also ends in the catch.
                        JSONObject entity= jsonObject.getJSONObject("entity");
                        if(entity.has("name")){
                            nameTextView.setText(entity.getString("name"));
                        }
                        if(entity.has("status")){
                            String status=entity.getString("status");
                            if(StringUtils.isNotBlank(status)){
                                statusTextView.setText(entity.getString("status"));
                            }
                        }
                        if(entity.has("startDate")){
                            String startDate=entity.getString("startDate");
                            if(StringUtils.isNotBlank(startDate)){
                                // Keeps the first 10 characters, so a 19-character value shows
                                // only its first 10. The value must have at least 10 characters.
                                startDateTextView.setText(entity.getString("startDate").substring(0,10));
                            }
                        }
                        if(entity.has("endDate")){
                            String endDate=entity.getString("endDate");
                            if(StringUtils.isNotBlank(endDate)){
                                endDateTextView.setText(entity.getString("endDate").substring(0,10));
                            }
                        }
                        if(entity.has("schedule")){
                            String schedule=entity.getString("schedule");
                            if(StringUtils.isNotBlank(schedule)){
                                scheduleTextView.setText(entity.getString("schedule"));
                            }
                        }
                        if(entity.has("ownBy")){
                            // getString returns the JSON text of the value, which works as a blank
                            // check. A JSON null is skipped; any other non-object value then makes
                            // getJSONObject throw JSONException.
                            if(!entity.isNull("ownBy") && StringUtils.isNotBlank(entity.getString("ownBy"))) {
                                // ownBy is read as a nested object, and only its "name" is shown.
                                JSONObject ownBy = entity.getJSONObject("ownBy");
                                if (ownBy.has("name")) {
                                    ownByTextView.setText(ownBy.getString("name"));
                                }
                            }
                        }
                        if(entity.has("createBy")){
                            // Unlike ownBy, there is no null check here. A JSON null or non-object
                            // value throws, and "content" then stays unset while the views filled
                            // earlier keep their text.
                            JSONObject createBy = entity.getJSONObject("createBy");
                            if (createBy.has("name")) {
                                createByTextView.setText(createBy.getString("name"));
                            }
                        }
                        if(entity.has("content")){
                            String content=entity.getString("content");
                            if(StringUtils.isNotBlank(content)){
                                // Html.fromHtml turns the markup into styled text, so tags are
                                // rendered instead of shown literally.
                                contentTextView.setText(Html.fromHtml(content));
                            }
                        }
                    } else {
                        // The server answered, but with a code other than "1"; the entity is not
                        // read.
                        dialogLoading.hide();
                        Toast.makeText(OaProjectViewActivity.this.context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();
                    Toast.makeText(OaProjectViewActivity.this.context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A parse failure partway through leaves earlier views filled; only the dialog and
                // the toast signal the error.
                dialogLoading.hide();
                Toast.makeText(OaProjectViewActivity.this.context, "加载解析异常!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
