/*
 * Shows a paged, filterable and sortable list of receivable records fetched from the server, and
 * opens the detail, search and add screens from it. onCreate reads the login user, viewinit
 * prepares the footer and loading dialog and requests page 1, and viewClickListener wires the
 * buttons, rows and both spinners. Each fetch runs FiReceiveAbleListTask, which posts pageNo,
 * queryStr and orderBy. initlListData adds each page to jsonArray and rebuilds the row arrays,
 * then initList rebuilds the adapter. A new filter, sort or search result calls clearDataList and
 * then loadData, and scrolling to the end calls onLoadingMore for the next page.
 */
package me.cx.xandroid.activity.fi;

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

public class FiReceiveAbleListActivity extends KBaseActivity implements OnRefreshListener {

    @Bind(R.id.backL)
    View backL;

    @Bind(R.id.search_btn)
    ImageView searchBtn;
    @Bind(R.id.add_btn)
    ImageView addBtn;
    @Bind(R.id.blank_icon)
    View blankIcon;
    @Bind(R.id.consult_listViewId)
    RefreshListView listViewId;
    /**
     * All rows fetched so far for the current query. It is null after clearDataList until a
     * non-empty page arrives, and initlListData uses that null to tell a first page from a later
     * one and to decide whether to show the blank icon.
     */
    private JSONArray jsonArray;
    /**
     * Footer row inflated once in viewinit and added or removed around each load. Clicking it
     * passes a fling scroll state to the list view.
     */
    private View listViewFoot;
    /**
     * The footer's original text, kept so clearDataList can restore it after an empty page has
     * replaced it.
     */
    private CharSequence footLoadMoreText;
    /**
     * Incremented by clearDataList. Each list task copies it when built and ignores its reply if
     * the value has changed since.
     */
    private int loadGeneration = 0;
    private HkDialogLoading dialogLoading;
    // 列表数组
    private String[] ids = new String[0];
    /**
     * Parallel arrays: index i in each holds one field of jsonArray row i. After each successful
     * page, all of them have jsonArray's length.
     */
    private String[] amounts = new String[0];
    private String[] customerNames = new String[0];
    private String[] ownBys = new String[0];
    private String[] createDates = new String[0];
    private String[] statuss = new String[0];
    /**
     * Set true once a page is shown or has failed. Load-more requests wait for it, so a second
     * request cannot start while one is running or before the first page.
     */
    private boolean taskFinnish = false;
    /**
     * 1-based page to request. onLoadingMore raises it before a request, and the task lowers it
     * again if that request fails.
     */
    int pageNo = 1;
    /**
     * Set from the server's lastPage value, or set to true when a page comes back empty. It stops
     * onLoadingMore from requesting more. clearDataList leaves it as is, so only a later reply
     * changes it.
     */
    private boolean allFlag = false;
    /**
     * JSON object of filter fields sent as queryStr. It stays empty until a filter spinner choice
     * or a search result sets it.
     */
    String queryStr = "";
    /**
     * Order clause sent as orderBy, set by orderBySpinner.
     */
    String orderBy = "";
    String userId;
    @Bind(R.id.querySpinner)
    Spinner querySpinner;
    @Bind(R.id.orderBySpinner)
    Spinner orderBySpinner;
    String token;
    String accountId;
    private String userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fi_receive_able_list);
        ButterKnife.bind(this);
        // The login fields are read before viewinit, because viewinit starts the first request and
        // that request sends them.
        userId=getLoginUser().getUserId();
        token=getLoginUser().getToken();
        userType=getLoginUser().getUserType();
        accountId=getLoginUser().getAccountId();
        viewinit();
        viewClickListener();
    }

    @Override
    protected void onDestroy() {
        // dialogLoading is created in viewinit during onCreate.
        dialogLoading.dismiss();
        super.onDestroy();
    }

    @Override
    public void onDownPullRefresh() {

    }

    @Override
    public void onLoadingMore() {
        //判断是否返回数据
        if (taskFinnish && !allFlag) {
            // The footer is removed while the next page loads. initList adds it back along with
            // the new rows.
            listViewId.removeFooterView(listViewFoot);
            pageNo++;
            // If this request fails, its response puts pageNo and the footer back for another try.
            taskFinnish = false;
            new FiReceiveAbleListTask().execute();
        } else if (allFlag) {
            listViewId.hideFooterView();
            listViewId.removeFooterView(listViewFoot);
        }
    }

    private void viewClickListener() {
        listViewId.setOnRefreshListener(this);
        // 返回按钮
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FiReceiveAbleListActivity.this.finish();
            }
        });

        // 搜索按钮
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FiReceiveAbleSearchActivity.class);
                // onActivityResult matches request code 500 to pick up the search screen's query.
                startActivityForResult(intent, 500);
            }
        });
        // 新增按钮
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FiReceiveAbleFormActivity.class);
                startActivity(intent);
                // The list finishes after opening the form, so it is not left behind the form.
                FiReceiveAbleListActivity.this.finish();
            }
        });
        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Intent intent = new Intent(context, FiReceiveAbleIndexActivity.class);
                    // position indexes jsonArray directly. If the row's JSON lacks id, a
                    // JSONException is thrown and nothing opens.
                    String itemId = new JSONObject(jsonArray.get(position).toString()).getString("id");
                    intent.putExtra("id", itemId);
                    startActivity(intent);
                } catch (JSONException e) {
                }

            }
        });
        List<String> queryList = new ArrayList<String>();
        queryList.add("筛选");
        queryList.add("我创建的");
        queryList.add("我负责的");
        queryList.add("未完成的");
        queryList.add("已完成的");
        queryList.add("本周创建的");
        queryList.add("本月创建的");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.common_spinner_item, R.id.txt01, queryList);
        querySpinner.setAdapter(adapter);
        querySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // An ArrayAdapter's item id equals the position, and id 0 is the prompt entry. The
                // first item a Spinner reports after layout therefore neither filters nor reloads.
                if (id != 0) {
                    try {
                        // A fresh object is built on each choice, so only one filter applies at a
                        // time. For example, id 3 yields {"status":"0"} and replaces any earlier
                        // queryStr, including one from the search screen.
                        JSONObject jsonObject = new JSONObject();
                        if (id == 1) {
                            jsonObject.put("createById", userId);
                        }
                        if (id == 2) {
                            jsonObject.put("ownById", userId);
                        }
                        if (id == 3) {
                            jsonObject.put("status", "0");
                        }
                        if (id == 4) {
                            jsonObject.put("status", "2");
                        }
                        if (id == 5) {
                            jsonObject.put("createdThisWeek", "1");
                        }
                        if (id == 6) {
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
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        List<String> orderByList = new ArrayList<String>();
        orderByList.add("排序");
        orderByList.add("修改日期降序");
        orderByList.add("修改日期升序");
        orderByList.add("创建日期降序");
        orderByList.add("创建日期升序");
        ArrayAdapter<String> orderByAdapter = new ArrayAdapter<String>(this, R.layout.common_spinner_item, R.id.txt01, orderByList);
        orderBySpinner.setAdapter(orderByAdapter);
        orderBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Entries 1 to 4 choose update or create date, descending or ascending. queryStr
                // is kept, so the current filter and the sort combine.
                if (id != 0) {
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
                    // clearDataList resets the page to 1 and advances the generation before
                    // loadData, so the reply replaces the rows instead of adding to them.
                    clearDataList();
                    loadData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void viewinit() {
        // Inflated without a parent. It is attached later as a list footer.
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        footLoadMoreText = ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).getText();
        dialogLoading = new HkDialogLoading(this);
        // The first page loads with an empty queryStr and orderBy.
        loadData();
    }

    private void loadData() {
        // The dialog is hidden in the task's onPostExecute. Load-more requests skip this method,
        // so no dialog shows for them.
        dialogLoading.show();
        new FiReceiveAbleListTask().execute();
    }

    /**
     * Builds the same request as FiReceiveAbleListTask, but without queryStr or orderBy, and with
     * no generation check or page rollback.
     */
    class FiReceiveAbleUnfilteredListTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/app/fi/fiReceiveAble/getList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("userType", userType);
            paramMap.put("accountId", accountId);
            paramMap.put("pageNo", String.valueOf(pageNo));
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            listViewId.hideFooterView();
            dialogLoading.hide();
            if (jsonObject != null) {
                try {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        JSONArray list = (JSONArray) jsonObject.get("list");
                        System.out.println(list);
                        allFlag = (boolean) jsonObject.get("lastPage");
                        initlListData(list);
                        taskFinnish = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    class FiReceiveAbleListTask extends AsyncTask<String, Void, JSONObject> {
        /**
         * Captured when the task object is built, before execute. A clearDataList after that point
         * makes this task's reply stale.
         */
        private final int generation = loadGeneration;

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/app/fi/fiReceiveAble/getList");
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
            // Responses for a query that has since been replaced are ignored.
            if (generation != loadGeneration) {
                return;
            }
            // Hidden before the response checks, so the footer and dialog also go away on a null
            // response or a failed code.
            listViewId.hideFooterView();
            dialogLoading.hide();
            if (jsonObject != null) {
                try {
                    // The code must be the string "1". A numeric 1 fails equals, and the reply is
                    // then treated like a failed one.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        JSONArray list = (JSONArray) jsonObject.get("list");
                        System.out.println(list);
                        // "lastPage" must be a JSON boolean. If the key is missing it throws and
                        // rows are not built.
                        allFlag = (boolean) jsonObject.get("lastPage");
                        initlListData(list);
                        taskFinnish = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A failed load-more rolls back. For example, if page 3 fails, pageNo returns to 2 and
            // the footer comes back, and the next onLoadingMore raises it to 3 again.
            if (!taskFinnish && pageNo > 1) {
                pageNo--;
                taskFinnish = true;
                listViewId.addFooterView(listViewFoot);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Adds a page to jsonArray and rebuilds every row array from the whole array, not only from
     * the new rows. A page of 10 after 20 rows therefore fills 30 entries.
     */
    private void initlListData(final JSONArray jsonArray01) {
        if (jsonArray01.length() != 0 && jsonArray01 != null) {
            if (jsonArray != null) {
                // Util.joinJSONArray combines the rows held so far with the new page, and the
                // result replaces jsonArray.
                jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
            } else {
                jsonArray = jsonArray01;
            }

            ids = new String[jsonArray.length()];
            amounts = new String[jsonArray.length()];
            customerNames = new String[jsonArray.length()];
            createDates = new String[jsonArray.length()];
            statuss = new String[jsonArray.length()];
            ownBys = new String[jsonArray.length()];
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = (JSONObject) jsonArray.get(i);
                    // A missing id, amount, createDate or status reads as an empty string.
                    ids[i] = item.optString("id");
                    amounts[i] = item.optString("amount");
                    //姓名不存在，默认空
                    customerNames[i] = "";
                    if (item.has("customerName")) {
                        //判断字段是否为空
                        if (StringUtils.isNotBlank(item.getString("customerName"))) {

                        }
                        customerNames[i] = item.getString("customerName");
                    }
                    createDates[i] = item.optString("createDate");
                    statuss[i] = item.optString("status");
                    ownBys[i] = "";
                    if (item.has("ownBy")) {
                        //判断字段是否为空
                        if (StringUtils.isNotBlank(item.getString("ownBy"))) {

                        }
                        ownBys[i] = item.getString("ownBy");
                    }
                    System.out.println(createDates[i]);
                }
            } catch (JSONException e) {
                e.getStackTrace();
            }
            // The click listener is set again on each non-empty page, because an empty page clears
            // it and clearDataList does not restore it.
            listViewFoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击底部加载更多
                    listViewId.onScrollStateChanged(listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                }
            });
            initList();
        } else {
            ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载全部");
            listViewFoot.setOnClickListener(null);
            // This overrides a false lastPage from the same reply, so onLoadingMore stops after
            // any empty page.
            allFlag = true;
            if (jsonArray == null) {
                // The blank icon shows only when the current query has no rows at all, not when a
                // later page is empty.
                blankIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds a new SimpleAdapter from the row arrays on every page instead of appending rows to
     * the old one.
     */
    private void initList() {
        // 生成动态数组，并且转载数据
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < ids.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();


            // txt01 joins the amount and customer name with a space. An amount "120.00" with an
            // empty name gives "120.00 ".
            map.put("txt01", amounts[i] + " " + customerNames[i]);

            map.put("txt02", createDates[i]);
            map.put("txt03", statuss[i]);
            listItem.add(map);
        }
        // 生成适配器
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
                R.layout.om_contract_list_item, new String[]{"txt01", "txt02", "txt03"},
                new int[]{R.id.txt01, R.id.txt02, R.id.txt03});
        // The footer is added before setAdapter. onLoadingMore removed it before this page was
        // requested, and clearDataList removes it for a new query.
        listViewId.addFooterView(listViewFoot);
        mSimpleAdapter.notifyDataSetChanged();
        // The first visible position is read before setAdapter replaces the adapter and applied
        // again after it, so loading a page keeps the scroll place instead of jumping to the top.
        int firstVisible = listViewId.getFirstVisiblePosition();
        listViewId.setAdapter(mSimpleAdapter);
        listViewId.setSelection(firstVisible);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("回调");
        super.onActivityResult(requestCode, resultCode, data);
        // Only the search request is handled, and pressing back there returns no data, so nothing
        // happens. queryStr is overwritten before the blank check. An empty search still returns
        // "{}", which is not blank, so the list reloads without filters.
        if (requestCode == 500 && data != null) {
            if (data.hasExtra("queryStr")) {
                queryStr = data.getStringExtra("queryStr");
                if (StringUtils.isNotBlank(queryStr)) {
                    System.out.println("=============输入查询条件后的回调==============" + queryStr);
                    clearDataList();
                    loadData();
                }
            }
        }
    }

    /**
     * Resets state for a new query before loadData. It drops the rows, adapter and footer,
     * restores the footer text, hides the blank icon, and advances loadGeneration so replies still
     * running for the old query are ignored. allFlag, taskFinnish and the row arrays keep their
     * values.
     */
    public void clearDataList() {
        jsonArray = null;
        listViewId.clearAnimation();
        listViewId.setAdapter(null);
        listViewFoot.clearAnimation();
        blankIcon.setVisibility(View.INVISIBLE);
        listViewId.removeFooterView(listViewFoot);
        ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText(footLoadMoreText);
        loadGeneration++;
        pageNo = 1;
    }

}
