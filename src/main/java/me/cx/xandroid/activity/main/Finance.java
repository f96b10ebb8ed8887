/*
 * Shows a menu of layouts and opens a list screen for each one when it is tapped, provided a user
 * id is stored. onCreateView inflates the layout, fills the annotated fields through ButterKnife,
 * reads userId and token from the "JAVAFAST" preferences, then wires the click listeners. Each
 * listener asks isLogin first. When no user id is held, isLogin opens the login screen instead and
 * the target screen is not started.
 */
package me.cx.xandroid.activity.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.hr.HrCheckFormActivity;
import me.cx.xandroid.activity.kms.KmsArticleListActivity;
import me.cx.xandroid.activity.login.UserLoginActivity;
import me.cx.xandroid.activity.oa.OaAuditListActivity;
import me.cx.xandroid.activity.oa.OaCalendarListActivity;
import me.cx.xandroid.activity.oa.OaContactListActivity;
import me.cx.xandroid.activity.oa.OaNotifyListActivity;
import me.cx.xandroid.activity.oa.OaProjectListActivity;
import me.cx.xandroid.activity.oa.OaTaskListActivity;
import me.cx.xandroid.activity.oa.OaWorkLogListActivity;
import me.cx.xandroid.util.GjbScrollView;
import me.cx.xandroid.util.ImageLoader;

public class Finance extends Fragment{
    View view;
    Context Fcontext;
    @Bind(R.id.notifyLayout)
    LinearLayout notifyLayout;
    @Bind(R.id.incheckLayout)
    LinearLayout incheckLayout;
    @Bind(R.id.calendarLayout)
    LinearLayout calendarLayout;
    @Bind(R.id.contactLayout)
    LinearLayout contactLayout;
    @Bind(R.id.projectLayout)
    LinearLayout projectLayout;
    @Bind(R.id.taskLayout)
    LinearLayout taskLayout;
    @Bind(R.id.kmsArticleLayout)
    LinearLayout kmsArticleLayout;
    @Bind(R.id.workLogLayout)
    LinearLayout workLogLayout;
    @Bind(R.id.auditLayout)
    LinearLayout auditLayout;
    @Bind(R.id.finance_scroview)
    GjbScrollView financeScroview;
    /**
     * userId and token are read once in onCreateView and not re-read afterwards. isLogin checks
     * only userId, so it sees the preferences as they were when the view was created.
     */
    String userId,token;
    private ImageLoader imageLoader;
    @Bind(R.id.frag_finance)
    View fragFinance;
    /**数据**/
    private SharedPreferences sp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Fcontext = getActivity().getApplicationContext();
        sp = getActivity().getSharedPreferences("JAVAFAST", Context.MODE_PRIVATE);

        // attachToRoot is false, so the returned view is attached by the fragment manager. The
        // inflated view must exist before binding, since bind looks up ids within it.
        view=inflater.inflate(R.layout.frag_finance,container,false);
        Fcontext=getActivity().getApplicationContext();
        // Binding has to come before viewOnClick, because the listeners are set on fields that
        // stay null until this call fills them.
        ButterKnife.bind(this, view);
        //初始化
        imageLoader=new ImageLoader(Fcontext);
        sp=getActivity().getSharedPreferences("JAVAFAST", Context.MODE_PRIVATE);
        // getString returns the "" default when the key is absent, and isLogin treats that the
        // same as having no login.
        userId=sp.getString("userId", "");
        token=sp.getString("token", "");
        //点击事件
        viewOnClick();
        return view;
    }

    /**
     * Each of the nine layouts gets a listener that starts its own activity, with getActivity() as
     * the context, when isLogin returns true. Each layout maps to exactly one activity class.
     */
    private void viewOnClick(){
        calendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLogin())
                {
                    Intent intent = new Intent(getActivity(), OaCalendarListActivity.class);
                    startActivity(intent);
                }
            }
        });
        notifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLogin())
                {
                    Intent intent = new Intent(getActivity(), OaNotifyListActivity.class);
                    startActivity(intent);
                }
            }
        });
        projectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLogin())
                {
                    Intent intent = new Intent(getActivity(), OaProjectListActivity.class);
                    startActivity(intent);
                }
            }
        });
        taskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLogin())
                {
                    Intent intent = new Intent(getActivity(), OaTaskListActivity.class);
                    startActivity(intent);
                }
            }
        });
        kmsArticleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLogin())
                {
                    Intent intent = new Intent(getActivity(), KmsArticleListActivity.class);
                    startActivity(intent);
                }
            }
        });
        workLogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLogin())
                {
                    Intent intent = new Intent(getActivity(), OaWorkLogListActivity.class);
                    startActivity(intent);
                }

            }
        });
        auditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLogin())
                {
                    Intent intent = new Intent(getActivity(), OaAuditListActivity.class);
                    startActivity(intent);
                }

            }
        });
        incheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Intent intent = new Intent(getActivity(), HrCheckFormActivity.class);
                    startActivity(intent);
                }
            }
        });
        contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLogin())
                {
                    Intent intent = new Intent(getActivity(), OaContactListActivity.class);
                    startActivity(intent);
                }

            }
        });
    }


    /**
     *返回是都登录
     */
    private boolean isLogin(){
        // Returns true only when userId is non-null and non-empty. For example, with userId "" the
        // else branch starts UserLoginActivity and returns false, so the tapped item's screen is
        // not opened and the login screen appears instead.
        boolean flg=false;
        if (null!=userId&&!"".equals(userId)) {
            flg=true;
        }else{
            // The login activity is started as a side effect of the check, so any caller that gets
            // false has already sent the user to login and needs no further action.
            Intent intent = new Intent(getActivity(), UserLoginActivity.class);
            startActivity(intent);
            flg=false;
        }
        return flg;
    }

}
