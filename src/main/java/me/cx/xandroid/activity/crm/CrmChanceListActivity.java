/*
 * Shows a paged list of records posted back by the /app/crm/crmChance/getList request, with a
 * filter spinner, a sort spinner, a search screen, an add button and a detail screen per row. Each
 * request runs in a CrmChanceListTask that reads pageNo, queryStr and orderBy from the activity.
 * Its rows are appended to the accumulated jsonArray, and initList then rebuilds the whole adapter
 * from it. A new filter, sort or search runs clearDataList and then loadData, which restarts at
 * page one. Load-more arrives through the OnRefreshListener callback and is gated by taskFinnish
 * and allFlag.
 */
package me.cx.xandroid.activity.crm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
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

public class CrmChanceListActivity extends KBaseActivity implements OnRefreshListener {


    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.blank_icon)
    View blankIcon;
    @Bind(R.id.search_btn)
    ImageView searchBtn;
    @Bind(R.id.add_btn)
    ImageView addBtn;
    @Bind(R.id.consult_listViewId)
    RefreshListView listViewId;
    @Bind(R.id.querySpinner)
    Spinner querySpinner;
    @Bind(R.id.orderBySpinner)
    Spinner orderBySpinner;
    /**
     * userId, token, userType and accountId are read once in onCreate and sent with every list
     * request.
     */
    String userId;
    String token;
    String accountId;
    private String userType;
    /**
     * ids, names, ownBys, createDates, periodTypes and customerNames are parallel arrays: index i
     * in each describes row i of jsonArray. They start empty and are rebuilt at full length after
     * every non-empty page.
     */
    private String[] ids = new String[0];
    private String[] names = new String[0];
    private String[] ownBys = new String[0];
    private String[] createDates = new String[0];
    private String[] periodTypes = new String[0];
    private String[] customerNames = new String[0];
    /**
     * Every row loaded since the last clearDataList. It stays null until a non-empty page arrives,
     * and initlListData uses that null to decide whether to show the blank icon.
     */
    private JSONArray jsonArray;
    private HkDialogLoading dialogLoading;
    private View listViewFoot;
    /**
     * Set true once a page has been shown or a next page has failed. onLoadingMore waits for it,
     * so only one load-more request runs at a time.
     */
    private boolean taskFinnish = false;
    /**
     * 1-based page number sent to the server; onLoadingMore raises it before a request and
     * restoreLoadMore lowers it again if that request fails.
     */
    int pageNo = 1;
    /**
     * Set from the server's lastPage flag, or set true when a page comes back empty; once true,
     * onLoadingMore only hides and removes the footer.
     */
    private boolean allFlag = false;
    /**
     * The most recently started task, kept so that clearDataList can cancel it before a reload.
     */
    private CrmChanceListTask currentTask;
    /**
     * queryStr holds a JSON filter object as text and orderBy a sort expression; an empty string
     * sends no filter or no sort.
     */
    String queryStr = "";
    String orderBy = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_chance_list);

        ButterKnife.bind(this);
        // The fields must be bound before viewinit, because viewinit starts the first load and the
        // task's results use the bound views.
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
        // The footer is removed before the next page so that initList can add it again without
        // adding it twice.
        if (taskFinnish && !allFlag) {
            listViewId.removeFooterView(listViewFoot);
            pageNo++;
            taskFinnish = false;

            currentTask = new CrmChanceListTask();
            currentTask.execute();
        } else if (allFlag) {
            listViewId.hideFooterView();
            listViewId.removeFooterView(listViewFoot);
        }
    }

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
                // Request code 500 is the one onActivityResult checks to pick up the search
                // screen's queryStr.
                Intent intent = new Intent(context, CrmChanceSearchActivity.class);
                startActivityForResult(intent, 500);
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list activity finishes itself after opening the form, so returning from the
                // form does not come back to this list.
                Intent intent = new Intent(context, CrmChanceFormActivity.class);
                startActivity(intent);
                CrmChanceListActivity.this.finish();
            }
        });
        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into jsonArray. A row whose JSON cannot be
                // read opens nothing, and the exception is ignored.
                try {
                    Intent intent = new Intent(context, CrmChanceIndexActivity.class);
                    JSONObject temp = new JSONObject(jsonArray.get(position).toString());
                    String itemId = temp.getString("id");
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
        queryList.add("已赢单的");
        queryList.add("本周创建的");
        queryList.add("本月创建的");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.common_spinner_item, R.id.txt01, queryList);
        querySpinner.setAdapter(adapter);
        querySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // ArrayAdapter ids equal positions, and position 0 is the spinner's prompt entry,
                // so selecting it, including the spinner's initial selection, starts no request.
                if (id != 0) {
                    try {
                        // The filter is rebuilt from scratch each time, so only one condition is
                        // ever sent. For example, id 3 sends {"periodType":"5"} and replaces any
                        // earlier filter or search text.
                        JSONObject jsonObject = new JSONObject();
                        if (id == 1) {
                            jsonObject.put("createById", userId);
                        }
                        if (id == 2) {
                            jsonObject.put("ownById", userId);
                        }
                        if (id == 3) {
                            /*已赢单*/
                            jsonObject.put("periodType", "5");
                        }
                        if (id == 4) {
                            jsonObject.put("createdThisWeek", "1");
                        }
                        if (id == 5) {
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
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // As with the filter spinner, position 0 is the prompt. The chosen sort is sent
                // together with the current queryStr, so filter and sort combine.
                if (id != 0) {
                    if (id == 1) {
                        /*修改日期降序*/
                        orderBy = "a.update_date DESC";
                    }
                    if (id == 2) {
                        /*修改日期升序*/
                        orderBy = "a.update_date ASC";
                    }
                    if (id == 3) {
                        /*创建日期降序*/
                        orderBy = "a.create_date DESC";
                    }
                    if (id == 4) {
                        /*创建日期升序*/
                        orderBy = "a.create_date ASC";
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

    private void viewinit() {
        // Inflated here and again on each reload, and reused for every page.
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more,null);
        dialogLoading = new HkDialogLoading(this);
        // The first load runs as soon as the views exist; the spinners' prompt entries keep their
        // initial selections from starting a second load.
        loadData();
    }

    private void loadData() {
        // The loading dialog is shown for full reloads only; onLoadingMore starts its task without
        // it, and onPostExecute hides the dialog in either case.
        dialogLoading.show();
        currentTask = new CrmChanceListTask();
        currentTask.execute();
    }

    private void initlListData(JSONArray jsonArray01) {
        // An empty page marks the end of the list. The footer switches to its all-loaded text and
        // stops responding to taps, and the blank icon appears only if nothing was loaded before.
        if (jsonArray01.length() == 0 || jsonArray01 == null) {
            TextView txt = (TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt);
            txt.setText("已加载全部");
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            if (jsonArray == null) {
                blankIcon.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (jsonArray != null) {
            // New rows are appended to those already held, so each later step works on the whole
            // list, not only the new page. For example, two pages of 10 rows produce arrays of
            // length 20.
            jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
        } else {
            jsonArray = jsonArray01;
        }
        ids = new String[jsonArray.length()];
        names = new String[jsonArray.length()];
        createDates = new String[jsonArray.length()];
        periodTypes = new String[jsonArray.length()];
        ownBys = new String[jsonArray.length()];
        customerNames = new String[jsonArray.length()];
        try {
            // Each entry is cast to JSONObject; a JSONException from get ends the loop and leaves
            // the remaining slots null.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject temp = (JSONObject) jsonArray.get(i);
                ids[i] = temp.optString("id");
                names[i] = temp.optString("name");
                customerNames[i] = temp.optString("customerName");
                // ownBy is optional and shown as empty. A missing other key reads as an empty
                // string.
                if (temp.has("ownBy")) {
                    ownBys[i] = temp.getString("ownBy");
                } else {
                    ownBys[i] = "";
                }
                createDates[i] = temp.optString("createDate");
                periodTypes[i] = temp.optString("periodType");
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }
        // The footer's listener is set again for each page, because an empty page clears it and
        // clearDataList replaces the footer view.
        listViewFoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 加载更多中
                listViewId.onScrollStateChanged(listViewId, OnScrollListener.SCROLL_STATE_FLING);
            }
        });
        initList();
    }

    private void initList() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        // Each row shows the name, then periodType and owner joined by " | ", then the customer
        // name; for example, period "3" and owner "Li" read "3 | Li".
        for (int i = 0; i < ids.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", names[i]);
            map.put("txt02", periodTypes[i] + " | " + ownBys[i]);
            map.put("txt03", customerNames[i]);
            listItem.add(map);
        }


        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,R.layout.crm_chance_list_item,
                new String[]{"txt01", "txt02", "txt03"}, new int[]{R.id.txt01, R.id.txt02, R.id.txt03});

        // setAdapter resets the list's scroll position, so the first visible row is saved before
        // it and restored after it, keeping the user's place when a page is appended.
        int firstPos = listViewId.getFirstVisiblePosition();
        // The footer is added before setAdapter, the order ListView requires on older Android
        // releases.
        listViewId.addFooterView(listViewFoot);
        mSimpleAdapter.notifyDataSetChanged();
        listViewId.setAdapter(mSimpleAdapter);
        listViewId.setSelection(firstPos);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("回调");
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 500) {
            // Only a non-blank queryStr from the search screen replaces the filter and reloads; a
            // cancelled or empty search leaves the current list as it is.
            if (data != null && data.hasExtra("queryStr")) {
                String newQueryStr = data.getStringExtra("queryStr");
                if (StringUtils.isNotBlank(newQueryStr)) {
                    queryStr = newQueryStr;
                    System.out.println("=============输入查询条件后的回调==============" + queryStr);
                    clearDataList();
                    loadData();

                }
            }
        }
    }

    public void clearDataList() {
        if (currentTask != null) {
            // cancel(false) does not interrupt the running request, but AsyncTask skips
            // onPostExecute for a cancelled task, so its rows are not merged into the new list.
            currentTask.cancel(false);
        }
        jsonArray = null;
        listViewId.clearAnimation();
        listViewId.removeFooterView(listViewFoot);
        listViewId.setAdapter(null);
        // A fresh footer is inflated so that the text and the null click listener set by an
        // earlier all-loaded state do not carry over.
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more,null);
        listViewFoot.clearAnimation();
        blankIcon.setVisibility(View.INVISIBLE);
        pageNo = 1;
    }

    private void restoreLoadMore() {
        // Only a failed next page is undone; after a failed first page, pageNo stays at 1. For
        // example, if page 3 fails, pageNo goes back to 2 and the next onLoadingMore asks for page
        // 3 again.
        if (pageNo > 1) {
            pageNo--;
            listViewId.addFooterView(listViewFoot);
            taskFinnish = true;
        }
    }

    class CrmChanceListTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            // The fields are read when the background work starts, so the request reflects pageNo,
            // queryStr and orderBy as set before execute.
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/app/crm/crmChance/getList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("userType", userType);
            paramMap.put("accountId",accountId);
            paramMap.put("pageNo", String.valueOf(pageNo));
            paramMap.put("queryStr", queryStr);
            paramMap.put("orderBy", orderBy);
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;

        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Runs for every outcome, including a null response. If a next-page request fails,
            // restoreLoadMore lets onLoadingMore ask for that page again.
            listViewId.hideFooterView();
            dialogLoading.hide();
            // Success means the response's code is the string "1"; a missing or different code
            // counts as a failure, just as a null response does.
            if (jsonObject == null || !"1".equals(jsonObject.opt("code"))) {
                restoreLoadMore();
            }
            if (jsonObject != null)
                try {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        JSONArray list = (JSONArray) jsonObject.get("list");
                        System.out.println(list);
                        // lastPage is cast to Boolean, so the response must carry it as a JSON
                        // boolean. allFlag is set before initlListData, which may also set it to
                        // true for an empty page.
                        allFlag = (Boolean) jsonObject.get("lastPage");
                        initlListData(list);
                        // taskFinnish is set only after the page has been merged and shown, which
                        // allows the next onLoadingMore to start.
                        taskFinnish = true;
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
}
