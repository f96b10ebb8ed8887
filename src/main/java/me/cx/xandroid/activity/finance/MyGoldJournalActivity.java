/*
 * Shows the user's account journal, ten rows per page, in a RefreshListView, using the same paging
 * scheme as the current-account journal. JournalListTask posts begin and pageSize to the journal
 * endpoint. A "1" code passes the "list" array to initJournalListData, which appends it to
 * jsonArray, rebuilds the note, date and amount arrays over all rows, and calls initList to set a
 * new SimpleAdapter. onLoadingMore advances begin only after the previous task has set taskFinnish
 * and before allFlag marks the end.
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

import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.api.HttpUrlUtils;
import me.cx.xandroid.util.Dateutils;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.OnRefreshListener;
import me.cx.xandroid.util.RefreshListView;
import me.cx.xandroid.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGoldJournalActivity extends KBaseActivity implements OnRefreshListener {
    private String[] amounts;
    private String[] journalDscript;
    private String[] journalDates;
    /**
     * All rows loaded so far. It stays null until a non-empty page arrives, which is how an empty
     * account is told apart from the end of paging.
     */
    private JSONArray jsonArray;
    @Bind(R.id.gold_journal_listViewId)
    RefreshListView goldJournalListViewId;
    private boolean taskFinnish = false;
    private HkDialogLoading dialogLoading;
    private View listViewFoot;
    /**
     * begin is the row offset sent with the next request, stepping by pageSize (0, 10, 20 and so
     * on).
     */
    int begin = 0;
    int pageSize = 10;
    private boolean allFlag = false;
    private String userId;
    private String token;
    @Bind(R.id.bank_book_blank_icon)
    LinearLayout bankBookBlankIcon;
    private String[] type;
    @Bind(R.id.backL)
    PercentLinearLayout backL;//返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gold_journal);
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        viewinit();
        viewClickListener();
        new JournalListTask().execute();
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
        // A new page is requested only when the previous task finished and the end has not been
        // reached. This stops overlapping requests from advancing begin twice.
        if (taskFinnish && !allFlag) {
            goldJournalListViewId.removeFooterView(listViewFoot);
            // begin must change before the task starts, because doInBackground reads the field.
            begin += pageSize;
            taskFinnish = false;
            new JournalListTask().execute();
        } else if (allFlag) {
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
        // The footer is inflated without a parent, because it is attached through addFooterView.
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
        // An empty page marks the end: the footer shows "已加载全部", loses its click handler, and is
        // re-added only if rows were already shown.
        if (newJsonArray.length() == 0) {
            ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载全部");
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            if (jsonArray == null) {
                //显示没有流水记录的图片
                bankBookBlankIcon.setVisibility(View.VISIBLE);
            } else {
                goldJournalListViewId.addFooterView(listViewFoot);
            }

        } else {
            if (jsonArray != null) {
                // Combines the new page with the rows kept so far, and every display array is then
                // rebuilt from index 0.
                jsonArray = Util.joinJSONArray(jsonArray, newJsonArray);
            } else {
                jsonArray = newJsonArray;
            }
            journalDscript = new String[jsonArray.length()];
            journalDates = new String[jsonArray.length()];
            amounts = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject json = (JSONObject) jsonArray.get(i);
                    journalDscript[i] = json.getString("notes");
                        // Here dealDate is a nested object whose "time" field holds epoch
                        // milliseconds.
                        journalDates[i] = Dateutils.dateLongToString(Long.parseLong(json.getJSONObject("dealDate").getString("time")));
                        // dealType "D" gets a minus sign and any other value a plus. Money is
                        // shown as the server string, without number formatting.
                        if ("D".equals(json.getString("dealType"))) {
                            amounts[i] ="-" + json.getString("money");
                        } else {
                            amounts[i] = "+" + json.getString("money");
                        }
                } catch (JSONException e) {
                    // A failing row keeps null slots from the failing field on, which
                    // SimpleAdapter shows as blank.
                    e.printStackTrace();
                }
            }
            //加载更多按钮点击事件
            listViewFoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A footer tap feeds a fling scroll state to the list, as a user scroll would.
                    goldJournalListViewId.onScrollStateChanged(goldJournalListViewId,
                            AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                }
            });

            initList();
        }
    }

    /**
     * Makes one map per accumulated row and binds three keys to txt01 to txt03 of
     * profit_gold_detail_list_item.
     */
    private void initList() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < amounts.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", journalDscript[i]);
            map.put("txt02", journalDates[i]);
            map.put("txt03", amounts[i]);
            listItem.add(map);
        }

        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
                R.layout.profit_gold_detail_list_item, new String[]{"txt01",
                "txt02", "txt03",}, new int[]{R.id.txt01,
                R.id.txt02, R.id.txt03});
        // The footer is attached before setAdapter, then the first visible position is restored so
        // the view stays where the user was.
        goldJournalListViewId.addFooterView(listViewFoot);
        mSimpleAdapter.notifyDataSetChanged();
        int first = goldJournalListViewId.getFirstVisiblePosition();
        goldJournalListViewId.setAdapter(mSimpleAdapter);
        goldJournalListViewId.setSelection(first);

    }

    //账户流水查询记录列表
    class JournalListTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... strings) {
            Map<String, String> postData = new HashMap<String, String>();
            // The endpoint comes from HttpUrlUtils.GET_BANKBOOKJOURNAL and is posted under
            // "method" with the paging window.
            postData.put("method", HttpUrlUtils.GET_BANKBOOKJOURNAL);
            postData.put("userId", userId);
            postData.put("token", token);
            postData.put("begin", String.valueOf(begin));
            postData.put("pageSize", String.valueOf(pageSize));
            return HttpRequestUtil.postHandle(postData);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            goldJournalListViewId.hideFooterView();
            // The dialog is hidden rather than dismissed. onDestroy dismisses it later.
            dialogLoading.hide();
            try {
                // Only code "1" with a "list" array counts as a loaded page. A null response, any
                // other code or a JSONException leaves taskFinnish false.
                if (json != null && json.get("code") != null && "1".equals(json.getString("code"))) {
                    initJournalListData((JSONArray) json.get("list"));
                    taskFinnish = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Rolls back only pages after the first: a failed request at begin 20 resets begin to
            // 10 and re-adds the footer. A failed first page leaves taskFinnish false, so
            // onLoadingMore requests nothing later.
            if (!taskFinnish && begin > 0) {
                begin -= pageSize;
                taskFinnish = true;
                goldJournalListViewId.addFooterView(listViewFoot);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is destroyed so it does not outlive it.
        dialogLoading.dismiss();
        super.onDestroy();
    }
}
