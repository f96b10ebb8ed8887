/*
 * Searches records by a typed query string and shows the matches page by page, each row with a
 * name and a type label; tapping a row opens a screen chosen by the row's type code. A search
 * click cancels any running CrmSearchListTask, resets the list with clearDataList and starts page
 * 1 through loadData. initlListData merges each successful response into jsonArray and rebuilds
 * the list through initList. Later pages come from onLoadingMore, gated by taskFinnish and
 * allFlag, and restoreLoadMore undoes a failed page. doInBackground reads pageNo and queryStr when
 * it runs, so both are set before execute.
 */
package me.cx.xandroid.activity.crm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.activity.oa.OaProjectIndexActivity;
import me.cx.xandroid.activity.oa.OaTaskIndexActivity;
import me.cx.xandroid.activity.om.OmContractIndexActivity;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.OnRefreshListener;
import me.cx.xandroid.util.RefreshListView;
import me.cx.xandroid.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrmCustomerQueryActivity extends KBaseActivity implements OnRefreshListener {
    @Bind(R.id.searchEditText)
    EditText searchEditText;
    @Bind(R.id.search_btn)
    TextView searchBtn;
    @Bind(R.id.blank_icon)
    View blankIcon;
    @Bind(R.id.consult_listViewId)
    RefreshListView listViewId;
    /**
     * Copied from the login user in onCreate and sent with every search request.
     */
    String userId, token, accountId;
    private String userType;
    private HkDialogLoading dialogLoading;

    /**
     * All rows of the current search, in list order; null after clearDataList until a non-empty
     * page arrives.
     */
    private JSONArray jsonArray;
    /**
     * ids, names and types are parallel arrays rebuilt from jsonArray on each page, so index i of
     * each describes list row i.
     */
    private String[] ids = {};
    private String[] names = {};
    private String[] types = {};

    private View listViewFoot;
    /**
     * Starts false and becomes true after a successful response or restoreLoadMore; onLoadingMore
     * fetches only while it is true and clears it again.
     */
    private boolean taskFinnish = false;
    /**
     * Page to request next; clearDataList resets it to 1, onLoadingMore adds one and
     * restoreLoadMore takes one back after a failure.
     */
    int pageNo = 1;
    /**
     * Set from the server's lastPage flag or by an empty page; once it is true, onLoadingMore only
     * hides the footer.
     */
    private boolean allFlag = false;
    private CrmSearchListTask listTask;
    String queryStr = "";
    String orderBy = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_customer_query_list);
        ButterKnife.bind(this);
        userId = this.getLoginUser().getUserId();
        token = this.getLoginUser().getToken();
        userType = this.getLoginUser().getUserType();
        accountId = this.getLoginUser().getAccountId();
        viewinit();
        // 绑定事件
        viewClickListener();
    }

    @Override
    protected void onDestroy() {
        dialogLoading.dismiss();
        super.onDestroy();
    }

    @Override
    public void onDownPullRefresh() {
    }

    // 加载更多
    @Override
    public void onLoadingMore() {
        // A new page is requested only after the previous one returned and the last page has not
        // been reached, so two page requests never overlap.
        if (taskFinnish && !allFlag) {
            listViewId.removeFooterView(listViewFoot);
            // Example: with page 2 shown this requests page 3; on failure restoreLoadMore sets
            // pageNo back to 2.
            pageNo += 1;
            // This is cleared here and set again when the response arrives, so two page requests
            // never overlap.
            taskFinnish = false;
            listTask = new CrmSearchListTask();
            listTask.execute();// 加载数据
        } else if (allFlag) {
            this.listViewId.hideFooterView();
            this.listViewId.removeFooterView(listViewFoot);
        }
    }


    /**
     * 绑定鼠标点击事件
     */
    private void viewClickListener() {
        listViewId.setOnRefreshListener(this);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryStr = searchEditText.getText().toString();
                System.out.println(queryStr);
                // cancel(false) lets a running request finish, but AsyncTask then skips
                // onPostExecute, so a page from the old query is not appended to the new list.
                if (listTask != null) listTask.cancel(false);
                clearDataList();
                loadData();
            }
        });
        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                try {
                    // position indexes jsonArray directly; an index with no entry, or a row
                    // without type or id, raises JSONException, which is caught below so the tap
                    // does nothing.
                    String type = new JSONObject(jsonArray.get(position).toString()).getString("type");
                    String id = new JSONObject(jsonArray.get(position).toString()).getString("id");
                    // Each type code opens its own screen with the row id as the id extra, for
                    // example 20 opens CrmCustomerIndexActivity; unlisted codes do nothing. Keep
                    // these codes in step with the labels in initlListData.
                    if ("20".equals(type)) {
                        Intent intent = new Intent(context, CrmCustomerIndexActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }
                    if ("21".equals(type)) {
                        Intent intent = new Intent(context, CrmContacterViewActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }
                    if ("22".equals(type)) {
                        Intent intent = new Intent(context, CrmChanceIndexActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }
                    if ("24".equals(type)) {
                        Intent intent = new Intent(context, OmContractIndexActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }

                    if ("10".equals(type)) {
                        Intent intent = new Intent(context, OaProjectIndexActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }

                    if ("11".equals(type)) {
                        Intent intent = new Intent(context, OaTaskIndexActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                }
            }
        });
    }

    private void viewinit() {
        // The footer is inflated here and again on each search; it is removed and added back
        // around each page.
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        dialogLoading = new HkDialogLoading(this);
    }

    // 加载数据
    private void loadData() {
        // Only a new search shows the dialog; load-more pages go through onLoadingMore, and
        // onPostExecute hides the dialog in either case.
        dialogLoading.show();
        listTask = new CrmSearchListTask();
        listTask.execute();// 加载数据
    }


    /**
     * Undoes onLoadingMore's page step after a failed response and re-adds the footer, setting
     * taskFinnish so the next load-more retries that page. On page 1 there is no step to undo, so
     * nothing changes.
     */
    private void restoreLoadMore() {
        if (pageNo > 1) {
            pageNo--;
            listViewId.addFooterView(listViewFoot);
            taskFinnish = true;
        }
    }

    class CrmSearchListTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            // 1.封装数据
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/app/crm/crmSearch/getList");
            paramMap.put("userId", userId);// 用户ID
            paramMap.put("token", token);
            paramMap.put("userType", userType);// 用户类型
            paramMap.put("accountId", accountId);
            paramMap.put("pageNo", String.valueOf(pageNo));//页码
            paramMap.put("queryStr", queryStr);//查询拼装的条件串
            paramMap.put("orderBy", orderBy);//查询时排序

            // 2.访问HTTP
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // 3.获取返回值
            listViewId.hideFooterView();
            dialogLoading.hide();
            // Success needs code to equal the string "1"; opt gives null for a missing key. Any
            // other result rolls back a load-more page.
            if (jsonObject == null || !"1".equals(jsonObject.opt("code"))) {
                restoreLoadMore();
            }
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        JSONArray list = (JSONArray) jsonObject.get("list");
                        System.out.println(list);

                        // If lastPage is absent, get throws and the catch below leaves the page
                        // unshown.
                        allFlag = (boolean) jsonObject.get("lastPage");
                        initlListData(list);
                        taskFinnish = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * An empty or null page ends paging: the footer shows the all-loaded text, blank when page 1
     * is empty, and allFlag is set. The blank icon shows only if no earlier rows exist, as with an
     * empty page 1.
     */
    private void initlListData(JSONArray jsonArray01) {
        if (jsonArray01 == null || jsonArray01.length() == 0) {
            TextView textView = (TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt);
            textView.setText("已加载全部");
            if (pageNo == 1) textView.setText("");// 首次加载就没有数据
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            if (jsonArray == null)
                blankIcon.setVisibility(View.VISIBLE);
            return;// 若没有数据
        }
        // Later pages are joined onto the rows already held, so list positions keep matching
        // jsonArray indexes.
        if (jsonArray != null) {// 合并数组
            jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
        } else {
            jsonArray = jsonArray01;
        }

        // The arrays are sized for all rows, not just this page: 10 rows from page 1 plus 5 from
        // page 2 gives length 15.
        ids = new String[jsonArray.length()];
        names = new String[jsonArray.length()];
        types = new String[jsonArray.length()];
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject job = (JSONObject) jsonArray.get(i);
                ids[i] = job.optString("id");
                names[i] = job.optString("name");
                types[i] = job.optString("type");
                // Server type codes become display labels; any other code is shown as it came.
                if ("20".equals(types[i])) {
                    types[i] = "客户";
                }
                if ("21".equals(types[i])) {
                    types[i] = "联系人";
                }
                if ("22".equals(types[i])) {
                    types[i] = "机会";
                }
                if ("24".equals(types[i])) {
                    types[i] = "合同订单";
                }
                if ("10".equals(types[i])) {
                    types[i] = "项目";
                }
                if ("11".equals(types[i])) {
                    types[i] = "任务";
                }
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }
        // Clicking the footer loads more the same way scrolling does.
        listViewFoot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 点击底部时触发加载更多
                listViewId.onScrollStateChanged(listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            }
        });
        initList();// 初始化数据
    }

    /**
     * 显示数据 加载页面上的数据
     */
    private void initList() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < ids.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", names[i]);
            map.put("txt02", types[i]);
            listItem.add(map);
        }
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
                R.layout.crm_customer_list_item, new String[]{"txt01", "txt02"}, new int[]{
                R.id.txt01, R.id.txt02});
        // The footer is added before setAdapter. onLoadingMore and clearDataList remove it before
        // each fetch, so it is never added twice.
        int firstPos = listViewId.getFirstVisiblePosition();
        listViewId.addFooterView(listViewFoot);
        mSimpleAdapter.notifyDataSetChanged();
        listViewId.setAdapter(mSimpleAdapter);
        listViewId.setSelection(firstPos);
    }


    /**
     * 清空数据
     */
    public void clearDataList() {
        // A null jsonArray makes the next page replace the rows rather than merge into them, and
        // lets an empty result show the blank icon.
        jsonArray = null;
        listViewId.clearAnimation();
        listViewId.removeFooterView(listViewFoot);
        listViewId.setAdapter(null);
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        listViewFoot.clearAnimation();
        blankIcon.setVisibility(View.INVISIBLE);
        pageNo = 1;
    }
}
