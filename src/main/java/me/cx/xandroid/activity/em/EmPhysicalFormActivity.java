/*
 * Shows a form of 18 text fields for one physical-exam entry under a medical record, and either
 * creates that entry or edits an existing one. Edit mode is chosen when the caller passes an
 * "emPhysicalEntity" JSON whose id parses; EmPhysicalLoadTask then fetches the entry and fills the
 * fields. Saving copies every field into a request map keyed by FIELD_KEYS and posts it through
 * EmPhysicalSubmitTask. On success the screen returns to EmPhysicalListActivity for the same
 * record. FIELD_KEYS and FIELD_IDS are parallel arrays, so field i on screen is always sent and
 * loaded under key i.
 */
package me.cx.xandroid.activity.em;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * * * Description: EM体检新增/编辑表单
 * 
 */
public class EmPhysicalFormActivity extends KBaseActivity {

    /**
     * 表单字段: the keys sent on save and read on load, in the same order as FIELD_IDS.
     */
    private static final String[] FIELD_KEYS = {"emRecordId", "treatId", "doctorId", "physicalType", "name",
            "sex", "age", "mobile", "regId", "physicalNo", "physicalItem", "content", "opinion", "suggest",
            "physicalById", "physicalDate", "status", "remarks"};
    /**
     * Must keep the same length and order as FIELD_KEYS. fieldEditTexts is sized from this array,
     * while the save and load loops run to FIELD_KEYS.length. A mismatch would either drop a field
     * or throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] FIELD_IDS = {R.id.et_record_id, R.id.et_treat_id, R.id.et_doctor_id,
            R.id.et_physical_type, R.id.et_name, R.id.et_sex, R.id.et_age, R.id.et_mobile, R.id.et_reg_id,
            R.id.et_physical_no, R.id.et_physical_item, R.id.et_content, R.id.et_opinion, R.id.et_suggest,
            R.id.et_physical_by, R.id.et_physical_date, R.id.et_status, R.id.et_remarks};

    View backL;
    Button submitBtn;
    /**
     * Index 0 is the record id field: onCreate prefills it, and the submit handler reads it back
     * into emRecordId.
     */
    EditText[] fieldEditTexts = new EditText[FIELD_IDS.length];
    /**
     * Same view as fieldEditTexts[4], since both are found through R.id.et_name; the submit
     * handler uses it for the required-name check.
     */
    EditText nameEditText;

    String userId;
    String token;
    String id;// 如果有传id,则为编辑页面
    /**
     * Raw JSON of the owning record as it was received; after a successful save it is passed on
     * unchanged to the list screen.
     */
    String emRecordEntity;
    /**
     * Record id: the "emRecordId" extra comes first, then the "id" inside emRecordEntity. On
     * submit it is replaced by whatever the record id field holds.
     */
    String emRecordId;

    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_physical_form);
        backL = findViewById(R.id.backL);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        for (int i = 0; i < FIELD_IDS.length; i++) {
            fieldEditTexts[i] = (EditText) findViewById(FIELD_IDS[i]);
        }
        nameEditText = (EditText) findViewById(R.id.et_name);

        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        dialogLoading = new HkDialogLoading(this);

        Intent intent = super.getIntent();
        String emPhysicalEntity = intent.getStringExtra("emPhysicalEntity");
        // 如果传入体检信息则为编辑页面
        if (emPhysicalEntity != null) {
            // A malformed entity, or one without "id", is swallowed here and leaves id null, so
            // the screen opens as a new-entry form.
            try {
                id = new JSONObject(emPhysicalEntity).getString("id");
            } catch (JSONException e) {
            }
        }
        emRecordEntity = intent.getStringExtra("emRecordEntity");
        emRecordId = intent.getStringExtra("emRecordId");
        // Only a null extra falls back to the entity. An empty-string extra is kept and written
        // into the field as it is.
        if (emRecordId == null && emRecordEntity != null) {
            try {
                emRecordId = new JSONObject(emRecordEntity).getString("id");
            } catch (JSONException e) {
            }
        }
        // 新增时病历ID取自所属病历
        if (emRecordId != null) {
            // Prefilled before loadData runs. In edit mode, the loaded entity's emRecordId
            // overwrites it when the entity has that key.
            fieldEditTexts[0].setText(emRecordId);
        }
        if (id != null) {
            // The dialog shown here is hidden in EmPhysicalLoadTask.onPostExecute, whatever the
            // result.
            dialogLoading.show();
            loadData();
        }
        viewOnClick();
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 提交
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isBlank(nameEditText.getText().toString())) {
                    Toast.makeText(context, "请填写姓名!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("method", "/app/em/emPhysical/save");
                paramMap.put("userId", userId);
                paramMap.put("token", token);
                paramMap.put("accountId", getLoginUser().getAccountId());
                // id用来标识是否是新增页面,新增页面id为空
                paramMap.put("id", StringUtils.isNotBlank(id) ? id : "");
                // Blank fields are still sent as empty strings, so every key reaches the server on
                // each save.
                for (int i = 0; i < FIELD_KEYS.length; i++) {
                    paramMap.put(FIELD_KEYS[i], fieldEditTexts[i].getText().toString());
                }
                // Takes the record id from the form, where the user may have changed it. Without
                // an emRecordEntity, the redirect after a successful save uses this value.
                emRecordId = paramMap.get("emRecordId");

                // The button stays disabled until onPostExecute, which re-enables it on every
                // failure branch and finishes the activity on success, so a second tap cannot post
                // again.
                new EmPhysicalSubmitTask().execute(paramMap);
                // 设置button 不可点击
                submitBtn.setEnabled(false);
                dialogLoading.show();
            }
        });
    }

    /**
     * 
     * Description: 装载数据
     * 
     */
    private void loadData() {
        // Sends only the credentials and the entry id. It is called once, from onCreate, in edit
        // mode.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/app/em/emPhysical/getEmPhysicalById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);
        new EmPhysicalLoadTask().execute(paramMap);
    }

    /**
     * Posts the save request off the main thread; back on the main thread it either redirects to
     * the list or lets the user retry.
     */
    class EmPhysicalSubmitTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            return HttpRequestUtil.postHandle(params[0]);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            dialogLoading.hide();
            try {
                if (jsonObject != null) {
                    // Success needs "code" to be the string "1". jsonObject.get throws
                    // JSONException when the key is absent, and the catch below reports that as a
                    // failed submit.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        Toast.makeText(context, "提交成功!", Toast.LENGTH_SHORT).show();
                        // 跳转到所属病历的体检列表
                        Intent intent = new Intent(context, EmPhysicalListActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP brings back a list screen already on the back
                        // stack and closes the screens above it, instead of stacking a second
                        // list.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        if (emRecordEntity != null) {
                            intent.putExtra("emRecordEntity", emRecordEntity);
                        } else if (StringUtils.isNotBlank(emRecordId)) {
                            // With no original record JSON, a minimal object is built; for
                            // example, emRecordId "42" gives {"id":"42"}.
                            intent.putExtra("emRecordEntity", new JSONObject().put("id", emRecordId).toString());
                        }
                        startActivity(intent);
                        finish();
                    } else {
                        submitBtn.setEnabled(true);
                        Toast.makeText(context, "提交失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    submitBtn.setEnabled(true);
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                submitBtn.setEnabled(true);
                Toast.makeText(context, "提交失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    class EmPhysicalLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            return HttpRequestUtil.postHandle(params[0]);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            dialogLoading.hide();
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        // getJSONObject throws when "entity" is missing, which the catch reports
                        // as 加载失败.
                        JSONObject entity = jsonObject.getJSONObject("entity");
                        for (int i = 0; i < FIELD_KEYS.length; i++) {
                            // Keys absent from the entity leave their fields untouched, so the
                            // prefilled record id survives when the entity has no emRecordId.
                            if (entity.has(FIELD_KEYS[i])) {
                                fieldEditTexts[i].setText(entity.getString(FIELD_KEYS[i]));
                            }
                        }
                    } else {
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
