/*
 * Shows one friend link and lets the user start a chat with that friend. onCreate pulls "id" from
 * the JSON string passed by the list, and when an id is found ImUserFriendLoadTask fetches the
 * full record. The reply fills the text views and sets friendid, friendName and photo. The message
 * button works only after that reply has set friendid, and it passes those three values to
 * ImChatHistoryListActivity. The edit button forwards the original JSON string to the form screen.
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

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友详情: one friend link, passed as JSON under "imUserFriendEntity" and loaded by its "id".
 * The submit button ("发消息") opens the chat with that friend; edit opens the form.
 */
public class ImUserFriendViewActivity extends KBaseActivity {
    View backL;
    ImageView editBtn;
    Button submitBtn;
    TextView useridTextView;
    TextView friendidTextView;

    String imUserFriendEntity;
    String id;
    String userId;
    String token;
    /**
     * 聊天对象: set from the loaded record.
     */
    String friendid;
    String friendName;
    /**
     * Starts as an empty string, so the chat intent carries "" rather than null when the record
     * has no photo.
     */
    String photo = "";

    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_user_friend_view);
        backL = findViewById(R.id.backL);
        editBtn = (ImageView) findViewById(R.id.edit_btn);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        useridTextView = (TextView) findViewById(R.id.tv_userid);
        friendidTextView = (TextView) findViewById(R.id.tv_friendid);

        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        dialogLoading = new HkDialogLoading(this);

        imUserFriendEntity = super.getIntent().getStringExtra("imUserFriendEntity");
        if (imUserFriendEntity != null) {
            try {
                // Malformed JSON or a missing "id" throws here and leaves id null. In that case no
                // request is made and the views stay empty.
                id = new JSONObject(imUserFriendEntity).getString("id");
            } catch (JSONException e) {
            }
        }
        if (id != null) {
            dialogLoading.show();
            loadData();
        }
        viewOnClick();
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // 加载到编辑页
        editBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, ImUserFriendFormActivity.class);
                // Passes the string exactly as received from the list, not the record reloaded
                // here.
                intent.putExtra("imUserFriendEntity", imUserFriendEntity);
                startActivity(intent);
            }
        });

        // 发消息: 打开与该好友的聊天记录
        submitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // friendid stays null until a load succeeds with a "friendid" field, so a tap
                // before the reply, or after a failure, only shows the toast.
                if (friendid == null) {
                    Toast.makeText(context, "请选择好友!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(context, ImChatHistoryListActivity.class);
                intent.putExtra("imfriendId", friendid);
                intent.putExtra("imfriendName", friendName);
                intent.putExtra("photo", photo);
                startActivity(intent);
            }
        });
    }

    private void loadData() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/app/im/imUserFriend/getImUserFriendById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);
        new ImUserFriendLoadTask().execute(paramMap);
    }

    class ImUserFriendLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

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
                    // The code must be the string "1"; a missing "entity" throws and falls into
                    // the catch below.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        JSONObject entity = jsonObject.getJSONObject("entity");
                        if (entity.has("userid")) {
                            useridTextView.setText(entity.getString("userid"));
                        }
                        if (entity.has("friendid")) {
                            friendid = entity.getString("friendid");
                            friendidTextView.setText(friendid);
                            // friendName defaults to the friend id so the chat always has a title.
                            // For example, an entity with friendid "f1" and no friendName gives
                            // the title "f1", while one that also has friendName "Friend One"
                            // gives "Friend One".
                            friendName = friendid;
                        }
                        if (entity.has("friendName")) {
                            friendName = entity.getString("friendName");
                            // The same view that showed the id is overwritten with the name when
                            // one exists.
                            friendidTextView.setText(friendName);
                        }
                        if (entity.has("photo")) {
                            photo = entity.getString("photo");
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
