/*
 * Lists, page by page, the exam-image entries of the record whose JSON arrives under
 * "emRecordEntity", showing each entry's name and creation date. EmPhysicalImgListTask fetches one
 * page for the current pageNo, and its rows are appended to jsonArray. From jsonArray, names and
 * createDates are rebuilt and the SimpleAdapter is refreshed. Further pages load through
 * onLoadingMore: taskFinnish lets only one request run at a time, and allFlag stops loading once
 * the server reports the last page. Tapping a row opens EmPhysicalImgViewActivity with that row's
 * JSON, and the add button opens EmPhysicalImgFormActivity for the same record.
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
 * * * Description: EM体检影像列表, paged, for the record passed under "emRecordEntity".
 * 
 */
public class EmPhysicalImgListActivity extends KBaseActivity implements OnRefreshListener {
    View backL;
    ImageView addBtn;
    View blankIcon;
    RefreshListView listViewId;

    private View listViewFoot;
    private boolean taskFinnish = false; // 上一次加载是否已完成
    private boolean allFlag = false; // 判断是否已加载全部数据
    /**
     * Page being requested. onLoadingMore advances it before a load, and onPostExecute rolls it
     * back when that load fails.
     */
    int pageNo = 1;
    String token;
    String userId;
    String emRecordEntity;
    String emRecordId;

    /**
     * Parallel arrays rebuilt from the whole jsonArray after each page; index i matches row i of
     * listItem.
     */
    private String[] names;
    private String[] createDates;
    /**
     * All rows fetched so far, in display order. It stays null until the first non-empty page,
     * which is how initlListData tells an empty first result apart.
     */
    private JSONArray jsonArray;
    private HkDialogLoading dialogLoading;
    private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
    private SimpleAdapter mSimpleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_physical_img_list);
        backL = findViewById(R.id.backL);
        addBtn = (ImageView) findViewById(R.id.add_btn);
        blankIcon = findViewById(R.id.blank_icon);
        listViewId = (RefreshListView) findViewById(R.id.list_view_id);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();

        // A missing or malformed record JSON leaves emRecordId null, and the list request is then
        // sent with that value.
        emRecordEntity = super.getIntent().getStringExtra("emRecordEntity");
        if (emRecordEntity != null) {
            try {
                emRecordId = new JSONObject(emRecordEntity).getString("id");
            } catch (JSONException e) {
            }
        }
        viewinit();
        viewClickListener();
        viewShow();
        // 异步加载影像列表
        new EmPhysicalImgListTask().execute();
    }

    /**
     * Pull-down refresh does nothing; only loading more pages is handled.
     */
    @Override
    public void onDownPullRefresh() {
    }

    /*
     * 自动执行加载更多方法
     */
    @Override
    public void onLoadingMore() {
        // Requires the previous load to have finished and more pages to remain. The footer removed
        // here is added back by initList when the page arrives.
        if (taskFinnish && !allFlag) {
            listViewId.removeFooterView(listViewFoot);
            pageNo++;
            taskFinnish = false;
            new EmPhysicalImgListTask().execute();
        } else if (allFlag) {
            listViewId.hideFooterView();
        }
    }

    /**
     * 
     * Description: 页面外观显示
     * 
     */
    public void viewShow() {
        // User type "1" gets no add button. INVISIBLE keeps the button's layout space.
        if ("1".equals(getLoginUser().getUserType())) {
            addBtn.setVisibility(View.INVISIBLE);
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
                Intent intent = new Intent(context, EmPhysicalImgFormActivity.class);
                intent.putExtra("emRecordEntity", emRecordEntity);
                intent.putExtra("emRecordId", emRecordId);
                startActivity(intent);
            }
        });

        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Intent intent = new Intent(context, EmPhysicalImgViewActivity.class);
                    // position indexes the accumulated jsonArray, which has the same order as
                    // listItem.
                    intent.putExtra("emPhysicalImgEntity", jsonArray.get(position).toString());
                    startActivity(intent);
                } catch (JSONException e) {
                }
            }
        });
    }

    private void viewinit() {
        // Inflated once and reused as the footer for every page; its text and click handler change
        // with allFlag.
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        // 打开开始加载菊花
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();
    }

    private void initlListData(JSONArray newArray) {
        // An empty page ends paging. blankIcon appears only when no page ever had rows, because
        // jsonArray is still null then.
        if (newArray == null || newArray.length() == 0) {
            // 如果没有数据了
            ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载全部");
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            if (jsonArray == null) {
                blankIcon.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (jsonArray != null) {
            // Pages are merged into one array, so rows keep their order across pages.
            jsonArray = Util.joinJSONArray(jsonArray, newArray);
        } else {
            jsonArray = newArray;
        }
        names = new String[jsonArray.length()];
        createDates = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject item = (JSONObject) jsonArray.get(i);
                names[i] = item.getString("name");
                // A missing createDate shows as an empty string. A missing name throws, is logged,
                // and leaves that row's name null.
                createDates[i] = item.optString("createDate");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (allFlag) {
            ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载全部");
            listViewFoot.setOnClickListener(null);
        } else {
            listViewFoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes a fling scroll state to the list, so a tap on the footer goes through
                    // the same handling as a scroll.
                    listViewId.onScrollStateChanged(listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                }
            });
        }
        initList();
    }

    private void initList() {
        // The adapter holds listItem itself, so after the first page it is enough to clear and
        // refill the list and then notify.
        listItem.clear();
        for (int i = 0; i < names.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", names[i]);
            map.put("txt02", createDates[i]);
            listItem.add(map);
        }
        // 先添加FooterView再设置Adapter
        listViewId.addFooterView(listViewFoot);
        if (mSimpleAdapter == null) {
            mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.common_list_item2,
                    new String[]{"txt01", "txt02"}, new int[]{R.id.txt01, R.id.txt02});
            listViewId.setAdapter(mSimpleAdapter);
        } else {
            mSimpleAdapter.notifyDataSetChanged();
        }
    }

    class EmPhysicalImgListTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/app/em/emPhysicalImg/getList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            // pageNo is read when the task runs in the background, after onLoadingMore has already
            // advanced it.
            paramMap.put("pageNo", String.valueOf(pageNo));
            paramMap.put("emRecordId", emRecordId);
            return HttpRequestUtil.postHandle(paramMap);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            listViewId.hideFooterView();
            dialogLoading.hide();
            if (jsonObject != null) {
                try {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        JSONArray list = (JSONArray) jsonObject.get("list");
                        // A true "lastPage" marks this page as the final one, so the next
                        // onLoadingMore only hides the footer.
                        allFlag = jsonObject.optBoolean("lastPage");
                        initlListData(list);
                        // Only a "1" code sets taskFinnish. Every other outcome leaves it false,
                        // which triggers the rollback below.
                        taskFinnish = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Rolls back after a failed load. For example, if page 3 fails, pageNo returns to 2
            // and the next onLoadingMore asks for page 3 again. A failed first load leaves pageNo
            // at 0, so the retry requests page 1.
            if (!taskFinnish) {
                pageNo--;
                taskFinnish = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog does not outlive the activity's window.
        dialogLoading.dismiss();
        super.onDestroy();
    }
}
