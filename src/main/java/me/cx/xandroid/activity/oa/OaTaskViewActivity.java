/*
 * Shows one task read-only. onCreate binds the layout, reads the logged-in user's id and token and
 * the task id from the launching intent, and when that id is not blank shows a loading dialog and
 * starts a background request. The request posts a method path plus those values through
 * HttpRequestUtil, and onPostExecute, back on the UI thread, fills each TextView from the "entity"
 * object of the response. The edit button hands the same id on to the task form.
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

/**
 * 任务
 */
public class OaTaskViewActivity extends KBaseActivity {

    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.editBtn)
    View editBtn;

    @Bind(R.id.nameTextView)
    TextView nameTextView;
    @Bind(R.id.statusTextView)
    TextView statusTextView;
    @Bind(R.id.levelTypeTextView)
    TextView levelTypeTextView;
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

    /**
     * Kept in fields because loadData and the edit click handler read them after onCreate has
     * returned.
     */
    String userId;
    String token;
    String id;
    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化视图
        setContentView(R.layout.oa_task_view);
        // Must follow setContentView, since binding looks the annotated ids up in the layout that
        // call has just set.
        ButterKnife.bind(this);

        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        dialogLoading = new HkDialogLoading(this);
        //获取传参
        id = OaTaskViewActivity.super.getIntent().getStringExtra("id");
        //加载任务详情
        if (StringUtils.isNotBlank(id)) {
            // With a blank id no request is made, the dialog is never shown, and every TextView
            // keeps its layout text.
            dialogLoading.show();
            loadData();
        }
        //绑定事件
        viewOnClick();
    }

    /**
     * 事件绑定
     */
    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OaTaskViewActivity.this.finish();
            }
        });

        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form receives whatever id this screen received, including null when the
                // intent carried none.
                Intent intent = new Intent(OaTaskViewActivity.this.context, OaTaskFormActivity.class);
                intent.putExtra("id", id);
                OaTaskViewActivity.this.startActivity(intent);
            }
        });

    }

    /**
     * 加载任务详情数据
     */
    private void loadData() {
        // "method" names the server action; the user id and token travel with the task id in the
        // same form map.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "/app/oa/oaTask/getById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);
        OaTaskViewLoadTask oaTaskViewLoadTask = new OaTaskViewLoadTask();
        oaTaskViewLoadTask.execute(paramMap);
    }

    /**
     * 获取任务详情
     */
    class OaTaskViewLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        /**
         * The code check passes only when "code" holds the string "1"; a numeric 1 does not equal
         * it and takes the failure branch. A missing or mistyped key throws JSONException, and
         * every branch, the catch included, hides the loading dialog and the failure branches show
         * a toast.
         */
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        JSONObject entity = jsonObject.getJSONObject("entity");
                        // Each field is written only when its key exists, and most also need a
                        // non-blank value, so absent data leaves the layout's text in place rather
                        // than clearing it.
                        if (entity.has("name"))//名称
                            nameTextView.setText(entity.getString("name"));

                        if (entity.has("status"))//状态
                        {
                            String status = entity.getString("status");
                            if (StringUtils.isNotBlank(status))
                                statusTextView.setText(entity.getString("status"));
                        }

                        if (entity.has("levelType"))//层级类型
                        {
                            String levelType = entity.getString("levelType");
                            if (StringUtils.isNotBlank(levelType))
                                levelTypeTextView.setText(entity.getString("levelType"));
                        }
                        if (entity.has("startDate")) {
                            // The shown value keeps only the first ten characters, so a
                            // 19-character timestamp string displays characters 0 through 9.
                            String startDate = entity.getString("startDate");
                            if (StringUtils.isNotBlank(startDate))
                                startDateTextView.setText(startDate.substring(0, 10));
                        }
                        if (entity.has("endDate")) {
                            String endDate = entity.getString("endDate");
                            if (StringUtils.isNotBlank(endDate))
                                endDateTextView.setText(endDate.substring(0, 10));
                        }


                        if (entity.has("schedule"))//进度
                        {
                            String schedule = entity.getString("schedule");
                            if (StringUtils.isNotBlank(schedule))
                                scheduleTextView.setText(entity.getString("schedule"));
                        }

                        if (entity.has("ownBy"))//负责人
                        {
                            // getString turns a nested object into its JSON text, so the blank
                            // check runs on that text before the key is read again as an object to
                            // take its name.
                            if (StringUtils.isNotBlank(entity.getString("ownBy"))) {
                                JSONObject ownBy = entity.getJSONObject("ownBy");
                                if (ownBy.has("name"))
                                    ownByTextView.setText(ownBy.getString("name"));
                            }
                        }

                        if (entity.has("createBy"))//创建人
                        {
                            // No blank check comes before getJSONObject here, so a present
                            // createBy that is not an object raises JSONException and ends in the
                            // catch block.
                            JSONObject createBy = entity.getJSONObject("createBy");
                            if (createBy.has("name"))
                                createByTextView.setText(createBy.getString("name"));
                        }

                        if (entity.has("content"))//内容
                        {
                            String content = entity.getString("content");
                            // Html.fromHtml renders the content's markup as styled text instead of
                            // showing the raw tags.
                            if (StringUtils.isNotBlank(content))
                                contentTextView.setText(Html.fromHtml(content));
                        }

                    } else {
                        dialogLoading.hide();
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }

                } else {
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
            // Runs off the UI thread and uses only the first map passed to execute; a null return
            // is reported by onPostExecute as a network error.
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }


}
