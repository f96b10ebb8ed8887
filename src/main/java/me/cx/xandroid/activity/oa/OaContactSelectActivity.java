/*
 * Shows a paged list of OA contacts fetched from the server and hands the tapped contact's JSON
 * back to the caller as the activity result. onCreate shows a loading dialog and starts the first
 * OaContactListTask. Each successful response goes through initlListData, which adds the page to
 * jsonArray, rebuilds the parallel arrays from the whole array, and lets initList rebuild the
 * adapter. Scrolling to the end calls onLoadingMore, which starts the next page only after the
 * previous task has set taskFinnish. An empty page sets allFlag, which stops further requests.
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
import me.cx.xandroid.activity.crm.CrmCustomerSelectActivity;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.ImageLoader;
import me.cx.xandroid.util.OnRefreshListener;
import me.cx.xandroid.util.RefreshListView;
import me.cx.xandroid.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户选择
 *
 */
public class OaContactSelectActivity extends KBaseActivity implements
        OnRefreshListener {
    /**
     * All contact objects received so far. It stays null until the first non-empty page arrives,
     * which is how initlListData tells an empty first page apart and shows blankIcon.
     */
    private JSONArray jsonArray;
    private View listViewFoot;
    private ImageLoader imageLoader;
    /**
     * ids, names, mobiles, officeNames and photos are parallel arrays rebuilt from jsonArray on
     * each page, so index i in each refers to the same contact. ids.length decides how many rows
     * initList builds.
     */
    private String[] ids = new String[0];
    private String[] names = new String[0];
    private String[] mobiles = new String[0];
    private String[] officeNames = new String[0];
    private String[] photos = new String[0];
    private HkDialogLoading dialogLoading;
    @Bind(R.id.consult_listViewId)
    RefreshListView listViewId;
    @Bind(R.id.blank_icon)
    View blankIcon;
    /**
     * Set once a response has been handled. While false, onLoadingMore will not start another
     * request, so requests never overlap.
     */
    private boolean taskFinnish = false;
    /**
     * Page sent by the next task. It starts at 1, onLoadingMore raises it, and the task's finally
     * block lowers it when a page fails.
     */
    int pageNo = 1;
    /**
     * Set once a page comes back empty. While true, onLoadingMore only removes the footer.
     */
    private boolean allFlag = false;
    @Bind(R.id.titleTextView)
    TextView titleTextView;
    @Bind(R.id.backL)
    View backL;
    String userId;
    String token;
    /**
     * Sent back as the result code in setResult. It stays 0 when the launching intent has no
     * "requestCode" extra.
     */
    int requestCode;
    private String userType;
    String accountId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_contact_list);
        // Binding must come before viewinit and viewClickListener, because both use the bound
        // views.
        ButterKnife.bind(this);
        imageLoader = new ImageLoader(context);
        this.userId = super.getLoginUser().getUserId();
        this.token = super.getLoginUser().getToken();
        this.userType = super.getLoginUser().getUserType();
        this.accountId= super.getLoginUser().getAccountId();
        // The footer has to be inflated before any task result reaches initlListData, which reads
        // listViewFoot.
        this.viewinit();
        this.titleTextView.setText("选择用户");
        this.viewClickListener();
        Intent intentSuper = super.getIntent();
        if(intentSuper.hasExtra("requestCode")){
            this.requestCode = intentSuper.getIntExtra("requestCode", 100);
        }
        new OaContactListTask().execute();
    }

    @Override
    public void onDownPullRefresh() {
    }

    @Override
    public void onLoadingMore() {
        // Example: once page 1 succeeds, taskFinnish is true and allFlag is false, so the footer
        // is removed, pageNo becomes 2 and page 2 is requested. The footer is removed because
        // initList adds it again after each successful page.
        if (taskFinnish && !allFlag) {
            listViewId.removeFooterView(listViewFoot);
            pageNo += 1;
            taskFinnish = false;
            new OaContactListTask().execute();
        } else if (allFlag) {
            listViewId.hideFooterView();
            listViewId.removeFooterView(listViewFoot);
        }
    }

    private void viewClickListener() {
        this.listViewId.setOnRefreshListener(this);
        this.backL.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The click position indexes jsonArray directly, and the contact goes back as a JSON
        // string under "userEntity". The intent is only handed back through setResult, so its
        // component is never started. If get throws, the exception is swallowed and the activity
        // stays open.
        this.listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                try {
                    Intent intent = new Intent(context,CrmCustomerSelectActivity.class);
                    intent.putExtra("userEntity", jsonArray.get(position).toString());
                    setResult(requestCode, intent);
                    finish();
                } catch (JSONException e) {
                }
            }
        });
    }

    private void viewinit() {
        listViewFoot = LayoutInflater.from(this).inflate(
                R.layout.listview_foot_load_more, null);
        // The dialog is shown once here and hidden by the task's onPostExecute.
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();
    }

    /**
     * On an empty page, the footer text marks the list as complete, footer clicks are removed, and
     * allFlag is set. Otherwise the page is combined into jsonArray with Util.joinJSONArray and
     * all five arrays are resized to jsonArray.length(). For example, if the combined array holds
     * 20 items, the arrays and the adapter both get 20 rows.
     */
    private void initlListData(JSONArray newItems) {
        if (newItems.length() == 0 || newItems == null) {
            TextView loadMoreTxt = (TextView) listViewFoot
                    .findViewById(R.id.list_foot_load_more_txt);
            loadMoreTxt.setText("已加载全部");
            listViewFoot.setOnClickListener(null);
            allFlag = true;
            if (jsonArray == null) {
                blankIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (jsonArray != null) {
                jsonArray = Util.joinJSONArray(jsonArray, newItems);
            } else {
                jsonArray = newItems;
            }
            ids = new String[jsonArray.length()];
            names = new String[jsonArray.length()];
            mobiles = new String[jsonArray.length()];
            officeNames = new String[jsonArray.length()];
            photos = new String[jsonArray.length()];
            try {
                // A missing key is read as an empty string, so later rows are still filled.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    ids[i] = object.optString("id");
                    names[i] = object.optString("name");
                    mobiles[i] = object.optString("mobile");
                    officeNames[i] = object.optString("officeName");
                    photos[i] = object.optString("photo");
                }
            } catch (JSONException e) {
                e.getStackTrace();
            }
            // The footer becomes clickable again only after a page with items has been handled.
            listViewFoot.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the footer runs the same scroll handling as a fling.
                    listViewId.onScrollStateChanged(listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                }
            });
            initList();
        }
    }

    /**
     * Builds a fresh SimpleAdapter over every row each time a page arrives, mapping the keys txt00
     * to txt02 onto the row's views. The first visible position is saved before setAdapter and
     * restored afterwards, so appending a page does not jump back to the top. The footer is added
     * before setAdapter, which keeps it valid on platform versions that reject footers added after
     * an adapter is set.
     */
    private void initList() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map;
        for (int i = 0; i < ids.length; i++) {
            map = new HashMap<String, Object>();
            map.put("txt00", photos[i]);
            map.put("txt01", names[i]);
            map.put("txt02", officeNames[i]);
            listItem.add(map);
        }
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
                R.layout.common_list_item4, new String[]{"txt00", "txt01",
                "txt02"}, new int[]{R.id.txt00, R.id.txt01, R.id.txt02});
        listViewId.addFooterView(listViewFoot);
        int firstVisible = listViewId.getFirstVisiblePosition();
        listViewId.setAdapter(mSimpleAdapter);
        listViewId.setSelection(firstVisible);
        mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {
                // Only the photo column binds to an ImageView, so its string is handed to
                // imageLoader. Returning false lets SimpleAdapter bind the text columns itself.
                if (view instanceof ImageView) {
                    ImageView imageView = (ImageView) view;
                    imageLoader.disPlayImage(textRepresentation, imageView);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Posts the getList request with the login fields and the current pageNo. doInBackground reads
     * pageNo when it runs, so onLoadingMore must change it before calling execute.
     */
    class OaContactListTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/app/oa/oaContact/getList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("userType", userType);
            paramMap.put("accountId",accountId);
            paramMap.put("pageNo", String.valueOf(pageNo));
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            listViewId.hideFooterView();
            dialogLoading.hide();
            try {
                if (jsonObject == null) {
                    return;
                }
                if (jsonObject.get("code") == null) {
                    return;
                }
                if (!"1".equals(jsonObject.get("code"))) {
                    return;
                }
                JSONArray list = (JSONArray) jsonObject.get("list");
                System.out.println(list);
                // allFlag is reset before initlListData, which sets it again if this page is
                // empty.
                allFlag = false;
                initlListData(list);
                // taskFinnish is set only after the page has been handled, so the finally block
                // leaves pageNo alone on success.
                taskFinnish = true;
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // A failed page steps pageNo back, so the next load-more asks for it again.
                if (!taskFinnish) {
                    pageNo--;
                    taskFinnish = true;
                }
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
