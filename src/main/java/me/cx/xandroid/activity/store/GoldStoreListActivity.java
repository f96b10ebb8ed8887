/*
 * Lists gold shops page by page and lets the user pick one for depositing or extracting gold.
 * onCreate loads page 1. Each reply is appended to jsonArray and a fresh adapter is built from all
 * rows. onLoadingMore requests the next page only when the previous one has finished and lastPage
 * has not been seen. Each row has two buttons that pass the shop at that position, as JSON text,
 * to the chosen activity and then close this list.
 */
package me.cx.xandroid.activity.store;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.api.HttpUrlUtils;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.OnRefreshListener;
import me.cx.xandroid.util.RefreshListView;
import me.cx.xandroid.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金店列表: lists the gold shops (pageNo from 1 until lastPage). Each row opens DepositGoldActivity
 * (存金) or StoreExtractGoldActivity (提金) with the shop's JSON text as the goldStore extra
 * (id, gsNo, gsName, address), then closes the list. ExtractGoldActivity, DepositGoldActivity and
 * StoreExtractGoldActivity start it with no extras.
 */
public class GoldStoreListActivity extends KBaseActivity implements OnRefreshListener {

    private View backL;
    private RefreshListView storeListViewId;
    private View storeBlankIcon;
    private String token;
    private String userId;
    private HkDialogLoading dialogLoading;// 遮罩层控件
    /**
     * Guards against overlapping page requests; false until the first reply succeeds, and false
     * again while a later page is in flight.
     */
    private boolean taskFinnish = false; // 任务完成设置为 true
    private View listViewFoot;
    /** 已加载的金店 */
    private JSONArray jsonArray;
    /**
     * Page of the current or last request, starting at 1; raised by onLoadingMore and lowered
     * again when that request fails.
     */
    int pageNo = 1;
    /**
     * Set from the server's lastPage, or when a page comes back empty; once true, no more pages
     * are requested.
     */
    private boolean allFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_store_list);
        backL = findViewById(R.id.backL);
        storeListViewId = (RefreshListView) findViewById(R.id.store_listViewId);
        storeBlankIcon = findViewById(R.id.store_blank_icon);
        storeListViewId.setOnRefreshListener(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();

        // 动态添加footView
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();
        new StoreListTask().execute();

        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 设置金店数据
    private void initStoreListData(JSONArray array) {
        // A null or empty page ends paging: the footer shows the finished text and stops
        // responding to taps.
        if (array != null && array.length() != 0) {
            if (jsonArray != null) {
                jsonArray = Util.joinJSONArray(jsonArray, array);
            } else {
                jsonArray = array;
            }
            // Tapping the footer feeds a fling state into the list's scroll callback, reaching
            // load-more the same way scrolling does.
            listViewFoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 手动调用滚动到最后
                    storeListViewId.onScrollStateChanged(storeListViewId, OnScrollListener.SCROLL_STATE_FLING);
                }
            });
            initList();
        } else {
            TextView listFootLoadMoreTxt = (TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt);
            listFootLoadMoreTxt.setText("已加载完毕");
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            // The blank icon is shown only when no page has ever returned shops.
            if (jsonArray == null) {
                storeBlankIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    // 添加金店到ListView, 每行一个存金按钮和一个提金按钮
    private void initList() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        try {
            // Row i of the adapter is index i of jsonArray, which toStore relies on to pick the
            // shop. A JSONException part way stops the loop, so rows after the bad one are not
            // listed even though jsonArray still holds them.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = (JSONObject) jsonArray.get(i);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("txt01", obj.getString("gsName"));
                map.put("txt02", obj.getString("address"));
                listItem.add(map);
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
                R.layout.gold_store_list_item,
                new String[]{"txt01", "txt02"},
                new int[]{R.id.txt01, R.id.txt02}) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Listeners are set again on every getView call, including for recycled views, so
                // each button always refers to the position being drawn now.
                View view = super.getView(position, convertView, parent);
                view.findViewById(R.id.btn_deposit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toStore(position, DepositGoldActivity.class);
                    }
                });
                view.findViewById(R.id.btn_extract).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toStore(position, StoreExtractGoldActivity.class);
                    }
                });
                return view;
            }
        };
        // The footer goes on before the adapter is swapped, and the first visible position is
        // saved and restored so a newly appended page keeps the user's place.
        storeListViewId.addFooterView(listViewFoot);
        int first = storeListViewId.getFirstVisiblePosition();
        storeListViewId.setAdapter(mSimpleAdapter);
        storeListViewId.setSelection(first);
    }

    /**
     * 打开存金或提金页面, 带上所选金店
     */
    private void toStore(int position, Class<?> target) {
        try {
            Intent intent = new Intent(context, target);
            // jsonArray.get(position) is the shop's JSONObject, and its toString is the JSON text
            // passed as the goldStore extra.
            intent.putExtra("goldStore", jsonArray.get(position).toString());
            startActivity(intent);
            // finish runs right after the target starts, so backing out of deposit or extract does
            // not come back to this list.
            finish();
        } catch (JSONException e) {
            e.getStackTrace();
        }
    }

    class StoreListTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> keyValues = new HashMap<String, String>();
            keyValues.put("method", HttpUrlUtils.GET_STORE_LIST);
            keyValues.put("userId", userId);
            keyValues.put("token", token);
            keyValues.put("pageNo", String.valueOf(pageNo));
            return HttpRequestUtil.postHandle(keyValues);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            storeListViewId.hideFooterView();
            dialogLoading.hide();
            if (result != null) {
                try {
                    if (result.get("code") != null && "1".equals(result.getString("code"))) {
                        JSONArray array = (JSONArray) result.get("list");
                        // lastPage is cast directly to Boolean; initStoreListData may still force
                        // allFlag true when the page is empty.
                        allFlag = (Boolean) result.get("lastPage");
                        initStoreListData(array);
                        if (allFlag) {
                            ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载完毕");
                        }
                        taskFinnish = true;
                    } else {
                        Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
            }
            // If a later page fails, pageNo goes back to the page already shown and the footer
            // removed by onLoadingMore returns, so the next load-more retries it. A failed first
            // page leaves taskFinnish false, and onLoadingMore then does nothing.
            if (!taskFinnish && pageNo > 1) {
                pageNo--;
                taskFinnish = true;
                storeListViewId.addFooterView(listViewFoot);
            }
        }
    }

    @Override
    public void onDownPullRefresh() {
    }

    @Override
    public void onLoadingMore() {
        if (taskFinnish && !allFlag) {
            // Removing the footer while a page loads keeps a second load-more from starting;
            // initList or the failure rollback adds it back.
            storeListViewId.removeFooterView(listViewFoot);
            pageNo++;
            taskFinnish = false;
            new StoreListTask().execute();
        } else if (allFlag) {
            storeListViewId.hideFooterView();
            storeListViewId.removeFooterView(listViewFoot);
        }
    }

    @Override
    protected void onDestroy() {
        // dismiss releases the dialog along with the activity instead of only hiding it.
        dialogLoading.dismiss();
        super.onDestroy();
    }
}
