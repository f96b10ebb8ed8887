/*
 * Shows a paged list of OA calendar entries for the logged-in user and opens a form to add an
 * entry or view one. onCreate starts OaCalendarListTask, which posts the user's credentials with
 * pageNo. onPostExecute passes the returned page to initlListData, which appends it to jsonArray
 * and rebuilds the parallel title and time arrays. initList then builds a new adapter over every
 * row loaded so far. A scroll to the end calls onLoadingMore, which starts the next page only when
 * no request is pending and the server has not reported the last page.
 */
package me.cx.xandroid.activity.oa;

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
import me.cx.xandroid.util.StringUtils;
import me.cx.xandroid.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OaCalendarListActivity extends KBaseActivity implements OnRefreshListener {
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.add_btn)
    ImageView addBtn;
    @Bind(R.id.blank_icon)
    View blankIcon;
    @Bind(R.id.consult_listViewId)
    RefreshListView listViewId;

    /**
     * Read from the login user once in onCreate and sent with every page request.
     */
    String userId, token, userType, accountId;
    private JSONArray jsonArray;
    /**
     * Parallel arrays indexed like jsonArray and the list rows; they start empty and are rebuilt
     * at full length after each page.
     */
    private String[] ids = new String[0], titles = new String[0], starts = new String[0], ends = new String[0];
    private View listViewFoot;
    /**
     * False while a request is pending, so a scroll then requests nothing. A failed page steps
     * pageNo back and sets this again, so the next scroll asks for that page again.
     */
    private boolean taskFinnish = false;
    private HkDialogLoading dialogLoading;
    /**
     * One-based page number; onLoadingMore raises it just before a request, and the worker thread
     * reads it from here.
     */
    int pageNo = 1;
    /**
     * Set from the server's lastPage value, or by initlListData when a page comes back empty;
     * while true, a scroll to the end sends no request.
     */
    private boolean allFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_calendar_list);
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        userType = getLoginUser().getUserType();
        accountId = getLoginUser().getAccountId();
        viewinit();
        viewClickListener();
        new OaCalendarListTask().execute();
    }

    /**
     * A pull-down triggers no reload; rows only grow through onLoadingMore.
     */
    @Override
    public void onDownPullRefresh() {
    }

    @Override
    public void onLoadingMore() {
        if (taskFinnish && !allFlag) {
            // The footer is detached while the request runs; initList adds it again once the page
            // arrives.
            listViewId.removeFooterView(listViewFoot);
            pageNo++;
            taskFinnish = false;
            new OaCalendarListTask().execute();
        } else if (allFlag) {
            // With the last page reached, the footer is hidden and removed instead of loading
            // more.
            listViewId.hideFooterView();
            listViewId.removeFooterView(listViewFoot);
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
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OaCalendarFormActivity.class);
                startActivity(intent);
                // Closing the list here means leaving the new-entry form does not return to this
                // screen.
                finish();
            }
        });
        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                try {
                    Intent intent = new Intent(context, OaCalendarFormActivity.class);
                    // The row's JSON goes to the form as a string extra; a position past the last
                    // entry, such as the footer row, makes get throw JSONException, and nothing
                    // opens.
                    intent.putExtra("oaCalendarEntity", jsonArray.get(position).toString());
                    startActivity(intent);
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
        // An empty page marks the list complete; the blank icon shows only if no page was ever
        // loaded, and no adapter is built.
        if (jsonArray01.length() == 0 || jsonArray01 == null) {
            ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载全部");
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            if (jsonArray == null) {
                blankIcon.setVisibility(View.VISIBLE);
            }
            return;
        }
        // Pages accumulate, so after page 3 jsonArray holds the rows of pages 1 through 3.
        if (this.jsonArray != null) {
            this.jsonArray = Util.joinJSONArray(this.jsonArray, jsonArray01);
        } else {
            this.jsonArray = jsonArray01;
        }
        // The arrays are sized to all accumulated rows, not just the new page, because initList
        // rebuilds every row.
        ids = new String[this.jsonArray.length()];
        titles = new String[this.jsonArray.length()];
        starts = new String[this.jsonArray.length()];
        ends = new String[this.jsonArray.length()];
        try {
            for (int i = 0; i < this.jsonArray.length(); i++) {
                JSONObject bean = (JSONObject) this.jsonArray.get(i);
                ids[i] = bean.optString("id");
                titles[i] = bean.optString("title");
                starts[i] = bean.optString("start");
                ends[i] = bean.optString("end");
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }
        listViewFoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // simulate a fling so the list triggers loading the next page
                listViewId.onScrollStateChanged(listViewId,
                        AbsListView.OnScrollListener.SCROLL_STATE_FLING
                );
            }
        });
        initList();
    }

    private void initList() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < ids.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", titles[i]);
            String desc = "";
            // Example: start A with end B gives "A ~ B", a blank start gives " ~ B", and a blank
            // end gives just "A".
            if (StringUtils.isNotBlank(starts[i])) {
                desc += starts[i];
            }
            if (StringUtils.isNotBlank(ends[i])) {
                desc += " ~ " + ends[i];
            }
            map.put("txt02", desc);
            listItem.add(map);
        }
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
                R.layout.crm_customer_list_item,
                new String[]{"txt01", "txt02"},
                new int[]{R.id.txt01, R.id.txt02});
        // The first visible row and its pixel offset are captured before setAdapter moves the list
        // back to the top, then restored after it.
        int firstPos = listViewId.getFirstVisiblePosition();
        View firstChild = listViewId.getChildAt(0);
        int firstTop = firstChild == null ? 0 : firstChild.getTop();
        // The footer is added before setAdapter, the order older ListView versions require.
        listViewId.addFooterView(listViewFoot);
        mSimpleAdapter.notifyDataSetChanged();
        listViewId.setAdapter(mSimpleAdapter);
        listViewId.setSelectionFromTop(firstPos, firstTop);
    }

    class OaCalendarListTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/app/oa/oaCalendar/getList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("userType", userType);
            paramMap.put("accountId", accountId);
            paramMap.put("pageNo", String.valueOf(pageNo));
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Runs on the UI thread; the footer loading state and dialog are cleared whatever the
            // outcome.
            listViewId.hideFooterView();
            dialogLoading.hide();
            if (jsonObject != null) {
                try {
                    // Success needs code to be the string "1"; a numeric 1 compares unequal, and a
                    // missing code throws JSONException, and both end in the failure path below.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        JSONArray jsonArray01 = (JSONArray) jsonObject.get("list");
                        System.out.println(jsonArray01);
                        // lastPage is applied before the rows, and initlListData can still set
                        // allFlag when the page is empty.
                        allFlag = (Boolean) jsonObject.get("lastPage");
                        initlListData(jsonArray01);
                        taskFinnish = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A null or failed response leaves taskFinnish false; if the first request fails,
            // pageNo drops to 0 and the next scroll asks for page 1 again.
            if (!taskFinnish) {
                pageNo--;
                taskFinnish = true;
            }
        }
    }
}
