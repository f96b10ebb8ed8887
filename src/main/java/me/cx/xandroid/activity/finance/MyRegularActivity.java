/*
 * Shows the signed-in user's regular orders as a paged list, ten rows per request, starting at
 * offset zero. onCreate binds the views and starts RegularListTask. Its onPostExecute hands each
 * page to initJournalListData, which appends the page to the rows already loaded, rebuilds the
 * per-column string arrays and calls initList to put a new adapter on the list. When the list asks
 * for more through onLoadingMore, the offset moves one page forward and a new task runs.
 * taskFinnish and allFlag decide whether that may happen, a failed follow-up page moves the offset
 * back, and an empty page ends paging.
 */
package me.cx.xandroid.activity.finance;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.Dateutils;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.OnRefreshListener;
import me.cx.xandroid.util.RefreshListView;
import me.cx.xandroid.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRegularActivity extends KBaseActivity implements OnRefreshListener {

    @Bind(R.id.backL)
    LinearLayout backL;
    @Bind(R.id.gold_journal_listViewId)
    RefreshListView goldJournalListViewId;
    @Bind(R.id.regular_total_amountk)
    TextView regularTotalAmountk;
    @Bind(R.id.regular_end_count)
    TextView regularEndCount;
    @Bind(R.id.bank_book_blank_icon)
    View bankBookBlankIcon;    //通用空白图标
    private View listViewFoot; //加载数据footview
    private HkDialogLoading dialogLoading; //加载对话框
    private String userId;
    private String token;
    /**
     * These are parallel arrays, one entry per loaded row at the same index. initJournalListData
     * reallocates all ten at the length of jsonArray on each non-empty page, and initList reads
     * them by index.
     */
    private String[] orderIds;
    private String[] orderStatuss;
    private String[] proNames;
    private String[] amountKs;
    private String[] amounts;
    private String[] proTimes;
    private String[] proTimeunits;
    private String[] profiAmounts;
    private String[] startDates;
    private String[] endDates;
    /**
     * Holds every row received so far, across all pages. It stays null until the first non-empty
     * page, which lets an empty result be told apart from the end of a longer list.
     */
    private JSONArray jsonArray;
    /**
     * True between a successful response (or a rolled-back failed follow-up page) and the next
     * load request. onLoadingMore starts a new page only while it is true, so at most one request
     * is running.
     */
    private boolean taskFinnish = false;
    /**
     * Offset sent with the next request. It moves forward by pageSize for each follow-up page (0,
     * 10, 20) and back by pageSize when such a page fails.
     */
    int begin = 0;
    int pageSize = 10;
    /**
     * Set once an empty page arrives. After that, onLoadingMore only hides the footer.
     */
    private boolean allFlag = false; //加载所有的标记

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView and ButterKnife.bind must run before viewClickListener, which uses the
        // bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_regular);
        ButterKnife.bind(this);
        this.userId = getLoginUser().getUserId();
        this.token = getLoginUser().getToken();
        viewinit();
        viewClickListener();
        // Requests the first page at begin 0. The loading dialog shown by viewinit stays up until
        // this task's onPostExecute hides it.
        new RegularListTask().execute();

    }

    private void viewinit() {
        // Inflated without a parent. The footer is added to the list by initList, by the
        // empty-page branch or by the failure rollback, and removed in onLoadingMore before each
        // follow-up request.
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();
    }

    private void initJournalListData(JSONArray jsonArray01) {
        // A non-empty page takes this branch. An empty page takes the else branch and ends paging.
        if (jsonArray01.length() != 0 && jsonArray01 != null) {
            // New rows are appended to those already held, so the arrays below cover every page.
            // After pages of 10 and 4 rows, jsonArray and each array hold 14 entries.
            if (jsonArray != null)
                jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
            else
                jsonArray = jsonArray01;
            this.orderIds = new String[jsonArray.length()];
            this.orderStatuss = new String[jsonArray.length()];
            this.proNames = new String[jsonArray.length()];
            this.amountKs = new String[jsonArray.length()];
            this.amounts = new String[jsonArray.length()];
            this.proTimes = new String[jsonArray.length()];
            this.proTimeunits = new String[jsonArray.length()];
            this.profiAmounts = new String[jsonArray.length()];
            this.startDates = new String[jsonArray.length()];
            this.endDates = new String[jsonArray.length()];
            // A JSONException skips the rest of that row only. Its remaining entries stay null, the
            // following rows are still read, and the list is still shown.
            // Keeps at most four decimals and drops trailing zeros: 1.50000 becomes "1.5" and
            // 2.0 becomes "2".
            DecimalFormat df = new DecimalFormat("0.####");
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject item = (JSONObject) jsonArray.get(i);
                    this.orderIds[i] = item.getString("orderNo");
                    // Any status other than "E", including an unexpected one, shows as not yet
                    // due.
                    if ("E".equals(item.getString("status"))) {
                        this.orderStatuss[i] = "已到期";
                    } else {
                        this.orderStatuss[i] = "未到期";
                    }
                    this.proNames[i] = item.getString("proName");
                    this.amountKs[i] = df.format(new Double(item.get("amountk").toString())) + "克";
                    this.amounts[i] = item.getString("amount") + "元";
                    this.proTimes[i] = item.getString("proTime");
                    // Only D, M and Y are mapped. Any other unit leaves this row's unit null.
                    if ("D".equals(item.getString("proTimeunit"))) {
                        this.proTimeunits[i] = "天";
                    }
                    if ("M".equals(item.getString("proTimeunit"))) {
                        this.proTimeunits[i] = "月";
                    }
                    if ("Y".equals(item.getString("proTimeunit"))) {
                        this.proTimeunits[i] = "年";
                    }
                    this.profiAmounts[i] = item.getString("profiAmount") + "元";
                    // startTime and endTime are read as strings, parsed as long values and turned
                    // into year-month-day text by Dateutils.
                    this.startDates[i] = Dateutils.dateLongToStringYMD(Long.parseLong(item.getString("startTime")));
                    this.endDates[i] = Dateutils.dateLongToStringYMD(Long.parseLong(item.getString("endTime")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Tapping the footer passes SCROLL_STATE_FLING to the list's own onScrollStateChanged,
            // as if the list had been flung.
            listViewFoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goldJournalListViewId.onScrollStateChanged(goldJournalListViewId,
                            AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                }
            });
            initList();
        } else {
            // For an empty page, the footer text switches to the all-loaded message and the footer
            // stops responding to taps.
            TextView textView = (TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt);
            textView.setText("已加载全部");
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            // If nothing was ever loaded, the blank icon is shown instead of a list. Otherwise the
            // footer, which onLoadingMore removed before this request, is put back.
            if (null == jsonArray)
                bankBookBlankIcon.setVisibility(View.VISIBLE);
            else
                goldJournalListViewId.addFooterView(listViewFoot);
        }
    }

    /**
     * 加载 数据  显示成listView
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initList() {
        // Builds one map per row with keys txt01 to txt10. The key array and the id array below
        // are matched by position, so their orders must stay aligned.
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < orderIds.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", orderIds[i]);
            map.put("txt02", orderStatuss[i]);
            map.put("txt03", proNames[i]);
            map.put("txt04", amountKs[i]);
            map.put("txt05", amounts[i]);
            map.put("txt06", proTimes[i]);
            map.put("txt07", proTimeunits[i]);
            map.put("txt08", profiAmounts[i]);
            map.put("txt09", startDates[i]);
            map.put("txt10", endDates[i]);

            listItem.add(map);
        }
        final SimpleAdapter mSimpleAdapter = new SimpleAdapter(
                this, listItem, R.layout.regular_detail_list_item, new String[]
                {"txt01", "txt02", "txt03", "txt04", "txt05", "txt06", "txt07", "txt08", "txt09", "txt10"}, new int[]
                {R.id.txt01, R.id.txt02, R.id.txt03, R.id.txt04, R.id.txt05, R.id.txt06, R.id.txt07, R.id.txt08, R.id
                        .txt09, R.id.txt10});
        // The footer is added before setAdapter. On each page, a new adapter holding every loaded
        // row replaces the previous one.
        goldJournalListViewId.addFooterView(listViewFoot);
        mSimpleAdapter.notifyDataSetChanged();
        goldJournalListViewId.setAdapter(mSimpleAdapter);
        Util.setListViewHeightBasedOnChildren(goldJournalListViewId);

    }

    @Override
    public void onDownPullRefresh() {
    }

    @Override
    public void onLoadingMore() {
        // A new page starts only if the last request finished and more may remain. For example,
        // with begin 0 and taskFinnish true, the footer is removed, begin becomes 10 and a task
        // starts. Once allFlag is set, the call only hides the footer, whether or not a request is
        // running.
        if (taskFinnish) {
            if (!allFlag) {
                goldJournalListViewId.removeFooterView(listViewFoot);
                begin = begin + pageSize;
                taskFinnish = false;
                new RegularListTask().execute();
            } else {
                goldJournalListViewId.hideFooterView();
            }
        } else {
            if (allFlag) {
                goldJournalListViewId.hideFooterView();
            }
        }
    }

    private void viewClickListener() {
        goldJournalListViewId.setOnRefreshListener(this);
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyRegularActivity.this.finish();
            }
        });
    }

    /**
     * Fetches one page for the current begin and pageSize. doInBackground runs off the UI thread
     * and reads the activity's fields at the moment it runs. onPostExecute runs on the UI thread
     * and updates the list, the totals and the paging flags.
     */
    class RegularListTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/appRegularController.do?getRegularOrderList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("begin", begin + "");
            paramMap.put("pageSize", pageSize + "");
            // onPostExecute treats a null result here as a failed request.
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // The footer and the dialog are hidden on every outcome, success or failure.
            goldJournalListViewId.hideFooterView();
            dialogLoading.hide();
            if (jsonObject != null) {
                try {
                    // Only code "1" counts as success. On any other code, a null response or a
                    // JSONException, a follow-up page's offset is moved back below.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.getString("code"))) {
                        JSONArray itemList = (JSONArray) jsonObject.get("regularOrderList");
                        initJournalListData(itemList);
                        String regularAmountk = jsonObject.getString("regularAmountk");
                        String countRegularEnd = jsonObject.getString("countRegularEnd");
                        // Each page's response replaces both totals rather than adding to them.
                        regularTotalAmountk.setText(regularAmountk);
                        regularEndCount.setText(countRegularEnd);
                        taskFinnish = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Rolls back a failed follow-up page: begin 10 goes back to 0, and the footer returns
            // so the page can be requested again. A failed first page has begin 0, so nothing
            // changes and taskFinnish stays false, and onLoadingMore then starts no request.
            if (!taskFinnish && begin > 0) {
                begin -= pageSize;
                taskFinnish = true;
                goldJournalListViewId.addFooterView(listViewFoot);
            }
        }

        @Override
        protected void onPreExecute() {
            // No setup is done before the request beyond the default.
            super.onPreExecute();
        }

    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is torn down, so it is not left attached to
        // it.
        dialogLoading.dismiss();
        super.onDestroy();
    }
}
