/*
 * Shows a paged list of records from the server, loading page 1 on creation and later pages when
 * the list asks for more. EmBackListTask posts the current pageNo. On code "1" it hands the
 * returned array to initlListData, which merges it into jsonArray, rebuilds the parallel id, name
 * and date arrays, and calls initList to refill the adapter rows. pageNo, taskFinnish and allFlag
 * together gate onLoadingMore: only one page request runs at a time, and none runs after an empty
 * page. Tapping a row opens the detail screen with that row's JSON.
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
import me.cx.xandroid.util.Dateutils;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.OnRefreshListener;
import me.cx.xandroid.util.RefreshListView;
import me.cx.xandroid.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmBackListActivity extends KBaseActivity implements OnRefreshListener {
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.add_btn)
    ImageView addBtn;

    @Bind(R.id.blank_icon)
    View blankIcon;
    @Bind(R.id.list_view_id)
    RefreshListView listViewId;
    private View listViewFoot;

    private HkDialogLoading dialogLoading;
    /**
     * Parallel arrays: index i in each one matches entry i of jsonArray and row i of listItem.
     */
    private String[] ids, names, createDates;

    /**
     * Holds every record received so far. It stays null until a non-empty page arrives, and
     * initlListData and onPostExecute treat null as nothing loaded yet.
     */
    private JSONArray jsonArray;
    private ArrayList<HashMap<String, Object>> listItem = new ArrayList<>();
    private SimpleAdapter mSimpleAdapter;
    String userId;
    String token;
    /**
     * Set after a page with code "1" has been merged. On any other response it is set again once
     * the page number and footer are restored, so onLoadingMore can retry that page.
     */
    private boolean taskFinnish = false;//是否加载完成
    /**
     * Page sent by the next request. onLoadingMore raises it before a load, and onPostExecute
     * lowers it again when that load fails.
     */
    int pageNo = 1; // 分页资源
    /**
     * Set once a page comes back empty. After that onLoadingMore only hides and removes the
     * footer.
     */
    private boolean allFlag = false;//全部时的标示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_back_list);
        ButterKnife.bind(this);
        // Read once here and sent with every page request.
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();

        // viewinit must run before the first task, because it inflates the footer and shows the
        // dialog that onPostExecute uses and hides.
        this.viewinit();
        //事件绑定
        this.viewClickListener();
        //加载数据
        new EmBackListTask().execute();
    }

    @Override
    public void onDownPullRefresh() {
    }

    /**
     * Starts the next page only when the previous load has settled. Example: after page 1 loads,
     * taskFinnish is true, so this removes the footer, sets pageNo to 2 and starts the task. A
     * second call before it returns finds taskFinnish false and does nothing.
     */
    @Override
    public void onLoadingMore() {
        if (taskFinnish && !allFlag) {
            listViewId.removeFooterView(listViewFoot);
            pageNo++;
            taskFinnish = false;
            new EmBackListTask().execute();
        } else if (allFlag) {
            listViewId.hideFooterView();
            listViewId.removeFooterView(listViewFoot);
        }
    }

    private void viewClickListener() {
        // Routes the list's pull and load-more events to onDownPullRefresh and onLoadingMore.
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
                Intent intent = new Intent(context, EmBackFormActivity.class);
                startActivity(intent);
            }
        });

        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes jsonArray directly, because initList builds the rows in the
                // same order. If get throws, the tap is ignored.
                try {
                    Intent intent = new Intent(context, EmBackViewActivity.class);
                    intent.putExtra("emBackEntity", jsonArray.get(position).toString());
                    startActivity(intent);
                } catch (JSONException e) {
                }
            }
        });

    }

    private void viewinit() {
        // Inflated once with no parent. The same footer view is removed and added back around each
        // load.
        listViewFoot = LayoutInflater.from(this)
                .inflate(R.layout.listview_foot_load_more, null);
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();
    }

    /**
     * An empty page ends paging: the footer reads as fully loaded, its click is removed and
     * allFlag is set. If nothing was ever loaded, the blank icon shows instead of the footer. A
     * non-empty page is merged into jsonArray, then the rows are rebuilt.
     */
    private void initlListData(JSONArray newData) {

        if (newData.length() == 0 || newData == null) {
            ( (TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载全部");
            listViewFoot.setOnClickListener(null);
            allFlag = true;

            if (jsonArray == null) {
                blankIcon.setVisibility(View.VISIBLE); //显示空图标
            } else {
                listViewId.addFooterView(listViewFoot);
            }

            return;
        }

        if (jsonArray != null) {
            // The joined result replaces jsonArray, so later row positions keep counting from the
            // first page.
            jsonArray = Util.joinJSONArray(jsonArray, newData);
        } else {
            jsonArray = newData;
        }

        // The arrays are rebuilt over the whole merged list, not just the new page, because
        // initList refills every row each time.
        ids = new String[jsonArray.length()];
        names = new String[jsonArray.length()];
        createDates = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject item = (JSONObject) jsonArray.get(i);
                ids[i] = item.getString("id");

                names[i] = item.getString("name");

                // createDate arrives as a string holding a long number. Long.parseLong throws
                // NumberFormatException on any other text, and the catch below skips that row's date.
                createDates[i] = Dateutils.dateLongToString(Long.parseLong(item.getString("createDate")));
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // The listener is attached again on every merge because the empty-page branch clears it.
        listViewFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//onScrollStateChanged 当前滑动总状态  SCROLL_STATE_FLING:惯性滑动状态
                listViewId.onScrollStateChanged(listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);//主动触发Listview的加载更多
            }
        });

        initList();

    }

    private void initList() {
        // The adapter keeps this same list object, so clearing and refilling it in place lets
        // notifyDataSetChanged show the new rows.
        listItem.clear();

        for (int i = 0; i < ids.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("txt01", names[i]);
            map.put("txt02", createDates[i]);
            listItem.add(map);
        }

        // Puts back the footer that onLoadingMore removed before starting the load.
        listViewId.addFooterView(listViewFoot);
        // The adapter is created on the first non-empty page only. The keys txt01 and txt02 map to
        // the item layout's R.id.txt01 and R.id.txt02.
        if (mSimpleAdapter == null) {
            mSimpleAdapter = new SimpleAdapter(this, listItem,
                    R.layout.em_back_list_item, new String[]{"txt01", "txt02"}, new int[]{
                    R.id.txt01, R.id.txt02});
            listViewId.setAdapter(mSimpleAdapter);
        } else {
            mSimpleAdapter.notifyDataSetChanged();
        }

    }

    class EmBackListTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<>();

            paramMap.put("method", "/app/em/emBack/getList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            // pageNo is read when the background work runs, after onLoadingMore has already raised
            // it.
            paramMap.put("pageNo", String.valueOf(pageNo));

            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // The footer spinner and the dialog are hidden whatever the result.
            listViewId.hideFooterView();
            dialogLoading.hide();

            if (jsonObject != null) {
                try {
                    // get returns the raw value, so the code must be the string "1". A numeric 1
                    // does not equal it.
                    if (jsonObject.get("code") != null
                            && "1".equals(jsonObject.get("code"))) { // 正常
                        JSONArray list = (JSONArray) jsonObject.get("list");
                        initlListData(list);
                        taskFinnish = true;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Example: a request for page 3 fails while jsonArray holds earlier pages. pageNo
            // drops back to 2, the footer returns and taskFinnish is set, so the next
            // onLoadingMore asks for page 3 again. If the very first load fails, pageNo stays 1
            // and no footer is added.
            if (!taskFinnish) {
                if (jsonArray != null) {
                    pageNo--;
                    listViewId.addFooterView(listViewFoot);
                }
                taskFinnish = true;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog window from outliving the activity.
        dialogLoading.dismiss();
        super.onDestroy();
    }
}
