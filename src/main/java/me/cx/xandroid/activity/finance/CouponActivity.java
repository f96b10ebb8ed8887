/*
 * Shows the logged-in user's coupons in a paged RefreshListView, asking for pageSize records at a
 * time starting at offset begin. onCreate binds the views, shows a loading dialog and starts the
 * first CouponListTask, and onLoadingMore requests each later page. Each reply goes to
 * initJournalListData, which appends the new records to jsonArray, rebuilds every display array
 * from the whole merged array and resets the adapter through initList. The taskFinnish and allFlag
 * flags gate onLoadingMore, so only one request runs at a time and none is made after an empty
 * page.
 */
package me.cx.xandroid.activity.finance;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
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

public class CouponActivity extends KBaseActivity implements OnRefreshListener {


    @Bind(R.id.backL)
    LinearLayout backL;
    @Bind(R.id.gold_journal_listViewId)
    RefreshListView goldJournalListViewId;
    @Bind(R.id.coupon_book_blank_icon)
    View couponBookBlankIcon;

    private String userId;
    private String token;
    /**
     * Every record received so far, in page order; stays null until the first non-empty page.
     */
    private JSONArray jsonArray;
    /**
     * This is set to true after a reply whose code is "1", or after a failed follow-up page is
     * rolled back. Until then, onLoadingMore starts no further request.
     */
    private boolean taskFinnish = false;//判断查询，网络访问是否完成
    /**
     * Server offset of the page being asked for; e.g. 0, then 10 for the second page, then back to
     * 0 if that second request fails.
     */
    int begin = 0;
    int pageSize = 10;//每页的条数

    /**
     * Parallel arrays with one entry per record in jsonArray, rebuilt on every page so index i
     * matches the ith record overall.
     */
    private String[] couponNames;
    private String[] minAmounts;
    private String[] amounts;
    private String[] validityTimes;
    private String[] statuss;
    private HkDialogLoading dialogLoading;

    private View listViewFoot;
    /**
     * Set once an empty page arrives; after that onLoadingMore only hides the footer.
     */
    private boolean allFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon2);

        ButterKnife.bind(this);

        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();

        viewinit();
        viewClickListener();

        CouponListTask couponListTask = new CouponListTask();
        couponListTask.execute();
    }

    /**
     * The footer is inflated once and reused, so it can be added and removed many times; the
     * loading dialog stays up until the first task's onPostExecute hides it.
     */
    private void viewinit() {
        //加载更多数据控件
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);

        //加载提示
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();
    }


    private void initJournalListData(JSONArray newJsonArray) {

        // An empty page means the server has nothing more: the footer becomes a final notice and
        // stops reacting to taps.
        if(newJsonArray.length()==0 ||newJsonArray==null){

            TextView msgTxt = (TextView)listViewFoot.findViewById(R.id.list_foot_load_more_txt);
            msgTxt.setText("已加载全部");

            listViewFoot.setOnClickListener(null);
            allFlag = true;

            //礼券簿为空时,显示 空图标
            if (jsonArray == null || jsonArray.length() == 0) {
                // Nothing was loaded on any page, so the empty-state icon is shown instead of the
                // footer.
                couponBookBlankIcon.setVisibility(View.VISIBLE);
            } else {
                goldJournalListViewId.addFooterView(listViewFoot);
            }
            return;
        }

        //合并新加载的数据
        if(jsonArray!=null){
            // Later pages are joined onto earlier ones, so the adapter below is rebuilt from the
            // full set and not just the new page.
            jsonArray = Util.joinJSONArray(jsonArray, newJsonArray);
        }else{
            jsonArray =newJsonArray;
        }

        couponNames = new String[jsonArray.length()];
        amounts = new String[jsonArray.length()];
        minAmounts = new String[jsonArray.length()];
        validityTimes = new String[jsonArray.length()];
        statuss = new String[jsonArray.length()];

        JSONObject subJSONObject;

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                subJSONObject = (JSONObject)jsonArray.get(i);

                amounts[i] = subJSONObject.getString("amount");
                String useType = subJSONObject.getString("useType");
                if ("A".equals(useType)) {
                    minAmounts[i] = "活期金订单满" + subJSONObject.getString("minAmount")+ "元起用";
                }
                if ("B".equals(useType)) {
                    minAmounts[i] = "定期产品订单满" + subJSONObject.getString("minAmount")+ "元起用";
                }

                // startTime and endTime are numeric strings parsed to long for Dateutils; a
                // non-numeric value throws NumberFormatException, which is not a JSONException and
                // is not caught below.
                String startTime = Dateutils.dateLongToStringYMD(Long.parseLong(subJSONObject.getString("startTime")));
                String endTime = Dateutils.dateLongToStringYMD(Long.parseLong(subJSONObject.getString("endTime")));
                validityTimes[i] = "有效期："+ startTime+"至"+ endTime;

                statuss[i] = subJSONObject.getString("status");
                String status = subJSONObject.getString("status");

                // Label precedence: status "Y" means used; otherwise the coupon is unused, unless
                // Dateutils.compreToDate on its end time returns true, which relabels it as
                // expired.
                if ("Y".equals(status)) {
                    couponNames[i] = subJSONObject.getString("couponName")+"(已使用)";
                }else{
                    couponNames[i] = subJSONObject.getString("couponName")+"(未使用)";

                    Long beEndTime = Long.parseLong(subJSONObject.getString("endTime"));
                    if(Dateutils.compreToDate(beEndTime)){
                        couponNames[i] = subJSONObject.getString("couponName")+"(已过期)";
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A tap on the footer passes SCROLL_STATE_FLING to the list's own onScrollStateChanged, as
        // if the user had flung the list.
        listViewFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goldJournalListViewId.onScrollStateChanged(goldJournalListViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            }
        });
        initList();
    }

    /**
     * Builds a new adapter over the full arrays on each call. The first visible position is read
     * before setAdapter and restored afterwards, so adding a page does not send the list back to
     * the top.
     */
    private void initList() {

        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < couponNames.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", couponNames[i]);
            map.put("txt02", amounts[i]);
            map.put("txt03", validityTimes[i]);
            map.put("txt04", minAmounts[i]);

            listItem.add(map);

        }
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.coupon_detail_list_item,
                new String[]{"txt01", "txt02", "txt03", "txt04"},
                new int[]{R.id.txt01, R.id.txt02, R.id.txt03, R.id.txt04});

        //添加底部
        goldJournalListViewId.addFooterView(listViewFoot);
        mSimpleAdapter.notifyDataSetChanged();
        int first = goldJournalListViewId.getFirstVisiblePosition();
        goldJournalListViewId.setAdapter(mSimpleAdapter);
        goldJournalListViewId.setSelection(first);

        Util.setListViewHeightBasedOnChildren(goldJournalListViewId);
    }


    @Override
    public void onDownPullRefresh() {

    }

    @Override
    public void onLoadingMore() {
        // Asks for the next page only when the previous request has finished and more pages may
        // exist. The footer is removed while the request runs and added back either by a failed
        // reply or by the next initList.
        if (taskFinnish && !allFlag) {
            //移除加载更多显示控件
            goldJournalListViewId.removeFooterView(listViewFoot);
            begin += pageSize;
            taskFinnish = false;
            CouponListTask couponListTask = new CouponListTask();
            couponListTask.execute();
        } else if (allFlag) {
            goldJournalListViewId.hideFooterView();
        }
    }


    private void viewClickListener() {

        //添加监听事件
        goldJournalListViewId.setOnRefreshListener(this);
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponActivity.this.finish();
            }
        });

    }

    /**
     * Posts userId, token, begin and pageSize through HttpRequestUtil.postHandle; the fields are
     * read when the task runs, so begin has to be set before execute.
     */
    class CouponListTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/appCouponController.do?getCouponListByUserId");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("begin", String.valueOf(begin));
            paramMap.put("pageSize", String.valueOf(pageSize));
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            goldJournalListViewId.hideFooterView();
            dialogLoading.hide();
            if (jsonObject != null) {
                try {
                    // Only code "1" counts as success; a null reply, any other code or a
                    // JSONException leaves taskFinnish false.
                    if (jsonObject.get("code") != null
                            && "1".equals(jsonObject.getString("code"))) {
                        JSONArray couponReceiveList = (JSONArray) jsonObject.get("couponReceiveList");
                        initJournalListData(couponReceiveList);
                        taskFinnish = true;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A failed follow-up page is rolled back, e.g. begin 10 returns to 0, and the footer
            // is added back so the user can try again.
            if (!taskFinnish && begin > 0) {
                begin -= pageSize;
                taskFinnish = true;
                goldJournalListViewId.addFooterView(listViewFoot);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    @Override
    protected void onDestroy() {
        // The tasks only hide the dialog, so it is dismissed here before the window goes away.
        dialogLoading.dismiss();
        super.onDestroy();
    }
}
