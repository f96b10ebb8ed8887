/*
 * Lists the user's delivery addresses and lets them be opened for editing, added or deleted.
 * onCreate shows a loading dialog and starts AddressListTask, whose reply is held in jsonArray.
 * initAddressListData flattens that array into parallel arrays, which initList turns into
 * SimpleAdapter rows. A tap or the add button starts DeliverAddressEditActivity and finishes this
 * screen. A long press offers a delete menu; deletePattern collapses the row, sends
 * AddressDeleteTask for that entry's id and rebuilds the list from jsonArray without it.
 */
package me.cx.xandroid.activity.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址详情页面
 */
public class DeliverAddressActivity extends KBaseActivity {
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.add_btn)
    View addBtn;

    @Bind(R.id.address_journal_listViewId)
    ListView goldJournalListViewId;
    /**
     * One map per row with keys txt01, txt02 and txt03, rebuilt by each initList call.
     */
    ArrayList<HashMap<String, Object>> listItem;
    SimpleAdapter mSimpleAdapter;
    /**
     * Row i of the list, entry i of jsonArray and index i of these four arrays all describe the
     * same address, which lets the click handlers use the row position as a jsonArray index.
     */
    private String[] ids;
    private String[] addresss;
    private String[] deliveryNames;
    private String[] isDefaults;
    private JSONArray jsonArray;
    /**
     * Set true once a list reply with code "1" has been handled.
     */
    private boolean taskFinnish = false;

    private String userId;
    private String token;

    private HkDialogLoading dialogLoading;
    Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliver_address);
        ButterKnife.bind(this);

        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        // The loading dialog is shown before the request starts, and AddressListTask's
        // onPostExecute hides it whatever the reply.
        viewinit();
        viewOnClick();
        AddressListTask addressListTask = new AddressListTask();
        addressListTask.execute();
    }

    private void viewOnClick(){
        addBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The edit screen is opened without extras, for a new address. This screen
                // finishes, so the list is fetched anew only when this activity is started again.
                Intent i = new Intent(DeliverAddressActivity.this ,DeliverAddressEditActivity.class);
                startActivity(i);
                finish();
            }
        });
        backL.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        goldJournalListViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try{
                    Intent intent = new Intent(DeliverAddressActivity.this,DeliverAddressEditActivity.class);
                    // The chosen entry goes to the edit screen as JSON text under "addressJson";
                    // if reading it throws, the tap does nothing.
                    intent.putExtra("addressJson",jsonArray.get(arg2).toString());
                    startActivity(intent);
                    finish();
                }catch (JSONException e){

                }
            }
        });
        goldJournalListViewId.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
                // The menu layout is set as the dialog window's content after show(). The delete
                // view in it starts the collapse and delete for the pressed row.
                RelativeLayout window = (RelativeLayout)LayoutInflater.from(DeliverAddressActivity.this).inflate(R.layout.adress_item_menu, null);
                dialog  = new AlertDialog.Builder(DeliverAddressActivity.this).create();
                dialog.show();
                dialog.getWindow().setContentView(window);
                dialog.setCanceledOnTouchOutside(true);
                window.findViewById(R.id.adress_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deletePattern(view, position);
                        dialog.cancel();
                    }
                });
                // Returning true consumes the long press, so the item click handler does not also
                // open the edit screen.
                return true;
            }
        });
    }

    private void viewinit(){
        dialogLoading = new HkDialogLoading(DeliverAddressActivity.this);
        dialogLoading.show();
    }

    private void initAddressListData(JSONArray jsonArray0){
        // A non-null jsonArray means earlier entries exist and the new ones are joined onto them;
        // otherwise the new array becomes the whole list.
        if(jsonArray != null){
            jsonArray = Util.joinJSONArray(jsonArray,jsonArray0);
        } else {
            jsonArray = jsonArray0;
        }

        // All four arrays are resized to the full joined length and refilled from index 0, not
        // just for the new entries.
        ids = new String[jsonArray.length()];
        addresss = new String[jsonArray.length()];
        deliveryNames = new String[jsonArray.length()];
        isDefaults = new String[jsonArray.length()];
        for(int i = 0 ;i < jsonArray.length();i ++){
            try {
                JSONObject jsonObjectOne = (JSONObject) jsonArray.get(i);
                ids[i] = jsonObjectOne.getString("id");
                // The parts are concatenated with no separator. An isDefault of "Y" shows "默认" and
                // any other value an empty label, and the contact line is the name, a space and
                // the phone.
                addresss[i] = jsonObjectOne.getString("province")+jsonObjectOne.getString("city")+jsonObjectOne.getString("district")+jsonObjectOne.getString("address");
                if("Y".equals(jsonObjectOne.getString("isDefault"))){
                    isDefaults[i] = "默认";
                } else {
                    isDefaults[i] = "";
                }
                deliveryNames[i] = jsonObjectOne.getString("deliveryName")+" "+jsonObjectOne.getString("deliveryPhone");

            } catch (JSONException e) {
                // A parse error skips the rest of that entry. Its slots not yet filled stay null,
                // and the list is still built.
                e.printStackTrace();
            }
        }

        initList();

    }

    private void initList(){
        // A fresh list and adapter replace the old ones on every call, so the rows always match
        // the current arrays.
        listItem = new ArrayList<HashMap<String, Object>>();

        for (int i = 0; i < addresss.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", addresss[i]);
            map.put("txt02", deliveryNames[i]);
            map.put("txt03", isDefaults[i]);
            listItem.add(map);
        }
        // Each key's value is shown in the view with the matching id: txt01 holds the address,
        // txt02 the contact and txt03 the default label.
        mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.address_detail_list_item,
                new String[]{"txt01","txt02","txt03"}, new int[]{R.id.txt01,R.id.txt02,R.id.txt03});
        goldJournalListViewId.setAdapter(mSimpleAdapter);

    }

    /**
     * Deletion waits for the row to finish collapsing; the listener's onAnimationEnd does the
     * work.
     */
    private void deletePattern(final View view, final int position){
        Animation.AnimationListener al = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                try {

                    // remaining is built from jsonArray before the field is cleared below.
                    JSONArray remaining = Util.joinJSONArray(jsonArray,new JSONArray());
                    AddressDeleteTask addressDeleteTask = new AddressDeleteTask();
                    // The id is read at position before the entry is removed, so the request names
                    // the pressed address. With three addresses and position 1, the request
                    // carries entry 1's id and the rebuilt list has two rows.
                    addressDeleteTask.execute(((JSONObject)jsonArray.get(position)).getString("id"));
                    // Clearing jsonArray makes initAddressListData take remaining as the whole
                    // list rather than appending it.
                    jsonArray = null;
                    // The server's answer is not awaited: the local list shrinks at once, and
                    // AddressDeleteTask only reports the outcome.
                    remaining.remove(position);
                    initAddressListData(remaining);
                } catch (JSONException e) {
                    e.getStackTrace();
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        collapse(view, al);
    }

    /**
     * Shrinks view from its measured height to zero over 300 ms, then hides it. With an original
     * height of 120 px and an interpolated time of 0.25, the height is set to 120 - 30 = 90.
     */
    private void collapse(final View view,Animation.AnimationListener al) {
        final int originHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime ==1) {
                    // 1.0代表动画结束
                    view.setVisibility(View.GONE);
                } else {
                    // 每次减小的高度
                    view.getLayoutParams().height = originHeight
                            - (int) (originHeight * interpolatedTime);
                    // 重绘
                    view.requestLayout();
                }

            }

            @Override
            public boolean willChangeBounds() {
                // Tells the framework that the animation changes the view's size, since the height
                // is rewritten each frame.
                return true;
            }
        };
        // The listener is optional; without one the row only collapses.
        if(al!=null){
            animation.setAnimationListener(al);
        }

        // 设置动画执行时间
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    class AddressDeleteTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            String adrId = params[0];
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/appAddressController.do?delAddress");
            paramMap.put("userId", userId);
            paramMap.put("token",token);
            paramMap.put("addressId",adrId);
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            dialogLoading.hide();
            if (jsonObject != null) {
                try {
                    // A code other than "1" shows the network hint, and a null reply shows
                    // nothing.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.getString("code"))) {
                        Toast.makeText(DeliverAddressActivity.this,"删除成功", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(DeliverAddressActivity.this,"请检查网络", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    class AddressListTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {

            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/appAddressController.do?addressList");
            paramMap.put("userId", userId);
            paramMap.put("token",token);
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            dialogLoading.hide();

            if (jsonObject != null) {
                try {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.getString("code"))) {
                        // This local array shadows the field; initAddressListData stores it into
                        // the field.
                        JSONArray  jsonArray = (JSONArray) jsonObject.get("list");
                        // An empty list skips the rebuild, so the list view is left with no rows.
                        if(jsonArray != null && jsonArray.length() > 0){
                            initAddressListData(jsonArray);
                        }
                        taskFinnish = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog before super.onDestroy keeps its window from outliving the
        // activity.
        dialogLoading.dismiss();
        super.onDestroy();
    }
}
