/*
 * Lists the treatment entries of one parent record, taken from the "emRecordEntity" extra, one
 * page at a time. onCreate shows the loading dialog and starts DmTreatListTask for page 1.
 * initlListData appends each reply to jsonArray and rebuilds the row arrays, then initList
 * rebuilds the adapter. RefreshListView calls onLoadingMore to ask for the next page, and pageNo,
 * taskFinnish and allFlag gate those calls so that none follows the last page or a request still
 * running. Tapping a row opens DmTreatViewActivity with that row's JSON, and the add button opens
 * DmTreatFormActivity for the same record.
 */
package me.cx.xandroid.activity.dm;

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

public class DmTreatListActivity extends KBaseActivity  implements OnRefreshListener{

    @Bind(R.id.backL)
    ImageView backL;
    @Bind(R.id.add_btn)
    ImageView addBtn;
    @Bind(R.id.blank_icon)
    View blankIcon;

    /**
     * Holds every row loaded so far, in page order. It stays null until the first non-empty page
     * arrives, and initlListData uses that to tell "no data at all" from "no more data".
     */
    private JSONArray jsonArray;

    //刷新list用
    private View listViewFoot;
    /**
     * False while a page request is running. It starts false, so load-more is ignored until the
     * first page returns.
     */
    private boolean taskFinnish = false;
    int pageNo = 1; //分页开始页
    private boolean allFlag = false; // 已加载到最后一页时不再加载


    @Bind(R.id.list_view_id)
    RefreshListView listViewId;

    // list 数据
    private String[] ids,officeNames,diagnoses,createDates,doctorNames;
    //dialog
    private HkDialogLoading dialogLoading;


    //参数
    String token,userId,emRecordId;

    String emRecordEntity;

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dm_treat_list);
        ButterKnife.bind(this);
        userId = super.getLoginUser().getUserId();
        token = super.getLoginUser().getToken();

        Intent intent = super.getIntent();
        if (intent.hasExtra("emRecordEntity")) {
            emRecordEntity = intent.getStringExtra("emRecordEntity");
            if(emRecordEntity != null) {
                try {
                    emRecordId =new JSONObject(emRecordEntity).getString("id");
                } catch (JSONException e) {
                }
            }
        }

        viewinit();
        viewClickListener();
        viewShow();
        //加载数据
        new DmTreatListTask().execute();
    }

    /**
     * Pull-down refresh reloads nothing; pages are fetched only through onLoadingMore.
     */
    @Override
    public void onDownPullRefresh() {
    }
    @Override
    public void onLoadingMore() {
        // A new page is requested only after the previous page returned and the server has not
        // reported the last page. pageNo is raised first because doInBackground reads the field
        // when it runs.
        if (this.taskFinnish && !allFlag) {
            // The footer is removed before the request because initList or initlListData adds it
            // again when the page arrives.
            this.listViewId.removeFooterView(this.listViewFoot);
            this.pageNo++;
            this.taskFinnish = false;
            new DmTreatListTask().execute();
        } else if (allFlag == true) {
            listViewId.hideFooterView();
            this.listViewId.removeFooterView(this.listViewFoot);
        }
    }

    /**
     * 页面展示设置
     */
    public void viewShow() {
        //用户类型为1时隐藏添加按钮
        if("1".equals(super.getLoginUser().getUserType())) {
            addBtn.setVisibility(View.INVISIBLE);
        }
    }
    private void viewClickListener() {
        //设置下拉刷新监听
        listViewId.setOnRefreshListener(this);

        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DmTreatListActivity.this.finish();
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加治疗记录
                Intent intent = new Intent(DmTreatListActivity.this.context, DmTreatFormActivity.class);
                intent.putExtra("emRecordEntity",emRecordEntity);// 记录
                intent.putExtra("emRecordId",emRecordId);// 记录id
                DmTreatListActivity.this.startActivity(intent);
            }
        });

        //list监听
        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Intent intent = new Intent(DmTreatListActivity.this.context, DmTreatViewActivity.class);
                    // The row's JSON object is passed as a string under "dmTreatEntity", the same
                    // key DmTreatFormActivity reads for an existing treatment.
                    intent.putExtra("dmTreatEntity",jsonArray.get(position).toString());
                    DmTreatListActivity.this.startActivity(intent);
                } catch (JSONException e) {
                }
            }
        });
    }


    /**
     * Must run before the list task starts, because onPostExecute hides dialogLoading and
     * initlListData uses listViewFoot.
     */
    private void viewinit() {
        //加载listView的footer
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        // 初始化list之前显示加载中提示
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();
    }



    /**
     * Handles one page of rows. An empty page marks the end: the footer text changes, its click is
     * removed and allFlag is set. The blank icon appears only if no earlier page held rows;
     * otherwise the footer is re-added to show the end text.
     */
    private void initlListData(JSONArray jsonArray01) {

        if (jsonArray01.length() == 0 || jsonArray01 == null) {
            //最后一项
            TextView txt = (TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt);
            txt.setText("已加载全部");
            listViewFoot.setOnClickListener(null);  // 禁止点击
            allFlag = true;
            if(jsonArray==null) {
                blankIcon.setVisibility(View.VISIBLE);
            }else {
                listViewId.addFooterView(listViewFoot);
            }
        } else {
            if(jsonArray != null) {
                //追加数据
                jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
            }else {
                //初始化
                jsonArray = jsonArray01;
            }
            // The arrays are sized to the whole accumulated jsonArray, not just the new page, so
            // index i in every array refers to the same element of jsonArray.
            ids = new String[jsonArray.length()];
            officeNames = new String[jsonArray.length()];
            diagnoses = new String[jsonArray.length()];
            createDates = new String[jsonArray.length()];
            doctorNames = new String[jsonArray.length()];

            int i =0;
            try{
                for (;i<jsonArray.length();i++) {
                    JSONObject treat = (JSONObject)jsonArray.get(i);
                    // optString yields an empty string for a missing key, so a row with no
                    // officeName still shows its date followed by a space.
                    ids[i] = treat.optString("id");
                    officeNames[i] = treat.optString("officeName");
                    diagnoses[i] = treat.optString("diagnose");
                    createDates[i] = treat.optString("createDate");
                    doctorNames[i] = treat.optString("doctorName");
                }
            }catch (JSONException e) {
                e.getStackTrace();
            }

            listViewFoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the footer passes a fling scroll state to the list's
                    // onScrollStateChanged, just as scrolling would.
                    listViewId.onScrollStateChanged(listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                }
            });
            //设置list相关值和监听
            initList();
        }
    }

    /**
     * 初始化list列表
     */
    private void initList() {
        // The first line of each row shows "createDate officeName" and the second shows the
        // diagnosis. Rows are built for every loaded entry, not only the newest page.
        ArrayList<HashMap<String,Object>> listItem = new ArrayList<HashMap<String, Object>>();

        for(int i =0;i<ids.length;i++) {
            HashMap<String,Object> map = new HashMap<>();
            map.put("txt01", createDates[i] + " " + officeNames[i]);
            map.put("txt02", diagnoses[i]);
            listItem.add(map);
        }
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this,listItem,R.layout.dm_treat_list_item,
                new String[] {"txt01","txt02"},new int[] {R.id.txt01,R.id.txt02});
        listViewId.addFooterView(listViewFoot); //在顯示結果前設置footerview
        mSimpleAdapter.notifyDataSetChanged();
        // The first visible position is saved before setAdapter and restored after it, so
        // appending a page keeps the user in place instead of jumping to the top.
        int firstVisible = listViewId.getFirstVisiblePosition();
        listViewId.setAdapter(mSimpleAdapter);
        listViewId.setSelection(firstVisible);
    }


    /**
     * pageNo, userId, token and emRecordId are read in doInBackground when the task runs, not when
     * it is created.
     */
    class DmTreatListTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject jsonObject;
            Map<String,String> paramMap = new HashMap<>();
            paramMap.put("method","/app/dm/dmTreat/getList");//请求服务的url
            paramMap.put("userId",userId);
            paramMap.put("token", token );
            paramMap.put("pageNo",String.valueOf(pageNo));//分页
            paramMap.put("emRecordId",emRecordId);//记录id
            jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            listViewId.hideFooterView();//隐藏footer
            dialogLoading.hide();
            if (jsonObject != null) {
                try {
                    if(jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        JSONArray list = (JSONArray)jsonObject.get("list");
                        // lastPage is read before the rows are applied. A non-empty last page
                        // therefore sets allFlag, and the next onLoadingMore removes the footer
                        // instead of fetching.
                        allFlag = (boolean) jsonObject.get("lastPage");
                        initlListData(list);
                        taskFinnish = true;
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A failed page is requested again on the next load-more.
            pageNo--;
            // If page 1 fails, pageNo drops to 0 and the next onLoadingMore raises it back to 1.
            // taskFinnish is set on failure as well, which allows that retry.
            taskFinnish = true;
        }
    }
}
