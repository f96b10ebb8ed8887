/*
 * Shows a paged list of products fetched from the server, with filter and sort spinners, a search
 * screen and a load-more footer. onCreate binds the views and reads the login fields, then
 * viewinit requests the first page. WmsProductListTask posts the user fields, pageNo, queryStr and
 * orderBy, and hands the returned page to initlListData, which appends it to jsonArray, rebuilds
 * the per-row arrays and resets the adapter through initList. A new filter, sort or search result
 * calls clearDataList and then loadData, and loadGeneration drops answers to queries that have
 * been replaced. Reaching the end of the list calls onLoadingMore, which requests the next page
 * only after the previous page has finished.
 */
package me.cx.xandroid.activity.wms;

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

public class WmsProductListActivity extends KBaseActivity implements OnRefreshListener {

	/**
	 * Created in viewinit, shown by loadData and hidden once a response for the current query
	 * arrives.
	 */
	private HkDialogLoading dialogLoading;

	@Bind(R.id.backL) View backL;
	@Bind(R.id.search_btn) ImageView searchBtn;
	@Bind(R.id.add_btn) ImageView addBtn;

	@Bind(R.id.blank_icon) View blankIcon;
	@Bind(R.id.consult_listViewId) RefreshListView listViewId;
	@Bind(R.id.querySpinner) Spinner querySpinner;
	@Bind(R.id.orderBySpinner) Spinner orderBySpinner;
	/**
	 * Load-more footer, inflated once in viewinit, then taken off and put back on the list as
	 * pages load.
	 */
	private View listViewFoot;
	/**
	 * Footer text as inflated, kept so clearDataList can restore it after initlListData has set
	 * the all-loaded text.
	 */
	private CharSequence footLoadMoreText;
	/**
	 * Raised by clearDataList. Each task copies it when created and ignores its response if it has
	 * changed since; for example, a task started at 2 drops its result once a new filter raises
	 * the counter to 3.
	 */
	private int loadGeneration = 0;

	// 用于封装公共数据到每次请求中
	String userId;
	String token;
	private String userType;
	String accountId;

	/**
	 * All rows loaded so far across pages. It is null before the first nonempty page and after
	 * clearDataList, and initlListData uses that null to decide whether to show blankIcon.
	 */
	private JSONArray jsonArray;
	/**
	 * One slot per row in jsonArray, rebuilt in full for each page; ids sets the row count in
	 * initList, and only names and types are displayed.
	 */
	private String[] ids = {};
	private String[] names = {};
	private String[] nos = {};
	private String[] createDates = {};
	private String[] unitTypes = {};
	private String[] statuss = {};
	private String[] types = {};

	private boolean taskFinnish = false;
	/**
	 * Page to request next. It is reset to 1 by clearDataList, raised by onLoadingMore, and
	 * lowered back when a further page fails.
	 */
	int pageNo = 1;
	/**
	 * Taken from the response's lastPage flag, or set true by an empty page; while it is true,
	 * onLoadingMore stops asking for pages.
	 */
	private boolean allFlag = false;
	/**
	 * Filter JSON sent as queryStr, empty until a spinner choice or a search result sets it;
	 * orderBy is the sort expression sent with it.
	 */
	String queryStr = "";
	String orderBy = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wms_product_list);
		ButterKnife.bind(this);
		userId = this.getLoginUser().getUserId();
		token = this.getLoginUser().getToken();
		userType = this.getLoginUser().getUserType();
		accountId = this.getLoginUser().getAccountId();

		viewinit();
		viewClickListener();
	}

	@Override
	protected void onDestroy() {
		dialogLoading.dismiss();
		super.onDestroy();
	}

	//下拉监听
	@Override
	public void onDownPullRefresh() {
	}

	//上拉监听
	@Override
	public void onLoadingMore() {
		// taskFinnish gates paging so only one page request runs at a time; it turns true after a
		// response whose code is "1", or after a failed further page is put back.
		if (taskFinnish && !allFlag) {
			// The footer comes off before the request; initList adds it back on success, and
			// onPostExecute adds it back when a further page fails.
			listViewId.removeFooterView(listViewFoot);
			pageNo++;
			taskFinnish = false;
			new WmsProductListTask().execute();
		} else if(allFlag) {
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

		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WmsProductSearchActivity.class);
				startActivityForResult(intent, 500);
			}
		});

		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WmsProductFormActivity.class);
				startActivity(intent);
				finish();
			}
		});

		// 商品item点击事件
		listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					Intent intent = new Intent(context, WmsProductViewActivity.class);
					// position is used directly as the index into jsonArray, and the selected
					// row's id is passed as an extra to the detail screen.
					JSONObject obj = new JSONObject(jsonArray.get(position).toString());
					String itemId = obj.getString("id");
					intent.putExtra("id", itemId);
					startActivity(intent);
				} catch (JSONException e) {
				}
			}
		});

		List<String> queryList = new ArrayList<>();
		queryList.add("筛选");
		queryList.add("我创建的");
		queryList.add("本周创建的");
		queryList.add("本月创建的");
		queryList.add("启用的");
		queryList.add("禁用的");
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.common_spinner_item, R.id.txt01, queryList);
		querySpinner.setAdapter(adapter);
		querySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// For an ArrayAdapter the id equals the position. Index 0 is the placeholder
				// label, so choosing it does nothing, which also means the spinner's initial
				// selection does not reload. Each other index builds a one-key filter, for example
				// index 4 gives {"status":"0"}, which replaces queryStr and restarts from page 1.
				if (id != 0) {
					try {
						JSONObject jsonObject = new JSONObject();
						//我创建的
						if (id == 1) jsonObject.put("createById", userId);
						if (id == 2) jsonObject.put("createdThisWeek", "1");
						if (id == 3) jsonObject.put("createdThisMonth", "1");
						if (id == 4) jsonObject.put("status", "0");
						if (id == 5) jsonObject.put("status", "1");

						queryStr = jsonObject.toString();
						clearDataList();
						loadData();
					} catch (JSONException e) { }
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});



		List<String> orderByList = new ArrayList<>();
		orderByList.add("排序");
		orderByList.add("修改日期降序");
		orderByList.add("修改日期升序");
		orderByList.add("创建日期降序");
		orderByList.add("创建日期升序");
		orderByList.add("销售价格降序");
		orderByList.add("销售价格升序");
		ArrayAdapter<String> orderByAdapter = new ArrayAdapter<>(this, R.layout.common_spinner_item, R.id.txt01, orderByList);
		orderBySpinner.setAdapter(orderByAdapter);
		orderBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Uses the same index scheme as the filter spinner, for example index 5 sends
				// "a.sale_price DESC". The current queryStr is kept, so sorting applies on top of
				// any filter.
				if (id != 0) {
					if (id == 1) orderBy = "a.update_date DESC";
					if (id == 2) orderBy = "a.update_date ASC";
					if (id == 3) orderBy = "a.create_date DESC";
					if (id == 4) orderBy = "a.create_date ASC";
					if (id == 5) orderBy = "a.sale_price DESC";
					if (id == 6) orderBy = "a.sale_price ASC";

					clearDataList();
					loadData();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private void viewinit() {
		listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
		footLoadMoreText = ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).getText();
		dialogLoading = new HkDialogLoading(this);
		// The first page is requested only after the footer and dialog exist, since loadData and
		// the response handling use both.
		loadData();
	}

	/**
	 * The task captures loadGeneration when it is created here, so when the query changes,
	 * clearDataList must run before this call.
	 */
	private void loadData() {
		dialogLoading.show();
		new WmsProductListTask().execute();
	}



	private void initlListData(JSONArray jsonArray01) {
		// An empty page marks the end of the list. The footer switches to the all-loaded text,
		// footer clicks are switched off, and blankIcon shows only when no earlier page was
		// loaded.
		if (jsonArray01.length() == 0 || jsonArray01 == null) {
			((TextView) this.listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载全部");
			listViewFoot.setOnClickListener(null);
			allFlag = true;
			if (jsonArray == null)
				blankIcon.setVisibility(View.VISIBLE);
		} else {
			if (jsonArray != null) {
				// Later pages are appended to the rows already held, so the arrays below cover
				// every page; for example, two pages of 10 rows give 20 slots.
				jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
			} else {
				jsonArray = jsonArray01;
			}

			ids = new String[jsonArray.length()];
			names = new String[jsonArray.length()];
			createDates = new String[jsonArray.length()];
			unitTypes = new String[jsonArray.length()];
			nos = new String[jsonArray.length()];
			statuss = new String[jsonArray.length()];
			types = new String[jsonArray.length()];

			try {
				// A missing key leaves an empty string for that field, and later entries are
				// still read.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = (JSONObject) jsonArray.get(i);
					ids[i] = jsonObject.optString("id");
					names[i] = jsonObject.optString("name");
					nos[i] = jsonObject.optString("no");
					createDates[i] = jsonObject.optString("createDate");
					unitTypes[i] = jsonObject.optString("unitType");
					statuss[i] = jsonObject.optString("status");
					types[i] = jsonObject.optString("type");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			listViewFoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 模拟滚动状态以触发加载更多
					listViewId.onScrollStateChanged(listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
				}
			});

			initList();
		}
	}


	/**
	 * Builds a new adapter over every loaded row each time. The footer is added before setAdapter,
	 * and the first visible position is saved and restored so the scroll place holds after a page
	 * is appended.
	 */
	private void initList() {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<>();
		for (int i = 0; i < ids.length; i++) {
			HashMap<String, Object> map = new HashMap<>();
			map.put("txt01", names[i]);
			map.put("txt02", types[i]);
			listItem.add(map);
		}
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.crm_customer_list_item, new String[] { "txt01", "txt02" }, new int[] { R.id.txt01, R.id.txt02 });
		listViewId.addFooterView(listViewFoot);
		mSimpleAdapter.notifyDataSetChanged();
		int firstVisible = listViewId.getFirstVisiblePosition();
		listViewId.setAdapter(mSimpleAdapter);
		listViewId.setSelection(firstVisible);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("回调");
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result for request 500 that carries queryStr is handled, and it replaces any
		// spinner filter. A blank queryStr is still stored, but it triggers no reload.
		if (requestCode == 500 && data != null && data.hasExtra("queryStr")){
			this.queryStr = data.getStringExtra("queryStr");
			if (StringUtils.isNotBlank(queryStr)) {
				System.out.println("=============输入查询条件后的回调==============" + queryStr);
				clearDataList();
				loadData();
			}
		}
	}

	//清理列表，可能还有数据或者动画，需要清理
	public void clearDataList() {
		// With jsonArray set to null, the next page starts a new list; raising loadGeneration
		// makes any task still running for the old query ignore its response.
		jsonArray = null;
		loadGeneration++;
		((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText(footLoadMoreText);
		listViewId.clearAnimation();
		listViewId.removeFooterView(listViewFoot);
		listViewId.setAdapter(null);
		listViewFoot.clearAnimation();
		blankIcon.setVisibility(View.INVISIBLE);
		pageNo = 1;
	}


	/**
	 * 商品列表
	 */
	class WmsProductListTask extends AsyncTask<String, Void, JSONObject> {
		/**
		 * Copied on the main thread when the task is constructed, which happens just before
		 * execute.
		 */
		private final int generation = loadGeneration;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// These fields are read on the background thread when the request runs, so they carry
			// the values of pageNo, queryStr and orderBy set just before execute.
			Map<String, String> requestData = new HashMap<>();
			requestData.put("method", "/app/wms/wmsProduct/getList");
			requestData.put("userId", userId);
			requestData.put("token", token);
			requestData.put("userType", userType);
			requestData.put("accountId", accountId);
			requestData.put("pageNo", String.valueOf(pageNo));
			requestData.put("queryStr", queryStr);
			requestData.put("orderBy", orderBy);
			JSONObject resultJson = HttpRequestUtil.postHandle(requestData);
			return resultJson;
		}

		@Override
		protected void onPostExecute(JSONObject resultJson) {
			// Responses for a query that has since been replaced are ignored. The footer and dialog
			// are hidden for every other result, including null or failed ones.
			if (generation != loadGeneration) {
				return;
			}
			listViewId.hideFooterView();
			dialogLoading.hide();
			if (resultJson != null) {
				try {
					// Only a code equal to the string "1" counts as success. get throws on a
					// missing code, which lands in the catch and leaves taskFinnish unchanged.
					if (resultJson.get("code") != null && "1".equals(resultJson.get("code"))) {
						JSONArray list = (JSONArray) resultJson.get("list");
						System.out.println(list);
						// A missing "list" or "lastPage" key throws JSONException and skips this
						// page.
						allFlag = (Boolean) resultJson.get("lastPage");
						initlListData(list);
						taskFinnish = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// When a further page fails, pageNo steps back so the next scroll asks for the same
			// page again, and the footer removed in onLoadingMore is restored; for example, a
			// failed page 3 leaves pageNo at 2.
			if (!taskFinnish && pageNo > 1) {
				pageNo--;
				taskFinnish = true;
				listViewId.addFooterView(listViewFoot);
			}
		}

	}
}
