/*
 * Lists doctors page by page and lets the user pick one. onCreate wires the back button and row
 * taps, then starts DoctorListTask for page 1. Each successful response goes to initlListData,
 * which joins the page onto the rows already loaded and rebuilds the adapter in initList without
 * losing the scroll position. A tapped row's JSON goes to SysRegViewActivity under request 300,
 * and a 301 result from there closes this screen with the same data. taskFinnish, allFlag and
 * pageNo keep one page request running at a time.
 */
package me.cx.xandroid.activity.sys;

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
import me.cx.xandroid.util.ImageLoader;
import me.cx.xandroid.util.OnRefreshListener;
import me.cx.xandroid.util.RefreshListView;
import me.cx.xandroid.util.StringUtils;
import me.cx.xandroid.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择专家: pages through the registered doctors. A tap opens SysRegViewActivity for result; when
 * the doctor is chosen there (result 301 with "doctorId" and "sysRegEntity"), that result is
 * handed back unchanged to this screen's caller (DmConsultApplyActivity, request 300).
 */
public class DoctorListActivity extends KBaseActivity implements OnRefreshListener {

    View backL;
    View blankIcon;
    RefreshListView listViewId;

    private HkDialogLoading dialogLoading;
    private ImageLoader imageLoader;
    private View listViewFoot;
    private JSONArray jsonArray;
    private String[] names, jobs, experts, photos;

    private boolean taskFinnish = false; // 上一次加载是否已完成
    private boolean allFlag = false; // 判断是否已加载全部数据
    /**
     * Page last requested; it can drop to 0 after a failed first page, and the next onLoadingMore
     * raises it back to 1.
     */
    int pageNo = 1;
    String userId;
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sys_doctor_list);
        backL = findViewById(R.id.backL);
        blankIcon = findViewById(R.id.blank_icon);
        listViewId = (RefreshListView) findViewById(R.id.list_view_id);
        listViewId.setOnRefreshListener(this);

        imageLoader = new ImageLoader(context);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();
        viewOnClick();
        new DoctorListTask().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 专家已选定: 把结果交回调用页面
        if (requestCode == 300 && resultCode == 301) {
            setResult(301, data);
            finish();
        }
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Intent intent = new Intent(context, SysRegViewActivity.class);
                    // position indexes jsonArray directly, so rows and array entries must stay in
                    // the same order; the row's JSON is passed as text under "sysRegEntity".
                    intent.putExtra("sysRegEntity", jsonArray.get(position).toString());
                    startActivityForResult(intent, 300);
                } catch (JSONException e) {
                }
            }
        });
    }

    public void onDownPullRefresh() {
    }

    public void onLoadingMore() {
        // Starts the next page only when the last request has finished and more pages remain; once
        // allFlag is set, it only hides the footer.
        if (taskFinnish && !allFlag) {
            listViewId.removeFooterView(listViewFoot);
            pageNo++;
            taskFinnish = false;
            new DoctorListTask().execute();
        } else if (allFlag) {
            listViewId.hideFooterView();
        }
    }

    private void initlListData(JSONArray newArray) {
        // Empty or missing page: the footer is attached with its final text and no tap action,
        // allFlag is set, and the rows are not rebuilt. The blank icon shows only when no page has
        // had rows.
        if (newArray == null || newArray.length() == 0) {
            ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载全部");
            listViewFoot.setOnClickListener(null);
            listViewId.addFooterView(listViewFoot);
            allFlag = true;
            if (jsonArray == null) {
                blankIcon.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (jsonArray != null) {
            jsonArray = Util.joinJSONArray(jsonArray, newArray);
        } else {
            jsonArray = newArray;
        }
        names = new String[jsonArray.length()];
        jobs = new String[jsonArray.length()];
        experts = new String[jsonArray.length()];
        photos = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject item = (JSONObject) jsonArray.get(i);
                // name uses getString, so a row without it throws and leaves this and the later
                // fields null; photo, job and expert use optString and give "" when missing.
                names[i] = item.getString("name");
                photos[i] = item.optString("photo");
                jobs[i] = item.optString("job");
                // 擅长领域超过20字截断
                String expert = item.optString("expert");
                // E.g. a 25-character text becomes its first 20 characters plus "...", 23 in all;
                // texts of 20 characters or fewer are kept whole.
                experts[i] = expert.length() > 20 ? expert.substring(0, 20) + "..." : expert;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // allFlag already holds lastPage here because onPostExecute sets it before calling this
        // method, so the last page gets the final footer text at once.
        if (allFlag) {
            ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载全部");
            listViewFoot.setOnClickListener(null);
        } else {
            listViewFoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listViewId.onScrollStateChanged(listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                }
            });
        }
        initList();
    }

    /** 初始化列表 */
    private void initList() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < names.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", photos[i]);
            map.put("txt02", names[i]);
            map.put("txt03", jobs[i]);
            map.put("txt04", experts[i]);
            listItem.add(map);
        }
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.doctor_list_item,
                new String[]{"txt01", "txt02", "txt03", "txt04"},
                new int[]{R.id.txt01, R.id.txt02, R.id.txt03, R.id.txt04});
        // 头像异步加载
        mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            // For an ImageView the photo is loaded through imageLoader and true is returned, so
            // SimpleAdapter does not bind the view itself; a blank address leaves the view
            // unchanged. Other views return false and get SimpleAdapter's usual text binding.
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                if (view instanceof ImageView) {
                    if (StringUtils.isNotBlank(textRepresentation)) {
                        imageLoader.disPlayImage(textRepresentation, (ImageView) view);
                    }
                    return true;
                }
                return false;
            }
        });
        // The top row's position and pixel offset are saved before the adapter swap. E.g. row 12
        // scrolled 30px up gives firstPos 12 and firstTop -30, and setSelectionFromTop puts the
        // list back at that spot.
        int firstPos = listViewId.getFirstVisiblePosition();
        View firstChild = listViewId.getChildAt(0);
        int firstTop = firstChild == null ? 0 : firstChild.getTop();
        listViewId.addFooterView(listViewFoot);
        listViewId.setAdapter(mSimpleAdapter);
        listViewId.setSelectionFromTop(firstPos, firstTop);
    }

    class DoctorListTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/app/sys/sysReg/getList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("pageNo", String.valueOf(pageNo));
            return HttpRequestUtil.postHandle(paramMap);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            listViewId.hideFooterView();
            dialogLoading.hide();
            if (result != null) {
                try {
                    // Only the string "1" as code counts as success; otherwise no message is shown
                    // and taskFinnish stays false.
                    if (result.get("code") != null && "1".equals(result.get("code"))) {
                        JSONArray list = (JSONArray) result.get("list");
                        // optBoolean gives false when lastPage is missing, so paging goes on until
                        // a page comes back empty.
                        allFlag = result.optBoolean("lastPage");
                        initlListData(list);
                        taskFinnish = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Rollback on any failure: if page 3 fails, pageNo goes back to 2, and setting
            // taskFinnish lets the next onLoadingMore retry page 3.
            if (!taskFinnish) {
                pageNo--;
                taskFinnish = true;
            }
        }
    }
}
