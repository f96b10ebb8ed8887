/*
 * Shows the account's products as a paged list and hands the chosen one back to the calling
 * screen. onCreate reads the login user's credentials, shows a loading dialog and starts
 * WmsProductListTask for page 1. Each response goes through initlListData, which appends the page
 * to jsonArray and rebuilds the parallel ids and names arrays; initList then rebuilds the adapter
 * from them. Further pages start from onLoadingMore, called by the RefreshListView, which uses
 * taskFinnish and allFlag to allow one request at a time and none after the last page. Tapping a
 * row returns that row's JSON with result code 400.
 */
package me.cx.xandroid.activity.wms;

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
import me.cx.xandroid.util.OnRefreshListener;
import me.cx.xandroid.util.RefreshListView;
import me.cx.xandroid.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WmsProductSelectActivity extends KBaseActivity implements OnRefreshListener {

	@Bind(R.id.backL) View backL;

	@Bind(R.id.add_btn) ImageView addBtn;

	@Bind(R.id.blank_icon) View blankIcon;

	@Bind(R.id.consult_listViewId) RefreshListView listViewId;

	String userId;
	String token;
	String accountId;
	private String userType;

	private HkDialogLoading dialogLoading;

    /**
     * Parallel arrays rebuilt from all of jsonArray after each page, so index i is list row i and
     * jsonArray item i.
     */
    private String[] ids = {};
    private String[] names = {};

    private View listViewFoot;
    /**
     * False until a page response succeeds and while a further page is in flight, so onLoadingMore
     * starts no overlapping request.
     */
    private boolean taskFinnish = false;
    /**
     * Every item received so far; stays null until a non-empty page arrives, which is how an empty
     * first page shows the blank icon.
     */
    private JSONArray jsonArray;
    int pageNo = 1;
    /**
     * Set from the response's lastPage flag or by an empty page; once true, no more pages are
     * asked for.
     */
    private boolean allFlag = false;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wms_product_type_list);
		ButterKnife.bind(this);
		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		userType = getLoginUser().getUserType();
		accountId = getLoginUser().getAccountId();
		// viewinit must run before the task starts, since its onPostExecute uses the dialog and
		// footer created there.
		viewinit();
		viewClickListener();

        WmsProductListTask wmsProductListTask = new  WmsProductListTask();
        wmsProductListTask.execute();
	}

	@Override
	protected void onDestroy() {
		dialogLoading.dismiss();
		super.onDestroy();
	}

	@Override
	public void onDownPullRefresh() {

	}

	@Override
	public void onLoadingMore() {
		// Example: page 1 has loaded and lastPage was false, so the footer is taken off, pageNo
		// becomes 2 and taskFinnish goes false until that response is handled.
		if(taskFinnish&&!allFlag){
			listViewId.removeFooterView(listViewFoot);
			pageNo++;
			taskFinnish=false;
			WmsProductListTask wmsProductListTask = new  WmsProductListTask();
			wmsProductListTask.execute();
		}else if(allFlag){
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
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,WmsProductFormActivity.class);
				startActivity(intent);
			}
		});
		listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					Intent intent  = new Intent(context, WmsProductSelectActivity.class);
					// Rows are built in jsonArray order, so position indexes it directly; the
					// caller reads the item's JSON string from the productEntity extra.
					intent.putExtra("productEntity",jsonArray.get(position).toString());
					setResult(400, intent);
					finish();
				}catch (JSONException e){

				}
			}
		});
	}

	private void viewinit() {
		listViewFoot= LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more,null);
		dialogLoading = new HkDialogLoading(this);
		dialogLoading.show();
	}


	/**
	 * function: 初始化列表
	 */
	private void initlListData(JSONArray newJsonArray) {
		// An empty page marks the end of the data; the blank icon appears only if no earlier page
		// held items.
		if (newJsonArray.length() == 0||newJsonArray==null) {
			((TextView) (listViewFoot.findViewById(R.id.list_foot_load_more_txt))).setText("已加载全部");
			listViewFoot.setOnClickListener(null);
			allFlag=true;
			if(jsonArray==null){
				blankIcon.setVisibility(View.VISIBLE);
			}
		} else {
			if(jsonArray!=null){
				jsonArray = Util.joinJSONArray(jsonArray,newJsonArray);
			}else{
				jsonArray=newJsonArray;
			}
			// Sized from the whole list, so two pages of 20 give arrays of 40; if an item lacks id
			// or name the loop stops and later slots stay null.
			ids = new String[jsonArray.length()];
			names = new String[jsonArray.length()];
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = (JSONObject) jsonArray.get(i);
					ids[i] = obj.getString("id");
					names[i] = obj.getString("name");
				}
			} catch (JSONException e) {
				e.getStackTrace();
			}
			listViewFoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap on the footer passes a fling so the list handles it as if it had been
					// scrolled.
					listViewId.onScrollStateChanged(listViewId,AbsListView.OnScrollListener.SCROLL_STATE_FLING);
				}
			});
			initList();
		}
	}

	/**
	 * function: 使用数组转ArrayList 获取数据并初始化listView列表
	 */
	private void initList() {
		// Only names are shown: one map per row, its txt01 key bound to the R.id.txt01 text view.
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < ids.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("txt01", names[i]);
			listItem.add(map);
		}
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
				R.layout.common_list_item1, new String[]{"txt01"},
				new int[] {R.id.txt01});

		// The footer is added on every rebuild and taken off again by onLoadingMore before the
		// next page is asked for.
		listViewId.addFooterView(listViewFoot);
		mSimpleAdapter.notifyDataSetChanged();
		// Position is read before setAdapter resets the list so the view stays where the user was
		// instead of jumping to the top.
		int firstVisible = listViewId.getFirstVisiblePosition();
		listViewId.setAdapter(mSimpleAdapter);
		listViewId.setSelection(firstVisible);
	}


	// 加载产品列表
    class WmsProductListTask extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String method = "/app/wms/wmsProduct/getList";
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", method);
			paramMap.put("userId",userId);
			paramMap.put("token",token);
			paramMap.put("userType",userType);
			paramMap.put("accountId",accountId);
			// pageNo is read when the request runs, after onLoadingMore has already raised it.
			paramMap.put("pageNo",String.valueOf(pageNo));
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			// Footer and dialog are hidden whatever the outcome.
			listViewId.hideFooterView();
			dialogLoading.hide();
			if(jsonObject!=null) {
				try {
					// Success needs code to be the string "1"; a numeric 1 would not equal it.
					if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
						JSONArray list = (JSONArray) jsonObject.get("list");
						System.out.println(list);
						allFlag = (Boolean) jsonObject.get("lastPage");
						initlListData(list);
						// Set after a successful response. After a failed further page, pageNo
						// and the footer are put back below, so the next scroll asks again.
						taskFinnish=true;
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
			// Example: a request for page 3 fails, so pageNo drops back to 2, taskFinnish turns
			// true and the footer returns, and the next onLoadingMore asks for page 3 again; a
			// failed first page is not restored this way.
			if (!taskFinnish && pageNo > 1) {
				pageNo--;
				taskFinnish = true;
				listViewId.addFooterView(listViewFoot);
			}
		}
	}

}
