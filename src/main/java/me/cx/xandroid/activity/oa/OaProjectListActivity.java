/*
 * Shows a paged, filterable, sortable list of OA projects for the logged-in user, and opens
 * detail, creation or search screens from it. onCreate reads the user's credentials, loadData
 * starts OaProjectListTask, and its onPostExecute hands each page to initlListData. That method
 * merges the page into jsonArray, rebuilds the parallel string arrays and lets initList rebuild
 * the adapter. The spinners and the search result change queryStr or orderBy, then clearDataList
 * resets paging before a fresh load. pageNo, allFlag and taskFinnish are shared between the UI
 * callbacks and the task, and they decide whether onLoadingMore may ask for the next page.
 */
package me.cx.xandroid.activity.oa;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.OnRefreshListener;
import me.cx.xandroid.util.RefreshListView;
import me.cx.xandroid.util.StringUtils;
import me.cx.xandroid.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OaProjectListActivity extends KBaseActivity implements OnRefreshListener {
    @Bind(R.id.backL)
    View backL;

    @Bind(R.id.search_btn)
    ImageView searchBtn;
    @Bind(R.id.add_btn)
    ImageView addBtn;

    String userId;  //当前用户id
    String token;    //用户token
    private String userType; //用户类型
    String accountId;
    private HkDialogLoading dialogLoading;
    /**
     * Every row received since the last clearDataList, in arrival order; item clicks index into it
     * by list position, and null means no page has been applied yet.
     */
    private JSONArray jsonArray;
    private View listViewFoot;
    /**
     * Parallel arrays rebuilt from jsonArray on each page, one entry per row at the same index,
     * which initList turns into adapter rows.
     */
    private String[] ids = {};
    private String[] names = {};
    private String[] ownBys = {};
    private String[] endDates = {};
    private String[] statuss = {};

    @Bind(R.id.blank_icon)
    View blankIcon;

    @Bind(R.id.consult_listViewId)
    RefreshListView listViewId;

    @Bind(R.id.querySpinner)
    Spinner querySpinner;

    @Bind(R.id.orderBySpinner)
    Spinner orderBySpinner;

    /**
     * Set true once a page is applied or a further page fails. onLoadingMore requests another
     * page only while this is true, so a second page is never requested while one is loading.
     */
    private boolean taskFinnish = false;
    /**
     * Page number sent by the next OaProjectListTask; clearDataList resets it to 1, and
     * onPostExecute steps it back when a further page fails.
     */
    int pageNo = 1;
    private boolean allFlag = false;//全部加载完毕
    /**
     * JSON filter object sent as queryStr; it is set by the filter spinner or by the search
     * screen's result.
     */
    String queryStr = "";
    /**
     * Sort clause sent as orderBy, one of the fixed column-and-direction strings from the sort
     * spinner; clearDataList and filter changes leave it as it is.
     */
    String orderBy = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_project_list);
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        userType = getLoginUser().getUserType();
        accountId = getLoginUser().getAccountId();
        // viewinit starts the first page load at once, before the listeners and spinners are set
        // up.
        viewinit();// 初始化界面
        viewClickListener();
    }

    @Override
    public void onDownPullRefresh() {

    }


    /**
     * A further page is requested only after the previous one finished and while more remain. The
     * footer is removed first because initList adds it again once the page arrives. Once
     * everything is loaded, this only hides and removes the footer, and while a request is in
     * flight it does nothing.
     */
    @Override
    public void onLoadingMore() {
        if (taskFinnish && !allFlag) {
            listViewId.removeFooterView(listViewFoot);
            pageNo += 1;
            taskFinnish = false;
            new OaProjectListTask().execute();
        } else if (allFlag) {
            listViewId.hideFooterView();
            listViewId.removeFooterView(listViewFoot);
        }
    }

    /**
     * The spinner listeners compare id against positions, which works because ArrayAdapter returns
     * the position as the item id.
     */
    private void viewClickListener() {
        listViewId.setOnRefreshListener(this);
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Request code 500 is what onActivityResult matches to read the returned queryStr.
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OaProjectListActivity.this.context, OaProjectSearchActivity.class);
                startActivityForResult(intent, 500);
            }
        });

        // Both this button and a row click start the next screen and then finish this one.
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OaProjectListActivity.this.context, OaProjectFormActivity.class);
                OaProjectListActivity.this.startActivity(intent);
                OaProjectListActivity.this.finish();
            }
        });


        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                try {
                    Intent intent = new Intent(OaProjectListActivity.this.context, OaProjectIndexActivity.class);
                    // position indexes jsonArray directly, so list positions must follow the
                    // merged array's order. A row without an id ends in the caught JSONException,
                    // and nothing opens.
                    String id = new JSONObject(jsonArray.get(position).toString()).getString("id");
                    intent.putExtra("id", id);
                    OaProjectListActivity.this.startActivity(intent);
                    OaProjectListActivity.this.finish();
                } catch (JSONException e) {

                }

            }
        });

        List<String> queryList = new ArrayList<String>();
        queryList.add("筛选");
        queryList.add("我创建的");
        queryList.add("我负责的");
        queryList.add("本周创建的");
        queryList.add("本月创建的");


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, R.layout.common_spinner_item, R.id.txt01, queryList);
        querySpinner.setAdapter(adapter);

        querySpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // id即是你选择的项的值
                if (id != 0)
                    try {
                        // A new object is built on each choice, so picking a filter replaces any
                        // queryStr returned from the search screen; position 0 leaves the list
                        // untouched. Example: position 2 sends {"ownById": current user id}.
                        JSONObject jsonObject = new JSONObject();
                        if (id == 1) {
                            jsonObject.put("createById", userId);
                        }
                        if (id == 2) {
                            jsonObject.put("ownById", userId);
                        }
                        if (id == 3) {
                            jsonObject.put("createdThisWeek", "1");
                        }
                        if (id == 4) {
                            jsonObject.put("createdThisMonth", "1");
                        }
                        queryStr = jsonObject.toString();
                        // Resetting jsonArray and pageNo first makes the filtered results start
                        // from page 1 instead of being appended to the old rows.
                        clearDataList();
                        loadData();
                    } catch (JSONException E) {
                    }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        List<String> orderByList = new ArrayList<String>();
        orderByList.add("排序");
        orderByList.add("修改日期降序");
        orderByList.add("修改日期升序");
        orderByList.add("创建日期降序");
        orderByList.add("创建日期升序");
        orderByList.add("开始日期降序");
        orderByList.add("开始日期升序");
        orderByList.add("截止日期降序");
        orderByList.add("截止日期升序");

        ArrayAdapter<String> orderByAdapter = new ArrayAdapter<String>(
                this, R.layout.common_spinner_item, R.id.txt01, orderByList);
        orderBySpinner.setAdapter(orderByAdapter);

        orderBySpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // id即是你选择的项的值
                if (id != 0) {
                    // Each position maps to a column and direction, e.g. position 3 gives
                    // create_date descending; queryStr is kept, so the sort applies to the current
                    // filter.
                    if (id == 1) {
                        orderBy = "a.update_date DESC";
                    }
                    if (id == 2) {
                        orderBy = "a.update_date ASC";
                    }
                    if (id == 3) {
                        orderBy = "a.create_date DESC";
                    }
                    if (id == 4) {
                        orderBy = "a.create_date ASC";
                    }
                    if (id == 5) {
                        orderBy = "a.start_date DESC";
                    }
                    if (id == 6) {
                        orderBy = "a.start_date ASC";
                    }
                    if (id == 7) {
                        orderBy = "a.end_date DESC";
                    }
                    if (id == 8) {
                        orderBy = "a.end_date ASC";
                    }
                    clearDataList();
                    loadData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The footer is inflated once and reused; initList attaches it, while onLoadingMore and
     * clearDataList detach it.
     */
    private void viewinit() {
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        dialogLoading = new HkDialogLoading(this);
        loadData();
    }


    /**
     * Clearing taskFinnish blocks load-more until this request completes; the dialog shown here is
     * hidden in onPostExecute.
     */
    private void loadData() {
        taskFinnish = false;
        dialogLoading.show();
        new OaProjectListTask().execute();
    }


    /**
     * An empty page marks everything as loaded: the footer shows the all-loaded text and stops
     * reacting to clicks, and the blank icon appears only when no rows were loaded at all.
     * Otherwise the page is appended to jsonArray, and the parallel arrays are rebuilt for all
     * rows, not just the new ones.
     */
    private void initlListData(JSONArray newJsonArray) {
        if (newJsonArray.length() == 0 || newJsonArray == null) {
            ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载全部");
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            if (jsonArray == null)
                blankIcon.setVisibility(View.VISIBLE);
            return;
        }
        if (jsonArray != null) {
            jsonArray = Util.joinJSONArray(jsonArray, newJsonArray);
        } else {
            jsonArray = newJsonArray;
        }

        // The arrays are sized from the merged array, e.g. 20 earlier rows plus a 20-row page
        // gives 40 entries; optString yields an empty string for a missing key.
        ids = new String[jsonArray.length()];
        names = new String[jsonArray.length()];
        endDates = new String[jsonArray.length()];
        statuss = new String[jsonArray.length()];
        ownBys = new String[jsonArray.length()];
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = (JSONObject) jsonArray.get(i);
                ids[i] = item.optString("id");
                names[i] = item.optString("name");
                ownBys[i] = item.optString("ownBy");
                endDates[i] = item.optString("endDate");
                statuss[i] = item.optString("status");
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }

        // Passes the fling scroll state, the same call the list receives from real scrolling.
        listViewFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listViewId.onScrollStateChanged(listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            }
        });
        initList();
    }

    /**
     * Builds a fresh adapter over every row, with the name as the first line and "status | owner"
     * as the second. The first visible position is captured before setAdapter and restored after
     * it, so appending a page keeps the user's scroll place instead of jumping to the top.
     */
    private void initList() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < ids.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", names[i]);
            map.put("txt02", statuss[i] + " | " + ownBys[i]);
            listItem.add(map);
        }

        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.crm_customer_list_item,
                new String[]{"txt01", "txt02"}, new int[]{R.id.txt01, R.id.txt02});
        listViewId.addFooterView(listViewFoot);
        mSimpleAdapter.notifyDataSetChanged();
        int firstPosition = listViewId.getFirstVisiblePosition();
        listViewId.setAdapter(mSimpleAdapter);
        listViewId.setSelection(firstPosition);
    }


    /**
     * Only a result for request code 500 that carries a non-blank queryStr reloads; backing out of
     * the search screen returns no data and keeps the current list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("回调");
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 500 && data != null && data.hasExtra("queryStr")) {
            queryStr = data.getStringExtra("queryStr");
            if (StringUtils.isNotBlank(queryStr)) {
                System.out.println("=============输入查询条件后的回调==============" + queryStr);
                clearDataList();
                loadData();
            }
        }
    }


    /**
     * Returns to the state before the first page: no rows, no adapter, no footer, a hidden blank
     * icon and pageNo 1. allFlag is left for the next response's lastPage to set.
     */
    public void clearDataList() {
        jsonArray = null;
        listViewId.clearAnimation();
        listViewId.setAdapter(null);
        listViewId.removeFooterView(listViewFoot);
        listViewFoot.clearAnimation();
        blankIcon.setVisibility(View.INVISIBLE);
        pageNo = 1;
    }


    /**
     * ==============================请求数据==============================
     */
    class OaProjectListTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Reads the activity's pageNo, queryStr and orderBy at the moment it runs and posts them,
         * together with the credentials, to the getList method through HttpRequestUtil.postHandle.
         */
        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/app/oa/oaProject/getList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("userType", userType);
            paramMap.put("accountId", accountId);
            paramMap.put("pageNo", String.valueOf(pageNo));
            paramMap.put("queryStr", queryStr);
            paramMap.put("orderBy", orderBy);
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // A page is applied only when code equals the string "1". lastPage sets allFlag before
            // the rows are merged, and taskFinnish is set afterwards, which allows the next
            // load-more.
            listViewId.hideFooterView();
            dialogLoading.hide();
            if (jsonObject != null) {
                try {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        JSONArray list = (JSONArray) jsonObject.get("list");
                        System.out.println(list);
                        allFlag = (Boolean) jsonObject.get("lastPage");
                        initlListData(list);
                        taskFinnish = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A failed further page steps pageNo back, so the next load-more asks for it again.
            if (!taskFinnish && pageNo > 1) {
                pageNo--;
                taskFinnish = true;
            }
        }

    }

}
