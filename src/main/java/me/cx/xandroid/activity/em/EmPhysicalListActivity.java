/*
 * Lists the physical records of one record id in pages inside a RefreshListView. A background task
 * posts the id with the login credentials and pageNo. Each successful reply is appended to one
 * accumulated JSONArray, from which the row arrays and the SimpleAdapter rows are rebuilt.
 * onLoadingMore starts the next page only while taskFinnish is true and allFlag is false, so it
 * never overlaps a running request. An empty page sets allFlag and shows either the blank icon or
 * an "all loaded" footer.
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

public class EmPhysicalListActivity extends KBaseActivity implements OnRefreshListener {
    String userId;
    String token;
    String emRecordId;
    @Bind(R.id.backL)
    ImageView backL;
    @Bind(R.id.add_btn)
    ImageView addBtn;
    @Bind(R.id.blank_icon)
    View blankIcon;
    @Bind(R.id.list_view_id)
    RefreshListView listViewId;
    /**
     * False while a page request is in flight; it starts false because onCreate's first request is
     * already running, and onPostExecute sets it true whether the page arrived or failed.
     */
    private boolean taskFinnish = false;
    /**
     * All rows received so far, in page order; a row's list position indexes into it when the
     * detail screen is opened.
     */
    private JSONArray jsonArray;
    private String[] ids;
    private String[] names;
    private String[] createDates;

    private HkDialogLoading dialogLoading;
    private View listViewFoot;
    private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
    private SimpleAdapter mSimpleAdapter;
    /**
     * Sent with every request. It is incremented in onLoadingMore, before the next page is
     * fetched, and lowered again when that page fails.
     */
    int pageNo = 1;
    /**
     * Set once an empty page arrives; after that onLoadingMore only hides and removes the footer.
     */
    private boolean allFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_physical_list);
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        String emRecordEntity = super.getIntent().getStringExtra("emRecordEntity");
        if (emRecordEntity != null) {
            try {
                emRecordId = new JSONObject(emRecordEntity).getString("id");
            }catch (JSONException e) {
            }
        }
        viewinit();
        viewClickListener();
        viewShow();
        new EmPhysicalListTask().execute();
    }

    @Override
    public void onDownPullRefresh() {
    }

    @Override
    public void onLoadingMore() {
        // A call while a request is still running does nothing. For example, after page 1 loads
        // taskFinnish is true, so pageNo goes to 2 and the footer is removed until the reply adds
        // it back.
        if (taskFinnish && !allFlag) {
            listViewId.removeFooterView(listViewFoot);
            pageNo++;
            taskFinnish = false;
            new EmPhysicalListTask().execute();
        } else if (allFlag) {
            listViewId.hideFooterView();
            listViewId.removeFooterView(listViewFoot);
        }
    }

    public void viewShow() {
        if ("1".equals(getLoginUser().getUserType())) {
            addBtn.setVisibility(View.INVISIBLE);
        }

    }

    private void viewClickListener() {
        listViewId.setOnRefreshListener(this);
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmPhysicalListActivity.this.finish();
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EmPhysicalFormActivity.class);
                // Only the record id goes to the form; it is null when the extra was missing or
                // could not be parsed.
                intent.putExtra("emRecordId", emRecordId);
                startActivity(intent);
            }
        });

        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Intent intent = new Intent(context, EmPhysicalViewActivity.class);
                    // position indexes the accumulated jsonArray directly, so the rows must stay
                    // in the same order as that array.
                    intent.putExtra("emPhysicalEntity", jsonArray.get(position).toString());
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
        // An empty page means there is no more data. With no rows yet (jsonArray null) the blank
        // icon is shown. Otherwise the footer removed in onLoadingMore is added back showing
        // "已加载全部", with its click handler cleared.
        if (jsonArray01.length() == 0 || jsonArray01 == null) {
            ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt))
                    .setText("已加载全部");

            listViewFoot.setOnClickListener(null);
            allFlag = true;
            if (jsonArray == null) {
                blankIcon.setVisibility(View.VISIBLE);
            } else {
                listViewId.addFooterView(listViewFoot);
            }
            return;
        }
        // Each page is appended, and the three arrays below are rebuilt over the whole joined
        // array, so two pages of 10 give arrays of length 20.
        if (jsonArray != null)
            jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
        else
            jsonArray = jsonArray01;
        ids = new String[jsonArray.length()];
        names = new String[jsonArray.length()];
        createDates = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject item = (JSONObject) jsonArray.get(i);
                ids[i] = item.getString("id");
                names[i] = item.getString("name");
                // createDate is parsed as a long and formatted by Dateutils. A row whose fields
                // throw JSONException leaves null entries in the arrays after the stack trace is
                // printed.
                createDates[i] = Dateutils.dateLongToString(Long.parseLong(item.getString("createDate")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        listViewFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // simulate a scroll state change so the list loads the next page
                listViewId.onScrollStateChanged(listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            }
        });
        initList();
    }

    private void initList() {
        // listItem is the SimpleAdapter's backing list, so it is cleared and refilled in place
        // from all accumulated rows rather than replaced.
        listItem.clear();
        for (int i = 0; i < ids.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", names[i]);
            map.put("txt02", createDates[i]);
            listItem.add(map);
        }
        // The footer is added again here because onLoadingMore removed it before requesting this
        // page.
        listViewId.addFooterView(listViewFoot);
        // The adapter is made once; later pages only refill its rows.
        if (mSimpleAdapter == null) {
            mSimpleAdapter = new SimpleAdapter(this, listItem
                , R.layout.em_physical_list_item
                , new String[] {"txt01","txt02"}
                , new int[] {R.id.txt01,R.id.txt02});
            listViewId.setAdapter(mSimpleAdapter);
        } else {
            mSimpleAdapter.notifyDataSetChanged();
        }
    }

    class EmPhysicalListTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("method", "/app/em/emPhysical/getList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("pageNo", String.valueOf(pageNo));
            paramMap.put("emRecordId", emRecordId);
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // The list footer and the loading dialog are reset before the reply is examined,
            // whatever the outcome.
            listViewId.hideFooterView();
            dialogLoading.hide();
            if (jsonObject != null) {
                try {
                    // Only a reply whose code is the String "1" counts; its "list" value is then
                    // handed on and the request is marked finished.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))){
                        JSONArray list = (JSONArray) jsonObject.get("list");
                        initlListData(list);
                        taskFinnish = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // After a failed or missing response the page is asked for again on the next load-more.
            if (!taskFinnish) {
                // For example, a failed request for page 2 brings pageNo back to 1. A failed first
                // request takes it from 1 to 0, so the next load-more raises it back to 1.
                pageNo--;
                taskFinnish = true;
            }
        }

    }

    @Override
    protected void onDestroy() {
        dialogLoading.dismiss();
        super.onDestroy();
    }
}
