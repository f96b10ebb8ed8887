/*
 * Shows the details of one registration record chosen from the list screen. viewUser reads the row
 * JSON passed as the sysRegEntity extra. It loads the photo, shows a masked mobile number and
 * takes the record id, then loadData asks the server for the full record through LoadUserInfoTask.
 * onPostExecute fills the name, company, office, job, expert and HTML introduction views. Tapping
 * the submit layout returns the record id and JSON to the calling screen with result code 301 and
 * closes this screen.
 */
package me.cx.xandroid.activity.sys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.activity.dm.DmConsultApplyActivity;
import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SysRegViewActivity extends KBaseActivity {

    @Bind(R.id.backL)
    LinearLayout backL;

    @Bind(R.id.tv_company)
    TextView companyTextView;

    @Bind(R.id.tv_expert)
    TextView expertTextView;

    private String id;

    @Bind(R.id.tv_introduce)
    TextView introduceTextView;

    @Bind(R.id.head_img)
    ImageView ivHeadPhoto;

    @Bind(R.id.tv_job)
    TextView jobTextView;

    @Bind(R.id.tv_name)
    TextView nameTextView;

    @Bind(R.id.tv_office)
    TextView officeTextView;

    @Bind(R.id.layout_submit_btn)
    LinearLayout selectDoctor;

    private SharedPreferences spe;

    private String sysRegEntity;


    /**
     * Loads the header photo into ivHeadPhoto when viewUser finds a non-blank URL.
     */
    private AsyncImageLoader userPhotoImg = new AsyncImageLoader();

    private String userId;

    private String token;

    @Bind(R.id.tv_user_name)
    TextView tvUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sys_reg_view);

        ButterKnife.bind(this);

        spe = getSharedPreferences("JAVAFAST", Context.MODE_PRIVATE);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();

        viewUser();

        viewOnClick();
    }

    /**
     * Each key is read in order: id, then photo, then mobile. A missing key throws JSONException,
     * which is caught, so the later keys are skipped. For example, if photo is missing, id is set
     * but the mobile number is never shown.
     */
    public void viewUser() {
        Intent intent = super.getIntent();
        sysRegEntity = intent.getStringExtra("sysRegEntity");

        if (sysRegEntity != null) {
            try {
                id = new JSONObject(sysRegEntity).getString("id");
                String photo = new JSONObject(sysRegEntity).getString("photo");
                if (StringUtils.isNotBlank(photo)) {
                    System.out.println("=====================photo===============" + photo);
                    userPhotoImg.LoadImage(photo, ivHeadPhoto);
                }

                String mobile = new JSONObject(sysRegEntity).getString("mobile");

                // Show the mobile number masked, keeping only the first 3 and last 4 digits
                if (mobile != null && !"".equals(mobile)) {
                    // Example: "12345678901" becomes "123 **** 8901".
                    String maskedMobile = mobile.substring(0, 3) + " **** "
                            + mobile.substring(mobile.length() - 4, mobile.length());
                    tvUserName.setText(maskedMobile);
                }
            } catch (JSONException e) {

            }
        }
        // When the record id was read, it replaces userId. The request then sends the record id as
        // both userId and id; otherwise it sends the logged-in user's id for both.
        if (id != null && !"".equals(id)) {
            userId = id;
        }
        loadData();
    }

    /**
     * The token stays the logged-in user's token, even when userId has been replaced by the record
     * id.
     */
    private void loadData() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "/app/sys/sysReg/getSysRegById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", userId);

        LoadUserInfoTask userInfoTask = new LoadUserInfoTask();
        userInfoTask.execute(paramMap);
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // setResult only hands the intent back to the caller as result data;
        // DmConsultApplyActivity is not started here.
        selectDoctor.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, DmConsultApplyActivity.class);
                intent.putExtra("doctorId", id);
                intent.putExtra("sysRegEntity", sysRegEntity);
                setResult(301, intent);
                finish();
            }
        });

    }

    /**
     * Runs a single request built by loadData. The result is shown only when the code is the
     * String "1" and an entity object is present.
     */
    class LoadUserInfoTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jso) {
            super.onPostExecute(jso);
            try {
                if (jso != null) {
                    if (jso.get("code") != null && "1".equals(jso.get("code"))) {
                        JSONObject entity = jso.getJSONObject("entity");

                        // Each view is set only when its key is present, so a missing key leaves
                        // that view's layout text unchanged.
                        if (entity.has("name")) {
                            String name = entity.getString("name");
                            nameTextView.setText(name);
                        }
                        if (entity.has("company")) {
                            String company = entity.getString("company");
                            companyTextView.setText(company);
                        }
                        if (entity.has("office")) {
                            String office = entity.getString("office");
                            officeTextView.setText(office);
                        }
                        if (entity.has("job")) {
                            String job = entity.getString("job");
                            jobTextView.setText(job);
                        }
                        if (entity.has("expert")) {
                            String expert = entity.getString("expert");
                            expertTextView.setText(expert);
                        }
                        if (entity.has("introduce")) {
                            String introduce = entity.getString("introduce");
                            // introduce is rendered as HTML, not as plain text.
                            introduceTextView.setText(Html.fromHtml(introduce));
                        }

                    } else {
                        // A response whose code is not "1" gets the same toast as a JSONException,
                        // such as one from a missing entity.
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null response, which postHandle returns on request failure, gets a
                    // separate toast.
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {

            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);

            return jsonObject;
        }
    }
}
