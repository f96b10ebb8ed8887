/*
 * Shows the server's product types as a paged list, adding a page each time the user reaches the
 * end, and hands a tapped type back to the calling screen. onCreate captures the login user's
 * credentials, shows a loading dialog and runs WmsProductTypeListTask for page 1. onPostExecute
 * passes the returned array to initlListData, which merges it into jsonArray, rebuilds ids and
 * names and lets initList rebuild the adapter. onLoadingMore starts the next page only while
 * taskFinnish is set and allFlag is not, so one request runs at a time.
 */
package me.cx.xandroid.activity.wms;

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

public class WmsProductTypeListActivity extends KBaseActivity implements OnRefreshListener {
    /**
     * Parallel to jsonArray and rebuilt from the whole merged array after each non-empty page;
     * initList shows names up to ids.length.
     */
    private String[] ids = new String[0];
    private String[] names = new String[0];
    /**
     * Every item loaded so far; stays null until a non-empty page arrives, which is how
     * initlListData tells a first page from later ones and decides whether to show blankIcon.
     */
    private JSONArray jsonArray;
    @Bind(R.id.consult_listViewId)
    RefreshListView listViewId;
    @Bind(R.id.blank_icon)
    View blankIcon;

    /**
     * Load-more footer, inflated once in viewinit; it is removed before each page request and
     * added back by initList or after a failed request.
     */
    private View listViewFoot;
    /**
     * Set after a page has been applied or a request has failed, so onLoadingMore never starts a
     * second request while one is running.
     */
    private boolean taskFinnish = false;
    int pageNo = 1;
    /**
     * Taken from the server's lastPage flag and also set when a page comes back empty; once true,
     * onLoadingMore only removes the footer.
     */
    private boolean allFlag = false;
    private HkDialogLoading dialogLoading;
    String token;
    String userId;
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.add_btn)
    ImageView addBtn;
    private String userType;
    String accountId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wms_product_type_list);
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        userType = getLoginUser().getUserType();
        accountId = getLoginUser().getAccountId();
        // viewinit has to run before the task starts, because onPostExecute uses the dialog and
        // footer it creates.
        viewinit();
        viewClickListener();
        new WmsProductTypeListTask().execute();
    }

    @Override
    protected void onDestroy() {
        dialogLoading.dismiss();
        super.onDestroy();
    }
    @Override
    public void onDownPullRefresh() {
    }

    @Override
    public void onLoadingMore() {
        // Example: page 1 arrives with lastPage false, so reaching the end removes the footer,
        // sets pageNo to 2, clears taskFinnish and starts one request; later calls do nothing
        // until onPostExecute sets taskFinnish again.
        if(taskFinnish&&!allFlag) {
            listViewId.removeFooterView(listViewFoot);
            pageNo++;
            taskFinnish = false;
            new WmsProductTypeListTask().execute();
        }else if(allFlag){
            listViewId.hideFooterView();
            listViewId.removeFooterView(listViewFoot);
        }
    }

    private void viewClickListener() {
        listViewId.setOnRefreshListener(this);

        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmsProductTypeListActivity.this.finish();
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WmsProductTypeFormActivity.class);
                startActivity(intent);
                // Finishing without setResult gives the caller the default canceled result and no
                // selected type.
                finish();
            }
        });

        // 列表项点击事件（返回所选分类）
        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                try {
                    Intent intent = new Intent(context, WmsProductTypeListActivity.class);
                    // The tapped element of jsonArray goes back as a JSON string under
                    // productTypeEntity with result code 300; the intent is only handed to
                    // setResult, and a JSONException leaves the screen open.
                    intent.putExtra("productTypeEntity", jsonArray.get(position).toString());
                    setResult(300, intent);
                    finish();
                } catch (JSONException localException) {
                }
            }
        });
    }

    private void viewinit() {
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();
    }

    private void initlListData(JSONArray newArray) {
        // A non-empty page is merged and shown; an empty one marks the list as complete.
        if(newArray.length()!=0&&newArray!=null){
            //刚初始化时数组为空，然后拼接数组
            if(jsonArray!=null){
                jsonArray = Util.joinJSONArray(jsonArray, newArray);
            }else{
                jsonArray = newArray;
            }
            //解析jsonArray成数组，并赋值给id数组、名称数组
            ids = new String[jsonArray.length()];
            names = new String[jsonArray.length()];
            try {
                for (int i = 0; i< jsonArray.length() ; i++){
                    JSONObject obj = (JSONObject)jsonArray.get(i);
                    ids[i]=obj.getString("id");
                    names[i]=obj.getString("name");
                }
            } catch (JSONException e) {
                // An element missing id or name ends the loop there, leaving the remaining slots
                // null.
                e.getStackTrace();
            }
            //定义尾部点击事件
            listViewFoot.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listViewId.onScrollStateChanged(listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                }
            });
            initList();
        }else {//没有数据可加载
            TextView loadMore = (TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt);
            loadMore.setText("已加载全部");
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            if(jsonArray==null){
                blankIcon.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 初始化列表
     *
     */
    private void initList() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < ids.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", names[i]);
            listItem.add(map);
        }
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,R.layout.common_list_item1, new String[] { "txt01" }, new int[] {
                R.id.txt01 });
        // Re-adds the footer that onLoadingMore removed, before setAdapter as older ListView
        // versions require.
        listViewId.addFooterView(listViewFoot);

        mSimpleAdapter.notifyDataSetChanged();
        // The whole adapter is replaced with all items, so the first visible position is read
        // before and restored after to keep the user's place.
        int firstVisible = listViewId.getFirstVisiblePosition();
        listViewId.setAdapter(mSimpleAdapter);
        listViewId.setSelection(firstVisible);
    }

    // 获取商品分类列表任务类
    class WmsProductTypeListTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/app/wms/wmsProductType/getList");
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
            try {
                // Success needs code to be the string 1, not a number; a missing code or lastPage
                // key throws JSONException, which leaves taskFinnish false.
                if (jsonObject != null && jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                    JSONArray list = (JSONArray) jsonObject.get("list");
                    System.out.println(list);
                    allFlag = (Boolean) jsonObject.get("lastPage");
                    initlListData(list);
                    taskFinnish = true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Example: a failed page 3 sets pageNo back to 2, sets taskFinnish and re-adds the
            // footer, so the next scroll asks for page 3 again; a failed page 1 is not retried,
            // since taskFinnish stays false.
            if (!taskFinnish && pageNo > 1) {
                pageNo--;
                taskFinnish = true;
                listViewId.addFooterView(listViewFoot);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }


}
