/*
 * Shows one chat-history record fetched by id and lets the user mark it as handled. onCreate reads
 * the logged-in user's id and token and takes the record id from a JSON string extra. If an id was
 * found, it starts the load task, and in every case it attaches the click listeners. The load task
 * posts getImChatHistoryById off the UI thread and copies the returned fields into text views. The
 * submit button posts the deal request, and on success the screen gives way to the list. Both
 * tasks share id, userId, token, the loading dialog and the submit button's enabled state.
 */
package me.cx.xandroid.activity.im;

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

public class ImChatHistoryViewActivity extends KBaseActivity {
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.edit_btn)
    ImageView editBtn;
    @Bind(R.id.submit_btn)
    Button submitBtn;

    @Bind(R.id.tv_userid1)
    TextView userid1TextView;

    @Bind(R.id.tv_userid2)
    TextView userid2TextView;

    @Bind(R.id.tv_msg)
    TextView msgTextView;

    @Bind(R.id.tv_status)
    TextView statusTextView;

    @Bind(R.id.tv_type)
    TextView typeTextView;

    /**
     * Record id parsed from the incoming extra. It stays null when the extra is absent, is
     * malformed or lacks "id"; loading is then skipped, but a deal request still sends the null.
     */
    String id;
    String token;
    String userId;
    /**
     * Raw JSON text as received, kept so the edit screen is given the same text.
     */
    String imChatHistoryEntity;
    /**
     * 加载等待框
     */
    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_history_view);
        ButterKnife.bind(this);

        // 获取基础参数
        userId = super.getLoginUser().getUserId();
        // Every request below carries these two values, so they must be read before loadData runs
        // or any listener is attached.
        token = super.getLoginUser().getToken();

        // 创建dialog
        dialogLoading = new HkDialogLoading(this);

        // 获取传入的参数
        Intent intent = super.getIntent();

        imChatHistoryEntity = intent.getStringExtra("imChatHistoryEntity");

        if (imChatHistoryEntity != null) {
            // A malformed string or one without "id" throws here, and the exception is swallowed,
            // leaving id null.
            try {
                JSONObject jsonObject = new JSONObject(imChatHistoryEntity);
                id = jsonObject.getString("id");
            } catch (JSONException jsonException) {

            }
        }

        // Without an id there is nothing to fetch, so no dialog is shown and the views keep their
        // layout text.
        if (id != null) {
            // 等待框显示
            dialogLoading.show();
            loadData();
        }
        // Listeners are attached whether or not a load started, so edit and submit work even with
        // a null id.
        viewOnClick();
    }

    /**
     * 设置可点击的view
     */
    private void viewOnClick() {
        /**
         * 返回按钮
         */
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        /**
         * 点击编辑进编辑页面
         */
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Copies every extra of this screen's intent, then sets imChatHistoryEntity to
                    // the stored text; any exception from launching is dropped silently.
                    Intent intent = new Intent(context, ImChatHistoryFormActivity.class);
                    intent.putExtras(getIntent());
                    intent.putExtra("imChatHistoryEntity", imChatHistoryEntity);
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });

        /**
         * 点击处理信息
         */
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("method", "/app/im/imChatHistory/deal");

                paramMap.put("userId", userId);
                paramMap.put("token", token);
                paramMap.put("id", id);

                ImChatHistoryDealTask imChatHistoryTask = new ImChatHistoryDealTask();
                imChatHistoryTask.execute(paramMap);
                // Disabled until the reply arrives so a second tap cannot send a second deal
                // request; every failure branch of the deal task enables it again.
                submitBtn.setEnabled(false);

                // 等待框显示
                dialogLoading.show();
            }
        });
    }

    private void loadData() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/app/im/imChatHistory/getImChatHistoryById");

        paramMap.put("userId", userId);
        paramMap.put("token", token);

        paramMap.put("id", id);

        ImChatHistoryLoadTask imChatHistoryTask = new ImChatHistoryLoadTask();
        imChatHistoryTask.execute(paramMap);
    }

    /**
     * Fetches the record off the UI thread and fills the text views on the UI thread.
     */
    class ImChatHistoryLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    // get throws when "code" is absent, which lands in the catch. The match needs
                    // the string "1", so a numeric 1 in the reply goes to the failure branch.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();

                        // A missing "entity" throws into the catch and shows the load-failed
                        // toast. Each field is copied only if its key is present, so an absent key
                        // leaves that view unchanged.
                        JSONObject entity = jsonObject.getJSONObject("entity");

                        if (entity.has("userid1")) {
                            String userid1 = entity.getString("userid1");
                            userid1TextView.setText(userid1);
                        }

                        if (entity.has("userid2")) {
                            String userid2 = entity.getString("userid2");
                            userid2TextView.setText(userid2);
                        }

                        if (entity.has("msg")) {
                            String msg = entity.getString("msg");
                            msgTextView.setText(msg);
                        }

                        if (entity.has("status")) {
                            String status = entity.getString("status");
                            statusTextView.setText(status);
                        }

                        if (entity.has("type")) {
                            String type = entity.getString("type");
                            typeTextView.setText(type);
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

        @Override
        protected JSONObject doInBackground(Map<String, String>... maps) {
            // Only the first map is read; both callers pass exactly one.
            Map<String, String> paramMap = maps[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }

    /**
     * Sends the deal request, and on success replaces this screen with the list.
     */
    class ImChatHistoryDealTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();

                        Toast.makeText(context, "处理成功!", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(context, ImChatHistoryListActivity.class);
                        // Back to the chat it came from, in place of the one below.
                        intent.putExtras(getIntent());
                        // CLEAR_TOP removes any activities above an existing
                        // ImChatHistoryListActivity in the task rather than stacking another on
                        // top; finish then closes this screen as well.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        // Each failure path hides the dialog and re-enables submit so the user can
                        // tap again.
                        dialogLoading.hide();
                        submitBtn.setEnabled(true);
                        Toast.makeText(context, "处理失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();
                    submitBtn.setEnabled(true);
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                dialogLoading.hide();
                submitBtn.setEnabled(true);
                Toast.makeText(context, "处理失败!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... maps) {
            Map<String, String> paramMap = maps[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }
}
