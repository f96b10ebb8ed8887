/*
 * Paged list of knowledge articles. onCreate starts KmsArticleListTask for page 1. Each reply's
 * rows are appended to jsonArray, and the whole adapter is rebuilt from it while keeping the
 * scroll position. onLoadingMore, called by the RefreshListView, starts the next page only while
 * taskFinnish is set and allFlag is not. pageNo, taskFinnish and allFlag are shared between it and
 * the task's onPostExecute. Tapping a row opens KmsArticleViewActivity with that row's id; the add
 * button opens an empty KmsArticleFormActivity.
 */
package me.cx.xandroid.activity.kms;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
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

public class KmsArticleListActivity extends KBaseActivity implements OnRefreshListener {
    String userId;
    String token;
    String accountId;
    private HkDialogLoading dialogLoading;
    private String userType;
    /**
     * Parallel arrays with one entry per accumulated row, in the same order as jsonArray.
     */
    private String[] ids = {};
    private String[] titles = {};
    private String[] createDates = {};
    private String[] createNames = {};
    /**
     * All rows loaded so far. It stays null until the first non-empty page, and initlListData uses
     * that null to decide whether to show blankIcon.
     */
    private JSONArray jsonArray;
    /**
     * Set once a page request has been handled. It blocks onLoadingMore from starting another
     * request meanwhile.
     */
    private boolean taskFinnish = false;
    private View listViewFoot;
    /**
     * Page asked for by the next KmsArticleListTask. It is raised before each further request and
     * lowered again when a request fails.
     */
    int pageNo = 1;
    /**
     * True once the server reports the last page or a page arrives empty. After that,
     * onLoadingMore only removes the footer.
     */
    private boolean allFlag = false;
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.add_btn)
    ImageView addBtn;
    @Bind(R.id.blank_icon)
    View blankIcon;
    @Bind(R.id.consult_listViewId)
    RefreshListView listViewId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kms_article_list);
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        userType = getLoginUser().getUserType();
        accountId = getLoginUser().getAccountId();
        viewinit();
        viewClickListener();
        KmsArticleListTask kmsArticleListTask = new KmsArticleListTask();
        kmsArticleListTask.execute();
    }

    @Override
    public void onDownPullRefresh() {

    }

    @Override
    public void onLoadingMore() {
        if (taskFinnish && !allFlag) {
            // The footer is removed here because initList adds it again before setting the rebuilt
            // adapter.
            listViewId.removeFooterView(listViewFoot);
            pageNo++;
            taskFinnish = false;
            KmsArticleListTask kmsArticleListTask = new KmsArticleListTask();
            kmsArticleListTask.execute();
        } else if (allFlag) {
            listViewId.hideFooterView();
            listViewId.removeFooterView(listViewFoot);
        }
    }

    private void viewClickListener() {
        listViewId.setOnRefreshListener(this);
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KmsArticleListActivity.this.finish();
            }
        });
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, KmsArticleFormActivity.class);
                KmsArticleListActivity.this.startActivity(intent);
            }
        });
        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long rowId) {
                try {
                    Intent intent = new Intent(context, KmsArticleViewActivity.class);
                    // position indexes jsonArray directly, so the list rows must keep jsonArray's
                    // order. A JSON error makes the tap do nothing.
                    String id = new JSONObject(jsonArray.get(position).toString()).getString("id");
                    intent.putExtra("id", id);
                    KmsArticleListActivity.this.startActivity(intent);
                } catch (JSONException e) {

                }
            }
        });
    }

    private void viewinit() {
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();
    }

    private void initlListData(JSONArray jsonArray01) {
        // An empty or null page marks the end: the footer text changes and its click handler is
        // removed. blankIcon is shown only when no earlier page had rows.
        if (jsonArray01 == null || jsonArray01.length() == 0) {
            ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载全部");
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            if (jsonArray == null) {
                blankIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (jsonArray != null) {
                // Rows are appended, and the arrays below are rebuilt over every row so far. For
                // example, pages of 10 and 10 rows give arrays of length 20.
                jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
            } else {
                jsonArray = jsonArray01;
            }

            ids = new String[this.jsonArray.length()];
            titles = new String[jsonArray.length()];
            createDates = new String[jsonArray.length()];
            createNames = new String[jsonArray.length()];
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A missing key is read as an empty string, so later entries are still filled.
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    ids[i] = jsonObject.optString("id");
                    titles[i] = jsonObject.optString("title");
                    createDates[i] = jsonObject.optString("createDate");
                    createNames[i] = jsonObject.optString("createName");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
                listViewFoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the footer calls the list's own scroll-state handler as if the
                        // list had been flung.
                        listViewId.onScrollStateChanged(listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                    }
                });
            initList();
        }
    }

    private void initList() {
        //生成动态数组，加入数据
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < ids.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", titles[i]);
            map.put("txt02", new StringBuffer().append(createDates[i]).append(" | ").append(createNames[i]).toString());
            listItem.add(map);
        }
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.crm_customer_list_item,
                new String[]{"txt01", "txt02"}, new int[]{R.id.txt01, R.id.txt02});
        // The adapter is replaced rather than updated. So the first visible position is read
        // beforehand and restored after setAdapter, leaving the user where they were.
        int firstVisible = listViewId.getFirstVisiblePosition();
        listViewId.addFooterView(listViewFoot);  //footview必须在setAdapter前加入
        mSimpleAdapter.notifyDataSetChanged();
        listViewId.setAdapter(mSimpleAdapter);
        listViewId.setSelection(firstVisible);
    }

    class KmsArticleListTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/app/kms/kmsArticle/getList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("userType", userType);
            paramMap.put("accountId", accountId);
            // pageNo is read on the background thread. onLoadingMore changes it only after
            // taskFinnish is set, and that happens once this task's result has been handled.
            paramMap.put("pageNo", String.valueOf(pageNo));
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(final JSONObject jsonObject) {
            // The footer and dialog are hidden before the reply is checked, so both close on any
            // reply, including null.
            listViewId.hideFooterView();
            dialogLoading.hide();
            if (jsonObject != null) {
                JSONArray jsonArray01;
                try {
                    // After any other code pageNo is stepped back, so the page is asked again.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        jsonArray01 = (JSONArray) jsonObject.get("list");
                        System.out.println(jsonArray01);
                        // lastPage is read before initlListData runs, so an empty page can still
                        // set allFlag even when lastPage was false.
                        allFlag = (Boolean) jsonObject.get("lastPage");
                        initlListData(jsonArray01);
                        taskFinnish = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // For example, a failed request for page 2 sets pageNo back to 1, and the next
            // onLoadingMore raises it to 2 again. A failed first load leaves pageNo at 0, so the
            // next load asks for page 1.
            if (!taskFinnish) {
                pageNo--;
                taskFinnish = true;
            }
        }
    }
}
