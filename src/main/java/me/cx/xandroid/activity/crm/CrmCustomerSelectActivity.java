/*
 * Shows a paged list of CRM customers, lets the user filter it by name, and returns the tapped
 * customer's JSON to the calling activity with result code 300. onCreate reads the login user's
 * credentials, shows the loading dialog and starts page 1. Each CrmCustomerSelectListTask posts
 * pageNo and queryStr through HttpRequestUtil.postHandle; on success it hands the page's list to
 * initlListData, which adds it to jsonArray, rebuilds the parallel string arrays and then rebuilds
 * the adapter in initList. Paging is gated by taskFinnish and allFlag, restoreLoadMore steps
 * pageNo back after a failed request, and a search drops all loaded state and restarts at page 1.
 */
package me.cx.xandroid.activity.crm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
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
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.OnRefreshListener;
import me.cx.xandroid.util.RefreshListView;
import me.cx.xandroid.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供客户选择
 */
public class CrmCustomerSelectActivity extends KBaseActivity implements OnRefreshListener {

    /**
     * Filled from the login user in onCreate and sent with every page request.
     */
    String userId, token, userType, accountId;
    /**
     * Every item loaded since the last search, in display order; a row click looks up its object
     * here by position, and null means nothing has been loaded yet.
     */
    private JSONArray jsonArray;
    /**
     * The load-more footer; clearDataList replaces it with a freshly inflated one.
     */
    private View listViewFoot;
    @Bind(R.id.consult_listViewId)
    RefreshListView listViewId;
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.nameEditText)
    EditText nameEditText;
    @Bind(R.id.searchBtn)
    Button searchBtn;
    @Bind(R.id.blank_icon)
    View blankIcon; //当没有搜索到内容时显示
    private HkDialogLoading dialogLoading;
    /**
     * Parallel arrays rebuilt from jsonArray on each page, where index i of each array describes
     * item i; initList takes its row count from the length of ids.
     */
    private String[] ids = new String[0];
    private String[] names = new String[0];
    private String[] ownBys = new String[0];
    private String[] createDates = new String[0];
    private String[] status = new String[0];
    /**
     * Set true once a page has been applied or a next page has failed. onLoadingMore starts a new
     * request only while this is true, so a second request cannot start before the first returns.
     */
    private boolean taskFinnish = false;
    /**
     * Page number sent with the next request: starts at 1, is raised by onLoadingMore, is reset by
     * clearDataList and is stepped back by restoreLoadMore on failure.
     */
    int pageNo = 1;
    /**
     * Taken from the server's lastPage flag; once true, onLoadingMore removes the footer instead
     * of requesting another page.
     */
    private boolean allFlag = false;
    /**
     * Most recent task, kept so that a new search can cancel it.
     */
    private CrmCustomerSelectListTask currentTask;
    /**
     * Filter sent as queryStr; empty until the first search, then JSON text such as
     * {"name":"abc"}.
     */
    String queryStr = "", orderBy = "";
    String customerId,customerName,activityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_customer_select);
        // Binding has to follow setContentView so the ids resolve in the inflated layout; every
        // bound field is used from here on.
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        userType = getLoginUser().getUserType();
        accountId = getLoginUser().getAccountId();
        // viewinit creates the footer and dialog before the first task runs, because that task's
        // onPostExecute uses both.
        viewinit();
        activityName = super.getIntent().getStringExtra("activityName");
        viewClickListener();
        currentTask = new CrmCustomerSelectListTask();
        // First request: pageNo is 1 and queryStr is still empty.
        currentTask.execute();

    }

    @Override
    public void onDownPullRefresh() {
    }

    @Override
    public void onLoadingMore() {
        // A next page is requested only after the previous one was applied and the server has not
        // reported the last page; e.g. page 1 arriving with lastPage false lets this request page
        // 2.
        if ((taskFinnish && !allFlag)) {
            listViewId.removeFooterView(listViewFoot);//移除底部加载更多视图。
            pageNo += 1;
            // Cleared before execute so that further scroll callbacks during the request are
            // ignored.
            taskFinnish = false;
            currentTask = new CrmCustomerSelectListTask();
            currentTask.execute();
        } else if (allFlag) {
            listViewId.hideFooterView();
            listViewId.removeFooterView(listViewFoot);
        }

    }

    private void viewClickListener(){
        listViewId.setOnRefreshListener(this);
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long rowId) {
                try {
                    Intent intent = new Intent(context, CrmCustomerSelectActivity.class);
                    // The clicked row's object is returned as text under customerEntity, and
                    // result code 300 tells the caller a customer was chosen.
                    intent.putExtra("customerEntity", jsonArray.get(position).toString());
                    setResult(300, intent);
                    finish();
                } catch (JSONException e){

                }
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    String name = nameEditText.getText().toString();
                    jsonObject.put("name", name );
                    // Typing abc gives {"name":"abc"}; an empty field still sends the name key
                    // with an empty value.
                    queryStr = jsonObject.toString();
                    // clearDataList sets pageNo back to 1 before the new task reads it, so a
                    // search always starts from the first page.
                    clearDataList();
                    dialogLoading.show();
                    currentTask = new CrmCustomerSelectListTask();
                    currentTask.execute();
                } catch (JSONException e){

                }
            }
        });
    }

    public void clearDataList() { //清空data,adpter,footer视图
        if (currentTask != null) {
            // cancel(false) lets a running request finish, but AsyncTask then skips onPostExecute,
            // so an old page is not mixed into the new results.
            currentTask.cancel(false);
        }
        // With no items held, the next page replaces rather than appends, and an empty result can
        // show the blank icon.
        jsonArray = null;
        listViewId.clearAnimation();
        listViewId.removeFooterView(listViewFoot);
        listViewId.setAdapter(null);
        // The fresh footer has none of the text or click listener set on the old one.
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        listViewFoot.clearAnimation(); //清空施法在footer上的动画
        blankIcon.setVisibility(View.INVISIBLE);
        pageNo = 1;
    }

    private void viewinit(){
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);//将footer写进去
        dialogLoading = new HkDialogLoading(this);
        // The dialog stays up until the first task's onPostExecute hides it.
        dialogLoading.show();
    }

    /** 接收后台切割好的JSONArray */
    private void initlListData(JSONArray newItems) {
        // An empty page marks the list complete, changes the footer text and drops its click
        // handler; the blank icon appears only when no earlier page was loaded, as after a search
        // with no match.
        if (newItems.length() == 0 || newItems == null) {
            TextView text = (TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt);
            text.setText("已加载全部");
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

        // The arrays are sized to the whole accumulated list and refilled from index 0, so every
        // page rebuilds every row; e.g. 20 items then 20 more gives 40 entries each.
        ids = new String[jsonArray.length()];
        names = new String[jsonArray.length()];
        createDates = new String[jsonArray.length()];
        status = new String[jsonArray.length()];
        ownBys = new String[jsonArray.length()];
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                ids[i] = jsonObject.optString("id");
                names[i] = jsonObject.optString("name");
                createDates[i] = jsonObject.optString("createDate");
                status[i] = jsonObject.optString("customerStatus");
                // ownBy is optional; without it the entry stays null and is shown as empty. A
                // missing other key reads as an empty string.
                if(jsonObject.has("ownBy")){
                    ownBys[i] = jsonObject.getString("ownBy");
                }

            }
        } catch (JSONException e) {
            e.getStackTrace();
        }


        //添加一个点击查看更多。
        listViewFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the footer is fed through the list's own
                // scroll handler, the same path scrolling uses.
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
        // Each row shows the name in txt01 and status and owner in txt02; status S with owner O
        // gives "S | O", and a missing owner gives "S | ".
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < ids.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", names[i]);
            map.put("txt02", status[i] +" | "+ (ownBys[i] == null ? "" : ownBys[i]));
            listItem.add(map);
        }
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.crm_customer_list_item,
                new String[]{"txt01","txt02"}, new int[]{R.id.txt01,R.id.txt02});

        // The top visible row is kept before the adapter is replaced, which would otherwise send
        // the list back to the first row; setSelection restores it.
        int firstPos = listViewId.getFirstVisiblePosition();
        // The footer goes on before setAdapter, which older Android versions require; it was
        // removed before this page was requested, so it is attached only once.
        listViewId.addFooterView(listViewFoot);
        mSimpleAdapter.notifyDataSetChanged();
        listViewId.setAdapter(mSimpleAdapter);
        listViewId.setSelection(firstPos);

    }

    /**
     * Undoes the page step made by onLoadingMore after a failed request: pageNo goes back, the
     * removed footer returns, and the next scroll retries the same page; e.g. a failed page 3
     * leaves pageNo at 2. On page 1 nothing changes.
     */
    private void restoreLoadMore() {
        if (pageNo > 1) {
            pageNo--;
            listViewId.addFooterView(listViewFoot);
            taskFinnish = true;
        }
    }

    /**
     * Posts one page request off the UI thread, reading pageNo and queryStr from the activity at
     * the moment it runs.
     */
    class CrmCustomerSelectListTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... voids) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/app/crm/crmCustomer/getList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("userType", userType);
            paramMap.put("accountId", accountId);
            paramMap.put("pageNo", String.valueOf(pageNo));
            paramMap.put("queryStr", queryStr);
            // The result may be null, which onPostExecute treats as a failure.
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
                        // lastPage is read before the page is applied; when it is missing, get
                        // throws JSONException and the page is not shown.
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
