/*
 * Records one attendance check for the signed-in user. onCreate takes the check time once, shows
 * it, and fills the type spinner. The submit handler requires an address, builds the request map
 * and starts HrCheckSaveTask. That task posts the map off the main thread, then re-enables the
 * button and reports the outcome with a toast. Only a reply whose code is the string "1" closes
 * the screen.
 */
package me.cx.xandroid.activity.hr;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.Dateutils;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考勤签到: saves one check-in (type 1 上班签到, 2 下班签退) with the current time and place.
 */
public class HrCheckFormActivity extends KBaseActivity {

    TextView checkTimeTextView;
    Spinner checkTypeSpinner;
    EditText addressEditText;
    EditText remarksEditText;
    View submitBtn;

    String userId;
    String token;
    String accountId;
    /**
     * Fixed when the screen opens and never refreshed. A form left open still sends its opening
     * time, and the shown time always matches the sent one.
     */
    String checkTime;
    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hr_check_form);
        checkTimeTextView = (TextView) findViewById(R.id.checkTimeTextView);
        checkTypeSpinner = (Spinner) findViewById(R.id.checkTypeSpinner);
        addressEditText = (EditText) findViewById(R.id.addressEditText);
        remarksEditText = (EditText) findViewById(R.id.remarksEditText);
        submitBtn = findViewById(R.id.submit_btn);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        accountId = getLoginUser().getAccountId();
        dialogLoading = new HkDialogLoading(this);

        checkTime = Dateutils.getDateTime();
        checkTimeTextView.setText(checkTime);
        // The order of these two labels is part of the request: the selected position is turned
        // into the check type code further down.
        checkTypeSpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.common_spinner_item, R.id.txt01,
                new String[]{"上班签到", "下班签退"}));

        findViewById(R.id.backL).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String address = addressEditText.getText().toString();
                // The address is the only required field; remarks may be sent empty.
                if (StringUtils.isBlank(address)) {
                    Toast.makeText(context, "请输入签到地点!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("method", "/app/hr/hrCheck/save");
                paramMap.put("userId", userId);
                paramMap.put("token", token);
                paramMap.put("accountId", accountId);
                // Position plus one gives the type code. 上班签到 at position 0 is sent as "1", and
                // 下班签退 at position 1 is sent as "2".
                paramMap.put("checkType", String.valueOf(checkTypeSpinner.getSelectedItemPosition() + 1));
                paramMap.put("checkTime", checkTime);
                paramMap.put("address", address);
                paramMap.put("remarks", remarksEditText.getText().toString());
                // Disabling the button before the task starts stops a second submit while a
                // request is running. onPostExecute enables it again on every outcome.
                submitBtn.setEnabled(false);
                dialogLoading.show();
                new HrCheckSaveTask().execute(paramMap);
            }
        });
    }

    /**
     * 签到保存
     */
    class HrCheckSaveTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Runs on a background thread; a null result is reported in onPostExecute as a network
            // error.
            return HttpRequestUtil.postHandle(params[0]);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            dialogLoading.hide();
            submitBtn.setEnabled(true);
            try {
                if (jsonObject == null) {
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                } else if ("1".equals(jsonObject.get("code"))) {
                    Toast.makeText(context, "签到成功!", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(context, "签到失败!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context, "签到失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
