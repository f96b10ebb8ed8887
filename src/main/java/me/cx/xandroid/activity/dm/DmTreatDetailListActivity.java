/*
 * Shows a paged list of records that the server's dmTreatDetail getList method returns for the
 * logged-in user. onCreate binds the views, shows the loading dialog and starts the first
 * DmTreatDetailListTask. Each task posts userId, token and pageNo, and onPostExecute hands a
 * successful list to initlListData. initlListData appends it to jsonArray, rebuilds the parallel
 * arrays and resets the adapter. onLoadingMore from the RefreshListView moves to the next page,
 * guarded by the shared taskFinnish and allFlag fields. Tapping a row opens a view screen with
 * that row's JSON, and the add button opens a form.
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
import me.cx.xandroid.util.Dateutils;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.OnRefreshListener;
import me.cx.xandroid.util.RefreshListView;
import me.cx.xandroid.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DmTreatDetailListActivity extends KBaseActivity implements OnRefreshListener {

    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.add_btn)
    ImageView addBtn;
    @Bind(R.id.blank_icon)
    View blankIcon;
    @Bind(R.id.list_view_id)
    RefreshListView listViewId;

    //定义网络加载等待对话框
    private HkDialogLoading dialogLoading;
    //定义是否开启一个异步获取数据的操作，并且在完成后将flag设置成true结束该操作。
    private boolean taskFinnish = false;
    //初始页码
    int pageNo = 1;
    //标识是否有所有数据，如有，则不再加载更多
    private boolean allFlag = false;
    //加载更多
    private View listViewFoot;
    //定义从服务器获取的数据
    private JSONArray jsonArray;
    /*ListView显示使用的基本数据*/
    private String[] ids;
    /**
     * names and createDates are indexed like ids, and all three are reallocated to jsonArray's
     * full length after each non-empty page.
     */
    private String[] names;
    private String[] createDates;

    //当前登录用户的ID
    String userId;
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dm_treat_detail_list);
        ButterKnife.bind(this);
        //获取用户userId、token等参数
        userId = this.getLoginUser().getUserId();
        token = this.getLoginUser().getToken();
        viewinit();
        //视图设置监听事件
        viewClickListener();
        // The first request runs with pageNo 1, and taskFinnish stays false until it returns, so
        // onLoadingMore does nothing before then.
        new DmTreatDetailListTask().execute();
    }

    @Override
    public void onDownPullRefresh() {

    }

    @Override
    public void onLoadingMore() {
        // Fetch the next page only when the previous request has finished and the last page has
        // not been reached. A failed request takes pageNo back, so the same page is asked for
        // again.
        if (taskFinnish && !allFlag) {
            // The footer is taken off here and added back by initList once the next page arrives.
            listViewId.removeFooterView(listViewFoot);
            pageNo = pageNo + 1;
            taskFinnish = false;
            //执行异步获取数据操作
            new DmTreatDetailListActivity.DmTreatDetailListTask().execute();
        } else if (allFlag) {
            // Once allFlag is set, later load-more calls only hide and detach the footer and send
            // no request.
            listViewId.hideFooterView();
            listViewId.removeFooterView(listViewFoot);
        }
    }

    /**
     * 视图设置监听事件
     */
    private void viewClickListener()
    {
        // 查询列表刷新监听
        listViewId.setOnRefreshListener(this);
        //返回
        backL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DmTreatDetailListActivity.this.finish();
            }
        });
        //添加
        addBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The form is started with no extras.
                Intent intent = new Intent(context, DmTreatDetailFormActivity.class);
                startActivity(intent);
            }
        });
       //点击列表事件
        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Intent intent = new Intent(context,DmTreatDetailViewActivity.class);
                    // position works as a jsonArray index because initList builds the rows in
                    // jsonArray order. The whole JSON object goes over as a string extra.
                    intent.putExtra("dmTreatDetailEntity", jsonArray.get(position).toString());
                    startActivity(intent);
                } catch (JSONException e) {
                    }
            }
        });
    }

    /**
     * 视图初始化
     */
    private void viewinit()
    {

        // It is inflated with no parent and attached to the list later through addFooterView.
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        dialogLoading = new HkDialogLoading(this);
        //显示网络加载等待对话框
        dialogLoading.show();


    }

    /**
     * 列表数据初始化
     * @param newJsonArray 本次从服务器获取的数据
     */
    private void initlListData(JSONArray newJsonArray){
        /*If the server side does not return data and there has not been any data before,set blankIcon to VISIBLE*/
        if (newJsonArray.length() == 0 || newJsonArray == null) {
            //没有加载到 把 加载更多 换成 已加载全部
            ((TextView)listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载全部");
            // An empty page ends paging: the footer loses its click handler and allFlag makes
            // onLoadingMore stop asking.
            listViewFoot.setOnClickListener(null);
            //已加载全部数据标志设置成true
            allFlag = true;
            // jsonArray is still null only when the very first page came back empty, so the blank
            // icon is shown. Otherwise the footer is attached again showing the all-loaded text.
            if (jsonArray == null) {
                blankIcon.setVisibility(View.VISIBLE);
            } else {
                listViewId.addFooterView(listViewFoot);
            }
        }else {
            //服务器端返回的数据非空时，执行逻辑处理
            if (jsonArray != null) {
                // Pages accumulate. For example, 10 rows followed by 10 more give a 20-entry
                // jsonArray, and the arrays below are filled for all 20, not only the new ones.
                jsonArray = Util.joinJSONArray(jsonArray, newJsonArray);
            } else {
                jsonArray = newJsonArray;
            }
            ids = new String[jsonArray.length()];
            names = new String[jsonArray.length()];
            createDates = new String[jsonArray.length()];
            try {
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject obj = (JSONObject) jsonArray.get(i);
                    ids[i] = obj.getString("id");
                    // optString gives an empty string for a missing name, while getString on id
                    // and createDate throws and leaves the loop early.
                    names[i] = obj.optString("name");
                    //处理LONG类型数据
                    createDates[i] = Dateutils.dateLongToString(Long.parseLong(obj.getString("createDate")));
                }
            }catch (JSONException e){
                e.getStackTrace();
            }
            // Tapping the footer passes a fling scroll state to the list's own scroll handler.
            listViewFoot.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listViewId.onScrollStateChanged(listViewId,
                            AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                }
            });
            initList();
        }
    }
    /**
     *  初始化使用SimpleAdapter绑定的ListView数据
     */
    private void initList(){
        //生成动态数组，加入数据
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        // Each row maps names[i] to txt01 and createDates[i] to txt02. ids are kept but not
        // displayed.
        for(int i=0;i<ids.length;i++){
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("txt01",names[i]);
        map.put("txt02", createDates[i]);
        listItem.add(map);
        }
        //生成适配器的Item和动态数组对应的元素
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this
                ,listItem
                ,R.layout.dm_treat_detail_list_item
                ,new String[]{"txt01","txt02"}
                ,new int[]{R.id.txt01,R.id.txt02});
        //添加加载更多
        listViewId.addFooterView(listViewFoot);
        //添加并且显示
        mSimpleAdapter.notifyDataSetChanged();
        // The footer is added before setAdapter, because older Android versions reject
        // addFooterView once an adapter is set. The first visible row is kept.
        int firstVisible = listViewId.getFirstVisiblePosition();
        // Every page builds a new adapter over all accumulated rows rather than adding rows to the
        // old adapter.
        listViewId.setAdapter(mSimpleAdapter);
        listViewId.setSelection(firstVisible);
    }


    /**
     * 网络请求
     *
     */
    class DmTreatDetailListTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {

            //请求从服务器端获取JSON格式数据的方法及其参数
            Map<String, String> paramMap = new HashMap<String, String>();
            // The server method name travels in the same parameter map as the paging values that
            // HttpRequestUtil.postHandle posts. pageNo is read when the background work runs.
            paramMap.put("method","/app/dm/dmTreatDetail/getList");
            paramMap.put("userId", userId);
            paramMap.put("token",token);
            paramMap.put("pageNo", String.valueOf(pageNo));
            //发送请求获取数据
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            //隐藏加载更多视图
            listViewId.hideFooterView();
            //隐藏对话框
            dialogLoading.hide();
            // A null or failed result takes pageNo back, so the next load-more asks for it again.
            if(result!=null){
                // result.get throws JSONException when code or list is missing, and that case
                // falls through to the rollback below. Only a code equal to the string "1" counts
                // as success.
                try {
                    //取得code值
                    if(result.get("code")!=null&&"1".equals( result.get("code"))){
                        //如果code=1，获取列表数据
                        JSONArray newJsonArray = (JSONArray) result.get("list");
                        initlListData(newJsonArray);
                        //设置异步加载数据执行结束
                        taskFinnish = true;
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // For example, a failed page 3 sets pageNo back to 2, so the next onLoadingMore asks
            // for page 3 again. taskFinnish is reset so that call is allowed.
            pageNo--;
            taskFinnish = true;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }


}
