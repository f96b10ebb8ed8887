/*
 * Shows a user's CRM summary figures and a list of records with stage, amount and probability.
 * onCreateView inflates the layout, binds the views, reads userId, token and accountId from the
 * JAVAFAST preferences and, when userId is not blank, starts two background requests through
 * HttpRequestUtil.postHandle. CrmReportListTask fills six summary text views from the returned
 * entity. CrmDataListTask hands the returned list to initlListData, which appends it to jsonArray,
 * rebuilds four parallel string arrays and has initList set a new SimpleAdapter. Search and
 * shortcut clicks open CRM screens only after isLogin passes, and a row click opens the row's
 * record by its id.
 */
package me.cx.xandroid.activity.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.crm.CrmBrowseLogListActivity;
import me.cx.xandroid.activity.crm.CrmChanceIndexActivity;
import me.cx.xandroid.activity.crm.CrmCustomerQueryActivity;
import me.cx.xandroid.activity.crm.CrmCustomerRemindListActivity;
import me.cx.xandroid.activity.crm.CrmCustomerStarListActivity;
import me.cx.xandroid.activity.login.UserLoginActivity;
import me.cx.xandroid.util.GjbScrollView;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.RefreshListView;
import me.cx.xandroid.util.StringUtils;
import me.cx.xandroid.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [个人业务总览报表]
 */
public class Report extends Fragment {

    @Bind(R.id.list_btn)
    ImageView listBtn;
    @Bind(R.id.searchEditText)
    EditText searchEditText;
    @Bind(R.id.layoutContactRemind)
    LinearLayout layoutContactRemind;
    @Bind(R.id.layoutStar)
    LinearLayout layoutStar;
    @Bind(R.id.layoutBrowseLog)
    LinearLayout layoutBrowseLog;
    @Bind(R.id.ownNumTextView)
    TextView ownNumTextView;
    @Bind(R.id.ownChangeNumTextView)
    TextView ownChangeNumTextView;
    @Bind(R.id.createOrderAmtTextView)
    TextView createOrderAmtTextView;
    @Bind(R.id.dayUnContactCustomerNumTextView)
    TextView dayUnContactCustomerNumTextView;
    @Bind(R.id.dayContactCustomerNumTextView)
    TextView dayContactCustomerNumTextView;
    @Bind(R.id.dayCreateCustomerNumTextView)
    TextView dayCreateCustomerNumTextView;
    /**
     * Application context captured in onCreateView; it is used as the context for the row-click
     * intent.
     */
    Context Fcontext;
    /**
     * Read once from preferences in onCreateView, with empty strings when a key is missing. userId
     * and token go with both requests, and accountId goes only with the report request.
     */
    String userId,token,accountId;
    @Bind(R.id.body_scroview)
    GjbScrollView bodyScroview;
    @Bind(R.id.listViewId)
    RefreshListView listViewId;
    View view;
    /**
     * ids, names, customerNames and periodTypes are parallel arrays: index i of each holds one row
     * of jsonArray. They start empty, and initlListData replaces them rather than extending them.
     */
    private String[] ids = {};
    private String[] names = {};
    private String[] customerNames = {};
    private String[] periodTypes = {};
    private boolean taskFinnish = false;
    /**
     * Holds every row received so far. It is null until the first successful list load and grows
     * with each later load. The row click indexes it by position, so it must stay in the same
     * order as the adapter's rows.
     */
    private JSONArray jsonArray;
    private HkDialogLoading dialogLoading;
    int pageNo = 1;
    private SharedPreferences sp;
    /**
     * Set when a list load succeeds. While it is true, loadCrmData does nothing, so this fragment
     * instance fetches the list successfully at most once.
     */
    private boolean allFlag = false;
    //****************************************************
    //**********************Fragment方法**************************
    //****************************************************

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment returns this view and the framework adds it
        // to the container.
        view = inflater.inflate(R.layout.frag_report, container, false);
        Fcontext = getActivity().getApplicationContext();    //全局变量
        // Must run before viewOnClick and runAllTask, which both use the bound fields.
        ButterKnife.bind(this, view);
        // userId must be read before runAllTask, because its check depends on it.
        sp = getActivity().getSharedPreferences("JAVAFAST", Context.MODE_PRIVATE);
        userId=sp.getString("userId", "");
        token=sp.getString("token", "");
        accountId=sp.getString("accountId","");
        viewOnClick();//监听器
        runAllTask();//执行所有查询任务

        // Runs right after the requests start, so the scroll resets to the top before any results
        // arrive.
        bodyScroview.smoothScrollTo(0,0);
        return view;
    }

    /**
     * Sends the summary and list requests only when userId is not blank. With no stored user,
     * neither request is sent and the views keep whatever the layout shows.
     */
    public void runAllTask(){
        if (StringUtils.isNotBlank(userId)) {
            loadData();
            loadCrmData();
        }
    }

    private void viewOnClick() {
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each shortcut handler goes through isLogin, which sends the user to the login
                // screen instead when no userId is stored.
                if(isLogin()){
                    Intent intent = new Intent(getActivity(), CrmCustomerQueryActivity.class);
                    startActivity(intent);
                }
            }
        });
        layoutContactRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLogin()){
                    Intent intent = new Intent(getActivity(), CrmCustomerRemindListActivity.class);
                    startActivity(intent);
                }
            }
        });
        layoutStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLogin()){
                    Intent intent = new Intent(getActivity(), CrmCustomerStarListActivity.class);
                    startActivity(intent);
                }
            }
        });
        layoutBrowseLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLogin()){
                    Intent intent = new Intent(getActivity(), CrmBrowseLogListActivity.class);
                    startActivity(intent);
                }
            }
        });

        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long idds) {
                // Reads the id of the row at position from jsonArray and passes it as the extra
                // id. An out-of-range position or a row without an id raises JSONException, which
                // ends the click without opening anything.
                try {
                    Intent intent = new Intent(Fcontext, CrmChanceIndexActivity.class);
                    JSONObject jsonObject;
                    jsonObject=new JSONObject(jsonArray.get(position).toString());
                    String id=jsonObject.getString("id");
                    intent.putExtra("id", id);
                    startActivity(intent);
                }catch(JSONException e){}
            }
        });
    }
    /**
     * Builds the report request, where method names the server endpoint and the three stored
     * values identify the user. CrmReportListTask receives this map as its single argument.
     */
    private void loadData() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/app/crm/crmReport/getCrmReport");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("accountId", accountId);
        CrmReportListTask crmReportListTask = new CrmReportListTask();
        crmReportListTask.execute(paramMap);
    }
    /**
     * Returns true when userId is neither null nor empty. Otherwise it opens UserLoginActivity and
     * returns false, so callers skip their own navigation.
     */
    private boolean isLogin() {
        boolean f=false;
        if(userId == null||"".equals(userId)){
            Intent intent = new Intent(getActivity(), UserLoginActivity.class);
            startActivity(intent);
        }else{
            f=true;
        }
        return f;
    }


    /**
     * 加载所有信息
     */
    private void loadCrmData() {
        // allFlag blocks a second load once one has succeeded. The dialog shown here is hidden in
        // onPostExecute, whether the reply is null, rejected or accepted.
        if(!allFlag){
            dialogLoading = new HkDialogLoading(getContext());
            dialogLoading.show();
            new CrmDataListTask().execute();
        }
    }

    /**
     * 线索列表
     */
    private void initlListData(JSONArray jsonArray01) {
        // New rows are merged onto earlier ones with Util.joinJSONArray. On the first load, the
        // received array is used as it is.
        if (jsonArray != null) {
            jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
        } else {
            jsonArray = jsonArray01;
        }
        // All four arrays are rebuilt at the combined length, so initList renders the whole set
        // each time, old rows included.
        ids = new String[jsonArray.length()];
        names = new String[jsonArray.length()];
        customerNames = new String[jsonArray.length()];
        periodTypes = new String[jsonArray.length()];
        JSONObject jsonObject;
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // A missing key throws JSONException, which skips the rest of this row only. Its
                // remaining slots stay null, but initList still runs over the full length.
                jsonObject = (JSONObject) jsonArray.get(i);
                ids[i] = jsonObject.getString("id");
                names[i] = jsonObject.getString("name");
                customerNames[i] = jsonObject.getString("customerName");
                periodTypes[i] = jsonObject.getString("periodType");
                //如果不空 机会阶段 |  金额
                if (StringUtils.isNotBlank(jsonObject.getString("saleAmount"))) {
                    periodTypes[i] = periodTypes[i] + " | " + jsonObject.getString("saleAmount")+"元";
                }
                //如果不空 机会阶段 |  成功概率
                if (StringUtils.isNotBlank(jsonObject.getString("probability"))) {
                    periodTypes[i] = periodTypes[i] + " | " + jsonObject.getString("probability")+"%";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        initList();
    }

    public void onDownPullRefresh() {}

    private void initList() {
        // Builds one map per row, with the name under txt01, the stage text under txt02 and the
        // customer name under txt03. A row whose slots stayed null still gets a map.
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < ids.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", names[i]);
            map.put("txt02", periodTypes[i]);
            map.put("txt03", customerNames[i]);
            listItem.add(map);
        }
        // The from-keys and to-ids are matched by position, so txt01 to txt03 fill R.id.txt01 to
        // R.id.txt03 in common_list_item6.
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(view.getContext(), listItem, R.layout.common_list_item6,
                new String[]{"txt01", "txt02","txt03"},
                new int[]{R.id.txt01, R.id.txt02,R.id.txt03});
        mSimpleAdapter.notifyDataSetChanged();
        // Each load sets a fresh adapter built from all rows, replacing the previous one.
        listViewId.setAdapter(mSimpleAdapter);
        listViewId.hideFooterView();
    }


    //****************************************************
    //**********************异步列表**************************
    //****************************************************
    class CrmDataListTask extends AsyncTask<String, Void, JSONObject> {
        /**
         * Ignores params and reads userId, token and pageNo from the fragment. It runs off the
         * main thread and hands its reply to onPostExecute.
         */
        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/app/crm/crmReport/getCustomerList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("pageNo",String.valueOf(pageNo));
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // The footer and dialog are hidden first, so they close whether the reply is null,
            // rejected or malformed.
            listViewId.hideFooterView();
            dialogLoading.hide();
            if (jsonObject != null) {
                try {
                    // Only a code equal to the string "1" counts as success. Anything else,
                    // including a numeric 1, leaves the list and allFlag unchanged, so a later
                    // loadCrmData call can try again.
                    if ((jsonObject.get("code") == null) || !"1".equals(jsonObject.get("code"))) {
                    } else {
                        JSONArray list = (JSONArray) jsonObject.get("list");
                        System.out.println(list);
                        // allFlag is set before initlListData runs, so no further load starts even
                        // if building the list fails.
                        allFlag = true;
                        initlListData(list);
                        taskFinnish = true;
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 异步加载个人业务总览报表
     */
    class CrmReportListTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        /**
         * Runs on the main thread. Each of the six summary values is written only when its key
         * exists and its value is not blank. Otherwise that view keeps its current text. A
         * JSONException, such as from a missing entity, stops the remaining updates without a
         * message.
         */
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            if(jsonObject!=null){
                try{
                    if(jsonObject.get("code")==null||!"1".equals(jsonObject.get("code"))){
                    }else{
                        JSONObject entity=jsonObject.getJSONObject("entity");
                        System.out.println("查询个人业务总览报表"+entity);
                        //显示负责人信息
                        if(entity.has("ownNum")){
                            String ownNum=entity.getString("ownNum");
                            if(StringUtils.isNotBlank(ownNum)){
                                ownNumTextView.setText(ownNum);
                            }
                        }
                        if(entity.has("ownChangeNum")){
                            String ownChangeNum=entity.getString("ownChangeNum");
                            if(StringUtils.isNotBlank(ownChangeNum)){
                                ownChangeNumTextView.setText(ownChangeNum);
                            }
                        }
                        if(entity.has("createOrderAmt")){
                            String createOrderAmt=entity.getString("createOrderAmt");
                            if(StringUtils.isNotBlank(createOrderAmt)){
                                createOrderAmtTextView.setText(createOrderAmt);
                            }
                        }
                        if(entity.has("dayUnContactCustomerNum")){
                            String dayUnContactCustomerNum=entity.getString("dayUnContactCustomerNum");
                            if(StringUtils.isNotBlank(dayUnContactCustomerNum)){
                                dayUnContactCustomerNumTextView.setText(dayUnContactCustomerNum);
                            }
                        }
                        if(entity.has("dayContactCustomerNum")){
                            String dayContactCustomerNum=entity.getString("dayContactCustomerNum");
                            if(StringUtils.isNotBlank(dayContactCustomerNum)){
                                dayContactCustomerNumTextView.setText(dayContactCustomerNum);
                            }
                        }
                        if(entity.has("dayCreateCustomerNum")){
                            String dayCreateCustomerNum=entity.getString("dayCreateCustomerNum");
                            if(StringUtils.isNotBlank(dayCreateCustomerNum)){
                                dayCreateCustomerNumTextView.setText(dayCreateCustomerNum);
                            }
                        }

                    }
                }catch(JSONException e){}
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Uses only the first map, and loadData always passes exactly one.
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }

}
