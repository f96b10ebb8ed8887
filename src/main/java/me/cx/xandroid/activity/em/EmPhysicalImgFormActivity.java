/*
 * Creates or edits one exam-image entry for a medical record: a name, a diagnosis and one or more
 * uploaded pictures. Pictures are added through AndroidUploadFilesActivity, started for a result
 * with request code 1000. Each returned file name is appended to content, and the newest one is
 * shown in imageView and opens full size in ImageViewActivity on tap. Edit mode is chosen when an
 * "emPhysicalImgEntity" JSON with an id is passed in; EmPhysicalImgLoadTask then fills the name,
 * the diagnosis and content. Saving posts name, content, diagnose and emRecordId through
 * EmPhysicalImgSubmitTask, and on success returns to EmPhysicalImgListActivity for the same
 * record.
 */
package me.cx.xandroid.activity.em;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.activity.fileupload.AndroidUploadFilesActivity;
import me.cx.xandroid.activity.img.ImageViewActivity;
import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * * * Description: EM体检影像新增/编辑表单. Each uploaded picture is added to "content" as
 * "|" + fileName, the form EmPhysicalImgViewActivity splits into its photo wall.
 * 
 */
public class EmPhysicalImgFormActivity extends KBaseActivity {
    View backL;
    Button btnAddPhoto;
    Button submitBtn;
    EditText nameEditText;
    EditText diagnoseEditText;
    ImageView imageView;
    /**
     * Loads the picture at SERVER_URL_SERVLET + fileName into imageView, both after each upload
     * and after an edit-mode load.
     */
    private AsyncImageLoader imgLoader = new AsyncImageLoader();

    private HkDialogLoading dialogLoading;
    String token;
    String userId;
    String id;// 如果有传id,则为编辑页面
    String emRecordEntity;
    /**
     * Record id sources, in turn: the extra, the "id" in emRecordEntity, the upload result, then
     * the loaded entity. Each later source fills it only while it is still blank.
     */
    String emRecordId;
    /**
     * 影像图片, "|a.jpg|b.jpg"; fileName is the last one added (shown in imageView).
     */
    String content = "";
    /**
     * Null until a picture is uploaded or loaded; while it is null, taps on imageView do nothing.
     */
    String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_physical_img_form);
        backL = findViewById(R.id.backL);
        btnAddPhoto = (Button) findViewById(R.id.btn_add_photo);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        nameEditText = (EditText) findViewById(R.id.et_name);
        diagnoseEditText = (EditText) findViewById(R.id.et_diagnose);
        imageView = (ImageView) findViewById(R.id.imageView);

        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        dialogLoading = new HkDialogLoading(this);

        Intent intent = super.getIntent();
        String emPhysicalImgEntity = intent.getStringExtra("emPhysicalImgEntity");
        // 如果传入影像信息则为编辑页面
        if (emPhysicalImgEntity != null) {
            try {
                // A malformed entity, or one without "id", leaves id null, so the form opens in
                // new-entry mode.
                id = new JSONObject(emPhysicalImgEntity).getString("id");
            } catch (JSONException e) {
            }
        }
        emRecordEntity = intent.getStringExtra("emRecordEntity");
        emRecordId = intent.getStringExtra("emRecordId");
        // isBlank treats an empty "emRecordId" extra the same as a missing one, so the entity's id
        // is used in both cases.
        if (StringUtils.isBlank(emRecordId) && emRecordEntity != null) {
            try {
                emRecordId = new JSONObject(emRecordEntity).getString("id");
            } catch (JSONException e) {
            }
        }
        if (id != null) {
            // The loading dialog is hidden again in EmPhysicalImgLoadTask.onPostExecute.
            dialogLoading.show();
            loadData();
        }
        viewOnClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001: AndroidUploadFilesActivity (activityType "3") uploaded a picture
        if (requestCode == 1000 && resultCode == 1001 && data != null) {
            // A blank name adds no picture, but the record id below is still taken from the
            // result.
            String name = data.getStringExtra("fileName");
            if (StringUtils.isNotBlank(name)) {
                fileName = name;
                // Appends rather than replaces: content "|a.jpg" plus upload "b.jpg" gives
                // "|a.jpg|b.jpg", and "b.jpg" is shown. In edit mode, new pictures are appended to
                // the loaded content.
                content = content + "|" + fileName;
                imgLoader.LoadImage(HttpRequestUtil.SERVER_URL_SERVLET + fileName, imageView);
            }
            if (StringUtils.isBlank(emRecordId)) {
                // Lets a new entry that was opened without a record id pick up the one the upload
                // screen returned.
                emRecordId = data.getStringExtra("emRecordId");
            }
        }
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AndroidUploadFilesActivity.class);
                intent.putExtra("activityType", "3");
                intent.putExtra("emRecordId", emRecordId);
                // Request code 1000 is the one onActivityResult matches. For a new entry, the
                // emRecordId sent here may still be null.
                startActivityForResult(intent, 1000);
            }
        });

        // 影像图片查看
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileName != null) {
                    Intent intent = new Intent(context, ImageViewActivity.class);
                    // Builds the image URL the same way imgLoader does, so the full-size view
                    // shows the picture currently in imageView.
                    intent.putExtra("imgUrl", HttpRequestUtil.SERVER_URL_SERVLET + fileName);
                    startActivity(intent);
                }
            }
        });

        // 完成
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEditText.getText().toString();
                // Validates the name first, then at least one picture. content stays blank until
                // an upload or a load sets it.
                if (StringUtils.isBlank(name)) {
                    Toast.makeText(context, "请填写影像名称!", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isBlank(content)) {
                    Toast.makeText(context, "请添加影像图片!", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("method", "/app/em/emPhysicalImg/save");
                    paramMap.put("userId", userId);
                    paramMap.put("token", token);
                    paramMap.put("accountId", getLoginUser().getAccountId());
                    // id用来标识是否是新增页面,新增页面id为空
                    paramMap.put("id", StringUtils.isNotBlank(id) ? id : "");
                    paramMap.put("emRecordId", emRecordId);
                    paramMap.put("name", name);
                    // The whole "|"-joined list is sent at once, for example "|a.jpg|b.jpg".
                    paramMap.put("content", content);
                    paramMap.put("diagnose", diagnoseEditText.getText().toString());

                    // The button is re-enabled by EmPhysicalImgSubmitTask on every failure branch,
                    // and the activity finishes on success.
                    new EmPhysicalImgSubmitTask().execute(paramMap);
                    // 设置button 不可点击
                    submitBtn.setEnabled(false);
                    dialogLoading.show();
                }
            }
        });
    }

    /**
     * 
     * Description: 装载数据
     * 
     */
    private void loadData() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/app/em/emPhysicalImg/getEmPhysicalImgById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);
        new EmPhysicalImgLoadTask().execute(paramMap);
    }

    class EmPhysicalImgSubmitTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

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
                    // Success needs "code" to be the string "1". A missing key throws, and the
                    // catch reports it as a failed submit.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        Toast.makeText(context, "提交成功!", Toast.LENGTH_SHORT).show();
                        // 跳转到所属病历的影像列表
                        Intent intent = new Intent(context, EmPhysicalImgListActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The original record JSON is preferred. Otherwise a {"id": emRecordId}
                        // object is built, and nothing is passed when no record id is known.
                        if (emRecordEntity != null) {
                            intent.putExtra("emRecordEntity", emRecordEntity);
                        } else if (StringUtils.isNotBlank(emRecordId)) {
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

    /**
     * Fetches the record for edit mode: name, diagnose and the pictures already in content; the
     * record's emRecordId is kept when the caller passed none.
     */
    class EmPhysicalImgLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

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
                        JSONObject entity = jsonObject.getJSONObject("entity");
                        if (entity.has("name")) {
                            nameEditText.setText(entity.getString("name"));
                        }
                        if (entity.has("diagnose")) {
                            diagnoseEditText.setText(entity.getString("diagnose"));
                        }
                        // The caller's record id wins. The entity's value is used only when no id
                        // was passed in or found before.
                        if (entity.has("emRecordId") && StringUtils.isBlank(emRecordId)) {
                            emRecordId = entity.getString("emRecordId");
                        }
                        // An empty or missing content keeps the current value, so pictures already
                        // added are not cleared by a blank server value.
                        if (entity.has("content") && StringUtils.isNotBlank(entity.getString("content"))) {
                            content = entity.getString("content");
                            // Shows the last picture. For "|a.jpg|b.jpg", lastIndexOf('|') is 6,
                            // giving "b.jpg". A value with no '|' gives -1 + 1 = 0, so the whole
                            // string is used.
                            fileName = content.substring(content.lastIndexOf('|') + 1);
                            imgLoader.LoadImage(HttpRequestUtil.SERVER_URL_SERVLET + fileName, imageView);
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
