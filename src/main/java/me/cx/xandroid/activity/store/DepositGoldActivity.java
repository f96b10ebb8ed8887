/*
 * Lets a logged-in user book an in-store gold deposit. It shows the store passed in as a JSON
 * intent extra, fills the user's verified identity details from the server in masked form, offers
 * three deposit dates and posts the booking. onCreate reads userId and token, then starts ViewTask
 * for the identity data while the date spinner is built. proBtn checks the weight and date before
 * DepositGoldTask posts userId, token, amountk, depositDate and storeId. The reply's code picks
 * the follow-up dialog, and each dialog's confirm button opens another screen and closes this one.
 */
package me.cx.xandroid.activity.store;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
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
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.activity.more.AuthuserActivity;
import me.cx.xandroid.activity.more.SetPayPwdActivity;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.InputCheckUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存金(到店办理)
 */
public class DepositGoldActivity extends KBaseActivity
{
    @Bind(R.id.backL)
    LinearLayout backL;
    @Bind(R.id.tv_deposit_journal)
    TextView     tv_deposit_journal;

    /**
     * Tapping it starts GoldStoreListActivity without waiting for a result.
     */
    @Bind(R.id.layout_to_other)
    View         layoutToOther;
    @Bind(R.id.tv_gold_name)
    TextView     tvGoldName;
    @Bind(R.id.tv_gs_address)
    TextView     tvGsAddress;
    @Bind(R.id.et_amountk)
    EditText     etAmountk; // 存金克重 ;
    @Bind(R.id.et_deposit_date)
    Spinner      etDepositDate; // 存金日期;

    @Bind(R.id.et_mobile)
    TextView etMobile; // 账户手机号;
    @Bind(R.id.et_realname)
    TextView etRealname; // 实名认证;
    @Bind(R.id.et_cardid)
    TextView etCardid; // 身份证号;

    @Bind(R.id.pro_btn)
    Button      proBtn; // 存金预约

    /**
     * Raw JSON of the store from the intent; initView reads gsName, address and id from it.
     */
    private String        goldStore;
    private String        userId;
    private String        token;
    /**
     * Stays null when no goldStore extra arrives or its id cannot be read, and is then put into
     * the booking parameters as null.
     */
    private String        storeId;             // 金店Id;

    //下拉选择 存金日期
    private String   depositDate = "";
    /**
     * Built in initDepositDateSpiner; the spinner position indexes this array directly.
     * depositDate stays empty until the spinner reports a selection, and booking is refused while
     * it is empty.
     */
    private String[] depositDates;

    /**
     * Shown when a booking is sent and hidden in DepositGoldTask.onPostExecute whatever the reply.
     */
    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_gold);
        ButterKnife.bind(this);

        // Both values are sent with each request this screen makes.
        this.userId = this.getLoginUser().getUserId();
        this.token = this.getLoginUser().getToken();

        this.dialogLoading = new HkDialogLoading(this);

        // initView runs only when the extra is present; otherwise the store name and address keep
        // their layout text.
        Intent intentSuper = super.getIntent();
        if (intentSuper.getStringExtra("goldStore") != null)
        {
            this.goldStore = intentSuper.getStringExtra("goldStore");
            this.initView(goldStore);
        }

        // The reply is handled in ViewTask.onPostExecute on the main thread, so it cannot touch
        // the views before onCreate has returned.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/appAuthuserController.do?getAuthuserInfo");
        paramMap.put("userId", this.userId);
        paramMap.put("token", this.token);
        ViewTask viewTask = new ViewTask();
        viewTask.execute(paramMap);

        this.initDepositDateSpiner();

        this.viewOnClick();
    }

    private void initView(String goldStore)
    {
        try
        {
            // getString throws JSONException for a missing key, so the steps stop at the first
            // absent one: without address the name is shown but storeId stays null.
            JSONObject goldStoreJson = new JSONObject(goldStore);
            tvGoldName.setText(goldStoreJson.getString("gsName"));
            tvGsAddress.setText(goldStoreJson.getString("address"));
            this.storeId = goldStoreJson.getString("id");
        } catch (JSONException e)
        {
            //ignore;
        }
    }
    /**
     * 初始化存金日期下拉列表;
     * 今天起三天, 默认选中明天
     */
    public void initDepositDateSpiner()
    {
        // Formats each date as year-month-day with zero padding.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        depositDates = new String[3];
        for (int i = 0; i < depositDates.length; i++)
        {
            // A fresh Calendar each pass, so i counts days from now: for today D the array holds
            // D, D+1 and D+2, and add rolls over month and year ends.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_YEAR, i);
            depositDates[i] = formatter.format(calendar.getTime());
        }

        // Row i holds depositDates[i], which keeps spinner positions aligned with the array read
        // in onItemSelected.
        ArrayList<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < depositDates.length; i++)
        {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("txt01", depositDates[i]);
            listItem.add(map);
        }

        // Each row's txt01 value goes into the R.id.txt01 view of the row layout.
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem, // listItem是数据源,定义为ArrayList类型
                R.layout.extract_gold_spiner_item,// 下拉项样式
                new String[] {
                        "txt01" }, // 存放的数据
                new int[] { R.id.txt01 });

        // Registered before setAdapter and setSelection, so the initial selection also updates
        // depositDate.
        this.etDepositDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Valid only while the adapter rows and depositDates have the same order and
                // length.
                depositDate = depositDates[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        this.etDepositDate.setAdapter(mSimpleAdapter);
        // Position 1 is tomorrow's entry in depositDates.
        this.etDepositDate.setSelection(1, true);
    }

    private void viewOnClick()
    {
        backL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        layoutToOther.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(context, GoldStoreListActivity.class);
                startActivity(intent);
            }
        });

        tv_deposit_journal.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens the list of past deposit bookings.
                Intent intent = new Intent(context, DepositGoldJournalActivity.class);
                startActivity(intent);
            }
        });

        proBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String amountk = etAmountk.getText().toString();
                if (amountk == null || "".equals(amountk))
                {
                    Toast.makeText(context, "请填写存金克重!", Toast.LENGTH_SHORT).show();
                } else if (!InputCheckUtil.isAmountK(amountk))
                {
                    // Double.parseDouble below runs only on text that isAmountK has accepted.
                    Toast.makeText(context, "请填写正确的存金克重!", Toast.LENGTH_SHORT).show();
                } else if (Double.parseDouble(amountk) <= 0)
                {
                    // Reached when the text passes the format check but parses to zero or less,
                    // and shares the message for empty input.
                    Toast.makeText(context, "请填写存金克重!", Toast.LENGTH_SHORT).show();
                } else
                {
                    if(depositDate == null || "".equals(depositDate)){
                        Toast.makeText(context, "请选择预约时间!", Toast.LENGTH_SHORT).show();
                    }else{
                        // The dialog stays up until DepositGoldTask handles the reply.
                        dialogLoading.show();
                        Map<String, String> paramMap = new HashMap<String, String>();
                        paramMap.put("method", "/appDepositGoldController.do?doDepositGold");
                        paramMap.put("userId", userId);
                        paramMap.put("token", token);
                        paramMap.put("amountk", amountk);
                        paramMap.put("depositDate", depositDate);
                        paramMap.put("storeId", storeId);

                        DepositGoldTask depositGoldTask = new DepositGoldTask();
                        depositGoldTask.execute(paramMap);
                    }
                }
            }
        });
    }

    /**
     * Fetches the verification record off the main thread and fills the mobile, name and ID number
     * fields, masking the last two.
     */
    class ViewTask extends AsyncTask<Map<String, String>, Void, JSONObject>
    {
        @Override
        protected JSONObject doInBackground(Map<String, String>... params)
        {
            Map<String, String> paramMap = params[0];

            // A null result is treated in onPostExecute as a network failure.
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject)
        {
            super.onPostExecute(jsonObject);
            try
            {
                if (jsonObject != null)
                {
                    // get throws JSONException when code is absent, which shows the network toast;
                    // any code other than 1 leaves the fields unchanged with no message.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.getString("code")))
                    {
                        // 结果成功操作;
                        // 唯一认证数据
                        JSONObject obj = (JSONObject) jsonObject.getJSONArray("list").get(0);
                        // Only the first list entry is read; an empty list makes get(0) throw
                        // JSONException, which is caught below.
                        String mobile = obj.getString("mobile");
                        String authName = obj.getString("authName");
                        String authNumber = obj.getString("authNumber");

                        etMobile.setText(mobile);
                        // replaceStr(1, name) turns a three-character name into its first
                        // character plus two asterisks; replaceStr(3, id) shows an 18-character ID
                        // as three characters and fifteen asterisks.
                        etRealname.setText(replaceStr(1, authName));
                        etCardid.setText(replaceStr(3, authNumber));
                    }
                } else
                {
                    Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e)
            {
                Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the booking and maps the reply code to a dialog or a toast.
     */
    class DepositGoldTask extends AsyncTask<Map<String, String>, Void, JSONObject>
    {
        @Override
        protected JSONObject doInBackground(Map<String, String>... params)
        {
            Map<String, String> paramMap = params[0];

            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject)
        {
            super.onPostExecute(jsonObject);
            // Hidden before parsing, so the loading dialog also closes when the reply is null or
            // malformed.
            dialogLoading.hide();
            try
            {
                if (jsonObject != null)
                {

                    // Code 1 means the booking was accepted, 302 that no pay password is set, and
                    // 3 or 4 that real-name verification is needed.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.getString("code")))
                    {
                        toSuccShow();
                    } else if (jsonObject.get("code") != null && "302".equals(jsonObject.getString("code")))
                    {
                        toSetPayPwd();
                    } else if (jsonObject.get("code") != null && "3".equals(jsonObject.getString("code")))
                    {
                        // Codes 3 and 4 both lead to the same verification prompt.
                        toAuthuser();
                    } else if (jsonObject.get("code") != null && "4".equals(jsonObject.getString("code")))
                    {
                        toAuthuser();
                    } else
                    {
                        // Any other code, including a missing code value, ends here.
                        Toast.makeText(context, "存金预约失败!", Toast.LENGTH_SHORT).show();
                    }
                } else
                {
                    Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e)
            {
                Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Confirming opens SetPayPwdActivity and finishes this screen, so the booking form has to be
     * opened again afterwards.
     */
    public void toSetPayPwd()
    {
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("温馨提示：");
        alert.setMessage("您还没有设置交易密码，请立即前往!");
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Intent intent = new Intent(context, SetPayPwdActivity.class);
                startActivity(intent);
                finish();
            }
        });
        alert.show();
    }

    /**
     * Confirming opens AuthuserActivity and finishes this screen.
     */
    public void toAuthuser()
    {
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("温馨提示：");
        alert.setMessage("您还没有完成实名认证，请立即前往!");
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Intent intent = new Intent(context, AuthuserActivity.class);
                startActivity(intent);
                finish();
            }
        });
        alert.show();

    }

    /**
     * Confirming opens the booking journal in place of this screen.
     */
    public void toSuccShow()
    {
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("温馨提示：");
        alert.setMessage("存金预约成功!请按照预约的时间到店办理存金业务吧");
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Intent intent = new Intent(context, DepositGoldJournalActivity.class);
                startActivity(intent);
                finish();
            }
        });
        alert.show();
    }

    /**
     * Keeps the first count characters of value and replaces each remaining one with an asterisk,
     * so replaceStr(3, "ABCDEF") gives "ABC***". value must have at least count characters, or
     * substring throws StringIndexOutOfBoundsException; a null value throws NullPointerException.
     */
    public String replaceStr(int count, String value)
    {
        String str = value.substring(0, count);
        // Zero when value is exactly count long, giving no asterisks.
        int length = value.length() - count;
        for (int i = 0; i < length; i++)
        {
            str += "*";
        }
        return str;
    }

}
