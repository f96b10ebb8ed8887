/*
 * Lets the user pick a product type from a server list loaded page by page and returns the pick to
 * the calling screen. onCreate stores the login user's credentials, shows a loading dialog and
 * fetches page 1 with WmsProductTypeListTask. Each reply reaches initlListData, which appends it
 * to jsonArray, rebuilds ids and names, and has initList replace the adapter. onLoadingMore asks
 * for the next page only when taskFinnish is set and allFlag is clear, so requests never overlap.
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

public class WmsProductTypeSelectActivity extends KBaseActivity implements OnRefreshListener {
    /**
     * Kept in step with jsonArray: both arrays are rebuilt from every loaded item whenever a
     * non-empty page arrives.
     */
    private String[] ids = new String[0];
    private String[] names = new String[0];
    /**
     * All items loaded so far; null until the first non-empty page, so initlListData can tell
     * whether to append and whether the blank icon is needed.
     */
    private JSONArray jsonArray;
    @Bind(R.id.consult_listViewId)
    RefreshListView listViewId;
    @Bind(R.id.blank_icon)
    View blankIcon;

    /**
     * Footer row inflated once; removed while a page request runs and re-added by initList or on
     * failure.
     */
    private View listViewFoot;
    /**
     * Set once a page has been applied or a request has failed, which keeps onLoadingMore from
     * overlapping requests.
     */
    private boolean taskFinnish = false;
    int pageNo = 1;
    /**
     * Set from the reply's lastPage value or by an empty page; after that, onLoadingMore drops the
     * footer instead of requesting.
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
        // Must precede the task, since onPostExecute hides the dialog and edits the footer made
        // here.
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
        // Example: with page 2 loaded and lastPage false, reaching the end moves pageNo to 3 and
        // starts a request; repeated calls are ignored until that request completes.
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
                WmsProductTypeSelectActivity.this.finish();
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WmsProductTypeFormActivity.class);
                // The form opens on top without finishing, so this screen stays underneath it.
                startActivity(intent);
            }
        });

        // 列表项点击事件（返回所选分类）
        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                try {
                    Intent intent = new Intent(context, WmsProductTypeSelectActivity.class);
                    // The chosen element of jsonArray is returned as a JSON string under
                    // productTypeEntity with result code 300; if get throws, nothing is returned
                    // and the screen stays open.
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
        // Non-empty pages are merged and displayed; an empty page marks loading as complete.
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
                // A missing id or name stops the loop, so the later slots stay null.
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
            // blankIcon shows only when no page has ever returned data.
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
        // Footer goes back on before setAdapter, which older ListView versions require.
        listViewId.addFooterView(listViewFoot);

        mSimpleAdapter.notifyDataSetChanged();
        // The first visible position is saved before the adapter swap and restored after it, so
        // the rebuilt list does not jump to the top.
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
                // Only a code equal to the string 1 counts as success; a missing code or lastPage
                // key throws JSONException, leaving taskFinnish false.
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
            // Example: if page 4 fails, pageNo returns to 3 and the footer is re-added, so the
            // next scroll requests page 4 again; a failed page 1 stays unretried because
            // taskFinnish remains false.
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
