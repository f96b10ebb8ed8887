/*
 * Shows one case record, lets an expert write a diagnosis for it, and sends that diagnosis back
 * either as a final submission or as a draft. onCreate binds the views, reads the login user's id
 * and token, and pulls the record's id out of the JSON string passed in the intent; when an id is
 * found, it starts EmrCaseLoadTask to fetch the full record. That task fills the text views,
 * title, slide image grid and saved diagnosis, and hides the submit button for statuses other than
 * "0" and "1". The submit button opens a dialog whose two buttons call doDeal with status "2" or
 * "1". doDeal runs EmrCaseDealTask, which on success opens EmrCaseListActivity and finishes this
 * screen. Both tasks share dialogLoading and submitBtn with the activity, showing and hiding the
 * dialog around each request.
 */
package me.cx.xandroid.activity.emr;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.activity.img.PhotoWallAdapter;
import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmrCaseIndexActivity extends KBaseActivity {
    /**
     * emrCaseEntity holds the raw JSON string from the intent and is forwarded unchanged to
     * EmrCaseMsgListActivity. id is that JSON's "id" field; it stays null when the extra is
     * missing or cannot be parsed.
     */
    String emrCaseEntity,id;
    String userId;
    String token;


    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.submit_btn)
    LinearLayout submitBtn;
    @Bind(R.id.tv_title)
    TextView titleTextView;

    @Bind(R.id.tv_case_info)
    TextView tvCaseInfo;
    @Bind(R.id.tv_send_date)
    TextView tvSendDate;
    @Bind(R.id.tv_pathology_type)
    TextView tvPathologyType;
    @Bind(R.id.tv_specimen)
    TextView tvSpecimen;
    @Bind(R.id.tv_clinical_record)
    TextView tvClinicalRecord;
    @Bind(R.id.tv_medical_history)
    TextView tvMedicalHistory;
    @Bind(R.id.tv_operation_descript)
    TextView tvOperationDescript;
    @Bind(R.id.tv_clinical_diagnosis)
    TextView tvClinicalDiagnosis;
    @Bind(R.id.tv_gross_descript)
    TextView tvGrossDescript;
    @Bind(R.id.tv_ihc)
    TextView tvIhc;
    @Bind(R.id.tv_first_diagnosis)
    TextView tvFirstDiagnosis;
    @Bind(R.id.add_Msg_btn)
    ImageView addMsgBtn;
    @Bind(R.id.et_expert_diagnosis)
    EditText expertDiagnosisEditText;



    String imgUrl;

    private GridView mPhotoWall;
    private PhotoWallAdapter adapter;
    /**
     * One URL per slide, filled by EmrCaseLoadTask; entries whose slide has no "content" stay
     * null.
     */
    private String[] imageThumbUrls;
    private AsyncImageLoader asyImg = new AsyncImageLoader();

    /**
     * Shared by both tasks: shown before each request and hidden in their onPostExecute.
     */
    private HkDialogLoading dialogLoading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emr_case_index);
        // Binding has to come before viewOnClick below, which sets listeners on the bound fields.
        ButterKnife.bind(this);
        // userId and token are read here, before loadData or doDeal copies them into a request
        // map.
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();

        dialogLoading = new HkDialogLoading(this);

        emrCaseEntity=super.getIntent().getStringExtra("emrCaseEntity");
        if(emrCaseEntity != null) {
            try {
                // A parse failure or a missing "id" key is swallowed, leaving id null, which skips
                // the load below.
                id = new JSONObject(emrCaseEntity).getString("id");
            }catch (JSONException e){

            }
        }
        // The loading dialog is shown before the request, and every branch of
        // EmrCaseLoadTask.onPostExecute hides it.
        if(id!=null) {
            dialogLoading.show();
            loadData();
        }
        // Listeners are set whether or not the record was loaded; with no id, doDeal puts null
        // under "id".
        viewOnClick();

    }

    private void viewOnClick(){
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmrCaseIndexActivity.this.finish();
            }
        });
        addMsgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same raw entity string this activity received, so the message list
                // gets the whole record and not just the id.
                Intent intent = new Intent(context, EmrCaseMsgListActivity.class);
                intent.putExtra("emrCaseEntity",emrCaseEntity);
                startActivity(intent);
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Both buttons send the diagnosis: the positive one with
                                    // status "2" (submit) and the negative one with status "1"
                                    // (draft). Dismissing the dialog any other way sends nothing.
                                    new AlertDialog.Builder(context).setTitle("您确认提交诊断意见吗？")
                                            .setIcon(android.R.drawable.ic_dialog_info)
                                            .setPositiveButton("确认提交", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    doDeal("2");
                                                }
                                            }).setNegativeButton("暂存草稿",  new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    doDeal("1");
                                                }
                                            }).show();
                                }
                            }

        );

    }

    public void doDeal(String status){
        String expertDiagnosis=expertDiagnosisEditText.getText().toString();
        // Blank input is rejected. For example, "   " trims to "", so only the toast is shown and
        // no request is made.
        if(expertDiagnosis!=null && !"".equals(expertDiagnosis.trim())) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/api/emr/emrCase/deal");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("id", id);
            paramMap.put("expertDiagnosis", expertDiagnosis);
            paramMap.put("status", status);
            EmrCaseDealTask emrCaseTask = new EmrCaseDealTask();
            emrCaseTask.execute(paramMap);
            // The button is disabled to block a second submission while the request runs;
            // EmrCaseDealTask.onPostExecute re-enables it on every outcome.
            submitBtn.setEnabled(false);
            dialogLoading.show();
        }else {
            Toast.makeText(context,"请输入诊断意见!",Toast.LENGTH_SHORT).show();
        }
    }


    private void loadData() {
        Map<String,String> paramMap=new HashMap<String,String>();
        // The "method" entry names the API path. HttpRequestUtil.postHandle receives the whole
        // map, including the credentials and the id.
        paramMap.put("method", "/api/emr/emrCase/getById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id",id);
        EmrCaseLoadTask emrCaseTask = new EmrCaseLoadTask();
        emrCaseTask.execute(paramMap);

    }

    /**
     * Fetches the record off the UI thread and, back on the UI thread, fills the screen from the
     * response's "entity" object.
     */
    class EmrCaseLoadTask  extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    // Success needs "code" to equal the string "1"; a numeric 1 would not match. A
                    // missing "code" makes get throw JSONException, which lands in the parse-error
                    // branch.
                    if(jsonObject.get("code")!=null&&"1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        // getJSONObject throws if "entity" is absent or is not an object, which
                        // also ends in the parse-error toast.
                        JSONObject entity = jsonObject.getJSONObject("entity");
                        // The title is set only when "name" exists, and the other parts are
                        // appended in order. For example, name "Li", sex "1", age "30", ageUnit
                        // "0" and caseNo "A7" give "Li 男 30岁，原病理号：A7".
                        if(entity.has("name")) {
                            String name = entity.getString("name");
                            StringBuffer titleBuilder = new StringBuffer();
                            titleBuilder.append(name);
                            if(entity.has("sex")) {
                                String sex = entity.getString("sex");
                                // Any sex value other than "1", including an empty string, takes
                                // the other suffix.
                                if("1".equals(sex)){
                                    titleBuilder.append(" 男");
                                }else{
                                    titleBuilder.append(" 女");
                                }
                            }
                            if(entity.has("age")) {
                                String age = entity.getString("age");
                                titleBuilder.append(" "+age);
                                if(entity.has("ageUnit")) {
                                    String unit = entity.getString("ageUnit");
                                    // ageUnit "0" and "1" pick the first two suffixes, and every
                                    // other value falls to the third. The unit is appended only
                                    // when age exists.
                                    if(unit.equals("0")){
                                        titleBuilder.append("岁");
                                    }else if(unit.equals("1")){
                                        titleBuilder.append("月");
                                    }else{
                                        titleBuilder.append("天");
                                    }
                                }
                            }
                            if(entity.has("caseNo")) {
                                String caseNo = entity.getString("caseNo");
                                titleBuilder.append("，原病理号："+caseNo);
                            }
                            titleTextView.setText(titleBuilder.toString());
                        }
                        // Hospital, department and doctor are joined with no separator. tvCaseInfo
                        // is set even when all three are missing, to an empty string.
                        String sendStr="";
                        if(entity.has("sendHospital")) {
                            sendStr = entity.getString("sendHospital");
                        }
                        if(entity.has("sendDepart")) {
                            String departName = entity.getString("sendDepart");
                            sendStr=sendStr+departName;
                        }
                        if(entity.has("sendDoctor")) {
                            String sendDoctor = entity.getString("sendDoctor");
                            sendStr=sendStr+sendDoctor;
                        }
                        tvCaseInfo.setText(sendStr);
                        if(entity.has("sendDate")) {
                            String sendDate = entity.getString("sendDate");
                            tvSendDate.setText(sendDate);
                        }

                        if(entity.has("pathologyType")) {
                            String pathologyType = entity.getString("pathologyType");
                            tvPathologyType.setText(pathologyType);
                        }
                        if(entity.has("specimen")) {
                            String specimen = entity.getString("specimen");
                            tvSpecimen.setText(specimen);
                        }

                        if(entity.has("clinicalRecord")) {
                            String clinicalRecord = entity.getString("clinicalRecord");
                            tvClinicalRecord.setText(clinicalRecord);
                        }
                        if(entity.has("medicalHistory")) {
                            String medicalHistory = entity.getString("medicalHistory");
                            tvMedicalHistory.setText(medicalHistory);
                        }
                        if(entity.has("operationDescript")) {
                            String operationDescript = entity.getString("operationDescript");
                            tvOperationDescript.setText(operationDescript);
                        }
                        if(entity.has("clinicalDiagnosis")) {
                            String clinicalDiagnosis = entity.getString("clinicalDiagnosis");
                            tvClinicalDiagnosis.setText(clinicalDiagnosis);
                        }
                        if(entity.has("grossDescript")) {
                            String grossDescript = entity.getString("grossDescript");
                            tvGrossDescript.setText(grossDescript);
                        }
                        if(entity.has("ihc")) {
                            String ihc = entity.getString("ihc");
                            tvIhc.setText(ihc);
                        }
                        if(entity.has("firstDiagnosis")) {
                            String firstDiagnosis = entity.getString("firstDiagnosis");
                            tvFirstDiagnosis.setText(firstDiagnosis);
                        }

                        if(entity.has("emrCaseSlideList")) {
                            JSONArray slideJsonArray = entity.getJSONArray("emrCaseSlideList");
                            // The array length matches the slide list, so index i lines up with
                            // slide i. A slide without "content" leaves a null entry that is still
                            // passed to the adapter.
                            imageThumbUrls = new String[slideJsonArray.length()];
                            for (int i = 0; i < slideJsonArray.length(); i++) {
                                JSONObject jsonObj = slideJsonArray.getJSONObject(i);
                                if (jsonObj.has("content")) {
                                    String imgUrl = jsonObj.getString("content");
                                    System.out.println("=============="+imgUrl);
                                    // Stored paths are relative, so each one is prefixed with
                                    // HttpRequestUtil.SERVER_URL_SERVLET.
                                    imageThumbUrls[i] = HttpRequestUtil.SERVER_URL_SERVLET+imgUrl;
                                    System.out.println(imageThumbUrls[i]);
                                }
                            }

                            // The grid is looked up here instead of being bound, and it only gets
                            // an adapter when the response has a slide list.
                            mPhotoWall = (GridView) findViewById(R.id.gridview);
                            adapter = new PhotoWallAdapter(context, 0, imageThumbUrls, mPhotoWall);
                            mPhotoWall.setAdapter(adapter);
                        }

                        if(entity.has("expertDiagnosis")) {
                            String expertDiagnosis = entity.getString("expertDiagnosis");
                            // An existing diagnosis from the server is put into the editor so it
                            // can be changed and sent again.
                            expertDiagnosisEditText.setText(expertDiagnosis);
                        }

                        if(entity.has("status")) {
                            String status = entity.getString("status");
                            // Only statuses "0" and "1" leave the submit button usable. For
                            // example, "2", the value the dialog sends as a final submission,
                            // hides and disables it. With no "status" key the button stays as it
                            // is.
                            if(!"0".equals(status)&&!"1".equals(status)) {
                                submitBtn.setVisibility(View.GONE);
                                submitBtn.setEnabled(false);
                            }
                        }


                    }else{
                        dialogLoading.hide();
                        Toast.makeText(context,"加载失败!",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();
                    Toast.makeText(context,"网络异常!",Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                dialogLoading.hide();
                Toast.makeText(context,"加载解析异常!",Toast.LENGTH_SHORT).show();
            }
        }



        /**
         * Only the first map passed to execute is used; a null result is reported in onPostExecute
         * as a network error.
         */
        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String,String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }


    /**
     * Sends the diagnosis and reacts to the server's answer. onPostExecute first hides the dialog
     * and re-enables submitBtn, so a failed attempt can be retried.
     */
    class EmrCaseDealTask  extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            dialogLoading.hide();
            submitBtn.setEnabled(true);
            try {
                if (jsonObject != null) {
                    if(jsonObject.get("code")!=null&&"1".equals(jsonObject.get("code"))) {
                        if (jsonObject.has("status")) {
                            // The toast is chosen from the response's "status", not the status
                            // that was sent. "2" gives the submitted message, any other value
                            // gives the draft message, and no key gives no toast.
                            String status = jsonObject.getString("status");
                            if ("2".equals(status)) {
                                Toast.makeText(context, "会诊意见提交成功!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "暂存草稿成功!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // On success the list screen is opened and this one is finished, whether
                        // or not a toast was shown.
                        Intent intent=new Intent(context, EmrCaseListActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        Toast.makeText(context,"提交失败!",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();
                    Toast.makeText(context,"网络异常!",Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A JSONException here comes from get("code") when the key is missing, since
                // getString is guarded by has.
                Toast.makeText(context,"提交失败!",Toast.LENGTH_SHORT).show();
            }
        }


        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Same request path as the load task: it posts the first map and hands the result to
            // onPostExecute, which treats null as a network error.
            Map<String,String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }
}
