/*
 * Lets a logged-in user book an offline gold pickup at a store: it reads the store from the
 * "goldStore" JSON extra, offers three pickup dates, validates the entered grams, then asks for
 * the trade password in a PasswordDialog. When password entry finishes, a request map is built
 * from the shared fields userId, token, gsNo, gsName and extractDate and sent by ExtractGoldTask.
 * Its onPostExecute branches on the reply's "code" to a success dialog, pay-password setup,
 * real-name verification or a toast.
 */
package me.cx.xandroid.activity.store;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.activity.more.AuthuserActivity;
import me.cx.xandroid.activity.more.SetPayPwdActivity;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.InputCheckUtil;
import me.cx.xandroid.util.PasswordDialog;
import me.cx.xandroid.util.PwdEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提金
 */
public class StoreExtractGoldActivity extends KBaseActivity {

    @Bind(R.id.backL)
    LinearLayout backL;

    @Bind(R.id.tv_extract_journal)
    TextView tvExtractJournal;

    @Bind(R.id.layout_to_other)
    View layoutToOther;

    /** 金店名称 */
    @Bind(R.id.tv_gold_name)
    TextView tvGoldName;
    @Bind(R.id.et_amountk)
    EditText etAmountk;


    /** 提金时间选择 */
    @Bind(R.id.extract_spinner)
    Spinner extractSpinner;

    /** 提交 */
    @Bind(R.id.pro_btn)
    Button proBtn;

    /**
     * Pickup dates in the same order as the spinner items, so a spinner position indexes straight
     * into this array.
     */
    private String[] extractDates;

    /**
     * Raw JSON text of the store as passed in the "goldStore" extra; parsed by initView.
     */
    private String goldStore;

    /** 提金时间 */
    private String extractDate = "";

    /**
     * Created once in onCreate and reused for every submit; its password box is cleared before
     * each show and after each server reply.
     */
    private PasswordDialog passwordDialog;

    /**
     * Store number and name parsed from goldStore; gsNo stays null when there is no extra or
     * parsing fails, and submit then stops at the choose-store toast.
     */
    private String gsNo;
    private String gsName;

    /** 用户id */
    private String userId;
    /** token */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_extract_gold);
        ButterKnife.bind(this);

        // Read once here; the id and token go into every request this screen sends.
        userId = super.getLoginUser().getUserId();
        token = super.getLoginUser().getToken();

        // 获取意图对象
        Intent intentSuper = super.getIntent();
        // Without the extra, initView is skipped and tvGoldName keeps its layout text.
        if (intentSuper.getStringExtra("goldStore") != null) {
            goldStore = intentSuper.getStringExtra("goldStore");
            this.initView(goldStore);
        }

        passwordDialog = new PasswordDialog(this);
        // Fires once the password box is full; the amount is read from the field again at this
        // moment, so the value sent is whatever the field holds now.
        passwordDialog.mPetPwd.setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {

            @Override
            public void onInputFinish(String password) {
                String amountk = etAmountk.getText().toString();

                Map<String, String> paramMap = new HashMap<>();
                // The endpoint path travels in the same map as the form fields and is passed whole
                // to HttpRequestUtil.postHandle.
                paramMap.put("method", "/appExtractGoldController.do?offLineExtractGold");
                paramMap.put("userId", userId);// 用户id
                paramMap.put("token", token);
                paramMap.put("amountk", amountk);
                paramMap.put("gsName", gsName);
                paramMap.put("gsNo", gsNo);
                paramMap.put("extraDate", extractDate);
                paramMap.put("pay_pwd", password);// 交易密码

                ExtractGoldTask extractGoldTask = new ExtractGoldTask();
                // A new task is created per submission because an AsyncTask instance can be
                // executed only once.
                extractGoldTask.execute(paramMap);
            }
        });

        // 调出键盘
        passwordDialog.setOnShowListener(new dialogShowListener());

        // Both setup calls use views, so they must follow ButterKnife.bind.
        this.initExtractDateSpiner();

        // 初始化事件
        this.viewOnClick();

    }

    /**
     * 初始化提金日期
     */
    public void initExtractDateSpiner() {
        // 创建数组适配器
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Three choices: today, tomorrow and the day after, as yyyy-MM-dd; i is the day offset
        // from today.
        extractDates = new String[3];
        for (int i = 0; i < extractDates.length; i++) {
            // A fresh Calendar per pass keeps offsets from piling up; for i = 2 it is now plus two
            // days. Calendar.add carries across month and year ends.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_YEAR, i);
            extractDates[i] = formatter.format(calendar.getTime());
        }

        // Each row is a one-key map; SimpleAdapter copies the "txt01" value into the R.id.txt01
        // TextView of the item layout.
        List<HashMap<String, String>> listItem = new ArrayList<>();
        for (int i = 0; i < extractDates.length; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("txt01", extractDates[i]);
            listItem.add(map);
        }
        // SimpleAdapter适配器
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, // 这个上下文不要写getApplicationContext()
                listItem, R.layout.extract_gold_spiner_item, new String[]{
                "txt01"}, new int[]{ R.id.txt01});
        extractSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Position equals the extractDates index because listItem was built from that
                // array in order.
                extractDate = extractDates[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });

        extractSpinner.setAdapter(mSimpleAdapter);
        // Preselects index 1, tomorrow; the selection reaches the listener above, which sets
        // extractDate, so a date is chosen before the user touches the spinner.
        extractSpinner.setSelection(1, true);
    }

    private void initView(String goldStore) {

        try {
            // The name is shown before gsNo is read, so a missing "gsNo" key leaves the name on
            // screen but gsNo null; a missing "gsName" throws before anything is set.
            JSONObject goldStoreJson = new JSONObject(goldStore);
            tvGoldName.setText(goldStoreJson.getString("gsName"));
            gsNo = goldStoreJson.getString("gsNo");
            gsName = goldStoreJson.getString("gsName");

        } catch (JSONException e) {
        }
    }

    private void viewOnClick() {

        this.backL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes this screen and returns to whatever started it.
                StoreExtractGoldActivity.this.finish();
            }
        });

        /**
         *查看提金日志
         */
        this.tvExtractJournal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        StoreExtractGoldJournalActivity.class);
                // Opens the pickup journal without closing this screen, so back returns to the
                // form as filled.
                startActivity(intent);
            }
        });

        /**
         * 选择其他金店
         */
        this.layoutToOther.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Started with startActivity, not for a result, so nothing here reads a choice
                // back from the store list.
                Intent intent = new Intent(context,GoldStoreListActivity.class);
                startActivity(intent);
            }
        });

        /**
         *提交事件
         */
        this.proBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure with a toast: store chosen,
                // amount not empty, amount format via InputCheckUtil.isAmountK, amount above zero,
                // date chosen.
                if (gsNo == null || ("").equals(gsNo)) {
                    Toast.makeText(context, "请填选择金店!",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                String amountk = etAmountk.getText().toString();
                if (amountk == null || ("").equals(amountk)) {
                    Toast.makeText(context, "请填写存金克重!",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!InputCheckUtil.isAmountK(amountk)) {
                    Toast.makeText(context, "请填写正确的存金克重!",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Parsing relies on isAmountK having accepted the text; the <= 0 test then rejects
                // any zero or negative value the format check let through.
                double pickAmountk = Double.parseDouble(amountk);
                if (pickAmountk <= 0) {
                    Toast.makeText(context,
                            "请填写存金克重!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (extractDate == null || ("").equals(extractDate)) {
                    Toast.makeText(context, "请填写存金预约时间!",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // The keyboard is requested and the password box emptied before showing, so digits
                // from an earlier attempt are gone.
                onKey();
                passwordDialog.mPetPwd.setText("");
                passwordDialog.show();

            }
        });
    }


    /**
     * Runs on every show of the password dialog: it forces the soft keyboard open, then calls
     * onKey so the password can be typed without tapping the box first.
     */
    private class dialogShowListener implements DialogInterface.OnShowListener {
        public void onShow(DialogInterface dialog) {

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            onKey();

        }
    };
    /**
     * 调出虚拟键盘
     */
    private void onKey() {
        // Uses the window token of the password box, so the request targets the dialog's window.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInputFromInputMethod(passwordDialog.mPetPwd.getWindowToken(), 0);
    }

    /**
     * 关掉虚拟键盘
     */
    private void offKey() {
        // Called only on a success reply, just before the dialog is hidden.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordDialog.mPetPwd.getWindowToken(), 0);
    }



    /**
     * 提交提金申请
     *
     */
    class ExtractGoldTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        /**
         * Runs the POST off the UI thread; only the first map passed to execute is used, and a
         * null result is treated as a network failure in onPostExecute.
         */
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];

            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // Cleared on every reply so each retry starts with an empty password.
            passwordDialog.mPetPwd.setText("");
            try {
                if (jsonObject != null) {
                    // org.json's get throws JSONException when "code" is absent, which lands in
                    // the catch below as the network toast. Codes 3 and 4 both lead to toAuthuser;
                    // code 6 keeps the dialog open for another try.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.getString("code"))) {
                        offKey();
                        passwordDialog.hide();
                        StoreExtractGoldActivity.this.toSuccShow();
                    } else if (jsonObject.get("code") != null && "302".equals(jsonObject.getString("code"))) {
                        StoreExtractGoldActivity.this.toSetPayPwd();
                    } else if (jsonObject.get("code") != null && "3".equals(jsonObject.getString("code"))) {
                        //未实名认证
                        StoreExtractGoldActivity.this.toAuthuser();
                    } else if (jsonObject.get("code") != null && "4".equals(jsonObject.getString("code"))) {
                        //实名信息审核中
                        StoreExtractGoldActivity.this.toAuthuser();
                    } else if (jsonObject.get("code") != null && "6".equals(jsonObject.getString("code"))) {
                        //密码验证错误
                        Toast.makeText(StoreExtractGoldActivity.this, "密码输入错误", Toast.LENGTH_SHORT).show();
                    } else if (jsonObject.get("code") != null && "0".equals(jsonObject.getString("code"))){
                        // If "error" is absent, getString throws and the catch shows the network
                        // toast instead, leaving the dialog open.
                        Toast.makeText(StoreExtractGoldActivity.this, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                        StoreExtractGoldActivity.this.passwordDialog.hide();
                    } else {
                        Toast.makeText(context, "提金申请失败!",
                                Toast.LENGTH_SHORT).show();
                        StoreExtractGoldActivity.this.passwordDialog.hide();
                    }
                }else {
                    // A null reply leaves the password dialog showing, so the user can enter the
                    // password again.
                    Toast.makeText(context, "网络不给力!",
                            Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context, "网络不给力!",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }



    /**
     * 设置交易密码
     */
    public void toSetPayPwd() {
        // Reached on code 302; the positive button opens SetPayPwdActivity and finishes this
        // screen, so back does not return to this form.
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("温馨提示：");
        alert.setMessage("您还没有设置交易密码，请立即前往!");
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(context,
                                SetPayPwdActivity.class);
                        startActivity(intent);
                        StoreExtractGoldActivity.this.finish();
                    }
                });
        alert.show();
    }

    /**
     * 设置实名
     *
     */
    public void toAuthuser() {

        // Used for codes 3 and 4 alike, with the same message for both; confirming opens
        // AuthuserActivity and finishes this screen.
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("温馨提示：");
        alert.setMessage("您还没有完成实名认证，请立即前往!");
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(context,
                                AuthuserActivity.class);
                        startActivity(intent);
                        StoreExtractGoldActivity.this.finish();
                    }
                });
        alert.show();
    }

    /**
     * Shown after a code 1 reply; confirming opens the pickup journal and finishes this screen, so
     * back does not return to the submitted form.
     */
    public void toSuccShow() {
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("温馨提示：");
        alert.setMessage("提金申请成功!请按照预约的时间到店提取您的金条吧");
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(context,
                                StoreExtractGoldJournalActivity.class);
                        startActivity(intent);
                        StoreExtractGoldActivity.this.finish();
                    }
                });
        alert.show();
    }
}
