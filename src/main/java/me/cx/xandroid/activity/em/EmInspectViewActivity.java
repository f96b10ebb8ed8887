/*
 * Shows one inspection record read-only and lets permitted users open it in the edit form.
 * onCreate binds the views, reads the JSON record passed as the emInspectEntity extra and takes
 * its id. When an id is found, it shows the loading dialog and starts EmInspectLoadTask through
 * loadData. That task posts the request off the UI thread through HttpRequestUtil.postHandle, then
 * on the UI thread fills the text views and a photo grid from the returned entity and hides the
 * dialog on every path. The edit button forwards the same record to EmInspectFormActivity.
 */
package me.cx.xandroid.activity.em;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.activity.img.PhotoWallAdapter;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EmInspectViewActivity extends KBaseActivity {

    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.edit_btn)
    ImageView editBtn;
    @Bind(R.id.tv_specimen_name)
    TextView specimenNameTextView;

    @Bind(R.id.tv_inspect_result)
    TextView inspectResultTextView;

    @Bind(R.id.tv_opinion)
    TextView opinionTextView;

    @Bind(R.id.tv_suggest)
    TextView suggestTextView;

    @Bind(R.id.tv_inspect_name)
    TextView inspectNameTextView;

    @Bind(R.id.tv_inspect_date)
    TextView inspectDateTextView;

    @Bind(R.id.tv_status)
    TextView statusTextView;
    /**
     * Loading dialog shown while the record is fetched; it is created in onCreate before any task
     * can hide it.
     */
    private HkDialogLoading dialogLoading;

    /**
     * userId and token come from the logged-in user and are sent with the load request.
     */
    String userId;
    String token;
    /**
     * Raw JSON string from the launching intent, kept as a string so it can be forwarded unchanged
     * to the edit form.
     */
    String emInspectEntity;
    /**
     * Stays null if the extra is missing or has no id, and then no load is started.
     */
    String id;


    /**
     * Photo grid state, created only when the loaded entity has a non-empty content field.
     */
    private PhotoWallAdapter adapter;
    private GridView mPhotoWall;
    private String[] imageThumbUrls;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_inspect_view);

        // Must run after setContentView so the bound views exist, and before viewOnClick and
        // viewShow, which use them.
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        dialogLoading = new HkDialogLoading(this);

        emInspectEntity = super.getIntent().getStringExtra("emInspectEntity");
        if (emInspectEntity != null) {
            try {
                // A malformed extra, or one without id, throws here; the exception is swallowed
                // and id stays null.
                id = new JSONObject(emInspectEntity).getString("id");
            } catch (JSONException e) {
            }
        }
        // Without an id nothing is requested, so the text views keep their layout defaults and no
        // dialog appears.
        if (id != null) {
            dialogLoading.show();
            loadData();
        }
        viewOnClick();
        viewShow();

    }

    /**
     * 显示视图
     */
    public void viewShow() {
        // User type "1" gets no edit button; INVISIBLE rather than GONE keeps the button's space
        // in the layout.
        if ("1".equals(getLoginUser().getUserType())) {
            editBtn.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 返回与编辑按钮的点击事件
     */
    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the form with the record, its emRecordId and a minimal emRecordEntity JSON holding
        // only that id, e.g. {"id":"42"}.
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(context, EmInspectFormActivity.class);
                    intent.putExtra("emInspectEntity", emInspectEntity);
                    // If parsing fails or emRecordId is missing, the exception is caught and no
                    // screen opens.
                    intent.putExtra("emRecordId", new JSONObject(emInspectEntity).getString("emRecordId"));
                    // Reads the id back from the extra set on the previous line, so this line must
                    // come after it.
                    intent.putExtra("emRecordEntity", new JSONObject().put("id", intent.getStringExtra("emRecordId")).toString());

                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    private void loadData() {

        Map<String, String> paramMap = new HashMap<>();
        // Request parameters: an endpoint path under method, the login credentials, and the record
        // id parsed in onCreate.
        paramMap.put("method", "/app/em/emInspect/getEmInspectById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);
        EmInspectLoadTask emInspectTask = new EmInspectLoadTask();
        emInspectTask.execute(paramMap);
    }


    /**
     * Fetches on a background thread and applies the result on the UI thread; a null result is
     * treated as a network failure.
     */
    class EmInspectLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    // Success requires code to be the String "1", since a numeric 1 would not
                    // equal it. A missing code makes get throw, which ends in the load-failed
                    // toast through the catch.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        // Every field below is optional: the has() checks skip absent keys and
                        // leave those views unchanged.
                        JSONObject entity = jsonObject.getJSONObject("entity");

                        if (entity.has("specimenName")) {
                            String specimenName = entity.getString("specimenName");
                            specimenNameTextView.setText(specimenName);
                        }

                        if (entity.has("inspectResult")) {
                            String inspectResult = entity.getString("inspectResult");
                            inspectResultTextView.setText(inspectResult);
                        }

                        // content holds image paths joined by a pipe; an empty string creates no
                        // grid.
                        if (entity.has("content") && entity.getString("content").length() > 0) {
                            String imgurls = entity.getString("content");
                            // Drops the first character, so "|a.jpg|b.jpg" becomes "a.jpg|b.jpg"
                            // and splits into two paths.
                            String content = imgurls.substring(1, imgurls.length());
                            System.out.println("==============" + content);
                            // split takes a regex, hence the escaped pipe; String.split discards
                            // trailing empty pieces, so "a.jpg|" yields one path.
                            String[] contents = content.split("\\|");//|号分割
                            imageThumbUrls = new String[contents.length];
                            for (int i = 0; i < contents.length; i++) {
                                System.out.println(contents[i]);
                                // Each relative path gets the servlet base URL as a prefix, e.g.
                                // a.jpg becomes SERVER_URL_SERVLET followed by a.jpg.
                                imageThumbUrls[i] = HttpRequestUtil.SERVER_URL_SERVLET + contents[i];
                                System.out.println(imageThumbUrls[i]);
                            }
                            // 初始化图片墙
                            mPhotoWall = (GridView) findViewById(R.id.gridview);
                            // The adapter is given both the URL array and the grid it fills.
                            adapter = new PhotoWallAdapter(context, 0,
                                    imageThumbUrls, mPhotoWall);
                            mPhotoWall.setAdapter(adapter);
                        }
                        if (entity.has("opinion")) {
                            String opinion = entity.getString("opinion");
                            opinionTextView.setText(opinion);
                        }
                        if (entity.has("suggest")) {
                            String suggest = entity.getString("suggest");
                            suggestTextView.setText(suggest);
                        }
                        if (entity.has("inspectName")) {
                            String inspectName = entity.getString("inspectName");
                            inspectNameTextView.setText(inspectName);
                        }
                        if (entity.has("inspectDate")) { String inspectDate = entity.getString("inspectDate");
                            inspectDateTextView.setText(inspectDate);
                        }
                        // Only codes 0 to 3 have labels (created, inspecting, completed,
                        // reviewed); any other value leaves the status view unchanged.
                        if (entity.has("status")){
                            String status =  entity.getString("status");
                            if ("0".equals(status))statusTextView.setText("已创建");
                            if ("1".equals(status))statusTextView.setText("检验中");
                            if ("2".equals(status))statusTextView.setText("已完成");
                            if ("3".equals(status))statusTextView.setText("已审核");

                        }

                    } else {
                        dialogLoading.hide();
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    // postHandle returned null, which is reported as a network error.
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                dialogLoading.hide();
                Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Only the first map is used; loadData passes exactly one.
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

    }

    /**
     * Handles the response to a processing request: on success it shows a toast, opens the
     * inspection list and finishes this screen so Back does not return here.
     */
    class EmInspectDealTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        Toast.makeText(context, "处理成功!", Toast.LENGTH_SHORT)
                                .show();
                        Intent intent = new Intent(context, EmInspectListActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(context, "处理失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context, "处理失败!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Posts the single map the same way as the load task; the caller supplies all
            // parameters.
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

    }
}
