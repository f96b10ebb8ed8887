/*
 * Shows a paged list of receive bills fetched from the server, with filter and sort spinners, a
 * search screen and an add screen. onCreate reads the login user's credentials and loads page 1.
 * Each load runs FiReceiveBillListTask, which posts pageNo, queryStr and orderBy and hands the
 * returned rows to initlListData. That method merges them into jsonArray, rebuilds the parallel
 * field arrays and lets initList rebuild the adapter. A new filter, sort or search calls
 * clearDataList before loadData, so it starts again from page 1.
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

public class FiReceiveBillListActivity extends KBaseActivity implements OnRefreshListener {

    @Bind(R.id.backL)
    View backL;

    @Bind(R.id.search_btn)
    ImageView searchBtn;

    @Bind(R.id.add_btn)
    ImageView addBtn;

    @Bind(R.id.blank_icon)
    View blankIcon;

    @Bind(R.id.consult_listViewId)
    RefreshListView listViewId;//列表展示

    @Bind(R.id.querySpinner)
    Spinner querySpinner;

    @Bind(R.id.orderBySpinner)
    Spinner orderBySpinner;

    /**
     * The footer is inflated once and then removed and re-added around every load; its text
     * becomes an all-loaded message when a page comes back empty.
     */
    private View listViewFoot;// 列表页脚
    /**
     * The footer's original text, kept so clearDataList can restore it after the all-loaded
     * message replaced it.
     */
    private CharSequence footLoadMoreText;

    private HkDialogLoading dialogLoading;// 自定义列表加载等待提示刷新

    /**
     * These arrays run parallel to jsonArray, one slot per loaded row; initlListData rebuilds them
     * in full for each page and initList reads them by the same index.
     */
    private String ids[] = {};
    private String amounts[] = {}; /** 客户名称*/ private String customerNames[] = {};
    /** 所有人 */
    private String ownBys[] = {};
    private String dealDates[] = {};
    private String statuss[] = {};
    String token;
    private String userType;
    String accountId;
    String userId;

    /**
     * True once a page has been handled; onLoadingMore starts another page only while this is
     * true, so scroll events during a running request do not start extra requests.
     */
    private boolean taskFinnish = false;
    private FiReceiveBillListTask listTask;
    /**
     * All rows loaded for the current query; clearDataList sets it to null, which initlListData
     * uses to tell a first page from a later one.
     */
    private JSONArray jsonArray;
    /**
     * Page number sent with each request, starting at 1; onLoadingMore raises it and the task
     * lowers it again when that page fails.
     */
    int pageNo = 1;
    /**
     * Set from the server's lastPage flag or when a page is empty; while true, onLoadingMore
     * requests nothing more.
     */
    private boolean allFlag = false;
    /**
     * JSON filter sent as queryStr, set either by the filter spinner or by the search screen's
     * result.
     */
    String queryStr = "";
    /**
     * Sort clause sent as orderBy, empty until a sort option is picked.
     */
    String orderBy ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fi_receive_bill_list);
        ButterKnife.bind(this);
        // Credentials are read before viewinit because viewinit starts the first request, whose
        // background step sends them.
        userId = this.getLoginUser().getUserId();
        token = this.getLoginUser().getToken();
        userType=this.getLoginUser().getUserType();
        accountId = this.getLoginUser().getAccountId();


        viewinit();

        // The page-1 result is handled on a later main-thread pass, after viewClickListener has
        // attached the listeners.
        viewClickListener();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog so it does not outlive the activity's window.
        dialogLoading.dismiss();
        super.onDestroy();
    }

    @Override
    public void onDownPullRefresh() {
    }

    @Override
    public void onLoadingMore() {
        if (taskFinnish && !allFlag) {
            // initList adds the footer back when the page arrives; the task adds it back when the
            // page fails.
            listViewId.removeFooterView(listViewFoot);
            pageNo++;
            // Cleared before execute so further scroll callbacks are ignored until this page's
            // result is handled.
            taskFinnish = false;
            listTask = new FiReceiveBillListTask();
            listTask.execute();
        } else {
            if (allFlag) {
                listViewId.hideFooterView();
                listViewId.removeFooterView(listViewFoot);
            }
        }
    }

    /**********************************************************
     * 事件监听
     * ************************************************************
     */
    private void viewClickListener() {
        //刷新监听事件
        listViewId.setOnRefreshListener(this);
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FiReceiveBillListActivity.this.finish();
            }
        });

        //开启查询界面
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FiReceiveBillListActivity.this.context, FiReceiveBillSearchActivity.class);
                // Request code 500 is the one onActivityResult checks for the search screen's
                // queryStr.
                startActivityForResult(intent, 500);
            }
        });

        //添加记录
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FiReceiveBillListActivity.this.context,
                        FiReceiveBillFormActivity.class
                );
                startActivity(intent);
                // Finishing here removes this list from the back stack, so leaving the form does
                // not return to this instance.
                FiReceiveBillListActivity.this.finish();
            }
        });

        //查看记录明细
        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                try {
                    Intent intent = new Intent(FiReceiveBillListActivity.this.context,FiReceiveBillViewActivity.class);
                    // position is used directly as an index into jsonArray, the order initList
                    // built the rows in; a JSONException here is swallowed and nothing opens.
                    String id = new JSONObject(jsonArray.get(position).toString()).getString("id");
                    intent.putExtra("id", id);
                    startActivity(intent);
                } catch (JSONException e) {
                }

            }
        });
        //筛选
        List<String> queryList = new ArrayList<>();
        // Index 0 is a placeholder label that the listener ignores, so the spinner's initial
        // selection does not reload the list; the order of the other labels must match the id
        // checks below.
        queryList.add("筛选");
        queryList.add("我创建的");
        queryList.add("我负责的");
        queryList.add("我审核的");
        queryList.add("待审核的");
        queryList.add("已审核的");
        queryList.add("本周创建的");
        queryList.add("本月创建的");

        // 取得ArrayAdapter对象
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(this,
                        R.layout.common_spinner_item,
                        R.id.txt01, queryList);
        // 为Spinner对象设置Adapter对象
        querySpinner.setAdapter(adapter);
        querySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For an ArrayAdapter the row id equals the position, so ids 1 to 7 follow the
                // labels in order. Each choice builds a fresh JSON object that replaces any filter
                // from the search screen. Example: option 3 gives
                // {"auditById":userId,"status":"1"}.
                if(id!=0){
                    try {
                        JSONObject jsonObject = new JSONObject();
                        if(id==1){
                            jsonObject.put("createById",userId);
                        }
                        if(id==2){
                            jsonObject.put("ownById",userId);
                        }
                        if(id==3){
                            jsonObject.put("auditById",userId);
                            jsonObject.put("status","1");
                        }

                        if(id==4){
                            jsonObject.put("status","0");
                        }

                        if(id==5){
                            jsonObject.put("status","1");
                        }
                        if(id==6){
                            jsonObject.put("createdThisWeek","1");
                        }
                        if(id==7){
                            jsonObject.put("createdThisMonth","1");
                        }
                        queryStr = jsonObject.toString();
                        // clearDataList resets pageNo and the held rows first, so the new filter
                        // starts from page 1 instead of appending to the old results.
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
        //排序
        List<String> orderByList = new ArrayList<>();
        // Same placeholder scheme as the filter spinner: index 0 does nothing, and 1 to 6 pick a
        // column and a direction.
        orderByList.add("排序");
        orderByList.add("修改日期降序");
        orderByList.add("修改日期升序");
        orderByList.add("创建日期降序");
        orderByList.add("创建日期升序");
        orderByList.add("审核日期降序");
        orderByList.add("审核日期升序");

        // 取得ArrayAdapter对象
        ArrayAdapter<String> orderByAdapter =
                new ArrayAdapter<String>(this,
                        R.layout.common_spinner_item,
                        R.id.txt01, orderByList);
        // 为Spinner对象设置Adapter对象
        orderBySpinner.setAdapter(orderByAdapter);
        orderBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only orderBy changes and queryStr is kept, so filter and sort combine. Example:
                // option 4 sends "a.create_date ASC" with the current filter.
                if(id!=0){
                    if(id==1){
                        orderBy = "a.update_date DESC";
                    }if(id==2){
                        orderBy = "a.update_date ASC";
                    }if(id==3){
                        orderBy = "a.create_date DESC";
                    }if(id==4){
                        orderBy = "a.create_date ASC";
                    }if(id==5){
                        orderBy = "a.audit_date DESC";
                    }if(id==6){
                        orderBy = "a.audit_date ASC";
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

    /**********************************************************
     * 数据初始化
     * ************************************************************
     */
    private void viewinit() {
        // Inflated without a parent because the list adds and removes it as a footer again and
        // again.
        listViewFoot =LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        // The layout's default text is saved before initlListData or clearDataList can overwrite
        // it.
        footLoadMoreText = ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).getText();

        dialogLoading = new HkDialogLoading(this);

        //加载列表数据
        loadData();
    }

    // 加载列表数据
    private void loadData() {
        // The dialog is shown for loads started here but not for next-page loads started by
        // onLoadingMore.
        dialogLoading.show();
        if (listTask != null) {
            // cancel(false) does not interrupt a request that is already running, but AsyncTask
            // then calls onCancelled instead of onPostExecute, so an older result cannot land in a
            // list that clearDataList has just emptied.
            listTask.cancel(false);
        }
        // Keeps onLoadingMore idle until this load is handled.
        taskFinnish = false;
        listTask = new FiReceiveBillListTask();
        listTask.execute();
    }
    /**
     * 收款单列表接口
     */
    class FiReceiveBillListTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // Runs on a background thread and reads pageNo, queryStr and orderBy as they stand
            // when it runs.
            Map<String, String> paramMap = new HashMap<String, String>();
            // method names the server endpoint; postHandle receives every parameter in this one
            // map, and its result, which onPostExecute checks for null, goes there.
            paramMap.put("method", "/app/fi/fiReceiveBill/getList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("userType", userType);
            paramMap.put("accountId", accountId);
            paramMap.put("pageNo", String.valueOf(pageNo));
            paramMap.put("queryStr",queryStr);
            paramMap.put("orderBy",orderBy);
            return HttpRequestUtil.postHandle(paramMap);
        }

        @Override
        protected void onPostExecute(JSONObject result) {

            // These are hidden even when the result is null or the code is not "1". In that case
            // a further page's pageNo and footer are put back below, so the next scroll asks again.
            listViewId.hideFooterView();
            dialogLoading.hide();


            if (result != null) {
                try {
                    // Success requires code to equal the string "1".
                    if (result.get("code") != null && "1".equals(result.get("code"))) {
                        JSONArray list = (JSONArray) result.get("list");
                        System.out.println(list);
                        // lastPage is read before initlListData, which can still force allFlag to
                        // true when the page is empty.
                        allFlag = (Boolean) result.get("lastPage");
                        initlListData(list);
                        // taskFinnish is set only on success, so every other outcome leaves it
                        // false for the check below.
                        taskFinnish = true;
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }
            // Example: a failed request for page 3 sets pageNo back to 2. A failed page 1 leaves
            // taskFinnish false, so scrolling starts nothing until a filter, sort or search
            // reloads the list.
            if (!taskFinnish && pageNo > 1) {
                pageNo--;
                taskFinnish = true;
                listViewId.addFooterView(listViewFoot);
            }
        }
    }
    // 初始化列表数据
    private void initlListData(JSONArray jsonArray01) {

        // An empty or missing page marks the list complete. The blank icon shows only when no
        // earlier page is held, which means the first page of the current query was empty.
        if (jsonArray01 == null || jsonArray01.length() == 0) {
            ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载全部");
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            if (jsonArray == null) {
                blankIcon.setVisibility(View.VISIBLE);
            }
            return;
        }
        // A later page is joined onto the rows already held through Util.joinJSONArray; a first
        // page becomes jsonArray itself.
        if (jsonArray != null) {
            jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
        } else {
            jsonArray = jsonArray01;
        }

        // The arrays are sized to the total row count and refilled from index 0, so initList
        // always shows every loaded row, not just the new page.
        ids = new String[jsonArray.length()];
        amounts= new String[jsonArray.length()];
        customerNames = new String[jsonArray.length()];
        dealDates = new String[jsonArray.length()];
        statuss = new String[jsonArray.length()];
        ownBys = new String[jsonArray.length()];

        try {
            // id is read with getString, so a row lacking it throws and ends the loop. Later slots
            // stay null. amount, dealDate and status default to "" when missing.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = (JSONObject) jsonArray.get(i);
                ids[i] = item.getString("id");
                amounts[i] = item.optString("amount");
                // customerName and ownBy start as "" and are replaced only when the key is
                // present.
                customerNames[i]="";

                if(item.has("customerName")){
                    if(StringUtils.isNotBlank(item.getString("customerName"))){
                    }
                    customerNames[i] = item.getString("customerName");
                }
                ownBys[i] = "";
                if(item.has("ownBy")){
                    if(StringUtils.isNotBlank(item.getString("ownBy"))){}
                    ownBys[i] = item.getString("ownBy");
                }
                dealDates[i] = item.optString("dealDate");
                statuss[i] = item.optString("status");
            }
        } catch (JSONException ex) {
            ex.getStackTrace();
        }

        // Tapping the footer hands the list's own scroll handler a fling state, so a tap takes the
        // same path as a scroll.
        listViewFoot.setOnClickListener(new View.OnClickListener() { //页脚点击更多监听
            @Override
            public void onClick(View v) {
                listViewId.onScrollStateChanged(listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            }
        });

        //初始化列表数据
        initList();
    }


    /**
     * 使用SimpleAdapter 展示列表
     */
    private void initList() {
        // Each row gets three text lines built from the parallel arrays. Example: amount 100 with
        // customer A gives txt01 "100 A", and owner B with date D gives txt02 "B D".
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < ids.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();

            //第一排：金额 客户名称
            map.put("txt01", amounts[i]+" "+customerNames[i]);
            //第二排：所有人 日期
            map.put("txt02",ownBys[i]+" "+dealDates[i]);
            //第三排：状态
            map.put("txt03", statuss[i]);
            listItem.add(map);
        }
        // 生成适配器的Item和动态数组对应的元素
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(
                this,
                listItem,//数据来源
                R.layout.om_contract_list_item,//列表项布局
                new String[]{"txt01", "txt02", "txt03"},
                new int[]{R.id.txt01, R.id.txt02, R.id.txt03}
        );
        // The footer is added again for every page because onLoadingMore and clearDataList remove
        // it.
        listViewId.addFooterView(listViewFoot); //添加列表页脚
        mSimpleAdapter.notifyDataSetChanged();//通知数据对象数据变化
        // Setting a new adapter would scroll back to the top, so the first visible position is
        // read before setAdapter and restored after it; this keeps the user's place when a page is
        // appended.
        int firstVisible = listViewId.getFirstVisiblePosition();
        listViewId.setAdapter(mSimpleAdapter);//将适配器与ListView关联
        listViewId.setSelection(firstVisible);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("回调");
        super.onActivityResult(requestCode, resultCode, data);
        // Only the search screen's request code is handled. A result without a queryStr extra
        // leaves both the filter and the list unchanged.
        if (requestCode == 500) {
            if (data != null && data.hasExtra("queryStr")) {
                //获取查询条件
                queryStr = data.getStringExtra("queryStr");
                // queryStr is replaced before this check, so a blank value skips the reload here
                // but is still sent with the next page request.
                if (StringUtils.isNotBlank(queryStr)) {
                    System.out.println("=============输入查询条件后的回调=============="+queryStr);
                    clearDataList();
                    loadData();
                }
            }
        }
    }

    /**
     * 清空数据
     */
    public void clearDataList(){
        // Prepares for a fresh query: jsonArray is nulled so the next page starts a new
        // collection, the footer text is restored, the adapter is dropped, the blank icon is
        // hidden and pageNo goes back to 1. allFlag is not reset here; the next successful
        // response sets it from lastPage.
        jsonArray = null;
        listViewId.clearAnimation();
        listViewId.removeFooterView(listViewFoot);
        ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText(footLoadMoreText);
        listViewId.setAdapter(null);
        listViewFoot.clearAnimation();
        blankIcon.setVisibility(View.INVISIBLE);
        pageNo =1;
    }


    /**
     * 列表接口（不带查询条件和排序）
     */
    class FiReceiveBillUnfilteredListTask extends AsyncTask<String, Void, JSONObject> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/app/fi/fiReceiveBill/getList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("userType", userType);
            paramMap.put("accountId", accountId);
            paramMap.put("pageNo", String.valueOf(pageNo));
            return HttpRequestUtil.postHandle(paramMap);
        }

        @Override
        protected void onPostExecute(JSONObject result) {

            listViewId.hideFooterView();
            dialogLoading.hide();
            if (result != null) {
                try {
                    if (result.get("code") != null && "1".equals(result.get("code"))) {
                        JSONArray list = (JSONArray) result.get("list");
                        System.out.println(list);
                        allFlag = (Boolean) result.get("lastPage");
                        initlListData(list);
                        taskFinnish = true;
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        }
    }
}
