/*
 * Shows the user's current-account buy and sell journal, ten rows per page, in a RefreshListView.
 * onCreate shows a loading dialog and starts CurrentListTask for offset 0. Each response goes to
 * initJournalListData, which appends the rows to jsonArray, rebuilds the four display arrays over
 * every row, and lets initList set a fresh SimpleAdapter. Scrolling calls onLoadingMore, which
 * advances begin and starts the next task only when the last one finished and the end has not been
 * reached. A failed page rolls begin back so it is asked again.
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

public class MyCurrentJournalActivity extends KBaseActivity implements OnRefreshListener {
    /**
     * amounts, type, goldprice and journalDates are parallel arrays, indexed like jsonArray and
     * rebuilt to its full length after every non-empty page.
     */
    private String[] amounts;
    private String[] type;
    private String[] goldprice;
    private String[] journalDates;
    /**
     * Holds every row loaded so far. It stays null until the first non-empty page arrives, and
     * initJournalListData uses that null to tell "no records at all" from "no more records".
     */
    private JSONArray jsonArray;
    @Bind(R.id.gold_journal_listViewId)
    RefreshListView goldJournalListViewId;
    /**
     * Gates onLoadingMore. It is false while a request runs and is set true once the response is
     * handled; a failed page is asked again on the next scroll.
     */
    private boolean taskFinnish = false;
    private HkDialogLoading dialogLoading;
    /**
     * The load-more footer. It is removed before a request, and re-added after a page is shown,
     * after a failed page, or when the end is reached.
     */
    private View listViewFoot;
    /**
     * begin is the server offset of the page being requested. It grows by pageSize per request: 0,
     * then 10, then 20.
     */
    int begin = 0;
    int pageSize = 10;
    /**
     * Set once an empty page comes back. After that, onLoadingMore only hides the footer.
     */
    private boolean allFlag = false;
    private String userId;
    private String token;
    @Bind(R.id.bank_book_blank_icon)
    View bankBookBlankIcon;
    @Bind(R.id.backL)
    PercentLinearLayout backL;//返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_current_gold_journal);
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        viewinit();
        viewClickListener();
        new CurrentListTask().execute();
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is created in viewinit, so it exists here. It is dismissed so it does
        // not outlive the activity.
        dialogLoading.dismiss();
        super.onDestroy();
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
        //1.判断上一个任务是否执行完成，保证同步
        if (taskFinnish && !allFlag) {
            //2.执行时对任务改状态
            goldJournalListViewId.removeFooterView(listViewFoot);
            // Advances the offset before the task starts, because doInBackground reads begin when
            // it builds the request.
            begin += pageSize;
            taskFinnish = false;
            new CurrentListTask().execute();

        } else if (allFlag) {
            // A scroll after the last page only hides the list's own footer and starts no request.
            goldJournalListViewId.hideFooterView();
        }
    }

    /**
     * 初始化点击
     */
    private void viewClickListener() {
        goldJournalListViewId.setOnRefreshListener(this);
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void viewinit() {
        // The footer is inflated with no parent, because RefreshListView attaches it through
        // addFooterView.
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();
    }

    /**
     * 流水列表
     *
     * @param newJsonArray
     */
    private void initJournalListData(JSONArray newJsonArray) {
        // An empty or null page ends paging: the footer text changes to "已加载全部", its click handler
        // is removed and allFlag is set.
        if (newJsonArray == null || (newJsonArray).length() == 0) {
            ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载全部");
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            // A null jsonArray means no earlier page held rows, so the empty-state icon is shown
            // instead of the footer.
            if (jsonArray == null) {
                //显示没有流水记录的图片
                bankBookBlankIcon.setVisibility(View.VISIBLE);
            } else {
                goldJournalListViewId.addFooterView(listViewFoot);
            }

        } else {
            if (jsonArray != null) {
                // Appends the new page to the rows kept so far, and the arrays below are sized
                // from the combined total. With 10 kept and 4 new, they hold 14.
                jsonArray = Util.joinJSONArray(jsonArray, newJsonArray);
            } else {
                jsonArray = newJsonArray;
            }
            goldprice = new String[jsonArray.length()];
            journalDates = new String[jsonArray.length()];
            amounts = new String[jsonArray.length()];
            type = new String[jsonArray.length()];
            // Keeps at most four decimals and drops trailing zeros: 1.50000 shows as "1.5", 2 as
            // "2", 0.123456 as "0.1235".
            DecimalFormat df = new DecimalFormat("0.####");
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject json = (JSONObject) jsonArray.get(i);
                    goldprice[i] ="金价"+ json.getString("goldprice")+"(元/克)";
                    // dealDate arrives as a string of epoch milliseconds, parsed to a long before
                    // formatting.
                    journalDates[i] = Dateutils.dateLongToString(Long.parseLong(json.getString("dealDate")));
                    // dealType "D" is shown as a sale with a minus sign. Any other value, or a
                    // missing one, is shown as a purchase with a plus sign.
                    if ("D".equals(json.getString("dealType"))) {
                        System.out.print("dsg"+json.getString("money"));
                        amounts[i] = "-" + df.format(new Double(json.get("money").toString()));
                        type[i]="卖出（克）";
                    } else {
                        amounts[i] = "+" + df.format(new Double(json.get("money").toString()));
                        type[i]="买入（克）";
                    }
                } catch (JSONException e) {
                    // A JSONException skips the rest of that row, so its later slots stay null and
                    // show blank in the list.
                    e.printStackTrace();
                }
            }
            //加载更多按钮点击事件
            listViewFoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the list a fling scroll state as if the user had scrolled, so a tap on
                    // the footer takes the same load-more path as scrolling.
                    goldJournalListViewId.onScrollStateChanged(goldJournalListViewId,
                            AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                }
            });

            initList();
        }
    }

    /**
     * Rebuilds one map per row over the whole accumulated list each time, so the new adapter
     * replaces the old one rather than appending to it.
     */
    private void initList() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < amounts.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", type[i]);
            map.put("txt02", goldprice[i]);
            map.put("txt03", journalDates[i]);
            map.put("txt04", amounts[i]);
            listItem.add(map);
        }

        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
                R.layout.gold_detail_list_item, new String[]{"txt01",
                "txt02", "txt03","txt04"}, new int[]{R.id.txt01,
                R.id.txt02, R.id.txt03,R.id.txt04});
        // The footer is added before setAdapter, which older ListView versions require for
        // footers.
        goldJournalListViewId.addFooterView(listViewFoot);
        mSimpleAdapter.notifyDataSetChanged();
        // Records the first visible row before the adapter is replaced, then restores it, so
        // loading a page does not jump the list back to the top.
        int first = goldJournalListViewId.getFirstVisiblePosition();
        goldJournalListViewId.setAdapter(mSimpleAdapter);
        goldJournalListViewId.setSelection(first);

    }

    //交易流水查询记录列表
    class CurrentListTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            Map<String, String> postData = new HashMap<String, String>();
            // The endpoint path goes in the post body under "method". begin and pageSize give the
            // page window.
            postData.put("method", "/appCurrentController.do?getCurrentBalanceDateilList");
            postData.put("userId", userId);
            postData.put("token", token);
            postData.put("begin",String.valueOf(begin));
            postData.put("pageSize",String.valueOf(pageSize));
            JSONObject json = HttpRequestUtil.postHandle(postData);
            return json;
        }


        @Override
        protected void onPostExecute(JSONObject json) {
            // Runs on the UI thread. It clears the list's loading footer and the dialog whether or
            // not the request worked.
            goldJournalListViewId.hideFooterView();
            dialogLoading.dismiss();
            try {
                if (json != null) {
                    // Only code "1" counts as success. Any other code leaves the list unchanged.
                    if (json.get("code") != null && "1".equals(json.getString("code"))) {
                        JSONArray currentBalanceDateilList = (JSONArray) json.get("currentBalanceDateilList");
                        initJournalListData(currentBalanceDateilList);
                        //更新完成
                        taskFinnish = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // On failure, a later page moves begin back one page and re-adds the footer. For
            // example, a failed request at begin 10 returns begin to 0 so the next scroll asks for
            // 10 again. A failed first page at begin 0 only marks the task finished.
            if (!taskFinnish) {
                if (begin > 0) {
                    begin -= pageSize;
                    goldJournalListViewId.addFooterView(listViewFoot);
                }
                taskFinnish = true;
            }

        }
    }
}
