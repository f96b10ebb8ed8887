/*
 * Shows one outpatient treatment record, read-only. onCreate reads the JSON string extra
 * "dmTreatEntity" and pulls out its "id". When it finds one, it shows the loading dialog and posts
 * getDmTreatById, with the login user's userId and token, through DmTreatLoadTask. That task's
 * onPostExecute runs on the main thread and fills the six text views from the response's "entity".
 * The edit button passes the same JSON string, plus a small record JSON, on to
 * DmTreatFormActivity, and it is hidden for user type "1". The fields userId, token, id and
 * dmTreatEntity are set once in onCreate and read later by the click handler and loadData.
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
import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门诊治疗查看
 */
public class DmTreatViewActivity extends KBaseActivity {

    @Bind(R.id.backL)
    View backL;//返回按钮

    @Bind(R.id.edit_btn)
    ImageView editBtn;//编辑按钮

    @Bind(R.id.tv_office_id)
    TextView officeIdTextView;

    @Bind(R.id.tv_doctor_name)
    TextView doctorNameTextView;

    @Bind(R.id.tv_patient_oral)//1:患者最新口腔情况及变化
    TextView patientOralTextView;

    @Bind(R.id.tv_symptom)//2.本次就诊患者症状和相关检查
    TextView symptomTextView;

    @Bind(R.id.tv_diagnose)//3.诊断
    TextView diagnoseTextView;

    @Bind(R.id.tv_suggest)//4.具体防治、康复指导意见
    TextView suggestTextView;

    private AsyncImageLoader imgLoader = new AsyncImageLoader();//图形加载器

    private HkDialogLoading dialogLoading;

    String userId;
    String token;
    /**
     * Stays null when the extra is missing, is not valid JSON or has no "id" key; then no request
     * is made and the screen keeps its layout text.
     */
    String id;
    /**
     * The raw extra is kept as given so the edit button can forward it unchanged.
     */
    String dmTreatEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dm_treat_view);
        // Must follow setContentView, since binding looks the ids up in the inflated layout; every
        // @Bind field is null before this line.
        ButterKnife.bind(this);

        //需要登录后才能访问的地址需要将userId和token传给服务器。
        userId = this.getLoginUser().getUserId();
        token = this.getLoginUser().getToken();
        // Created before loadData because every outcome of the load task calls hide on it.
        dialogLoading = new HkDialogLoading(this);

        Intent intent = super.getIntent();
        dmTreatEntity = intent.getStringExtra("dmTreatEntity");
        if(dmTreatEntity != null){
            try {
                // getString throws JSONException when "id" is absent, and the empty catch leaves
                // id null.
                id = new JSONObject(dmTreatEntity).getString("id");
            } catch (JSONException e) {
            }
        }

        if (id != null) {//有ID时进行数据加载
            dialogLoading.show();
            this.loadData();
        }

        this.viewOnClick();
        this.viewShow();
    }

    //界面元素根据权限动态显示
    public void viewShow(){
        // The constant comes first so a null user type just leaves the button shown; INVISIBLE
        // keeps the button's space in the layout.
        if("1".equals(this.getLoginUser().getUserType())){
            editBtn.setVisibility(View.INVISIBLE);
        }
    }

    //单击监听
    private void viewOnClick(){
        backL.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                DmTreatViewActivity.this.finish();
            }
        });

        editBtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                try{
                    Intent intent = new Intent(DmTreatViewActivity.this.context, DmTreatFormActivity.class);
                    intent.putExtra("dmTreatEntity", dmTreatEntity);
                    // Builds the emRecordEntity extra from the record's emRecordId, e.g.
                    // {"id":"7","emRecordId":"3"} gives {"id":"3"}; if dmTreatEntity cannot be
                    // parsed or lacks emRecordId, the exception is swallowed and the form is not
                    // opened.
                    intent.putExtra("emRecordEntity", new JSONObject().put("id", new JSONObject(dmTreatEntity).getString("emRecordId")).toString());
                    startActivity(intent);
                }catch (Exception e){
                }
            }
        });
    }

    /**
     * Sends the server method name, the credentials and the record id as one map;
     * DmTreatLoadTask.onPostExecute handles the response.
     */
    private void loadData(){
        //请求参数(method:/app/dm/dmTreat/getDmTreatById;userId:xxx;token:xxx;id:xxx)
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method","/app/dm/dmTreat/getDmTreatById"); //服务端方法名
        paramMap.put("userId",userId); //用户ID
        paramMap.put("token",token); //令牌
        paramMap.put("id",id); //门诊治疗ID

        DmTreatLoadTask dmTreatTask = new DmTreatLoadTask();
        dmTreatTask.execute(paramMap);
    }

    //处理门诊治疗请求
    class DmTreatLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    // org.json's get throws when "code" is absent, which lands in the catch; a
                    // numeric 1 comes back as an Integer, so "1".equals fails and the else branch
                    // reports a load failure.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        DmTreatViewActivity.this.dialogLoading.hide();

                        // A missing or non-object "entity" throws here and also ends in the catch.
                        JSONObject entity = jsonObject.getJSONObject("entity");

                        // Each view is set only when its key exists, so an absent key leaves that
                        // view's layout text in place.
                        if(entity.has("officeName")){
                            String officeName = entity.getString("officeName");
                            // The office view shows officeName, not an id.
                            officeIdTextView.setText(officeName);
                        }

                        if(entity.has("doctorName")){
                            String doctorName = entity.getString("doctorName");
                            doctorNameTextView.setText(doctorName);
                        }

                        if(entity.has("patientOral")){
                            String patientOral = entity.getString("patientOral");
                            patientOralTextView.setText(patientOral);
                        }

                        if(entity.has("symptom")){
                            String symptom = entity.getString("symptom");
                            symptomTextView.setText(symptom);
                        }

                        if(entity.has("diagnose")){
                            String diagnose = entity.getString("diagnose");
                            diagnoseTextView.setText(diagnose);
                        }

                        if(entity.has("suggest")){
                            String suggest = entity.getString("suggest");
                            suggestTextView.setText(suggest);
                        }

                    } else {
                        DmTreatViewActivity.this.dialogLoading.hide();
                        Toast.makeText(DmTreatViewActivity.this.context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // A null result means postHandle returned nothing, and this branch reports it
                    // as a network error.
                    DmTreatViewActivity.this.dialogLoading.hide();
                    Toast.makeText(DmTreatViewActivity.this.context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                DmTreatViewActivity.this.dialogLoading.hide();
                Toast.makeText(DmTreatViewActivity.this.context, "加载失败!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Only the first map is used; loadData passes exactly one.
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject =  HttpRequestUtil.postHandle(paramMap);//调用HTTP
            return jsonObject;
        }
    }

    //处理门诊治疗请求
    class DmTreatDealTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        DmTreatViewActivity.this.dialogLoading.hide();
                        Toast.makeText(DmTreatViewActivity.this.context, "处理成功!", Toast.LENGTH_SHORT).show();

                        Intent intent =new Intent(DmTreatViewActivity.this.context, DmTreatListActivity.class);
                        startActivity(intent);

                        DmTreatViewActivity.this.finish();
                    } else {
                        Toast.makeText(DmTreatViewActivity.this.context, "处理失败!", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    DmTreatViewActivity.this.dialogLoading.hide();
                    Toast.makeText(DmTreatViewActivity.this.context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(DmTreatViewActivity.this.context, "处理失败!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject =  HttpRequestUtil.postHandle(paramMap);//调用HTTP
            return jsonObject;
        }
    }

}
