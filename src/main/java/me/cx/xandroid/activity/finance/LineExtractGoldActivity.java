/*
 * Screen for ordering gold bars to be delivered: the user picks a bar size of 10 or 20, enters a
 * count and, once a default delivery address is known, confirms with a payment password.
 * loadDefaultAddress posts to the server through ViewTask, which fills the address label and
 * defaultAddressId. The submit handler validates input, stores spec and extractNum, and opens
 * PasswordDialog. When the password is complete, OrderTask posts the order using those stored
 * fields. Server result codes lead to a success dialog, to screens for setting an address, a
 * payment password or real-name verification, or to a toast.
 */
package me.cx.xandroid.activity.finance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.activity.more.AuthuserActivity;
import me.cx.xandroid.activity.more.DeliverAddressActivity;
import me.cx.xandroid.activity.more.SetPayPwdActivity;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.PasswordDialog;
import me.cx.xandroid.util.PwdEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class LineExtractGoldActivity extends KBaseActivity {
    @Bind(R.id.backL)
    LinearLayout backL;
    @Bind(R.id.layout_address)
    LinearLayout layoutAddress;
    @Bind(R.id.tv_line_extract_journal)
    TextView lineExtractJournal;
    @Bind(R.id.submit_btn)
    Button submitBtn;
    @Bind(R.id.tv_default_address)
    TextView tvDefaultAddress;
    @Bind(R.id.et_extract_num)
    EditText etExtractNum;
    @Bind(R.id.tb_size10)
    RadioButton tbSize10;
    @Bind(R.id.tb_size20)
    RadioButton tbSize20;
    private String userId;
    private String token;
    private HkDialogLoading dialogLoading;
    /**
     * Stays null until a ViewTask reply with code "1" supplies the address id. Submit refuses to
     * open the password dialog while it is null or empty, and the order sends it as addressId.
     */
    private String defaultAddressId;
    /**
     * spec and extractNum are written by the submit handler just before the password dialog opens,
     * then read later in onInputFinish. The order therefore carries the values that were checked
     * at submit time.
     */
    private String extractNum;
    private String spec;
    private PasswordDialog passwordDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_line_extract_gold);
        ButterKnife.bind(this);
        // Preselecting size 10 means one radio button is checked from the start, so submit
        // normally finds a spec.
        tbSize10.setChecked(true);

        this.userId = this.getLoginUser().getUserId();
        this.token = this.getLoginUser().getToken();

        // The default address is fetched here and again each time the screen is restarted.
        // defaultAddressId stays null until this request answers with code "1", and submit will
        // not open the password dialog while it is null or empty.
        dialogLoading = new HkDialogLoading(this);
        loadDefaultAddress();

        passwordDialog = new PasswordDialog(this);
        // When the dialog appears, the soft keyboard is forced open so the password can be typed
        // without tapping the field first.
        passwordDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                onKey();
            }
        });
        passwordDialog.mPetPwd.setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {
            @Override
            public void onInputFinish(String password) {
                // The amountk value is size times count. For example, spec "20" and extractNum "3"
                // give 60. Submit only opens the dialog for counts 1 to 20, so the largest value
                // is 400.
                Integer amountk = Integer.parseInt(spec) * Integer.parseInt(extractNum);
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("method", "/appExtractGoldController.do?onLineExtractGold");
                paramMap.put("userId", userId);
                paramMap.put("token", token);
                paramMap.put("spec", spec);
                paramMap.put("extractNum", extractNum);
                paramMap.put("amountk", amountk.toString());
                paramMap.put("addressId", defaultAddressId);
                // The password travels in the same request as the order, and the reply is handled
                // in OrderTask.onPostExecute.
                paramMap.put("pay_pwd", password);
                OrderTask orderTask = new OrderTask();
                orderTask.execute(paramMap);
            }
        });

        viewOnClick();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from the address screen opened by layoutAddress lands here, so the shown
        // address and defaultAddressId pick up any change made there.
        loadDefaultAddress();
    }

    private void loadDefaultAddress() {
        // ViewTask.onPostExecute hides this loading dialog as its first step, whatever the reply.
        dialogLoading.show();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "/appAddressController.do?getDefaultAddress");
        paramMap.put("userId", this.userId);
        paramMap.put("token", this.token);
        ViewTask viewTask = new ViewTask();
        viewTask.execute(paramMap);
    }

    /**
     * Returns -1 for text that is not a whole number, which the submit range check of 1 to 20 then
     * rejects. A count such as "abc" or "2.5" therefore produces the wrong-count toast instead of
     * an exception.
     */
    private int parseCount(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    class ViewTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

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
                dialogLoading.hide();
                if (jsonObject != null) {
                    // With org.json, get throws JSONException when "code" is absent, so a reply
                    // without a code goes to the catch and shows the network toast.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.getString("code"))) {
                        JSONObject expressAddress = jsonObject.getJSONObject("expressAddressObj");
                        String province = expressAddress.getString("province");
                        String city = expressAddress.getString("city");
                        String district = expressAddress.getString("district");
                        String address = expressAddress.getString("address");
                        // The four parts are joined with no separator, so province, city, district
                        // and street run together into one display string.
                        String descAddress = province + city + district + address;
                        tvDefaultAddress.setText(descAddress);
                        defaultAddressId = expressAddress.getString("id");
                    } else {
                        // Code 101 sends the user off to set an address. Any other code leaves the
                        // label and defaultAddressId unchanged and shows no message.
                        if ("101".equals(jsonObject.getString("code"))) {
                            toSetAddress();
                        }
                    }
                } else {
                    Toast.makeText(LineExtractGoldActivity.this.context, "网络不给力!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(LineExtractGoldActivity.this.context, "网络不给力!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    class OrderTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // The password field is cleared before the code is examined, so after a wrong password
            // the user starts typing from empty.
            passwordDialog.mPetPwd.setText("");
            dialogLoading.hide();
            try {
                if (jsonObject != null) {
                    // Success hides the dialog and keyboard before the success alert. That alert's
                    // button opens the journal screen and closes this one.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        passwordDialog.hide();
                        offKey();
                        showSucc();
                    } else if (jsonObject.get("code") != null && "302".equals(jsonObject.getString("code"))) {
                        toSetPayPwd();
                    } else if (jsonObject.get("code") != null && "3".equals(jsonObject.getString("code"))) {
                        toAuthuser();
                    } else if (jsonObject.get("code") != null && "4".equals(jsonObject.getString("code"))) {
                        toAuthuser();
                    } else if (jsonObject.get("code") != null && "6".equals(jsonObject.getString("code"))) {
                        Toast.makeText(LineExtractGoldActivity.this, "交易密码输入错误", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LineExtractGoldActivity.this, "您的活期金余额不足！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LineExtractGoldActivity.this.context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context, "订单创建失败!", Toast.LENGTH_SHORT).show();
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

        layoutAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DeliverAddressActivity.class);
                startActivity(intent);
            }
        });

        lineExtractJournal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LineExtractGoldJournalActivity.class);
                startActivity(intent);
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spec comes from whichever size button is checked. With neither checked, the
                // click ends after a toast.
                if (tbSize10.isChecked()){
                    spec = "10";
                }else if (tbSize20.isChecked()){
                    spec = "20";
                }else {
                    Toast.makeText(context, "请选择金条规格!", Toast.LENGTH_SHORT).show();
                    return;
                }
                extractNum = etExtractNum.getText().toString();
                if (extractNum == null || "".equals(extractNum)) {
                    Toast.makeText(context, "请填写需要提取金条的数量!", Toast.LENGTH_SHORT).show();
                } else {
                    // The checks run in order: count present, count from 1 to 20, then address
                    // known. Only the first failure is reported, and the dialog opens only when
                    // all of them pass.
                    if (parseCount(extractNum) < 1 || parseCount(extractNum) > 20) {
                        Toast.makeText(context, "请填写正确的提金数量!", Toast.LENGTH_SHORT).show();
                    } else if (defaultAddressId == null || "".equals(defaultAddressId)) {
                        Toast.makeText(context, "请请选择收货地址!", Toast.LENGTH_SHORT).show();
                    } else {
                        onKey();
                        // Clearing the field before showing the dialog means digits from a
                        // previous attempt are never reused.
                        passwordDialog.mPetPwd.setText("");
                        passwordDialog.show();
                    }
                }
            }
        });
    }

    /**
     * This prompt and the others below each have a single button that opens another screen and
     * then finishes this one. Pressing back from that screen therefore does not return here.
     */
    public void toSetAddress() {
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("温馨提示：");
        alert.setMessage("您还没有设置收货地址，请立即前往!");
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, DeliverAddressActivity.class);
                startActivity(intent);
                finish();
            }
        });
        alert.show();
    }

    public void toSetPayPwd() {
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("温馨提示：");
        alert.setMessage("您还没有设置交易密码，请立即前往!");
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, SetPayPwdActivity.class);
                startActivity(intent);
                finish();
            }
        });
        alert.show();
    }

    public void toAuthuser() {
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("温馨提示：");
        alert.setMessage("您还没有完成实名认证，请立即前往!");
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, AuthuserActivity.class);
                startActivity(intent);
                finish();
            }
        });
        alert.show();
    }

    /**
     * Asks the input method to show its keyboard for the window holding the password field. offKey
     * hides it again after a successful order.
     */
    private void onKey() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInputFromInputMethod(passwordDialog.mPetPwd.getWindowToken(), 0);
    }

    private void offKey() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordDialog.mPetPwd.getWindowToken(), 0);
    }

    public void showSucc() {
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("温馨提示：");
        alert.setMessage("线上提金成功，请耐心等待黄金速递!");
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, LineExtractGoldJournalActivity.class);
                startActivity(intent);
                finish();
            }
        });
        alert.show();
    }
}
