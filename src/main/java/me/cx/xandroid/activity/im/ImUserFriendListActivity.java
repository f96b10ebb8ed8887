/*
 * Shows the signed-in user's friends as a list that grows one page at a time. ImUserFriendListTask
 * posts the current pageNo and passes the returned page to initlListData. That method appends the
 * page to jsonArray and rebuilds the parallel names and friendids arrays. initList then makes a
 * new adapter while keeping the scroll position. onLoadingMore asks for another page only when the
 * previous load has finished and the last page has not been reached, and a failed load rolls
 * pageNo back so the same page is requested again.
 */
package me.cx.xandroid.activity.im;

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

/**
 * 我的好友: paged list of the signed-in user's friends. A row opens ImUserFriendViewActivity, from
 * which a chat with that friend starts; the add button opens ImUserFriendFormActivity.
 */
public class ImUserFriendListActivity extends KBaseActivity implements OnRefreshListener {
    View backL;
    ImageView addBtn;
    View blankIcon;
    RefreshListView listViewId;

    private View listViewFoot;
    /**
     * Starts false, so no load-more request can start before the first page arrives. It becomes
     * true after a successful page, or after a failed page is rolled back.
     */
    private boolean taskFinnish = false; // 上一次加载是否已完成
    /**
     * Set from the reply's "lastPage" flag, or when a page comes back empty; once true, no further
     * pages are requested.
     */
    private boolean allFlag = false; // 判断是否已加载全部数据
    /**
     * One-based page number read by the task when it runs. onLoadingMore raises it before a
     * request, and onPostExecute lowers it again if that request fails.
     */
    int pageNo = 1;
    String userId;
    String token;

    private String[] names;
    private String[] friendids;
    /**
     * Every friend row loaded so far, in display order; row clicks index into it with the position
     * the list reports.
     */
    private JSONArray jsonArray;
    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_user_friend_list);
        backL = findViewById(R.id.backL);
        addBtn = (ImageView) findViewById(R.id.add_btn);
        blankIcon = findViewById(R.id.blank_icon);
        listViewId = (RefreshListView) findViewById(R.id.list_view_id);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();

        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        dialogLoading = new HkDialogLoading(this);
        // Shown only for the first load; onPostExecute hides it whatever the result.
        dialogLoading.show();
        viewClickListener();
        new ImUserFriendListTask().execute();
    }

    @Override
    public void onDownPullRefresh() {
    }

    @Override
    public void onLoadingMore() {
        // Both flags guard the request: the first prevents overlapping loads, and the second
        // prevents asking past the last page.
        if (taskFinnish && !allFlag) {
            // The footer is taken off while a page loads. initList adds it back on success, and
            // the rollback in onPostExecute adds it back on failure.
            listViewId.removeFooterView(listViewFoot);
            pageNo++;
            taskFinnish = false;
            new ImUserFriendListTask().execute();
        } else if (allFlag) {
            listViewId.hideFooterView();
        }
    }

    private void viewClickListener() {
        listViewId.setOnRefreshListener(this);
        backL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        addBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, ImUserFriendFormActivity.class);
                startActivity(intent);
            }
        });
        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Intent intent = new Intent(context, ImUserFriendViewActivity.class);
                    // The whole row goes over as a JSON string, and the detail screen reads its
                    // "id" from that string.
                    intent.putExtra("imUserFriendEntity", jsonArray.get(position).toString());
                    startActivity(intent);
                } catch (JSONException e) {
                }
            }
        });
    }

    private void initlListData(JSONArray newArray) {
        // A null or empty page marks the list complete and stops the footer from reacting to taps.
        // If nothing was ever loaded, the blank icon is shown. Returning early keeps any rows
        // already shown unchanged.
        if (newArray == null || newArray.length() == 0) {
            ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载全部");
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            if (jsonArray == null) {
                blankIcon.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (jsonArray != null) {
            // A later page is joined onto the rows already held, so the arrays below cover the
            // whole list, not only the new page.
            jsonArray = Util.joinJSONArray(jsonArray, newArray);
        } else {
            jsonArray = newArray;
        }
        // Both arrays are rebuilt at full length each time, because initList builds a fresh
        // adapter from them.
        names = new String[jsonArray.length()];
        friendids = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // A row that is not an object, or that lacks "friendid", throws here; the catch
                // leaves both entries at that index null, and the loop continues.
                JSONObject item = (JSONObject) jsonArray.get(i);
                friendids[i] = item.getString("friendid");
                // 好友名称, 没有时显示好友ID
                names[i] = item.optString("friendName", friendids[i]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (allFlag) {
            ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载全部");
            listViewFoot.setOnClickListener(null);
        } else {
            // Tapping the footer hands the list a fling scroll state, the same state a real scroll
            // produces.
            listViewFoot.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listViewId.onScrollStateChanged(listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                }
            });
        }
        initList();
    }

    private void initList() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < names.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", names[i]);
            map.put("txt02", friendids[i]);
            listItem.add(map);
        }
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.common_list_item2,
                new String[]{"txt01", "txt02"}, new int[]{R.id.txt01, R.id.txt02});
        // The first visible row and its top offset are captured before setAdapter resets the list,
        // then restored afterwards. Appending a page therefore leaves the user where they were
        // instead of jumping to the top.
        int firstPos = listViewId.getFirstVisiblePosition();
        View firstChild = listViewId.getChildAt(0);
        int firstTop = firstChild == null ? 0 : firstChild.getTop();
        // The footer is added before setAdapter, the order older ListView versions require.
        listViewId.addFooterView(listViewFoot);
        listViewId.setAdapter(mSimpleAdapter);
        listViewId.setSelectionFromTop(firstPos, firstTop);
    }

    class ImUserFriendListTask extends AsyncTask<String, Void, JSONObject> {

        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/app/im/imUserFriend/getList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            // onLoadingMore has already raised pageNo by the time this runs, so the value sent is
            // the page being asked for.
            paramMap.put("pageNo", String.valueOf(pageNo));
            return HttpRequestUtil.postHandle(paramMap);
        }

        protected void onPostExecute(JSONObject result) {
            listViewId.hideFooterView();
            dialogLoading.hide();
            if (result != null) {
                try {
                    // Only the string "1" counts as success. Any other code leaves taskFinnish
                    // false, which triggers the rollback below.
                    if (result.get("code") != null && "1".equals(result.get("code"))) {
                        JSONArray list = (JSONArray) result.get("list");
                        // optBoolean gives false when "lastPage" is missing, so more pages are
                        // offered until an empty page arrives.
                        allFlag = result.optBoolean("lastPage");
                        initlListData(list);
                        taskFinnish = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A failed load (a null reply, a code other than "1", or a parse error) is rolled back
            // here if rows already exist. For example, a failed page 3 sets pageNo back to 2, so
            // the next scroll asks for page 3 again. If the very first load fails, jsonArray is
            // still null and taskFinnish stays false, so onLoadingMore never requests a page.
            if (!taskFinnish && jsonArray != null) {
                pageNo--;
                listViewId.addFooterView(listViewFoot);
                taskFinnish = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog here keeps it from outliving the activity's window.
        dialogLoading.dismiss();
        super.onDestroy();
    }
}
