/*
 * Shows a growing list of advice entries for one record, fetched from the server one page at a
 * time. onCreate reads the record JSON from the intent, takes its id, binds the views, shows a
 * loading dialog and starts the first DmAdviceListTask. Each task posts the current pageNo, sets
 * allFlag from the reply and hands the page to initlListData, which adds it to jsonArray, rebuilds
 * the row arrays and has initList set a new adapter. onLoadingMore, registered as the list's
 * OnRefreshListener, starts the next page only once taskFinnish is set and while allFlag is false.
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

public class DmAdviceListActivity extends KBaseActivity implements OnRefreshListener{


    @Bind(R.id.backL)
    View backL;

    @Bind(R.id.add_btn)
    ImageView addBtn;

    @Bind(R.id.blank_icon)
    View blankIcon;

    @Bind(R.id.list_view_id)
    RefreshListView listViewId;

    /**
     * 加载更多的页面
     */
    private View listViewFoot;

    private HkDialogLoading dialogLoading;

    /**
     * Every entry loaded so far, in row order; null until the first non-empty page arrives. Item
     * clicks index into it by list position.
     */
    private JSONArray jsonArray;

    /**
     * Parallel arrays of equal length, rebuilt from the whole of jsonArray after each page;
     * initList fills rows from contents and adviceDates and uses ids only for the row count.
     */
    private String[] ids,contents,adviceDates;

    /**
     * Set once a page request has finished. It keeps onLoadingMore from starting another
     * request while one is still running.
     */
    private boolean taskFinnish = false;

    /**
     * Page number sent to the server, starting at 1. onLoadingMore raises it; a failed page
     * request takes it back.
     */
    int pageNo = 1;

    /**
     * Set from the reply's lastPage, or forced true when a page comes back empty; once true,
     * onLoadingMore only hides the footer.
     */
    private boolean allFlag=false;//是否加载全部标识


    String userId;

    String token;

    /**
     * The record's "id" field, sent with every page request and passed to the form; it stays null
     * when the extra is missing or cannot be read.
     */
    String emRecordId;

    /**
     * 复诊记录（JSON字符串）
     */
    String emRecordEntity;

    /**
     * 活动入口
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must precede ButterKnife.bind, which finds the fields in that layout, and
        // viewinit must create the dialog before the task whose onPostExecute hides it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dm_advice_list);

        ButterKnife.bind(this);

        userId = getLoginUser().getUserId();

        token = getLoginUser().getToken();

        emRecordEntity = super.getIntent().getStringExtra("emRecordEntity");

        if(emRecordEntity != null){
            try {
                JSONObject emRecordEntityJson = new JSONObject(emRecordEntity);
                emRecordId = emRecordEntityJson.getString("id");
            } catch (JSONException e) {

            }
        }

        viewinit();

        viewClickListener();

        viewShow();

        DmAdviceListTask dmAdviceListTask = new DmAdviceListTask();
        dmAdviceListTask.execute();

    }

    @Override
    public void onDownPullRefresh() {
    }

    /**
     * Example: after page 1 arrives with lastPage false, a call removes the footer, raises pageNo
     * to 2 and starts a task; calls while it runs do nothing.
     */
    @Override
    public void onLoadingMore() {
        if(taskFinnish && !allFlag){
            // The footer is put back when the next page is shown, by initList or, for an empty
            // page, by initlListData.
            listViewId.removeFooterView(this.listViewFoot);
            pageNo++;
            taskFinnish = false;
            DmAdviceListTask dmAdviceListTask = new DmAdviceListTask();
            dmAdviceListTask.execute();
        }else if(allFlag){
            listViewId.hideFooterView();
            listViewId.removeFooterView(this.listViewFoot);
        }
    }

    public void viewShow(){
        if("1".equals(super.getLoginUser().getUserType())){
            addBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 绑定视图动作
     *
     */
    private void viewClickListener(){

        listViewId.setOnRefreshListener(this);

        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DmAdviceListActivity.this.finish();
            }
        });


        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DmAdviceFormActivity.class);
                intent.putExtra("emRecordEntity", emRecordEntity);
                intent.putExtra("emRecordId", emRecordId);
                startActivity(intent);
            }
        });

        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position is used directly as an index into jsonArray; a position with no entry
                // makes get throw JSONException, which is caught, so nothing opens.
                try {
                    Intent intent = new Intent(context, DmAdviceViewActivity.class);
                    intent.putExtra("dmAdviceEntity", jsonArray.get(position).toString());
                    startActivity(intent);
                } catch (JSONException e) {
                }

            }
        });


    }

    /**
     * 初始化页面数据
     *
     */
    private void viewinit(){
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);

        dialogLoading = new HkDialogLoading(this);

        dialogLoading.show();

    }


    /**
     * 查询列表数据
     *
     *
     */
    class DmAdviceListTask extends AsyncTask<String, Void, JSONObject> {

        /**
         * 重写AsyncTask的onPreExecute方法
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * 重写AsyncTask的doInBackground方法,后台请求列表数据
         *
         * @param params 未使用
         * @return 返回接口结果JSONObject
         */
        @Override
        protected JSONObject doInBackground(String... params) {

            Map<String, String> paramMap = new HashMap<String, String>();

            paramMap.put("method", "/app/dm/dmAdvice/getList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("pageNo", String.valueOf(pageNo));
            paramMap.put("emRecordId", emRecordId);

            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);


            return jsonObject;
        }

        /**
         * 重写AsyncTask的onPostExecute方法访问主线程更新UI
         *
         * @param jsonObject 接收的是doInBackground返回的对象
         */
        @Override
        protected void onPostExecute(JSONObject jsonObject) {

            listViewId.hideFooterView();

            dialogLoading.hide();

            if (jsonObject != null) {
                try {
                    // code must be the string "1": a numeric 1 in the reply is an Integer, which
                    // "1".equals rejects, so that reply counts as a failed page.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {//成功

                        JSONArray list = (JSONArray)jsonObject.get("list");

                        allFlag = (Boolean)jsonObject.get("lastPage");

                        initlListData(list);

                        taskFinnish = true;
                        return;
                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            // A failed page is requested again on the next load-more.
            pageNo--;
            // Example: if page 1 fails, pageNo drops to 0 and the next onLoadingMore raises it
            // back to 1, asking for the same page.
            taskFinnish = true;
        }
    }

    /**
     * 初始化列表数据
     *
     * @param jsonArray01
     */
    private void initlListData(JSONArray jsonArray01){
        // A null list changes nothing, not even allFlag; a non-empty one is added and shown, an
        // empty one marks everything loaded.
        if(jsonArray01!=null){
            if(jsonArray01.length()!=0){//有数据
                if(jsonArray!= null){
                    // Later pages are merged with the entries already held through
                    // Util.joinJSONArray; the arrays below cover the whole result, not just this
                    // page.
                    jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
                }else{
                    jsonArray = jsonArray01;
                }
                /*
                 * 主键，唯一标示
                 */
                ids = new String[jsonArray.length()];

                contents = new String[jsonArray.length()];
                adviceDates = new String[jsonArray.length()];

                JSONObject jsonObject;

                try {

                    for (int i = 0; i < jsonArray.length(); i++) {

                        jsonObject = (JSONObject) jsonArray.get(i);

                        // optString gives an empty string for a missing key, so an entry without
                        // content or adviceDate shows a blank cell instead of failing.
                        ids[i] = jsonObject.optString("id");

                        contents[i] = jsonObject.optString("content");
                        adviceDates[i] = jsonObject.optString("adviceDate");
                    }
                }catch(JSONException e1)  {

                    e1.getStackTrace();
                }

                listViewFoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listViewId.onScrollStateChanged(listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                    }
                });

                initList();
            }else{//没有数据
                ((TextView)listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载全部");
                listViewFoot.setOnClickListener(null);
                allFlag = true;
                // An empty first page leaves jsonArray null, so the blank icon shows with no
                // footer; an empty later page puts back the footer onLoadingMore removed.
                if(jsonArray == null){
                    blankIcon.setVisibility(View.VISIBLE);
                }else{
                    listViewId.addFooterView(listViewFoot);
                }
            }
        }
    }

    /**
     * 初始化列表
     */
    private void initList(){
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

        for (int i = 0; i < ids.length; i++) {

            HashMap<String, Object> map = new HashMap<String, Object>();

            map.put("txt01", adviceDates[i]);
            map.put("txt02", contents[i]);

            listItem.add(map);
        }

        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.dm_advice_list_item,
                new String[]{"txt01", "txt02"},
                new int[]{R.id.txt01, R.id.txt02});


        // The footer is added before setAdapter so the list wraps the new adapter together with
        // it.
        listViewId.addFooterView(listViewFoot);

        mSimpleAdapter.notifyDataSetChanged();

        // A new adapter redraws the whole list, so the first visible row is kept.
        int firstVisible = listViewId.getFirstVisiblePosition();
        listViewId.setAdapter(mSimpleAdapter);
        listViewId.setSelection(firstVisible);

    }


}
