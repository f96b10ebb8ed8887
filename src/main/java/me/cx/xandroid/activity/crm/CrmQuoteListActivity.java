/*
 * Shows pages of quotes fetched from the server, with a filter spinner, a sort spinner and a
 * search screen; each of these resets the list and loads page one again. CrmQuoteListTask posts
 * the login values, page number, filter JSON and sort clause. Its result goes to initlListData,
 * which appends the page to jsonArray and rebuilds the parallel row arrays, and then initList sets
 * a fresh adapter. Paging is coordinated through pageNo, taskFinnish, allFlag and listGeneration.
 * onLoadingMore asks for the next page only after a response has arrived, clearDataList bumps the
 * generation so stale responses are dropped, and a failed page rolls pageNo back.
 */
package me.cx.xandroid.activity.crm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.OnRefreshListener;
import me.cx.xandroid.util.RefreshListView;
import me.cx.xandroid.util.StringUtils;
import me.cx.xandroid.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrmQuoteListActivity extends KBaseActivity implements OnRefreshListener{
	@Bind(R.id.backL) View backL;
	@Bind(R.id.search_btn) ImageView searchBtn;
	@Bind(R.id.add_btn) ImageView addBtn;
	@Bind(R.id.blank_icon) View blankIcon;
	@Bind(R.id.consult_listViewId) RefreshListView listViewId;
	@Bind(R.id.querySpinner) Spinner querySpinner;
	@Bind(R.id.orderBySpinner) Spinner orderBySpinner;

	/**
	 * Login values read in onCreate and sent with every list request.
	 */
	String userId,token,accountId;
	private String userType; //用户类型
	/**
	 * Parallel arrays: index i of each one describes the same row. They are rebuilt from the whole
	 * of jsonArray after every page.
	 */
	private String[] ids = {},nos = {},amounts = {}, createDates = {}, startDates = {}, statuss = {}, ownBys = {};
	/**
	 * Every row loaded since the last reset. It is null before the first page and after
	 * clearDataList, and item clicks read their row from it by position.
	 */
	private JSONArray jsonArray;
	private  HkDialogLoading  dialogLoading;
	/**
	 * Inflated once and reused for every page. loadMoreText keeps its first text so clearDataList
	 * can restore it after the all-loaded text is set.
	 */
	private View listViewFoot;
	private CharSequence loadMoreText;
	/** Counts list resets, so a response to a request made before the last reset is ignored. */
	private int listGeneration = 0;
	/**
	 * Set true once a response arrives, so onLoadingMore starts no new request while one is still
	 * running. A failed next page is asked for again.
	 */
	private boolean taskFinnish = false; //表示是否执行完任务
	/**
	 * Page to request, starting at 1. onLoadingMore raises it, clearDataList sets it back to 1,
	 * and restoreLoadMore lowers it after a failed page.
	 */
	int pageNo = 1;
	/**
	 * Taken from the response's lastPage flag, or set true when an empty page arrives. While it is
	 * true, onLoadingMore requests nothing.
	 */
	private boolean allFlag = false;
	/**
	 * JSON object text of the current filter. Each spinner choice or search replaces it whole,
	 * while orderBy is kept.
	 */
	String queryStr = "";
	String orderBy ="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crm_quote_list);
		// Must follow setContentView, because the bound views are looked up in that layout.
		ButterKnife.bind(this);
		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		userType = getLoginUser().getUserType();
		accountId = getLoginUser().getAccountId();

		// viewinit creates the footer and the loading dialog before any listener that calls
		// clearDataList or loadData is set up.
		viewinit();
		viewClickListener();
	}

	@Override
	public void onDownPullRefresh() {

	}

	@Override
	public void onLoadingMore() {
		// Example: after page 1 arrives, taskFinnish is true and allFlag is false, so pageNo
		// becomes 2. No other request starts until page 2's response. The footer is removed here
		// because initList adds it back on every rebuild.
		if(taskFinnish && ! allFlag){
			listViewId.removeFooterView(listViewFoot);
			pageNo += 1;
			taskFinnish = false;
			new CrmQuoteListTask().execute();
		}else if(allFlag){
			listViewId.hideFooterView();
			listViewId.removeFooterView(listViewFoot);
		}
	}


	private void viewClickListener(){
		listViewId.setOnRefreshListener(this);
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CrmQuoteSearchActivity.class);
				// Request code 500 is the one onActivityResult checks for search conditions.
				startActivityForResult(intent, 500);
			}
		});

		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CrmQuoteFormActivity.class);
				startActivity(intent);
				// The list closes when the form opens, so it gets no result back from the form.
				CrmQuoteListActivity.this.finish();
			}
		});

		//点击监听事件
		listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				try{
					Intent intent = new Intent(context, CrmQuoteIndexActivity.class);
					// The clicked position is used as an index into jsonArray. A JSON error is
					// swallowed, so the click then does nothing.
					String id = new JSONObject(jsonArray.get(position).toString()).getString("id");
					intent.putExtra("id", id);
					startActivity(intent);
				}catch (JSONException e){
				}
			}
		});



		//报价单筛选
		List<String> queryList = new ArrayList<>();
		queryList.add("筛选");
		queryList.add("我创建的");
		queryList.add("我负责的");
		queryList.add("我审核的");
		queryList.add("待审核的");
		queryList.add("已审核的");
		queryList.add("本周创建的");
		queryList.add("本月创建的");

		ArrayAdapter<String> adapter = new ArrayAdapter<>(this,R.layout.common_spinner_item,R.id.txt01,queryList);
		querySpinner.setAdapter(adapter);
		querySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// An ArrayAdapter's item id equals its position. Position 0 is the placeholder,
				// and the guard makes it do nothing, including the selection a spinner reports
				// when first laid out. Example: id 3 gives {"auditById":userId,"status":"1"}.
				if (id != 0) {
					try {
						JSONObject jsonObject = new JSONObject();
						if(id == 1){//我创建的
							jsonObject.put("createById", userId);
						}
						if(id == 2){//我负责的
							jsonObject.put("ownById", userId);
						}
						if(id == 3){//我审核的
							jsonObject.put("auditById", userId);
							jsonObject.put("status", "1");
						}
						if(id == 4){//待审核的
							jsonObject.put("status", "0");
						}
						if(id == 5){//已审核的
							jsonObject.put("status", "1");
						}
						if(id == 6){//本周创建的
							jsonObject.put("createdThisWeek", "1");
						}
						if(id == 7){//本月创建的
							jsonObject.put("createdThisMonth", "1");
						}
						// This drops any conditions from the search screen. The list is cleared
						// before loading, so page 1 replaces the old rows rather than joining
						// them.
						queryStr = jsonObject.toString();
						clearDataList();
						loadData();
					}catch (JSONException e){}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		//报价单排序
		List<String> orderByList = new ArrayList<>();
		orderByList.add("排序");
		orderByList.add("修改日期降序");
		orderByList.add("修改日期升序");
		orderByList.add("创建日期降序");
		orderByList.add("创建日期升序");
		orderByList.add("审核日期降序");
		orderByList.add("审核日期升序");
		ArrayAdapter<String> orderByAdapter = new ArrayAdapter<>(this,R.layout.common_spinner_item,R.id.txt01,orderByList);
		orderBySpinner.setAdapter(orderByAdapter);
		orderBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Same placeholder rule as the filter spinner. The chosen clause replaces orderBy,
				// while queryStr is left as it is.
				if (id != 0) {
					if(id == 1){//修改日期降序
						orderBy = "a.update_date DESC";
					}if(id == 2){//修改日期升序
						orderBy = "a.update_date ASC";
					}if(id == 3){//创建日期降序
						orderBy = "a.create_date DESC";
					}if(id == 4){//创建日期升序
						orderBy = "a.create_date ASC";
					}if(id == 5){//审核日期降序
						orderBy = "a.audit_date DESC";
					}if(id == 6){//审核日期升序
						orderBy = "a.audit_date ASC";
					}
					clearDataList();
					loadData();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});

	}



	/**
	 * 初始化参数
	 */
	private void viewinit(){
		// Inflated with no parent. It is attached later through addFooterView.
		listViewFoot =  LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more,null);
		loadMoreText = ((TextView)listViewFoot.findViewById(R.id.list_foot_load_more_txt)).getText();
		dialogLoading = new HkDialogLoading(this);
		loadData();
	}


	/**
	 * 信息加载
	 */
	private void loadData(){
		// Only first loads and resets show the dialog; onLoadingMore starts the task without it.
		// onPostExecute hides it.
		dialogLoading.show();
		new CrmQuoteListTask().execute();
	}

	/**
	 * 初始化Listview上面数据
	 */
	private void initlListData(JSONArray newJsonArray){
		// An empty page marks the list as fully loaded and makes the footer unclickable. The blank
		// icon is shown only when no rows were loaded at all.
		if(newJsonArray.length() == 0 || newJsonArray == null){
			((TextView)listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载全部");
			listViewFoot.setOnClickListener(null);
			allFlag = true;
			if(jsonArray == null){
				blankIcon.setVisibility(View.VISIBLE);
			}
			return;
		}
		//正常加载数据
		if(jsonArray != null){
			// The new page is joined after the rows already held, so jsonArray grows with each
			// page.
			jsonArray = Util.joinJSONArray(jsonArray , newJsonArray);
		}else{
			jsonArray = newJsonArray;
		}

		// Sized to the full row count. Example: two pages of 10 rows give arrays of 20, all
		// refilled from index 0.
		ids = new String[jsonArray.length()];
		nos = new String[jsonArray.length()];
		amounts = new String[jsonArray.length()];
		createDates = new String[jsonArray.length()];
		startDates = new String[jsonArray.length()];
		statuss = new String[jsonArray.length()];
		ownBys = new String[jsonArray.length()];

		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = (JSONObject) jsonArray.get(i);
				ids[i] = item.optString("id");
				nos[i] = item.optString("no");
				amounts[i] = item.optString("amount");
				startDates[i] = item.optString("startDate");
				// A blank owner is stored as an empty string in the row text.
				String ownBy = item.optString("ownBy");
				if(StringUtils.isNotBlank(ownBy)){
					ownBys[i] = ownBy;
				}else{
					ownBys[i] = "";
				}
				// A status other than "0" or "1" leaves statuss[i] null.
				if("0".equals(item.optString("status"))){
					statuss[i] = "未审核";
				}
				if("1".equals(item.optString("status"))){
					statuss[i] = "已审核";
				}
			}
		}
		catch (JSONException e) {
			e.getStackTrace();
		}
		// Re-armed after each non-empty page. It is cleared again once an empty page arrives.
		listViewFoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes SCROLL_STATE_FLING to the list's scroll
				// handler, so a tap on the footer acts like a scroll.
				listViewId.onScrollStateChanged(listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
			}
		});
		initList();
	}

	private void initList(){
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for(int i=0;i<ids.length;i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Keys match the from-array given to the SimpleAdapter below. Each row shows number
			// and amount, then owner and start date, then status.
			map.put("txt01", nos[i] + " " + amounts[i]);
			map.put("txt02", ownBys[i] + " " + startDates[i]);
			map.put("txt03", statuss[i]);
			listItem.add(map);
		}
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
				R.layout.om_contract_list_item, new String[]{"txt01","txt02","txt03"},
				new int[] { R.id.txt01, R.id.txt02,R.id.txt03});
		// Added on every rebuild. onLoadingMore and clearDataList remove it first, so only one copy is attached.
		int firstPos = listViewId.getFirstVisiblePosition();
		// The footer is attached before setAdapter.
		listViewId.addFooterView(listViewFoot);
		mSimpleAdapter.notifyDataSetChanged();
		// A new adapter holding all the rows is set on every page, at the row shown before.
		listViewId.setAdapter(mSimpleAdapter);
		// Returns the list to the first row that was visible before the rebuild.
		listViewId.setSelection(firstPos);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("回调");
		super.onActivityResult(requestCode, resultCode, data);
			// Data from the search screen is matched only by request code and the queryStr extra.
			// Leaving it by its back button sends no data, so the list stays as it is. An empty
			// condition set arrives as "{}", which still reloads the list with no filter.
			if (requestCode == 500 && data != null && data.hasExtra("queryStr")) {
				queryStr = data.getStringExtra("queryStr");
				if (StringUtils.isNotBlank(queryStr)) {
					System.out.println("=============输入查询条件后的回调=============="+queryStr);
					clearDataList();
					loadData();
				}
			}
	}


	/**
	 * Resets the list so the next loadData fetches page 1 of a new query. Bumping listGeneration
	 * makes any response still in flight get ignored. allFlag and taskFinnish are set again by the
	 * next response.
	 */
	public void clearDataList(){
		jsonArray = null;
		listGeneration++;
		listViewId.removeFooterView(listViewFoot);
		((TextView)listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText(loadMoreText);
		listViewId.clearAnimation();
		listViewId.setAdapter(null);
		listViewFoot.clearAnimation();
		blankIcon.setVisibility(View.INVISIBLE);
		pageNo = 1;
	}

	/**
	 * Undoes the page step after a failed request. Example: page 3 fails, so pageNo goes back to
	 * 2, and the next onLoadingMore asks for page 3 again. A failed page 1 changes nothing here,
	 * so taskFinnish stays false.
	 */
	private void restoreLoadMore() {
		if (pageNo > 1) {
			pageNo--;
			listViewId.addFooterView(listViewFoot);
			taskFinnish = true;
		}
	}

	/**
	 *  获取数据
	 *
	 */
	class CrmQuoteListTask extends AsyncTask<String, Void, JSONObject> {
		/**
		 * Captured when the task is built on the UI thread, before execute.
		 */
		private final int generation = listGeneration;

		@Override
		protected JSONObject doInBackground(String... params) {
			// pageNo, queryStr and orderBy are read here, on the background thread, when the task
			// runs.
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", "/app/crm/crmQuote/getList");
			paramMap.put("userId", userId);
			paramMap.put("token", token);
			paramMap.put("userType", userType);
			paramMap.put("accountId", accountId);
			paramMap.put("pageNo", String.valueOf(pageNo));
			paramMap.put("queryStr", queryStr);
			paramMap.put("orderBy", orderBy);
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			// Example: the filter changes while page 2 is loading, so generation 0 differs from
			// listGeneration 1 and the old response is dropped. The newer task then hides the
			// dialog.
			if (generation != listGeneration) {
				return;
			}
			listViewId.hideFooterView();
			dialogLoading.hide();
			// A null response or any code other than the string "1" counts as failure.
			if (jsonObject == null || !"1".equals(jsonObject.opt("code"))) {
				restoreLoadMore();
			}

			if(jsonObject != null){
				try {
					if(jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))){
						JSONArray list = (JSONArray)jsonObject.get("list");
						System.out.println(list);
						// lastPage is read before the rows are shown. initlListData still sets
						// allFlag true for an empty page.
						allFlag = (Boolean)jsonObject.get("lastPage");
						initlListData(list);
						// Set only after a successful page, which allows the next onLoadingMore.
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

}
