/*
 * Shows an editable treatment form (patient oral account, symptom, diagnosis) for one parent
 * record and saves it to the server. onCreate reads the login user and pulls ids out of the JSON
 * extras. When a treatment id is found, DmTreatLoadTask fetches that treatment and fills the
 * fields. The submit click checks the fields and posts a save through DmTreatSubmitTask, keeping
 * the button disabled until that reply fails. Both tasks share the loading dialog and the id
 * fields set in onCreate, and a successful save opens DmTreatListActivity for the same record
 * before finishing this screen.
 */
package me.cx.xandroid.activity.dm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class DmTreatFormActivity extends KBaseActivity {

    @Bind(R.id.backL)
    View backL;

    @Bind(R.id.layout_submit_btn)
    LinearLayout submitBtn;
    @Bind(R.id.et_patient_oral)
    EditText patientOralEditText;
    @Bind(R.id.et_symptom)
    EditText symptomEditText;
    @Bind(R.id.et_diagnose)
    EditText diagnoseEditText;

    //dialog
    private HkDialogLoading dialogLoading;

    //参数
    String id,token,userId,accountId,emRecordId;

    /**
     * Raw JSON of the parent record as received, kept as a string so it can be handed back to
     * DmTreatListActivity after a save.
     */
    String emRecordEntity;

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dm_treat_form);
        ButterKnife.bind(this);
        // The login user must be available here. userId and token go into both requests, while
        // accountId is sent only with the save.
        userId = super.getLoginUser().getUserId();;
        token = super.getLoginUser().getToken();
        accountId = super.getLoginUser().getAccountId();
        dialogLoading = new HkDialogLoading(this);

        Intent intent = super.getIntent();
        // Only the treatment id is taken from this extra. If the JSON lacks an id or fails to
        // parse, the exception is swallowed and id stays null. In that case no load happens and a
        // later save sends an empty id, so the form behaves as a new entry.
        if (intent.hasExtra("dmTreatEntity")) {
            String dmTreatEntity = intent.getStringExtra("dmTreatEntity");
            if(dmTreatEntity != null) {
                try {
                    id =new JSONObject(dmTreatEntity).getString("id");
                } catch (JSONException e) {
                }
            }
        }
        // emRecordId is derived from the entity JSON rather than read as a separate extra, so the
        // caller must pass emRecordEntity for the save to carry a record id.
        if (intent.hasExtra("emRecordEntity")) {
            emRecordEntity = intent.getStringExtra("emRecordEntity");
            if(emRecordEntity != null) {
                try {
                    emRecordId =new JSONObject(emRecordEntity).getString("id");
                } catch (JSONException e) {
                }
            }
        }
        // The dialog is shown before the request starts, and DmTreatLoadTask hides it on every
        // outcome.
        if(id !=null) {
            dialogLoading.show();
            //加载数据
            loadData();
        }
        viewOnClick();
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DmTreatFormActivity.this.finish();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    //提交数据
                    String patientOral = DmTreatFormActivity.this.patientOralEditText.getText().toString();
                    String symptom = DmTreatFormActivity.this.symptomEditText.getText().toString();
                    String diagnose = DmTreatFormActivity.this.diagnoseEditText.getText().toString();

                    // Symptom and diagnosis must be non-empty, while the patient oral text may be
                    // left blank. Input made only of whitespace passes this check.
                    if(symptom == null || "".equals(symptom)) {
                        Toast.makeText(DmTreatFormActivity.this.context, "请填写症状描述!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (diagnose == null || "".equals(diagnose)) {
                        Toast.makeText(DmTreatFormActivity.this.context, "请填写诊断结果!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Map<String,String> paramMap = new HashMap<>();
                    paramMap.put("method","/app/dm/dmTreat/save");//请求服务的url
                    paramMap.put("userId",userId);
                    paramMap.put("token", token);
                    paramMap.put("accountId",accountId);
                    // A null id is sent as an empty string, so the id parameter is present in
                    // every save request.
                    if(id != null) {
                        paramMap.put("id",id);
                    }else {
                        paramMap.put("id","");
                    }
                    paramMap.put("emRecordId",emRecordId);// 记录Id
                    paramMap.put("patientOral",patientOral);
                    paramMap.put("symptom",symptom);
                    paramMap.put("diagnose",diagnose);
                    DmTreatSubmitTask dmTreatTask = new DmTreatSubmitTask();
                    dmTreatTask.execute(paramMap);//异步执行
                    // The button stays disabled so a second tap cannot send a duplicate save.
                    // DmTreatSubmitTask re-enables it when the server reports failure, no reply
                    // arrives or the reply cannot be parsed.
                    DmTreatFormActivity.this.submitBtn.setEnabled(false);//设置提交按钮不可用
                    dialogLoading.show();
            }
        });
    }


    /**
     * Requests one treatment by id. It is called only from onCreate when id is set, after the
     * dialog has been shown.
     */
    private void loadData() {
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("method","/app/dm/dmTreat/getDmTreatById");//请求服务的url
        paramMap.put("userId",userId);
        paramMap.put("token", token);
        paramMap.put("id", id );
        DmTreatLoadTask dmTreatTask = new DmTreatLoadTask();
        dmTreatTask.execute(paramMap);//异步执行
    }

    /**
     * Runs the fetch off the main thread, then writes the result into the form on the main thread.
     */
    class DmTreatLoadTask   extends AsyncTask<Map<String,String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    // The check passes only when code is the string "1"; a numeric 1 would not
                    // equal it. A missing code key makes get throw, which lands in the catch as a
                    // load failure.
                    if(jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();//取消加载提示框
                        // A missing entity object also throws into the catch. Each field is filled
                        // only when its key exists, so an absent key leaves whatever the field
                        // already holds.
                        JSONObject entity = jsonObject.getJSONObject("entity");
                        //开始展示内容
                        if(entity.has("patientOral")) {
                            String patientOral = entity.getString("patientOral");
                            patientOralEditText.setText(patientOral);
                        }
                        // symptom
                        if(entity.has("symptom")) {
                            String symptom = entity.getString("symptom");
                            symptomEditText.setText(symptom);
                        }
                        // Diagnose
                        if(entity.has("diagnose")) {
                            String diagnose = entity.getString("diagnose");
                            diagnoseEditText.setText(diagnose);
                        }
                    }else {
                        dialogLoading.hide();//取消加载提示框
                        Toast.makeText(DmTreatFormActivity.this.context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    dialogLoading.hide();//取消加载提示框
                    Toast.makeText(DmTreatFormActivity.this.context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            }catch (JSONException e) {
                dialogLoading.hide();//取消加载提示框
                Toast.makeText(DmTreatFormActivity.this.context, "加载失败!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            JSONObject jsonObject;
            Map<String, String> paramMap = params[0];
            jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }


    /**
     * Posts the save built by the submit click. Whichever branch runs, the loading dialog is
     * hidden.
     */
    class DmTreatSubmitTask extends AsyncTask<Map<String,String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    if(jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();//取消加载提示框
                        //保存成功处理
                        Toast.makeText(DmTreatFormActivity.this.context, "提交成功!", Toast.LENGTH_SHORT).show();
                        //跳转到列表页面
                        Intent intent = new Intent(DmTreatFormActivity.this.context, DmTreatListActivity.class);
                        // Passing the parent record JSON on lets the list screen derive the same
                        // emRecordId and fetch that record's list. This form is then finished, so
                        // pressing back does not return to it.
                        intent.putExtra("emRecordEntity",emRecordEntity);
                        DmTreatFormActivity.this.startActivity(intent);
                        //销毁当前界面
                        DmTreatFormActivity.this.finish();

                    }else {
                        //保存失败处理
                        dialogLoading.hide();//取消加载提示框
                        // The button is re-enabled only on the failure paths. On success the
                        // activity finishes, so the button state no longer matters.
                        DmTreatFormActivity.this.submitBtn.setEnabled(true);
                        Toast.makeText(DmTreatFormActivity.this.context, "提交失败!", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    //异常处理
                    dialogLoading.hide();//取消加载提示框
                    DmTreatFormActivity.this.submitBtn.setEnabled(true);
                    Toast.makeText(DmTreatFormActivity.this.context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            }catch (JSONException e) {
                dialogLoading.hide();//取消加载提示框
                DmTreatFormActivity.this.submitBtn.setEnabled(true);
                Toast.makeText(DmTreatFormActivity.this.context, "提交失败!", Toast.LENGTH_SHORT).show();
            }
        }


        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            JSONObject jsonObject;
            Map<String, String> paramMap = params[0];
            // A null result from postHandle is treated by onPostExecute as a network error.
            jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }

}
