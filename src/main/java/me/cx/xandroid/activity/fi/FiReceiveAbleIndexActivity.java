/*
 * Shows one receivable record fetched from the server, together with the receipts recorded against
 * it. onCreate binds the views, builds a single tab and reads the logged-in user's id and token.
 * It also reads the record id from the starting intent, and only with a non-blank id shows the
 * loading dialog and starts FiReceiveAbleIndexLoadTask. The task posts the request off the main
 * thread; onPostExecute then fills the header views, stores the record number and the receipt
 * array in fields, and builds the list. The click handlers set up in viewOnClick read id,
 * recieveAbleNo and fiReceiveBillList, and the last two are set only by a successful load.
 */
package me.cx.xandroid.activity.fi;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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

/**
 * 收款单
 */
public class FiReceiveAbleIndexActivity extends KBaseActivity {
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.menuBtn)
    ImageView menuBtn;
    @Bind(R.id.titleLayout)
    LinearLayout titleLayout;
    @Bind(R.id.titleTextView)
    TextView titleTextView;
    @Bind(R.id.customerNameTextView)
    TextView customerNameTextView;
    @Bind(R.id.orderTextView)
    TextView orderTextView;
    @Bind(R.id.ableDateTextView)
    TextView ableDateTextView;
    @Bind(R.id.amountTextView)
    TextView amountTextView;
    @Bind(R.id.realAmtTextView)
    TextView realAmtTextView;
    @Bind(R.id.ownByTextView)
    TextView ownByTextView;
    @Bind(R.id.statusTextView)
    TextView statusTextView;
    @Bind(R.id.tab_host)
    TabHost tabHost;
    @Bind(R.id.recerveAbleListViewId)
    RefreshListView recerveAbleListViewId;

    /**
     * Set in onCreate from the logged-in user, and sent with the request built in loadData.
     */
    String userId;
    String token;
    /**
     * Record id from the intent extra "id"; it is the lookup key for the request and is passed on
     * to the detail screen and to the new-receipt form.
     */
    String id;
    /**
     * Filled from the entity's "no" only when the response has that key; until then it is null,
     * and the new-receipt form receives null.
     */
    String recieveAbleNo;
    private HkDialogLoading dialogLoading;

    /**
     * Receipt entries in the same order as the list rows built from them, so a row position
     * indexes straight into this array.
     */
    JSONArray fiReceiveBillList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fi_receive_able_index);
        ButterKnife.bind(this);
        // setup must run before addTab for a TabHost not hosted by a TabActivity; the one tab
        // added shows the content of R.id.tab1.
        tabHost.setup();
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("收款记录").setContent(R.id.tab1));
        userId = super.getLoginUser().getUserId();
        token = super.getLoginUser().getToken();
        dialogLoading = new HkDialogLoading(this);
        id = super.getIntent().getStringExtra("id");
        // Without a non-blank id nothing is requested and the views keep their layout text; with
        // one, the dialog is shown first so it is visible while the request runs. The click
        // handlers are attached in both cases.
        if (StringUtils.isNotBlank(id)) {
            dialogLoading.show();
            loadData();
        }
        viewOnClick();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog so it is not left attached to the window of a destroyed activity.
        dialogLoading.dismiss();
        super.onDestroy();
    }

    private void viewOnClick(){
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FiReceiveAbleIndexActivity.this.finish();
            }
        });

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the record's detail screen with the same id this screen was started with.
                Intent intent = new Intent(context, FiReceiveAbleViewActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });
        recerveAbleListViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                try {
                    Intent intent = new Intent(context, FiReceiveBillViewActivity.class);
                    // position is used as the index into fiReceiveBillList, matching the row order
                    // built in initFiReceiveBillList. The element is re-parsed from its text
                    // before its id is read; if it has no id, getString throws and the catch
                    // leaves the click without effect.
                    JSONObject receiveBill = new JSONObject(fiReceiveBillList.get(position).toString());
                    String id = receiveBill.getString("id");
                    intent.putExtra("id",id);
                    startActivity(intent);
                } catch (JSONException e) {
                }
            }
        });

        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to menuBtn, which onPostExecute hides when status is 2, so
                // receipts can be added from here only while status is not 2.
                PopupMenu popup = new PopupMenu(FiReceiveAbleIndexActivity.this, menuBtn);
                popup.getMenuInflater().inflate(R.menu.menu_pop_receive_index, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.addReceiveBill:
                                Intent intent = new Intent(context, FiReceiveBillFormActivity.class);
                                // Both the record id and its number go to the form; the number is
                                // whatever the last successful load stored.
                                intent.putExtra("receiveAbleId", id);
                                intent.putExtra("recieveAbleNo",recieveAbleNo);
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }
                        // Returns true for every item, including unknown ids, so each menu click
                        // counts as handled.
                        return true;
                    }
                });
                popup.show();
            }
        });
    }

    private void loadData() {
        Map<String, String> paramMap = new HashMap<>();
        // The "method" key names the server endpoint; the whole map is handed to
        // HttpRequestUtil.postHandle in doInBackground.
        paramMap.put("method", "/app/fi/fiReceiveAble/getById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);
        FiReceiveAbleIndexLoadTask fiReceiveAbleIndexLoadTask = new FiReceiveAbleIndexLoadTask();
        fiReceiveAbleIndexLoadTask.execute(paramMap);
    }

        //初始化收款记录表
    private void initFiReceiveBillList(final JSONArray jsonArray) {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<>();
        try {
            // A JSONException on any element ends the loop; rows already built are kept, and the
            // adapter is still set with them.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = (JSONObject) jsonArray.get(i);

                HashMap<String, Object> map = new HashMap<>();

                map.put("txt01", "回款金额：" + item.getString("amount"));
                // A non-blank owner name gets a trailing space to separate it from the date, and a
                // blank name adds nothing. For example, name "Ops" and a 19-character dealDate
                // give "Ops " followed by the first 10 characters of the date.
                String ownBy = item.getJSONObject("ownBy").getString("name");
                if(StringUtils.isNotBlank(ownBy)){
                    ownBy = ownBy + " ";
                }else {
                    ownBy = "";
                }
                // Keeps at most the first 10 characters of dealDate.
                String dealDate = item.getString("dealDate");
                dealDate = dealDate.substring(0, Math.min(10, dealDate.length()));
                map.put("txt02", ownBy + dealDate);
                // Status "0" and "1" become the unreviewed and reviewed labels, and any other
                // value is shown as received. The second check runs on the already replaced text,
                // so both checks can never apply to one row.
                String status = item.getString("status");
                if("0".equals(status)){
                    status = "未审核";
                }
                if("1".equals(status)){
                    status = "已审核";
                }
                map.put("txt03", status);
                listItem.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
                R.layout.common_list_item3,
                new String[]{"txt01", "txt02", "txt03"},
                new int[]{R.id.txt01, R.id.txt02, R.id.txt03});
        recerveAbleListViewId.setAdapter(mSimpleAdapter);
        // Once rows are set, the footer is hidden and null is passed as the refresh listener, so
        // this activity registers no refresh handler on the list.
        recerveAbleListViewId.hideFooterView();
        recerveAbleListViewId.setOnRefreshListener(null);
    }

    private PhotoWallAdapter adapter;
    private String[] imageThumbUrls;
    private AsyncImageLoader asyImg = new AsyncImageLoader();

    /**
     * Non-static inner task: doInBackground runs the HTTP post off the main thread, and
     * onPostExecute runs on the main thread, where it can write the activity's views and fields
     * directly.
     */
    class FiReceiveAbleIndexLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            // A null result is treated in onPostExecute as a network failure and shows the
            // network-error toast.
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    // code must be the string "1", because equals is called on the raw value: a
                    // numeric 1 does not match and falls through to the load-failed toast. get
                    // throws when code is absent, which lands in the catch and shows the
                    // parse-error toast.
                    if(jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))){
                        dialogLoading.hide();
                        JSONObject entity = jsonObject.getJSONObject("entity");
                        // Each header field is written only when its key is present; a missing key
                        // leaves that view with its earlier text.
                        if(entity.has("no")){
                            titleTextView.setText(entity.getString("no"));
                            recieveAbleNo = entity.getString("no");
                        }
                        if(entity.has("customer")){
                            // The value is read as an object only when it is non-blank and not JSON null.
                            // getJSONObject throws if it is not an object.
                            if(!entity.isNull("customer") && StringUtils.isNotBlank(entity.getString("customer"))){
                                JSONObject customer = entity.getJSONObject("customer");
                                if(customer.has("name")){
                                    customerNameTextView.setText(customer.getString("name"));
                                }
                            }
                        }
                        if(entity.has("order")){
                            if(!entity.isNull("order") && StringUtils.isNotBlank(entity.getString("order"))){
                                JSONObject order = entity.getJSONObject("order");
                                if(order.has("no")){
                                    orderTextView.setText(order.getString("no"));
                                }
                            }
                        }
                        if(entity.has("amount")){
                            amountTextView.setText(entity.getString("amount"));
                        }
                        // A blank realAmt leaves the view's existing text in place rather than
                        // clearing it.
                        if(entity.has("realAmt")){
                            String realAmt = entity.getString("realAmt");
                            if(StringUtils.isNotBlank(realAmt)){
                                realAmtTextView.setText(entity.getString("realAmt"));
                            }
                        }
                        if(entity.has("ableDate")){
                            String ableDate = entity.getString("ableDate");
                            if(StringUtils.isNotBlank(ableDate)){
                                // Shows at most the first 10 characters of ableDate.
                                ableDateTextView.setText(ableDate.substring(0, Math.min(10, ableDate.length())));
                            }
                        }
                        // Status "0", "1" and "2" map to the not-completed, in-progress and
                        // completed labels. Only "2" also hides menuBtn, which removes the way to
                        // add a receipt; any other value leaves the status view unchanged.
                        if(entity.has("status")){
                            String status = entity.getString("status");
                            if("0".equals(status)){
                                statusTextView.setText("未完成");
                            }
                            if("1".equals(status)){
                                statusTextView.setText("进行中");
                            }
                            if("2".equals(status)){
                                statusTextView.setText("已完成");
                                menuBtn.setVisibility(View.GONE);
                            }
                        }
                        if(entity.has("ownBy")){
                            if(!entity.isNull("ownBy") && StringUtils.isNotBlank(entity.getString("ownBy"))){
                                JSONObject ownBy = entity.getJSONObject("ownBy");
                                if(ownBy.has("name")){
                                    if(StringUtils.isNotBlank(ownBy.getString("name"))){
                                        ownByTextView.setText(ownBy.getString("name"));
                                    }
                                }
                            }
                        }
                         // getString gives the array's JSON text, so an empty array "[]" still
                         // counts as non-blank and yields an empty list. The array is kept in the
                         // field because the row click handler looks entries up by position.
                         if(entity.has("fiReceiveBillList")){
                             if(StringUtils.isNotBlank(entity.getString("fiReceiveBillList"))){
                                 fiReceiveBillList = (JSONArray) entity.get("fiReceiveBillList");
                                 initFiReceiveBillList(fiReceiveBillList);
                             }
                        }

                    }else{
                        dialogLoading.hide();
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A JSONException while reading the response hides the dialog and shows the
                // parse-error toast; views and fields written before the exception keep their new
                // values.
                e.printStackTrace();
                dialogLoading.hide();
                Toast.makeText(context, "加载解析异常!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
