/*
 * Shows the reminder list one page at a time. onCreate requests page 1 behind a loading dialog,
 * and each later page is requested when RefreshListView calls onLoadingMore. CrmCustomerListTask
 * posts the request off the UI thread. Its onPostExecute either rolls the page back or passes the
 * returned "list" to initlListData, which merges it into jsonArray, rebuilds the per-row arrays
 * and builds a fresh adapter through initList. pageNo, taskFinnish and allFlag together decide
 * whether another request may start.
 */
package me.cx.xandroid.activity.crm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.OnRefreshListener;
import me.cx.xandroid.util.RefreshListView;
import me.cx.xandroid.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrmCustomerRemindListActivity extends KBaseActivity implements OnRefreshListener {
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.consult_listViewId)
    RefreshListView listViewId;
    @Bind(R.id.blank_icon)
    View blankIcon;
    String token, userId, accountId;
    private String userType;
    /**
     * Every row loaded so far, in list order. List position i maps to element i, which the item
     * click relies on.
     */
    private JSONArray jsonArray;
    private HkDialogLoading dialogLoading;
    private View listViewFoot;
    /**
     * Parallel per-row arrays: index i of each holds one field of jsonArray element i, and all of
     * them are reallocated together for the whole merged list.
     */
    private String[] ids = new String[]{};
    private String[] names = new String[]{};
    private String[] nextcontactDates = new String[]{};
    private String[] ownBys = new String[]{};
    private String[] createDates = new String[]{};
    private String[] status = new String[]{};
    private String[] customerLevels = new String[]{};
    /**
     * Set to true once a response has arrived. onLoadingMore waits for it, so scrolling while
     * a request is running does not start a second one.
     */
    private boolean taskFinnish = false;
    /**
     * Page requested by the running or most recent task. It is raised before each extra request
     * and lowered again by restoreLoadMore when that request fails.
     */
    int pageNo = 1;
    /**
     * True once the server reports the last page or a page comes back empty. After that,
     * onLoadingMore only hides the footer.
     */
    private boolean allFlag = false;
    String queryStr = "", orderBy = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_customer_remind_list);
        ButterKnife.bind(this);
        userId = this.getLoginUser().getUserId();
        token = this.getLoginUser().getToken();
        userType = this.getLoginUser().getUserType();
        accountId = this.getLoginUser().getAccountId();
        viewinit();
        viewClickListener();
    }

    @Override
    public void onDownPullRefresh() {
    }

    @Override
    public void onLoadingMore() {
        //上拉加载
        if (this.taskFinnish && !allFlag) {
            listViewId.removeFooterView(listViewFoot);
            pageNo++;
            taskFinnish = false;
            new CrmCustomerListTask().execute();
        } else if (allFlag) {// 如果全部加载好了的话
            listViewId.hideFooterView();
            listViewId.removeFooterView(listViewFoot);
        }
    }

    private void viewClickListener() {
        //事件监听
        listViewId.setOnRefreshListener(this);
        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                try {
                    //跳转详情
                    Intent intent = new Intent(context, CrmCustomerIndexActivity.class);
                    // position indexes jsonArray directly. When there is no matching element, get
                    // throws JSONException, which is caught, so nothing opens.
                    JSONObject obj = new JSONObject(jsonArray.get(position).toString());
                    String id = obj.getString("id");
                    intent.putExtra("id", id);
                    startActivity(intent);
                } catch (JSONException e) {
                }
            }
        });
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrmCustomerRemindListActivity.this.finish();
            }
        });
    }

    /**
     * 初始化
     */
    private void viewinit() {
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more,
                null);
        //加载框
        dialogLoading = new HkDialogLoading(this);
        loadData();

    }

    /**
     * 请求数据
     */
    private void loadData() {
        dialogLoading.show();
        new CrmCustomerListTask().execute();
    }

    /**
     * 填充数据
     *
     * @param jsonArray01
     */
    private void initlListData(JSONArray jsonArray01) {
        // An empty page marks the list complete without touching jsonArray, so rows already shown
        // stay. On page 1 the footer text is cleared instead of saying everything is loaded.
        if (jsonArray01.length() == 0 || jsonArray01 == null) {
            TextView textView = (TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt);
            textView.setText("已加载全部");
            if (pageNo == 1) {
                textView.setText("");
            }
            // 加载提示
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            // jsonArray is still null only when no earlier page delivered rows, so the blank icon
            // shows only when there is nothing to list.
            if (jsonArray == null) {
                blankIcon.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (jsonArray != null) {
            // Util.joinJSONArray combines the stored rows with the new page. The arrays below are
            // then rebuilt over the combined result, not just over the new rows.
            jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
        } else {
            jsonArray = jsonArray01;
        }
        ids = new String[jsonArray.length()];
        names = new String[jsonArray.length()];
        nextcontactDates = new String[jsonArray.length()];
        status = new String[jsonArray.length()];
        ownBys = new String[jsonArray.length()];
        customerLevels = new String[jsonArray.length()];

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = (JSONObject) jsonArray.get(i);
                ids[i] = obj.optString("id");
                names[i] = obj.optString("name");
                status[i] = obj.optString("customerStatus");
                // customerLevel always gets the separator, while ownBy gets it only when present.
                // For example, status "0", level "2" and no ownBy give the second line "0 | 2".
                customerLevels[i] = " | " + obj.optString("customerLevel");
                if (obj.has("ownBy")) {
                    ownBys[i] = " | " + obj.getString("ownBy");
                } else {
                    ownBys[i] = "";
                }
                nextcontactDates[i] = obj.optString("nextcontactDate");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 加载提示
        listViewFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A tap on the footer is passed to RefreshListView as if the list had just been
                // flung.
                listViewId.onScrollStateChanged(
                        listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            }
        });
        initList();
    }

    /**
     * 初始化数据
     */
    private void initList() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < ids.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", names[i]);
            map.put("txt02", status[i] + customerLevels[i] + ownBys[i]);
            map.put("txt03", nextcontactDates[i]);
            listItem.add(map);
        }
        //适配
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
                R.layout.common_list_item6, new String[]{"txt01", "txt02", "txt03"}, new int[]{
                R.id.txt01, R.id.txt02, R.id.txt03});
        // setAdapter returns the list to the top, so the first visible position and its pixel
        // offset are saved here and restored afterwards, keeping the user in place after a page is
        // appended.
        int firstPos = listViewId.getFirstVisiblePosition();
        View firstView = listViewId.getChildAt(0);
        int firstTop = firstView == null ? 0 : firstView.getTop();
        listViewId.addFooterView(listViewFoot);
        mSimpleAdapter.notifyDataSetChanged();
        listViewId.setAdapter(mSimpleAdapter);
        listViewId.setSelectionFromTop(firstPos, firstTop);
    }

    private void restoreLoadMore() {
        // Only later pages are rolled back. A failed page 3 puts pageNo back to 2 and re-attaches
        // the footer, and taskFinnish lets the next onLoadingMore raise it to 3 and retry.
        if (pageNo > 1) {
            pageNo--;
            listViewId.addFooterView(listViewFoot);
            taskFinnish = true;
        }
    }

    class CrmCustomerListTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject jsonObject = null;
            Map<String, String> paramMap = new HashMap<>();
            // The endpoint travels as the "method" parameter to HttpRequestUtil.postHandle. pageNo
            // is read when the background work runs, after onLoadingMore has already raised it.
            paramMap.put("method", "/app/crm/crmRemind/getList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("userType", userType);
            paramMap.put("accountId", accountId);
            paramMap.put("pageNo", String.valueOf(pageNo));

            jsonObject = HttpRequestUtil.postHandle(paramMap);

            return jsonObject;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // The footer spinner and the dialog are hidden first, so both disappear whether the
            // request succeeded or failed.
            listViewId.hideFooterView();
            dialogLoading.hide();
            if (jsonObject == null || !"1".equals(jsonObject.opt("code"))) {
                restoreLoadMore();
            }
            JSONArray jsonArray = null;
            try {
                if (jsonObject != null && jsonObject.get("code") != null) {
                    // The code is compared as the string "1". After any other code a next page is
                    // asked for again on the next scroll.
                    if ("1".equals(jsonObject.get("code"))) {
                        jsonArray = (JSONArray) jsonObject.get("list");
                        System.out.println(jsonArray);
                        // lastPage is cast to Boolean and decides whether onLoadingMore requests
                        // again. initlListData can still force it to true for an empty page.
                        allFlag = (Boolean) jsonObject.get("lastPage");
                        initlListData(jsonArray);
                        taskFinnish = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
