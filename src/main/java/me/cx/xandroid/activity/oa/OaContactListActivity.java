/*
 * Shows a paged list of OA contacts, each with a photo, name and office, and opens a detail screen
 * for a tapped contact by id. OaContactListTask posts the login credentials with pageNo.
 * onPostExecute passes the returned page to initlListData, which appends it to jsonArray and
 * rebuilds the parallel field arrays. initList then builds a fresh adapter over every loaded
 * contact. onLoadingMore requests the next page only while no request is pending and no empty page
 * has arrived, and the adapter's view binder draws photos through imageLoader.
 */
package me.cx.xandroid.activity.oa;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.ImageLoader;
import me.cx.xandroid.util.OnRefreshListener;
import me.cx.xandroid.util.RefreshListView;
import me.cx.xandroid.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OaContactListActivity extends KBaseActivity implements OnRefreshListener {
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.blank_icon)
    View blankIcon;
    @Bind(R.id.consult_listViewId)
    RefreshListView listViewId;

    /**
     * Read from the login user in onCreate and sent with each request.
     */
    String userId, token, userType, accountId;
    private JSONArray jsonArray;
    /**
     * Parallel arrays aligned with jsonArray positions; they are empty until the first page and
     * rebuilt at full length after each page.
     */
    private String[] ids = new String[0], names = new String[0], mobiles = new String[0], officeNames = new String[0], photos = new String[0];
    private View listViewFoot;
    /**
     * False while a request is pending, so a scroll then requests nothing. A failed page steps
     * pageNo back and sets this again, so the next scroll asks for that page again.
     */
    private boolean taskFinnish = false;
    private HkDialogLoading dialogLoading;
    /**
     * One-based page number; onLoadingMore raises it and a failed request lowers it again.
     */
    int pageNo = 1;
    /**
     * Each successful response resets this to false, so paging stops only when a page arrives
     * empty, for example three full pages followed by an empty page 4.
     */
    private boolean allFlag = false;
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_contact_list);
        ButterKnife.bind(this);
        // Created before any request so the adapter's binder can use it for every row.
        imageLoader = new ImageLoader(context);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        userType = getLoginUser().getUserType();
        accountId = getLoginUser().getAccountId();
        viewinit();
        viewClickListener();
        new OaContactListTask().execute();
    }

    @Override
    public void onDownPullRefresh() {
    }

    @Override
    public void onLoadingMore() {
        if (taskFinnish && !allFlag) {
            // The footer is removed during the request, and initList adds it back along with the
            // new adapter.
            listViewId.removeFooterView(listViewFoot);
            pageNo++;
            taskFinnish = false;
            new OaContactListTask().execute();
        } else if (allFlag) {
            listViewId.hideFooterView();
            listViewId.removeFooterView(listViewFoot);
        }
    }

    private void viewClickListener() {
        listViewId.setOnRefreshListener(this);
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                try {
                    Intent intent = new Intent(context, OaContactViewActivity.class);
                    // The row is copied into a new JSONObject and only its id is passed on; a
                    // missing id, or a position past the last contact such as the footer, throws
                    // JSONException and nothing opens.
                    JSONObject bean = new JSONObject(jsonArray.get(position).toString());
                    String id = bean.getString("id");
                    intent.putExtra("id", id);
                    startActivity(intent);
                } catch (JSONException e) {
                }
            }
        });
    }

    private void viewinit() {
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();
    }

    private void initlListData(JSONArray jsonArray01) {
        // An empty page ends paging: the footer shows the completion label and ignores taps, and
        // the blank icon appears only if no contact was ever loaded.
        if (jsonArray01.length() == 0 || jsonArray01 == null) {
            ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载全部");
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            if (jsonArray == null) {
                blankIcon.setVisibility(View.VISIBLE);
            }
            return;
        }
        // Each page is appended, so jsonArray holds every contact from page 1 onward.
        if (this.jsonArray != null) {
            this.jsonArray = Util.joinJSONArray(this.jsonArray, jsonArray01);
        } else {
            this.jsonArray = jsonArray01;
        }
        ids = new String[this.jsonArray.length()];
        names = new String[this.jsonArray.length()];
        mobiles = new String[this.jsonArray.length()];
        officeNames = new String[this.jsonArray.length()];
        photos = new String[this.jsonArray.length()];
        try {
            for (int i = 0; i < this.jsonArray.length(); i++) {
                JSONObject bean = (JSONObject) this.jsonArray.get(i);
                ids[i] = bean.optString("id");
                names[i] = bean.optString("name");
                mobiles[i] = bean.optString("mobile");
                officeNames[i] = bean.optString("officeName");
                // A contact with no photo key gets an empty string, which the binder later passes
                // to imageLoader.
                photos[i] = "";
                if (bean.has("photo")) {
                    photos[i] = bean.getString("photo");
                }
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }
        listViewFoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // simulate a fling so the list triggers loading the next page
                listViewId.onScrollStateChanged(listViewId,
                        AbsListView.OnScrollListener.SCROLL_STATE_FLING
                );
            }
        });
        initList();
    }

    private void initList() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        // For each accumulated contact, txt00 carries the photo, txt01 the name and txt02 the
        // office name.
        for (int i = 0; i < ids.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt00", photos[i]);
            map.put("txt01", names[i]);
            map.put("txt02", officeNames[i]);
            listItem.add(map);
        }
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
                R.layout.common_list_item4,
                new String[]{"txt00", "txt01", "txt02"},
                new int[]{R.id.txt00, R.id.txt01, R.id.txt02});
        // Only the first visible position is kept, not its pixel offset, so after a page loads
        // that row snaps to the top.
        listViewId.addFooterView(listViewFoot);
        int firstVisible = listViewId.getFirstVisiblePosition();
        listViewId.setAdapter(mSimpleAdapter);
        listViewId.setSelection(firstVisible);
        // For ImageView targets the binder loads the photo string through imageLoader and returns
        // true; returning false for other views lets SimpleAdapter set their text itself.
        mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {
                if ((view instanceof ImageView)) {
                    ImageView iv = (ImageView) view;
                    imageLoader.disPlayImage(textRepresentation, iv);
                    return true;
                }
                return false;
            }
        });
    }

    class OaContactListTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            // Runs off the UI thread and reads the current pageNo, which onLoadingMore has already
            // raised.
            paramMap.put("method", "/app/oa/oaContact/getList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("userType", userType);
            paramMap.put("accountId", accountId);
            paramMap.put("pageNo", String.valueOf(pageNo));
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Back on the UI thread, the footer loading state and the dialog are cleared before
            // the response is checked.
            listViewId.hideFooterView();
            dialogLoading.hide();
            if (jsonObject != null) {
                try {
                    // Only a string code of "1" counts as success; a missing code throws
                    // JSONException and leads to the failure path below.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        JSONArray jsonArray01 = (JSONArray) jsonObject.get("list");
                        System.out.println(jsonArray01);
                        // A successful response leaves the list open; initlListData marks it
                        // complete when the page is empty.
                        allFlag = false;
                        initlListData(jsonArray01);
                        taskFinnish = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A failed request rolls pageNo back; for example, page 3 fails, pageNo returns to 2,
            // and the next scroll asks for page 3 again.
            if (!taskFinnish) {
                pageNo--;
                taskFinnish = true;
            }
        }
    }
}
