/*
 * Creates or edits one ward-round log entry. onCreate takes "id" from the JSON extra
 * "dmWardLogEntity". With an id, it shows the loading dialog and fetches the record through
 * DmWardLogLoadTask into the three inputs. Without one, it fills in the login user's name and
 * Dateutils.getDate() as defaults. The submit button checks the content, posts a save request
 * through DmWardLogSubmitTask, then locks itself and shows the dialog until the reply arrives. The
 * extras "emRecordId" and "emRecordEntity" pass straight through: the first goes into the save
 * request, the second on to DmWardLogListActivity after a successful save.
 */
package me.cx.xandroid.activity.dm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.Dateutils;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查房记录编辑
 */
public class DmWardLogFormActivity extends KBaseActivity {

    @Bind(R.id.backL)
    View backL;//返回按钮

    @Bind(R.id.submit_btn)
    Button submitBtn;//提交按钮

    @Bind(R.id.et_ward_date)
    EditText wardDateEditText;//查房时间

    @Bind(R.id.et_content)
    EditText contentEditText;//查房记录

    @Bind(R.id.et_doctor_name)
    EditText doctorNameEditText;//查房医生

    private HkDialogLoading dialogLoading;

    /**
     * Sent as the owning record's id on save; null if the caller gave no "emRecordId" extra.
     */
    String emRecordId;
    /**
     * Only carried through, to the list screen opened after a successful save.
     */
    String emRecordEntity;
    String userId;
    String token;
    /**
     * Null marks a new entry, and it is still put into the save map as null.
     */
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dm_ward_log_form);
        // Binding comes after setContentView so the @Bind fields resolve against this layout
        // before onCreate uses them.
        ButterKnife.bind(this);

        //需要登录后才能访问的地址需要将userId和token传给服务器。
        userId = this.getLoginUser().getUserId();
        token = this.getLoginUser().getToken();
        dialogLoading = new HkDialogLoading(this);

        Intent intentSuper = super.getIntent();
        String dmWardLogEntity = intentSuper.getStringExtra("dmWardLogEntity");
        if(dmWardLogEntity != null){
            try {
                // A missing "id" or bad JSON is swallowed and leaves id null, which takes the
                // new-entry path below.
                id = new JSONObject(dmWardLogEntity).getString("id");
            } catch (JSONException e) {
            }
        }

        emRecordEntity = intentSuper.getStringExtra("emRecordEntity");
        emRecordId = intentSuper.getStringExtra("emRecordId");

        if (id != null) {//处理编辑状态，进行数据加载
            dialogLoading.show();
            this.loadData();
        }else{
            // Defaults are set only for new entries; in edit mode the loaded record fills these
            // fields instead.
            doctorNameEditText.setText(this.getLoginUser().getUserName());//设置默认值
            wardDateEditText.setText(Dateutils.getDate());
        }

        this.viewOnClick();
    }

    //单击监听
    private void viewOnClick(){
        backL.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                DmWardLogFormActivity.this.finish();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {//提交按钮
                String wardDate = wardDateEditText.getText().toString();
                String content = contentEditText.getText().toString();
                String doctorName = doctorNameEditText.getText().toString();

                // Only an empty string is rejected: content of "  " is not trimmed and is
                // submitted.
                if(content == null || "".equals(content)){
                    Toast.makeText(DmWardLogFormActivity.this.context, "请填写病情内容!", Toast.LENGTH_SHORT).show();
                    return;
                }

                //请求参数(method:/app/dm/dmWardLog/save;userId:xxx;token:xxx;accountId:xxx;wardDate:xxx;emRecordId:xxx;content:xxx;doctorId:xxx;doctorName:xxx)
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("method","/app/dm/dmWardLog/save"); //服务端方法名
                paramMap.put("userId",userId); //用户ID
                paramMap.put("token",token); //令牌
                paramMap.put("id", id);
                // accountId is read from the login user at click time.
                paramMap.put("accountId",DmWardLogFormActivity.this.getLoginUser().getAccountId());//当前登录人
                paramMap.put("wardDate",wardDate); //查房时间
                paramMap.put("emRecordId",emRecordId); //病历ID
                paramMap.put("content",content); //查房记录
                // doctorId is always the logged-in user's id, even when the doctor name field was
                // edited to someone else.
                paramMap.put("doctorId",userId); //查房医生ID
                paramMap.put("doctorName",doctorName); //查房医生姓名

                DmWardLogSubmitTask dmWardLogTask = new DmWardLogSubmitTask();
                dmWardLogTask.execute(paramMap);

                // Runs after execute, but onPostExecute is delivered on the main thread only after
                // this click handler returns, so the button is already locked by then; only the
                // failure branches re-enable it.
                DmWardLogFormActivity.this.submitBtn.setEnabled(false);//禁用”提交“按钮，以免重复提交
                DmWardLogFormActivity.this.dialogLoading.show();//显示等待窗口

            }
        });
    }

    /**
     * Called only in edit mode, after the dialog is shown; the load task later hides the dialog.
     */
    private void loadData(){
        //请求参数(method:/app/dm/dmWardLog/getDmWardLogById;userId:xxx;token:xxx;id:xxx)
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method","/app/dm/dmWardLog/getDmWardLogById"); //服务端方法名
        paramMap.put("userId",userId); //用户ID
        paramMap.put("token",token); //令牌
        paramMap.put("id",id); //查房记录ID

        DmWardLogLoadTask dmWardLogTask = new DmWardLogLoadTask();
        dmWardLogTask.execute(paramMap);
    }

    //处理查房记录请求
    class DmWardLogLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    // A numeric code arrives as an Integer and fails "1".equals, so it is treated
                    // as a load failure; a missing "code" throws and lands in the catch.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        DmWardLogFormActivity.this.dialogLoading.hide();

                        JSONObject entity = jsonObject.getJSONObject("entity");

                        // Loaded values overwrite the inputs only for keys that are present.
                        if(entity.has("wardDate")){
                            String wardDate = entity.getString("wardDate");
                            wardDateEditText.setText(wardDate);
                        }

                        if(entity.has("content")){
                            String content = entity.getString("content");
                            contentEditText.setText(content);
                        }

                        if(entity.has("doctorName")){
                            String doctorName = entity.getString("doctorName");
                            doctorNameEditText.setText(doctorName);
                        }

                    } else {
                        DmWardLogFormActivity.this.dialogLoading.hide();
                        Toast.makeText(DmWardLogFormActivity.this.context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    DmWardLogFormActivity.this.dialogLoading.hide();
                    Toast.makeText(DmWardLogFormActivity.this.context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                DmWardLogFormActivity.this.dialogLoading.hide();
                Toast.makeText(DmWardLogFormActivity.this.context, "加载失败!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject =  HttpRequestUtil.postHandle(paramMap);//调用HTTP
            return jsonObject;
        }
    }

    //处理查房记录请求
    class DmWardLogSubmitTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        DmWardLogFormActivity.this.dialogLoading.hide();
                        Toast.makeText(DmWardLogFormActivity.this.context, "提交成功!", Toast.LENGTH_SHORT).show();

                        // Reopens the list with the emRecordEntity received from the caller, and
                        // this form is finished so that back does not return to it.
                        Intent intent =new Intent(DmWardLogFormActivity.this.context, DmWardLogListActivity.class);
                        intent.putExtra("emRecordEntity", emRecordEntity);
                        startActivity(intent);

                        DmWardLogFormActivity.this.finish();
                    } else {
                        DmWardLogFormActivity.this.dialogLoading.hide();
                        // Re-enabling lets the user retry after a server-side failure; the same
                        // happens for a null reply and for a malformed one.
                        DmWardLogFormActivity.this.submitBtn.setEnabled(true);
                        Toast.makeText(DmWardLogFormActivity.this.context, "提交失败!", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    DmWardLogFormActivity.this.dialogLoading.hide();
                    DmWardLogFormActivity.this.submitBtn.setEnabled(true);
                    Toast.makeText(DmWardLogFormActivity.this.context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                DmWardLogFormActivity.this.dialogLoading.hide();
                DmWardLogFormActivity.this.submitBtn.setEnabled(true);
                Toast.makeText(DmWardLogFormActivity.this.context, "提交失败!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // postHandle runs here, off the main thread; a null result leads to the network-error
            // branch.
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject =  HttpRequestUtil.postHandle(paramMap);//调用HTTP
            return jsonObject;
        }
    }

}
