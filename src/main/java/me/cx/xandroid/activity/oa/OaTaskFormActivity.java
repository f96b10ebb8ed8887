/*
 * Shows a form to create or edit a work task and saves it by posting to the server. onCreate binds
 * views, copies the login user's credentials into fields and branches on the "id" extra: with an
 * id it fetches the task in OaTaskFormLoadTask, otherwise it defaults the owner to the current
 * user. The owner can be changed through OaContactSelectActivity, whose result arrives in
 * onActivityResult. Submitting validates the inputs, then OaTaskSaveTask posts them on a
 * background thread and opens the task index on success. The fields id, relationId and ownById are
 * shared between loading, picking and saving.
 */
package me.cx.xandroid.activity.oa;

import android.app.AlertDialog;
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

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.DatePickerUtils;
import me.cx.xandroid.util.Dateutils;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作任务表单
 */
public class OaTaskFormActivity extends KBaseActivity {

    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.txt_title)
    TextView titleTextView;
    @Bind(R.id.submit_btn)
    LinearLayout submitBtn;

    @Bind(R.id.nameEditText)
    EditText nameEditText;
    @Bind(R.id.levelTypeSpinner)
    Spinner levelTypeSpinner;
    @Bind(R.id.contentEditText)
    EditText contentEditText;
    @Bind(R.id.startEditText)
    EditText startEditText;
    @Bind(R.id.endEditText)
    EditText endEditText;
    @Bind(R.id.startDateLayout)
    LinearLayout startDateLayout;
    @Bind(R.id.endDateLayout)
    LinearLayout endDateLayout;
    @Bind(R.id.ownByNameTextView)
    TextView ownByNameTextView;


    /**
     * Credentials copied once from the login user in onCreate and sent with every request.
     */
    String userId;
    String token;
    String accountId;

    /**
     * Empty for a new task; save then sends "" in its place.
     */
    String id;//id
    String relationId;//关联id
    /**
     * Filled from the login user for a new task, from the loaded entity when editing, or from the
     * contact picker. It is sent as-is on save.
     */
    String ownById;//负责人id
    /**
     * Shown on submit and hidden when the save completes.
     */
    private HkDialogLoading dialogLoading;
    private AsyncImageLoader asyImg = new AsyncImageLoader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.oa_task_form);
        ButterKnife.bind(this);
        userId = this.getLoginUser().getUserId();
        token = this.getLoginUser().getToken();
        accountId = this.getLoginUser().getAccountId();
        dialogLoading = new HkDialogLoading(this);

        //获取页面传参
        id = super.getIntent().getStringExtra("id");
        // A blank or missing id means create mode, so no load request is made and the title keeps
        // its layout value only when editing.
        if (StringUtils.isNotBlank(id)) {
            //加载表单
            loadFormData();
        } else {
            titleTextView.setText("新增任务");
            //设置负责人
            ownById = userId;
            ownByNameTextView.setText(this.getLoginUser().getUserName());
        }
        //相关按钮监听事件
        viewOnClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("回调");
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying a "userEntity" JSON string is used. A JSONException from missing
        // "id" or "name" is caught and ignored, which leaves the current owner unchanged.
        if (data != null) {
            try {
                if (data.hasExtra("userEntity")) {
                    String userEntity = data.getStringExtra("userEntity");
                    JSONObject userJson = new JSONObject(userEntity);
                    String uId = userJson.getString("id");
                    String uName = userJson.getString("name");
                    // 200 matches the request code used when the owner name is tapped, so only
                    // that picker updates the owner.
                    if (requestCode == 200) {
                        this.ownById = uId;
                        this.ownByNameTextView.setText(uName);
                    }
                }

            } catch (JSONException e) {

            }

        }

    }


    /**
     * 按钮监听事件
     */
    private void viewOnClick() {
        //返回
        this.backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回事件
                OaTaskFormActivity.this.finish();
            }
        });
        //负责人姓名
        this.ownByNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code goes both as an int to startActivityForResult and as the string extra
                // "200" for the picker to read.
                Intent intent = new Intent(context, OaContactSelectActivity.class);
                intent.putExtra("requestCode", "200");
                startActivityForResult(intent, 200);
            }
        });
        //日期监听事件
        this.startEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                // Tapping the field or its surrounding layout opens the same picker. That picker
                // writes the chosen date into startEditText, starting from today's date.
                DatePickerUtils.showDatePickerDialog(OaTaskFormActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, startEditText, cal);
            }
        });
        //日期监听事件
        this.startDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                DatePickerUtils.showDatePickerDialog(OaTaskFormActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, startEditText, cal);
            }
        });
        //日期监听事件
        this.endEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                // Same as the start date, but the result goes into endEditText.
                DatePickerUtils.showDatePickerDialog(OaTaskFormActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, endEditText, cal);
            }
        });
        //日期监听事件
        this.endDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                DatePickerUtils.showDatePickerDialog(OaTaskFormActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, endEditText, cal);
            }
        });
        //提交按钮监听
        this.submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //任务名称
                String name = OaTaskFormActivity.this.nameEditText.getText().toString();
                if (StringUtils.isBlank(name)) {
                    Toast.makeText(OaTaskFormActivity.this.context, "请输入任务名称!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The zero-based spinner position is sent as the level. For example, the third
                // entry is sent as "2", and loading parses it back into a selection index.
                int levelType = OaTaskFormActivity.this.levelTypeSpinner.getSelectedItemPosition();
                //任务内容
                String content = OaTaskFormActivity.this.contentEditText.getText().toString();
                //开始日期
                String startDate = OaTaskFormActivity.this.startEditText.getText().toString();
                if (StringUtils.isBlank(startDate)) {
                    Toast.makeText(OaTaskFormActivity.this.context, "请选择任务开始日期!", Toast.LENGTH_SHORT).show();
                    return;
                }
                //结束日期
                String endDate = OaTaskFormActivity.this.endEditText.getText().toString();
                if (StringUtils.isBlank(endDate)) {
                    Toast.makeText(OaTaskFormActivity.this.context, "请选择任务截止日期!", Toast.LENGTH_SHORT).show();
                    return;
                }
                //开始日期不能大于结束日期
                if (StringUtils.isNotBlank(startDate) && StringUtils.isNotBlank(endDate) && Dateutils.compareDate(startDate, endDate)) {
                    Toast.makeText(OaTaskFormActivity.this.context, "开始日期不能大于结束日期!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // "method" names the server endpoint, and the remaining entries are the form
                // fields. Null id or relationId are replaced by "" just below.
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("method", "/app/oa/oaTask/save");
                paramMap.put("userId", userId);
                paramMap.put("token", token);
                paramMap.put("accountId", accountId);
                paramMap.put("id", id);
                if (id == null) paramMap.put("id", "");
                paramMap.put("relationId", relationId);
                if (relationId == null) paramMap.put("relationId", "");
                paramMap.put("name", name);
                paramMap.put("levelType", "" + levelType);
                paramMap.put("content", content);
                paramMap.put("startDate", startDate);
                paramMap.put("endDate", endDate);
                paramMap.put("ownById", ownById);
                OaTaskSaveTask oaTaskSaveTask = new OaTaskSaveTask();
                oaTaskSaveTask.execute(paramMap);
                // Disabling the button stops a second tap from starting a second save.
                // OaTaskSaveTask enables it again when it finishes.
                OaTaskFormActivity.this.submitBtn.setEnabled(false);//禁用提交按钮
                OaTaskFormActivity.this.dialogLoading.show();//显示提交动画
            }
        });
    }


    /**
     * 加载表单数据
     */
    private void loadFormData() {
        // The load request sends userId, token and id but, unlike save, no accountId.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "/app/oa/oaTask/form");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);
        OaTaskFormLoadTask oaTaskFormLoadTask = new OaTaskFormLoadTask();
        oaTaskFormLoadTask.execute(paramMap);
    }


    /**
     * 加载表单数据
     */
    class OaTaskFormLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Runs off the UI thread, and only the first map passed to execute is used. A null
            // result reaches onPostExecute as the network-failure case.
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {//对获取的数据进行判断处理
                    // jsonObject.get throws JSONException when "code" is absent, which ends in the
                    // parse-error toast. Success requires a value equal to the string "1".
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {//判断是否请求成功
                        dialogLoading.hide();
                        //数据加载成功
                        JSONObject entity = jsonObject.getJSONObject("entity");

                        // Kept so that a later save sends the same relationId back.
                        if (entity.has("relationId")) {
                            relationId = entity.getString("relationId");
                            if (StringUtils.isNotBlank(relationId))
                                relationId = entity.getString("relationId");
                        }
                        if (entity.has("name")) {
                            nameEditText.setText(entity.getString("name"));
                        }
                        // The stored level is the spinner position saved earlier, so it must be a
                        // valid index for the spinner's entries.
                        if (entity.has("levelType")) {
                            String levelType = entity.getString("levelType");
                            if (StringUtils.isNotBlank(levelType))
                                levelTypeSpinner.setSelection(Integer.parseInt(levelType), true);
                        }
                        //开始日期
                        if (entity.has("startDate")) {
                            String startDate = entity.getString("startDate");
                            // Keeps the first 10 characters, for example turning a value shaped
                            // like yyyy-MM-dd HH:mm:ss into yyyy-MM-dd. This assumes the server
                            // value is at least that long.
                            if (StringUtils.isNotBlank(startDate)) startEditText.setText(startDate.substring(0, 10));
                        }
                        //结束日期
                        if (entity.has("endDate")) {
                            String endDate = entity.getString("endDate");
                            if (StringUtils.isNotBlank(endDate)) endEditText.setText(endDate.substring(0, 10));
                        }
                        if (entity.has("content")) {
                            String content = entity.getString("content");
                            // Content is treated as HTML and converted to styled text before
                            // display.
                            if (StringUtils.isNotBlank(content)) contentEditText.setText(Html.fromHtml(content));
                        }

                        //渲染负责人
                        if (entity.has("ownBy") && StringUtils.isNotBlank(entity.getString("ownBy"))) {
                            JSONObject ownBy = entity.getJSONObject("ownBy");
                            if (ownBy.has("id")) {
                                ownById = ownBy.getString("id");
                            }
                            if (ownBy.has("name")) {
                                ownByNameTextView.setText(ownBy.getString("name"));
                            }
                        }
                    } else {//数据请求失败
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


    /**
     * 保存
     */
    class OaTaskSaveTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // The same background POST as loading, here aimed at the save endpoint.
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // Cleanup happens before the result is checked, so the form can be retried after any
            // outcome.
            dialogLoading.hide();
            submitBtn.setEnabled(true);
            try {
                if (jsonObject != null) {//对获取的数据进行判断处理
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {//判断是否请求成功
                        Toast.makeText(context, "保存成功!", Toast.LENGTH_SHORT).show();
                        // On success, the new or updated task's id from the response opens
                        // OaTaskIndexActivity, and this form is closed.
                        Intent intent = new Intent(context, OaTaskIndexActivity.class);
                        intent.putExtra("id", jsonObject.getString("id"));
                        startActivity(intent);
                        OaTaskFormActivity.this.finish();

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
