/*
 * Shows a paged list of records fetched from the server and lets the user open one or add one.
 * onCreate starts EmRecordListTask for page 1. Each task posts pageNo and the user's identity, and
 * on success passes its list to initlListData, which merges it into jsonArray, rebuilds the
 * per-row arrays and calls initList to install a new adapter. Later pages are requested from
 * onLoadingMore, which listViewId calls. pageNo, taskFinnish and allFlag are shared between it and
 * the task, so only one request runs at a time and loading stops after the last page.
 */
package me.cx.xandroid.activity.em;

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

public class EmRecordListActivity extends KBaseActivity implements OnRefreshListener {

    @Bind(R.id.backL)
    ImageView backL;
    @Bind(R.id.add_btn)
    ImageView addBtn;
    @Bind(R.id.list_view_id)
    RefreshListView listViewId;
    @Bind(R.id.blank_icon)
    View blankIcon;

    private HkDialogLoading dialogLoading;

    /**
     * Parallel arrays indexed by row, rebuilt from the whole jsonArray after each page; ids sets
     * the row count, and names, descs and nos are what the rows show.
     */
    private String[] ids;
    private String[] names;
    private String[] nos;
    private String[] descs;
    private String[] treatTypes;
    private String[] officeNames;
    private String[] companys;

    /**
     * All rows received so far; it stays null until a non-empty page arrives, which is how
     * initlListData tells no records at all from no more records.
     */
    private JSONArray jsonArray;
    private View listViewFoot;
    /**
     * Stays false while a page request is in flight, so only one paging request runs at a time. It
     * starts false, so no paging happens before page 1 arrives. A failed page sets it again and
     * lowers pageNo, so that page is asked for again.
     */
    private boolean taskFinnish = false;
    private String userType;
    String userId, token;
    int pageNo = 1;
    /**
     * Set from the response's lastPage flag or by an empty page; once true, onLoadingMore only
     * takes the footer away.
     */
    private boolean allFlag = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_record_list);
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        userType = getLoginUser().getUserType();
        viewinit();
        viewClickListener();
        viewShow();
        EmRecordListTask emRecordTask = new EmRecordListTask();
        // 异步加载列表数据
        emRecordTask.execute();
    }

    public void onDownPullRefresh() {

    }

    public void viewShow() {
        // Users of type "1" get the add button hidden; INVISIBLE keeps its space in the layout.
        if ("1".equals(getLoginUser().getUserType())) {
            addBtn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onLoadingMore() {
        // 上拉加载更多list
        if (taskFinnish && !allFlag) {
            // The footer comes off here because initList adds it back when the new page is shown.
            // Example: after page 1 arrives, pageNo becomes 2 and taskFinnish stays false until
            // that reply is handled.
            listViewId.removeFooterView(listViewFoot);
            pageNo += 1;
            taskFinnish = false;
            EmRecordListTask emRecordTask = new EmRecordListTask();
            // 绑定异步task
            emRecordTask.execute();
        } else if (allFlag) {
            listViewId.hideFooterView();
            listViewId.removeFooterView(listViewFoot);
        }
    }

    /**
     * 单击事件
     */
    private void viewClickListener() {
        // 下拉刷新
        listViewId.setOnRefreshListener(this);

        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EmRecordFormActivity.class);
                startActivity(intent);
            }
        });
        // Sends the tapped row's JSON text to EmRecordViewActivity as "emRecordEntity"; a position
        // past the end of jsonArray throws JSONException, which is swallowed, so the tap does
        // nothing.
        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Intent intent = new Intent(context, EmRecordViewActivity.class);
                    intent.putExtra("emRecordEntity", jsonArray.get(position).toString());
                    startActivity(intent);
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * 页面初始化
     */
    private void viewinit() {
        // The footer is inflated once and reused for every page; the dialog shown here is hidden
        // by the first task's onPostExecute.
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();
    }

    /**
     * 数据组装显示
     */
    private void initlListData(JSONArray jsonArray01) {
        // An empty page marks the end of the data: the footer text changes and it stops responding
        // to taps, and the blank icon appears only when no page ever had rows.
        if (jsonArray01.length() == 0 || jsonArray01 == null) {
            ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载全部");
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            if (this.jsonArray == null) {
                blankIcon.setVisibility(View.VISIBLE);
            }
            return;
        }

        if (this.jsonArray != null) {
            this.jsonArray = Util.joinJSONArray(this.jsonArray, jsonArray01);
        } else {
            this.jsonArray = jsonArray01;
        }
        // The arrays are sized to jsonArray's length after the merge and refilled from row 0, e.g.
        // a merged jsonArray of 25 rows gives 25 entries in each.
        ids = new String[this.jsonArray.length()];
        names = new String[this.jsonArray.length()];
        nos = new String[this.jsonArray.length()];
        descs = new String[this.jsonArray.length()];
        treatTypes = new String[this.jsonArray.length()];
        officeNames = new String[this.jsonArray.length()];
        companys = new String[this.jsonArray.length()];
        // A row missing a key gets an empty string for that field; later rows are still filled.
        try {
            for (int i = 0; i < this.jsonArray.length(); i++) {
                JSONObject obj01 = (JSONObject) this.jsonArray.get(i);

                ids[i] = obj01.optString("id");
                names[i] = obj01.optString("name");
                nos[i] = obj01.optString("no");
                descs[i] = obj01.optString("desc");
                treatTypes[i] = obj01.optString("treatType");
                officeNames[i] = obj01.optString("officeName");
                companys[i] = obj01.optString("company");
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }

        listViewFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the footer hands listViewId a fling scroll state through its own
                // onScrollStateChanged, rather than calling onLoadingMore here.
                listViewId.onScrollStateChanged(listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            }
        });
        initList();
    }

    /**
     * List显示
     */
    private void initList() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < ids.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", names[i]);
            map.put("txt02", descs[i]);
            map.put("txt03", nos[i]);
            listItem.add(map);
        }

        // The scroll position is read before the new adapter replaces the old one and is restored
        // after it, so adding a page doesn't jump the list back to the top.
        int firstPos = listViewId.getFirstVisiblePosition();
        View firstChild = listViewId.getChildAt(0);
        int firstTop = firstChild == null ? 0 : firstChild.getTop();
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.em_record_list_item,
                new String[]{"txt01", "txt02", "txt03"}, new int[]{R.id.txt01, R.id.txt02, R.id.txt03});
        // The footer is added before setAdapter, which older Android versions require;
        // onLoadingMore removes it before the next page, so it isn't added twice.
        listViewId.addFooterView(listViewFoot);
        mSimpleAdapter.notifyDataSetChanged();
        listViewId.setAdapter(mSimpleAdapter);
        listViewId.setSelectionFromTop(firstPos, firstTop);
    }

    /**
     * 列表加载
     */
    class EmRecordListTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("method", "/app/em/emRecord/getList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("accountId", getLoginUser().getAccountId());
            paramMap.put("userType", userType);
            paramMap.put("pageNo", String.valueOf(pageNo));

            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            listViewId.hideFooterView();
            dialogLoading.hide();
            if (jsonObject != null) {
                try {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        JSONArray list = (JSONArray) jsonObject.get("list");
                        // A missing list or lastPage key throws JSONException, which skips setting
                        // taskFinnish, so the page counts as failed.
                        allFlag = (boolean) jsonObject.get("lastPage");
                        initlListData(list);
                        taskFinnish = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Example: if page 1 fails, pageNo drops to 0 and the next onLoadingMore raises it
            // back to 1; a failed page 2 likewise returns pageNo to 1, so the next call asks for
            // page 2 again.
            if (!taskFinnish) {
                pageNo--;
                taskFinnish = true;
            }
        }

    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is destroyed, so its window doesn't outlive
        // the activity.
        dialogLoading.dismiss();
        super.onDestroy();
    }
}
