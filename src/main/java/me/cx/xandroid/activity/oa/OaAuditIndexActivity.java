/*
 * Shows one approval request: its header fields, its HTML content, and two lists of people who
 * handle it or are copied on it. onCreate binds the views and builds three tabs. When an "id"
 * extra is present, it shows a loading dialog and posts a getById request through
 * OaAuditIndexLoadTask. The task runs the HTTP call in the background. On the main thread it fills
 * the header and passes the returned record arrays to initRecordList and initReadRecordList. It
 * reveals the audit menu only to the current handler of a request still in approval. The title row
 * and the menu open other screens for the same id.
 */
package me.cx.xandroid.activity.oa;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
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

public class OaAuditIndexActivity extends KBaseActivity {
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.titleLayout)
    LinearLayout titleLayout;
    @Bind(R.id.menuBtn)
    ImageView menuBtn;
    @Bind(R.id.titleTextView)
    TextView titleTextView;
    @Bind(R.id.statusTextView)
    TextView statusTextView;
    @Bind(R.id.createDateTextView)
    TextView createDateTextView;
    @Bind(R.id.officeTextView)
    TextView officeTextView;
    @Bind(R.id.createByTextView)
    TextView createByTextView;
    @Bind(R.id.contentTextView)
    TextView contentTextView;
    @Bind(R.id.tab_host)
    TabHost tabHost;

    @Bind(R.id.currentByTextView)
    TextView currentByTextView;
    @Bind(R.id.auditListViewId)
    RefreshListView auditListViewId;
    @Bind(R.id.readListViewId)
    RefreshListView readListViewId;

    private PhotoWallAdapter adapter;
    private String[] imageThumbUrls;
    /**
     * Request id from the launching intent. It is reused by the load request and by both screens
     * opened from here, and may be null.
     */
    String id;
    String userId;
    String token;
    /**
     * Set only from the server response, then compared with userId to decide whether the audit
     * menu is shown.
     */
    String currentById;
    /**
     * Shown before the load starts. It is hidden in the success, failure, null-result and
     * JSONException branches of onPostExecute.
     */
    private HkDialogLoading dialogLoading;
    private AsyncImageLoader asyImg = new AsyncImageLoader();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_audit_index);
        ButterKnife.bind(this);
        // setup must run before addTab because this TabHost comes from a layout rather than from a
        // TabActivity.
        tabHost.setup();
        // The tabs hold the request content (tab1), the approval records (tab2) and the copied-to
        // records (tab3). Each content id must exist inside the TabHost's layout.
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("申请内容").setContent(R.id.tab1));
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("审批").setContent(R.id.tab2));
        tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("抄送").setContent(R.id.tab3));
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        dialogLoading = new HkDialogLoading(this);
        // The menu starts hidden and only onPostExecute can show it, so a failed load never
        // exposes the audit action.
        menuBtn.setVisibility(View.GONE);

        id = super.getIntent().getStringExtra("id");

        // With a blank or missing id, no request is made and the dialog never appears. The click
        // listeners are still attached.
        if (StringUtils.isNotBlank(id)) {
            dialogLoading.show();
            loadInfoData();
        }
        viewOnClick();
    }
    private void viewOnClick() {

        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OaAuditIndexActivity.this.finish();
            }
        });

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the id field as it stands, which is null when the screen was opened
                // without one.
                Intent intent = new Intent(context, OaAuditViewActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });

        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //展示popup
                PopupMenu popup = new PopupMenu(OaAuditIndexActivity.this, menuBtn);
                popup.getMenuInflater().inflate(R.menu.menu_pop_audit_index, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Only auditOption starts a screen, the approval form for this request.
                        // Every other item is consumed with no action because true is returned for
                        // all items.
                        switch (item.getItemId()) {
                            case R.id.auditOption:
                                Intent intent = new Intent(context, OaAuditAuditFormActivity.class);
                                intent.putExtra("id", id);
                                startActivity(intent);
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
     * The server method path travels as the "method" entry next to the credentials and id. A fresh
     * task is created each time because an AsyncTask instance can execute only once.
     */
    private void loadInfoData() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method","/app/oa/oaAudit/getById");
        paramMap.put("userId",userId);
        paramMap.put("token",token);
        paramMap.put("id",id);
        OaAuditIndexLoadTask oaAuditIndexLoadTask = new OaAuditIndexLoadTask();
        oaAuditIndexLoadTask.execute(paramMap);
    }

    /**
     * Raw arrays from the last successful response. Each is set only when the response contains
     * the matching key.
     */
    JSONArray oaCommonAuditRecordList;
    JSONArray oaCommonReadRecordList;

    /**
     * Builds approval-tab rows from records whose dealType is "0": name in txt01, read state in
     * txt02, status label in txt03, notes in txt04. readFlag "0" becomes the unread label, and "1"
     * becomes the read label followed by readDate. Any other value is shown unchanged.
     */
    private void initRecordList(JSONArray jsonArray) {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject record = (JSONObject) jsonArray.get(i);
                HashMap<String, Object> map = new HashMap<String, Object>();

                // getJSONObject and getString throw on a missing key, which ends the loop at that
                // record. Rows collected before it are still shown because the adapter is built
                // after the catch.
                map.put("txt01",record.getJSONObject("user").getString("name"));
                String readFlag = record.getString("readFlag");
                if ("0".equals(readFlag)) {
                    readFlag = "未读 ";
                }
                if ("1".equals(readFlag)) {
                    String readDate = record.getString("readDate");
                    readFlag = "已读 "+readDate;
                }
                map.put("txt02",readFlag);
                // Status "1", "2" and "3" map to in-approval, approved and rejected labels. Other
                // non-blank codes show as raw text, and blank becomes empty. For example,
                // auditStatus "2" with auditNotes "" yields txt03 "已通过" and txt04 "".
                String status = record.getString("auditStatus");
                String note = record.getString("auditNotes");
                if (StringUtils.isBlank(note)) {
                    note = "";
                }
                if (StringUtils.isNotBlank(status)) {
                    if ("1".equals(status)) {
                        status = "审批中";
                    }
                    if ("2".equals(status)) {
                        status = "已通过";
                    }
                    if ("3".equals(status)) {
                        status = "已驳回";
                    }
                } else {
                    status = "";
                }
                map.put("txt03",status);
                map.put("txt04",note);
                String dealType = record.getString("dealType");
                // The same record shape feeds both tabs. Here only dealType "0" is kept;
                // initReadRecordList keeps "1".
                if ("0".equals(dealType)) {
                    listItem.add(map);
                }
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }
        // The from keys pair by position with the view ids in common_list_item5, so txt01 fills
        // R.id.txt01, and so on.
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,R.layout.common_list_item5,
                new String[]{"txt01","txt02","txt03","txt04"},
                new int[]{R.id.txt01,R.id.txt02,R.id.txt03,R.id.txt04});
        //添加并且显示

        mSimpleAdapter.notifyDataSetChanged();
        auditListViewId.setAdapter(mSimpleAdapter);
        // The footer is hidden and the refresh listener cleared because the list is filled in one
        // pass, with no paging or reload.
        auditListViewId.hideFooterView();
        auditListViewId.setOnRefreshListener(null);
    }

    /**
     * Builds copied-to rows from records whose dealType is "1". Read state shows without a date,
     * and txt03 is set to an empty string so the third view in crm_contract_list_item shows
     * nothing.
     */
    private void initReadRecordList(JSONArray jsonArray) {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject record = (JSONObject) jsonArray.get(i);
                HashMap<String, Object> map = new HashMap<String, Object>();

                map.put("txt01",record.getJSONObject("user").getString("name"));
                String readFlag = record.getString("readFlag");

                if ("0".equals(readFlag)) {
                    readFlag = "未读";
                }
                if ("1".equals(readFlag)) {
                    readFlag = "已读";
                }
                map.put("txt02",readFlag);


                map.put("txt03","");

                String dealType = record.getString("dealType");
                if ("1".equals(dealType)) {
                    listItem.add(map);
                }
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,R.layout.crm_contract_list_item,
                new String[]{"txt01","txt02","txt03"},
                new int[]{R.id.txt01,R.id.txt02,R.id.txt03});
        //添加并且显示

        mSimpleAdapter.notifyDataSetChanged();
        readListViewId.setAdapter(mSimpleAdapter);
        readListViewId.hideFooterView();
        readListViewId.setOnRefreshListener(null);
    }
    /**
     * The request runs on a background thread. The result is applied in onPostExecute on the main
     * thread, where views may be touched.
     */
    class OaAuditIndexLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                // A null result is treated as a network failure. A result counts as success only
                // when its code equals the string "1"; a missing code key makes get throw and
                // lands in the parse-error branch.
                if (jsonObject != null) {
                    if (jsonObject.get("code") !=null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();
                        JSONObject entity = jsonObject.getJSONObject("entity");
                        if (entity.has("title")) {
                            titleTextView.setText(entity.getString("title"));
                        }
                        if (entity.has("createDate")) {
                            String createDate = entity.getString("createDate");
                            if (StringUtils.isNotBlank(createDate)) {
                                // Only the first ten characters of the timestamp string are
                                // displayed as the date.
                                createDateTextView.setText(createDate.substring(0,10));
                            }
                        }
                        if (entity.has("createName")) {
                            String createName = entity.getString("createName");
                            if (StringUtils.isNotBlank(createName)) {
                                createByTextView.setText(createName);
                            }
                        }
                        String status = "";
                        // status stays in a local because the menu decision below depends on it.
                        // Without the key it remains empty, and the menu stays hidden.
                        if (entity.has("status")) {
                            status = entity.getString("status");
                            if (StringUtils.isNotBlank(status)) {
                                if ("1".equals(status)) {
                                    statusTextView.setText("审批中");
                                }
                                if ("2".equals(status)) {
                                    statusTextView.setText("已通过");
                                }
                                if ("3".equals(status)) {
                                    statusTextView.setText("已驳回");
                                }
                            }
                        }
                        // office must first read as a non-blank string before it is taken as an
                        // object, so an empty value leaves the office view unchanged.
                        if (entity.has("office") && StringUtils.isNotBlank(entity.getString("office"))) {
                            JSONObject office = entity.getJSONObject("office");
                            if (office.has("name")) {
                                officeTextView.setText(office.getString("name"));
                            }
                        }
                        if (entity.has("content")) {
                            String content = entity.getString("content");
                            if (StringUtils.isNotBlank(content)) {
                                // Rendered through Html.fromHtml so markup sent by the server
                                // appears as formatted text.
                                contentTextView.setText(Html.fromHtml(content));
                            }
                        }
                        if (entity.has("currentBy") && StringUtils.isNotBlank(entity.getString("currentBy"))) {
                            JSONObject currentBy = entity.getJSONObject("currentBy");
                            if (currentBy.has("id")) {
                                currentById = currentBy.getString("id");
                                // For example, status "1" with currentBy id equal to the logged-in
                                // userId shows the menu. Status "2" or a different handler keeps
                                // it hidden.
                                if ("1".equals(status) && userId.equals(currentById)) {
                                    menuBtn.setVisibility(View.VISIBLE);
                                }
                            }
                            if (currentBy.has("name")) {
                                currentByTextView.setText(currentBy.getString("name"));
                            }
                        }

                        // Each list is initialised only when its key is present, so a response
                        // without one leaves that tab's list with no adapter.
                        if (jsonObject.has("oaCommonAuditRecordList")) {
                            oaCommonAuditRecordList = (JSONArray) jsonObject.get("oaCommonAuditRecordList");
                            initRecordList(oaCommonAuditRecordList);
                        }
                        if (jsonObject.has("oaCommonReadRecordList")) {
                            oaCommonReadRecordList = (JSONArray) jsonObject.get("oaCommonReadRecordList");
                            initReadRecordList(oaCommonReadRecordList);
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
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Only the first map is read; loadInfoData passes exactly one.
            Map<String,String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }
}
