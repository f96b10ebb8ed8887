/*
 * Shows a paged list of gold extraction records, fetching ten records at a time by offset from the
 * server on a background task. onCreate starts the first request, and onLoadingMore, called by the
 * RefreshListView, moves begin forward and starts the next. Each received page is merged into
 * jsonArray, turned into three parallel string arrays and shown through a new SimpleAdapter.
 * taskFinnish keeps one request in flight, and allFlag stops paging once an empty page arrives.
 */
package me.cx.xandroid.activity.finance;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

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

public class LineExtractGoldJournalActivity extends KBaseActivity implements OnRefreshListener {
    /**
     * 界面显示元素types ************ start
     */
    @Bind(R.id.backL)
    LinearLayout backL;
    /**
     * ListView控件以及定义相关对象
     **/
    @Bind(R.id.bank_book_listViewId)
    RefreshListView bankBookListViewId;
    // 定义一个动态数组
    private String[] expressNos,
            createDates,
            amountks;
    /**
     * ************** end
     */
    /* 定义数据# token , userId */
    private String token;
    private String userId;
    private HkDialogLoading dialogLoading;// 遮罩层控件
    /**
     * Set after a response with code "1" has been applied. onLoadingMore sends a new request
     * only when this is true, so one page is in flight at a time. After a null or non-"1"
     * response the offset is moved back and it is set to true, so the same page can be requested again.
     */
    private boolean taskFinnish = false; // 任务完成设置为 true
    private View listViewFoot;
    @Bind(R.id.bank_book_blank_icon)
    View bankBookBlankIcon;
    private JSONArray jsonArray;
    /**
     * Offset of the page being requested; it grows by pageSize per load, so requests go 0, 10, 20
     * and so on.
     */
    int begin = 0;
    int pageSize = 10;
    /**
     * Set once a page comes back empty; from then on onLoadingMore only hides the footer.
     */
    private boolean allFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_extract_gold_journal);
        ButterKnife.bind(this);
        // refresh
        bankBookListViewId.setOnRefreshListener(LineExtractGoldJournalActivity.this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();

        // Starting the task before the footer and dialog exist works because onPostExecute runs on
        // the main thread, so it cannot run until onCreate has returned.
        new LineExtractGoldListTask().execute();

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
                // Pages accumulate, so the arrays below are rebuilt from every record received so
                // far, not only from the new page.
                jsonArray = Util.joinJSONArray(jsonArray, array);
            } else {
                jsonArray = array;
            }

            expressNos = new String[jsonArray.length()];
            createDates = new String[jsonArray.length()];
            amountks = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject obj = (JSONObject) jsonArray.get(i);
                    // createDate is read as a long and formatted by Dateutils; amountk gets the
                    // suffix 克.
                    createDates[i] = Dateutils.dateLongToString(Long.parseLong(obj.getString("createDate")));
                    amountks[i] = obj.getString("amountk") + "克";
                    // A missing or null deliveStatus, or any value other than Y, shows 未发货; for Y
                    // the text joins expressNo and expressCompany, read with optString so an
                    // absent one does not throw.
                    if (!obj.isNull("deliveStatus")) {
                        if ("Y".equals(obj.getString("deliveStatus"))) {
                            expressNos[i] = "物流单号：" + obj.optString("expressNo") + "，物流公司：" + obj.optString("expressCompany");
                        } else {
                            expressNos[i] = "未发货";
                        }
                    } else {
                        expressNos[i] = "未发货";
                    }

                } catch (JSONException e) {
                    // A record that fails to parse keeps null in its remaining slots and the loop
                    // goes on with the next one.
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
            // An empty page marks the end: the footer text becomes 已加载完毕 and the footer stops
            // responding to clicks.
            TextView listFootLoadMoreTxt = (TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt);
            listFootLoadMoreTxt.setText("已加载完毕");
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            // With no earlier records the blank icon is shown instead; otherwise the footer,
            // removed by onLoadingMore, is added back to carry the end text.
            if (jsonArray == null) {
                bankBookBlankIcon.setVisibility(View.VISIBLE);
            } else {
                bankBookListViewId.addFooterView(listViewFoot);
            }

        }
    }

    // 添加流水数据到ListView
    private void initList() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < amountks.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", createDates[i]);
            map.put("txt02", expressNos[i]);
            map.put("txt03", amountks[i]);
            listItem.add(map);
        }
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,// 数据来源
                R.layout.profit_gold_detail_list_item,// ListItem的XML实现
                // 动态数组与ImageItem对应的子项
                new String[]{"txt01", "txt02", "txt03"},
                // ListItem的XML文件里面的三个TextView ID
                new int[]{R.id.txt01, R.id.txt02, R.id.txt03});
        // The footer goes in before setAdapter; onLoadingMore removed it before the request, so it
        // is not added twice.
        bankBookListViewId.addFooterView(listViewFoot);
        mSimpleAdapter.notifyDataSetChanged();
        // The adapter is replaced on every page, so the first visible position is saved and
        // restored to keep the list from jumping back to the top.
        int first = bankBookListViewId.getFirstVisiblePosition();
        bankBookListViewId.setAdapter(mSimpleAdapter);
        bankBookListViewId.setSelection(first);
    }

    class LineExtractGoldListTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> keyValues = new HashMap<String, String>();
            keyValues.put("method", "/appExtractGoldController.do?getLineExtractGoldJournal");
            keyValues.put("userId", userId);
            keyValues.put("token", token);
            keyValues.put("begin", String.valueOf(begin));
            keyValues.put("pageSize", String.valueOf(pageSize));
            // Posts the current offset and page size with the login credentials; a null result is
            // handled as a failure in onPostExecute.
            JSONObject jsonObj = HttpRequestUtil.postHandle(keyValues);
            return jsonObj;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Runs on the main thread after every request, successful or not, so the dialog and
            // the list's footer view are hidden first.
            bankBookListViewId.hideFooterView();
            dialogLoading.hide();
            if (result != null) {
                JSONArray lineExtractGoldList;
                try {
                    // Only code "1" counts as success. Anything else moves the offset back below.
                    if (result.get("code") != null && "1".equals(result.getString("code"))) {
                        lineExtractGoldList = (JSONArray) result.get("lineExtractGoldList");
                        initJournalListData(lineExtractGoldList);
                        taskFinnish = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached after a null result, a code other than 1 or a JSON error. Example: the first
            // request at begin 0 fails, begin drops to -10, and the next onLoadingMore adds 10
            // back, retrying offset 0.
            if (!taskFinnish) {
                begin -= pageSize;
                if (jsonArray != null) {
                    bankBookListViewId.addFooterView(listViewFoot);
                }
                taskFinnish = true;
            }
        }
    }

    /**
     * Pull-down refresh performs no work; data only arrives through the first request and
     * onLoadingMore.
     */
    @Override
    public void onDownPullRefresh() {
    }

    @Override
    public void onLoadingMore() {
        // taskFinnish blocks a second request while one is pending, and allFlag blocks requests
        // past the last page.
        if (taskFinnish && allFlag == false) {
            bankBookListViewId.removeFooterView(listViewFoot);
            begin += pageSize;
            taskFinnish = false;
            new LineExtractGoldListTask().execute();
        } else if (allFlag) {
            bankBookListViewId.hideFooterView();
        }
    }

    private void viewOnClick() {

        backL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LineExtractGoldJournalActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog before the activity is torn down.
        dialogLoading.dismiss();
        super.onDestroy();
    }
}
