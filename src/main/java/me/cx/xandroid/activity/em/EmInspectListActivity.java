/*
 * Shows a paged list of EM inspections for one record and opens the form or view screen from it.
 * onCreate reads emRecordId from the emRecordEntity extra and requests page 1. Each
 * EmInspectListTask posts pageNo and emRecordId. Its onPostExecute sets allFlag from lastPage and
 * hands the rows to initlListData, which joins them onto jsonArray and rebuilds the parallel
 * arrays. initList then refills the adapter. RefreshListView calls onLoadingMore for the next
 * page. pageNo, taskFinnish and allFlag together keep one request in flight at a time and let a
 * failed page be asked for again.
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

/**
 * 
 * * * Description: EM检测列表
 * 
 */
public class EmInspectListActivity extends KBaseActivity implements OnRefreshListener {
    @Bind(R.id.backL)
    ImageView backL;
    @Bind(R.id.add_btn)
    ImageView addBtn;
    @Bind(R.id.blank_icon)
    View blankIcon;
    @Bind(R.id.list_view_id)
    RefreshListView listViewId;

    /**
     * Inflated once in viewinit; initList adds it after each page and onLoadingMore removes it, so
     * it is attached at most once.
     */
    private View listViewFoot;

    /**
     * True once a page has been handled; a failed page lowers pageNo again, so that page is asked
     * for again. It blocks onLoadingMore while a request is in flight. Because it starts false, nothing more is requested before the first page arrives.
     */
    private boolean taskFinnish = false;
    String token;
    String userId;
    /**
     * The page number is 1-based and is read by doInBackground when the task runs, not when it is
     * created.
     */
    int pageNo = 1;
    /**
     * Set from lastPage on each successful reply and also by an empty page; once true,
     * onLoadingMore only removes the footer.
     */
    private boolean allFlag = false; // 判断是否已加载全部数据

    /**
     * ids, names, createDates and specimenNames are parallel arrays rebuilt at full length after
     * each page, so index i matches jsonArray index i and list row i.
     */
    private String[] ids;

    private String[] names;
    private String[] createDates;
    private String[] specimenNames;

    String emRecordEntity;
    String emRecordId;

    /**
     * Holds every row loaded so far and stays null until a non-empty page arrives; item taps index
     * into it.
     */
    private JSONArray jsonArray;
    private HkDialogLoading dialogLoading;
    /**
     * The same list instance backs the adapter, so it is cleared and refilled rather than
     * replaced, and notifyDataSetChanged sees the new rows.
     */
    private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
    private SimpleAdapter mSimpleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_inspect_list);
        ButterKnife.bind(this);

        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        Intent intent = super.getIntent();

        // Without this extra emRecordId stays null and is sent as such in every page request.
        emRecordEntity = intent.getStringExtra("emRecordEntity");

        if (emRecordEntity != null) {
            try {
                emRecordId = new JSONObject(emRecordEntity).getString("id");
            } catch (org.json.JSONException e) {
            }
        }
        // viewinit must run before the task starts, because onPostExecute uses the dialog and the
        // footer it creates.
        viewinit();
        viewClickListener();
        viewShow();
        // 异步加载检测列表
        EmInspectListTask emInspectTask = new EmInspectListTask();
        // taskFinnish is still false here, so scrolling cannot start a second request before page
        // 1 is handled.
        emInspectTask.execute();
    }

    @Override
    public void onDownPullRefresh() {
    }

    /*
     * 自动执行加载更多方法
     * 
     * @see me.cx.xandroid.util.OnRefreshListener#onLoadingMore()
     */
    @Override
    public void onLoadingMore() {
        // Asks for the next page only when the last request was handled and more remain. The
        // footer is removed first because initList adds it again.
        if (taskFinnish && !allFlag) {
            listViewId.removeFooterView(listViewFoot);
            // For example, after page 1 pageNo becomes 2, and the new task reads 2 when it runs.
            pageNo++;
            taskFinnish = false;
            EmInspectListTask emInspectTask = new EmInspectListTask();
            emInspectTask.execute();

        } else if (allFlag) {
            listViewId.hideFooterView();
            // Once everything is loaded, the footer is hidden and detached.
            listViewId.removeFooterView(listViewFoot);
        }
    }

    /**
     * 
     * Description: 页面外观显示
     * 
     */
    public void viewShow() {

        // Users of type "1" get the add button made INVISIBLE, which keeps its layout space but
        // ignores taps.
        if ("1".equals(getLoginUser().getUserType())) {
            addBtn.setVisibility(View.INVISIBLE);
        }
    }

    private void viewClickListener() {
        // Routes RefreshListView's paging callback to onLoadingMore.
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
                // emRecordEntity is passed on so the form can hand it back when it returns here
                // after a save.
                Intent intent = new Intent(context, EmInspectFormActivity.class);
                intent.putExtra("emRecordEntity", emRecordEntity);
                intent.putExtra("emRecordId", emRecordId);
                startActivity(intent);
            }
        });

        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Intent intent = new Intent(context, EmInspectViewActivity.class);
                    // position is used directly as an index into jsonArray; an index out of range
                    // throws JSONException, which is ignored, so the tap does nothing.
                    intent.putExtra("emInspectEntity", jsonArray.get(position).toString());
                    startActivity(intent);
                } catch (JSONException e) {

                }
            }
        });

    }

    private void viewinit() {
        // Inflated with no parent, because the list attaches it as a footer later.
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        dialogLoading = new HkDialogLoading(this);
        // 打开开始加载菊花
        dialogLoading.show();
    }

    private void initlListData(JSONArray newArray) {
        // An empty page marks the list complete. The footer text changes and its click is removed,
        // and the blank icon appears only if no row was ever loaded.
        if (newArray.length() == 0 || newArray == null) {
            // 如果没有数据了
            TextView textView = ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt));
            textView.setText("已加载全部");
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            if (jsonArray == null) {
                blankIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (jsonArray != null) {
                // After page 1, later pages are joined onto jsonArray with Util.joinJSONArray; the
                // first page is taken as is.
                jsonArray = Util.joinJSONArray(jsonArray, newArray);
            } else {
                jsonArray = newArray;
            }
            // For example, with 10 rows held and a page of 10 more, all four arrays are rebuilt
            // with 20 entries from the joined array.
            ids = new String[jsonArray.length()];
            names = new String[jsonArray.length()];
            createDates = new String[jsonArray.length()];
            specimenNames = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject item = (JSONObject) jsonArray.get(i);
                    ids[i] = item.getString("id");
                    names[i] = item.getString("name");
                    createDates[i] = item.getString("createDate");
                    specimenNames[i] = item.getString("specimenName");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            listViewFoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A footer tap calls the list's onScrollStateChanged with SCROLL_STATE_FLING,
                    // as though the user had flung the list.
                    listViewId.onScrollStateChanged(listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                }
            });

            initList();
        }
    }

    /**
     * Refills the rows from every loaded row; the adapter is made once and then only notified.
     * Each row shows the specimen name and create date.
     */
    private void initList() {
        listItem.clear();
        // ids.length sets the row count, so a row is shown for every loaded item.
        for (int i = 0; i < ids.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", specimenNames[i]);
            map.put("txt02", createDates[i]);
            listItem.add(map);
        }
        // 先添加FooterView再设置Adapter
        listViewId.addFooterView(listViewFoot);
        if (mSimpleAdapter == null) {
            mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.em_inspect_list_item, new String[] { "txt01", "txt02" }, new int[] {
                    R.id.txt01, R.id.txt02 });
            listViewId.setAdapter(mSimpleAdapter);
        } else {
            mSimpleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each run fetches one page for emRecordId and feeds it into initlListData on the main thread.
     */
    class EmInspectListTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/app/em/emInspect/getList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            // pageNo is read here on the background thread, after onLoadingMore has already raised
            // it.
            paramMap.put("pageNo", String.valueOf(pageNo));
            paramMap.put("emRecordId", emRecordId);
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Footer and dialog are hidden before the response is checked. After a failed page
            // taskFinnish is set again and pageNo lowered, so onLoadingMore can retry it.
            listViewId.hideFooterView();
            dialogLoading.hide();
            if (jsonObject != null) {
                try {
                    // Only a code equal to the string "1" counts as success; other replies fall
                    // through to the retry step below.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        JSONArray list = (JSONArray) jsonObject.get("list");
                        // The reply's lastPage must be a boolean; it decides whether onLoadingMore
                        // asks for more.
                        allFlag = (boolean) jsonObject.get("lastPage");
                        initlListData(list);
                        // Set only after the rows are shown, and it is what allows the next
                        // onLoadingMore.
                        taskFinnish = true;

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!taskFinnish) {
                // If page 3 fails, pageNo drops back to 2 and the next onLoadingMore asks for 3
                // again; a failed first page goes from 1 to 0, so the retry asks for page 1.
                pageNo--;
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
        // Dismissing the dialog here keeps its window from staying attached after the activity is
        // gone.
        dialogLoading.dismiss();
        super.onDestroy();
    }
}
