/*
 * Lists the signed-in user's profit entries page by page, ten per request, and shows the total
 * profit. onCreate binds the views, shows the loading dialog, inflates the footer and starts
 * ProfitListTask at offset zero. Each successful response sets the total and passes its list to
 * initJournalListData, which appends the list to the rows held so far and rebuilds three
 * per-column arrays before initList puts a new adapter on the list. onLoadingMore moves the offset
 * forward one page only after the previous request has finished. A failed follow-up page moves the
 * offset back, and an empty page marks everything as loaded.
 */
package me.cx.xandroid.activity.finance;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zhy.android.percent.support.PercentLinearLayout;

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

public class ProfitActivity extends KBaseActivity implements OnRefreshListener {

    @Bind(R.id.backL)
    PercentLinearLayout backL;
    @Bind(R.id.profit_listViewId)
    RefreshListView profitJournalListViewId;
    @Bind(R.id.tv_total_fit)
    TextView tvTotalFit;
    @Bind(R.id.bank_book_blank_icon)
    View bankBookBlankIcon;    //通用空白图标
    private View listViewFoot; //加载数据footview
    private HkDialogLoading dialogLoading; //加载对话框
    private String userId;
    private String token;
    private String[] journalDates;
    private String[] amounts;
    /**
     * Type label, date and signed amount for each loaded row, filled by initJournalListData at the
     * same index. initList takes type.length as the row count.
     */
    private String[] type;
    private JSONArray jsonArray;
    /**
     * Set when a response is handled or a failed follow-up page is rolled back, and cleared when
     * onLoadingMore starts a request. While it is false, no further page is requested.
     */
    private boolean taskFinnish = false;
    int begin = 0;
    int pageSize = 10;
    private boolean allFlag = false; //加载所有的标记

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit2);
        ButterKnife.bind(this);
        this.userId = getLoginUser().getUserId();
        this.token = getLoginUser().getToken();
        viewinit();
        // The footer is created before the first request starts, because initJournalListData and
        // onPostExecute both use it.
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        viewClickListener();
        new ProfitListTask().execute();

    }

    @Override
    public void onDownPullRefresh() {
    }

    @Override
    public void onLoadingMore() {
        // For example, after the first page, begin 0 becomes 10 and the footer is taken off while
        // the request runs. Once allFlag is set, the footer is only hidden.
        if (taskFinnish) {
            if (!allFlag) {
                profitJournalListViewId.removeFooterView(listViewFoot);
                begin = begin + pageSize;
                taskFinnish = false;
                new ProfitListTask().execute();
            } else {
                profitJournalListViewId.hideFooterView();
            }
        } else {
            if (allFlag) {
                profitJournalListViewId.hideFooterView();
            }
        }
    }

    private void viewClickListener() {
        profitJournalListViewId.setOnRefreshListener(this);
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfitActivity.this.finish();
            }
        });
    }

    /**
     * Posts the profit-detail request for the current begin and pageSize off the UI thread.
     * onPostExecute applies the result on the UI thread.
     */
    class ProfitListTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/appBankbookController.do?getZZBankbookProfitDateil");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("begin", begin + "");
            paramMap.put("pageSize", pageSize + "");
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            profitJournalListViewId.hideFooterView();
            dialogLoading.hide();
            if (jsonObject != null) {
                try {
                    // Only code "1" counts as success. Otherwise a follow-up page's offset is moved
                    // back below.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.getString("code"))) {
                        // The total is read before the list, so a missing totalProfit skips the
                        // list and leaves taskFinnish false.
                        tvTotalFit.setText(jsonObject.getString("totalProfit"));
                        JSONArray itemList = (JSONArray) jsonObject.get("bankbookProfitDateilList");
                        initJournalListData(itemList);
                        taskFinnish = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A failed follow-up page at begin 20 goes back to 10, with the footer restored for
            // another try. A failed first page leaves taskFinnish false.
            if (!taskFinnish && begin > 0) {
                begin -= pageSize;
                taskFinnish = true;
                profitJournalListViewId.addFooterView(listViewFoot);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    private void viewinit() {
        // Shown at once, hidden by the first onPostExecute and dismissed in onDestroy.
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();

    }

    private void initJournalListData(JSONArray jsonArray01) {
        // A non-empty page is merged onto the earlier rows so the arrays span all pages. Two pages
        // of 10 give 20 entries.
        if (jsonArray01.length() != 0 && jsonArray01 != null) {
            if (jsonArray != null)
                jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
            else
                jsonArray = jsonArray01;
            this.journalDates = new String[jsonArray.length()];
            this.amounts = new String[jsonArray.length()];
            this.type = new String[jsonArray.length()];
            // A malformed entry is logged and skipped. Only that entry's fields stay null, and the
            // remaining entries are still filled and shown.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject item = (JSONObject) jsonArray.get(i);
                    this.journalDates[i] = Dateutils.dateLongToStringYMD(Long.parseLong(item.getString("dealDate")));
                    // The amount gets a leading plus sign, so money "3.25" becomes "+3.25".
                    this.amounts[i] = "+" + item.getString("money");
                    // moneyType codes 16, 18 and 56 each get a label. Any other code leaves the
                    // label null for that row.
                    if ("16".equals(item.getString("moneyType"))) {
                        this.type[i] = "定期金收益(元)";
                    } else if ("18".equals(item.getString("moneyType"))) {
                        this.type[i] = "活期金收益(元)";
                    } else if ("56".equals(item.getString("moneyType"))) {
                        this.type[i] = "特权黄金收益(元)";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Tapping the footer hands SCROLL_STATE_FLING to the list's onScrollStateChanged, as a
            // fling would.
            listViewFoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    profitJournalListViewId.onScrollStateChanged(profitJournalListViewId,
                            AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                }
            });
            initList();
        } else {
            // For an empty page, the footer shows the finished message, taps are ignored, and
            // allFlag stops further paging.
            TextView textView = (TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt);
            textView.setText("已加载完毕");
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            // With no rows at all, the blank icon is shown. Otherwise the footer is put back under
            // the existing rows.
            if (null == jsonArray)
                bankBookBlankIcon.setVisibility(View.VISIBLE);
            else
                profitJournalListViewId.addFooterView(listViewFoot);
        }

    }
    /**
     * 加载 数据  显示成listView
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initList() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        // Builds one map per row. The keys txt01 to txt03 map by position onto R.id.txt01 to
        // R.id.txt03 in the item layout.
        for (int i = 0; i < type.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", type[i]);
            map.put("txt02", journalDates[i]);
            map.put("txt03", amounts[i]);

            listItem.add(map);
        }
        final SimpleAdapter mSimpleAdapter = new SimpleAdapter(
                this, listItem, R.layout.profit_gold_detail_list_item, new String[]
                {"txt01", "txt02", "txt03"}, new int[]
                {R.id.txt01, R.id.txt02, R.id.txt03});
        // Added before setAdapter. Each page builds a new adapter over all rows held.
        profitJournalListViewId.addFooterView(listViewFoot);
        mSimpleAdapter.notifyDataSetChanged();
        profitJournalListViewId.setAdapter(mSimpleAdapter);
        Util.setListViewHeightBasedOnChildren(profitJournalListViewId);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before teardown, so it does not outlive the activity.
        dialogLoading.dismiss();
        super.onDestroy();
    }
}
