/*
 * Shows an editable form for one bonus record, fills it from the server when a record id is given,
 * and posts the entered values back. onCreate reads the logged-in user's id and token and takes
 * the record id from a JSON string passed in the starting intent. When an id is found, it starts
 * FiBonusLoadTask, which fetches the record and copies its fields into the text boxes. The submit
 * button gathers the boxes' text into a parameter map and runs FiBonusSubmitTask, which on success
 * opens the list screen and closes this one. Both tasks share one loading dialog and judge success
 * by the reply's "code" value.
 */
package me.cx.xandroid.activity.fi;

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

public class FiBonusFormActivity extends KBaseActivity {
    @Bind(R.id.backL)
    View backL;

    @Bind(R.id.submit_btn)
    Button submitBtn;
    @Bind(R.id.et_fi_year)
    EditText fiYearEditText;
    @Bind(R.id.et_fi_month)
    EditText fiMonthEditText;
    @Bind(R.id.et_user_id)
    EditText userIdEditText;
    @Bind(R.id.et_name)
    EditText nameEditText;
    @Bind(R.id.et_dm_re_count)
    EditText dmReCountEditText;
    @Bind(R.id.et_dm_un_count)
    EditText dmUnCountEditText;
    @Bind(R.id.et_turn_count)
    EditText turnCountEditText;
    @Bind(R.id.et_dm_count)
    EditText dmCountEditText;
    @Bind(R.id.et_dm_price)
    EditText dmPriceEditText;
    @Bind(R.id.et_dm_amount)
    EditText dmAmountEditText;
    @Bind(R.id.et_team_count)
    EditText teamCountEditText;
    @Bind(R.id.et_team_price)
    EditText teamPriceEditText;
    @Bind(R.id.et_team_amount)
    EditText teamAmountEditText;
    @Bind(R.id.et_status)
    EditText statusEditText;
    @Bind(R.id.et_remarks)
    EditText remarksEditText;

    /**
     * Credentials of the logged-in user, read once in onCreate and sent with each request.
     */
    String userId;
    String token;
    /**
     * A single dialog used by both the load path and the submit path. The tasks only hide it, so
     * it can be shown again, and onDestroy dismisses it.
     */
    private HkDialogLoading dialogLoading;

    /**
     * Record id taken from the intent. It stays null when the intent has no entity string, when
     * that string is not valid JSON, or when it has no "id" key, because getString throws and the
     * catch below swallows the error. It decides in onCreate whether a load is started.
     */
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fi_bonus_form);
        // Binding must follow setContentView so that the binder finds every required view in the
        // inflated layout.
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        dialogLoading = new HkDialogLoading(FiBonusFormActivity.this);

        // The extra is expected to hold the text of a JSON object. Only its "id" is used; the
        // field values shown in the form come from the server request, not from this string.
        String fiBonusEntity = super.getIntent().getStringExtra("fiBonusEntity");
        if (fiBonusEntity != null) {
            try {
                JSONObject jsonObject = new JSONObject(fiBonusEntity);
                id = jsonObject.getString("id");
            } catch (JSONException e) {
            }
        }

        if (id != null) {
            // Shown before the request starts; the load task hides it whatever the result.
            dialogLoading.show();
            loadData();
        }
        // Listeners are attached in both the new-record case and the edit case.
        viewOnClick();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here removes the dialog window together with the activity, whereas the tasks
        // call hide, which keeps the dialog for reuse.
        dialogLoading.dismiss();
        super.onDestroy();
    }

    private void viewOnClick() {

        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are sent exactly as typed, including empty strings. No field is checked
                // or converted before the request.
                String fiYear = fiYearEditText.getText().toString();
                String fiMonth = fiMonthEditText.getText().toString();
                String name = nameEditText.getText().toString();
                String dmReCount = dmReCountEditText.getText().toString();
                String dmUnCount = dmUnCountEditText.getText().toString();
                String turnCount = turnCountEditText.getText().toString();
                String dmCount = dmCountEditText.getText().toString();
                String dmPrice = dmPriceEditText.getText().toString();
                String dmAmount = dmAmountEditText.getText().toString();
                String teamCount = teamCountEditText.getText().toString();
                String teamPrice = teamPriceEditText.getText().toString();
                String teamAmount = teamAmountEditText.getText().toString();
                String status = statusEditText.getText().toString();
                String remarks = remarksEditText.getText().toString();

                // The "method" entry carries the server path alongside the credentials and the
                // form values, and the whole map is handed to the background task.
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("method", "/app/fi/fiBonus/save");
                paramMap.put("userId", userId);
                paramMap.put("token", token);
                paramMap.put("id", id);
                paramMap.put("fiYear", fiYear);
                paramMap.put("fiMonth", fiMonth);
                paramMap.put("userId", userId);
                paramMap.put("name", name);
                paramMap.put("dmReCount", dmReCount);
                paramMap.put("dmUnCount", dmUnCount);
                paramMap.put("turnCount", turnCount);
                paramMap.put("dmCount", dmCount);
                paramMap.put("dmPrice", dmPrice);
                paramMap.put("dmAmount", dmAmount);
                paramMap.put("teamCount", teamCount);
                paramMap.put("teamPrice", teamPrice);
                paramMap.put("teamAmount", teamAmount);
                paramMap.put("status", status);
                paramMap.put("remarks", remarks);
                FiBonusSubmitTask fiBonusTask = new FiBonusSubmitTask();
                fiBonusTask.execute(paramMap);

                // Disabling the button keeps a second tap from starting another save while this
                // one runs. The submit task turns it back on in every failure branch and leaves it
                // off on success, because the activity then finishes.
                submitBtn.setEnabled(false);
                dialogLoading.show();
            }
        });

    }

    /**
     * Requests the record named by id. It is only called from onCreate, after id is known to be
     * non-null.
     */
    private void loadData() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "/app/fi/fiBonus/getFiBonusById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);
        FiBonusLoadTask fiBonusTask = new FiBonusLoadTask();
        fiBonusTask.execute(paramMap);
    }

    /**
     * Fetches one record off the main thread. The form is filled in onPostExecute, which runs on
     * the main thread, where views may be changed.
     */
    class FiBonusLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    // jsonObject.get throws JSONException when "code" is absent, and that ends in
                    // the catch below. The comparison is with the String "1", so a numeric 1 in
                    // the JSON arrives as an Integer, is not equal, and is handled as a failed
                    // load.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {

                        dialogLoading.hide();

                        // getJSONObject throws if "entity" is missing or is not an object. That
                        // also ends in the catch with the failure toast and leaves the boxes
                        // unchanged.
                        JSONObject entity = jsonObject.getJSONObject("entity");

                        // Each key is copied only when present, so an absent key leaves its box as
                        // it was. getString returns non-string values as text, so a JSON number 12
                        // is shown as "12".
                        if(entity.has("fiYear")) {
                            String fiYear = entity.getString("fiYear");
                            fiYearEditText.setText(fiYear);
                        }
                        if(entity.has("fiMonth")) {
                            String fiMonth = entity.getString("fiMonth");
                            fiMonthEditText.setText(fiMonth);
                        }
                        if(entity.has("userId")) {
                            // This local userId shadows the activity field, so the logged-in
                            // user's id used for requests is not replaced by the loaded record's
                            // value.
                            String userId = entity.getString("userId");
                            userIdEditText.setText(userId);
                        }
                        if(entity.has("name")) {
                            String name = entity.getString("name");
                            nameEditText.setText(name);
                        }
                        if(entity.has("dmReCount")) {
                            String dmReCount = entity.getString("dmReCount");
                            dmReCountEditText.setText(dmReCount);
                        }
                        if(entity.has("dmUnCount")) {
                            String dmUnCount = entity.getString("dmUnCount");
                            dmUnCountEditText.setText(dmUnCount);
                        }
                        if(entity.has("turnCount")) {
                            String turnCount = entity.getString("turnCount");
                            turnCountEditText.setText(turnCount);
                        }
                        if(entity.has("dmCount")) {
                            String dmCount = entity.getString("dmCount");
                            dmCountEditText.setText(dmCount);
                        }
                        if(entity.has("dmPrice")) {
                            String dmPrice = entity.getString("dmPrice");
                            dmPriceEditText.setText(dmPrice);
                        }
                        if(entity.has("dmAmount")) {
                            String dmAmount = entity.getString("dmAmount");
                            dmAmountEditText.setText(dmAmount);
                        }
                        if(entity.has("teamCount")) {
                            String teamCount = entity.getString("teamCount");
                            teamCountEditText.setText(teamCount);
                        }
                        if(entity.has("teamPrice")) {
                            String teamPrice = entity.getString("teamPrice");
                            teamPriceEditText.setText(teamPrice);
                        }
                        if(entity.has("teamAmount")) {
                            String teamAmount = entity.getString("teamAmount");
                            teamAmountEditText.setText(teamAmount);
                        }
                        if(entity.has("status")) {
                            String status = entity.getString("status");
                            statusEditText.setText(status);
                        }
                        if(entity.has("remarks")) {
                            String remarks = entity.getString("remarks");
                            remarksEditText.setText(remarks);
                        }

                    } else {
                        // A reply whose code is not "1" gets the load-failure toast, and a null
                        // reply gets the network-error toast below. Every branch hides the dialog.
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
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Only the first map passed to execute is used, and both call sites pass exactly one.
            Map<String, String> paramMap = params[0];
            // A null result from postHandle reaches onPostExecute and is reported there as a
            // network error.
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }

    /**
     * Saves the form off the main thread. On success it opens FiBonusListActivity and finishes
     * this activity. Otherwise it hides the dialog and re-enables the submit button so the user
     * can try again.
     */
    class FiBonusSubmitTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {

                        dialogLoading.hide();
                        Toast.makeText(context, "提交成功!", Toast.LENGTH_SHORT).show();

                        //回到上页
                        Intent intent = new Intent(context, FiBonusListActivity.class);
                        // finish comes after startActivity, so this form closes once the list
                        // screen has been requested.
                        startActivity(intent);
                        finish();

                    } else {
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
        protected JSONObject doInBackground(Map<String, String>... params) {
            // The two tasks differ only in the map they receive and in how onPostExecute handles
            // the reply.
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }
}
