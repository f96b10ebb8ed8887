/*
 * Shows a paged list of remote consultations for the logged-in user, optionally limited to one
 * medical record passed in as JSON. onCreate binds views, creates the load-more footer and loading
 * dialog, then starts DmConsultListTask for page 1. On success onPostExecute hands the returned
 * list to initlListData, which appends it to jsonArray, rebuilds the parallel string arrays and
 * lets initList replace the adapter. Scrolling to the end calls onLoadingMore, which works with
 * the task through pageNo, taskFinnish and allFlag so only one page request runs at a time.
 * Tapping a row opens DmConsultViewActivity with that row's JSON.
 */
package me.cx.xandroid.activity.dm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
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
import me.cx.xandroid.util.Dateutils;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.OnRefreshListener;
import me.cx.xandroid.util.RefreshListView;
import me.cx.xandroid.util.StringUtils;
import me.cx.xandroid.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程会诊列表
 */
public class DmConsultListActivity extends KBaseActivity implements OnRefreshListener {

    @Bind(R.id.backL)
    ImageView backL;
    @Bind(R.id.blank_icon)
    View blankIcon;
    @Bind(R.id.list_view_id)
    RefreshListView listViewId;

    private HkDialogLoading dialogLoading;

    /**
     * Every consultation received so far, in page order; null until the first non-empty page
     * arrives, which initlListData uses to tell an empty result apart from the end of a longer
     * list.
     */
    private JSONArray jsonArray;
    /**
     * Parallel per-row display arrays, each rebuilt at jsonArray's length on every page, so index
     * i in all of them describes jsonArray entry i.
     */
    private String[] ids = new String[0];
    private String[] createNames = new String[0];
    private String[] names = new String[0];
    private String[] purposes = new String[0];
    private String[] createDates = new String[0];
    private String[] status = new String[0];
    private View listViewFoot;
    /**
     * Starts false, so end-of-list scrolls are ignored until the first page's response has been
     * handled.
     */
    private boolean taskFinnish = false;
    /**
     * Page number sent to the server; starts at 1, goes up in onLoadingMore and back down when a
     * request fails.
     */
    int pageNo = 1;
    String userId;
    String token;
    private String userType;
    String emRecordEntity;
    String emRecordId;
    /**
     * Set from the response's lastPage flag or by an empty page; once true, onLoadingMore stops
     * requesting and only removes the footer.
     */
    private boolean allFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dm_consult_list);
        // Binding must come before viewClickListener, which attaches listeners to the bound views.
        ButterKnife.bind(this);

        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        userType = getLoginUser().getUserType();

        // When the extra is present, emRecordId is the record's "id"; if the JSON cannot be parsed
        // or has no id, emRecordId stays null and the task falls back to the user's full list.
        emRecordEntity = super.getIntent().getStringExtra("emRecordEntity");
        // 从病历进入时 只查该病历的会诊
        if (emRecordEntity != null) {
            try {
                JSONObject jsonObject = new JSONObject(emRecordEntity);
                emRecordId = jsonObject.getString("id");
            } catch (JSONException e) {
            }
        }

        // The footer and loading dialog must exist before the task starts, since onPostExecute
        // hides the dialog and initlListData changes the footer.
        viewinit();
        viewClickListener();
        viewShow();

        new DmConsultListTask().execute();
    }

    @Override
    public void onDownPullRefresh() {

    }

    /**
     * taskFinnish blocks overlapping requests. It is cleared before the task starts, so repeated
     * scroll events do not fetch the same page twice. If a request fails, pageNo is rolled back and
     * it is set again, so the same page can be requested once more.
     */
    @Override
    public void onLoadingMore() {
        // 本次查询已完成 并且未加载全部会诊列表
        if (taskFinnish && !allFlag) {
            // The footer is taken off here because initList or initlListData adds it again after
            // each response, which keeps a single footer on the list.
            listViewId.removeFooterView(listViewFoot);
            pageNo++;
            taskFinnish = false;
            new DmConsultListTask().execute();
        } else if (allFlag) {
            listViewId.hideFooterView();
            listViewId.removeFooterView(listViewFoot);
        }
    }

    public void viewShow() {
        if ("1".equals(getLoginUser().getUserType())) {

        }
    }

    private void viewClickListener() {

        listViewId.setOnRefreshListener(this);

        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                try {
                    Intent intent = new Intent(context,
                            DmConsultViewActivity.class);
                    // The tapped row's raw JSON is passed on; a position with no jsonArray entry
                    // makes get throw, and the empty catch leaves the tap without effect.
                    intent.putExtra("constltEntity", jsonArray.get(position).toString());
                    startActivity(intent);
                } catch (JSONException e) {
                }
            }

        });

    }


    private void viewinit() {

        // Inflated once and reused for every page; its text and click listener are changed in
        // initlListData.
        listViewFoot = LayoutInflater.from(this).inflate(
                R.layout.listview_foot_load_more, null);

        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();
    }

    /**
     * 刷新 加载或初始化
     *
     * @param jsonArray01
     */
    private void initlListData(JSONArray jsonArray01) {
        // An empty page marks the end: with no earlier data the blank placeholder is shown instead
        // of a list, otherwise the footer is re-added with the all-loaded text and no click
        // action.
        if (jsonArray01.length() == 0 || jsonArray01 == null) {
            ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载全部");
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            if (jsonArray == null) {
                blankIcon.setVisibility(View.VISIBLE);
            } else {
                listViewId.addFooterView(listViewFoot);
            }
            return;
        }

        if (jsonArray != null) {
            // 不为null 累加
            jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
        } else {
            jsonArray = jsonArray01;
        }
        ids = new String[jsonArray.length()];
        names = new String[jsonArray.length()];
        purposes = new String[jsonArray.length()];
        createDates = new String[jsonArray.length()];
        status = new String[jsonArray.length()];
        createNames = new String[jsonArray.length()];

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                ids[i] = jsonObject.optString("id");
                // For name "X", sex "1", unit "0" and age "5" the title becomes the prefix plus
                // "X|男|5岁"; any other sex value gives 女 and any other unit value gives months.
                names[i] = "[远程会诊] " + jsonObject.optString("name");
                if ("1".equals(jsonObject.optString("sex"))) {
                    names[i] += "|男";
                } else {
                    names[i] += "|女";
                }
                if ("0".equals(jsonObject.optString("unit"))) {
                    names[i] += "|" + jsonObject.optString("age") + "岁";
                } else {
                    names[i] += "|" + jsonObject.optString("age") + "月";
                }
                purposes[i] = jsonObject.optString("purpose");
                createDates[i] = jsonObject.optString("createDate");
                status[i] = jsonObject.optString("status");
                // 发起人名称 和单位
                createNames[i] = jsonObject.optString("createName") + " " + jsonObject.optString("company");
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }

        // Tapping the footer sends a fling scroll state to the list's own scroll handler, taking
        // the same path as a fling scroll.
        listViewFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listViewId.onScrollStateChanged(listViewId, OnScrollListener.SCROLL_STATE_FLING);

            }
        });

        initList();

    }

    private void initList() {
        // The adapter is rebuilt from all accumulated rows rather than appended to, so the first
        // visible position is read before setAdapter and restored after it.
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map;
        for (int i = 0; i < ids.length; i++) {
            map = new HashMap<String, Object>();
            map.put("txt00", createNames[i]);
            map.put("txt01", names[i]);
            map.put("txt02", purposes[i]);
            // Status values other than 0, 1 and 2 leave txt03 out of the map, and SimpleAdapter
            // then shows an empty string in that view.
            if ("0".equals(status[i]))
                map.put("txt03", "未回答");
            if ("1".equals(status[i]))
                map.put("txt03", "已回答");
            if ("2".equals(status[i]))
                map.put("txt03", "已完成");
            // createDate is parsed by Dateutils.longStrToDate and formatted by Dateutils.getTime,
            // with a suffix meaning "ago" appended.
            map.put("txt04",
                    Dateutils.getTime(Dateutils.longStrToDate(createDates[i])) + "前");
            listItem.add(map);
        }

        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
                R.layout.consult_list_item, new String[]{"txt00", "txt01",
                "txt02", "txt03", "txt04"}, new int[]{R.id.txt00,
                R.id.txt01, R.id.txt02, R.id.txt03, R.id.txt04});
        listViewId.addFooterView(listViewFoot);
        mSimpleAdapter.notifyDataSetChanged();
        int firstVisible = listViewId.getFirstVisiblePosition();
        listViewId.setAdapter(mSimpleAdapter);
        listViewId.setSelection(firstVisible);
    }


    /**
     * 获取会诊列表
     */
    class DmConsultListTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {

            JSONObject json = null;
            Map<String, String> map = new HashMap<>();

            // The per-record endpoint is chosen only when a non-blank record id was read in
            // onCreate; both endpoints get the same user, paging and status parameters.
            if (StringUtils.isNotBlank(emRecordId)) {
                map.put("method", "/app/dm/dmConsult/getConsultListByRecordId");
                map.put("emRecordId", emRecordId);
            } else {
                map.put("method", "/app/dm/dmConsult/getConsultList");
            }
            map.put("userId", userId);
            map.put("token", token);
            map.put("pageNo", String.valueOf(pageNo));
            map.put("userType", userType);
            map.put("status", "");

            // Runs on a background thread; a null result is handled in onPostExecute like any
            // other failure.
            json = HttpRequestUtil.postHandle(map);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // The footer spinner and loading dialog are hidden whatever the outcome, before the
            // response is examined.
            listViewId.hideFooterView();
            dialogLoading.hide();
            if (jsonObject != null) {
                try {

                    // Only a "code" whose value equals the string "1" counts as success, so a
                    // numeric 1 does not; a missing code or list key makes get throw
                    // JSONException, which falls through to the rollback below.
                    if (jsonObject.get("code") != null) {
                        if ("1".equals(jsonObject.get("code"))) {
                            JSONArray jsonAy = (JSONArray) jsonObject.get("list");
                            // allFlag is set before initlListData so that an empty list can still
                            // force it to true.
                            allFlag = (Boolean) jsonObject.get("lastPage");
                            initlListData(jsonAy);
                            taskFinnish = true;
                            return;
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Failure path: pageNo is stepped back, for example from 3 to 2, so the next
            // onLoadingMore asks for page 3 again.
            pageNo--;
            taskFinnish = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
