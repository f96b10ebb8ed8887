/*
 * Shows one physical image record. The record's JSON arrives as an intent extra, and its id is
 * posted to the server by a background task. The reply fills the name and remarks text and a grid
 * of images. onCreate binds the views with ButterKnife before anything touches them, and the
 * loading dialog it shows is hidden when the load task reports back. The edit button reopens the
 * same JSON in a form activity and is hidden for users of type "1". The image adapter built from
 * the reply cancels its tasks in onDestroy.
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
import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EmPhysicalImgViewActivity extends KBaseActivity{
    String userId;
    String token;
    String id;
    private HkDialogLoading dialogLoading;
    /**
     * Raw JSON text of the record as received; it is parsed only for its id and is passed on
     * unchanged to the edit form.
     */
    String emPhysicalImgEntity;
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.edit_btn)
    ImageView editBtn;
    @Bind(R.id.tv_name)
    TextView nameTextView;
    @Bind(R.id.tv_remarks)
    TextView remarksTextView;

    private GridView mPhotoWall;
    private PhotoWallAdapter adapter;
    private AsyncImageLoader imgLoader = new AsyncImageLoader();
    // 图片的url地址
    private String[] imageThumbUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_physical_img_view);
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        dialogLoading = new HkDialogLoading(this);
        emPhysicalImgEntity = super.getIntent().getStringExtra("emPhysicalImgEntity");

        if (emPhysicalImgEntity != null) {
            try {
                // A missing extra or a JSON text without "id" leaves id null, which skips the
                // server load below and leaves the text fields empty.
                id = new JSONObject(emPhysicalImgEntity).getString("id");
            }catch (JSONException e) {
            }
        }
        if (id != null) {
            // The dialog shown here is hidden in EmPhysicalImgLoadTask.onPostExecute.
            dialogLoading.show();
            loadData();
        }
        viewOnClick();
        viewShow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // adapter exists only after a reply with non-empty content, hence the null check; the
            // call lets it cancel the tasks it started once the screen is gone.
            adapter.cancelAllTasks();
        }
    }

    public void viewShow() {
        if ("1".equals(getLoginUser().getUserType())) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            editBtn.setVisibility(View.INVISIBLE);
        }
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmPhysicalImgViewActivity.this.finish();
            }
        });

        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The form receives the same JSON string this screen was opened with; any
                    // exception while starting it is swallowed.
                    Intent intent = new Intent(context, EmPhysicalImgFormActivity.class);
                    intent.putExtra("emPhysicalImgEntity", emPhysicalImgEntity);
                    startActivity(intent);
                } catch (Exception e){

                }
            }
        });
    }

    private void loadData() {
        // The map names the server route under "method" together with the login credentials and
        // the record id; the task below posts it through HttpRequestUtil.postHandle.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "/app/em/emPhysicalImg/getEmPhysicalImgById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);
        EmPhysicalImgLoadTask emPhysicalImgTask = new EmPhysicalImgLoadTask();
        emPhysicalImgTask.execute(paramMap);
    }

    /**
     * Posts a parameter map. On a reply whose code is "1" it reports success, opens
     * EmPhysicalImgListActivity and finishes this screen; a null reply reports a network error.
     */
    class EmPhysicalImgDealTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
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
                if(jsonObject != null) {
                    // The code must equal the String "1", so a numeric 1 in the JSON would not
                    // match, and a missing "code" key throws JSONException into the catch below.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        Toast.makeText(context, "处理成功!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, EmPhysicalImgListActivity.class);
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
    }

    /**
     * Fetches the record by id; doInBackground runs on a worker thread, and onPostExecute runs on
     * the main thread, where the views are updated.
     */
    class EmPhysicalImgLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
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
                if(jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        // getJSONObject throws when "entity" is missing, which lands in the catch
                        // and shows the load-failure toast; name, content and diagnose are each
                        // optional.
                        JSONObject entity = jsonObject.getJSONObject("entity");
                        if (entity.has("name")) {
                            String name = entity.getString("name");
                            nameTextView.setText(name);
                        }

                        if (entity.has("content") && entity.getString("content").length() > 0) {
                            String imgurls = entity.getString("content");
                            // The first character is dropped and the rest is split on "|", which
                            // is escaped because split takes a regex. For "|a.jpg|b.jpg",
                            // substring(1) gives "a.jpg|b.jpg" and the split yields two entries,
                            // each prefixed with HttpRequestUtil.SERVER_URL_SERVLET.
                            String content = imgurls.substring(1, imgurls.length());
                            System.out.println("==============" + content);
                            String[] contents = content.split("\\|");
                            imageThumbUrls = new String[contents.length];
                            for (int i = 0; i < contents.length; i++) {
                                System.out.println(contents[i]);
                                imageThumbUrls[i] = HttpRequestUtil.SERVER_URL_SERVLET + contents[i];
                                System.out.println(imageThumbUrls[i]);
                            }
                            // The grid and its adapter are set up only when the entity has a
                            // non-empty "content". Otherwise no images are shown.
                            mPhotoWall = (GridView) findViewById(R.id.gridview);
                            adapter = new PhotoWallAdapter(EmPhysicalImgViewActivity.this.context, 0, imageThumbUrls,
                                    mPhotoWall);
                            mPhotoWall.setAdapter(adapter);
                        }

                        if (entity.has("diagnose")) {
                            String desc = entity.getString("diagnose");
                            remarksTextView.setText(desc);
                        }

                    } else {
                        dialogLoading.hide();
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {
                dialogLoading.hide();
                Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
