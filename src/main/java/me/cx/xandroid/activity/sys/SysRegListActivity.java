/*
 * Shows a paged list of registration records loaded from the server, with more pages loaded as the
 * user asks for them. onCreate binds views, shows a loading dialog and starts the first
 * SysRegListTask. Each task posts the current pageNo with the logged-in user's id and token, and
 * onPostExecute passes the returned list to initListData. initListData merges the list into
 * jsonArray, rebuilds the per-row string arrays and then recreates the adapter through initList.
 * onLoadingMore is gated by taskFinnish and allFlag, and a row tap opens SysRegViewActivity with
 * that row's JSON.
 */
package me.cx.xandroid.activity.sys;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.ImageLoader;
import me.cx.xandroid.util.Loading;
import me.cx.xandroid.util.OnRefreshListener;
import me.cx.xandroid.util.RefreshListView;
import me.cx.xandroid.util.StringUtils;
import me.cx.xandroid.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of registrations. Each page is fetched by SysRegListTask, appended to jsonArray, and
 * the whole adapter is rebuilt from everything loaded so far.
 */
public class SysRegListActivity extends KBaseActivity implements OnRefreshListener {

    @Bind(R.id.backL)
    LinearLayout backL;

    @Bind(R.id.store_journal_listViewId)
    RefreshListView storeJournalListViewId;

    /**
     * Shown once in onCreate and hidden by every onPostExecute, so it disappears when the first
     * page answers, whether or not that page succeeded.
     */
    private Loading dialogLoading;

    /**
     * Parallel arrays where index i holds row i of jsonArray. They are reallocated from scratch
     * whenever a non-empty page arrives, so their length matches jsonArray.length().
     */
    private String[] ids, names, jobs, experts, photos;

    private ImageLoader imageLoader;

    /**
     * Every row loaded so far, in page order, and null until the first non-empty page. Item-click
     * positions index straight into it.
     */
    private JSONArray jsonArray;

    /**
     * Footer that shows the end-of-list text once an empty page arrives. onLoadingMore removes it
     * before each new fetch.
     */
    private View listViewFoot;

    /**
     * Becomes true once a page request completes. onLoadingMore starts a new fetch only while
     * this is true, so only one page request runs at a time.
     */
    private boolean taskFinnish = false;

    /**
     * Offset of the current page's first row, moved by pageSize in step with pageNo. For example,
     * pageNo 3 gives begin 20. It is not sent with the request.
     */
    int begin = 0;

    int pageSize = 10;

    /**
     * Set by initListData when a page comes back empty. After that, onLoadingMore only hides the
     * footer and never fetches again.
     */
    private boolean allFlag = false;

    /**
     * 1-based page number; it is the only paging value sent to the server.
     */
    int pageNo = 1;

    String userId;

    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sys_reg_list);
        // On API levels above Gingerbread, replaces the main thread's StrictMode policy with one
        // that permits every operation, including disk and network access.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        ButterKnife.bind(this);

        storeJournalListViewId.setOnRefreshListener(this);

        dialogLoading = new Loading(this);
        dialogLoading.show();
        imageLoader = new ImageLoader(context);
        // Read once here; every page request reuses these two values.
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();

        // The first request starts before listViewFoot is inflated. onPostExecute runs on the main
        // thread only after onCreate returns, so the footer exists by the time initListData
        // can use it.
        new SysRegListTask().execute();

        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);

        viewOnClick();
    }

    private void viewOnClick() {

        backL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // position is used directly as an index into jsonArray. A JSONException from get, such as
        // an index out of range, is caught and the tap then does nothing.
        storeJournalListViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Intent intent = new Intent(context, SysRegViewActivity.class);
                    // The row is passed as a JSON string; SysRegViewActivity reads its id, photo
                    // and mobile keys.
                    intent.putExtra("sysRegEntity", jsonArray.get(position).toString());
                    startActivity(intent);
                } catch (JSONException e) {

                }
            }
        });
    }

    /**
     * Measures every adapter row with unspecified size specs and sums their heights plus one
     * divider between each pair of rows. For example, 3 rows of 100px with 2px dividers gives 300
     * + 2*2 = 304.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Pulling down does not reload anything; the list only grows through onLoadingMore.
     */
    public void onDownPullRefresh() {
    }

    /**
     * Called through OnRefreshListener. A new page is requested only when the previous request has
     * finished and no empty page has been seen yet.
     */
    public void onLoadingMore() {
        if (taskFinnish == true && allFlag == false) {
            storeJournalListViewId.removeFooterView(listViewFoot);
            begin = begin + pageSize;
            pageNo++;
            // Cleared before execute so that repeated calls are ignored until this request's
            // onPostExecute sets it again.
            taskFinnish = false;
            new SysRegListTask().execute();
        } else if (allFlag == true) {
            storeJournalListViewId.hideFooterView();
        }

    }

    /**
     * Fetches one page. doInBackground reads pageNo when it runs, so it uses the value
     * onLoadingMore has already incremented.
     */
    class SysRegListTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {

            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("method", "/app/sys/sysReg/getList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("pageNo", String.valueOf(pageNo));

            // Can return null, which onPostExecute treats as a failed request.
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Footer and dialog are hidden even on failure. A failed or non-"1" response rolls the
            // page back so the next load-more requests it again.
            storeJournalListViewId.hideFooterView();
            dialogLoading.hide();
            if (result != null) {
                try {
                    // The code must be the String "1"; an Integer 1 fails equals and is treated as
                    // a failure. A missing code key makes get throw JSONException, which is caught
                    // below and also leads to the rollback.
                    if (result.get("code") != null && "1".equals(result.get("code"))) {
                        // The field jsonArray is only updated inside initListData.
                        JSONArray list = (JSONArray) result.get("list");
                        // Set even when the list is empty. In that case initListData sets
                        // allFlag, which then blocks further loads.
                        taskFinnish = true;
                        initListData(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached when no page was accepted. Example: page 2 fails, so pageNo goes 2→1 and
            // begin goes 10→0, and the next onLoadingMore asks for page 2 again. A failed first
            // request leaves pageNo 0, so the next load-more asks for page 1.
            if (!taskFinnish) {
                pageNo--;
                begin = begin - pageSize;
                taskFinnish = true;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * A non-empty page is appended and every row is re-parsed. A null or empty page marks the end
     * of the list instead.
     */
    private void initListData(JSONArray jsonArray01) {
        if (jsonArray01 != null && jsonArray01.length() != 0) {
            if (jsonArray != null) {
                jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
            } else {
                jsonArray = jsonArray01;
            }

            // Sized to the merged length, so rows from earlier pages are parsed again on every new
            // page.
            ids = new String[jsonArray.length()];
            names = new String[jsonArray.length()];
            jobs = new String[jsonArray.length()];
            experts = new String[jsonArray.length()];
            photos = new String[jsonArray.length()];
            // A JSONException skips the rest of that row, whose remaining entries stay null, and
            // initList still runs.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {

                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    ids[i] = jsonObject.getString("id");
                    // getString throws for a missing photo key, which also skips name, job and
                    // expert for that row. A blank photo is replaced by a fixed default image URL.
                    if (StringUtils.isBlank(jsonObject.getString("photo"))) {
                        photos[i] = "http://img.placeholder.example/images/u.jpg";
                    } else {
                        photos[i] = jsonObject.getString("photo");
                    }
                    names[i] = jsonObject.getString("name");
                    jobs[i] = jsonObject.getString("job");
                    // Long text is cut to 20 characters plus "..."; for example, a 25-character
                    // expert becomes 23 characters.
                    if (jsonObject.getString("expert").length() > 20) {
                        experts[i] = jsonObject.getString("expert").substring(0, 20) + "...";
                    } else {
                        experts[i] = jsonObject.getString("expert");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            initList();

        } else {
            // The footer gets the finished text and loses its click handler before it is added,
            // and allFlag stops further loads.
            TextView textView = (TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt);
            textView.setText("已加载完毕");
            listViewFoot.setOnClickListener(null);
            storeJournalListViewId.addFooterView(listViewFoot);
            allFlag = true;
            if (jsonArray == null) {
            }
        }
    }

    /**
     * Builds a brand-new SimpleAdapter over all rows each time. The keys txt01 to txt04 map in
     * order to the view ids of the same names in doctor_list_item.
     */
    private void initList() {

        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map;

        // Rows whose parsing stopped early still get a map here, holding null for any value that
        // was not read.
        for (int i = 0; i < ids.length; i++) {
            map = new HashMap<>();
            map.put("txt01", photos[i]);
            map.put("txt02", names[i]);
            map.put("txt03", jobs[i]);
            map.put("txt04", experts[i]);
            listItem.add(map);

        }
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.doctor_list_item, new String[]{
                "txt01", "txt02", "txt03", "txt04"}, new int[]{R.id.txt01, R.id.txt02, R.id.txt03, R.id.txt04});

        mSimpleAdapter.notifyDataSetChanged();
        storeJournalListViewId.setAdapter(mSimpleAdapter);
        // Uses Util's height helper, not the static method in this class.
        Util.setListViewHeightBasedOnChildren(storeJournalListViewId);

        // Image cells get the photo URL loaded asynchronously instead of plain text binding
        mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

            public boolean setViewValue(View view, Object data, String textRepresentation) {
                if (view instanceof ImageView) {
                    ImageView iv = (ImageView) view;
                    // textRepresentation holds the photo URL from the txt01 key. Returning true
                    // skips SimpleAdapter's own binding for image views, while returning false
                    // lets it set the text of the other views.
                    imageLoader.disPlayImage(textRepresentation, iv);
                    return true;
                } else
                    return false;

            }
        });
    }

}
