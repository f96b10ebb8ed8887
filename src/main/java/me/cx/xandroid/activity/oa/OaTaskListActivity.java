/*
 * Shows a paged list of OA tasks loaded from the server, with filter and sort spinners, a separate
 * search screen and scroll-to-load-more. onCreate reads the login values, starts the first request
 * and wires the listeners. OaTaskListTask posts pageNo, queryStr and orderBy, and its
 * onPostExecute hands each page to initlListData, which merges it into jsonArray and rebuilds the
 * whole adapter from every row held so far. The taskFinnish and allFlag fields gate onLoadingMore.
 * Any new filter, sort or search result calls clearDataList before loadData, so paging restarts at
 * page one.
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

/**
 * 功能说明: OA 任务
 */

public class OaTaskListActivity extends KBaseActivity implements OnRefreshListener {

    /**
     * The generated binder assigns these fields directly, so they need package access rather than
     * private.
     */
    @Bind(R.id.backL)View backL;
    @Bind(R.id.search_btn)ImageView searchBtn;
    @Bind(R.id.add_btn)ImageView addBtn;
    @Bind(R.id.blank_icon)View blankIcon;
    @Bind(R.id.consult_listViewId)RefreshListView listViewId;
    @Bind(R.id.querySpinner)Spinner querySpinner;
    @Bind(R.id.orderBySpinner)Spinner orderBySpinner;
    private HkDialogLoading  dialogLoading ;
    /**
     * Every row loaded since the last clear. Null means no page has arrived yet, which is how an
     * empty first page is told apart from an empty later page.
     */
    private JSONArray jsonArray;
    /**
     * Parallel arrays: index i in each describes row i of jsonArray. They are reallocated in full
     * for every page.
     */
    private String[] ids = {};
    private String[] names = {};
    private String[] ownBys= {};
    private String[] endDates = {};
    private String[] statuss= {};
    /**
     * Inflated once in viewinit and reused. It is removed and re-added around each adapter change
     * so that only one copy is ever attached.
     */
    private View listViewFoot;
    private OaTaskListTask oaTaskListTask;
    /*控制多次新建异步请求*/
    private boolean taskFinnish=false;
    /*分页请求*/
    int pageNo=1;
    /*已加载全部*/
    private boolean allFlag=false;
    /*查询*/
    String queryStr = "";
    /*排序*/
    String orderBy = "";
    /**
     * Copied from the login user in onCreate and sent with every list request.
     */
    String token;
    String userId;
    String accountId;
    private String userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_task_list);
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        userType = getLoginUser().getUserType();
        accountId = getLoginUser().getAccountId();
        // viewinit starts the first request before the listeners exist, so the first page does not
        // wait on any spinner callback.
        viewinit();
        viewClickListener();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onDownPullRefresh() {
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadingMore() {
        // taskFinnish is false while a request is out, so further load-more calls do nothing
        // until it returns.
        if (taskFinnish &&!allFlag) {

            // pageNo is advanced before the request is sent. For example, from page 2 a load-more
            // asks for page 3, and if that request fails, onPostExecute steps back to 2.
            listViewId.removeFooterView(listViewFoot);//监听生效后移除底部加载框
            this.pageNo++;
            this.taskFinnish = false;//阻止用户多次操作，暂时不对用户开放操作
            oaTaskListTask = new OaTaskListTask();
            oaTaskListTask.execute();
        } else {
            // Once every page has loaded, the footer is hidden and detached so that scrolling to
            // the end shows no further loading prompt.
            if(allFlag){
                listViewId.hideFooterView();
                listViewId.removeFooterView(listViewFoot);
            }
        }

    }

    /**
     * 绑定事件
     */
    private void viewClickListener() {
        /**加载更多*/
        listViewId.setOnRefreshListener(this);
        /**返回事件*/
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        /**查询*/
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Request code 500 is the value onActivityResult checks for.
                Intent intent = new Intent(context, OaTaskSearchActivity.class);
                startActivityForResult(intent, 500);
            }
        });
        /**新增*/
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, OaTaskFormActivity.class);
                startActivity(intent);
                finish();
            }
        });
        /*列表点击事件*/
        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long rowId) {
                try {
                    Intent intent = new Intent(context, OaTaskIndexActivity.class);
                    // The clicked position is used directly as an index into jsonArray. Only the
                    // row's id is passed on. If the row has no id, the JSONException is swallowed
                    // and nothing opens.
                    JSONObject obj = new JSONObject(jsonArray.get(position).toString());
                    String id = obj.getString("id");
                    intent.putExtra("id",id);
                    startActivity(intent);
                    finish();
                } catch (JSONException e) {
                }
            }
        });
        /*筛选条件*/
        List<String> queryList = new ArrayList<>();
        queryList.add("筛选");
        queryList.add("我创建的");
        queryList.add("我负责的");
        queryList.add("本周创建的");
        queryList.add("本月创建的");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,R.layout.common_spinner_item, R.id.txt01, queryList);
        querySpinner.setAdapter(adapter);
        querySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            public void onItemSelected(AdapterView<?> parent, View view, int position,long id){
                // Item 0 is the placeholder label. ArrayAdapter ids equal positions, so this check
                // also skips the callback the spinner makes for its initial first-item selection.
                if(id!=0){
                    try {
                        // Each choice builds a fresh one-key object, which replaces any earlier
                        // filter or search text in queryStr. For example, item 2 gives {"ownById":
                        // userId}.
                        JSONObject jsonObject = new JSONObject();
                        if(id==1){
                            jsonObject.put("createById",userId);
                        }
                        if(id==2){
                            jsonObject.put("ownById",userId);
                        }
                        if(id==3){
                            jsonObject.put("createdThisWeek","1");
                        }
                        if(id==4){
                            jsonObject.put("createdThisMonth","1");
                        }
                        queryStr = jsonObject.toString();
                        // Clearing first resets pageNo to 1 and drops the old rows, so the reload
                        // starts from the first page of the new result.
                        clearDataList();
                        loadData();
                    } catch (JSONException e) {}
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        /*排序*/
        List<String> orderByList = new ArrayList<>();
        orderByList.add("排序");
        orderByList.add("修改日期降序");
        orderByList.add("修改日期升序");
        orderByList.add("创建日期降序");
        orderByList.add("创建日期升序");
        orderByList.add("开始日期降序");
        orderByList.add("开始日期升序");
        orderByList.add("截止日期降序");
        orderByList.add("截止日期升序");
        ArrayAdapter<String> orderByAdapter = new ArrayAdapter<>(this,R.layout.common_spinner_item, R.id.txt01, orderByList);
        orderBySpinner.setAdapter(orderByAdapter);
        orderBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            public void onItemSelected(AdapterView<?> parent, View view, int position,long id){
                // Ids 1 to 8 follow the order of orderByList. The chosen expression is sent
                // unchanged as the orderBy parameter, and queryStr is left as it is, so the sort
                // applies on top of the current filter.
                if(id!=0) {
                    if(id==1){
                        orderBy = "a.update_date DESC";
                    }
                    if(id==2){
                        orderBy = "a.update_date ASC";
                    }
                    if(id==3){
                        orderBy = "a.create_date DESC";
                    }
                    if(id==4){
                        orderBy = "a.create_date ASC";
                    }
                    if(id==5){
                        orderBy = "a.start_date DESC";
                    }
                    if(id==6){
                        orderBy = "a.start_date ASC";
                    }
                    if(id==7){
                        orderBy = "a.end_date DESC";
                    }
                    if(id==8){
                        orderBy = "a.end_date ASC";
                    }
                    clearDataList();
                    loadData();
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    /**
     * 设置默认值
     */
    private void viewinit() {
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        dialogLoading = new HkDialogLoading(this);
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Sets taskFinnish to false so that load-more is blocked while this request is out. pageNo
        // is not reset here, so callers that want page one go through clearDataList first. The
        // dialog shown here is hidden in onPostExecute.
        taskFinnish = false;
        dialogLoading.show();
        oaTaskListTask = new OaTaskListTask();
        oaTaskListTask.execute();
    }

    /**
     * 查询跨页面跳转接受参数
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        传递参数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("回调");
        super.onActivityResult(requestCode, resultCode, data);
        // 查询条件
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
     * 处理后台数据
     *
     * @param jsonArray01
     */
    private void initlListData(JSONArray jsonArray01) {
        //最后一页没有数据时
        if (jsonArray01.length() == 0 || jsonArray01 == null) {
            ((TextView) (listViewFoot.findViewById(R.id.list_foot_load_more_txt))).setText("已加载全部");// 设置底部显示信息
            listViewFoot.setOnClickListener(null);// 底部没有信息可加载
            this.allFlag = true; //已加载全部数据
            if (jsonArray == null) {
                blankIcon.setVisibility(View.VISIBLE); //界面显示空白图标
            }
        } else {
            //分页拼接
            if (jsonArray != null) {
                // The merged array replaces jsonArray, and every array below is sized from the
                // result.
                jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
            } else {
                jsonArray = jsonArray01;
            }

            // The arrays are sized to the combined count. For example, pages of 10 and 7 rows give
            // arrays of 17, so the adapter always shows every row loaded so far.
            ids = new String[jsonArray.length()];
            names = new String[jsonArray.length()];
            endDates = new String[jsonArray.length()];
            statuss = new String[jsonArray.length()];
            ownBys= new String[jsonArray.length()];

            //解析json数据
            try {
                // A missing field is read as an empty string, so later rows are still filled.
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Assumes each element of the list is a JSON object.
                    JSONObject obj = (JSONObject) jsonArray.get(i);
                    ids[i] = obj.optString("id");
                    names[i] = obj.optString("name");
                    ownBys[i] = obj.optString("ownBy");
                    endDates[i] = obj.optString("endDate");
                    statuss[i] = obj.optString("status");
                }
            } catch (JSONException e) {
                e.getStackTrace();
            }
            // The footer's click listener is set to null once all rows are loaded and restored
            // here whenever a page has rows.
            listViewFoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Passes a fling to the list as if the user had scrolled.
                    listViewId.onScrollStateChanged(listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                }
            });
            //生成列表Item
            this.initList();

        }

    }

    /**
     * 初始化列表
     */
    private void initList() {
        // Each row shows the name in txt01 and "status | ownBy" in txt02. For example, status "2"
        // with owner "admin" shows as "2 | admin".
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

        /*添加数据-显示*/
        for (int i = 0; i < this.ids.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", names[i]);
            map.put("txt02", statuss[i]+ " | "+ownBys[i]);
            listItem.add(map);
        }

        /*生成适配器*/
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(
                this, listItem,
                R.layout.crm_customer_list_item,
                new String[]{"txt01", "txt02"},
                new int[]{R.id.txt01, R.id.txt02});

        /*添加列表展示*/
        listViewId.removeFooterView(listViewFoot);
        // Removing before adding keeps a single copy of the footer at the end of the list.
        listViewId.addFooterView(listViewFoot);
        /*通知适配器内容变化*/
        mSimpleAdapter.notifyDataSetChanged();
        // The first visible position is saved before the new adapter is set and restored
        // afterwards, so the list does not jump back to the top after each page.
        int firstVisible = listViewId.getFirstVisiblePosition();
        listViewId.setAdapter(mSimpleAdapter);
        listViewId.setSelection(firstVisible);
    }


    /**
     * 任务列表请求服务器数据
     */
    class OaTaskListTask extends AsyncTask<String, Void, JSONObject> {
        /*
         * AsyncTask执行顺序
         * onPreExecute() 、doInBackground、onProgressUpdate、onPostExecute*/

        @Override
        protected JSONObject doInBackground(String... arg0) {
            // Runs on a background thread and reads pageNo, queryStr and orderBy as they stand
            // when the task runs.
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/app/oa/oaTask/getList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("userType",userType);
            paramMap.put("accountId",accountId);
            paramMap.put("pageNo", String.valueOf(pageNo));
            paramMap.put("queryStr", queryStr);
            paramMap.put("orderBy",orderBy);
            /*添加数据返回 JSONObject*/
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Runs on the UI thread once the request returns. The footer and the dialog are hidden
            // whatever the outcome.
            listViewId.hideFooterView();
            dialogLoading.hide();
            try {
                if (jsonObject != null) {
                    // The code value must be the string "1". A numeric 1 does not pass this equals
                    // check.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        JSONArray jsonArray = (JSONArray) jsonObject.get("list");
                        System.out.println(jsonArray);
                        // lastPage must be a JSON boolean. If it is missing, JSONException skips
                        // this page.
                        allFlag = (Boolean) jsonObject.get("lastPage");
                        initlListData(jsonArray);
                        // taskFinnish becomes true only on a successful page, and this re-enables
                        // load-more.
                        taskFinnish = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A load-more that did not succeed steps back a page so it can be requested again.
            if (!taskFinnish && pageNo > 1) {
                pageNo--;
                taskFinnish = true;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    public void clearDataList(){
        // cancel(false) does not interrupt the request, but a cancelled AsyncTask does not run
        // onPostExecute, so a stale page cannot mix into the new list.
        if (oaTaskListTask != null) {
            oaTaskListTask.cancel(false);
        }
        jsonArray= null;
        listViewId.clearAnimation();
        listViewId.setAdapter(null);
        listViewFoot.clearAnimation();
        blankIcon.setVisibility(View.INVISIBLE); //隐藏空白图标
        // allFlag is not cleared here. The next successful response overwrites it.
        pageNo=1;
    }

}
