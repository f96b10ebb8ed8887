/*
 * Shows the store's gold pick-up records as a paged list. onCreate shows the loading dialog and
 * starts JournalListTask for page 1. Each response goes to initJournalListData, which joins the
 * page onto the rows already loaded and rebuilds the adapter through initList. Reaching the list
 * end calls onLoadingMore, which asks for the next page only when the previous request has
 * finished and no last page has been reported. A failed later page puts pageNo back so that page
 * is asked for again.
 */
package me.cx.xandroid.activity.store;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * 门店提金记录: the pick-ups StoreExtractGoldActivity booked (createDate, gsName, extraDate,
 * amountk), one page (pageNo from 1) at a time until the server reports lastPage.
 */
public class StoreExtractGoldJournalActivity extends KBaseActivity implements OnRefreshListener {

    private View backL;
    private RefreshListView bankBookListViewId;
    private View bankBookBlankIcon;
    // 定义一个动态数组
    private String[] createDates,
            extractDates,
            amountks;
    private String token;
    private String userId;
    private HkDialogLoading dialogLoading;// 遮罩层控件
    /**
     * False while a page request is in flight; onLoadingMore starts nothing while it is false, so
     * two requests never overlap.
     */
    private boolean taskFinnish = false; // 任务完成设置为 true
    private View listViewFoot;
    /**
     * Every row received so far, pages joined in order; it stays null until the first non-empty
     * page, which is how an empty list is told apart from the end of a longer one.
     */
    private JSONArray jsonArray;
    /**
     * Page last requested, starting at 1; raised before each load-more request and lowered again
     * if that request fails.
     */
    int pageNo = 1;
    /**
     * Set from the server's lastPage flag, or when a page comes back empty; once true, no further
     * page is requested.
     */
    private boolean allFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_extract_gold_journal);
        backL = findViewById(R.id.backL);
        bankBookListViewId = (RefreshListView) findViewById(R.id.bank_book_listViewId);
        bankBookBlankIcon = findViewById(R.id.bank_book_blank_icon);
        bankBookListViewId.setOnRefreshListener(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();

        // 动态添加footView
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();
        new JournalListTask().execute();

        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 设置初始化流水数据
    private void initJournalListData(JSONArray array) {
        if (array != null && array.length() != 0) {
            if (jsonArray != null) {
                jsonArray = Util.joinJSONArray(jsonArray, array);
            } else {
                jsonArray = array;
            }
            // The display arrays are rebuilt over the whole joined list, so rows from earlier
            // pages are formatted again on every page.
            createDates = new String[jsonArray.length()];
            extractDates = new String[jsonArray.length()];
            amountks = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                // A row whose fields cannot be read keeps null in the entries not yet filled and
                // is still shown.
                try {
                    JSONObject obj = (JSONObject) jsonArray.get(i);
                    createDates[i] = Dateutils.dateLongToString(Long.parseLong(obj.getString("createDate")));
                    extractDates[i] = obj.getString("gsName") + "，预约提金日期：" + obj.getString("extraDate");
                    amountks[i] = obj.getString("amountk") + "克";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            listViewFoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 手动调用滚动到最后
                    bankBookListViewId.onScrollStateChanged(bankBookListViewId, OnScrollListener.SCROLL_STATE_FLING);
                }
            });
            initList();
        } else {
            // Empty or missing page: the footer shows the finished text and ignores taps, and the
            // blank icon appears only if no page ever had rows.
            TextView listFootLoadMoreTxt = (TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt);
            listFootLoadMoreTxt.setText("已加载完毕");
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            if (jsonArray == null) {
                bankBookBlankIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    // 添加流水数据到ListView
    private void initList() {
        // Keys txt01 to txt03 map in order to R.id.txt01 to R.id.txt03: created time, store with
        // pick-up date, and amount, e.g. amountk "10.5" shown as "10.5克".
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < amountks.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", createDates[i]);
            map.put("txt02", extractDates[i]);
            map.put("txt03", amountks[i]);
            listItem.add(map);
        }
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
                R.layout.profit_gold_detail_list_item,
                new String[]{"txt01", "txt02", "txt03"},
                new int[]{R.id.txt01, R.id.txt02, R.id.txt03});
        // Attached again on each rebuild because onLoadingMore removes it before requesting a
        // page.
        bankBookListViewId.addFooterView(listViewFoot);
        // The first visible row is kept across the adapter swap so a new page does not jump the
        // list back to the top; its pixel offset is not kept.
        int first = bankBookListViewId.getFirstVisiblePosition();
        bankBookListViewId.setAdapter(mSimpleAdapter);
        bankBookListViewId.setSelection(first);
    }

    class JournalListTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> keyValues = new HashMap<String, String>();
            keyValues.put("method", HttpUrlUtils.GET_STORE_EXTRACT_GOLD_JOURNAL);
            keyValues.put("userId", userId);
            keyValues.put("token", token);
            keyValues.put("pageNo", String.valueOf(pageNo));
            return HttpRequestUtil.postHandle(keyValues);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            bankBookListViewId.hideFooterView();
            dialogLoading.hide();
            if (result != null) {
                try {
                    // Only code "1" counts as success; any other code, a null result or a JSON
                    // error shows the toast and leaves taskFinnish false.
                    if (result.get("code") != null && "1".equals(result.getString("code"))) {
                        JSONArray array = (JSONArray) result.get("list");
                        allFlag = (Boolean) result.get("lastPage");
                        initJournalListData(array);
                        if (allFlag) {
                            ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载完毕");
                        }
                        taskFinnish = true;
                    } else {
                        Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
            }
            // Rollback for a failed later page: if page 3 fails, pageNo goes back to 2 and the
            // next onLoadingMore asks for 3 again. A failed page 1 skips this, so taskFinnish
            // stays false and onLoadingMore starts no request.
            if (!taskFinnish && pageNo > 1) {
                pageNo--;
                taskFinnish = true;
                bankBookListViewId.addFooterView(listViewFoot);
            }
        }
    }

    @Override
    public void onDownPullRefresh() {
    }

    @Override
    public void onLoadingMore() {
        // Nothing starts while a request runs; after the last page the footer is hidden and
        // removed instead.
        if (taskFinnish && !allFlag) {
            bankBookListViewId.removeFooterView(listViewFoot);
            pageNo++;
            taskFinnish = false;
            new JournalListTask().execute();
        } else if (allFlag) {
            bankBookListViewId.hideFooterView();
            bankBookListViewId.removeFooterView(listViewFoot);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog so it does not outlive the screen.
        dialogLoading.dismiss();
        super.onDestroy();
    }
}
