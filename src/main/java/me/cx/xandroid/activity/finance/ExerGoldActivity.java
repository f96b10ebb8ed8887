/*
 * Shows the logged-in user's experience-gold balance, total earnings and interest period, and
 * links to the earnings detail and share screens. onCreate builds the request parameters and hands
 * them to a ViewTask that posts them off the UI thread, then wires the click listeners, so the
 * buttons already work while the request is still running. ViewTask.onPostExecute fills the text
 * views from the reply, or shows the same network-error toast when the reply is null, the code is
 * not "1", or a JSON error occurs.
 */
package me.cx.xandroid.activity.finance;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.activity.more.ShareActivity;
import me.cx.xandroid.util.Dateutils;
import me.cx.xandroid.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体验金页面
 */
public class ExerGoldActivity extends KBaseActivity {


    @Bind(R.id.backL)
    LinearLayout backL;
    @Bind(R.id.tv_exer_gold_balance)
    TextView tvExerGoldBalance;
    @Bind(R.id.tv_exer_date)
    TextView tvExerDate;
    @Bind(R.id.tv_total_fit)
    TextView tvTotalFit;
    @Bind(R.id.tr_pro_fit)
    LinearLayout trProFit;
    @Bind(R.id.pro_btn)
    Button proBtn;

    /**
     * Read once from the logged-in user in onCreate and sent with the balance request.
     */
    private String userId, token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exper);
        ButterKnife.bind(this);

        this.userId = this.getLoginUser().getUserId();
        this.token = this.getLoginUser().getToken();

        //获取体验金余额接口
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/appExperController.do?getExperBalance");
        paramMap.put("userId", this.userId);
        paramMap.put("token", this.token);
        ViewTask viewTask = new ViewTask();
        viewTask.execute(paramMap);

        viewOnClick();
    }

    private void viewOnClick() {

        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExerGoldActivity.this.finish();
            }
        });

        //体验金收益明细
        trProFit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExerGoldActivity.this.context, ProfitActivity.class);
                startActivity(intent);
            }
        });

        proBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到分享页面
                Intent intent = new Intent(ExerGoldActivity.this.context, ShareActivity.class);
                startActivity(intent);

            }
        });
    }

    /**
     * Takes the parameter map as its single argument; only params[0] is used.
     */
    class ViewTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.getString("code"))) {
                        // experBalance is a nested object while totalExperFit sits at the top
                        // level. A missing key throws JSONException, which shows the error toast,
                        // but any text views already set before the throw keep their new values.
                        JSONObject experBalance = jsonObject.getJSONObject("experBalance");//体验金余额
                        String totalExperFit = jsonObject.getString("totalExperFit");//总收益
                        String balance = experBalance.getString("balance");
                        tvExerGoldBalance.setText(balance);
                        tvTotalFit.setText(totalExperFit);

                        // The interest period is shown only when balance is not exactly the string
                        // "0". A value such as "0.00" still passes, so startTime and endTime must
                        // then be present and numeric.
                        if (!"0".equals(balance)) {
                            String startTime = Dateutils.dateLongToStringYMD2(Long.parseLong(experBalance.getString("startTime")));
                            String endTime = Dateutils.dateLongToStringYMD2(Long.parseLong(experBalance.getString("endTime")));
                            tvExerDate.setText("计息周期：" + startTime + "—" + endTime);
                        }

                    } else {
                        Toast.makeText(ExerGoldActivity.this.context, "网络不给力!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ExerGoldActivity.this.context, "网络不给力!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(ExerGoldActivity.this.context, "网络不给力!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            // postHandle runs on the background thread; onPostExecute handles a null return.
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }
}
