/*
 * Shows the user's withdrawal records as a paged list that grows as the user scrolls.
 * BankBookListTask posts the current pageNo; a successful reply sets allFlag from lastPage and
 * hands the page to initJournalListData, which rebuilds status, date and amount arrays over every
 * record held so far, and initList builds a new adapter from them. onLoadingMore, called by
 * RefreshListView, advances pageNo and starts the next request only when the previous one has
 * finished and more pages remain, while a failed follow-up page is rolled back so it can be asked
 * for again.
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

/**
 * 我的钱包的提现记录
 */
public class WithdrawJournalActivity extends KBaseActivity implements OnRefreshListener{

    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.bank_book_listViewId)
    RefreshListView bankBookListViewId;
    @Bind(R.id.bank_book_blank_icon)
    LinearLayout bankBookBlankIcon;

    /**
     * True once a page has been applied or a failed follow-up page rolled back; onLoadingMore
     * starts a request only while it is true, so page requests do not overlap.
     */
    private boolean taskFinnish = false;
    private JSONArray jsonArray;

    private View listViewFoot;

    private String[] journalDscript;
    private String[] journalDates;
    private String[] amounts;
    private HkDialogLoading dialogLoading;
    private String userId;
    private String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_withdraw_journal);
        ButterKnife.bind(this);
        bankBookListViewId.setOnRefreshListener(this);

        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();

        // Starting the task before the footer and loading dialog exist works because onPostExecute
        // runs on the main thread after onCreate returns, by which time both are set.
        new BankBookListTask().execute();
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * 初始化,加载数据
     *
     * @param newJsonArray 新加载的一页记录
     */
    private void initJournalListData(JSONArray newJsonArray) {
        // An empty page ends paging: the footer reads "已加载全部", loses its click handler and allFlag
        // is set; the blank icon appears only if no page has held records.
        if (newJsonArray.length() == 0 || newJsonArray == null) {
            TextView moreTxt = ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt));
            moreTxt.setText("已加载全部");
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            if (jsonArray == null) {
                bankBookBlankIcon.setVisibility(View.VISIBLE);
            }
            return;
        }
        // jsonArray keeps earlier rows joined with the new page, and the arrays below are rebuilt
        // at its full length.
        if (jsonArray != null) {
            jsonArray = Util.joinJSONArray(jsonArray, newJsonArray);
        } else {
            jsonArray = newJsonArray;
        }

        //重新定义数组
        journalDscript = new String[jsonArray.length()];
        journalDates = new String[jsonArray.length()];
        amounts = new String[jsonArray.length()];
        // The three arrays stay index-aligned, one slot per record; a record missing a key keeps
        // null in the slots after the failing read and the loop goes on.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                String status = jsonObject.getString("status");
                journalDscript[i] = status ;

                String createDate = jsonObject.getString("createDate");

                // createDate must be a numeric string for Long.parseLong; Dateutils turns it into
                // the shown date text.
                journalDates[i] = Dateutils.dateLongToString(Long.parseLong(createDate));

                amounts[i] = jsonObject.getString("amount");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        listViewFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankBookListViewId.onScrollStateChanged(bankBookListViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            }
        });
        initList();

    }
    /**
     * Maps each index to the txt01, txt02 and txt03 views of a row; the footer is added again
     * because onLoadingMore removes it before each request, and the first visible position is
     * saved before setAdapter and restored after so the list does not jump back to the top.
     */
    private void initList() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<>();
        for (int i = 0; i < amounts.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("txt01", journalDscript[i]);
            map.put("txt02", journalDates[i]);
            map.put("txt03", amounts[i]);
            listItem.add(map);
        }
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
                R.layout.withdraw_detail_list_item, new String[]{"txt01",
                "txt02", "txt03"}, new int[]{R.id.txt01, R.id.txt02, R.id.txt03});

        bankBookListViewId.addFooterView(listViewFoot);
        mSimpleAdapter.notifyDataSetChanged();
        int first = bankBookListViewId.getFirstVisiblePosition();
        bankBookListViewId.setAdapter(mSimpleAdapter);
        bankBookListViewId.setSelection(first);
    }

    @Override
    public void onDownPullRefresh() {
    }

    /**
     * pageNo starts at 1 and changes only in onLoadingMore and the rollback in BankBookListTask;
     * once allFlag is set no further page is requested.
     */
    int pageSize = 10;
    private boolean allFlag = false;
    int pageNo = 1;
    @Override
    public void onLoadingMore() {
        // With a request in flight and pages left, a call does nothing; once everything is loaded
        // the footer is hidden and removed.
        if (taskFinnish && !allFlag) {
            bankBookListViewId.removeFooterView(listViewFoot);
            pageNo++;
            taskFinnish = false;
            new BankBookListTask().execute();
        } else if (allFlag) {
            bankBookListViewId.hideFooterView();
            bankBookListViewId.removeFooterView(listViewFoot);
        }
    }
    //获取分页列表
    class BankBookListTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("method", "/app/fi/fiBankbookWithdraw/getList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("pageNo", String.valueOf(pageNo));
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // The footer and loading dialog are hidden whatever the outcome.
            bankBookListViewId.hideFooterView();
            dialogLoading.hide();
            if (jsonObject != null) {
                try {
                    // lastPage must be a JSON boolean for the cast, and it sets allFlag before the
                    // page is applied. After any code other than "1" a follow-up page's number is
                    // moved back below.
                    if (jsonObject.get("code") != null
                            && "1".equals(jsonObject.getString("code"))) {
                        JSONArray bankbookDateilList = (JSONArray) jsonObject.get("list");
                        allFlag = (Boolean) jsonObject.get("lastPage");
                        initJournalListData(bankbookDateilList);
                        taskFinnish = true;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Rollback example: page 3 fails, so pageNo goes back to 2, taskFinnish is set and the
            // footer returns, and the next onLoadingMore asks for page 3 again. A failed first
            // page is not rolled back, so taskFinnish stays false and onLoadingMore starts
            // nothing.
            if (!taskFinnish && pageNo > 1) {
                pageNo--;
                taskFinnish = true;
                bankBookListViewId.addFooterView(listViewFoot);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog here keeps its window from outliving the activity.
        dialogLoading.dismiss();
        super.onDestroy();
    }
}
