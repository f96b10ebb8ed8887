/*
 * Builds and sends a consult application for a record passed in as JSON. onCreate keeps the
 * record's id, builds a title line from it and wires the click handlers. The doctor and the photo
 * are chosen in other activities started for result, and onActivityResult stores their replies in
 * doctorId and fileName. Submit checks that a record and a doctor are chosen, gathers the form
 * into a parameter map and runs DmConsultSubmitTask off the UI thread; on success it opens
 * DmConsultListActivity with the same record. When id is set, loadData and DmConsultLoadTask fill
 * the text fields from an existing consult.
 */
package me.cx.xandroid.activity.dm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import me.cx.xandroid.activity.fileupload.AndroidUploadFilesActivity;
import me.cx.xandroid.activity.sys.DoctorListActivity;
import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DmConsultApplyActivity extends KBaseActivity {

    @Bind(R.id.backL) ImageView backL;
    @Bind(R.id.tv_title) TextView txtViewTitle;

    @Bind(R.id.layout_submit_btn) LinearLayout submitBtn;

    @Bind(R.id.btn_add_doctor) Button addDoctor;
    @Bind(R.id.spinner_consult_type) Spinner spinnerConsultType;
    @Bind(R.id.et_purpose) EditText purposeEditText;
    @Bind(R.id.et_content) EditText contentEditText;
    @Bind(R.id.imageView) ImageView imageView;
    @Bind(R.id.et_diagnosis) EditText diagnosisEditText;
    @Bind(R.id.btn_add_photo) Button addPhoto;
    @Bind(R.id.doctor_name) TextView doctorName;

    @Bind(R.id.iv_doctor_img) ImageView ivDoctorImg;

    /**
     * One loader serves both the uploaded photo preview and the chosen doctor's avatar.
     */
    private AsyncImageLoader imgLoader = new AsyncImageLoader();

    /**
     * Created in onCreate; it is shown before each request and hidden in the task callbacks.
     */
    private HkDialogLoading dialogLoading;

    /**
     * Credentials are read once in onCreate and sent with every request this screen makes.
     */
    String token;
    String userId;
    String id;
    /**
     * Set only by the doctor pick in onActivityResult; submit refuses to run while it is blank.
     */
    String doctorId;
    /**
     * Set from the upload screen's reply; it is sent as "img" only when it is non-blank.
     */
    String fileName;
    /**
     * Taken from the "id" key of the record extra; submit needs it, and it is passed to the upload
     * screen.
     */
    String emRecordId;
    String doctorList;
    /**
     * The raw record JSON is kept as received so that it can be handed on to DmConsultListActivity
     * after a successful submit.
     */
    String emRecordEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dm_consult_apply);
        // Binding must follow setContentView, because the binder looks the ids up in the layout
        // just inflated.
        ButterKnife.bind(this);

        userId = super.getLoginUser().getUserId();
        token = super.getLoginUser().getToken();
        dialogLoading = new HkDialogLoading(this);

        Intent intent = super.getIntent();
        if (intent.hasExtra("emRecordEntity")) {
            emRecordEntity = intent.getStringExtra("emRecordEntity");
            if (emRecordEntity != null) {
                try {
                    // getString throws when a key is absent, and the empty catch then leaves the
                    // title unset. If "id" is present but "name" is missing, emRecordId is still
                    // set. If "id" is missing, emRecordId stays null and submit is blocked.
                    JSONObject recordJson = new JSONObject(emRecordEntity);
                    emRecordId = recordJson.getString("id");
                    String name = recordJson.getString("name");
                    StringBuffer titleBuilder = new StringBuffer();
                    titleBuilder.append(name);
                    if (recordJson.has("sex")) {
                        String sex = recordJson.getString("sex");
                        // Sex "1" appends one label, and every other value appends the other. The
                        // sex part is skipped when the key is absent.
                        if ("1".equals(sex)) {
                            titleBuilder.append(" 男");
                        } else {
                            titleBuilder.append(" 女");
                        }
                    }
                    if (recordJson.has("age")) {
                        String age = recordJson.getString("age");
                        titleBuilder.append(" " + age);
                        // unit is consulted only when age is present. For example, age "30" with
                        // unit "0" appends " 30" plus the first suffix, and any other unit appends
                        // the second suffix.
                        if (recordJson.has("unit")) {
                            String unit = recordJson.getString("unit");
                            if ("0".equals(unit)) {
                                titleBuilder.append("岁");
                            } else {
                                titleBuilder.append("月");
                            }
                        }
                    }

                    txtViewTitle.setText(titleBuilder.toString());

                } catch (JSONException e) {
                }
            }
        }

        // The dialog is shown before loadData so that it covers the whole request.
        // DmConsultLoadTask hides it again.
        if (id != null) {
            dialogLoading.show();
            loadData();
        }

        viewOnClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("回调");
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes are checked as pairs: 200/201 is the upload reply and 300/301
        // the doctor pick. Any other result, such as a cancel, matches neither branch and leaves
        // earlier choices in place.
        if (requestCode == 200 && resultCode == 201) {
            fileName = data.getStringExtra("fileName");
            // fileName is stored even when it is empty, but the preview is loaded only for a
            // non-empty name. The name is appended to the server URL, so it is a path relative to
            // that URL.
            if (fileName != null && !"".equals(fileName)) {
                imgLoader.LoadImage(HttpRequestUtil.SERVER_URL_SERVLET + fileName, imageView);
            }

        }
        if (requestCode == 300 && resultCode == 301) {
            String sysRegEntity = data.getStringExtra("sysRegEntity");
            try {
                // The doctor JSON must carry "id", "name" and "photo". A missing key throws
                // partway through, so values set before it stay updated. For example, if "photo"
                // is missing, doctorId and the name change but the avatar does not.
                JSONObject doctorJson = new JSONObject(sysRegEntity);
                doctorId = doctorJson.getString("id");
                doctorName.setText(doctorJson.getString("name")); // 专家名称
                String photo=doctorJson.getString("photo");
                // The photo value is loaded as a complete URL, unlike the uploaded file name
                // above.
                imgLoader.LoadImage(photo,ivDoctorImg);//专家头像
                System.out.println("回调"+doctorId);
                System.out.println("回调===="+doctorJson.getString("name"));
            } catch (JSONException e) {
            }
        }
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        addDoctor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DoctorListActivity.class);

                // Request code 300 must match the check in onActivityResult, or the pick is
                // ignored.
                startActivityForResult(intent, 300);
            }
        });
        addPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AndroidUploadFilesActivity.class);
                // The upload screen receives activityType "2" and the current record id; its reply
                // arrives under request code 200.
                intent.putExtra("activityType", "2");
                intent.putExtra("emRecordId", emRecordId);
                startActivityForResult(intent, 200);
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checks run in order, record first and then doctor, and only the first failure is
                // shown.
                if (StringUtils.isBlank(emRecordId)) {
                    Toast.makeText(DmConsultApplyActivity.this, "请选择病历", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isBlank(doctorId)) {
                    Toast.makeText(DmConsultApplyActivity.this, "请选择专家", Toast.LENGTH_SHORT).show();
                } else {
                    // consultType stays an empty string when the selected text matches neither of
                    // the two labels below.
                    String consultType = "";
                    String type = spinnerConsultType.getSelectedItem().toString();
                    if ("普通会诊".equals(type)) {
                        consultType = "0";
                    }
                    if ("视频会诊".equals(type)) {
                        consultType = "1";
                    }
                    String purpose = purposeEditText.getText().toString();
                    // A blank purpose is replaced with a default label rather than rejected.
                    if (StringUtils.isBlank(purpose)) {
                        purpose = "常规会诊";
                    }

                    String content = contentEditText.getText().toString();
                    String voice = "";
                    // recordDay is always sent as "10" and recordGrant as "1"; neither comes from
                    // the form.
                    String recordDay = "10";
                    String diagnosis = diagnosisEditText.getText().toString();

                    Map<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("method", "/app/dm/dmConsult/apply");
                    paramMap.put("userId", userId);
                    paramMap.put("token", token);
                    paramMap.put("emRecordId", emRecordId);
                    paramMap.put("doctorId", doctorId);
                    paramMap.put("recordGrant", "1");
                    paramMap.put("consultType", consultType);
                    paramMap.put("purpose", purpose);
                    paramMap.put("content", content);
                    if (StringUtils.isNotBlank(voice)) {
                        paramMap.put("voice", voice);
                    }
                    // img is sent only after an upload returned a non-blank name, so a form with
                    // no photo leaves the key out.
                    if (StringUtils.isNotBlank(fileName)) {
                        paramMap.put("img", fileName);
                    }
                    paramMap.put("recordDay", recordDay);
                    paramMap.put("diagnosis", diagnosis);
                    paramMap.put("createName", getLoginUser().getUserName());
                    paramMap.put("accountId", getLoginUser().getAccountId());

                    // An AsyncTask instance can execute only once, so each click creates a new
                    // one.
                    DmConsultSubmitTask dmConsultTask = new DmConsultSubmitTask();
                    dmConsultTask.execute(paramMap);
                    // The button stays disabled until the task reports back. The submit task's
                    // failure paths re-enable it, while success finishes the activity.
                    submitBtn.setEnabled(false);
                    dialogLoading.show();
                }
            }
        });

    }

    /**
     * Requests one consult by id. onCreate calls this only after showing the loading dialog.
     */
    private void loadData() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/app/dm/dmConsult/getDmConsultById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);

        DmConsultLoadTask dmConsultTask = new DmConsultLoadTask();
        dmConsultTask.execute(paramMap);
    }

    /**
     * doInBackground runs the blocking post on a worker thread. onPostExecute then touches the
     * views back on the UI thread.
     */
    class DmConsultLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];

            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    // get throws when "code" is absent, which lands in the catch. Only a code that
                    // equals the string "1" counts as success.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {

                        dialogLoading.hide();
                        JSONObject entity = jsonObject.getJSONObject("entity");
                        // The remaining fields are read only to require their presence
                        entity.getString("emRecordId");
                        entity.getString("doctorId");
                        entity.getString("recordGrant");
                        entity.getString("consultType");
                        // Keys are read top to bottom, and a missing one throws. Text fields
                        // filled before that point keep the new values, and later ones keep their
                        // old text.
                        String purpose = entity.getString("purpose");
                        purposeEditText.setText(purpose);

                        String content = entity.getString("content");
                        contentEditText.setText(content);
                        entity.getString("voice");
                        entity.getString("img");
                        entity.getString("recordDay");
                        entity.getString("endDate");

                        String diagnosis = entity.getString("diagnosis");
                        diagnosisEditText.setText(diagnosis);
                    } else {
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Posts the application built in the submit handler, then either leaves for the consult list
     * or restores the form so the user can retry.
     */
    class DmConsultSubmitTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];

            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        // On success the same record JSON goes to DmConsultListActivity, and this
                        // screen finishes so that back does not return to the sent form.
                        dialogLoading.hide();
                        Toast.makeText(context, "提交成功!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, DmConsultListActivity.class);
                        intent.putExtra("emRecordEntity", emRecordEntity);
                        startActivity(intent);
                        DmConsultApplyActivity.this.finish();
                    } else {
                        // Each failure path hides the dialog and re-enables the button, so the
                        // user can submit again.
                        dialogLoading.hide();
                        submitBtn.setEnabled(true);
                        Toast.makeText(context, "提交失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();
                    submitBtn.setEnabled(true);
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                dialogLoading.hide();
                submitBtn.setEnabled(true);
                Toast.makeText(context, "提交失败!", Toast.LENGTH_SHORT).show();
            }

        }
    }

}
