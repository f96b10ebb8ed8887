/*
 * Shows the user's records as a paged list that is fetched from the server one page at a time and
 * appended as the user scrolls. onCreate binds the views, shows a loading dialog and starts the
 * first background request. Each response is merged into the accumulated JSON array, which is then
 * flattened into adapter rows. The load-more callback and the request task share pageNo,
 * taskFinnish and allFlag: a new page is requested only after the last response was handled, and
 * an empty page marks the list complete.
 */
package me.cx.xandroid.activity.em;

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
import me.cx.xandroid.util.Dateutils;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.OnRefreshListener;
import me.cx.xandroid.util.RefreshListView;
import me.cx.xandroid.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmRecordBaseInfoListActivity extends KBaseActivity implements OnRefreshListener {

    @Bind(R.id.backL)      View backL;
    @Bind(R.id.add_btn)    ImageView addBtn;
    @Bind(R.id.blank_icon) View blankIcon;
    @Bind(R.id.list_view_id) RefreshListView listViewId;

    /**
     * False until the first response is handled, so load-more callbacks that arrive before then do
     * nothing.
     */
    private boolean taskFinnish = false;
    private HkDialogLoading dialogLoading;
    /**
     * One-based page number sent with each request; it is decremented again when a request fails.
     */
    int pageNo=1;
    String userId;
    String token;
    /**
     * Holds every row received so far across pages and stays null until a non-empty page arrives,
     * which tells an empty first result apart from the end of a longer list.
     */
    private JSONArray jsonArray ;
    /**
     * Set once a page comes back empty; after that, load-more only hides and removes the footer.
     */
    private boolean allFlag = false;
    private View listViewFoot;
    private String[] ids ;
    private String[] names ;
    private String[] createDates ;
    private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
    private SimpleAdapter mSimpleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.em_record_base_info_list);
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        viewinit();
        viewClickListener();
        new EmRecordBaseInfoListTask().execute();
    }

    @Override
    public void onDownPullRefresh() { }

    @Override
    public void onLoadingMore() {
        // Starts the next page only after the previous request has been handled and while pages
        // remain; clearing taskFinnish first stops repeated scroll callbacks from firing duplicate
        // requests.
        if (taskFinnish==true&&allFlag==false) {
            // Removed here because initList adds the footer again after every page.
            listViewId.removeFooterView(listViewFoot);
            pageNo++;
            taskFinnish=false;
            new EmRecordBaseInfoListTask().execute();
        } else if (allFlag == true) {
            listViewId.hideFooterView();
            listViewId.removeFooterView(listViewFoot);
        }
    }

    private void viewClickListener (){
        listViewId.setOnRefreshListener(this);
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EmRecordBaseInfoFormActivity.class);
                startActivity(intent);
            }
        });

        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{
                    Intent intent = new Intent(context,EmRecordBaseInfoViewActivity.class);
                    // The position indexes jsonArray directly, so the detail screen receives the
                    // tapped record's full JSON as a string.
                    intent.putExtra("emRecordBaseInfoEntity",jsonArray.get(position).toString());
                    startActivity(intent);
                }catch (JSONException e){

                }

            }
        });
    }

    private void viewinit () {
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();
    }

    private void initlListData (JSONArray jsonArray01) {
        // An empty page means there is no more data: the footer text switches to the loaded-all
        // message and its click handler is dropped.
        if (jsonArray01.length()==0||jsonArray01==null) {
            TextView textView = (TextView)listViewFoot.findViewById(R.id.list_foot_load_more_txt);
            textView.setText("已加载全部");
            listViewFoot.setOnClickListener(null);
            allFlag=true;
            // With no earlier rows the blank placeholder is shown; otherwise the footer stays
            // under the existing rows.
            if (jsonArray==null) {
                blankIcon.setVisibility(View.VISIBLE);
            } else {
                listViewId.addFooterView(listViewFoot);
            }
            return;
        }
        if (jsonArray==null) {
            jsonArray = jsonArray01;
        } else {
            // Later pages are appended to earlier ones, so the arrays below are rebuilt from every
            // loaded row; for example, two pages of 20 rows give arrays of 40.
            jsonArray = Util.joinJSONArray(jsonArray,jsonArray01);
        }
        ids = new String[jsonArray.length()];
        names = new String[jsonArray.length()];
        createDates = new String[jsonArray.length()];

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject item = (JSONObject)jsonArray.get(i);
                ids[i] = item.getString("id");
                names[i] = item.getString("name");
                // createDate arrives as a number in string form and is parsed to a long before
                // Dateutils formats it. A JSONException on one row leaves that row's slots null,
                // and the loop continues.
                createDates[i] = Dateutils.dateLongToString(Long.parseLong(item.getString("createDate")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        listViewFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A footer click hands the list the same scroll-state change that a fling would
                // produce.
                listViewId.onScrollStateChanged(listViewId,AbsListView.OnScrollListener.SCROLL_STATE_FLING);

            }
        });
        initList();
    }

    private void initList () {
        // Cleared first because the arrays already hold every loaded row; keeping the old entries
        // would show earlier pages twice.
        listItem.clear();
        for (int i = 0;i < ids.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", names[i]);
            map.put("txt02", createDates[i]);

            listItem.add(map);
        }
        listViewId.addFooterView(listViewFoot);

        // The adapter is created once over listItem; later pages refill that same list and only
        // notify the adapter.
        if (mSimpleAdapter == null) {
            mSimpleAdapter = new SimpleAdapter(this, listItem,
                    R.layout.em_record_list_item,new String[] {"txt01","txt02"},
                    new int[] {R.id.txt01,R.id.txt02});
            listViewId.setAdapter(mSimpleAdapter);
        } else {
            mSimpleAdapter.notifyDataSetChanged();
        }
    }

    class EmRecordBaseInfoListTask extends AsyncTask<String,Void,JSONObject> {

        @Override
        protected JSONObject doInBackground(String... strings) {
            Map<String,String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/app/em/emRecordBaseInfo/getList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("pageNo", String.valueOf(pageNo));
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // The footer and the dialog are hidden whatever the outcome, so a failed request does
            // not leave a spinner showing.
            listViewId.hideFooterView();
            dialogLoading.hide();
            if (jsonObject!=null) {
                try {
                    // Success only when "code" is the string "1"; on any other code the page is
                    // asked for again on the next load-more.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        JSONArray list = (JSONArray) jsonObject.get("list");
                        initlListData(list);
                        taskFinnish = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A null response, another code or a parse error leaves taskFinnish false, so the page
            // number is rolled back: a failed page 3 resets pageNo to 2, and the next load-more
            // sends 3 again.
            if (!taskFinnish) {
                pageNo--;
                taskFinnish = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the superclass call so that it is not left attached once
        // the activity is destroyed.
        dialogLoading.dismiss();
        super.onDestroy();
    }
}
