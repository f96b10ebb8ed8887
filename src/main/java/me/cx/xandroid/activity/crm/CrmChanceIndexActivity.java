/*
 * Shows one sales opportunity: its name, customer, a summary line, the next follow-up, and five
 * tabbed lists of contact records, contacts, quotes, contracts and log entries. onCreate reads the
 * id from the Intent and calls loadChanceInfoData. That starts CrmChanceIndexLoadTask, which posts
 * the request off the UI thread and fills the views in onPostExecute. The load also stores each
 * JSON list in a field, and the list click listeners later index that field by the clicked
 * position to find the row's id. Typing a record and pressing save runs CrmRecordSaveTask; on
 * success it restarts this activity with the same id, so everything is reloaded. customerId and
 * the JSON arrays stay null until a load succeeds, so taps made before that see no data.
 */
package me.cx.xandroid.activity.crm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.activity.img.PhotoWallAdapter;
import me.cx.xandroid.activity.om.OmContractFormActivity;
import me.cx.xandroid.activity.om.OmContractIndexActivity;
import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.Dateutils;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.ImageLoader;
import me.cx.xandroid.util.RefreshListView;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrmChanceIndexActivity extends KBaseActivity {
    /**
     * userId, token and accountId come from the logged-in user in onCreate and go with every
     * request. ownByName, periodType and saleAmount start as empty strings so the summary line
     * shows blanks, not "null", when the entity lacks them.
     */
    String userId, token, accountId, id, ownByName = "", customerId;
    String ownById, periodType = "", saleAmount = "";

    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.titleLayout)
    LinearLayout titleLayout;
    @Bind(R.id.menuBtn)
    ImageView menuBtn;
    @Bind(R.id.titleTextView)
    TextView titleTextView;
    @Bind(R.id.tv_desc)
    TextView descTextView;

    @Bind(R.id.customerLayout)
    LinearLayout customerLayout;
    @Bind(R.id.customerNameTextView)
    TextView customerNameTextView;

    @Bind(R.id.layoutRemind)
    LinearLayout layoutRemind;
    @Bind(R.id.nextcontactNoteTextView)
    TextView nextcontactNoteTextView;

    @Bind(R.id.recordEditText)
    EditText recordEditText;
    @Bind(R.id.saveRecondBtn)
    Button saveRecondBtn;

    @Bind(R.id.tab_host)
    TabHost tabHost;
    @Bind(R.id.record_listViewId)
    RefreshListView recordListViewId;
    @Bind(R.id.contacter_listViewId)
    RefreshListView contacterListViewId;
    @Bind(R.id.quote_listViewId)
    RefreshListView quoteListViewId;
    @Bind(R.id.contract_listViewId)
    RefreshListView contractListViewId;
    @Bind(R.id.logListViewId)
    RefreshListView logListViewId;

    private PhotoWallAdapter adapter;
    private ImageLoader imageLoader;
    private HkDialogLoading dialogLoading;
    private String[] imageThumbUrls;
    private AsyncImageLoader asyImg = new AsyncImageLoader();
    /**
     * Filled only in CrmChanceIndexLoadTask.onPostExecute. The item click listeners read them by
     * row position, so each array must stay in the same order as the adapter rows built from it.
     */
    JSONArray crmContactRecordJsonArray, crmContacterJsonArray, crmQuoteJsonArray, omContractJsonArray, sysDynamicList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_chance_index);
        ButterKnife.bind(this);

        // imageLoader is used by the contact-record list's ViewBinder to load each owner photo
        // into its ImageView.
        imageLoader = new ImageLoader(context);
        // setup must be called before addTab on a TabHost that is not hosted by a TabActivity.
        // Each tab then points at a content view already present in the layout, tab1 through tab5.
        tabHost.setup();
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("沟通").setContent(R.id.tab1));
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("联系人").setContent(R.id.tab2));
        tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("报价单").setContent(R.id.tab3));
        tabHost.addTab(tabHost.newTabSpec("tab4").setIndicator("合同").setContent(R.id.tab4));
        tabHost.addTab(tabHost.newTabSpec("tab5").setIndicator("历史").setContent(R.id.tab5));

        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        accountId = getLoginUser().getAccountId();
        dialogLoading = new HkDialogLoading(this);
        // The id of the opportunity to show. It is passed on to the detail, remind and
        // new-quote/contract screens, and it is sent as chanceId when saving a record.
        id = super.getIntent().getStringExtra("id");

        // With a blank id nothing is requested and no loading dialog appears: the header keeps its
        // layout text and the lists get no adapter. The listeners below are still registered.
        if (StringUtils.isNotBlank(id)) {
            //初始化详情
            dialogLoading.show();
            loadChanceInfoData();
        }

        viewOnClick();
    }

    private void viewOnClick(){
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full detail screen for the same opportunity id that this screen
                // loaded.
                Intent intent = new Intent(context, CrmChanceViewActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });


        customerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CrmCustomerIndexActivity.class);
                // customerId is set only when the load response carries a customer with an id.
                // Before that, this extra is null.
                intent.putExtra("id", customerId);
                startActivity(intent);
            }
        });

        contacterListViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                try {
                    Intent intent = new Intent(context, CrmContacterViewActivity.class);
                    // The row position is used directly as the array index. A row without an "id"
                    // key throws JSONException, which is swallowed, so nothing opens. The local id
                    // shadows the activity's field.
                    String id = new JSONObject(crmContacterJsonArray.get(position).toString()).getString("id");
                    intent.putExtra("id", id);
                    startActivity(intent);
                } catch (JSONException e) {
                }
            }

        });

        quoteListViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                try {
                    Intent intent = new Intent(context, CrmQuoteIndexActivity.class);
                    // Same lookup as the contact list, but against crmQuoteJsonArray, which
                    // initQuoteList rendered in the same order.
                    String id = new JSONObject(crmQuoteJsonArray.get(position).toString()).getString("id");
                    intent.putExtra("id", id);
                    startActivity(intent);
                } catch (JSONException e) {
                }
            }

        });


        contractListViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                try {
                    Intent intent = new Intent(context, OmContractIndexActivity.class);
                    // Looks up the contract row in omContractJsonArray by position and opens its
                    // index screen. A JSONException leaves the tap without effect.
                    String id = new JSONObject(omContractJsonArray.get(position).toString()).getString("id");
                    intent.putExtra("id", id);
                    startActivity(intent);
                } catch (JSONException e) {
                }
            }

        });


        layoutRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CrmChanceRemindFormActivity.class);
                // The reminder form gets the opportunity id; the result of that screen is not read
                // back here.
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });

        // The save button starts hidden and is shown only while the record box holds non-blank
        // text.
        saveRecondBtn.setVisibility(View.INVISIBLE);

        //监听输入框，显示提交按钮

        recordEditText.addTextChangedListener(new TextWatcher() {
                                               // All three callbacks act on the same button.
                                               // beforeTextChanged hides it, and afterTextChanged
                                               // runs last and decides the final state from the
                                               // trimmed text: typing "  " leaves it hidden, typing
                                               // "a" shows it.
                                               @Override
                                               public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                   System.out.println(recordEditText.getText());
                                                   System.out.println("监听输入框，显示提交按钮");
                                                   String content = recordEditText.getText().toString();
                                                   if (null != content && !"".equals(content.trim())) {
                                                       saveRecondBtn.setVisibility(View.VISIBLE);
                                                   } else {
                                                       saveRecondBtn.setVisibility(View.INVISIBLE);
                                                   }
                                               }

                                               @Override
                                               public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                   saveRecondBtn.setVisibility(View.INVISIBLE);
                                               }

                                               @Override
                                               public void afterTextChanged(Editable s) {
                                                   saveRecondBtn.setVisibility(s.toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                                               }

                                           }

        );

        //记录信息保存
        saveRecondBtn.setOnClickListener(new View.OnClickListener() {
            // The content is checked again here: whitespace-only text shows a prompt toast instead
            // of sending a request.
            public void onClick(View v) {
                String content = recordEditText.getText().toString();
                if (null != content && !"".equals(content.trim())) {
                    Map<String, String> paramMap = new HashMap<>();
                    paramMap.put("method", "/app/crm/crmChanceRecord/save");
                    paramMap.put("userId", userId);
                    paramMap.put("token", token);
                    paramMap.put("accountId", accountId);
                    // The record is sent with an empty "id" and tied to this opportunity through
                    // chanceId. contactDate is taken from Dateutils.getDateTime at the moment of
                    // the tap.
                    paramMap.put("id", "");
                    paramMap.put("chanceId", id);
                    paramMap.put("content", content);
                    paramMap.put("contactDate", Dateutils.getDateTime());

                    CrmRecordSaveTask crmRecordSaveTask = new CrmRecordSaveTask();
                    crmRecordSaveTask.execute(paramMap);
                    // The loading dialog is shown after the task has been started.
                    // CrmRecordSaveTask.onPostExecute hides it on every path.
                    dialogLoading.show();
                }else{
                    Toast.makeText(context, "请输入沟通内容!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh popup is built and inflated from menu_pop_chance_index on each tap,
                // anchored to the menu button.
                PopupMenu popup = new PopupMenu(CrmChanceIndexActivity.this, menuBtn);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_pop_chance_index, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Both options pass the chance as chanceId, with its customer. Returning
                        // true marks every item, including unlisted ones, as handled.
                        switch(item.getItemId()){
                            case R.id.addQuoteOption:
                                Intent quoteIntent = new Intent(context, CrmQuoteFormActivity.class);
                                quoteIntent.putExtra("chanceId", id);
                                quoteIntent.putExtra("customerId", customerId);
                                // The customer name is read from the header text, so it is
                                // whatever that view shows when the menu item is picked, loaded or
                                // not.
                                quoteIntent.putExtra("customerName", customerNameTextView.getText().toString());
                                startActivity(quoteIntent);
                                break;
                            case R.id.addOrderOption:
                                Intent orderIntent = new Intent(context, OmContractFormActivity.class);
                                orderIntent.putExtra("chanceId", id);
                                orderIntent.putExtra("customerId", customerId);
                                orderIntent.putExtra("customerName", customerNameTextView.getText().toString());
                                startActivity(orderIntent);
                                break;
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });

    }

    /**
     * 初始化详情
     */
    private void loadChanceInfoData() {
        // Unlike the save request, this one carries no accountId. The response is handled by
        // CrmChanceIndexLoadTask.onPostExecute on the UI thread.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "/app/crm/crmChance/getChanceById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);
        CrmChanceIndexLoadTask crmChanceLoadTask = new CrmChanceIndexLoadTask();
        crmChanceLoadTask.execute(paramMap);
    }

    /**
     * 初始化沟通记录列表
     *
     * @param jsonArray
     */
    private void initContactRecordList(final JSONArray jsonArray) {
        // Builds one map per record, keyed txt01 to txt04, which the adapter binds to the views
        // with the same ids in common_list_item7.
        final List<HashMap<String, Object>> listItem = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = (JSONObject) jsonArray.get(i);
                HashMap<String, Object> map = new HashMap<>();
                // Each record must have an "ownBy" object with "name" and "photo". A missing key
                // throws, and because the catch sits outside the loop, the rows built so far are
                // kept and the rest are dropped.
                String ownByName = item.getJSONObject("ownBy").getString("name");
                String ownByPhoto=item.getJSONObject("ownBy").getString("photo");
                // A non-blank photo path that does not contain "http" is treated as
                // server-relative and prefixed with HttpRequestUtil.SERVER_URL_SERVLET. A path
                // like "/upload/a.jpg" becomes SERVER_URL_SERVLET + "/upload/a.jpg"; a full URL is
                // kept as is.
                if (StringUtils.isNotBlank(ownByPhoto) && !ownByPhoto.contains("http")) {
                    ownByPhoto = HttpRequestUtil.SERVER_URL_SERVLET + ownByPhoto;
                }
                map.put("txt01", ownByPhoto);
                map.put("txt02", ownByName);
                // Only the first ten characters of contactDate are shown, the date part of a
                // date-time string, so the value must be at least ten characters long.
                map.put("txt03", item.getString("contactDate").substring(0, 10));
                map.put("txt04", item.getString("content"));
                listItem.add(map);
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }

        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
                R.layout.common_list_item7,
                new String[]{"txt01", "txt02", "txt03", "txt04"},
                new int[]{R.id.txt01, R.id.txt02, R.id.txt03, R.id.txt04
                });
        mSimpleAdapter.notifyDataSetChanged();
        recordListViewId.setAdapter(mSimpleAdapter);
        // The list has no paging: the footer is hidden and no refresh listener is set, because
        // every row comes from the single load response.
        recordListViewId.hideFooterView();
        recordListViewId.setOnRefreshListener(null);

        // SimpleAdapter asks this binder for each view as a row is bound. For the ImageView bound
        // to txt01, the photo URL string goes to imageLoader and true stops the default binding.
        // Every other view returns false, so SimpleAdapter sets its text as usual.
        mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                if (view instanceof ImageView) {
                    ImageView iv = (ImageView) view;
                    imageLoader.disPlayImage(textRepresentation, iv);
                    return true;
                } else
                    return false;

            }
        });
    }



    /**
     * 初始化联系人列表
     *
     * @param jsonArray
     */
    private void initContacterList(final JSONArray jsonArray) {
        // Each contact row shows "name" in txt01 and "mobile" in txt02. A contact missing either
        // key ends the loop, leaving only the rows before it.
        final List<HashMap<String, Object>> listItem = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = (JSONObject) jsonArray.get(i);
                HashMap<String, Object> map = new HashMap<>();
                map.put("txt01", item.getString("name"));
                map.put("txt02", item.getString("mobile"));
                System.out.println(item.getString("name"));
                listItem.add(map);
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }

        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
                R.layout.crm_contacter_list_item,
                new String[]{"txt01", "txt02"},
                new int[]{R.id.txt01, R.id.txt02
                });
        mSimpleAdapter.notifyDataSetChanged();
        contacterListViewId.setAdapter(mSimpleAdapter);
        contacterListViewId.hideFooterView();
        contacterListViewId.setOnRefreshListener(null);
    }

    /**
     * 初始化报价单列表
     *
     * @param jsonArray
     */
    private void initQuoteList(final JSONArray jsonArray) {
        final List<HashMap<String, Object>> listItem = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = (JSONObject) jsonArray.get(i);
                HashMap<String, Object> map = new HashMap<>();
                map.put("txt01", item.getString("name"));
                map.put("txt02", item.getString("amount"));

                // Status "0" is shown as 未审核 (not approved) and "1" as 已审核 (approved). Any other
                // value puts no txt03 entry in the map.
                String status=item.getString("status");
                if("0".equals(status)){
                    map.put("txt03", "未审核");
                }
                if("1".equals(status)){
                    map.put("txt03", "已审核");
                }


                listItem.add(map);
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }

        // Quotes reuse the contract list item layout, since both show name, amount and status in
        // txt01 to txt03.
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
                R.layout.crm_contract_list_item,
                new String[]{"txt01", "txt02","txt03"},
                new int[]{R.id.txt01, R.id.txt02,R.id.txt03
                });
        mSimpleAdapter.notifyDataSetChanged();
        quoteListViewId.setAdapter(mSimpleAdapter);
        quoteListViewId.hideFooterView();
        quoteListViewId.setOnRefreshListener(null);



    }

    /**
     * 初始化合同列表
     *
     * @param jsonArray
     */
    private void initContractList(final JSONArray jsonArray) {
        // Same mapping as initQuoteList, read from the contract array: name, amount, and status
        // "0" or "1" turned into the approval label.
        final List<HashMap<String, Object>> listItem = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = (JSONObject) jsonArray.get(i);
                HashMap<String, Object> map = new HashMap<>();
                map.put("txt01", item.getString("name"));
                map.put("txt02", item.getString("amount"));

                String status=item.getString("status");
                if("0".equals(status)){
                    map.put("txt03", "未审核");
                }
                if("1".equals(status)){
                    map.put("txt03", "已审核");
                }
                listItem.add(map);
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }

        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
                R.layout.crm_contract_list_item,
                new String[]{"txt01", "txt02","txt03"},
                new int[]{R.id.txt01, R.id.txt02,R.id.txt03
                });
        mSimpleAdapter.notifyDataSetChanged();
        contractListViewId.setAdapter(mSimpleAdapter);
        contractListViewId.hideFooterView();
        contractListViewId.setOnRefreshListener(null);



    }

    /**
     * 初始化相关日志
     *
     * @param jsonArray
     */
    private void initsysDynamicList(final JSONArray jsonArray) {
        final List<HashMap<String, Object>> listItem = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = (JSONObject) jsonArray.get(i);
                HashMap<String, Object> map = new HashMap<>();
                // The second line joins userName and createDate with one space, as they come from
                // the server, without any date trimming.
                map.put("txt01", item.getString("content"));
                map.put("txt02", item.getString("userName")+" "+item.getString("createDate"));
                listItem.add(map);
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }

        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
                R.layout.common_list_item2,
                new String[]{"txt01", "txt02"},
                new int[]{R.id.txt01, R.id.txt02
                });
        mSimpleAdapter.notifyDataSetChanged();
        logListViewId.setAdapter(mSimpleAdapter);
        logListViewId.hideFooterView();
        logListViewId.setOnRefreshListener(null);
    }



    /**
     * 保存工作沟通信息
     */
    class CrmRecordSaveTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        /**
         * Posts the record map on a worker thread. The JSONObject result, or null, is handled in
         * onPostExecute on the UI thread.
         */
        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            dialogLoading.hide();
            try {
                if (jsonObject != null) {
                    // Success requires "code" to be the string "1"; a numeric 1 would not equal it
                    // and counts as a failure. A response without "code" throws JSONException and
                    // reaches the failure toast in the catch.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        Toast.makeText(context, "保存成功!", Toast.LENGTH_SHORT).show();

                        recordEditText.setText("");
                        saveRecondBtn.setVisibility(View.INVISIBLE);
                        // On success this screen is replaced by a new instance with the same id,
                        // so the detail and all five lists are reloaded and include the new
                        // record.
                        Intent intent = new Intent(context, CrmChanceIndexActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(context, "保存失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context, "保存失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }



    /**
     * 加载机会详情及相关列表
     */
    class CrmChanceIndexLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        /**
         * Fetches the opportunity with its related lists through HttpRequestUtil.postHandle. A
         * null result means the request gave no parsed JSON and leads to the network-error toast.
         */
        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {

            super.onPostExecute(jsonObject);
            try {

                if (jsonObject != null) {
                    // The same string "1" check as the save task. The loading dialog is hidden on
                    // every branch, including the catch below.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        //加载机会详情数据
                        JSONObject entity = jsonObject.getJSONObject("entity");

                        if (entity.has("name")) {
                            titleTextView.setText(entity.getString("name"));
                        }

                        // "customer" is first read as a string to reject blank values. A non-blank
                        // value that is not a JSON object throws in getJSONObject and aborts the
                        // rest of the load.
                        if (entity.has("customer") && StringUtils.isNotBlank(entity.getString("customer"))) {
                            JSONObject customer = entity.getJSONObject("customer");

                            if (customer.has("name")) {
                                customerNameTextView.setText(customer.getString("name"));
                            }

                            if (customer.has("id")) {
                                customerId = customer.getString("id");
                            }
                        }


                        if (entity.has("saleAmount")) {
                            saleAmount = entity.getString("saleAmount");
                        }

                        // probability is local and starts empty, so a missing value leaves
                        // "%(赢单率)" with nothing before it.
                        String probability="";
                        if (entity.has("probability")) {
                            probability = entity.getString("probability");
                        }

                        //阶段类型 1：初步恰接、2：需求确定、3：方案报价、4：签订合同、5 : 赢单 6：输单
                        if (entity.has("periodType")) {
                            // Codes 1 to 6 are replaced by their stage labels, so "3" becomes
                            // 方案报价. Any other code, such as "7", is shown unchanged.
                            periodType = entity.getString("periodType");
                            if("1".equals(periodType)){
                                periodType="初步恰接";
                            }
                            if("2".equals(periodType)){
                                periodType="需求确定";
                            }
                            if("3".equals(periodType)){
                                periodType="方案报价";
                            }
                            if("4".equals(periodType)){
                                periodType="签订合同";
                            }
                            if("5".equals(periodType)){
                                periodType="赢单";
                            }
                            if("6".equals(periodType)){
                                periodType="输单";
                            }
                        }

                        // ownById is set here but not read anywhere in this class. ownByName feeds
                        // the last part of the summary line.
                        if (entity.has("ownBy") && StringUtils.isNotBlank(entity.getString("ownBy"))) {
                            JSONObject ownBy = entity.getJSONObject("ownBy");

                            if (ownBy.has("id")) {
                                ownById = ownBy.getString("id");
                            }

                            if (ownBy.has("name")) {
                                ownByName = ownBy.getString("name");
                            }
                        }


                        // With stage "2", saleAmount "5000" and probability "60", the line reads
                        // "需求确定 | 5000(预计金额) | 60%(赢单率) | " followed by the owner name.
                        descTextView.setText(periodType + " | " + saleAmount+"(预计金额)"+" | "+probability+"%(赢单率)"+" | " +ownByName);

                        //待跟进时间
                        String nextcontactNote="";
                        // The follow-up date is read from the top-level response, while the note
                        // below comes from entity. Only the date's first ten characters are kept,
                        // after a leading space.
                        if (jsonObject.has("nextcontactDate") && StringUtils.isNotBlank(jsonObject.getString("nextcontactDate"))) {
                            nextcontactNote=" "+jsonObject.getString("nextcontactDate").substring(0,10);
                        }

                        //待跟进内容
                        if (entity.has("nextcontactNote") && StringUtils.isNotBlank(entity.getString("nextcontactNote"))) {
                            nextcontactNote+=" "+entity.getString("nextcontactNote");
                        }
                        // The text view is changed only when a date or a note was found. Otherwise
                        // it keeps the text from the layout.
                        if(StringUtils.isNotBlank(nextcontactNote)){
                            nextcontactNoteTextView.setText(nextcontactNote);
                        }





                        // Each array is stored in its field before its list is built, so the click
                        // listeners can map rows back to ids. A key absent from the response
                        // leaves that field null and that tab without an adapter.
                        if (jsonObject.has("crmChanceRecordList")) {
                            crmContactRecordJsonArray = (JSONArray) jsonObject.get("crmChanceRecordList");
                            initContactRecordList(crmContactRecordJsonArray);
                        }

                        if (jsonObject.has("crmContacterList")) {
                            crmContacterJsonArray = (JSONArray) jsonObject.get("crmContacterList");
                            initContacterList(crmContacterJsonArray);
                        }

                        if (jsonObject.has("crmQuoteList")) {
                            crmQuoteJsonArray = (JSONArray) jsonObject.get("crmQuoteList");
                            initQuoteList(crmQuoteJsonArray);
                        }

                        if (jsonObject.has("omContractList")) {
                            omContractJsonArray = (JSONArray) jsonObject.get("omContractList");
                            initContractList(omContractJsonArray);
                        }


                        // The log list is stored in sysDynamicList but has no click listener, so
                        // it is kept here only to build the tab.
                        if (jsonObject.has("sysDynamicList")) {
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
                // Any JSONException from the lookups above ends the fill at that point. Views
                // already set keep their values, and the parse-error toast is shown.
                e.printStackTrace();
                dialogLoading.hide();
                Toast.makeText(context, "加载解析异常!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
