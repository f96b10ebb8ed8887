/*
 * Shows one advice entry, fetched again from the server by its id. onCreate reads the entry JSON
 * passed by the list, takes its id and, if one is found, shows the loading dialog and calls
 * loadData, which hands a request map to DmAdviceLoadTask; that task's onPostExecute fills the
 * text views from the reply's entity and hides the dialog on each outcome. The edit button opens
 * the form with the entry and its record id. DmAdviceDealTask posts a map it is given and, on
 * success, opens the list activity and closes this one.
 */
package me.cx.xandroid.activity.dm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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

import org.json.JSONException;
import org.json.JSONObject;

public class DmAdviceViewActivity extends KBaseActivity {


    @Bind(R.id.backL)
    View backL;

    @Bind(R.id.edit_btn)
    ImageView editBtn;

    @Bind(R.id.tv_doctor_id)
    TextView doctorIdTextView;

    @Bind(R.id.tv_advice_date)
    TextView adviceDateTextView;

    @Bind(R.id.tv_execute_date)
    TextView executeDateTextView;

    @Bind(R.id.tv_execute_by)
    TextView executeByTextView;

    @Bind(R.id.tv_content)
    TextView contentTextView;

    @Bind(R.id.tv_status)
    TextView statusTextView;

    /**
     * Created in onCreate but shown only when an id was found.
     */
    private HkDialogLoading dialogLoading;

    String token;

    String userId;

    /**
     * The entry's "id" field; it stays null when the extra is missing or unreadable, and then no
     * request is made and the views keep their layout text.
     */
    String id;

    String dmAdviceEntity;

    /**
     * 活动入口
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind needs the layout set first, and the dialog must exist before loadData's
        // task can hide it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dm_advice_view);

        ButterKnife.bind(this);

        userId = getLoginUser().getUserId();

        token = getLoginUser().getToken();

        dialogLoading = new HkDialogLoading(this);

        dmAdviceEntity = super.getIntent().getStringExtra("dmAdviceEntity");

        if(dmAdviceEntity != null){
            try {
                JSONObject dmAdviceEntity01 = new JSONObject(dmAdviceEntity);
                id = dmAdviceEntity01.getString("id");
            } catch (JSONException e) {

            }
        }

        if(id != null){
            dialogLoading.show();

            loadData();

        }

        viewOnClick();

        viewShow();

    }

    /**
     * Users whose type is "1" get the edit button hidden, as the list screen hides its add button.
     */
    public void viewShow(){
        if("1".equals(super.getLoginUser().getUserType())){
            editBtn.setVisibility(View.INVISIBLE);
        }
    }

    private void viewOnClick(){
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DmAdviceViewActivity.this.finish();
            }
        });

        // The form gets the entry JSON, its emRecordId, and a record JSON holding only that id;
        // for example emRecordId "42" gives {"id":"42"}, the same key the list activity reads its
        // record id from. An entry lacking emRecordId makes getString throw, and the catch leaves
        // the form unopened.
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent intent = new Intent(context, DmAdviceFormActivity.class);
                    intent.putExtra("dmAdviceEntity", dmAdviceEntity);
                    intent.putExtra("emRecordId", new JSONObject(dmAdviceEntity).getString("emRecordId"));
                    intent.putExtra("emRecordEntity", new JSONObject().put("id", intent.getStringExtra("emRecordId")).toString());
                    startActivity(intent);
                } catch (Exception e){

                }
            }
        });

    }

    /**
     * The map is built on the main thread and passed as the task's single parameter, which
     * doInBackground reads as params[0].
     */
    private void loadData(){

        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("method","/app/dm/dmAdvice/getDmAdviceById");
        paramMap.put("userId",userId);
        paramMap.put("token",token);
        paramMap.put("id",id);

        DmAdviceLoadTask dmAdviceTask = new DmAdviceLoadTask();
        dmAdviceTask.execute(paramMap);

    }


    /**
     * 获取详情数据
     *
     */
    class DmAdviceLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {

            Map<String, String> paramMap = params[0];

            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject){
            super.onPostExecute(jsonObject);

            try {

                if (jsonObject != null) {
                    // code must equal the string "1"; any other value, numbers included, leads to
                    // the load-failed toast.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {//成功

                        dialogLoading.hide();

                        // A missing or non-object entity makes getJSONObject throw, which the
                        // catch turns into the same load-failed toast.
                        JSONObject entity = jsonObject.getJSONObject("entity");

                        // Each field is copied only if present, so absent ones keep the layout's
                        // text.
                        if(entity.has("doctorName")){
                            String doctorName = entity.getString("doctorName");
                            doctorIdTextView.setText(doctorName);

                        }
                        if(entity.has("adviceDate")){
                            String adviceDate = entity.getString("adviceDate");
                            adviceDateTextView.setText(adviceDate);

                        }
                        if(entity.has("content")){
                            String  content = entity.getString("content");
                            contentTextView.setText(content);
                        }
                        if(entity.has("executeDate")){
                            String executeDate = entity.getString("executeDate");
                            executeDateTextView.setText(executeDate);
                        }
                        if(entity.has("executeBy")){
                            String executeBy = entity.getString("executeBy");
                            executeByTextView.setText(executeBy);
                        }
                        if(entity.has("status")){
                            String status = entity.getString("status");
                            // Status "0" reads as not executed and "1" as executed; any other
                            // value leaves the view unchanged.
                            if("0".equals(status)){
                                statusTextView.setText("未执行");
                            }
                            if("1".equals(status)){
                                statusTextView.setText("已执行");
                            }
                        }

                    } else {
                        dialogLoading.hide();
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException ex) {
                dialogLoading.hide();
                Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 提交处理请求
     *
     */
    class DmAdviceDealTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {

            // As in DmAdviceLoadTask, the caller supplies the whole request map as the single
            // parameter.
            Map<String, String> paramMap = params[0];

            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject){
            super.onPostExecute(jsonObject);

            try {

                if (jsonObject != null) {
                    // On success the list activity is started with no extras, so its
                    // emRecordEntity and emRecordId are null there, and this screen is finished.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {//成功

                        dialogLoading.hide();

                        Toast.makeText(context, "处理成功!", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(context, DmAdviceListActivity.class);
                        startActivity(intent);

                        DmAdviceViewActivity.this.finish();

                    } else {
                        Toast.makeText(context, "处理失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException ex) {
                Toast.makeText(context, "处理失败!", Toast.LENGTH_SHORT).show();
            }
        }

    }

}
