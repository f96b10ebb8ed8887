/*
 * Builds the personal home page Fragment from saved login values and a server report. onCreateView
 * inflates frag_service and binds the views, then wires the click handlers, fills the header from
 * shared preferences and finally checks login. viewUser stores the preference values (userId,
 * token, accountId and others) in fields, and the handlers and both AsyncTasks read those fields.
 * When a userId exists, loadData posts a report request off the main thread, and CrmReportListTask
 * writes the three returned figures into the statistics views. IsBigOwnerTask feeds a server flag
 * to isBigOwner, which picks one of three screens.
 */
package me.cx.xandroid.activity.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.login.UserLoginActivity;
import me.cx.xandroid.activity.more.AuthuserActivity;
import me.cx.xandroid.activity.more.BigOwnerActivity;
import me.cx.xandroid.activity.more.SafeActivity;
import me.cx.xandroid.activity.more.SetPayPwdActivity;
import me.cx.xandroid.activity.set.KefuActivity;
import me.cx.xandroid.activity.set.AppShareActivity;
import me.cx.xandroid.activity.set.UserInfoViewActivity;
import me.cx.xandroid.activity.set.WebSiteActivity;
import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的主页
 */
public class Service extends Fragment {
    View view;
    @Bind(R.id.accountNameTextView)
    TextView accountNameTextView;
    @Bind(R.id.userNameTextView)
    TextView userNameTextView;
    @Bind(R.id.userCenterLayout)
    LinearLayout userCenterLayout;
    @Bind(R.id.shareLayout)
    LinearLayout shareLayout;
    @Bind(R.id.layout_safe)
    LinearLayout safeLaout;
    @Bind(R.id.contactServiceLayout)
    LinearLayout contactServiceLayout;
    @Bind(R.id.ownNumTextView)
    TextView ownNumTextView;           //个人业务统计变数
    @Bind(R.id.ownChangeNumTextView)
    TextView ownChangeNumTextView;    //成交笔数
    @Bind(R.id.createOrderAmtTextView)
    TextView createOrderAmtTextView;   //成交金额
    @Bind(R.id.aboutLayout)
    LinearLayout aboutLayout;
    @Bind(R.id.head_img)
    ImageView ivHeadPhoto;            //用户头像
    private AsyncImageLoader userPhotoImg = new AsyncImageLoader();
    private SharedPreferences sp;
    private String userId;
    private String token;
    private String userType;
    private String companyName;
    private String officeName;
    private String photo;
    private String accountId;
    private HkDialogLoading dialogLoading;
    Context Fcontext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.frag_service, container, false);
        // The application context is kept for the Toast in IsBigOwnerTask, which may show after
        // the fragment's activity is gone.
        Fcontext = getActivity().getApplicationContext();
        dialogLoading = new HkDialogLoading(getActivity());

        // Binding must come before viewOnClick and viewUser, because both dereference the bound
        // view fields.
        ButterKnife.bind(this, view);
        viewOnClick();//点击事件
        viewUser();//用户相关信息
        // isLogin reads userId, which viewUser sets. It therefore has to follow viewUser; called
        // first, it would always see null and open the login screen.
        isLogin();//判断用户是否登录
        return view;
    }

    public void viewUser() {

        // Absent keys fall back to "", so every field below holds a string, possibly empty, rather
        // than null.
        sp = getActivity().getSharedPreferences("JAVAFAST", Context.MODE_PRIVATE);
        userId = sp.getString("userId", "");
        token = sp.getString("token", "");
        userType = sp.getString("userType", "");
        companyName = sp.getString("companyName", "");
        officeName = sp.getString("officeName", "");
        photo = sp.getString("photo", "");
        accountId = sp.getString("accountId", "");
        String userName = sp.getString("userName", "");
        // The company name is written only when a user name is stored; otherwise both header texts
        // keep their layout defaults.
        if (userName != null && !"".equals(userName)) {
            userNameTextView.setText(userName);
            accountNameTextView.setText(companyName);
        }
        // The stored photo address and the header view go to userPhotoImg only when the address is
        // non-blank.
        if (StringUtils.isNotBlank(photo)) {
            userPhotoImg.LoadImage(photo, ivHeadPhoto);
        }
        // Without a userId no report request is sent; isLogin then redirects to the login screen.
        if (StringUtils.isNotBlank(userId)) {
            loadData();
        }


    }

    /**
     * 判断用户是否登录
     */
    private boolean isLogin() {
        // Returns false and opens UserLoginActivity when userId is null or empty, so a caller
        // skips its own screen. For example, userId "" leads to the login screen and nothing else.
        boolean result = true;
        if (userId == null || "".equals(userId)) {
            Intent intent = new Intent(getActivity(), UserLoginActivity.class);
            startActivity(intent);
            result = false;
        }
        return result;
    }

    /**
     * 各个百宝箱应用的点击事件
     */
    private void viewOnClick() {
        // 用户中心
        userCenterLayout.setOnClickListener(new View.OnClickListener() {
            // Every handler here except About is gated by isLogin. userId is read only in
            // viewUser, so a login completed later is not seen until onCreateView runs again.
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Intent intent = new Intent(getActivity(), UserInfoViewActivity.class);
                    startActivity(intent);
                }
            }
        });
        //安全证书
        safeLaout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Intent intent = new Intent(getActivity(), SafeActivity.class);
                    startActivity(intent);
                }
            }
        });
        // 联系客服
        contactServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Intent intent = new Intent(getActivity(), WebSiteActivity.class);
                    startActivity(intent);
                }
            }
        });
        // 关于
        aboutLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // About opens its screen without checking login.
                Intent intent = new Intent(getActivity(), KefuActivity.class);
                startActivity(intent);
            }
        });
        // 分享
        shareLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Intent intent = new Intent(getActivity(), AppShareActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void loadData() {
        Map<String, String> paramMap = new HashMap<String, String>();
        // The endpoint path travels in the map under "method", next to the credentials that
        // viewUser loaded.
        paramMap.put("method", "/app/crm/crmReport/getCrmReport");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("accountId", accountId);
        /**访问服务接口 start*/
        CrmReportListTask crmReportListTask = new CrmReportListTask();
        // AsyncTask runs doInBackground on a worker thread and onPostExecute on the main thread,
        // so the views are touched only from the latter.
        crmReportListTask.execute(paramMap);
        /**访问服务接口 end*/
    }

    class CrmReportListTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Only the first map is used, and loadData always passes exactly one.
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // A null response leaves the statistics views unchanged.
            if (jsonObject != null) {
                try {
                    if (jsonObject.get("code") != null) {
                        // The code must equal the string "1". Any other value skips the update
                        // silently, and a missing entity throws JSONException, which is caught
                        // below.
                        if ("1".equals(jsonObject.get("code"))) {
                            JSONObject entity = jsonObject.getJSONObject("entity");
                            System.out.println("查询个人业务总览报表" + entity);
                            // Each figure is applied on its own, and a missing or blank one keeps
                            // its previous text. Example: {"ownNum":"5","ownChangeNum":""} sets
                            // ownNumTextView to 5 and leaves the other two untouched.
                            if (entity.has("ownNum")) {
                                String ownNum = entity.getString("ownNum");
                                if (StringUtils.isNotBlank(ownNum)) {
                                    ownNumTextView.setText(ownNum);
                                }

                            }
                            if (entity.has("ownChangeNum")) {
                                String ownChangeNum = entity.getString("ownChangeNum");
                                if (StringUtils.isNotBlank(ownChangeNum)) {
                                    ownChangeNumTextView.setText(ownChangeNum);
                                }
                            }
                            if (entity.has("createOrderAmt")) {
                                String createOrderAmt = entity.getString("createOrderAmt");
                                if (StringUtils.isNotBlank(createOrderAmt)) {
                                    createOrderAmtTextView.setText(createOrderAmt);
                                }
                            }

                        }
                    }
                } catch (JSONException e) {
                }

            }
        }
    }

    /**
     * 按大户标志打开页面(同 MarketingCampaignActivity.bigOwneoperate)
     */
    private void isBigOwner(String flagStr) {
        // "isBigOwn" opens BigOwnerActivity, "noAuth" opens SetPayPwdActivity and "hasSetPwd"
        // opens AuthuserActivity. Any other value, including null, opens nothing, because the
        // literals are the receivers of equals.
        Class<?> target = "isBigOwn".equals(flagStr) ? BigOwnerActivity.class
                : "noAuth".equals(flagStr) ? SetPayPwdActivity.class
                : "hasSetPwd".equals(flagStr) ? AuthuserActivity.class : null;
        if (target != null) {
            startActivity(new Intent(getActivity(), target));
        }
    }

    /**
     * 判断是否大户(异步)
     */
    class IsBigOwnerTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/appGoldCoinController.do?isBigOwner");
            // userId is read from sp here, while token comes from the field. Both are set in
            // viewUser, so this task must only run after onCreateView.
            paramMap.put("userId", sp.getString("userId", ""));
            paramMap.put("token", token);
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // The loading dialog is hidden before the result is examined, including when the
            // response is null.
            dialogLoading.hide();
            if (jsonObject != null) {
                try {
                    // On code "1" the isBigOwn value picks the screen. If that key is absent,
                    // getString throws and no screen opens.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.getString("code"))) {
                        isBigOwner(jsonObject.getString("isBigOwn"));
                    } else {
                        // The server's error text is shown. When "error" is absent, getString
                        // throws and the exception is printed instead of showing a toast.
                        Toast.makeText(Fcontext, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
