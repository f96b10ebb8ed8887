/*
 * Shows a paged list of receivables, loading pages in the background one at a time, and returns
 * the tapped row's JSON to the caller. onCreate starts page 1, and each scroll to the end calls
 * onLoadingMore, which raises pageNo and starts FiReceiveAbleListTask. The task's onPostExecute
 * merges the page through initlListData, which rebuilds the parallel string arrays, and initList
 * then rebuilds the adapter while keeping the scroll position. taskFinnish, allFlag and pageNo are
 * shared by these steps and written only on the main thread; doInBackground only reads pageNo and
 * the login fields.
 */
package me.cx.xandroid.activity.fi;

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
 * 选择应收账款
 */
public class FiReceiveAbleSelectActivity extends KBaseActivity implements OnRefreshListener {

    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.titleTextView)
    TextView titleTextView;
    @Bind(R.id.blank_icon)
    View blankIcon;
    @Bind(R.id.consult_listViewId)
    RefreshListView listViewId;
    /**
     * Load-more footer, inflated once and added again by initList after each rebuild; its text
     * switches to all-loaded when a page arrives empty.
     */
    private View listViewFoot;
    private HkDialogLoading dialogLoading;
    /**
     * Every row received so far, with pages appended in order, so a tapped row's list position
     * indexes into it.
     */
    private JSONArray jsonArray;
    /**
     * Parallel per-row columns, reallocated to jsonArray's length on each new page; initList walks
     * them by ids.length.
     */
    private String[] ids = new String[0];
    private String[] amounts = new String[0];
    private String[] customerNames = new String[0];
    private String[] ownBys = new String[0];
    private String[] createDates = new String[0];
    private String[] statuss = new String[0];
    String userId;
    String token;
    private String userType;
    String accountId;
    /**
     * Set true once a page has loaded or failed, and false when the next request starts, so
     * scroll events during a request never start a second one.
     */
    private boolean taskFinnish = false;
    /**
     * Page being requested, starting at 1; raised by onLoadingMore and lowered again when that
     * page fails.
     */
    int pageNo = 1;
    /**
     * True once the server reports lastPage or a page arrives empty; from then on onLoadingMore
     * only clears the footer.
     */
    private boolean allFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fi_receive_able_list);
        ButterKnife.bind(this);

        // The login fields are read once here and sent with every page request.
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        this.userType = getLoginUser().getUserType();
        this.accountId = getLoginUser().getAccountId();
        // viewinit must run first, because it inflates the footer and creates the loading dialog
        // that the task's onPostExecute hides.
        viewinit();
        titleTextView.setText("选择应收款");
        //加载视图监听
        viewClickListener();
        FiReceiveAbleSelectActivity.FiReceiveAbleListTask listTask = new FiReceiveAbleSelectActivity.FiReceiveAbleListTask();
        listTask.execute();
    }

    @Override
    protected void onDestroy() {
        // The dialog is created in onCreate, and it is dismissed here so its window does not
        // outlive the activity.
        dialogLoading.dismiss();
        super.onDestroy();
    }

    @Override
    public void onDownPullRefresh() {
        //暂无
    }

    @Override
    public void onLoadingMore() {
        // A request starts only when the last one has settled and more pages remain. Example:
        // after page 1 loads, taskFinnish is true, so a scroll to the end requests page 2 and
        // clears taskFinnish until that result arrives.
        if (taskFinnish && !allFlag) {
            // The footer is removed here because initList adds it back after the new rows are
            // bound.
            listViewId.removeFooterView(listViewFoot);
            pageNo = pageNo + 1;
            taskFinnish = false;
            FiReceiveAbleSelectActivity.FiReceiveAbleListTask listTask = new FiReceiveAbleSelectActivity.FiReceiveAbleListTask();
            listTask.execute();
        } else if (allFlag) {
            listViewId.hideFooterView();
            listViewId.removeFooterView(listViewFoot);
        }
    }

    /**
     * 视图监听
     */
    private void viewClickListener() {
        listViewId.setOnRefreshListener(this);
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FiReceiveAbleSelectActivity.this.finish();
            }
        });
        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                try {
                    Intent intent = new Intent(context, FiReceiveAbleSelectActivity.class);
                    // The row's JSON object goes back as a string under fiReceiveAbleEntity with
                    // result code 300. The intent only carries this extra to the caller and starts
                    // nothing.
                    intent.putExtra("fiReceiveAbleEntity", jsonArray.get(position).toString());
                    FiReceiveAbleSelectActivity.this.setResult(300, intent);
                    FiReceiveAbleSelectActivity.this.finish();
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * 初始化视图
     */
    private void viewinit() {
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        dialogLoading = new HkDialogLoading(this);
        // The dialog is shown before page 1 is requested and is hidden by the task's
        // onPostExecute, whatever the outcome.
        dialogLoading.show();
    }

    /**
     * 获取列表信息
     */
    class FiReceiveAbleListTask extends
            AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(
                String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            // pageNo is read on the background thread when the request is built, so it has to be
            // set before execute.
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
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Footer and dialog are cleared first, so they end up hidden on success, on failure
            // and on a null result alike.
            listViewId.hideFooterView();
            dialogLoading.hide();
            //获取到返回数据
            if (jsonObject != null) {
                try {
                    // Success only when "code" is the string "1". Otherwise a further page's
                    // pageNo and footer are put back below, so the next scroll asks again.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        JSONArray list = (JSONArray) jsonObject.get("list");
                        System.out.println(list);
                        // A missing lastPage makes get throw, which skips setting taskFinnish and
                        // so takes the rollback path below.
                        allFlag = (Boolean) jsonObject.get("lastPage");
                        initlListData(list);
                        taskFinnish = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Example: page 3 fails, so pageNo drops back to 2, taskFinnish becomes true and the
            // footer returns. On page 1 nothing is rolled back.
            if (!taskFinnish && pageNo > 1) {
                pageNo--;
                taskFinnish = true;
                listViewId.addFooterView(listViewFoot);
            }
        }
    }

    /**
     * 初始化列表数据
     */
    private void initlListData(JSONArray newJsonArray) {
        // An empty page ends paging: the footer reads all-loaded and stops reacting to clicks, and
        // allFlag is set. The blank icon shows only when no earlier page supplied rows.
        if (newJsonArray.length() == 0 || newJsonArray == null) {
            ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载全部");
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            if (jsonArray == null) {
                blankIcon.setVisibility(View.VISIBLE);
            }

        } else {
            if (jsonArray != null) {
                // Later pages are appended after the rows already held, so existing list positions
                // keep pointing at the same rows.
                jsonArray = Util.joinJSONArray(jsonArray, newJsonArray);
            } else {
                jsonArray = newJsonArray;
            }

            // All six arrays are sized to the total row count, not to the new page, and are then
            // refilled from every row.
            ids = new String[jsonArray.length()];
            amounts = new String[jsonArray.length()];
            customerNames = new String[jsonArray.length()];
            createDates = new String[jsonArray.length()];
            statuss = new String[jsonArray.length()];
            ownBys = new String[jsonArray.length()];

            try {
                // A missing key reads as an empty string, so later rows are still filled.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject entity = (JSONObject) jsonArray.get(i);
                    ids[i] = entity.optString("id");
                    amounts[i] = entity.optString("amount");
                    customerNames[i] = entity.optString("customerName");
                    ownBys[i] = entity.optString("ownBy");
                    createDates[i] = entity.optString("createDate");
                    statuss[i] = entity.optString("status");
                    System.out.println(createDates[i]);
                }
            } catch (JSONException e) {
                e.getStackTrace();
            }
            // Clicking the footer feeds the list a fling scroll state, so the list's own scroll
            // handling runs as it would after a user scroll.
            listViewFoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listViewId.onScrollStateChanged(listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                }
            });
            initList();
        }
    }

    /**
     * 初始化列表
     */
    private void initList() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < ids.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // A row's first line joins amount and customer name with a space, so amount 1200.00
            // and customer X give "1200.00 X". The create date and status fill the other two
            // fields.
            map.put("txt01", amounts[i] + " " + customerNames[i]);
            map.put("txt02", createDates[i]);
            map.put("txt03", statuss[i]);
            listItem.add(map);
        }
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.om_contract_list_item, new String[]{"txt01", "txt02", "txt03"}, new int[]{R.id.txt01, R.id.txt02, R.id.txt03});
        // setAdapter returns the list to the top, so the first visible row and its pixel offset
        // are saved here and restored afterwards. Example: row 12 at top -30 is shown again at row
        // 12, offset -30, after page 2 is bound.
        int firstVisible = listViewId.getFirstVisiblePosition();
        View firstChild = listViewId.getChildAt(0);
        int firstTop = firstChild == null ? 0 : firstChild.getTop();
        // The footer is added before setAdapter, the order that older ListView versions require
        // for footers.
        listViewId.addFooterView(listViewFoot);
        mSimpleAdapter.notifyDataSetChanged();
        listViewId.setAdapter(mSimpleAdapter);
        listViewId.setSelectionFromTop(firstVisible, firstTop);


    }
}
