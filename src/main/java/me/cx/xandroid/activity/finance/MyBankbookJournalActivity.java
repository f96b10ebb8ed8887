/*
 * Shows the bankbook journal page by page, requesting numbered pages from the server on a
 * background task. It keeps one SimpleAdapter and one listItem list across pages and appends only
 * the new rows. The server's lastPage flag, or an empty page, sets allFlag and ends paging.
 * taskFinnish keeps at most one request in flight, and onLoadingMore, called by the
 * RefreshListView, advances pageNo.
 */
package me.cx.xandroid.activity.finance;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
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

public class MyBankbookJournalActivity extends KBaseActivity implements OnRefreshListener {
    /**
     * 界面显示元素types ************ start
     */
    @Bind(R.id.backL)
    View backL;
    /**
     * ListView控件以及定义相关对象
     **/
    @Bind(R.id.bank_book_listViewId)
    RefreshListView bankBookListViewId;
    // 定义一个动态数组
    private String[] journalDscript,
            journalDates,
            amounts;
    /**
     * ************** end
     */
    /* 定义数据# token , userId, pageNo */
    private String token;
    private String userId;
    private HkDialogLoading dialogLoading;// 遮罩层控件
    /**
     * Set after a response with code "1" has been applied, or after a failed follow-up request is
     * rolled back. onLoadingMore sends a new request only when this is true, so one page is in
     * flight at a time.
     */
    private boolean taskFinnish = false; // 任务完成设置为 true
    private View listViewFoot;
    /**
     * Grows across pages and is never cleared; its size marks how many records are already shown.
     */
    private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
    private SimpleAdapter mSimpleAdapter;
    @Bind(R.id.bank_book_blank_icon)
    View bankBookBlankIcon;
    private JSONArray jsonArray;
    /**
     * One-based page number sent with each request; moved back by one when a later page fails.
     */
    int pageNo = 1;
    private boolean allFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bankbook_journal);
        ButterKnife.bind(this);
// refresh
        bankBookListViewId.setOnRefreshListener(MyBankbookJournalActivity.this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();

        // onPostExecute runs on the main thread after onCreate returns, so the footer and dialog
        // created below exist by then.
        new BankBookListTask().execute();

        // 动态添加footView
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();


        viewOnClick();
    }

    // 设置初始化流水数据
    private void initJournalListData(JSONArray array) {
        // 添加item 条目
        if (array.length() != 0 && array != null) {
            if (jsonArray != null) {
                // The merged array holds every record so far, so the string arrays are rebuilt in
                // full even though initList reads only the new tail.
                jsonArray = Util.joinJSONArray(jsonArray, array);
            } else {
                jsonArray = array;
            }

            journalDscript = new String[jsonArray.length()];
            journalDates = new String[jsonArray.length()];
            amounts = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject obj = (JSONObject) jsonArray.get(i);
                    journalDscript[i] = obj.getString("notes");
                    journalDates[i] = obj.getString("dealDate");
                    // dealType D gets a minus sign and any other type a plus: money 50.00 with D
                    // becomes -50.00, with any other type +50.00.
                    if ("D".equals(obj.getString("dealType"))) {
                        amounts[i] = "-" + obj.getString("money");
                    } else {
                        amounts[i] = "+" + obj.getString("money");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // foot
            listViewFoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 手动调用滚动到最后
                    bankBookListViewId.onScrollStateChanged(bankBookListViewId, OnScrollListener.SCROLL_STATE_FLING);
                }
            });
            initList();
        } else {
            TextView listFootLoadMoreTxt = (TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt);
            listFootLoadMoreTxt.setText("已加载完毕");
            listViewFoot.setOnClickListener(null);
            // An empty page ends paging, and the blank icon appears only if no records were ever
            // received. Unlike a non-empty page, this path does not add the footer back.
            allFlag = true;
            if (jsonArray == null) {
                bankBookBlankIcon.setVisibility(View.VISIBLE);
            }

        }
    }

    // 添加流水数据到ListView
    private void initList() {
        // Starts at listItem.size() so only new records are appended: with 10 rows shown and 20
        // records merged, i runs from 10 to 19.
        for (int i = listItem.size(); i < amounts.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", journalDscript[i]);
            map.put("txt02", journalDates[i]);
            map.put("txt03", amounts[i]);
            listItem.add(map);
        }
        // After the first page the adapter already points at listItem, so re-adding the footer and
        // notifying the adapter is enough; setAdapter is not called again.
        if (mSimpleAdapter != null) {
            bankBookListViewId.addFooterView(listViewFoot);
            mSimpleAdapter.notifyDataSetChanged();
            return;
        }
        mSimpleAdapter = new SimpleAdapter(this, listItem,// 数据来源
                R.layout.profit_gold_detail_list_item,// ListItem的XML实现
                // 动态数组与ImageItem对应的子项
                new String[]{"txt01", "txt02", "txt03"},
                // ListItem的XML文件里面的三个TextView ID
                new int[]{R.id.txt01, R.id.txt02, R.id.txt03});
        bankBookListViewId.addFooterView(listViewFoot);
        mSimpleAdapter.notifyDataSetChanged();
        bankBookListViewId.setAdapter(mSimpleAdapter);
    }

    class BankBookListTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> keyValues = new HashMap<String, String>();
            keyValues.put("method", "/app/fi/fiBankbookJournal/getList");
            keyValues.put("userId", userId);
            keyValues.put("token", token);
            // Posts the page number with the login credentials; a null result counts as a failure.
            keyValues.put("pageNo", String.valueOf(pageNo));
            JSONObject jsonObj = HttpRequestUtil.postHandle(keyValues);
            return jsonObj;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            bankBookListViewId.hideFooterView();
            dialogLoading.hide();
            if (result != null) {
                JSONArray array;
                try {
                    if (result.get("code") != null && "1".equals(result.getString("code"))) {
                        array = (JSONArray) result.get("list");
                        // lastPage is read before the page is shown, so a final page still appears
                        // and the next onLoadingMore stops.
                        allFlag = (Boolean) result.get("lastPage");
                        initJournalListData(array);
                        taskFinnish = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Rollback applies only to follow-up pages: if page 3 fails, pageNo returns to 2 and
            // the next load retries page 3. A failed first page leaves taskFinnish false, so
            // onLoadingMore starts no further request.
            if (!taskFinnish && pageNo > 1) {
                pageNo--;
                taskFinnish = true;
                bankBookListViewId.addFooterView(listViewFoot);
            }
        }
    }

    /**
     * Pull-down refresh does nothing; pages arrive only through the first request and
     * onLoadingMore.
     */
    @Override
    public void onDownPullRefresh() {
    }

    @Override
    public void onLoadingMore() {
        // A new page is requested only after the previous one returned and the server has not
        // reported the last page.
        if (taskFinnish && !allFlag) {
            // The footer is taken off while the request runs and is added back by initList or by
            // the failure rollback.
            bankBookListViewId.removeFooterView(listViewFoot);
            pageNo++;
            taskFinnish = false;
            new BankBookListTask().execute();
        } else if (allFlag) {
            // Once the last page is known, the footer is both hidden and removed, so only the
            // loaded rows remain.
            bankBookListViewId.hideFooterView();
            bankBookListViewId.removeFooterView(listViewFoot);
        }
    }

    private void viewOnClick() {

        backL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyBankbookJournalActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog before the activity is destroyed.
        dialogLoading.dismiss();
        super.onDestroy();
    }
}
