/*
 * Creates or edits a work log entry. onCreate reads the logged-in user's id, token and account id
 * and an optional id from the intent; with an id it fetches the entry and fills the content box,
 * without one it titles the screen for a new entry. Tapping the reader name opens a contact picker
 * whose result returns through onActivityResult and sets readUserIds. Submit checks content and
 * reader, then posts the save on a background task; its result re-enables the button and, on
 * success, opens the saved entry's view screen and closes this one.
 */
package me.cx.xandroid.activity.oa;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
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

/**
 * 类功能描述: 工作汇报新增界面
 */
public class OaWorkLogFormActivity extends KBaseActivity {

    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.txt_title)
    TextView titleTextView;
    @Bind(R.id.submit_btn)
    LinearLayout submitBtn;

    @Bind(R.id.workLogTypeSpinner)
    Spinner workLogTypeSpinner;
    @Bind(R.id.contentEditText)
    EditText contentEditText;
    @Bind(R.id.readUserNameTextView)
    TextView readUserNameTextView;
    /**
     * Set only from the picker's result, so it stays null until a reader is chosen, and submit
     * refuses to save while it is blank.
     */
    String readUserIds;

    private AsyncImageLoader asyImg = new AsyncImageLoader();
    private HkDialogLoading dialogLoading;
    String userId;
    String token;
    String id;
    String accountId;
    /**
     * Filled from the top level of the load response, not from its entity object.
     */
    String createBy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化视图
        setContentView(R.layout.oa_worklog_form);
        ButterKnife.bind(this);

        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        accountId = getLoginUser().getAccountId();
        dialogLoading = new HkDialogLoading(this);
        //获取传参
        id = OaWorkLogFormActivity.super.getIntent().getStringExtra("id");

        //编辑时加载表单数据
        if (StringUtils.isNotBlank(id)) {
            // When editing, the title stays as the layout sets it; only the new-entry branch
            // replaces it.
            loadFormData();
        }else //新增
        {
            titleTextView.setText("新增工作汇报");
        }
        //绑定事件
        viewOnClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("回调");
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent leaves the current reader unchanged; a malformed userEntity string
        // throws JSONException, which is caught and ignored, so the reader also stays as it was.
        if (data != null) {
            try {
                //选择批阅人返回
                if (data.hasExtra("userEntity")) {
                    String userEntity = data.getStringExtra("userEntity");
                    JSONObject userJson = new JSONObject(userEntity);
                    String uId = userJson.getString("id");
                    String uName = userJson.getString("name");
                    // 200 is the request code the reader click handler passes to
                    // startActivityForResult; results for any other code are parsed but discarded.
                    if (requestCode == 200) {
                        readUserIds = uId;
                        readUserNameTextView.setText(uName);
                    }
                }
            } catch (JSONException e) {

            }
        }

    }


    /**
     * 事件绑定
     */
    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OaWorkLogFormActivity.this.finish();
            }
        });

        readUserNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OaWorkLogFormActivity.this.context, OaContactSelectActivity.class);
                // The code is also sent as a string extra, alongside the integer request code that
                // onActivityResult compares.
                intent.putExtra("requestCode", "200");
                startActivityForResult(intent, 200);


            }
        });


        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String content = contentEditText.getText().toString();
                // Content made only of whitespace is rejected, while the untrimmed string is what
                // gets sent, so saved text keeps its original spacing.
                if (content == null || "".equals(content.trim())) {
                    Toast.makeText(OaWorkLogFormActivity.this.context, "请输入工作汇报内容!", Toast.LENGTH_SHORT).show();
                }else if(StringUtils.isBlank(readUserIds))
                    {
                        Toast.makeText(OaWorkLogFormActivity.this.context, "请选择批阅人!", Toast.LENGTH_SHORT).show();
                    }else {

                    //保存

                    int workLogType =workLogTypeSpinner.getSelectedItemPosition()+1;

                    Map<String, String> paramMap = new HashMap<>();
                    paramMap.put("method", "/app/oa/oaWorkLog/save");
                    paramMap.put("userId", userId);
                    paramMap.put("token", token);
                    paramMap.put("accountId", accountId);

                    paramMap.put("id", id);
                    // A missing id is replaced, so the request carries an empty string rather than
                    // null under "id".
                    if (id == null) {
                        paramMap.put("id", "");
                    }

                    // The spinner position is zero-based, so the first item sends workLogType 1
                    // and the third sends 3.
                    paramMap.put("workLogType", workLogType + "");
                    paramMap.put("content", content);
                    paramMap.put("readUserIds", readUserIds);
                    OaWorkLogSaveTask oaWorkLogSaveTask = new OaWorkLogSaveTask();
                    oaWorkLogSaveTask.execute(paramMap);
                    // Disabling the button stops a second tap from sending another save before the
                    // result arrives; onPostExecute enables it again.
                    submitBtn.setEnabled(false);
                    dialogLoading.show();
                }
            }
        });
    }

    /**
     * 加载表单数据
     */
    private void loadFormData() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "/app/oa/oaWorkLog/getById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);
        OaWorkLogFormLoadTask oaWorkLogFormLoadTask = new OaWorkLogFormLoadTask();
        oaWorkLogFormLoadTask.execute(paramMap);
    }

    /**
     * 获取工作汇报详情
     */
    class OaWorkLogFormLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    // Succeeds only when "code" is the string "1"; a missing code throws
                    // JSONException and shows the parse-error toast.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        JSONObject entity = jsonObject.getJSONObject("entity");
                        if (jsonObject.has("createBy"))
                            createBy = jsonObject.getString("createBy");

                        if (entity.has("content"))//内容
                        {
                            String content = entity.getString("content");
                            if (StringUtils.isNotBlank(content))
                                contentEditText.setText(Html.fromHtml(content));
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

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }

    /**
     * 保存工作汇报
     */
    class OaWorkLogSaveTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // Hiding the dialog and re-enabling the button come first, so every outcome, a parse
            // error included, leaves the form usable again.
            dialogLoading.hide();
            submitBtn.setEnabled(true);
            try {
                if (jsonObject != null) {

                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        Toast.makeText(context, "保存成功!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(OaWorkLogFormActivity.this.context, OaWorkLogViewActivity.class);
                        // The view screen opens under the id returned in the save response, and
                        // finish then removes this form from the back stack.
                        intent.putExtra("id", jsonObject.getString("id"));
                        OaWorkLogFormActivity.this.startActivity(intent);
                        OaWorkLogFormActivity.this.finish();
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

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Runs off the UI thread with the first map given to execute; a null result is shown
            // as a network error.
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }

}
