/*
 * Shows a paged list of rows that the bigOwnerInvestDetail server method returns for the logged-in
 * user, ten rows per request. onCreate shows a loading dialog and starts InvestDetailListTask at
 * offset 0; when the list asks for more, onLoadingMore advances begin and starts another task.
 * Each successful page is appended to jsonArray, the three display arrays are rebuilt from all
 * rows so far, and initList sets a fresh adapter. taskFinnish stops a second request while one is
 * running, allFlag ends paging after an empty page, and begin is wound back when a load-more
 * fails.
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

public class FirstGoldOwnerActivity extends KBaseActivity implements OnRefreshListener {

    @Bind(R.id.backL)
    PercentLinearLayout backL;
    @Bind(R.id.bank_book_listViewId)
    RefreshListView profitJournalListViewId;
    @Bind(R.id.bank_book_blank_icon)
    View bankBookBlankIcon;
    /**
     * Every row received so far, across all pages; it stays null until a non-empty page arrives,
     * which is how the code tells that nothing has loaded yet.
     */
    private JSONArray jsonArray;
    private String[] journalDates;
    private String[] amounts;
    private String[] recommUserIds;
    /**
     * Load-more footer, inflated once in onCreate and then removed from and re-added to the list
     * as pages load.
     */
    private View listViewFoot;
    private String userId;
    private String token;
    private HkDialogLoading dialogLoading;
    /**
     * A response with code "1", or a failed load-more, sets this true. onLoadingMore requests a
     * page only while it is true.
     */
    private boolean taskFinnish = false;
    /**
     * Row offset of the page being asked for: 0, then 10, 20 and so on; doInBackground reads it
     * when the task runs.
     */
    int begin = 0;
    int pageSize = 10;
    /**
     * Set once an empty page arrives; after that onLoadingMore only hides the footer.
     */
    private boolean allFlag = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_list_journal);
        ButterKnife.bind(this);

        this.userId = this.getLoginUser().getUserId();
        this.token = this.getLoginUser().getToken();

        viewinit();
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        viewClickListener();

        new InvestDetailListTask().execute();
    }

    @Override
    protected void onDestroy() {
        if (dialogLoading != null) {
            dialogLoading.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onDownPullRefresh() {

    }

    @Override
    public void onLoadingMore() {
        // Starts a request only when the last one has finished and more rows may exist; while a
        // task is in flight both tests fail and the call does nothing. Example: after the first
        // page, begin goes from 0 to 10 and taskFinnish stays false until that response lands.
        if (taskFinnish && !allFlag) {
            profitJournalListViewId.removeFooterView(listViewFoot);
            begin = begin + pageSize;
            taskFinnish = false;
            new InvestDetailListTask().execute();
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
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();
    }

    private void initJournalListData(JSONArray newArray) {
        // An empty page marks the end of the data; a non-empty one is appended and the whole list
        // is rebuilt.
        if (newArray.length() != 0 && newArray != null) {
            //加载数据
            if (jsonArray != null) {
                jsonArray = Util.joinJSONArray(jsonArray, newArray);
            } else {
                jsonArray = newArray;
            }
            // The arrays are sized to the full accumulated length each time, e.g. 10 and then 20
            // after two full pages, so initList shows every row and not just the new ones.
            journalDates = new String[jsonArray.length()];
            amounts = new String[jsonArray.length()];
            recommUserIds = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject obj = (JSONObject) jsonArray.get(i);
                    // createDate is a numeric string, parsed to long and formatted by Dateutils. A
                    // row that throws JSONException keeps null entries, and the loop goes on to
                    // the next row.
                    journalDates[i] = Dateutils.dateLongToString(Long.parseLong(obj.getString("createDate")));
                    amounts[i] = "+" + obj.getString("mount");
                    recommUserIds[i] = obj.getString("recommUserId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A tap on the footer hands the list's own scroll handler a fling state, as if the
            // user had flung the list.
            listViewFoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    profitJournalListViewId.onScrollStateChanged(profitJournalListViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                }
            });
            initList();
        } else {
            TextView footTxt = (TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt);
            footTxt.setText("已加载完毕");
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            // The blank icon appears only when the very first page is empty; an empty later page
            // leaves the loaded rows on screen.
            if (jsonArray == null) {
                bankBookBlankIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initList() {
        // One map per row, with keys txt01 to txt03 that match the from-array below, so
        // SimpleAdapter copies user id, date and amount into the three TextViews of
        // coin_list_item.
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        // recommUserIds, journalDates and amounts always have the same length, set together in
        // initJournalListData.
        for (int i = 0; i < recommUserIds.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", recommUserIds[i]);
            map.put("txt02", journalDates[i]);
            map.put("txt03", amounts[i]);
            listItem.add(map);
        }
        // 生成适配器的Item和动态数组对应的元素
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(
                this,//上下文
                listItem,//数据源
                R.layout.coin_list_item,//listitem的XML实现
                //动态数组与列表项对应的子项
                new String[]{"txt01", "txt02", "txt03"},
                //列表项XML文件里的三个TextView ID
                new int[]{R.id.txt01, R.id.txt02, R.id.txt03});
        //翻页控件占位
        profitJournalListViewId.addFooterView(listViewFoot);
        //添加并且显示
        mSimpleAdapter.notifyDataSetChanged();
        // A new adapter over the full data is set on every page instead of updating the old one.
        profitJournalListViewId.setAdapter(mSimpleAdapter);

        Util.setListViewHeightBasedOnChildren(profitJournalListViewId);
    }

    class InvestDetailListTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            // The map is built on the background thread, so begin is read at execution time, after
            // onLoadingMore has advanced it.
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/appGoldCoinController.do?bigOwnerInvestDetail");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("begin", String.valueOf(begin));
            paramMap.put("pageSize", String.valueOf(pageSize));
            // onPostExecute treats a null result like any other failure.
            JSONObject ob = HttpRequestUtil.postHandle(paramMap);
            return ob;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // The footer and dialog are hidden whatever the result. taskFinnish becomes true on
            // code "1", or on a failed load-more so it can be tried again.
            profitJournalListViewId.hideFooterView();
            dialogLoading.dismiss();
            if (result != null) {
                try {
                    if (result.get("code") != null
                            && "1".equals(result.getString("code"))) {
                        JSONArray profitDateilList = (JSONArray) result.get("list");
                        initJournalListData(profitDateilList);
                        taskFinnish = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Rolls back a failed load-more. For example, a request at begin 10 that fails puts
            // begin back to 0, restores the footer and re-arms taskFinnish, so the next
            // onLoadingMore asks for offset 10 again. While jsonArray is still null, a failed
            // first page is not rolled back and taskFinnish stays false.
            if (!taskFinnish && jsonArray != null) {
                begin = begin - pageSize;
                profitJournalListViewId.addFooterView(listViewFoot);
                taskFinnish = true;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
