/*
 * Shows one task fetched by the id passed in the launching Intent: its name, status, dates, owner
 * and HTML content, plus a participant list and an operation history, spread over three tabs.
 * onCreate binds the views, builds the tabs and reads the login user's id and token. When an id is
 * present, it shows the loading dialog and starts loadInfoData, which posts to the server on a
 * background AsyncTask. Back on the UI thread, the result fills the header views and the two
 * lists. The popup menu posts a status change through oaTaskDeal, and on success the task is
 * reloaded so the screen shows its new state.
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

public class OaTaskIndexActivity extends KBaseActivity {

    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.titleLayout)
    LinearLayout titleLayout;
    @Bind(R.id.menuBtn)
    ImageView menuBtn;
    @Bind(R.id.nameTextView)
    TextView nameTextView;
    @Bind(R.id.statusTextView)
    TextView statusTextView;
    @Bind(R.id.startDateTextView)
    TextView startDateTextView;
    @Bind(R.id.endDateView)
    TextView endDateView;
    @Bind(R.id.ownByTextView)
    TextView ownByTextView;
    @Bind(R.id.contentTextView)
    TextView contentTextView;
    @Bind(R.id.tab_host)
    TabHost tabHost;
    @Bind(R.id.recordListViewId)
    RefreshListView recordListViewId;
    @Bind(R.id.logListViewId)
    RefreshListView logListViewId;

    /**
     * Set in onCreate and reused by every request this screen sends. id stays null or blank when
     * the Intent carries no id.
     */
    String userId;
    String token;
    String id;

    private PhotoWallAdapter adapter;
    private String[] imageThumbUrls;
    private HkDialogLoading dialogLoading;
    private AsyncImageLoader asyImg = new AsyncImageLoader();
    /**
     * Replaced on each successful load, just before the array is turned into list rows.
     */
    JSONArray oaTaskRecordList;
    JSONArray sysDynamicList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_task_index);
        // Binding must come before tabHost.setup and the listeners, because until then every @Bind
        // field is still null.
        ButterKnife.bind(this);
        // A TabHost used outside a TabActivity needs setup before addTab. Each tab shows the child
        // layout with the given id: description, participants and operation history.
        tabHost.setup();
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("任务描述").setContent(R.id.tab1));
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("参与人").setContent(R.id.tab2));
        tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("操作历史").setContent(R.id.tab3));
        userId = super.getLoginUser().getUserId();
        token = super.getLoginUser().getToken();

        dialogLoading = new HkDialogLoading(this);
        id = super.getIntent().getStringExtra("id");

        // With a blank or missing id, no request is made and the dialog is not shown, but the
        // click listeners are still installed below.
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
                finish();
            }
        });

        // Tapping the title opens a separate view screen for the same task id.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OaTaskViewActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });

        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(OaTaskIndexActivity.this, menuBtn);
                //使用XML填充菜单
                popup.getMenuInflater().inflate(R.menu.menu_pop_task_index, popup.getMenu());
                //为菜单添加监听器
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Each menu item maps to a status code sent to the deal endpoint:
                        // startOption to "1", endOption to "2" and closeOption to "3"; other ids
                        // send nothing. Returning true marks the click as handled in every case.
                        switch (item.getItemId()) {
                            case R.id.startOption:
                                oaTaskDeal("1");
                                break;
                            case R.id.endOption:
                                oaTaskDeal("2");
                                break;
                            case R.id.closeOption:
                                oaTaskDeal("3");
                                break;
                            default:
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
     * Builds the deal request from the login credentials, the account id, the task id and the
     * chosen status, then runs it on an OaTaskDealTask. That task's onPostExecute handles the
     * reply.
     */
    private void oaTaskDeal(String status) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/app/oa/oaTask/deal");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("accountId", super.getLoginUser().getAccountId());
        paramMap.put("id", id);
        paramMap.put("status", status);
        OaTaskDealTask oaTaskDealTask = new OaTaskDealTask();
        oaTaskDealTask.execute(paramMap);
    }

    /**
     * Fetches one task. doInBackground does the HTTP post off the main thread, and onPostExecute
     * fills the screen from the reply on the UI thread.
     */
    class OaTaskIndexLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (null != jsonObject) {
                    // jsonObject.get throws JSONException when the reply has no code key, which
                    // lands in the catch below. Success requires code to equal the string "1".
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) { // 加载成功
                        // The dialog is hidden as soon as success is known, before any field is
                        // parsed.
                        dialogLoading.hide();
                        // getJSONObject throws when entity is missing or is not an object, so a
                        // success reply without it shows the parse-error toast.
                        JSONObject entity = jsonObject.getJSONObject("entity");
                        if (entity.has("name")) {
                            nameTextView.setText(entity.getString("name"));
                        }

                        // Start and end dates are read from the top level of the reply, not from
                        // entity. Only their first ten characters are shown; for example, a
                        // 19-character date-time string is cut to its leading 10. substring needs
                        // at least ten characters.
                        if (jsonObject.has("startDate")) {
                            String startDate = jsonObject.getString("startDate");
                            if (StringUtils.isNotBlank(startDate)) {
                                startDateTextView.setText(startDate.substring(0, 10));
                            }
                        }

                        if (jsonObject.has("endDate")) {
                            String endDate = jsonObject.getString("endDate");
                            if (StringUtils.isNotBlank(endDate)) {
                                endDateView.setText(endDate.substring(0, 10));
                            }
                        }

                        if (entity.has("status")) {
                            String status = entity.getString("status");
                            if (StringUtils.isNotBlank(status)) {
                                statusTextView.setText(status);
                            }
                        }

                        // The blank check runs first. ownBy must then be an object, or
                        // getJSONObject throws into the catch.
                        if (entity.has("ownBy") && StringUtils.isNotBlank(entity.getString("ownBy"))) {
                            JSONObject ownBy = entity.getJSONObject("ownBy");
                            if(ownBy.has("name")) {
                                ownByTextView.setText(ownBy.getString("name"));
                            }
                        }

                        if (entity.has("content")) {
                            String content = entity.getString("content");
                            if (StringUtils.isNotBlank(content)) {
                                // Content is parsed as HTML, so its markup shows as styled text
                                // rather than raw tags.
                                contentTextView.setText(Html.fromHtml(content));
                            }
                        }

                        if (entity.has("oaTaskRecordList")) {
                            // The cast expects a JSONArray. The participant list comes from
                            // entity, while the history list below comes from the top level of the
                            // reply.
                            oaTaskRecordList = (JSONArray) (entity.get("oaTaskRecordList"));
                            initRecordList(oaTaskRecordList);
                        }

                        if (jsonObject.has("sysDynamicList")) {
                            sysDynamicList = (JSONArray) (jsonObject.get("sysDynamicList"));
                            initsysDynamicList(sysDynamicList);
                        }


                    } else {
                        // Every branch here, including the catch, hides the dialog before showing
                        // its toast.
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
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }

    /**
     * Sends a status change. On a code of "1" it calls loadInfoData, so the header and lists are
     * fetched again with the new status.
     */
    class OaTaskDealTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (null != jsonObject) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) { // 加载成功
                        // loadInfoData only starts a new load task and returns at once, so the
                        // hide and the toast run before the refreshed data arrives.
                        loadInfoData();
                        dialogLoading.hide();
                        Toast.makeText(context, "更新成功!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, "加载解析异常!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }

    /**
     * Requests the task by id, and OaTaskIndexLoadTask.onPostExecute handles the reply. Called
     * from onCreate and again after each successful status change.
     */
    private void loadInfoData() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/app/oa/oaTask/getTaskById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);
        OaTaskIndexLoadTask oaTaskIndexLoadTask = new OaTaskIndexLoadTask();
        oaTaskIndexLoadTask.execute(paramMap);
    }

    /**
     * 初始化参与人记录
     */
    private void initRecordList(JSONArray jsonArray) {
        // Turns each participant entry into one row: txt01 gets user.name and txt02 gets the read
        // flag as text.
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = (JSONObject) (jsonArray.get(i));
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("txt01", item.getJSONObject("user").getString("name"));

                String readFlag = item.getString("readFlag");
                // "0" becomes the unread label and "1" the read label; any other value is shown
                // unchanged.
                if("0".equals(readFlag)) {
                    readFlag = "未读";
                }
                if("1".equals(readFlag)) {
                    readFlag = "已读";
                }
                map.put("txt02", readFlag);
                listItem.add(map);
            }
        } catch (JSONException e) {
            // A malformed entry ends the loop here. Rows built before it are still shown, and the
            // remaining entries are dropped.
            e.getStackTrace();
        }
        // Each row uses the contact list item layout, with the keys txt01 and txt02 mapped in
        // order to the views txt01 and txt02.
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.crm_contacter_list_item, new String[]{"txt01", "txt02"}, new int[]{R.id.txt01, R.id.txt02});
        mSimpleAdapter.notifyDataSetChanged();
        recordListViewId.setAdapter(mSimpleAdapter);
        recordListViewId.hideFooterView();
        recordListViewId.setOnRefreshListener(null); //屏蔽下拉刷新和分页
    }


    /**
     * 初始化操作历史
     */
    private void initsysDynamicList(JSONArray jsonArray) {
        // Builds one row per history entry: txt01 gets content, and txt02 gets the user name and
        // the creation date joined by a single space.
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = (JSONObject) (jsonArray.get(i));
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("txt01", item.getString("content"));
                map.put("txt02", item.getString("userName") + " " + item.getString("createDate"));
                listItem.add(map);
            }
        } catch (JSONException e) {
            // As in initRecordList, a bad entry stops the loop, and only the rows built before it
            // reach the adapter.
            e.getStackTrace();
        }
        // Uses a different row layout from the participant list, with the same key-to-view
        // mapping.
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.common_list_item2, new String[]{"txt01", "txt02"}, new int[]{R.id.txt01, R.id.txt02});
        mSimpleAdapter.notifyDataSetChanged();
        logListViewId.setAdapter(mSimpleAdapter);
        logListViewId.hideFooterView();
        logListViewId.setOnRefreshListener(null); //屏蔽下拉刷新和分页
    }

}
