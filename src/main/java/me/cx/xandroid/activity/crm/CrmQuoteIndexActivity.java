/*
 * Shows one CRM quote with a header and three tabs of related rows. onCreate inflates the layout,
 * binds the views, sets up the tabs and reads the login credentials and the "id" extra. If the id
 * is not blank, it shows a loading dialog and starts CrmQuoteIndexLoadTask. That task posts the
 * request off the UI thread, then fills the header text views from the reply's "entity" and passes
 * three JSON arrays to the three list builders. Each builder turns its rows into maps for a
 * SimpleAdapter on one RefreshListView. Tapping the title opens CrmQuoteViewActivity for the same
 * id, and the back view closes the screen.
 */
package me.cx.xandroid.activity.crm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.activity.img.PhotoWallAdapter;
import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.RefreshListView;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrmQuoteIndexActivity  extends KBaseActivity {

    @Bind(R.id.backL)View backL;
    @Bind(R.id.titleLayout)LinearLayout titleLayout;
    @Bind(R.id.titleTextView)TextView titleTextView;
    @Bind(R.id.customerNameTextView)TextView customerNameTextView;
    @Bind(R.id.startDateTextView)TextView startDateTextView;

    @Bind(R.id.endDateTextView)TextView endDateTextView;
    @Bind(R.id.amountTextView)TextView amountTextView;
    @Bind(R.id.ownByTextView)TextView ownByTextView;
    @Bind(R.id.statusTextView)TextView statusTextView;
    @Bind(R.id.tab_host)TabHost tabHost;

    @Bind(R.id.orderDetailListViewId)RefreshListView orderDetailListViewId;
    @Bind(R.id.recerveAbleListViewId)RefreshListView recerveAbleListViewId;
    @Bind(R.id.logListViewId)RefreshListView logListViewId;

    /**
     * Stays null until onCreate reads the "id" extra. It is forwarded unchanged to
     * CrmQuoteViewActivity when the title is tapped, even when it is blank.
     */
    String id=null;// 报价单id

    /**
     * userId and token are read once from the login user in onCreate, and loadQuoteInfoData sends
     * both with the request.
     */
    String userId; // 用户id
    String token; // 标示

    /**
     * Shown just before the load starts; every branch of onPostExecute hides it, including the
     * parse-error branch.
     */
    private HkDialogLoading dialogLoading;

    private PhotoWallAdapter adapter;
    private AsyncImageLoader asyImg = new AsyncImageLoader();

    /**
     * The three JSONArray fields are set in onPostExecute from the reply, each just before its
     * list is built.
     */
    JSONArray crmQuoteDetailList;

    JSONArray omContractList;

    JSONArray sysDynamicList;

    private String[] imageThumbUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_quote_index);
        ButterKnife.bind(this);
        // A TabHost looked up by id needs setup() before addTab is called. The three tabs are
        // labelled product details, related contracts and operation history, and they show the
        // layout containers tab1, tab2 and tab3.
        tabHost.setup();
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("产品明细").setContent(R.id.tab1));
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("关联合同").setContent(R.id.tab2));
        tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("操作历史").setContent(R.id.tab3));
        userId = super.getLoginUser().getUserId();
        token = super.getLoginUser().getToken();
        dialogLoading = new HkDialogLoading(this);
        id = super.getIntent().getStringExtra("id");
        // With a missing or blank id no request is made and the dialog is never shown, so the
        // views keep their layout defaults.
        if(StringUtils.isNotBlank(id)){
            dialogLoading.show();
            loadQuoteInfoData();
        }
        // The click listeners are attached whether or not a load was started.
        viewOnClick();
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrmQuoteIndexActivity.this.finish();
            }
        });
        // titleLayout
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,CrmQuoteViewActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });

    }

    /**
     * Posts method, userId, token and id. The reply is handled in
     * CrmQuoteIndexLoadTask.onPostExecute on the UI thread.
     */
    private void loadQuoteInfoData() {
        // A new task is created on each call because an AsyncTask instance can be executed only
        // once.
        Map<String,String> paramMap = new HashMap<String,String>();
        paramMap.put("method","/app/crm/crmQuote/getQuoteById");
        paramMap.put("userId",userId);
        paramMap.put("token",token);
        paramMap.put("id",id);
        CrmQuoteIndexLoadTask crmQuoteIndexLoadTask = new CrmQuoteIndexLoadTask();
        crmQuoteIndexLoadTask.execute(paramMap);
    }

    /**
     * Each element must be an object that holds a nested "product" object with a "name", plus
     * "num" and "price" fields. For num 2 and price 10.5, the second line reads "数量:2 单价10.5"
     * (quantity, unit price). The adapter is built after the catch, so rows parsed before a
     * JSONException still appear.
     */
    private void initQuoteDetailList(JSONArray jsonArray){
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        try {
            JSONObject jsonObject;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = (JSONObject) jsonArray.get(i);
                HashMap<String, Object> map = new HashMap<String, Object>();
                String productName = jsonObject.getJSONObject("product").getString("name");
                System.out.println(productName);
                map.put("txt01", productName);
                map.put("txt02", "数量:"+jsonObject.getString("num") + " 单价"+jsonObject.getString("price"));
                listItem.add(map);
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }

        // 设置SimpleAdapter的适配器
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
                R.layout.crm_record_list_item, new String[]{ "txt01", "txt02"},
                new int[]{ R.id.txt01, R.id.txt02});
        mSimpleAdapter.notifyDataSetChanged();
        orderDetailListViewId.setAdapter(mSimpleAdapter);
        // These lists are filled once per load, so the footer is hidden and no refresh listener is
        // attached.
        orderDetailListViewId.hideFooterView();
        orderDetailListViewId.setOnRefreshListener(null);
    }

    /**
     * Builds the related-contracts tab with three columns: name, amount and status. A status of
     * "0" is shown as 未审核 (not reviewed) and "1" as 已审核 (reviewed). Any other value, for example
     * "2", is shown as received.
     */
    private void initContractList(JSONArray jsonArray){
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        try {
            JSONObject jsonObject;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = (JSONObject) jsonArray.get(i);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("txt01", jsonObject.getString("name"));
                map.put("txt02", jsonObject.getString("amount"));
                String status = jsonObject.getString("status");
                if("0".equals(status))status="未审核";
                if("1".equals(status))status="已审核";
                map.put("txt03", status);
                listItem.add(map);
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }

        // 设置SimpleAdapter的适配器
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
                R.layout.om_contract_list_item, new String[]{ "txt01", "txt02", "txt03"},
                new int[]{ R.id.txt01, R.id.txt02, R.id.txt03});
        mSimpleAdapter.notifyDataSetChanged();
        recerveAbleListViewId.setAdapter(mSimpleAdapter);
        recerveAbleListViewId.hideFooterView();
        recerveAbleListViewId.setOnRefreshListener(null);
    }

    /**
     * Builds the operation-history tab. Line one is the entry's "content", and line two is
     * "userName createDate" joined by a single space. A missing key throws JSONException, and the
     * entries read before it are kept.
     */
    private void initsysDynamicList(JSONArray jsonArray){
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        try {
            JSONObject jsonObject;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = (JSONObject) jsonArray.get(i);
                HashMap<String, Object> map = new HashMap<String, Object>();
                String userName = jsonObject.getString("userName");
                if(StringUtils.isNotBlank(userName)){
                }
                map.put("txt01", jsonObject.getString("content"));

                map.put("txt02", jsonObject.getString("userName")+" "+jsonObject.getString("createDate"));
                listItem.add(map);
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }

        // 设置SimpleAdapter的适配器
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
                R.layout.common_list_item2, new String[]{ "txt01","txt02"},
                new int[]{ R.id.txt01,R.id.txt02});
        mSimpleAdapter.notifyDataSetChanged();
        logListViewId.setAdapter(mSimpleAdapter);
        logListViewId.hideFooterView();
        logListViewId.setOnRefreshListener(null);
    }

    /**
     * 加载报价详情
     */
    class CrmQuoteIndexLoadTask extends AsyncTask<Map<String,String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {

            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    // The code is compared with equals against the string "1", so a numeric 1 in
                    // the JSON, which is read as an Integer, goes to the failure branch. If the
                    // "code" key is missing, get throws JSONException and the parse-error toast is
                    // shown.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        // Throws JSONException if "entity" is missing or is not an object, which
                        // ends in the parse-error branch.
                        JSONObject rowEntity = jsonObject.getJSONObject("entity");

                        if(rowEntity.has("no")){
                            titleTextView.setText(rowEntity.getString("no"));
                        }
                        // "customer" is first read as a string, which gives its JSON text, and
                        // checked for blank. Only then is it read again as an object to get the
                        // name.
                        if(rowEntity.has("customer") && !rowEntity.isNull("customer")) {
                            String customer = rowEntity.getString("customer");
                            if(StringUtils.isNotBlank(customer)) {
                                JSONObject customerObject = rowEntity.getJSONObject("customer");
                                if (customerObject.has("name")) {
                                    customerNameTextView.setText(customerObject.getString("name"));
                                }
                            }
                        }
                        if(rowEntity.has("amount")){
                            amountTextView.setText(rowEntity.getString("amount"));
                        }

                        if(rowEntity.has("enddate")){
                            String enddate = rowEntity.getString("enddate");
                            if(StringUtils.isNotBlank(enddate)) {
                                // Keeps the first ten characters, for example the date part of a
                                // "yyyy-MM-dd ..." value. A non-blank value must be at least ten
                                // characters long.
                                endDateTextView.setText(enddate.substring(0, 10));
                            }
                        }
                        if(rowEntity.has("startdate")){
                            String startDate = rowEntity.getString("startdate");
                            if(StringUtils.isNotBlank(startDate)) {
                                startDateTextView.setText(startDate.substring(0, 10));
                            }
                        }

                        // Only "0" and "1" change the status text; any other value leaves the
                        // layout's text in place.
                        if(rowEntity.has("status")){
                            String status = rowEntity.getString("status");
                            if("0".equals(status))statusTextView.setText("未审核");
                            if("1".equals(status))statusTextView.setText("已审核");
                        }

                        // Uses the same pattern as "customer": the name is shown only when ownBy
                        // is present, not null, and has a non-blank "name".
                        if(rowEntity.has("ownBy") && !rowEntity.isNull("ownBy")) {
                            String ownByStr = rowEntity.getString("ownBy");
                            if(StringUtils.isNotBlank(ownByStr)) {
                                JSONObject ownBy = rowEntity.getJSONObject("ownBy");
                                if (ownBy.has("name")) {
                                    String ownByName = ownBy.getString("name");
                                    if (StringUtils.isNotBlank(ownByName)) {
                                        ownByTextView.setText(ownByName);
                                    }
                                }
                            }
                        }

                        // The product rows come from inside the entity, while the contract and
                        // history arrays come from the top level of the reply. A tab whose key is
                        // absent is left with no adapter.
                        if(rowEntity.has("crmQuoteDetailList")) {
                            crmQuoteDetailList = (JSONArray) rowEntity.get("crmQuoteDetailList");
                            initQuoteDetailList(crmQuoteDetailList);
                        }
                        if(jsonObject.has("omContractList")) {
                            omContractList = (JSONArray) jsonObject.get("omContractList");
                            System.out.println("========关联合同==========" + omContractList);
                            initContractList(omContractList);
                        }
                        if(jsonObject.has("sysDynamicList")) {
                            sysDynamicList = (JSONArray) jsonObject.get("sysDynamicList");
                            initsysDynamicList(sysDynamicList);
                        }

                    } else {
                        dialogLoading.hide();
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                dialogLoading.hide();
                Toast.makeText(context, "加载解析异常!", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected JSONObject doInBackground(Map<String,String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }


}
