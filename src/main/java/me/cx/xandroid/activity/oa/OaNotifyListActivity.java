/*
 * Paged list of OA notices. onCreate reads the login credentials, inflates the "load more" footer,
 * shows the loading dialog, wires the listeners and requests page 1. Each OaNotifyListTask posts
 * the current pageNo. On success it appends the page to jsonArray, rebuilds the row arrays and the
 * adapter, and records the server's lastPage flag. onLoadingMore, called by RefreshListView
 * through OnRefreshListener, asks for the next page only after the previous request has been
 * handled and while pages remain. pageNo, taskFinnish, allFlag and jsonArray are shared between
 * these callbacks and the task's onPostExecute.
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
import me.cx.xandroid.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OaNotifyListActivity extends KBaseActivity implements OnRefreshListener {

    @Bind(R.id.backL) View backL;
    @Bind(R.id.add_btn) ImageView addBtn;
    @Bind(R.id.blank_icon) View blankIcon;
    @Bind(R.id.consult_listViewId) RefreshListView listViewId;

    // listview分页处理
    private View listViewFoot;
    private HkDialogLoading dialogLoading;
    /**
     * Holds every item from all pages loaded so far. It stays null until the first non-empty page
     * arrives.
     */
    private JSONArray jsonArray;
    /**
     * These four arrays are index-aligned with jsonArray and rebuilt in full after each page.
     */
    private String [] ids = {};
    private String [] names = {};
    private String [] createDates = {};
    private String [] createNames = {};
    /**
     * True once a page request has been handled. It stops onLoadingMore from starting
     * overlapping requests.
     */
    private boolean taskFinnish = false;
    int pageNo = 1;
    /**
     * Set from the response's lastPage value, or forced true when a page comes back empty. Once
     * true, onLoadingMore stops requesting.
     */
    private boolean allFlag = false;

    String userId;
    String token;
    private String userType;
    String accountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.oa_notify_list);
        ButterKnife.bind(this);
        userId = super.getLoginUser().getUserId();
        token = super.getLoginUser().getToken();
        userType = super.getLoginUser().getUserType();
        accountId = super.getLoginUser().getAccountId();
        viewinit();
        viewClickListener();
        new OaNotifyListTask().execute();
    }

    @Override public void onDownPullRefresh() {
    }

    @Override public void onLoadingMore() {
        // 加载更多
        if (taskFinnish && allFlag == false) {
            // Example: after page 1 is handled, a scroll to the end removes the footer, bumps
            // pageNo from 1 to 2 and clears taskFinnish, so further calls do nothing until page 2
            // is handled.
            listViewId.removeFooterView(listViewFoot);
            pageNo+=1;
            taskFinnish = false;
            new OaNotifyListTask().execute();
        }else if(allFlag){
            // With everything loaded, the footer is hidden and removed instead of starting a
            // request.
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
        //新增按钮
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the form also finishes this list. After a save, the form goes on to the
                // view screen rather than back here.
                Intent intent = new Intent(context, OaNotifyFormActivity.class);
                startActivity(intent);
                finish();
            }
        });

        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                try {
                    Intent intent = new Intent(context, OaNotifyViewActivity.class);
                    // The clicked position is used directly as an index into jsonArray to find the
                    // notice id.
                    JSONObject jsonObject = new JSONObject(jsonArray.get(position).toString());
                    String id = jsonObject.getString("id");
                    intent.putExtra("id", id);
                    startActivity(intent);
                } catch (JSONException e) {
                }
            }
        });
    }

    private void viewinit() {
        LayoutInflater inflater = LayoutInflater.from(this); // 加载分页更多
        listViewFoot = inflater.inflate(R.layout.listview_foot_load_more, null);
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();
    }

    private void initlListData(JSONArray jsonArray01) {
        // An empty page marks the list complete and makes the footer unclickable. The blank icon
        // appears only when no earlier page loaded anything, which is when jsonArray is still
        // null.
        if (jsonArray01.length() == 0 || jsonArray01 == null) {
            TextView footText = (TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt);
            footText.setText("已加载全部");
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            if(jsonArray == null){
                blankIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if(jsonArray != null){
                // Later pages are merged onto the accumulated array through Util.joinJSONArray.
                // The first page becomes the array itself.
                jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
            }else{
                jsonArray = jsonArray01;
            }
            // The arrays are reallocated at the full accumulated length and refilled from index 0.
            // Example: pages of 10 and then 10 items give 20 entries rebuilt on the second pass.
            // optString yields an empty string for a missing key.
            ids = new String[jsonArray.length()];
            names = new String[jsonArray.length()];
            createDates = new String[jsonArray.length()];
            createNames = new String[jsonArray.length()];
            int i = 0;
            try {
                for (i = 0; i < jsonArray.length(); i++) {
                    JSONObject data = (JSONObject) jsonArray.get(i);
                    ids[i] = data.optString("id");
                    names[i] = data.optString("title");
                    createDates[i] = data.optString("createDate");
                    createNames[i] = data.optString("createName");
                }
            } catch (JSONException e) {
                e.getStackTrace();
            }
            listViewFoot.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A footer tap feeds a fling scroll state into the list's own scroll handler,
                    // so a tap goes through the same path as scrolling.
                    listViewId.onScrollStateChanged(listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                }
            });
            initList();
        }
    }

    private void initList() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < ids.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", names[i]);
            // The second line of each row joins date and creator, so createDate "D" and createName
            // "N" show as "D | N".
            map.put("txt02", createDates[i] + " | " + createNames[i]);
            listItem.add(map);
        }
        // The keys txt01 and txt02 map, in order, onto R.id.txt01 and R.id.txt02 in the row
        // layout.
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.crm_customer_list_item,
                new String[] { "txt01", "txt02" }, new int[] { R.id.txt01, R.id.txt02 });
        listViewId.addFooterView(listViewFoot);
        mSimpleAdapter.notifyDataSetChanged();
        // The first visible row is captured before the adapter is replaced and restored after, so
        // appending a page does not jump back to the top.
        int firstVisible = listViewId.getFirstVisiblePosition();
        listViewId.setAdapter(mSimpleAdapter);
        listViewId.setSelection(firstVisible);
    }


    class OaNotifyListTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/app/oa/oaNotify/getList");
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
            listViewId.hideFooterView();
            dialogLoading.hide();

            if (jsonObject != null) {
                try {
                    // Only the string "1" counts as success. Any other code leaves taskFinnish
                    // false, so the block below runs.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        JSONArray list = (JSONArray)jsonObject.get("list");
                        System.out.println(list);
                        // The server's lastPage value decides whether onLoadingMore will request
                        // further pages.
                        allFlag = (Boolean)jsonObject.get("lastPage");
                        initlListData(list);
                        // Success is the only place this block marks the request handled. Every
                        // other path reaches the check below with taskFinnish still false.
                        taskFinnish = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A failed page steps pageNo back, so the next load-more asks for it again.
            if (!taskFinnish) {
                pageNo--;
                taskFinnish = true;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
