/*
 * Lets the user create an EM inspection for one record, or open an existing one through an
 * emInspectEntity extra. Edit mode is chosen when that extra yields an id, and EmInspectLoadTask
 * then fills the result box. A photo is uploaded on AndroidUploadFilesActivity, and its server
 * file name comes back through onActivityResult into fileName. Submit checks the specimen name and
 * fileName, then posts everything through EmInspectSubmitTask. On success the task returns to
 * EmInspectListActivity with emRecordEntity. id, fileName, the submit button's enabled state and
 * dialogLoading are shared between the click handlers and the two tasks.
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

import butterknife.Bind;
import butterknife.ButterKnife;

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
 * * * Description: EM检测新增表单
 * 
 */
public class EmInspectFormActivity extends KBaseActivity {
    /**
     * Typed as a plain View, so the binder assigns it without a cast.
     */
    @Bind(R.id.backL)
    View backL;

    @Bind(R.id.btn_add_photo)
    Button btnAddPhoto;
    @Bind(R.id.submit_btn)
    Button submitBtn;
    @Bind(R.id.et_inspect_result)
    EditText inspectResultEditText;
    @Bind(R.id.et_specimen_name)
    EditText specimenNameEditText;
    @Bind(R.id.imageView)
    ImageView imageView;
    /**
     * One loader per screen, used only to show the uploaded photo from SERVER_URL_SERVLET +
     * fileName.
     */
    private AsyncImageLoader imgLoader = new AsyncImageLoader();

    /**
     * Created in onCreate before any request starts; every result branch of both tasks hides it
     * again.
     */
    private HkDialogLoading dialogLoading;
    /**
     * token and userId are read from the login user once in onCreate and are sent with both the
     * load and the save request.
     */
    String token;
    String userId;
    /**
     * Server file name returned by the upload screen. Submit sends it as "content" ("|" + name,
     * the list form the view splits) and refuses to send until it is non-empty.
     */
    String fileName;
    /**
     * Stays null when the extra is absent or fails to parse, and the screen then behaves as a new
     * form.
     */
    String id;// 如果有传id,则为编辑页面
    /**
     * Not used on this screen except to be handed back to the list after a successful save.
     */
    String emRecordEntity;
    /**
     * Sent both to the upload screen and with the save request.
     */
    String emRecordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_inspect_form);
        ButterKnife.bind(this);

        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        dialogLoading = new HkDialogLoading(this);

        Intent intent = super.getIntent();
        String emInspectEntity = intent.getStringExtra("emInspectEntity");

        // 如果传入检测信息则为编辑页面
        if (emInspectEntity != null) {
            // A parse failure is swallowed, leaving id null, so a malformed entity silently opens
            // an empty new form.
            try {
                id = new JSONObject(emInspectEntity).getString("id");
            } catch (org.json.JSONException e) {
            }
        }
        if (intent.hasExtra("emRecordEntity")) {
            emRecordEntity = intent.getStringExtra("emRecordEntity");
        }
        if (intent.hasExtra("emRecordId")) {
            emRecordId = intent.getStringExtra("emRecordId");
        }
        // 打开开始加载菊花,如果是数据加载则装载数据关闭加载菊花
        if (id != null) {
            // Shown only in edit mode; EmInspectLoadTask.onPostExecute hides it on every path,
            // including errors.
            dialogLoading.show();
            this.loadData();
        }
        viewOnClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The dialog is shown and hidden within this same call.
        dialogLoading.show();
        super.onActivityResult(requestCode, resultCode, data);
        // Only the answer to the photo request (code 1000) with result code 1001 is read; any
        // other pair leaves fileName as it was.
        if (requestCode == 1000 && resultCode == 1001) {
            // A null or empty extra still overwrites fileName, which makes submit refuse again
            // until a new photo comes back.
            fileName = data.getStringExtra("fileName");
            if (fileName != null && !"".equals(fileName)) {
                // For fileName "a.jpg" the image URL is SERVER_URL_SERVLET + "a.jpg".
                imgLoader.LoadImage(HttpRequestUtil.SERVER_URL_SERVLET + fileName, imageView);
            }
        }
        dialogLoading.hide();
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

                // Request code 1000 is the one onActivityResult checks, so changing it here means
                // changing it there too.
                Intent intent = new Intent(context, AndroidUploadFilesActivity.class);
                intent.putExtra("activityType", "4");
                intent.putExtra("emRecordId", emRecordId);
                startActivityForResult(intent, 1000);
            }
        });

        // 检测图片查看
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens until a photo name has come back from the upload screen.
                if (fileName != null) {
                    Intent intent = new Intent(context, ImageViewActivity.class);
                    intent.putExtra("imgUrl", HttpRequestUtil.SERVER_URL_SERVLET + fileName);
                    startActivity(intent);
                }
            }
        });

        // 完成
        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String specimenName = specimenNameEditText.getText().toString();
                String inspectResult = inspectResultEditText.getText().toString();
                // The name is checked before the photo, so a tap shows at most one warning and
                // nothing is sent.
                if (specimenName == null || "".equals(specimenName)) {
                    Toast.makeText(context, "请填写检验名称!", Toast.LENGTH_SHORT).show();
                } else if (fileName == null || "".equals(fileName)) {
                    Toast.makeText(context, "请添加检验图片!", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("method", "/app/em/emInspect/save");
                    paramMap.put("userId", userId);
                    paramMap.put("token", token);
                    // The account id is read at submit time, not cached like userId and token.
                    paramMap.put("accountId", getLoginUser().getAccountId());
                    // id用来标识是否是新增页面,新增页面id为空
                    if (StringUtils.isNotBlank(id)) {
                        paramMap.put("id", id);
                    } else {
                        // An empty id is sent for a new form; edit mode sends the loaded id so the
                        // same save method updates it.
                        paramMap.put("id", "");
                    }
                    paramMap.put("emRecordId", emRecordId);
                    paramMap.put("specimenName", specimenName);
                    paramMap.put("inspectResult", inspectResult);
                    paramMap.put("content", "|" + fileName);

                    // A new task is made per tap because an AsyncTask instance can run only once.
                    EmInspectSubmitTask emInspectTask = new EmInspectSubmitTask();
                    emInspectTask.execute(paramMap);
                    // 设置button 不可点击
                    submitBtn.setEnabled(false);
                    // Button and dialog are reset only in the task's onPostExecute, so a second
                    // tap cannot send a duplicate while one is in flight.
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
        // Only called when id is set; the reply is handled by EmInspectLoadTask.onPostExecute.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/app/em/emInspect/getEmInspectById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);

        EmInspectLoadTask emInspectTask = new EmInspectLoadTask();
        emInspectTask.execute(paramMap);
    }

    /**
     * Posts the save request off the main thread and, back on the main thread, either leaves for
     * the list or restores the button.
     */
    class EmInspectSubmitTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            try {
                if (jsonObject != null) {

                    // Success needs the code to equal the string "1"; a missing code makes get
                    // throw JSONException, which is caught below as a submit failure.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        Toast.makeText(context, "提交成功!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, EmInspectListActivity.class);
                        // CLEAR_TOP removes activities stacked above an existing list instance, so
                        // going back from the list does not return to this form.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("emRecordEntity", emRecordEntity);
                        startActivity(intent);
                        finish();

                    } else {
                        dialogLoading.hide();
                        // Re-enabling the button lets the user retry with the same fields and
                        // photo.
                        submitBtn.setEnabled(true);
                        Toast.makeText(context, "提交失败!", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    dialogLoading.hide();
                    submitBtn.setEnabled(true);
                    // A null response from postHandle is reported as a network error.
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }

            } catch (org.json.JSONException e) {
                dialogLoading.hide();
                submitBtn.setEnabled(true);
                Toast.makeText(context, "提交失败!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Only the first map is used; the handler always passes exactly one.
            Map<String, String> paramMap = params[0];

            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);

            return jsonObject;
        }

    }

    /**
     * Loads an existing inspection but fills only the result box; specimen name and photo are not
     * restored, so submit in edit mode still asks for both.
     */
    class EmInspectLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            try {
                if (jsonObject != null) {

                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        // getJSONObject throws if "entity" is absent; the dialog is already hidden
                        // and the catch shows the load failure.
                        JSONObject entity = jsonObject.getJSONObject("entity");

                        if (entity.has("inspectResult")) {
                            String inspectResult = entity.getString("inspectResult");
                            inspectResultEditText.setText(inspectResult);
                        }

                    } else {
                        dialogLoading.hide();
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }

            } catch (org.json.JSONException e) {
                dialogLoading.hide();
                Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Runs on a background thread, so postHandle's network call stays off the main thread.
            Map<String, String> paramMap = params[0];

            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);

            return jsonObject;
        }

    }
}
