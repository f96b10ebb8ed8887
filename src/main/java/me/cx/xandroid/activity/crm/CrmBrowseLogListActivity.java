/*
 * Shows the logged-in user's browse log as a paged list. onCreate reads the login user's
 * credentials, shows a loading dialog and starts CrmBrowseLogListTask for page 1. Each response
 * feeds initlListData, which adds the rows to jsonArray, rebuilds the parallel string arrays and
 * redraws the list through initList. Scrolling to the end calls onLoadingMore, which asks for the
 * next page only after the previous task finished and while more pages remain. A failed later page
 * rolls pageNo back. Tapping a row opens CrmCustomerIndexActivity with that row's targetId.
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

/**
 * 浏览记录列表
 */
public class CrmBrowseLogListActivity extends KBaseActivity implements OnRefreshListener {

    @Bind(R.id.backL)
    View backL;

    @Bind(R.id.blank_icon)
    View blankIcon;

    /**
     * Parallel arrays with one slot per row of jsonArray at the same index; they are rebuilt in
     * full whenever a page arrives.
     */
    private String[] ids = new String[]{};
    private String[] targetIds = new String[]{};
    private String[] targetNames = new String[]{};
    private String[] browseDates = new String[]{};
    private HkDialogLoading dialogLoading;


    @Bind(R.id.consult_listViewId)
    RefreshListView listViewId;

    /**
     * False while a request is in flight, so onLoadingMore cannot start a second one; set true
     * only after a response is handled or a later page is rolled back.
     */
    private boolean taskFinnish = false;
    private View listViewFoot;
    /**
     * Page to request next; starts at 1 and is stepped back by restoreLoadMore when a later page
     * fails.
     */
    int pageNo = 1;
    /**
     * True once the server reports lastPage or an empty page arrives; it stops further loading.
     */
    private boolean allFlag = false;

    String queryStr = "";
    String orderBy = "";

    /**
     * All rows received so far across pages; null until the first non-empty page, which also
     * decides whether the blank icon shows.
     */
    private JSONArray jsonArray;

    private String userType;
    String token;
    String userId;
    String accountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_browse_log_list);

        ButterKnife.bind(this);

        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        userType = getLoginUser().getUserType();
        accountId = getLoginUser().getAccountId();

        viewinit();
        viewClickListener();
    }

    @Override
    public void onDownPullRefresh() {
    }

    @Override
    public void onLoadingMore() {
        //上拉加载
        if (taskFinnish && !this.allFlag) {
            // The footer is removed here and re-added by initList when the page arrives, or by
            // restoreLoadMore on failure. Example: pageNo 1 becomes 2 and a request for page 2
            // starts.
            listViewId.removeFooterView(listViewFoot);
            pageNo++;
            taskFinnish = false;
            new CrmBrowseLogListTask().execute();
        } else if (this.allFlag) {
            // Everything is loaded, so the footer is hidden and dropped without any request.
            listViewId.hideFooterView();
            listViewId.removeFooterView(listViewFoot);
        }
    }

    private void viewClickListener() {
        listViewId.setOnRefreshListener(this);

        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                try {
                    Intent intent = new Intent(context, CrmCustomerIndexActivity.class);
                    // position is used directly as an index into jsonArray, in the same order the
                    // rows were added in initList.
                    JSONObject jsonObject = new JSONObject(jsonArray.get(position).toString());
                    String id = jsonObject.getString("targetId");

                    intent.putExtra("id", id);
                    startActivity(intent);
                } catch (JSONException e) {
                }
            }
        });

        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void viewinit() {
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        dialogLoading = new HkDialogLoading(this);
        loadData();
    }

    private void loadData() {
        // The dialog is hidden in onPostExecute whatever the outcome.
        dialogLoading.show();
        new CrmBrowseLogListTask().execute();
    }


    private void initlListData(JSONArray jsonArray01) {
        // An empty page means nothing more to load: the footer reads 已加载全部, or stays blank on page
        // 1, and loses its click handler.
        if (jsonArray01.length() == 0 || jsonArray01 == null) {
            TextView tv = (TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt);
            tv.setText("已加载全部");
            if (pageNo == 1) {
                tv.setText("");
            }
            listViewFoot.setOnClickListener(null);
            this.allFlag = true;

            // jsonArray still null means no earlier page had rows, so the blank icon is shown.
            if (jsonArray == null) {
                blankIcon.setVisibility(View.VISIBLE);
            }

            return;
        }

        if (jsonArray != null) {
            // Earlier rows and the new page are passed to Util.joinJSONArray, and its result
            // becomes the full list.
            jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
        } else {
            jsonArray = jsonArray01;
        }

        // The arrays are sized from the whole jsonArray, not just the new page, and refilled from
        // index 0.
        ids = new String[jsonArray.length()];
        targetIds = new String[jsonArray.length()];
        targetNames = new String[jsonArray.length()];
        browseDates = new String[jsonArray.length()];

        // A row missing one of these keys keeps an empty value for that key; later rows still load.
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                ids[i] = jsonObject.optString("id");
                targetIds[i] = jsonObject.optString("targetId");
                targetNames[i] = jsonObject.optString("targetName");
                browseDates[i] = jsonObject.optString("browseDate");
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }

        listViewFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the footer passes SCROLL_STATE_FLING to the list's onScrollStateChanged,
                // as a scroll would.
                listViewId.onScrollStateChanged(listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            }
        });

        initList();
    }

    private void restoreLoadMore() {
        // Undoes the step made by onLoadingMore: page 2 failing sets pageNo back to 1, re-adds the
        // footer and allows another try. On page 1 nothing changes, so taskFinnish stays false and
        // onLoadingMore starts no further request.
        if (pageNo > 1) {
            pageNo--;
            listViewId.addFooterView(listViewFoot);
            taskFinnish = true;
        }
    }

    //界面初始化
    private void initList() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < ids.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", targetNames[i]);
            map.put("txt02", browseDates[i]);
            listItem.add(map);
        }
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
                //需要绑定的Item的对应Layout文件
                R.layout.crm_customer_list_item,
                //key在一个String[]中一一对应
                new String[]{"txt01", "txt02"},
                //资源的Id也在一个int[]中一一对应
                new int[]{R.id.txt01, R.id.txt02});
        // A new adapter scrolls the list back to the top, so the first visible position is saved
        // here and restored after setAdapter.
        int firstPos = listViewId.getFirstVisiblePosition();
        // On later pages onLoadingMore removed the footer earlier, so it is attached only once
        // here.
        listViewId.addFooterView(listViewFoot);
        mSimpleAdapter.notifyDataSetChanged();
        listViewId.setAdapter(mSimpleAdapter);
        listViewId.setSelection(firstPos);
    }

    class CrmBrowseLogListTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... urls) {

            // pageNo is read when the task runs, after onLoadingMore has already stepped it.
            Map<String, String> params01 = new HashMap<String, String>();
            params01.put("method", "/app/crm/crmBrowseLog/getList");
            params01.put("userId", userId);
            params01.put("token", token);
            params01.put("userType", userType);
            params01.put("accountId", accountId);
            params01.put("pageNo", String.valueOf(pageNo));
            JSONObject jsonObject = HttpRequestUtil.postHandle(params01);

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Runs on every outcome so the spinner and the loading footer do not stay on screen.
            listViewId.hideFooterView();
            dialogLoading.hide();

            if(jsonObject == null){
                restoreLoadMore();
                return;
            }
            try {
                // code must equal the string "1". get throws JSONException when code is absent,
                // which lands in the catch below without rolling paging back.
                if (jsonObject.get("code") == null || !"1".equals(jsonObject.get("code"))) {//无code信息表示返回异常
                    restoreLoadMore();
                    return;
                }

                JSONArray jsonArray01 = (JSONArray) jsonObject.get("list");

                System.out.println(jsonArray01);
                // lastPage is stored before initlListData, which can still set allFlag to true if
                // the page is empty.
                CrmBrowseLogListActivity.this.allFlag = (Boolean) jsonObject.get("lastPage");
                initlListData(jsonArray01);
                // Set only after the rows are in place, which re-enables onLoadingMore.
                taskFinnish = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
