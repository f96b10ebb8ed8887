/*
 * Lists the user's gold journal entries from the goldJournalDetail server method, ten rows per
 * request, each shown as note, date and amount. onCreate shows a loading dialog and runs
 * GoldJournalListTask at offset 0; onLoadingMore advances begin and runs another task when the
 * list wants more. Each successful page is appended to jsonArray, and the note, date and amount
 * arrays are rebuilt from all rows before initList sets a fresh adapter. taskFinnish blocks a
 * second request while one is running, allFlag ends paging after an empty page, and a failed
 * load-more moves begin back.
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

public class GoldBackActivity extends KBaseActivity implements OnRefreshListener {

    @Bind(R.id.backL)
    PercentLinearLayout backL;
    @Bind(R.id.bank_book_listViewId)
    RefreshListView profitJournalListViewId;
    @Bind(R.id.bank_book_blank_icon)
    View bankBookBlankIcon;
    /**
     * All rows received so far; it stays null until a non-empty page arrives, which marks that
     * nothing has loaded yet.
     */
    private JSONArray jsonArray;
    private String[] journalDates;
    private String[] amounts;
    private String[] notes;
    private View listViewFoot;
    private String userId;
    private String token;
    /**
     * Created and shown in onCreate, hidden after each response and dismissed in onDestroy.
     */
    private HkDialogLoading dialogLoading;
    /**
     * Set true after a response with code "1", or after a failed load-more. While false,
     * onLoadingMore starts no request.
     */
    private boolean taskFinnish = false;
    /**
     * Row offset sent as begin: 0, 10, 20 and so on, read by doInBackground when the task runs.
     */
    int begin = 0;
    int pageSize = 10;
    /**
     * Becomes true after an empty page; from then on onLoadingMore only hides the footer.
     */
    private boolean allFlag = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_coin_journal);
        ButterKnife.bind(this);

        this.userId = this.getLoginUser().getUserId();
        this.token = this.getLoginUser().getToken();

        viewinit();
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        viewClickListener();

        new GoldJournalListTask().execute();
    }

    @Override
    public void onDownPullRefresh() {

    }

    @Override
    public void onLoadingMore() {
        // A request starts only when none is running and the end has not been reached. For
        // example, begin 0 becomes 10, and taskFinnish stays false until onPostExecute runs.
        if (taskFinnish && !allFlag) {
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
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();
    }

    private void initJournalListData(JSONArray newArray) {
        // A non-empty page is appended and every row is read again; an empty one ends paging.
        if (newArray.length() != 0 && newArray != null) {
            //加载数据
            if (jsonArray != null) {
                jsonArray = Util.joinJSONArray(jsonArray, newArray);
            } else {
                jsonArray = newArray;
            }
            // Sized to the full joined length, e.g. 20 after two full pages, so every row is shown
            // again.
            journalDates = new String[jsonArray.length()];
            amounts = new String[jsonArray.length()];
            notes = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject obj = (JSONObject) jsonArray.get(i);
                    // dealDate is a numeric string, parsed to long for Dateutils, and amounts are
                    // shown with a leading minus. A row that throws JSONException keeps null
                    // entries.
                    journalDates[i] = Dateutils.dateLongToString(Long.parseLong(obj.getString("dealDate")));
                    amounts[i] = "-" + obj.getString("amount");
                    notes[i] =obj.getString("notes");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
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
            // The blank icon is shown only when no page has ever had rows.
            if (jsonArray == null) {
                bankBookBlankIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initList() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        // notes drives the loop; the three arrays share one length because they are sized and
        // filled together.
        for (int i = 0; i < notes.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", notes[i]);
            map.put("txt02", journalDates[i]);
            map.put("txt03", amounts[i]);
            listItem.add(map);
        }
        // 生成适配器的Item和动态数组对应的元素
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(
                GoldBackActivity.this,//上下文
                listItem,//数据源
                R.layout.back_coin_list_item,//listitem的XML实现
                //动态数组与列表项对应的子项
                new String[]{"txt01", "txt02", "txt03"},
                //列表项XML文件里的三个TextView ID
                new int[]{R.id.txt01, R.id.txt02, R.id.txt03});
        //翻页控件占位
        profitJournalListViewId.addFooterView(listViewFoot);
        //添加并且显示
        mSimpleAdapter.notifyDataSetChanged();
        // A fresh adapter over all rows replaces the old one on every page.
        profitJournalListViewId.setAdapter(mSimpleAdapter);

        Util.setListViewHeightBasedOnChildren(profitJournalListViewId);
    }

    class GoldJournalListTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/appGoldCoinController.do?goldJournalDetail");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            // moneyType is the same for every page, so only begin changes between requests.
            paramMap.put("moneyType", "61");
            paramMap.put("begin", String.valueOf(begin));
            paramMap.put("pageSize", String.valueOf(pageSize));
            JSONObject ob = HttpRequestUtil.postHandle(paramMap);
            return ob;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // The footer and dialog are hidden whatever the result. taskFinnish becomes true on
            // code "1", or on a failed load-more so it can be tried again.
            profitJournalListViewId.hideFooterView();
            // The dialog is only hidden here; onDestroy dismisses it.
            dialogLoading.hide();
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
            // Rolls back a failed load-more. For example, a failure at begin 20 puts begin back to
            // 10, restores the footer and re-arms taskFinnish, so the next onLoadingMore asks for
            // offset 20 again. A failed first page leaves jsonArray null, so nothing is rolled
            // back and taskFinnish stays false.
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

    @Override
    protected void onDestroy() {
        // viewinit in onCreate set dialogLoading, and it is dismissed here before the activity
        // finishes tearing down.
        dialogLoading.dismiss();
        super.onDestroy();
    }
}
