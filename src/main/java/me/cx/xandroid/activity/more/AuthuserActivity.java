/*
 * Collects a user's name, ID card number, bank card, reserved mobile and bank choice, and checks
 * that the four text fields are filled. It then posts them, with the logged-in user's id and
 * token, to the server for real-name authentication. The submit listener builds the request map
 * and hands it to SetAuthuserTask, which posts off the main thread and then handles the reply on
 * it. The submit button is disabled while a request is in flight and re-enabled on every outcome
 * except success, which closes the screen.
 */
package me.cx.xandroid.activity.more;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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

/**
 * 实名认证
 */
public class AuthuserActivity extends KBaseActivity {

    @Bind(R.id.backL)
    View backL;

    @Bind(R.id.name_editText)
    EditText nameEdit;
    @Bind(R.id.card_id_editText)
    EditText cardIdEdit;
    @Bind(R.id.bank_card_editText)
    EditText bankCardEdit;
    @Bind(R.id.mobile_editText)
    EditText mobileEdit;
    @Bind(R.id.op_btn)
    Button opBtn;
    @Bind(R.id.spinner_bank_code)
    Spinner spinnerBankCode;

    private HkDialogLoading dialogLoading;

    /**
     * Copied from the base activity's login user in onCreate, before the listeners that send them
     * are attached.
     */
    private String userId;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authuser);
        ButterKnife.bind(this);
        dialogLoading = new HkDialogLoading(this);
        this.userId = super.getLoginUser().getUserId();
        this.token = super.getLoginUser().getToken();
        viewOnClick();
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AuthuserActivity.this.finish();
            }
        });

        opBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String name = nameEdit.getText().toString();
                String cardId = cardIdEdit.getText().toString();
                String bankCard = bankCardEdit.getText().toString();
                String mobile = mobileEdit.getText().toString();
                String bankName = spinnerBankCode.getSelectedItem().toString();
                // Fields are checked in form order and only the first empty one is reported.
                // Whitespace-only text counts as filled, because TextUtils.isEmpty checks only for
                // null or zero length.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(context, "姓名不能为空!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(cardId)) {
                        Toast.makeText(context, "身份证号不能为空!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(bankCard)) {
                    Toast.makeText(context, "银行卡号不能为空!", Toast.LENGTH_SHORT).show();
                } else if(TextUtils.isEmpty(mobile)){
                    Toast.makeText(context, "预留手机不能为空!", Toast.LENGTH_SHORT).show();
                }else {
                    dialogLoading.show();
                    // Disabling the button before the task starts keeps repeated taps from sending
                    // duplicate submissions while the request runs.
                    opBtn.setEnabled(false);

                    Map<String, String> paramMap = new HashMap<>();
                    // These keys are the request parameters sent to the server; the bank is sent
                    // as the spinner item's display text, not as an index or code.
                    paramMap.put("method", "/app/fi/fiBankbookAccount/auth");
                    paramMap.put("userId",AuthuserActivity.this.userId);
                    paramMap.put("token",AuthuserActivity.this.token);
                    paramMap.put("name", name );
                    paramMap.put("idcard", cardId );
                    paramMap.put("bankName",bankName);
                    paramMap.put("bankCardNo",bankCard);
                    paramMap.put("mobile",mobile);

                    SetAuthuserTask setAuthuserTask  = new SetAuthuserTask();
                    setAuthuserTask.execute(paramMap);
                }
            }
        });
    }


    class SetAuthuserTask extends AsyncTask<Map<String,String>,Void,JSONObject> {
        @Override
        protected JSONObject doInBackground(Map<String,String>... params) {

            Map<String, String> paramMap = params[0];
            JSONObject bookObject = HttpRequestUtil.postHandle(paramMap);
            return bookObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // The loading dialog is hidden first so that it closes on every outcome, including the
            // exception path.
            dialogLoading.hide();
            try {
                // A null reply gets the network message and a code other than "1" gets the failure
                // message. A reply without a code key makes get throw, which lands in the catch
                // and also shows the network message.
                if( jsonObject!=null ) {
                    if( jsonObject.get("code")!=null && "1".equals(jsonObject.getString("code"))  ) {
                            Toast.makeText(context, "实名认证提交成功!", Toast.LENGTH_SHORT).show();
                        AuthuserActivity.this.finish();
                    }else {
                        opBtn.setEnabled(true);
                        Toast.makeText(context, "实名认证信息提交失败!", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    opBtn.setEnabled(true);
                    Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                opBtn.setEnabled(true);
                Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
