/*
 * Shows a form for one chat-history record and posts it to the server as a save. onCreate takes an
 * optional JSON extra holding the record's id; when an id is found, ImChatHistoryLoadTask fetches
 * the record and fills the five edit texts. The submit listener gathers the five texts, the
 * logged-in user's id and token, and the id into one parameter map for ImChatHistorySubmitTask.
 * Both tasks post through HttpRequestUtil.postHandle off the main thread and handle the reply on
 * it. They share the loading dialog, and the submit task also controls whether the submit button
 * is enabled.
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

public class ImChatHistoryFormActivity extends KBaseActivity {
    @Bind({R.id.backL})
    View backL;
    @Bind({R.id.submit_btn})
    Button submitBtn;
    @Bind({R.id.et_userid1})
    EditText userid1EditText;
    @Bind({R.id.et_userid2})
    EditText userid2EditText;
    @Bind({R.id.et_msg})
    EditText msgEditText;
    @Bind({R.id.et_status})
    EditText statusEditText;
    @Bind({R.id.et_type})
    EditText typeEditText;
    /**
     * userId and token come from the logged-in user and go into every request. id stays null
     * unless the intent extra carries one.
     */
    String userId;
    String token;
    String id;
    private HkDialogLoading dialogLoading;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_history_form);
        ButterKnife.bind(this);
        this.userId = super.getLoginUser().getUserId();
        this.token = super.getLoginUser().getToken();
        this.dialogLoading = new HkDialogLoading(this);
        // The extra is a JSON object as text. If it is absent, cannot be parsed or has no id key,
        // id stays null (the empty catch swallows the error) and the form opens blank.
        String imChatHistoryEntity = super.getIntent().getStringExtra("imChatHistoryEntity");
        if (imChatHistoryEntity != null) {
            try {
                JSONObject object = new JSONObject(imChatHistoryEntity);
                this.id = object.getString("id");
            } catch (JSONException e) {
            }
        }

        // The dialog shown here is hidden by ImChatHistoryLoadTask.onPostExecute on each of its
        // paths.
        if (this.id != null) {
            this.dialogLoading.show();
            this.loadData();
        }
        this.viewOnClick();
    }

    private void viewOnClick() {
        this.backL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImChatHistoryFormActivity.this.finish();
            }
        });

        // Values are read as typed, with no checks, so an empty field is sent as an empty string.
        this.submitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String userid1 = ImChatHistoryFormActivity.this.userid1EditText.getText().toString();
                String userid2 = ImChatHistoryFormActivity.this.userid2EditText.getText().toString();
                String msg = ImChatHistoryFormActivity.this.msgEditText.getText().toString();
                String status = ImChatHistoryFormActivity.this.statusEditText.getText().toString();
                String type = ImChatHistoryFormActivity.this.typeEditText.getText().toString();
                Map<String, String> paramMap = new HashMap();
                paramMap.put("method", "/app/im/imChatHistory/save");
                paramMap.put("userId", ImChatHistoryFormActivity.this.userId);
                paramMap.put("token", ImChatHistoryFormActivity.this.token);
                // A form opened without a record sends a null id.
                paramMap.put("id", id);
                paramMap.put("userid1", userid1);
                paramMap.put("userid2", userid2);
                paramMap.put("msg", msg);
                paramMap.put("status", status);
                paramMap.put("type", type);
                // The task starts before the button is disabled, but both steps run on the main
                // thread before any result can be delivered. onPostExecute therefore always finds
                // the button already disabled.
                ImChatHistoryFormActivity.ImChatHistorySubmitTask imChatHistoryTask = new ImChatHistoryFormActivity.ImChatHistorySubmitTask();
                imChatHistoryTask.execute(paramMap);
                ImChatHistoryFormActivity.this.submitBtn.setEnabled(false);
                ImChatHistoryFormActivity.this.dialogLoading.show();
            }
        });
    }

    /**
     * Asks the server for the record whose id came from the intent, and ImChatHistoryLoadTask
     * applies the reply. It is called only from onCreate, after id is set and the dialog is shown.
     */
    private void loadData() {
        Map<String, String> paramMap = new HashMap();

        paramMap.put("method", "/app/im/imChatHistory/getImChatHistoryById");
        paramMap.put("userId", this.userId);
        paramMap.put("token", this.token);
        paramMap.put("id", this.id);
        ImChatHistoryFormActivity.ImChatHistoryLoadTask imChatHistoryTask = new ImChatHistoryFormActivity.ImChatHistoryLoadTask();
        imChatHistoryTask.execute(paramMap);
    }

    /**
     * Posts the save request and reacts to the reply. Every path other than success hides the
     * dialog, re-enables the submit button and shows a toast so the user can try again. Success
     * leaves the button disabled because the form finishes.
     */
    class ImChatHistorySubmitTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        ImChatHistorySubmitTask() {
        }

        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);

            try {
                if (result != null) {
                    // A reply without a code key makes get throw, which lands in the catch below
                    // with the submit-failed toast. Only the string "1" matches: a numeric 1
                    // parsed by org.json is an Integer and fails equals.
                    if (result.get("code") != null && "1".equals(result.get("code"))) {
                        ImChatHistoryFormActivity.this.dialogLoading.hide();
                        Toast.makeText(ImChatHistoryFormActivity.this.context, "提交成功!", Toast.LENGTH_SHORT).show();
                        // On success the chat it came from is opened again, in place of the one
                        // below, and this form is finished.
                        Intent intent = new Intent(ImChatHistoryFormActivity.this.context, ImChatHistoryListActivity.class);
                        // Copies every extra this form received, which includes the friend values
                        // the list reads in its onCreate whenever they were passed along to this
                        // form.
                        intent.putExtras(ImChatHistoryFormActivity.this.getIntent());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ImChatHistoryFormActivity.this.startActivity(intent);
                        ImChatHistoryFormActivity.this.finish();
                    } else {
                        ImChatHistoryFormActivity.this.dialogLoading.hide();
                        ImChatHistoryFormActivity.this.submitBtn.setEnabled(true);
                        Toast.makeText(ImChatHistoryFormActivity.this.context, "提交失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null result from postHandle shows a network-error toast rather than a
                    // submit-failed one.
                    ImChatHistoryFormActivity.this.dialogLoading.hide();
                    ImChatHistoryFormActivity.this.submitBtn.setEnabled(true);
                    Toast.makeText(ImChatHistoryFormActivity.this.context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                ImChatHistoryFormActivity.this.dialogLoading.hide();
                ImChatHistoryFormActivity.this.submitBtn.setEnabled(true);
                Toast.makeText(ImChatHistoryFormActivity.this.context, "提交失败!", Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * Runs on a background thread. Only params[0] is used, which is the map built in the
         * submit listener.
         */
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }

    /**
     * Fetches one record and copies its fields into the edit texts. Each outcome hides the dialog,
     * and failures show a toast while leaving the fields empty or as typed.
     */
    class ImChatHistoryLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        ImChatHistoryLoadTask() {
        }

        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);

            try {
                if (result != null) {
                    if (result.get("code") != null && "1".equals(result.get("code"))) {
                        ImChatHistoryFormActivity.this.dialogLoading.hide();
                        // A reply without an entity object throws here and ends in the load-failed
                        // toast. Each of the five keys is optional, and a missing one leaves its
                        // edit text untouched.
                        JSONObject entity = result.getJSONObject("entity");
                        String userid1;
                        if (entity.has("userid1")) {
                            userid1 = entity.getString("userid1");
                            ImChatHistoryFormActivity.this.userid1EditText.setText(userid1);
                        }

                        String userid2;
                        if (entity.has("userid2")) {
                            userid2 = entity.getString("userid2");
                            ImChatHistoryFormActivity.this.userid2EditText.setText(userid2);
                        }

                        String msg;
                        if (entity.has("msg")) {
                            msg = entity.getString("msg");
                            ImChatHistoryFormActivity.this.msgEditText.setText(msg);
                        }

                        String status;
                        if (entity.has("status")) {
                            status = entity.getString("status");
                            ImChatHistoryFormActivity.this.statusEditText.setText(status);
                        }

                        String type;
                        if (entity.has("type")) {
                            type = entity.getString("type");
                            ImChatHistoryFormActivity.this.typeEditText.setText(type);
                        }
                    } else {
                        ImChatHistoryFormActivity.this.dialogLoading.hide();
                        Toast.makeText(ImChatHistoryFormActivity.this.context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ImChatHistoryFormActivity.this.dialogLoading.hide();
                    Toast.makeText(ImChatHistoryFormActivity.this.context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                ImChatHistoryFormActivity.this.dialogLoading.hide();
                Toast.makeText(ImChatHistoryFormActivity.this.context, "加载失败!", Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * Makes the same post as the submit task, using the map built in loadData.
         */
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }
}
