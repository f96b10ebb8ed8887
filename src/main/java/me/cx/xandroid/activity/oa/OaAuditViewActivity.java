/*
 * Shows one approval record read-only. onCreate reads the record id from the launching intent, and
 * when the id is non-blank it shows a loading dialog and posts a getById request on a background
 * task. The task's onPostExecute runs on the UI thread, hides the dialog in each branch and fills
 * the bound text views from the returned entity, mapping numeric type and status codes to labels.
 * The back view closes the screen, and the edit view opens the form activity with the same id.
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
 * 审批查看界面
 */
public class OaAuditViewActivity  extends KBaseActivity {

    @Bind(R.id.backL) View backL;
    @Bind(R.id.editBtn) View editBtn;
    @Bind(R.id.typeTextView) TextView typeTextView;
    @Bind(R.id.titleTextView) TextView titleTextView;
    @Bind(R.id.statusTextView) TextView statusTextView;
    @Bind(R.id.createByTextView) TextView createByTextView;
    @Bind(R.id.officeTextView) TextView officeTextView;
    @Bind(R.id.createDateTextView) TextView createDateTextView;
    @Bind(R.id.contentTextView) TextView contentTextView;


    /**
     * Copied from the logged-in user in onCreate and sent as request parameters; id is the record
     * shown and is also handed on to the edit form.
     */
    String userId;
    String token;
    String id;
    private HkDialogLoading dialogLoading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_audit_view);
        // Binding must follow setContentView, because it looks the ids up in the view tree that
        // call installs.
        ButterKnife.bind(this);
        userId = this.getLoginUser().getUserId();
        token = this.getLoginUser().getToken();
        dialogLoading = new HkDialogLoading(this);
        Intent intentSuper = super.getIntent();
        id = intentSuper.getStringExtra("id");
        // With a blank or absent id no request is sent and every field keeps its layout text, but
        // the click handlers below are still installed.
        if (StringUtils.isNotBlank(id)){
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
                // The form activity receives the same id extra; this screen does not reload when
                // it returns, since loadData is only called from onCreate.
                Intent intent = new Intent(context, OaAuditFormActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
    }

    /**
     * load数据
     */
    private void loadData(){

        //加载审批详情
        Map<String, String> paramMap = new HashMap<String, String>();
        // The method key names the server action and travels in the same map as the user, token
        // and record id that doInBackground posts.
        paramMap.put("method", "/app/oa/oaAudit/getById");
        paramMap.put("userId", userId);
        paramMap.put("token",token);
        paramMap.put("id",id);

        OaAuditViewLoadTask oaAuditViewLoadTask = new OaAuditViewLoadTask();
        oaAuditViewLoadTask.execute(paramMap);
    }
    class OaAuditViewLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Runs off the UI thread; only the first map is read, and loadData passes exactly one.
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if(jsonObject!=null) {
                    // get throws JSONException when code is missing, which ends in the parse-error
                    // toast; a numeric 1 would not match, because the comparison is with the
                    // String "1".
                    if (null!=jsonObject.get("code")&&"1".equals(jsonObject.get("code"))) {
                        //隐藏进度条
                        dialogLoading.hide();
                        JSONObject entity = jsonObject.getJSONObject("entity");

                        //类型
                        if (entity.has("type")){
                            String type = entity.getString("type");
                            if ("0".equals(type)){
                                typeTextView.setText("普通审批");
                            }
                            if ("1".equals(type)){
                                typeTextView.setText("请假单");
                            }
                            if ("2".equals(type)){
                                typeTextView.setText("报销单");
                            }
                            if ("3".equals(type)){
                                typeTextView.setText("差旅单");
                            }
                            if ("4".equals(type)){
                                typeTextView.setText("借款单");
                            }
                            if ("5".equals(type)){
                                typeTextView.setText("加班单");
                            }
                        }

                        //标题
                        if (entity.has("title")){
                            titleTextView.setText(entity.getString("title"));
                        }

                        //状态
                        if (entity.has("status")){
                            String status = entity.getString("status");
                            // Only 1, 2 and 3 have labels; any other value, blank included, leaves
                            // the previous text.
                            if (StringUtils.isNotBlank(status)){
                                if ("1".equals(status)){
                                    statusTextView.setText("审批中");
                                }
                                if ("2".equals(status)){
                                    statusTextView.setText("已通过");
                                }
                                if ("3".equals(status)){
                                    statusTextView.setText("已驳回");
                                }
                            }
                        }

                        //创建人
                        if (entity.has("createName")){
                            String createName = entity.getString("createName");
                            if (StringUtils.isNotBlank(createName)){
                                createByTextView.setText(createName);
                            }
                        }

                        //创建日期
                        if (entity.has("createDate")){
                            String createDate = entity.getString("createDate");
                            if (StringUtils.isNotBlank(createDate)){
                                // Shows only the first ten characters, indices 0 through 9, of the
                                // returned value.
                                createDateTextView.setText(createDate.substring(0,10));
                            }
                        }

                        //审批内容
                        if (entity.has("content")){
                            String content = entity.getString("content");
                            if (StringUtils.isNotBlank(content)){
                                // Content is rendered as HTML, so tags in it become formatting
                                // instead of literal text.
                                contentTextView.setText(Html.fromHtml(content));
                            }
                        }

                        //审批部门
                        if (entity.has("office")){
                            // The office value is first checked as a string and then read as a
                            // nested object; if it is not a JSON object, getJSONObject throws and
                            // the parse-error toast appears, while the fields already filled above
                            // keep their text.
                            if (StringUtils.isNotBlank(entity.getString("office"))){
                                JSONObject office = entity.getJSONObject("office");
                                if (office.has("name")){
                                    officeTextView.setText(office.getString("name"));
                                }
                            }
                        }

                    } else {
                        // A reply whose code is not "1" hides the dialog and reports a load
                        // failure; a null reply instead reports a network error.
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
    }
}
