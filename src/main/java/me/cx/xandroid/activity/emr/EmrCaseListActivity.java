/*
 * Shows a paged list of cases loaded from the server and opens a case's detail screen when a row
 * is tapped. onCreate starts one EmrCaseListTask for page 1, and each later page starts from
 * onLoadingMore, gated by taskFinnish (no request in flight) and allFlag (no pages left). The task
 * posts the getList method with the login user's id, token, type and pageNo. On a code of "1" it
 * hands the returned list to initlListData, which appends it to jsonArray and refills the parallel
 * string arrays. initList then turns those arrays into the rows of listItem, the list the
 * SimpleAdapter shows.
 */
package me.cx.xandroid.activity.emr;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import me.cx.xandroid.util.StringUtils;
import me.cx.xandroid.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmrCaseListActivity extends KBaseActivity implements OnRefreshListener {
    
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.consult_listViewId)
    RefreshListView listViewId;
    @Bind(R.id.blank_icon)
    View blankIcon;
    /**
     * Parallel arrays: index i holds display text for item i of jsonArray. They start empty so
     * initList has no rows to build before the first page, and each page reallocates them at the
     * merged length.
     */
    private String[] ids = new String[0];
    private String[] createNames = new String[0];
    private String[] names = new String[0];
    private String[] createDates = new String[0];
    private String[] status = new String[0];
    private String[] clinicalDiagnosiss = new String[0];
    private String[] expertDiagnosiss = new String[0];
    
    /**
     * Every item loaded so far, in display order; row positions index into it directly. It stays
     * null until the first non-empty page, which is how initlListData tells that nothing has
     * loaded at all.
     */
    private JSONArray jsonArray;
    
    private View listViewFoot;
    /**
     * Row data the adapter holds by reference; initList clears and refills this same list so the
     * adapter sees the change.
     */
    private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
    private SimpleAdapter mSimpleAdapter;
    
    private HkDialogLoading dialogLoading;
    
    // 任务完成标识
    private boolean taskFinnish = false;
    
    /**
     * Starts at 1 and goes up one step per load-more request, and back down when that request fails.
     */
    int pageNo = 1;
    
    /**
     * True once no pages remain: taken from the response's lastPage flag, or set when a page comes
     * back empty.
     */
    private boolean allFlag = false;
    
    String userId;
    String token;
    private String userType;
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emr_case_list);
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        userType = getLoginUser().getUserType();
        this.viewinit();
        this.viewClickListener();
        // The first request runs with taskFinnish false, so onLoadingMore starts nothing until a
        // response has been handled.
        new EmrCaseListTask().execute();
    }
    
    @Override
    public void onDownPullRefresh() {
        
    }
    
    @Override
    public void onLoadingMore() {
        // 加载更多
        if (taskFinnish && !allFlag) {
            // The footer comes off while the request runs; initList adds it back after the new
            // rows are built.
            listViewId.removeFooterView(listViewFoot);
            // Example: after page 2 has loaded, pageNo becomes 3 and the task sends "3"; a failed
            // response sets it back to 2.
            pageNo++;
            taskFinnish = false;
            new EmrCaseListTask().execute();
        } else if (allFlag) {
            listViewId.hideFooterView();
            listViewId.removeFooterView(listViewFoot);
        }
        
    }
    
    private void viewClickListener() {
        listViewId.setOnRefreshListener(this);
        backL.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(final View v) {
                EmrCaseListActivity.this.finish();
            }
        });
        
        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                try {
                    Intent intent = new Intent(EmrCaseListActivity.this.context, EmrCaseIndexActivity.class);
                    // Rows are built from jsonArray in the same order, so position picks the
                    // matching case, and its whole JSON text goes to the next screen. A position
                    // past the end of jsonArray makes get throw JSONException, which is caught,
                    // and nothing opens.
                    intent.putExtra("emrCaseEntity", EmrCaseListActivity.this.jsonArray.get(position).toString());
                    startActivity(intent);
                } catch (JSONException e) {
                }
            }
        });
    }
    
    private void viewinit() {
        // The footer is inflated once and reused, since it is added to and removed from the list
        // on each page.
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        dialogLoading = new HkDialogLoading(this);
        // The dialog stays up until the first task's onPostExecute hides it.
        dialogLoading.show();
    }
    
    /**
     * Merges one page into the data and rebuilds every row from the full list.
     * An empty page marks the end instead.
     */
    private void initlListData(final JSONArray jsonArray01) {
        // An empty page ends paging: the footer text changes, the footer stops reacting to taps,
        // and allFlag stops onLoadingMore. The blank icon appears only if no earlier page had any
        // items.
        if (jsonArray01.length() == 0 || jsonArray01 == null) {
            TextView footLoadMoreTxt = (TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt);
            footLoadMoreTxt.setText("已加载全部");
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            if (jsonArray == null) {
                blankIcon.setVisibility(View.VISIBLE);
            }
        } else {
            
            // Joining keeps earlier pages, so the arrays below are rebuilt for every item, not
            // just the new ones. Example: two pages of 10 give a jsonArray of 20 and arrays of
            // length 20.
            if (jsonArray != null) {
                jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
            } else {
                jsonArray = jsonArray01;
            }
            ids = new String[jsonArray.length()];
            names = new String[jsonArray.length()];
            createDates = new String[jsonArray.length()];
            status = new String[jsonArray.length()];
            createNames = new String[jsonArray.length()];
            clinicalDiagnosiss = new String[jsonArray.length()];
            expertDiagnosiss = new String[jsonArray.length()];
            
            for (int i = 0; i < jsonArray.length(); i++) {
                // A missing key makes getString throw inside this item's try. That row keeps the
                // fields set before the throw and null for the rest, and the loop goes on with the
                // next item.
                try {
                    JSONObject item = (JSONObject) jsonArray.get(i);
                    ids[i] = item.getString("id");
                    names[i] = item.getString("name");
                    // The name cell joins name, sex and age. For example name "张三", sex "1", ageUnit
                    // "0", age "30" gives "张三|男|30岁". Any sex other than "1" shows 女, and any unit
                    // other than "0" shows the age in months.
                    if ("1".equals(item.optString("sex"))) {
                        names[i] = names[i] + "|男";
                    } else {
                        names[i] = names[i] + "|女";
                    }
                    if ("0".equals(item.optString("ageUnit"))) {
                        names[i] = names[i] + "|" + item.getString("age") + "岁";
                    } else {
                        names[i] = names[i] + "|" + item.getString("age") + "月";
                    }
                    createDates[i] = item.getString("createDate");
                    status[i] = item.getString("status");
                    // The creator cell joins createName and sendHospital with one space.
                    createNames[i] = item.getString("createName") + " " + item.getString("sendHospital");
                    clinicalDiagnosiss[i] = "临床诊断：";
                    // Both diagnosis cells always carry their label. The value is appended only
                    // when it is not blank, so an empty diagnosis shows the label alone.
                    if (StringUtils.isNotBlank(item.getString("clinicalDiagnosis"))) {
                        clinicalDiagnosiss[i] = "临床诊断：" + item.getString("clinicalDiagnosis");
                    }
                    expertDiagnosiss[i] = "病理诊断：";
                    if (StringUtils.isNotBlank(item.getString("expertDiagnosis"))) {
                        expertDiagnosiss[i] = "病理诊断：" + item.getString("expertDiagnosis");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            
            listViewFoot.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(final View v) {
                    // Tapping the footer passes a fling state straight to the list's scroll-state
                    // callback instead of calling onLoadingMore.
                    listViewId.onScrollStateChanged(listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                }
            });
            this.initList();
        }
        
    }
    
    private void initList() {
        // Clearing comes first because every row is rebuilt from the full arrays; without it,
        // earlier pages would appear twice.
        listItem.clear();
        for (int i = 0; i < ids.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt00", names[i]);
            map.put("txt01", clinicalDiagnosiss[i]);
            map.put("txt02", "送检时间：" + createDates[i]);
            // Status "0", "1" and "2" map to three labels. Any other value leaves txt03 absent,
            // which SimpleAdapter binds as empty text.
            if ("0".equals(status[i])) {
                map.put("txt03", "未诊断");
            } 
            if ("1".equals(status[i])) {
                map.put("txt03", "诊断中");
            } 
            if ("2".equals(status[i])) {
                map.put("txt03", "已诊断");
            }
            
            // txt04 is createDate parsed by Dateutils and turned into an elapsed-time text, with 前
            // appended.
            map.put("txt04", Dateutils.getTime(Dateutils.longStrToDate(createDates[i])) + "前");
            map.put("txt05", expertDiagnosiss[i]);
            listItem.add(map);
        }
        // Re-adds the footer that onLoadingMore removed before the request.
        listViewId.addFooterView(listViewFoot);
        // The adapter is created once, on the first page, and bound to listItem. Later pages only
        // notify it, because listItem is the same object refilled in place.
        if (mSimpleAdapter == null) {
            mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.consult_list_item, new String[] { "txt00",
                    "txt01", "txt02", "txt03", "txt04", "txt05" }, new int[] { R.id.txt00, R.id.txt01, R.id.txt02, R.id.txt03,
                    R.id.txt04, R.id.txt05 });
            listViewId.setAdapter(mSimpleAdapter);
        } else {
            mSimpleAdapter.notifyDataSetChanged();
        }
    }
    
    class EmrCaseListTask extends AsyncTask<String, Void, JSONObject> {
        
        @Override
        protected JSONObject doInBackground(final String... params) {
            // pageNo and the login fields are read when the task runs, so the value onLoadingMore
            // just raised is the one sent.
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/api/emr/emrCase/getList");
            
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("userType", userType);
            paramMap.put("pageNo", String.valueOf(pageNo));
            
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
        
        @Override
        protected void onPostExecute(final JSONObject jsonObject) {
            // The footer and dialog are hidden on every response, success or not.
            listViewId.hideFooterView();
            dialogLoading.hide();
            boolean ok = false;
            if (jsonObject != null) {
                try {
                    if (jsonObject.get("code") != null) {
                        // code must be the string "1"; a numeric 1 would not be equal to a String
                        // here.
                        if ("1".equals(jsonObject.get("code"))) {
                            ok = true;
                            JSONArray list = (JSONArray) jsonObject.get("list");
                            System.out.println(list);
                            // allFlag is set before initlListData, which may still set it to true
                            // when the list is empty.
                            allFlag = (Boolean) jsonObject.get("lastPage");
                            initlListData(list);
                            // Only a handled page reopens onLoadingMore.
                            taskFinnish = true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A failed load after page 1 undoes the increment and reopens onLoadingMore, so the
            // next load-more asks for the same page again. A failure on page 1 leaves pageNo at 1
            // and taskFinnish unchanged.
            if (!ok && pageNo > 1) {
                pageNo--;
                taskFinnish = true;
            }
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
    

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the activity goes, so its window is not left attached to a
        // destroyed activity.
        dialogLoading.dismiss();
        super.onDestroy();
    }
}
