/*
 * Shows one record fetched from the server and lets the user either open it for editing or send a
 * deal request for it. onCreate reads the record id from a JSON string passed in the launching
 * Intent. EmPhysicalLoadTask then posts a request on a background thread and, back on the main
 * thread, copies each returned entity field into its TextView. The submit button runs
 * EmPhysicalDealTask with the same id, user id and token: success opens the list screen and closes
 * this one, while failure re-enables the button. Both tasks share one loading dialog.
 */
package me.cx.xandroid.activity.em;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

/**
 * Holds the bound views, the raw record JSON from the Intent and the session values that both
 * tasks send with every request.
 */
public class EmPhysicalViewActivity extends KBaseActivity {

    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.edit_btn)
    ImageView editBtn;
    @Bind(R.id.submit_btn)
    Button submitBtn;
    //显示数据控件
    @Bind(R.id.tv_record_id)
    TextView emRecordIdTextView;
    @Bind(R.id.tv_treat_id)
    TextView treatIdTextView;
    @Bind(R.id.tv_doctor_id)
    TextView doctorIdTextView;
    @Bind(R.id.tv_physical_type)
    TextView physicalTypeTextView;
    @Bind(R.id.tv_name)
    TextView nameTextView;
    @Bind(R.id.tv_sex)
    TextView sexTextView;
    @Bind(R.id.tv_age)
    TextView ageTextView;
    @Bind(R.id.tv_mobile)
    TextView mobileTextView;
    @Bind(R.id.tv_reg_id)
    TextView regIdTextView;
    @Bind(R.id.tv_physical_no)
    TextView physicalNoTextView;
    @Bind(R.id.tv_physical_item)
    TextView physicalItemTextView;
    @Bind(R.id.tv_content)
    TextView contentTextView;
    @Bind(R.id.tv_opinion)
    TextView opinionTextView;
    @Bind(R.id.tv_suggest)
    TextView suggestTextView;
    @Bind(R.id.tv_physical_by)
    TextView physicalByIdTextView;
    @Bind(R.id.tv_physical_date)
    TextView physicalDateTextView;
    @Bind(R.id.tv_status)
    TextView statusTextView;
    @Bind(R.id.tv_remarks)
    TextView remarksTextView;
    //接收数据
    String emPhysicalEntity;
    /**
     * Stays null when the extra is missing or cannot be parsed, and no load request is sent in
     * that case.
     */
    String id;
    String token;
    String userId;
    //等待框
    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_physical_view);
        // Binding must come before viewOnClick and viewShow, because both call methods on the
        // bound views and would throw NullPointerException on unbound fields.
        ButterKnife.bind(this);
        // userId and token are read once here and reused by loadData and by the submit handler.
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        dialogLoading = new HkDialogLoading(this);
        //获取数据
        emPhysicalEntity = super.getIntent().getStringExtra("emPhysicalEntity");
        if (emPhysicalEntity != null) {
            // Only "id" is taken from the passed JSON; the text shown on screen comes from the
            // server's reply. A missing "id" key or malformed JSON throws JSONException, which is
            // ignored, leaving id null.
            try {
                JSONObject jo = new JSONObject(emPhysicalEntity);
                id = jo.getString("id");
            } catch (JSONException e) {
            }
        }
        //加载数据
        if (id != null) {
            // Shown before the request starts; EmPhysicalLoadTask hides it once the reply is
            // handled.
            dialogLoading.show();
            loadData();
        }
        //初始化按钮
        viewOnClick();
        // 用户类型为1时隐藏编辑按钮
        viewShow();
    }

    public void viewShow(){
        // Writing the comparison as "1".equals means a null user type does not throw; any value
        // other than "1" leaves the button visible. INVISIBLE hides the icon but keeps its space
        // in the layout.
        if ("1".equals(getLoginUser().getUserType())){
            editBtn.setVisibility(View.INVISIBLE);
        }
    }

    //点击事件合并
    private void viewOnClick() {
        this.backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //加载到编辑页
        this.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // This screen is not finished, so the user comes back here when the form
                    // closes. loadData is private and is called only from onCreate, so the fields
                    // keep their old values until this screen is created again. Any exception from
                    // building or starting the Intent is swallowed.
                    Intent intent = new Intent(context, EmPhysicalFormActivity.class);
                    intent.putExtra("emPhysicalEntity", emPhysicalEntity);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        // Posts the deal request for this record.
        this.submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String,String> paramMap =new HashMap<String,String>();
                paramMap.put("method","/app/em/emPhysical/deal");
                paramMap.put("userId",userId);
                paramMap.put("token",token);
                paramMap.put("id",id);
                EmPhysicalDealTask emPhysicalTask=new EmPhysicalDealTask();
                emPhysicalTask.execute(paramMap);
                // Disabling the button blocks a second submission while the first is in flight.
                // Every failure path in EmPhysicalDealTask enables it again, and on success the
                // activity finishes.
                submitBtn.setEnabled(false);
                dialogLoading.show();
            }
        });

    }

    //加载数据
    private void loadData() {
        Map<String,String> paramMap =new HashMap<String,String>();
        // The "method" entry selects the server endpoint; the submit handler sends the same four
        // keys with only this value changed.
        paramMap.put("method","/app/em/emPhysical/getEmPhysicalById");
        paramMap.put("userId",userId);
        paramMap.put("token",token);
        paramMap.put("id",id);
        EmPhysicalLoadTask emPhysicalTask=new EmPhysicalLoadTask();
        // execute returns at once; the request runs in doInBackground, and the reply reaches
        // onPostExecute on the main thread.
        emPhysicalTask.execute(paramMap);
    }

    //加载数据接口
    class EmPhysicalLoadTask extends AsyncTask<Map<String,String>,Void,JSONObject> {

        /**
         * Runs on the main thread, so it can update the views directly. Success requires the
         * reply's "code" to be the string "1": "1".equals is false for a numeric 1, so that value
         * takes the failure branch. A missing "code" or "entity" key throws JSONException, which
         * the catch reports with the same message as a non-success code. A null reply gets the
         * network-error message instead. Every branch hides the dialog.
         */
        @Override
        protected void onPostExecute(JSONObject jo) {
            super.onPostExecute(jo);
            try {
                if(jo!=null){
                    if (jo.get("code") != null && "1".equals(jo.get("code"))) {
                        // 隐藏等待框
                        dialogLoading.hide();
                        //entity对象
                        JSONObject entity=jo.getJSONObject("entity");
                        // Each field is set only when its key is present, so an absent key leaves
                        // that TextView showing its layout text. getString turns non-string values
                        // into text; for example, "age": 30 is shown as "30".
                        if (entity.has("emRecordId")){
                            String emRecordId = entity.getString("emRecordId");
                            emRecordIdTextView.setText(emRecordId);
                        }
                        if (entity.has("treatId")){
                            String treatId = entity.getString("treatId");
                            treatIdTextView.setText(treatId);
                        }
                        if (entity.has("doctorId")){
                            String doctorId = entity.getString("doctorId");
                            doctorIdTextView.setText(doctorId);
                        }
                        if (entity.has("physicalType")){
                            String physicalType = entity.getString("physicalType");
                            physicalTypeTextView.setText(physicalType);
                        }
                        if (entity.has("name")){
                            String name = entity.getString("name");
                            nameTextView.setText(name);
                        }
                        if (entity.has("sex")){
                            String sex = entity.getString("sex");
                            sexTextView.setText(sex);
                        }
                        if (entity.has("age")){
                            String age = entity.getString("age");
                            ageTextView.setText(age);
                        }
                        if (entity.has("mobile")){
                            String mobile = entity.getString("mobile");
                            mobileTextView.setText(mobile);
                        }
                        if (entity.has("regId")){
                            String regId = entity.getString("regId");
                            regIdTextView.setText(regId);
                        }
                        if (entity.has("physicalNo")){
                            String physicalNo = entity.getString("physicalNo");
                            physicalNoTextView.setText(physicalNo);
                        }
                        if (entity.has("physicalItem")){
                            String physicalItem = entity.getString("physicalItem");
                            physicalItemTextView.setText(physicalItem);
                        }
                        if (entity.has("content")){
                            String content = entity.getString("content");
                            contentTextView.setText(content);
                        }
                        if (entity.has("opinion")){
                            String opinion = entity.getString("opinion");
                            opinionTextView.setText(opinion);
                        }
                        if (entity.has("suggest")){
                            String suggest = entity.getString("suggest");
                            suggestTextView.setText(suggest);
                        }
                        if (entity.has("physicalById")){
                            String physicalById = entity.getString("physicalById");
                            physicalByIdTextView.setText(physicalById);
                        }
                        if (entity.has("physicalDate")){
                            String physicalDate = entity.getString("physicalDate");
                            physicalDateTextView.setText(physicalDate);
                        }
                        if (entity.has("status")){
                            String status = entity.getString("status");
                            statusTextView.setText(status);
                        }
                        if (entity.has("remarks")){
                            String remarks = entity.getString("remarks");
                            remarksTextView.setText(remarks);
                        }
                    }else{
                        dialogLoading.hide();
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            }catch(JSONException e){
                dialogLoading.hide();
                Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String,String>... maps) {
            // Runs on a worker thread. Only the first map is used, and postHandle's result goes to
            // onPostExecute unchanged.
            Map<String,String> paramMap=maps[0];
            JSONObject jo=HttpRequestUtil.postHandle(paramMap);
            return jo;
        }
    }

    //处理数据接口
    class EmPhysicalDealTask extends AsyncTask<Map<String,String>,Void,JSONObject> {

        /**
         * Uses the same success test as the load task, a string "code" of "1". On success this
         * screen opens the list screen and finishes itself, so pressing back does not return to
         * the submitted record. Every other outcome hides the dialog, re-enables submitBtn and
         * stays on this screen.
         */
        @Override
        protected void onPostExecute(JSONObject jo) {
            super.onPostExecute(jo);
            try {
                if(jo!=null){
                    if (jo.get("code") != null && "1".equals(jo.get("code"))) {
                        // 隐藏等待框
                        dialogLoading.hide();
                        Toast.makeText(context, "处理成功!", Toast.LENGTH_SHORT).show();
                        //跳转到列表页
                        Intent intent = new Intent(context, EmPhysicalListActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        dialogLoading.hide();
                        submitBtn.setEnabled(true);
                        Toast.makeText(context, "处理失败!", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    dialogLoading.hide();
                    submitBtn.setEnabled(true);
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            }catch(JSONException e){
                dialogLoading.hide();
                submitBtn.setEnabled(true);
                Toast.makeText(context, "处理失败!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String,String>... maps) {
            // Follows the same request path as the load task; here the map carries the deal
            // endpoint set by the submit handler.
            Map<String,String> paramMap=maps[0];
            JSONObject jo=HttpRequestUtil.postHandle(paramMap);
            return jo;
        }
    }
}
