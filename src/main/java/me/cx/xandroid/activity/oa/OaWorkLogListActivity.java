/*
 * Shows the logged-in user's work logs as a paged list, with one OaWorkLogListTask request per
 * page. onCreate reads the credentials, shows a loading dialog and fetches page 1. Each successful
 * page is appended to jsonArray, copied into the four parallel string arrays and redrawn through a
 * new adapter in initList. onLoadingMore fetches the next page only when taskFinnish says no
 * request is pending and allFlag says pages remain. pageNo is raised before each request and
 * lowered again when the response is not a success.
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

public class OaWorkLogListActivity extends KBaseActivity implements OnRefreshListener{
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.add_btn)
    ImageView addBtn;
    @Bind(R.id.blank_icon)
    View blankIcon;
    @Bind(R.id.listViewId)
    RefreshListView listViewId;

    private View listViewFoot;

    /**
     * These are parallel arrays: index i of each comes from row i of the merged jsonArray. They
     * start empty, so there are no rows before the first page arrives.
     */
    private String[] ids = new String[]{};
    private String[] names = new String[]{};
    private String[] createDates = new String[]{};
    private String[] createNames = new String[]{};

    /**
     * Holds every row received so far, in page order. It stays null until a non-empty page
     * arrives, which is how initlListData tells "no data at all" apart from "no more data".
     */
    private JSONArray jsonArray;
    private HkDialogLoading dialogLoading;
    /**
     * Gates onLoadingMore so only one page request runs at a time. It becomes true once the
     * response has been handled.
     */
    private boolean taskFinnish = false;
    /**
     * Page number sent to the server, starting at 1.
     */
    int pageNo = 1;
    /**
     * Becomes true once the server reports the last page or an empty page comes back. From then on
     * onLoadingMore only removes the footer.
     */
    private boolean allFlag = false;

    String userId;
    String token;
    private String userType;
    String accountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_worklog_list);
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        userType = getLoginUser().getUserType();
        accountId = getLoginUser().getAccountId();
        viewinit();
        viewClickListener();
        new OaWorkLogListTask().execute();
    }

    @Override
    public void onDownPullRefresh() {

    }

    @Override
    public void onLoadingMore() {
        // Example: with page 2 loaded and more pages pending, this removes the footer (initList
        // adds it back), sets pageNo to 3 and makes further calls do nothing until the response is
        // handled.
        if(taskFinnish && !allFlag){
            listViewId.removeFooterView(listViewFoot);
            pageNo = pageNo +1;
            taskFinnish = false;
            new OaWorkLogListTask().execute();
        }else if(allFlag) {
            listViewId.hideFooterView();
            listViewId.removeFooterView(listViewFoot);
        }
    }

    //绑定事件
    private void viewClickListener(){
        listViewId.setOnRefreshListener(this);
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This list is finished here, so pressing Back from the form does not return to
                // it.
                Intent intent = new Intent(context, OaWorkLogFormActivity.class);
                startActivity(intent);
                finish();
            }
        });
        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    Intent intent = new Intent(context, OaWorkLogViewActivity.class);
                    // The clicked position indexes the merged jsonArray directly, and only the
                    // row's "id" is passed on to the view screen.
                    JSONObject item = new JSONObject(jsonArray.get(i).toString());
                    String id = item.getString("id");
                    intent.putExtra("id", id);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void viewinit(){
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();
    }

    private void initlListData(JSONArray jsonArray01){
        // An empty page ends paging: the footer is set to the all-loaded message, its click
        // handler is dropped, and the blank icon shows only when no earlier page supplied rows.
        if(jsonArray01.length() == 0||jsonArray01 == null) {
            TextView footText = (TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt);
            footText.setText("已加载全部");
            listViewFoot.setOnClickListener(null);
            allFlag = true;//所有数据加载完成
            if(jsonArray ==  null ) {//无数据
                blankIcon.setVisibility(View.VISIBLE);
            }
            return;
        }else{
            //数据赋值
            //合并
            if(jsonArray != null){
                // Util.joinJSONArray merges the earlier rows with the new page. The arrays below
                // are then rebuilt over all rows, not just the new page.
                jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
            }else{
                jsonArray = jsonArray01;
            }
            ids = new String[jsonArray.length()];
            names = new String[jsonArray.length()];
            createDates = new String[jsonArray.length()];
            createNames = new String[jsonArray.length()];
            try {
                for (int i=0; i< jsonArray.length(); i++) {
                    // optString gives an empty string for a missing key, so a row without a title
                    // still gets a list entry.
                    JSONObject item = (JSONObject) jsonArray.get(i);
                    ids[i] = item.optString("id");
                    names[i] = item.optString("title");
                    createDates[i] = item.optString("createDate");
                    createNames[i] = item.optString("createName");
                }
            }catch (JSONException e){
                e.getStackTrace();
            }
            listViewFoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the footer does not start a request itself; it feeds the list a
                    // fling scroll-state change and leaves any further load to the list's own
                    // handling of that event.
                    listViewId.onScrollStateChanged(listViewId,AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                }
            });
            initList();
        }

    }


    //初始化list数据
    private void initList() {
        // Builds one map per row, keyed by the names SimpleAdapter binds to txt01 and txt02. For
        // example, createDate "D" and createName "N" give the second line "D | N".
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for(int i = 0; i < ids.length; i++)
        {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", names[i]);
            map.put("txt02", createDates[i] +" | " + createNames[i]);
            listItem.add(map);
        }
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this,listItem,R.layout.crm_customer_list_item,
                new String[] {"txt01", "txt02"},
                new int[] {R.id.txt01,R.id.txt02});
        //添加Footer（加载更多的按钮）
        listViewId.addFooterView(listViewFoot);
        mSimpleAdapter.notifyDataSetChanged();
        // Setting a new adapter redraws the full merged list for every page, at the same scroll
        // position.
        int firstVisible = listViewId.getFirstVisiblePosition();
        listViewId.setAdapter(mSimpleAdapter);
        listViewId.setSelection(firstVisible);
    }

    /**
     * 获取列表的后台任务
     */
    class OaWorkLogListTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... arg0) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/app/oa/oaWorkLog/getList");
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
            if(jsonObject != null) {
                try{
                    // Only the string code "1" counts as success. After any other result pageNo
                    // is stepped back, so the next load-more asks for the same page.
                    if(jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))){
                        JSONArray jsonArray01 = (JSONArray) jsonObject.get("list");
                        System.out.println(jsonArray01);
                        // lastPage is stored before initlListData runs, so an empty page can still
                        // set allFlag to true afterwards without being overwritten.
                        allFlag = (Boolean) jsonObject.get("lastPage");
                        initlListData(jsonArray01);
                        taskFinnish = true;
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            // Example: a failed first load moves pageNo from 1 to 0 and reopens the gate. The next
            // onLoadingMore raises it back to 1 and retries that page.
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
