/*
 * Shows a paged list of customer entries from the star-list endpoint; tapping a row opens
 * CrmCustomerIndexActivity for that row's customerId. onCreate reads the login user's credentials,
 * and viewinit starts page 1 through loadData. Each CrmCustomerListTask posts pageNo, and on
 * success hands the page's list to initlListData, which adds it to jsonArray, refills the parallel
 * string arrays and rebuilds the adapter in initList while keeping the scroll position.
 * onLoadingMore asks for the next page only after the previous one was applied and lastPage was
 * false, and restoreLoadMore steps pageNo back after a failed request. There is no search here: no
 * queryStr is sent.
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
 * description: 客户星级分类列表
 */

public class CrmCustomerStarListActivity extends KBaseActivity implements OnRefreshListener {

    /**
     * Filled from the login user in onCreate and sent with every page request.
     */
    String userId, token, userType, accountId;
    /**
     * Every item loaded so far, in display order; a row click reads its object here by position.
     */
    private JSONArray jsonArray;
    private View listViewFoot;

    @Bind(R.id.consult_listViewId)
    RefreshListView listViewId;
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.blank_icon)
    View blankIcon; //当没有搜索到内容时显示

    private HkDialogLoading dialogLoading;
    /**
     * Parallel arrays refilled from jsonArray on each page; initList takes its row count from the
     * length of ids.
     */
    private String[] ids = new String[0];
    private String[] customerIds = new String[0];
    private String[] names = new String[0];
    private String[] ownBys = new String[0];
    private String[] createDates = new String[0];
    private String[] status = new String[0];
    private String[] customerLevels = new String[0];

    /**
     * True only after a page was applied or restoreLoadMore ran; onLoadingMore starts a request
     * only while it is true, so requests never overlap.
     */
    private boolean taskFinnish = false;
    /**
     * Page number sent with the next request; raised by onLoadingMore and stepped back on failure.
     */
    int pageNo = 1;
    /**
     * Taken from the server's lastPage flag; once true, the footer is removed instead of another
     * page being requested.
     */
    private boolean allFlag = false;
    String queryStr = "", orderBy = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_customer_star_list);
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        userType = getLoginUser().getUserType();
        accountId = getLoginUser().getAccountId();
        viewinit();
        // No request is started here; viewinit has already started page 1 through loadData.
        viewClickListener();

    }

    @Override
    public void onDownPullRefresh() {
    }

    @Override
    public void onLoadingMore() {
        // Requests the next page only if the previous one was applied and more remain; e.g. page 1
        // with lastPage false leads to page 2.
        if ((taskFinnish && !allFlag)) {
            listViewId.removeFooterView(listViewFoot);//移除底部加载更多视图。
            pageNo += 1;
            // Cleared before execute so that scroll callbacks during the request are ignored.
            taskFinnish = false;
            new CrmCustomerListTask().execute();
        } else if (allFlag) {
            listViewId.hideFooterView();
            listViewId.removeFooterView(listViewFoot);
        }

    }

    private void viewClickListener() {
        listViewId.setOnRefreshListener(this);

        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long rowId) {
                try {
                    Intent intent = new Intent(context, CrmCustomerIndexActivity.class);
                    // The row's object is parsed again from its text, and its customerId opens the
                    // customer page under the extra "id"; a row with no customerId throws, and the
                    // tap does nothing.
                    JSONObject data = new JSONObject(jsonArray.get(position).toString());
                    String id = data.getString("customerId");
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
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);//将footer写进去
        dialogLoading = new HkDialogLoading(this);
        // The first request starts only after the footer and dialog exist, because onPostExecute
        // uses both.
        loadData();

    }

    private void loadData() {
        dialogLoading.show();
        new CrmCustomerListTask().execute();
    }

    /**
     * 接收后台切割好的JSONArray
     */
    private void initlListData(JSONArray newItems) {
        // An empty page marks the list complete and drops the footer's click handler; the blank
        // icon shows only if nothing was loaded before.
        if (newItems.length() == 0 || newItems == null) {
            TextView text = (TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt);
            text.setText("已加载全部");
            // On page 1 the footer text is cleared rather than saying all items are loaded, so an
            // empty list shows only the blank icon.
            if (pageNo == 1) {
                text.setText("");
            }
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            if (jsonArray == null) {
                blankIcon.setVisibility(View.VISIBLE);
            }

            return;
        }
        if (jsonArray != null) {
            // Later pages are combined with the items already held by Util.joinJSONArray; the
            // first page is taken as it is.
            jsonArray = Util.joinJSONArray(jsonArray, newItems);
        } else {
            jsonArray = newItems;
        }

        // The arrays are sized to the whole accumulated list and refilled from index 0, so each
        // page rebuilds every row.
        ids = new String[jsonArray.length()];
        names = new String[jsonArray.length()];
        customerIds = new String[jsonArray.length()];
        status = new String[jsonArray.length()];
        ownBys = new String[jsonArray.length()];
        customerLevels = new String[jsonArray.length()];

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                ids[i] = jsonObject.optString("id");
                customerIds[i] = jsonObject.optString("customerId");
                names[i] = jsonObject.optString("customerName");
                status[i] = jsonObject.optString("customerStatus");
                // The separator is stored with the level, so the second line is status followed by
                // level, e.g. "S | L". A missing key reads as an empty string.
                customerLevels[i] = " | " + jsonObject.optString("customerLevel");
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }


        //添加一个点击查看更多。
        listViewFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the footer goes through the list's own scroll handler.
                listViewId.onScrollStateChanged(listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            }
        });
        // The adapter is rebuilt from the refilled arrays.
        initList();

    }

    /**
     * 初始化listView
     */
    private void initList() {
        // Each row shows the customer name in txt01 and the status with its level in txt02.
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < ids.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", names[i]);
            map.put("txt02", status[i] + customerLevels[i]);
            map.put("txt03", "");
            listItem.add(map);
        }
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.crm_customer_list_item,
                new String[]{"txt01", "txt02"}, new int[]{R.id.txt01, R.id.txt02});

        // The top visible row is kept before the adapter is replaced and restored by setSelection,
        // so a new page does not scroll the list back to the top.
        int firstPos = listViewId.getFirstVisiblePosition();
        // The footer goes on before setAdapter, which older Android versions require; it was
        // removed before the request, so it is attached only once.
        listViewId.addFooterView(listViewFoot);
        mSimpleAdapter.notifyDataSetChanged();
        listViewId.setAdapter(mSimpleAdapter);
        listViewId.setSelection(firstPos);

    }


    /**
     * Undoes the page step after a failed request: pageNo goes back, the footer returns, and the
     * next scroll retries that page; e.g. a failed page 3 leaves pageNo at 2. A failed page 1
     * changes nothing.
     */
    private void restoreLoadMore() {
        if (pageNo > 1) {
            pageNo--;
            listViewId.addFooterView(listViewFoot);
            taskFinnish = true;
        }
    }

    /**
     * Posts one page request off the UI thread, reading pageNo from the activity at the moment it
     * runs.
     */
    class CrmCustomerListTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... voids) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/app/crm/crmCustomerStar/getList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("userType", userType);
            paramMap.put("accountId", accountId);
            paramMap.put("pageNo", String.valueOf(pageNo));
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void onPostExecute(JSONObject jsonObject) {
            // The footer spinner and the dialog are hidden on every outcome.
            listViewId.hideFooterView();
            dialogLoading.hide();
            // Failure means a null response or a code other than the string "1".
            if (jsonObject == null || !"1".equals(jsonObject.opt("code"))) {
                restoreLoadMore();
            }
            if (jsonObject != null) {
                try {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        JSONArray data = (JSONArray) jsonObject.get("list");
                        System.out.println(data);
                        // When lastPage is missing, get throws JSONException and the page is not
                        // shown.
                        allFlag = (Boolean) jsonObject.get("lastPage");
                        initlListData(data);
                        // Set only after a successful page, which lets onLoadingMore fetch the
                        // next one.
                        taskFinnish = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
