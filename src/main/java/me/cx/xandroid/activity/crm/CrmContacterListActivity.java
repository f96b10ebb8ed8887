/*
 * Shows a paged list of CRM contacts from the server, with filter and sort spinners, a search
 * screen and a load-more footer. Each load runs a CrmContacterListTask that posts the current
 * pageNo, queryStr and orderBy; its onPostExecute appends the returned rows to jsonArray and
 * rebuilds the adapter from all rows so far. A new filter, sort or search first calls
 * clearDataList to cancel the running task and reset paging, then loadData fetches page 1.
 * Load-more goes through onLoadingMore, gated by taskFinnish and allFlag, and restoreLoadMore
 * rolls it back when a request fails.
 */
package me.cx.xandroid.activity.crm;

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

public class CrmContacterListActivity extends KBaseActivity implements OnRefreshListener{

    @Bind(R.id.backL) View backL;
    @Bind(R.id.search_btn) ImageView searchBtn;
    @Bind(R.id.add_btn) ImageView addBtn;
    @Bind(R.id.blank_icon) View blankIcon;
    @Bind(R.id.consult_listViewId) RefreshListView listViewId;
    @Bind(R.id.querySpinner) Spinner querySpinner;
    @Bind(R.id.orderBySpinner) Spinner orderBySpinner;

    String userId;
    String token;
    private String userType;
    String accountId;

    /**
     * Parallel arrays: index i of each holds one field of row i of jsonArray, and all are refilled
     * together from every loaded row. They start empty so initList builds no rows before data
     * arrives.
     */
    private String[] ids = new String[0];
    private String[] names = new String[0];
    private String[] mobiles = new String[0];
    private String[] customerNames = new String[0];

    /**
     * All rows loaded since the last clearDataList, in server order; null means none yet, which
     * lets initlListData tell an empty first page from the end of the list.
     */
    private JSONArray jsonArray;
    private HkDialogLoading dialogLoading;

    /**
     * Stops load-more from starting a second request while one is running. It becomes true once
     * the response has arrived.
     */
    private boolean taskFinnish = false;//加载任务是否完成
    private View listViewFoot;
    /**
     * 1-based page sent with each request; onLoadingMore raises it and restoreLoadMore lowers it
     * again on failure.
     */
    int pageNo = 1;
    private boolean allFlag = false;//是否全部
    private CrmContacterListTask currentTask;
    /**
     * Each is read by the task when it runs and replaced whole, so a new filter drops the previous
     * one while the sort order stays.
     */
    String queryStr = "";
    String orderBy = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_contacter_list);
        ButterKnife.bind(this);

        userId = super.getLoginUser().getUserId();
        token = super.getLoginUser().getToken();
        userType = super.getLoginUser().getUserType();
        accountId = super.getLoginUser().getAccountId();

        // dialogLoading must exist before loadData shows it; the listeners are set afterwards, yet
        // the response is handled on the main thread only after onCreate returns.
        viewinit();
        viewClickListener();
    }

    @Override
    public void onDownPullRefresh() {

    }

    @Override
    public void onLoadingMore() {
        // A request starts only when the last one has returned and no last page was reported;
        // scrolling down again while one is running does nothing.
        if (taskFinnish && !allFlag) {
            //先删除listVIew的底部再加载
            listViewId.removeFooterView(listViewFoot);
            // Example: with pages 1 and 2 loaded this asks for page 3; if it fails,
            // restoreLoadMore sets pageNo back to 2 so page 3 is asked for again.
            pageNo = pageNo + 1; taskFinnish = false;
            currentTask = new CrmContacterListTask();
            currentTask.execute();
        } else if (allFlag){
            listViewId.hideFooterView();
            listViewId.removeFooterView(listViewFoot);
        }
    }

    private void viewClickListener() {

        listViewId.setOnRefreshListener(this);

        /**返回**/
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        /**查询**/
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CrmContacterSearchActivity.class);
                // Request code 500 is what onActivityResult checks to pick up the search screen's
                // queryStr.
                startActivityForResult(intent, 500);
            }
        });

        /**添加**/
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CrmContacterFormActivity.class);
                startActivity(intent);
                finish();
            }
        });

        /**列表单个项事件**/
        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {

                try {
                    Intent intent = new Intent(context, CrmContacterViewActivity.class);
                    // position indexes jsonArray directly, in the order initList builds rows; a
                    // position past the last row makes get throw JSONException, which is caught,
                    // so nothing opens.
                    String id = new JSONObject(jsonArray.get(position).toString()).getString("id");
                    intent.putExtra("id", id);
                    startActivity(intent);
                } catch (JSONException e) {}

            }
        });

        /**筛选查询*/
        List<String> queryList = new ArrayList<String>();
        queryList.add("筛选");queryList.add("我创建的");queryList.add("我负责的");queryList.add("本周创建的");
        queryList.add("本月创建的");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.common_spinner_item,
                R.id.txt01, queryList);
        querySpinner.setAdapter(adapter);
        querySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // ArrayAdapter uses the position as the item id, so id 0 is the placeholder entry
                // and causes no reload. Example: the third entry, id 2, sets queryStr to
                // {"ownById": userId} and reloads from page 1.
                if (id != 0) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        if (id == 1) {
                            jsonObject.put("createById", userId);
                        } if (id == 2) {
                            jsonObject.put("ownById", userId);
                        } if (id == 3) {
                            jsonObject.put("createdThisWeek", "1");
                        } if (id == 4) {
                            jsonObject.put("createdThisMonth", "1");
                        }
                        CrmContacterListActivity.this.queryStr = jsonObject.toString();
                        clearDataList();loadData();
                    } catch (JSONException e) {}
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        /**排序**/
        List<String> orderByList = new ArrayList<String>();
        orderByList.add("排序");orderByList.add("修改日期降序");orderByList.add("修改日期升序");orderByList.add("创建日期降序");orderByList.add("创建日期升序");
        ArrayAdapter<String> orderByAdapter = new ArrayAdapter<String>(this, R.layout.common_spinner_item,
                R.id.txt01, orderByList);
        orderBySpinner.setAdapter(orderByAdapter);
        orderBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Ids 1 to 4 pick update or create date, descending then ascending; the text is
                // sent as orderBy unchanged while queryStr stays as it was.
                if (id != 0) {
                    if (id == 1) {
                        CrmContacterListActivity.this.orderBy = "a.update_date DESC";
                    } if (id == 2) {
                        CrmContacterListActivity.this.orderBy = "a.update_date ASC";
                    } if (id == 3) {
                        CrmContacterListActivity.this.orderBy = "a.create_date DESC";
                    } if (id == 4) {
                        CrmContacterListActivity.this.orderBy = "a.create_date ASC";
                    }
                    clearDataList();loadData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    private void viewinit() {
        // The footer is inflated here and again on each reload. It is removed before each
        // load-more because initList adds it again.
        listViewFoot = LayoutInflater.from(this).inflate( R.layout.listview_foot_load_more, null );
        dialogLoading = new HkDialogLoading(this);
        loadData();
    }

    /**
     * Starts a task for whatever pageNo currently holds; callers wanting page 1 of a new query run
     * clearDataList first. onPostExecute hides the dialog.
     */
    private void loadData() {
        dialogLoading.show();
        currentTask = new CrmContacterListTask();
        currentTask.execute();
    }

    private void initlListData(JSONArray newArray) {

        if (newArray.length() != 0 && newArray != null) {

            if (jsonArray != null) {
                // Pages accumulate and the arrays are refilled from the whole set, so page 2 with
                // 10 rows after page 1 with 10 rows gives arrays of 20.
                jsonArray = Util.joinJSONArray(jsonArray, newArray);
            } else {
                jsonArray = newArray;
            }

            ids = new String[jsonArray.length()];
            names = new String[jsonArray.length()];
            mobiles = new String[jsonArray.length()];
            customerNames = new String[jsonArray.length()];

            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    ids[i] = object.optString("id");names[i] = object.optString("name");
                    mobiles[i] = object.optString("mobile");
                    customerNames[i] = "";
                    if (object.has("customerNames")) {
                        if (StringUtils.isNotBlank(object.getString("customerNames"))) {
                        }
                        customerNames[i] = object.getString("customerNames");
                    }
                }
            } catch (JSONException e) {
                e.getStackTrace();
            }

            //注册滚动到最下方的事件
            listViewFoot.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    listViewId.onScrollStateChanged(listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                }
            });

            initList();

        } else {
            ((TextView)listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载全部");
            listViewFoot.setOnClickListener(null);allFlag = true;
            if (jsonArray == null) {
            blankIcon.setVisibility(View.VISIBLE);}
        }

    }

    private void initList() {
        ArrayList<HashMap<String,Object>> listItem = new ArrayList<HashMap<String,Object>>();
        for(int i = 0; i < ids.length; i++){
            HashMap<String,Object> map = new HashMap<String,Object>();
            map.put("txt01", names[i]);
            map.put("txt02", customerNames[i]);
            listItem.add(map);
        }

        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
                R.layout.crm_customer_list_item,
                new String[] {"txt01","txt02"},
                new int[] {R.id.txt01, R.id.txt02});
        // A new adapter replaces the old one for every page, so the first visible position is
        // saved and restored after setAdapter to keep the scroll place.
        int firstPos = listViewId.getFirstVisiblePosition();
        // The footer goes in before setAdapter, which older ListView versions require for footers.
        listViewId.addFooterView(listViewFoot);
        mSimpleAdapter.notifyDataSetChanged();
        listViewId.setAdapter(mSimpleAdapter);
        listViewId.setSelection(firstPos);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("回调");
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the search returns no data and changes nothing. queryStr is replaced even
        // when the extra is blank, but a reload happens only when it is not blank.
        if (requestCode == 500 && data != null) {
            if (data.hasExtra("queryStr")) {
                queryStr = data.getStringExtra("queryStr");
                if (StringUtils.isNotBlank(queryStr)) {
                    System.out.println("=============输入查询条件后的回调==============" + queryStr);
                    clearDataList(); loadData();
                }
            }
        }
    }

    public void clearDataList() {
        if (currentTask != null) {
            // cancel(false) lets the request run on, but AsyncTask then skips onPostExecute, so a
            // stale page is never appended to the new list.
            currentTask.cancel(false);
        }
        jsonArray = null;
        listViewId.clearAnimation();
        listViewId.removeFooterView(listViewFoot);
        listViewId.setAdapter(null);
        // A fresh footer replaces the old one, whose text and click listener initlListData may
        // have changed at the end of the list.
        listViewFoot = LayoutInflater.from(this).inflate( R.layout.listview_foot_load_more, null );
        listViewFoot.clearAnimation();
        blankIcon.setVisibility(View.INVISIBLE);
        // allFlag and taskFinnish are left as they are; the next successful response sets both.
        pageNo = 1;
    }

    /**
     * Undoes the page step, footer removal and taskFinnish change made by onLoadingMore so the
     * same page can be retried; on page 1 there is nothing to undo.
     */
    private void restoreLoadMore() {
        if (pageNo > 1) {
            pageNo--;
            listViewId.addFooterView(listViewFoot);
            taskFinnish = true;
        }
    }

    /**
     * 异步加载内容
     */
    class CrmContacterListTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            // pageNo, queryStr and orderBy are read when this runs on the background thread, not
            // when the task is created; params is not used.
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/app/crm/crmContacter/getList");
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
        protected void onPostExecute(JSONObject result) {

            listViewId.hideFooterView();
            dialogLoading.hide();
            // code must be the string "1"; a numeric 1 or a null response counts as failure and
            // rolls back the page step.
            if (result == null || !"1".equals(result.opt("code"))) {
                restoreLoadMore();
            }
            if(result != null){
                try {
                    // Only the string "1" counts as success. Any other code leaves the rows
                    // unchanged.
                    if (result.get("code") != null && "1".equals(result.get("code"))) {
                        JSONArray newArray = (JSONArray)result.get("list");
                        System.out.println(newArray);
                        // lastPage must be present: a missing key throws JSONException, which is
                        // caught, leaving the rows unchanged and taskFinnish as it was.
                        allFlag = (Boolean)result.get("lastPage");
                        initlListData(newArray);taskFinnish = true;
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


}
