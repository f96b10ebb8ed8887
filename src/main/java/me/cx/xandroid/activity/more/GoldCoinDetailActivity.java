/*
 * Shows the logged-in user's gold coin journal as a paged list. onCreate binds the views, shows a
 * loading dialog and starts the first GoldJournalListTask. Each task posts the user id, the token,
 * the current begin offset and a page size of 10. On a code "1" reply it appends the page to the
 * accumulated jsonArray and rebuilds the whole adapter. Reaching the list's end calls
 * onLoadingMore, which moves begin forward by pageSize only when no request is pending and the end
 * has not been reached. An empty page sets allFlag and changes the footer to a finished message.
 */
package me.cx.xandroid.activity.more;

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

public class GoldCoinDetailActivity extends KBaseActivity implements OnRefreshListener {

    @Bind(R.id.backL)
    PercentLinearLayout backL;

    @Bind(R.id.bank_book_listViewId)
    RefreshListView profitJournalListViewId;
    /**
     * Footer row for loading more, inflated once in onCreate. It is removed when a page request
     * starts and added back when the reply is handled.
     */
    private View listViewFoot;
    /**
     * Parallel arrays with one slot per accumulated record, rebuilt from jsonArray after each
     * page. Index i of each array belongs to the same list row.
     */
    private String[] journalDates;
    private String[] amounts;
    private String[] notes;
    /**
     * Every record received so far. It stays null until the first non-empty page, which is how an
     * empty first reply is told apart from reaching the end of later pages.
     */
    private JSONArray jsonArray;
    private HkDialogLoading dialogLoading;//加载动画对话框

    private String userId;
    private String token;

    /**
     * False while a page request is in flight. It becomes true after a page with code "1" arrives,
     * or after a failed load-more, so onLoadingMore never starts overlapping requests.
     */
    private boolean taskFinnish = false;
    /**
     * Offset of the page requested next. Each load-more moves it forward by pageSize and a failed
     * load-more moves it back, so requests go 0, 10, 20.
     */
    int begin = 0;
    int pageSize = 10;
    /**
     * Set once an empty page arrives. From then on, onLoadingMore only hides the footer.
     */
    private boolean allFlag = false;
    @Bind(R.id.bank_book_blank_icon)
    View bankBookBlankIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_coin_journal);
        ButterKnife.bind(this);
        // userId and token must be set before the first task runs, since doInBackground reads them
        // from these fields.
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        viewinit();
        // Must exist before any task's onPostExecute runs, because both the success and failure
        // paths add or change this footer.
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        viewClickListener();
        new GoldJournalListTask().execute();
    }

    /**
     * Loads one page in the background and merges it on the main thread. begin and pageSize are
     * read when doInBackground runs, so onLoadingMore changes begin before it calls execute.
     */
    class GoldJournalListTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/appGoldCoinController.do?goldJournalDetail");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("begin", String.valueOf(begin));
            paramMap.put("pageSize", String.valueOf(pageSize));

            // A null result reaches onPostExecute and is treated there like any reply without code
            // "1".
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Footer and dialog are hidden on every outcome, before the reply is checked.
            profitJournalListViewId.hideFooterView();
            dialogLoading.hide();
            if (jsonObject != null) {
                try {
                    // Only code "1" counts as success. After any other result on a load-more,
                    // the offset is put back so the same page can be tried again.
                    if (jsonObject.get("code") != null) {
                        if ("1".equals(jsonObject.getString("code"))) {
                            JSONArray profitDateilList = (JSONArray) jsonObject.get("list");
                            initJournalListData(profitDateilList);
                            taskFinnish = true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs only when no success arrived and earlier pages exist. begin steps back one
            // page, for example from 20 to 10, the footer returns, and taskFinnish lets the next
            // scroll to the bottom ask for that page again.
            if (!taskFinnish && jsonArray != null) {
                begin = begin - pageSize;
                profitJournalListViewId.addFooterView(listViewFoot);
                taskFinnish = true;
            }
        }
    }

    /**
     * Pull-to-refresh does nothing here; the list only grows by loading more.
     */
    @Override
    public void onDownPullRefresh() {

    }

    @Override
    public void onLoadingMore() {
        if (taskFinnish && !allFlag) {
            // The footer is taken off before the request and put back by initList or by the
            // failure branch once the reply arrives.
            profitJournalListViewId.removeFooterView(listViewFoot);
            begin = begin + pageSize;
            taskFinnish = false;
            new GoldJournalListTask().execute();
        } else if (allFlag) {
            profitJournalListViewId.hideFooterView();
        }
    }

    private void viewClickListener() {
        profitJournalListViewId.setOnRefreshListener(this);
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void viewinit() {
        dialogLoading = new HkDialogLoading(GoldCoinDetailActivity.this);
        dialogLoading.show();
    }


    /**
     * Appends a page and rebuilds every row from the whole accumulated array, not just the new
     * records. An empty page marks the end: the footer text becomes a finished message, its click
     * handler is removed and allFlag is set. If no records exist at all, the blank icon is shown
     * instead.
     */
    private void initJournalListData(JSONArray newJsonArray) {
        if (newJsonArray.length() == 0 || newJsonArray == null) {
            ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载完毕");
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            if (jsonArray == null) {
                bankBookBlankIcon.setVisibility(View.VISIBLE);
            }
            return;
        }

        if (jsonArray != null) {
            // Combines the held and new records. For example, 10 held plus 10 new gives arrays of
            // length 20 below.
            jsonArray = Util.joinJSONArray(jsonArray, newJsonArray);
        } else {
            jsonArray = newJsonArray;
        }
        journalDates = new String[jsonArray.length()];
        amounts = new String[jsonArray.length()];
        notes = new String[jsonArray.length()];

        JSONObject jsonObject;
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                jsonObject = (JSONObject) jsonArray.get(i);
                // dealDate arrives as a number in string form and is parsed to a long before
                // formatting. A missing key throws JSONException, which skips the rest of that
                // record and leaves its remaining slots null.
                journalDates[i] = Dateutils.dateLongToString(Long.parseLong(jsonObject.getString("dealDate")));

                // dealType A gets a plus sign, D gets a minus sign, and any other type shows the
                // bare amount; for example, A with 50 shows +50.
                if (jsonObject.getString("dealType").equals("A")) {
                    amounts[i] = "+" + jsonObject.getString("amount");
                } else if (jsonObject.getString("dealType").equals("D")) {
                    amounts[i] = "-" + jsonObject.getString("amount");
                } else {
                    amounts[i] = jsonObject.getString("amount");
                }
                notes[i] = jsonObject.getString("notes");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Tapping the footer hands the list a fling scroll state, as a scroll would, so it can
        // take the same load-more path.
        listViewFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profitJournalListViewId.onScrollStateChanged(profitJournalListViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            }
        });
        initList();
    }

    /**
     * Builds a fresh SimpleAdapter on each call, mapping notes, date and amount to txt01, txt02
     * and txt03, so the list shows every accumulated row.
     */
    private void initList() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < notes.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", notes[i]);
            map.put("txt02", journalDates[i]);
            map.put("txt03", amounts[i]);
            listItem.add(map);
        }
        //创建与动态数组对应的SimpleAdapter对象
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(
                this, listItem, R.layout.back_coin_list_item,
                new String[]{"txt01", "txt02", "txt03"},
                new int[]{R.id.txt01, R.id.txt02, R.id.txt03});
        // The footer goes back on before setAdapter; onLoadingMore took it off.
        profitJournalListViewId.addFooterView(listViewFoot);
        mSimpleAdapter.notifyDataSetChanged();
        profitJournalListViewId.setAdapter(mSimpleAdapter);
        // Sizes the list's height from its rows after the new adapter is set.
        Util.setListViewHeightBasedOnChildren(profitJournalListViewId);
    }

    @Override
    protected void onDestroy() {
        // Dismissed here, rather than only hidden as elsewhere, because the activity is going
        // away.
        dialogLoading.dismiss();
        super.onDestroy();
    }
}
