/*
 * Creates or edits one calendar entry. onCreate fills the form from a JSON string passed in the
 * oaCalendarEntity extra; the id read from it decides the mode, and without one the delete icon is
 * hidden and the header reads as a new entry. The date fields open a date picker dialog. The
 * submit handler checks the title and dates and then posts a save request. The delete handler asks
 * for confirmation in a dialog before posting a delete request. Both requests run on AsyncTasks
 * whose onPostExecute hides the loading dialog, re-enables the submit button and then either
 * closes the screen or shows a failure toast.
 */
package me.cx.xandroid.activity.oa;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * 日程新增修改
 */
public class OaCalendarFormActivity extends KBaseActivity {

    @Bind(R.id.backL) View backL;
    @Bind(R.id.txt_title) TextView titleTextView;
    @Bind(R.id.delBtn) ImageView delBtn;
    @Bind(R.id.submit_btn) LinearLayout submitBtn;
    @Bind(R.id.startDateLayout) LinearLayout startDateLayout;
    @Bind(R.id.endDateLayout) LinearLayout endDateLayout;
    @Bind(R.id.titleEditText) EditText titleEditText;
    @Bind(R.id.startEditText) EditText startEditText;
    @Bind(R.id.endEditText) EditText endEditText;


    private AsyncImageLoader asyImg = new AsyncImageLoader();
    String userId;
    String token;
    /**
     * User id, token and account id are copied from the logged-in user in onCreate and sent with
     * both the save and the delete request.
     */
    String accountId;
    /**
     * 日程id
     */
    String id;
    /**
     * 日程实体
     */
    String oaCalendarEntity;
    private HkDialogLoading dialogLoading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_calendar_form);
        ButterKnife.bind(this);
        userId = this.getLoginUser().getUserId();
        token = this.getLoginUser().getToken();
        accountId = this.getLoginUser().getAccountId();
        dialogLoading = new HkDialogLoading(this);
        Intent intentSuper = super.getIntent();
        // Parse errors are ignored here: fields set before the failing key stay filled, and if id
        // was not yet read the screen falls into new-entry mode below.
        try {
            if (intentSuper.hasExtra("oaCalendarEntity")){
                oaCalendarEntity = intentSuper.getStringExtra("oaCalendarEntity");
                if (StringUtils.isNotBlank(oaCalendarEntity)){
                    JSONObject entity = new JSONObject(oaCalendarEntity);
                    if (entity.has("id")){
                        id=entity.getString("id");
                    }
                    if (entity.has("title")){
                        titleEditText.setText(entity.getString("title"));
                    }
                    if (entity.has("start")){
                        startEditText.setText(entity.getString("start"));
                    }
                    if (entity.has("end")){
                        // A blank end leaves the end field empty, which submit accepts, since end
                        // is optional there.
                        String end = entity.getString("end");
                        if (StringUtils.isNotBlank(end)){
                            endEditText.setText(end);
                        }
                    }
                }
            }
        }catch(JSONException e){

        }
        // A blank id covers both null and empty, so either opens the form in new-entry mode with
        // no delete button.
        if(StringUtils.isBlank(id)){
            delBtn.setVisibility(View.GONE);
            titleTextView.setText("新增日程");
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

        // This field and startDateLayout open the same picker aimed at startEditText, so a tap
        // anywhere on the row works.
        startEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                DatePickerUtils.showDatePickerDialog(OaCalendarFormActivity.this,
                        AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,
                        startEditText,
                        calendar);
            }
        });

        startDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                DatePickerUtils.showDatePickerDialog(OaCalendarFormActivity.this,
                        AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,
                        startEditText,
                        calendar);
            }
        });

        // The end field and endDateLayout likewise share one picker aimed at endEditText.
        endEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                DatePickerUtils.showDatePickerDialog(OaCalendarFormActivity.this,
                        AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,
                        endEditText,
                        calendar);
            }
        });

        endDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                DatePickerUtils.showDatePickerDialog(OaCalendarFormActivity.this,
                        AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,
                        endEditText,
                        calendar);
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in the order title, start, end; the first failure shows a toast and
                // returns before any request is built.
                String title = titleEditText.getText().toString();
                if (StringUtils.isBlank(title)){
                    Toast.makeText(context, "请输入事件标题!", Toast.LENGTH_SHORT).show();
                    return;
                }
                String start = startEditText.getText().toString();
                if (StringUtils.isBlank(start)){
                    Toast.makeText(context, "请选择事件开始日期!", Toast.LENGTH_SHORT).show();
                    return;
                }
                String end = endEditText.getText().toString();
                // The order check runs only when end is filled, and a true result from
                // Dateutils.compareDate refuses the save.
                if (StringUtils.isNotBlank(end)){
                    if (Dateutils.compareDate(start,end)){
                        Toast.makeText(context, "开始日期不能大于结束日期!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                //提交
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("method", "/app/oa/oaCalendar/save");
                paramMap.put("userId", userId);
                paramMap.put("token",token);
                paramMap.put("accountId",accountId);
                paramMap.put("id",id);
                // A new entry has a null id, which is replaced by an empty string so the posted
                // map holds no null for id.
                if (id==null){
                    paramMap.put("id","");
                }
                paramMap.put("title",title);
                paramMap.put("start",start);
                paramMap.put("end",end);

                OaCalendarSaveTask oaCalendarSaveTask = new OaCalendarSaveTask();
                oaCalendarSaveTask.execute(paramMap);
                // Disabling submit right after execute blocks a second save while the first is
                // pending; onPostExecute turns it back on.
                submitBtn.setEnabled(false);
                dialogLoading.show();

            }
        });

        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new  AlertDialog.Builder(OaCalendarFormActivity.this);
                builder.setMessage("确定要删除该日程吗？");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes first, and the delete request is built only on this
                        // confirm path, never on cancel.
                        dialog.dismiss();
                        //提交删除
                        Map<String, String> paramMap = new HashMap<String, String>();
                        paramMap.put("method", "/app/oa/oaCalendar/del");
                        paramMap.put("userId", userId);
                        paramMap.put("token",token);
                        paramMap.put("accountId",accountId);
                        // Delete is reachable only with a non-blank id, because onCreate hides the
                        // button otherwise.
                        paramMap.put("id",id);
                        OaCalendarDeTask oaCalendarDeTask = new OaCalendarDeTask();
                        oaCalendarDeTask.execute(paramMap);
                        // Submit is disabled here too, so a save cannot start while the delete is
                        // pending.
                        submitBtn.setEnabled(false);
                        dialogLoading.show();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }

    /**
     * 保存日程
     */
    class OaCalendarSaveTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // The dialog is hidden and submit re-enabled before the reply is examined, so every
            // outcome leaves the form usable again.
            dialogLoading.hide();
            submitBtn.setEnabled(true);
            try {
                if(jsonObject!=null) {
                    // code must be the String "1"; a missing code key throws JSONException and is
                    // reported as a save failure.
                    if (null!=jsonObject.get("code")&&"1".equals(jsonObject.get("code"))) {
                        Toast.makeText(context, "保存成功!", Toast.LENGTH_SHORT).show();
                        // On success the list activity is started and this form finishes, so the
                        // user lands on the calendar list.
                        Intent intent = new Intent(OaCalendarFormActivity.this,OaCalendarListActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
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
    }

    /**
     * 删除日程
     */
    class OaCalendarDeTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            dialogLoading.hide();
            submitBtn.setEnabled(true);
            try {
                if(jsonObject!=null) {
                    if (null!=jsonObject.get("code")&&"1".equals(jsonObject.get("code"))) {
                        Toast.makeText(context, "删除成功!", Toast.LENGTH_SHORT).show();
                        // After a delete the form only finishes, which returns to the activity
                        // beneath it on the back stack.
                        finish();
                    } else {
                        Toast.makeText(context, "删除失败!", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context, "删除失败!", Toast.LENGTH_SHORT).show();
            }

        }
    }

}
