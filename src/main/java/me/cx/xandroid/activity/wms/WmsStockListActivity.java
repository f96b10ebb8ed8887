/*
 * Shows a paged list of stock records fetched from the server, with filter and sort spinners and a
 * search screen that supplies the query. Every reload goes through loadData, which shows the
 * loading dialog and starts a WmsStockListTask; the task posts pageNo, queryStr and orderBy, and
 * on success initlListData merges the page into jsonArray and initList rebuilds the adapter. A new
 * query calls clearDataList first, which resets paging and bumps loadGeneration so results from
 * older tasks are dropped. Reaching the list end calls onLoadingMore, which requests the next page
 * only when the last task has finished and the final page has not arrived.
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

public class WmsStockListActivity extends KBaseActivity implements OnRefreshListener {

	String userId;
	String token;
	private String userType;
	String accountId;
	private JSONArray jsonArray;
	@Bind(R.id.backL)
	View backL;
	@Bind(R.id.search_btn)
	ImageView searchBtn;
	@Bind(R.id.add_btn)
	ImageView addBtn;
	@Bind(R.id.blank_icon)
	View blankIcon;
	@Bind(R.id.consult_listViewId)
	RefreshListView listViewId;
	private HkDialogLoading dialogLoading;
	private View listViewFoot;
	private CharSequence footLoadMoreText;
	/**
	 * Counts query resets; each task copies it when created, and its result is used only if the
	 * two still match.
	 */
	private int loadGeneration = 0;
	/**
	 * Parallel arrays with one slot per row across all loaded pages, rebuilt in full after every
	 * non-empty page.
	 */
	private String[] ids = new String[] {};
	private String[] productNames = new String[] {};
	private String[] productNos = new String[] {};
	private String[] warehouseNames = new String[] {};
	private String[] stockNums = new String[] {};
    private String[] warnNums = new String[] {};

	/**
	 * True once a response has been handled, so onLoadingMore cannot start a second page request
	 * while one is running.
	 */
	private boolean taskFinnish = false;
	int pageNo = 1;// 当前页码
	/**
	 * Set from the server's lastPage flag or by an empty page; once true, onLoadingMore stops
	 * requesting and removes the footer.
	 */
	private boolean allFlag = false;
	/**
	 * Filter JSON and sort clause sent with every request; both start empty and stay in effect
	 * until replaced.
	 */
	String queryStr = "";
    String orderBy = "";
	@Bind(R.id.querySpinner)
	Spinner querySpinner;
	@Bind(R.id.orderBySpinner)
	Spinner orderBySpinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wms_stock_list);
		ButterKnife.bind(this);
		this.userId = getLoginUser().getUserId();
		this.token = getLoginUser().getToken();
		this.userType = getLoginUser().getUserType();
		this.accountId = getLoginUser().getAccountId();
		this.viewinit();
		this.viewClickListener();
	}

	@Override
	protected void onDestroy() {
		dialogLoading.dismiss();
		super.onDestroy();
	}

	@Override
	public void onDownPullRefresh() {
        //DO NOTHING
	}

	@Override
	public void onLoadingMore() {
		// Example: after page 1 loads, taskFinnish is true and allFlag false, so the footer is
		// removed, pageNo becomes 2 and taskFinnish stays false until that response arrives.
		if (this.taskFinnish && !allFlag) {
			listViewId.removeFooterView(listViewFoot);// 移除加载数据的按钮
			pageNo++;
			// 重新加载数据
			taskFinnish = false;
			new WmsStockListTask().execute();
		} else if (allFlag) {
			listViewId.hideFooterView();// 隐藏加载更多按钮
			listViewId.removeFooterView(listViewFoot);// 移除加载数据的按钮

		}
	}

	/**
	 * 视图单击事件控制
	 */
	private void viewClickListener() {
		listViewId.setOnRefreshListener(this);
		backL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WmsStockListActivity.this.finish();

			}
		});
		// 查询按钮
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,	WmsProductSearchActivity.class);
				// Request code 500 is what onActivityResult checks before taking the search
				// screen's query.
				startActivityForResult(intent, 500);	
			}
		});

		// 新增按钮
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WmsProductFormActivity.class);
				startActivity(intent);	
			}
		});

		listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,	long arg3) {
			}
		});

		List<String> queryList = new ArrayList<String>();
		queryList.add("筛选");
		queryList.add("库存为0的");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.common_spinner_item, R.id.txt01, queryList);
		querySpinner.setAdapter(adapter);
		querySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// ArrayAdapter uses the position as the item id, so id 0 is the placeholder label
				// and picking it changes nothing; id 1 filters to zero stock.
				if(id != 0){
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject();
						if(id == 1)
							jsonObject.put("stock_num", "0");
						queryStr = jsonObject.toString();
						clearDataList();
						loadData();
					} catch (JSONException e) {}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});

        List<String> orderByList = new ArrayList<String>();
        orderByList.add("排序");
        orderByList.add("库存数量降序");
        orderByList.add("库存数量升序");
        ArrayAdapter<String> orderByAdapter = new ArrayAdapter<String>(this, R.layout.common_spinner_item, R.id.txt01, orderByList);
        orderBySpinner.setAdapter(orderByAdapter);
        orderBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same scheme: 1 sorts by stock_num descending, 2 ascending, and the clause is
                // sent as orderBy.
                if(id != 0){
                    if(id == 1)
                        orderBy = "a.stock_num DESC";
                    if(id == 2)
                        orderBy = "a.stock_num ASC";
                    clearDataList();
                    loadData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

	}

	/**
	 * 视图初始化
	 */
	private void viewinit() {
		// The footer is inflated once and reused; its original text is kept so clearDataList can
		// restore it after a load has marked everything loaded.
		listViewFoot = LayoutInflater.from(WmsStockListActivity.this).inflate( R.layout.listview_foot_load_more, null);
		footLoadMoreText = ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).getText();
		dialogLoading = new HkDialogLoading(this);
        loadData();
	}

    private void loadData() {
		// Only loads started here show the dialog; page loads from onLoadingMore do not, though
		// onPostExecute hides it in both cases.
		dialogLoading.show();//加载动画提示
		new WmsStockListTask().execute();
	}
	/**
	 * 初始化库存信息到列表
	 *
	 * @param jsonArray01 本次加载的数据
	 */
	private void initlListData(JSONArray jsonArray01) {

		// A non-empty page is appended to what is already held; e.g. 20 rows held plus 20 new
		// gives arrays of 40 and a list rebuilt from all 40.
		if (jsonArray01.length() != 0 && jsonArray01 != null) {
			if(this.jsonArray != null)
				this.jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
			else
				this.jsonArray = jsonArray01;
			ids = new String[jsonArray.length()];
			productNames = new String[jsonArray.length()];
			productNos = new String[jsonArray.length()];
			warehouseNames = new String[jsonArray.length()];
			stockNums = new String[jsonArray.length()];
            warnNums = new String[jsonArray.length()];

			try {
				// If an item lacks a key, that value is left empty and the loop goes on.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = (JSONObject) jsonArray.get(i);
					ids[i] = item.optString("id");
					productNames[i] = item.optString("productName");
					productNos[i] = item.optString("productNo");
					warehouseNames[i] = item.optString("warehouseName");
					stockNums[i] = item.optString("stockNum");
					warnNums[i] = item.optString("warnNum");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Tapping the footer feeds the list a fling scroll state, as if the user had scrolled
			// to the end.
			listViewFoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					listViewId.onScrollStateChanged(listViewId,
							AbsListView.OnScrollListener.SCROLL_STATE_FLING);
				}
			});
			this.initList();
		} else {
			// An empty page ends paging: the footer shows the all-loaded text and ignores taps,
			// and the blank icon appears only if no rows have arrived since the last reset.
			TextView txt = ((TextView) listViewFoot
					.findViewById(R.id.list_foot_load_more_txt));
			txt.setText("已加载全部");
			listViewFoot.setOnClickListener(null);
			this.allFlag = true;
			if (this.jsonArray == null) { // 无任何列表内容时显示空白提示
				blankIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initList() {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// Only the name, warehouse and stock columns go into the rows.
		for (int i = 0; i < ids.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("txt01", productNames[i]);
			map.put("txt02", warehouseNames[i]);
			map.put("txt03", stockNums[i]);
			listItem.add(map);
		}

		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
				R.layout.om_contract_list_item, new String[] { "txt01", "txt02","txt03" },
				new int[] { R.id.txt01, R.id.txt02, R.id.txt03 });

		// The footer is re-added because onLoadingMore removed it before requesting this page.
		listViewId.addFooterView(listViewFoot);
		mSimpleAdapter.notifyDataSetChanged();
		// Setting a new adapter resets the list position, so the first visible row is read
		// beforehand and restored afterwards to keep the user's place when a page is appended.
		int firstVisible = listViewId.getFirstVisiblePosition();
		listViewId.setAdapter(mSimpleAdapter);
		listViewId.setSelection(firstVisible);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("回调");
		super.onActivityResult(requestCode, resultCode, data);
		// queryStr is replaced whenever the extra is present, but only a non-blank value triggers
		// a reload.
		if (requestCode == 500 && data != null) {
			if(data.hasExtra("queryStr")){
				queryStr = data.getStringExtra("queryStr");
				if(StringUtils.isNotBlank(queryStr)){
					System.out.println("=============输入查询条件后的回调==============" + queryStr);
					clearDataList();
					loadData();
				}
			}
		}
	}

	/**
	 * Drops all loaded rows and returns to page 1, restores the footer's load-more text and hides
	 * the blank icon; bumping loadGeneration makes any task still in flight discard its result.
	 */
	public void clearDataList(){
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

	class WmsStockListTask extends AsyncTask<String, Void, JSONObject> {
		/**
		 * Field initialisers run when the task is constructed, so this records the generation in
		 * force when the request was started.
		 */
		private final int generation = loadGeneration;

		@Override
		protected JSONObject doInBackground(String... params) {
			// The fields are read on the background thread when this runs, so later changes to
			// pageNo, queryStr or orderBy before that point are what gets sent.
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", "/app/wms/wmsStock/getList");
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
			// Responses for a query that has since been replaced are ignored.
			if (generation != loadGeneration) {
				return;
			}
			listViewId.hideFooterView();
			dialogLoading.hide();// 关闭加载动画
			if (jsonObject != null ) {
				try {
					// Success needs code equal to the string "1"; a missing list or lastPage
					// throws JSONException, which is caught and leaves taskFinnish unchanged.
					if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
						JSONArray list = (JSONArray) jsonObject.get("list");
						System.out.println(list);
						allFlag = (Boolean) jsonObject.get("lastPage");
						initlListData(list);
						// Set after a successful response. After a failed further page, pageNo
						// and the footer are put back below, so the next scroll asks again.
						taskFinnish = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Example: page 3 fails, so pageNo drops back to 2 and taskFinnish turns true; the
			// next scroll asks for page 3 again. A failed first page changes neither.
			if (!taskFinnish && pageNo > 1) {
				pageNo--;
				taskFinnish = true;
				listViewId.addFooterView(listViewFoot);
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}
