/*
 * Lists apply records fetched from the server one page at a time. onCreate starts EmApplyListTask
 * for pageNo 1. Each response with code "1" hands its "list" array to initlListData, which adds
 * the page to jsonArray, rebuilds the parallel arrays, and refreshes the SimpleAdapter through
 * initList. RefreshListView calls onLoadingMore to request the next page; taskFinnish allows one
 * request at a time and allFlag stops paging after an empty page. Tapping a row opens
 * EmApplyViewActivity with that row's JSON, and the add button opens an empty EmApplyFormActivity.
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

public class EmApplyListActivity extends KBaseActivity implements OnRefreshListener{

    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.add_btn)
    ImageView addBtn;
    @Bind(R.id.list_view_id)
    RefreshListView listViewId;
    @Bind(R.id.blank_icon)
    View blankIcon;


    /**
     * ids, names and createDates run parallel to jsonArray: index i of each comes from jsonArray
     * index i. All three are reallocated for every page.
     */
    private String[] ids;
    private String[] names;
    private String[] createDates;

    private HkDialogLoading dialogLoading;
    /**
     * Inflated once and reused. onLoadingMore removes it before each new page; initList, or the
     * empty-page branch, adds it back.
     */
    private View listViewFoot;
    /**
     * Holds every row loaded so far. The item click indexes it directly with the clicked position.
     */
    private JSONArray jsonArray;
    /**
     * The adapter's backing list, cleared and refilled in place so that the one SimpleAdapter sees
     * new rows through notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
    private SimpleAdapter mSimpleAdapter;
    /**
     * True after a page loaded with code "1". While false, onLoadingMore starts no new
     * request, so one page loads at a time. A failed request sets it back to true and restores pageNo.
     */
    private boolean taskFinnish = false;
    /**
     * Incremented in onLoadingMore before a request and decremented in onPostExecute when that
     * request fails.
     */
    int pageNo = 1;
    /**
     * Set once an empty page arrives. After that, onLoadingMore only hides and removes the footer.
     */
    private boolean allFlag = false;
    String userId;
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_apply_list);
        ButterKnife.bind(this);
        userId = this.getLoginUser().getUserId();
        token = this.getLoginUser().getToken();

        viewinit();
        viewClickListener();

        new EmApplyListTask().execute();
    }

    @Override
    public void onDownPullRefresh() {
    }

    @Override
    public void onLoadingMore() {
        // For example, once page 1 has succeeded (taskFinnish true, allFlag false), reaching the
        // end removes the footer, moves pageNo to 2, clears taskFinnish and starts the task.
        // Further calls while it runs fall into the else branch and do nothing, because allFlag is
        // still false.
        if (taskFinnish && !this.allFlag) {
            // Removed first so that initList's addFooterView does not add a second copy.
            listViewId.removeFooterView(listViewFoot);
            pageNo++;
            taskFinnish = false;
            new EmApplyListTask().execute();
        } else {
            if(this.allFlag){
                listViewId.hideFooterView();
                listViewId.removeFooterView(listViewFoot);
            }
        }
    }

    private void viewClickListener() {
        listViewId.setOnRefreshListener(this);
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmApplyListActivity.this.finish();
            }
        });
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EmApplyListActivity.this.context, EmApplyFormActivity.class);
                EmApplyListActivity.this.startActivity(intent);
            }
        });
        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Intent intent = new Intent(EmApplyListActivity.this.context, EmApplyViewActivity.class);
                    // The row's JSON is passed as the "emApplyEntity" string. If position is
                    // outside jsonArray, get throws JSONException and the click does nothing.
                    intent.putExtra("emApplyEntity", EmApplyListActivity.this.jsonArray.get(position).toString());
                    EmApplyListActivity.this.startActivity(intent);
                } catch (JSONException e) {
                }

            }
        });
    }

    private void viewinit() {
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        dialogLoading = new HkDialogLoading(this);
        // Shown for the first page only. Later pages show the footer instead, and onPostExecute
        // hides both.
        dialogLoading.show();
    }

    private void initlListData(JSONArray jsonArray01){
        // An empty page ends paging. The footer text is changed and its click listener removed, so
        // a tap no longer triggers loading.
        if(jsonArray01.length()==0||jsonArray01 ==null) {
            // No more pages: mark the footer as fully loaded
            ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载全部");
            listViewFoot.setOnClickListener(null);
            this.allFlag = true;
            // With no earlier page there is nothing to list, so the blank icon is shown. Otherwise
            // the footer is re-added, because onLoadingMore removed it before this request.
            if(this.jsonArray == null){
                blankIcon.setVisibility(View.VISIBLE);
            } else {
                listViewId.addFooterView(listViewFoot);
            }
        } else {
            if (this.jsonArray != null) {
                // The new page is merged with the pages already held, using Util.joinJSONArray,
                // and the result replaces jsonArray.
                this.jsonArray = Util.joinJSONArray(this.jsonArray, jsonArray01);
            }else{
                this.jsonArray = jsonArray01;
            }

            // The arrays are sized to the whole accumulated array, so every row is rebuilt on each
            // page, not only the new ones.
            ids = new String[this.jsonArray.length()];
            names = new String[this.jsonArray.length()];
            createDates = new String[this.jsonArray.length()];

            for(int i=0;i<this.jsonArray.length();i++){
                try {
                    JSONObject item = (JSONObject)this.jsonArray.get(i);
                    this.ids[i] = item.getString("id");
                    this.names[i] = item.getString("name");
                    // createDate must be a string holding a long number. If a row lacks a key, the
                    // catch leaves that slot and the later ones for the row null.
                    this.createDates[i] = Dateutils.dateLongToString(Long.parseLong(item.getString("createDate")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Reinstalled on every non-empty page, because the empty-page branch sets the listener
            // to null.
            listViewFoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the footer goes through the list's own scroll handling.
                    listViewId.onScrollStateChanged(listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                }
            });

            initList();
        }
    }

    /**
     * Turns the parallel arrays into listItem maps. The keys "txt01" and "txt02" map names and
     * dates to R.id.txt01 and R.id.txt02 in em_apply_list_item.
     */
    private void initList(){
        listItem.clear();
        for (int i = 0; i < ids.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", names[i]);
            map.put("txt02", createDates[i]);
            listItem.add(map);
        }

        listViewId.addFooterView(listViewFoot);
        // The adapter is created and set only on the first page. Later pages reuse it and just
        // notify it of the changes.
        if (mSimpleAdapter == null) {
            mSimpleAdapter = new SimpleAdapter(this, listItem,
                    R.layout.em_apply_list_item,
                    new String[] {"txt01","txt02"},
                    new int[] {R.id.txt01, R.id.txt02});
            listViewId.setAdapter(mSimpleAdapter);
        } else {
            mSimpleAdapter.notifyDataSetChanged();
        }
    }

    class EmApplyListTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            // pageNo is read when the background work runs, after onLoadingMore has already
            // incremented it.
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/app/em/emApply/getList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("pageNo", String.valueOf(pageNo));
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // The footer and dialog are hidden whatever the outcome.
            listViewId.hideFooterView();
            dialogLoading.hide();
            if (jsonObject != null) {

                try {
                    if(jsonObject.get("code")!=null && "1".equals(jsonObject.get("code"))){
                        JSONArray list = (JSONArray)jsonObject.get("list");
                        initlListData(list);
                        // Set only after initlListData returns. If a JSONException is thrown,
                        // taskFinnish stays false and the rollback below runs.
                        taskFinnish = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Rolls back a failed page. If the first load fails, pageNo goes from 1 to 0, and the
            // next onLoadingMore requests page 1 again. If page 3 fails, pageNo returns to 2 and
            // the next call retries page 3.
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

    @Override
    protected void onDestroy() {
        // The dialog is dismissed, not just hidden, when the activity is destroyed.
        dialogLoading.dismiss();
        super.onDestroy();
    }
}
