/*
 * Shows a paged list of records fetched from the server, one row per record with its name and
 * formatted creation date. onCreate binds the views, shows a loading dialog and starts the first
 * EmRegListTask. Each task posts the current pageNo, and its onPostExecute appends a non-empty
 * page to jsonArray, rebuilds the row data and refreshes the adapter. onLoadingMore, called by the
 * RefreshListView, starts the next page only when taskFinnish is true and allFlag is false.
 * Tapping a row opens the detail screen with that row's JSON, and the add button opens the form
 * screen.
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

public class EmRegListActivity extends KBaseActivity implements OnRefreshListener{
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.add_btn)
    ImageView addBtn;
    @Bind(R.id.blank_icon)
    View blankIcon;
    @Bind(R.id.list_view_id)
    RefreshListView listViewId;

    private View listViewFoot;
    private HkDialogLoading dialogLoading;
    /**
     * Holds every record loaded so far, pages joined in request order, and stays null until the
     * first non-empty page arrives; the empty-list check relies on that null.
     */
    private JSONArray jsonArray;
    private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
    private SimpleAdapter mSimpleAdapter;

    private String[] ids;
    private String[] names;
    private String[] createDates;

    String token;
    String userId;
    /**
     * Set false just before a request and true once its response has been handled, so
     * onLoadingMore starts a new page only once the previous one has been handled.
     */
    private  boolean taskFinnish = false;
    /**
     * Starts at 1 and is raised by one before each load-more request, so the second request asks
     * for pageNo "2". It is lowered again when a request is not handled, so that page is asked for again.
     */
    int pageNo = 1;
    /**
     * Becomes true once the server reports the last page or an empty page comes back; from then on
     * onLoadingMore only hides and removes the footer.
     */
    private  boolean allFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_reg_list);
        ButterKnife.bind(this);

        // The login user's id and token are read once here and sent with every list request.
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();

        viewinit();
        viewClickListener();
        // The first request runs with pageNo 1 while taskFinnish is still false, so no load-more
        // can start until this one is handled.
        new EmRegListTask().execute();
    }

    @Override
    public void onDownPullRefresh() {

    }

    @Override
    public void onLoadingMore() {
        if(taskFinnish&&!allFlag){
            // The footer is removed before the request because initList adds it back after the new
            // rows are in.
            listViewId.removeFooterView(listViewFoot);
            // Example: once page 1 is handled, reaching the end raises pageNo to 2 and clears
            // taskFinnish before the task reads pageNo in the background.
            pageNo++;
            taskFinnish = false;
            new EmRegListTask().execute();
        }else{
            if (allFlag){
                listViewId.hideFooterView();
                listViewId.removeFooterView(listViewFoot);
            }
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
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EmRegFormActivity.class);
                startActivity(intent);
            }
        });
        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                try {
                    Intent intent = new Intent(context,EmRegViewActivity.class);
                    // The row's position is used directly as the index into jsonArray, and the
                    // whole record goes to the detail screen as a JSON string under "emRegEntity".
                    intent.putExtra("emRegEntity",jsonArray.get(position).toString());
                        startActivity(intent);
                } catch (JSONException e) {
                }

            }
        });
    }

    private void viewinit() {
        // The footer is inflated once and reused, removed and re-added around each page.
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        dialogLoading = new HkDialogLoading(this);
        // The dialog stays up until the first task's onPostExecute hides it, whether or not the
        // response was handled.
        dialogLoading.show();
    }

    private void initlListData(JSONArray jsonArray01){
        // A non-empty page is appended to what is already loaded; anything else marks the list as
        // complete.
        if(jsonArray01.length()!=0 &&jsonArray01!=null){
            if(jsonArray!=null){
                jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
            }else{
                jsonArray = jsonArray01;
            }
            // The arrays are rebuilt for every row, not just the new page, because each page
            // refills every row of the adapter.
            ids = new String[jsonArray.length()];
            names = new String[jsonArray.length()];
            createDates = new String[jsonArray.length()];
            for(int i = 0;i<jsonArray.length();i++){
                try{
                    JSONObject item = (JSONObject) jsonArray.get(i) ;
                    ids[i] = item.getString("id");
                    names[i] = item.getString("name");
                    // createDate arrives as a string holding a long and is turned into display
                    // text by Dateutils; a missing key on a row prints the trace and leaves that
                    // row's remaining slots null.
                    createDates[i] = Dateutils.dateLongToString(Long.parseLong(item.getString("createDate")));
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            listViewFoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listViewId.onScrollStateChanged(listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                }
            });
            initList();
        }else{
            ((TextView)listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载全部");
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            // jsonArray still being null means even the first page was empty, so the blank
            // placeholder is shown instead of rows.
            if(jsonArray==null){
                blankIcon.setVisibility(View.VISIBLE);
            }
        }
    }
    private void initList() {
        // listItem is the adapter's backing list, so it is cleared and refilled in place; a new
        // list would leave the adapter showing the old rows.
        listItem.clear();
        for (int i = 0; i < ids.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", names[i]);
            map.put("txt02", createDates[i]);
            listItem.add(map);
        }
        listViewId.addFooterView(listViewFoot);
        // The adapter is created for the first page only; later pages just notify it, since
        // listItem is the same object.
        if (mSimpleAdapter == null) {
            mSimpleAdapter = new SimpleAdapter(this, listItem,
                    R.layout.em_reg_list_item, new String[]{"txt01", "txt02"},
                    new int[]{R.id.txt01, R.id.txt02});
            listViewId.setAdapter(mSimpleAdapter);
        } else {
            mSimpleAdapter.notifyDataSetChanged();
        }
    }


    class EmRegListTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method","/app/em/emReg/getList");
            paramMap.put("userId",userId);
            paramMap.put("token",token);
            // pageNo is read here on the background thread, after onLoadingMore has already raised
            // it.
            paramMap.put("pageNo",String.valueOf(pageNo));
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // The list's loading footer and the dialog are hidden before the response is checked,
            // so both go away on failure too.
            listViewId.hideFooterView();
            dialogLoading.hide();
            try {
                if (jsonObject != null) {
                    // Only a response whose "code" equals the string "1" is handled; any other
                    // code, a null response or a JSON error leaves taskFinnish false.
                    if(jsonObject.get("code")!=null&&"1".equals((jsonObject.get("code")))){
                        JSONArray list = (JSONArray) jsonObject.get("list");
                        // allFlag is taken from the server's lastPage flag before the page is
                        // added; initlListData may still set it true when the page is empty.
                        allFlag = (Boolean) jsonObject.get("lastPage");
                        initlListData(list);
                        taskFinnish = true;
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
            // Example: a failed request for page 3 lowers pageNo back to 2 and sets taskFinnish,
            // so the next load-more asks for page 3 again; a failed first request drops pageNo to
            // 0, so the next one asks for page 1.
            if (!taskFinnish) {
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
        // The dialog is dismissed here because everywhere else it is only hidden.
        dialogLoading.dismiss();
        super.onDestroy();
    }
}
