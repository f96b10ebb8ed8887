/*
 * Shows a paged list of OA audit records fetched from the server and lets the user filter, sort,
 * search, open or add one. Every load runs an OaAuditListTask, which posts the login fields with
 * pageNo, queryStr and orderBy. Its onPostExecute passes the returned list to initlListData, which
 * merges it into jsonArray, rebuilds the parallel string arrays and has initList rebuild the
 * adapter. A filter, sort or search change calls clearDataList and then loadData to restart at
 * page one, while scrolling or tapping the footer calls onLoadingMore for the next page, gated by
 * taskFinnish, allFlag and pageNo.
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

public class OaAuditListActivity extends KBaseActivity implements OnRefreshListener {
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.search_btn)
    ImageView searchBtn;
    @Bind(R.id.add_btn)
    ImageView addBtn;
    @Bind(R.id.blank_icon)
    View blankIcon;
    /**
     * Every record loaded since the last clearDataList; null means nothing has loaded yet, which
     * is the only case where an empty page shows the blank icon.
     */
    private JSONArray jsonArray;
    /**
     * Footer row inflated once in viewinit; it is taken off before each further page request, and
     * initList adds it back when rows are applied.
     */
    private View listViewFoot;
    private HkDialogLoading dialogLoading;
    @Bind(R.id.consult_listViewId)
    RefreshListView listViewId;
    @Bind(R.id.querySpinner)
    Spinner querySpinner;
    @Bind(R.id.orderBySpinner)
    Spinner orderBySpinner;
    String userId;
    String token;
    private String userType;
    String accountId;
    /**
     * Five arrays filled in parallel from jsonArray, index i of each describing row i of the list;
     * they start empty so initList has no rows before the first page.
     */
    private String[] ids = new String[0];
    private String[] names = new String[0];
    private String[] createDates = new String[0];
    private String[] createNames = new String[0];
    private String[] statuss = new String[0];
    /**
     * Set true once a page has been applied or a further page has failed; onLoadingMore starts a
     * new request only while it is true, so only one page request runs at a time.
     */
    private boolean taskFinnish = false;
    /**
     * The task most recently started; loadData cancels it before starting a new one.
     */
    private OaAuditListTask currentTask;
    /**
     * 1-based page sent with the next request; onLoadingMore raises it, clearDataList resets it to
     * 1, and a failed later page steps it back.
     */
    int pageNo = 1;
    /**
     * True once the server reports lastPage or an empty page arrives; while true, onLoadingMore
     * sends no request.
     */
    private boolean allFlag = false;
    /**
     * JSON filter conditions sent with every request, replaced whole by the filter spinner or the
     * search screen, so the two never combine.
     */
    String queryStr = "";
    /**
     * Sort clause sent to the server as is; set only by the sort spinner.
     */
    String orderBy = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_audit_list);
        ButterKnife.bind(this);
        //获取登录用户
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        userType = getLoginUser().getUserType();
        accountId = getLoginUser().getAccountId();

        // The login fields must be read before viewinit, because viewinit starts the first request
        // and the task sends them.
        viewinit();
        viewClickListener();
    }

    @Override
    public void onDownPullRefresh() {

    }

    @Override
    public void onLoadingMore() {
        // taskFinnish is cleared before the request and set again once it returns; a failed page
        // steps pageNo back, so the next load-more asks for it again.
        if (taskFinnish && !allFlag) {
            // The footer comes off before the request; initList re-adds it once the page arrives.
            listViewId.removeFooterView(listViewFoot);
            pageNo++;
            taskFinnish = false;
            currentTask = new OaAuditListTask();
            currentTask.execute();
        } else if (allFlag) {
            // Everything is already loaded, so the footer is hidden and removed instead of
            // starting a request.
            listViewId.hideFooterView();
            listViewId.removeFooterView(listViewFoot);
        }
    }

    /**
     * 事件处理
     */
    private void viewClickListener() {
        listViewId.setOnRefreshListener(this);
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OaAuditSearchActivity.class);
                // Request code 500 is the one onActivityResult checks before reading the returned
                // queryStr.
                startActivityForResult(intent, 500);
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OaAuditFormActivity.class);
                startActivity(intent);
                // The list closes after opening the form, so leaving the form does not come back
                // to this list.
                finish();
            }
        });

        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long rowId) {
                try {
                    Intent intent = new Intent(context, OaAuditIndexActivity.class);
                    // The row position is used as the index into jsonArray to read the id handed
                    // to the detail screen; a JSONException leaves the tap without effect.
                    String id = new JSONObject(jsonArray.get(position).toString()).getString("id");
                    intent.putExtra("id", id);
                    startActivity(intent);
                } catch (JSONException e) {
                }
            }
        });


        //筛选下拉框
        List<String> queryList = new ArrayList<String>();
        queryList.add("筛选");
        queryList.add("我申请的");
        queryList.add("待我审批的");
        queryList.add("本周创建的");
        queryList.add("本月创建的");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.common_spinner_item, R.id.txt01, queryList);
        querySpinner.setAdapter(adapter);
        querySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long id) {
                // Item 0 is the prompt row, which the spinner also reports when first shown, so
                // the check keeps setup from reloading. Other items build a new queryStr, e.g.
                // item 2 gives {"currentById": userId, "status": "1"}.
                if (id != 0) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        if (id == 1) {
                            jsonObject.put("createById", userId);
                        }
                        if (id == 2) {
                            jsonObject.put("currentById", userId);
                            jsonObject.put("status", "1");
                        }
                        if (id == 3) {
                            jsonObject.put("createdThisWeek", "1");
                        }
                        if (id == 4) {
                            jsonObject.put("createdThisMonth", "1");
                        }
                        queryStr = jsonObject.toString();
                        clearDataList();
                        loadData();
                    } catch (JSONException e) {

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //排序下拉框
        List<String> orderByList = new ArrayList<String>();
        orderByList.add("排序");
        orderByList.add("申请日期降序");
        orderByList.add("申请日期升序");
        ArrayAdapter<String> orderByAdapter = new ArrayAdapter<String>(this, R.layout.common_spinner_item, R.id.txt01, orderByList);
        orderBySpinner.setAdapter(orderByAdapter);
        orderBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long id) {
                // Item 0 is again the prompt; orderBy is kept apart from queryStr, so a chosen
                // sort applies on top of the current filter.
                if (id != 0) {
                    if (id == 1) {
                        orderBy = "a.create_date DESC";
                    }
                    if (id == 2) {
                        orderBy = "a.create_date ASC";
                    }

                    clearDataList();
                    loadData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * 界面初始化
     */
    private void viewinit() {
        // Inflated with no parent; it joins the list only through addFooterView.
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        dialogLoading = new HkDialogLoading(this);
        loadData();
    }

    private void loadData() {
        // Starts at the current pageNo, so callers wanting page one call clearDataList first.
        // cancel(false) lets a running request finish, but AsyncTask then skips its onPostExecute,
        // so an old page is not merged into the new list.
        dialogLoading.show();
        if (currentTask != null) {
            currentTask.cancel(false);
        }
        taskFinnish = false;
        currentTask = new OaAuditListTask();
        currentTask.execute();
    }

    /**
     * 初始化数据列表
     *
     * @param newJsonArray
     */
    private void initlListData(JSONArray newJsonArray) {
        // An empty page ends paging: the footer shows the all-loaded text and ignores taps.
        if (newJsonArray.length() == 0 || newJsonArray == null) {
            ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载全部");
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            if (jsonArray == null) {
                blankIcon.setVisibility(View.VISIBLE);
            }
        } else {
            // Later pages are combined with the rows already held through Util.joinJSONArray; the
            // five arrays are then rebuilt over the whole of jsonArray, not just the new page.
            if (jsonArray != null) {
                jsonArray = Util.joinJSONArray(jsonArray, newJsonArray);
            } else {
                jsonArray = newJsonArray;
            }
            this.ids = new String[jsonArray.length()];
            this.names = new String[jsonArray.length()];
            this.createDates = new String[jsonArray.length()];
            this.createNames = new String[jsonArray.length()];
            this.statuss = new String[jsonArray.length()];
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = (JSONObject) jsonArray.get(i);
                    this.ids[i] = item.optString("id");
                    this.names[i] = item.optString("title");
                    this.createDates[i] = item.optString("createDate");
                    this.createNames[i] = item.optString("createName");
                    // A blank status is stored as an empty string, so that row's second line in
                    // initList starts with a space.
                    String status = item.optString("status");
                    if (StringUtils.isNotBlank(status)) {
                        this.statuss[i] = status;
                    } else {
                        this.statuss[i] = "";
                    }
                }
            } catch (JSONException e) {
                e.getStackTrace();
            }

            // 绑定加载更多事件
            listViewFoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is passed off as a scroll so the list's own scroll handling runs.
                    listViewId.onScrollStateChanged(listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);// 触发onScrollStateChanged事件
                }
            });
            initList();
        }
    }

    /**
     * 初始化页面列表
     */
    private void initList() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < ids.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", names[i]);
            // Status, create date and creator are joined with single spaces, e.g. status "1", date
            // "d" and creator "n" give "1 d n".
            map.put("txt02", statuss[i] + " " + createDates[i] + " " + createNames[i]);
            listItem.add(map);
        }
        // A new adapter over all rows replaces the old one on every page.
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
                R.layout.crm_customer_list_item, new String[]{"txt01", "txt02"},
                new int[]{R.id.txt01, R.id.txt02});
        // Added before setAdapter, which older Android versions require for footer views.
        listViewId.addFooterView(listViewFoot);
        mSimpleAdapter.notifyDataSetChanged();
        // The first visible position is saved before setAdapter and restored after, so adding a
        // page does not jump the list back to the top.
        int firstVisible = listViewId.getFirstVisiblePosition();
        listViewId.setAdapter(mSimpleAdapter);
        listViewId.setSelection(firstVisible);
    }

    /**
     * 回调页面
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("回调");
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 500 carrying a non-blank queryStr reloads; backing out of the
        // search screen returns no data and leaves the list unchanged.
        if (requestCode == 500 && data != null && data.hasExtra("queryStr")) {
            String newQueryStr = data.getStringExtra("queryStr");
            if (StringUtils.isNotBlank(newQueryStr)) {
                queryStr = newQueryStr;
                System.out.println("=============输入查询条件后的回调==============" + queryStr);
                clearDataList();
                loadData();
            }
        }
    }

    public void clearDataList() {
        // Dropping jsonArray makes the next page replace the rows instead of joining them. allFlag
        // is not reset here; the next response sets it from lastPage.
        jsonArray = null;
        listViewId.clearAnimation();
        listViewId.removeFooterView(listViewFoot);
        listViewId.setAdapter(null);
        listViewFoot.clearAnimation();
        blankIcon.setVisibility(View.INVISIBLE);
        pageNo = 1;
    }

    /**
     * 异步工具类
     */
    class OaAuditListTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // pageNo, queryStr and orderBy are read from the activity when the background work
            // runs, not when the task is created.
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/app/oa/oaAudit/getList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("userType", userType);
            paramMap.put("accountId", accountId);
            paramMap.put("pageNo", String.valueOf(pageNo));
            paramMap.put("queryStr", queryStr);
            paramMap.put("orderBy", orderBy);

            // A null result hides the dialog and footer in onPostExecute and counts as failed.
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }


        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // The footer and dialog are hidden first, so they clear on success and failure alike.
            listViewId.hideFooterView();
            dialogLoading.hide();
            if (jsonObject != null) {
                try {
                    // Only the string "1" counts as success; any other code leaves the rows
                    // unchanged.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        JSONArray list = (JSONArray) jsonObject.get("list");
                        System.out.println(list);
                        // lastPage sets allFlag before the rows are applied; an empty list then
                        // forces it true inside initlListData anyway.
                        allFlag = (Boolean) jsonObject.get("lastPage");
                        initlListData(list);
                        taskFinnish = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A failed first page has nothing to step back to, so taskFinnish stays false and
            // onLoadingMore does nothing until a later load succeeds.
            if (!taskFinnish && pageNo > 1) {
                pageNo--;
                taskFinnish = true;
            }
        }
    }

}
