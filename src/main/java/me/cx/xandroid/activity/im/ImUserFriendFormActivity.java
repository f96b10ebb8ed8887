/*
 * Form screen that creates or edits a user-friend pair of userid and friendid. onCreate takes the
 * login user's id and token, and reads a record id from a JSON extra when one is passed. With an
 * id, the load task fetches that record and prefills both inputs. Submit checks that neither input
 * is empty, then posts the save request with the id. A successful save opens the list screen and
 * closes this form. The tasks share id, userId, token, the loading dialog and the submit button's
 * enabled state.
 */
package me.cx.xandroid.activity.im;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class ImUserFriendFormActivity extends KBaseActivity {
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.submit_btn)
    Button submitBtn;

    @Bind(R.id.et_userid)
    EditText useridEditText;

    /**
     * 好友id
     */
    @Bind(R.id.et_friendid)
    EditText friendidEditText;

    /**
     * Record id from the incoming extra. It is null when nothing or bad JSON was passed, and is
     * sent that way by save.
     */
    String id;
    String token;
    String userId;
    /**
     * 加载等待框
     */
    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_user_friend_form);
        ButterKnife.bind(this);

        // 获取基础参数
        userId = super.getLoginUser().getUserId();
        // Used by both the load and save requests, so it is set before either can start.
        token = super.getLoginUser().getToken();

        // 创建dialog
        dialogLoading = new HkDialogLoading(this);

        // 获取传入的参数
        Intent intent = super.getIntent();

        String imUserFriendEntity = intent.getStringExtra("imUserFriendEntity");

        if (imUserFriendEntity != null) {
            // Bad JSON or a missing "id" throws here and is ignored, leaving id null and the form
            // empty.
            try {
                JSONObject jsonObject = new JSONObject(imUserFriendEntity);
                id = jsonObject.getString("id");
            } catch (JSONException jsonException) {

            }
        }

        // Prefilling happens only for a known record; otherwise the form opens blank with no
        // dialog.
        if (id != null) {
            // 等待框显示
            dialogLoading.show();
            loadData();
        }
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
         * 提交数据
         */
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userid = useridEditText.getText().toString();

                // getText().toString() gives "" for an empty box, so the empty check is what
                // rejects it. userid is checked first, so only the first blank field is reported
                // per tap.
                if (userid == null || "".equals(userid)) {
                    Toast.makeText(context, "请填写userid!", Toast.LENGTH_SHORT).show();
                    return;
                }

                String friendid = friendidEditText.getText().toString();

                if (friendid == null || "".equals(friendid)) {
                    Toast.makeText(context, "请填写friendid!", Toast.LENGTH_SHORT).show();
                    return;
                }

                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("method", "/app/im/imUserFriend/save");

                paramMap.put("userId", userId);
                paramMap.put("token", token);
                // id may be null here; HashMap accepts a null value and it is passed to postHandle
                // unchanged.
                paramMap.put("id", id);

                paramMap.put("userid", userid);
                paramMap.put("friendid", friendid);

                ImUserFriendSubmitTask imUserFriendTask = new ImUserFriendSubmitTask();
                imUserFriendTask.execute(paramMap);
                // Blocks repeat saves while the request is in flight; each failure branch of the
                // submit task enables the button again.
                submitBtn.setEnabled(false);

                // 等待框显示
                dialogLoading.show();
            }
        });
    }

    private void loadData() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/app/im/imUserFriend/getImUserFriendById");

        paramMap.put("userId", userId);
        paramMap.put("token", token);

        paramMap.put("id", id);

        ImUserFriendLoadTask imUserFriendTask = new ImUserFriendLoadTask();
        imUserFriendTask.execute(paramMap);
    }

    class ImUserFriendLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    // A missing "code" throws into the catch; only the string "1" counts as
                    // success.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();

                        // Without "entity" this throws into the catch and shows the load-failed
                        // toast; inputs are filled only for keys present.
                        JSONObject entity = jsonObject.getJSONObject("entity");

                        if (entity.has("userid")) {
                            String userid = entity.getString("userid");
                            useridEditText.setText(userid);
                        }

                        if (entity.has("friendid")) {
                            String friendid = entity.getString("friendid");
                            friendidEditText.setText(friendid);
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
            // Only the first map passed to execute is used.
            Map<String, String> paramMap = maps[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }

    class ImUserFriendSubmitTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();

                        Toast.makeText(context, "提交成功!", Toast.LENGTH_SHORT).show();
                        // A new list screen is started with no flags, then finish closes this
                        // form.
                        Intent intent = new Intent(context, ImUserFriendListActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // On any failure, the dialog is hidden and submit is re-enabled so the
                        // user can edit the fields and try again.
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

        @Override
        protected JSONObject doInBackground(Map<String, String>... maps) {
            Map<String, String> paramMap = maps[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }
}
