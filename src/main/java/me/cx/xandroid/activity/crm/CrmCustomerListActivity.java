/*
 * Shows a paged list of CRM customers fetched from the server, with filter and sort spinners, a
 * search screen, and links to add or open a customer. Each load runs CrmCustomerListTask, which
 * posts pageNo, queryStr and orderBy and passes the returned page to initlListData. Pages build up
 * in jsonArray, and initList turns the flattened rows into a new adapter. A new filter, sort or
 * search first calls clearDataList, which cancels the running task and resets the list to page 1,
 * and then calls loadData. taskFinnish and allFlag gate onLoadingMore.
 */
package me.cx.xandroid.activity.crm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

/**
 * crm-客户列表
 */
public class CrmCustomerListActivity extends KBaseActivity  implements OnRefreshListener {

	@Bind(R.id.backL)
	View backL;// 返回上一层

	@Bind(R.id.search_btn)
	ImageView searchBtn;// 搜索

	@Bind(R.id.add_btn)
	ImageView addBtn;// 新增

	@Bind(R.id.blank_icon)
	View blankIcon;// 空列表提示

	@Bind(R.id.querySpinner)   //查询条件
	Spinner querySpinner;
	@Bind(R.id.orderBySpinner)   //排序条件
	Spinner orderBySpinner;

	@Bind(R.id.consult_listViewId)
	RefreshListView listViewId;// 客户信息列表

	private HkDialogLoading dialogLoading; // 等待框
	/**
	 * Holds every page received since the last clearDataList; null means nothing has loaded yet,
	 * which decides whether blankIcon appears.
	 */
	private JSONArray jsonArray ; // 获取到的初始化数据

	/**
	 * Parallel arrays rebuilt from all of jsonArray on each load, so index i names the same
	 * customer in each.
	 */
	private String[] ids = new String[0]; // 列表ID
	private String[] names = new String[0]; // 客户名称
	private String[] ownBys = new String[0]; // 负责人
	private String[] createDates = new String[0]; // 创建日期
	private String[] status = new String[0]; // 客户状态

	private View listViewFoot; // 列表加载更多
	private boolean taskFinnish = false; // task是否执行完成
	private CrmCustomerListTask currentTask; // 当前执行的task
	String userId,token,accountId ;
	private String userType;
	int pageNo = 1;  //页数标识
	private boolean allFlag = false; //最后一页标识
	/**
	 * clearDataList keeps both values, so a new sort keeps the current filter and a new filter
	 * keeps the current sort.
	 */
	String queryStr = "" ,orderBy ="" ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crm_customer_list);
		ButterKnife.bind(this);
		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		userType = getLoginUser().getUserType();
		accountId = getLoginUser().getAccountId() ;
		this.viewinit(); // 页面初始化
		this.viewClickListener(); // 各个控件 Listenser 监听
	}
	@Override
	public void onDownPullRefresh() {

	}

	@Override
	public void onLoadingMore() {//加载更多
		// taskFinnish starts false and becomes true once a response arrives, so only one page
		// request runs at a time. A failed page is asked for again on the next scroll.
		if (taskFinnish && !allFlag) { // 处理一次请求过程中多次请求问题，只有task执行完才可以再次执行
			// 为防止重复加载更多做了拦截
			listViewId.removeFooterView(listViewFoot);
			// The page number rises before the task runs because doInBackground reads pageNo;
			// after page 2 loads, the next scroll asks for page 3.
			pageNo ++ ;
			taskFinnish = false;
			currentTask = new CrmCustomerListTask();
			currentTask.execute();
		} else if (allFlag) { // 已加载到最后一页
			listViewId.hideFooterView();
			listViewId.removeFooterView(listViewFoot);
		}
	}
	private void viewClickListener() {
		listViewId.setOnRefreshListener(this);
		backL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		searchBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//跳转到查询界面
				Intent intent = new Intent(context,CrmCustomerSearchActivity.class);
				startActivityForResult(intent,500);
			}
		});

		addBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//跳转到新增界面
				Intent intent = new Intent(context,CrmCustomerFormActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		listViewId.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long rowId) {
				try {
					Intent intent = new Intent(context, CrmCustomerIndexActivity.class);
					// position indexes the accumulated jsonArray; a malformed row is ignored and
					// no screen opens.
					String id = new JSONObject(jsonArray.get(position).toString()).getString("id");
					intent.putExtra("id", id);
					startActivity(intent);
				} catch (JSONException e) {
				}
			}
		});


		List<String> queryList = new ArrayList<String>();
		queryList.add("筛选");
		queryList.add("我创建的");
		queryList.add("我负责的");
		queryList.add("我关注的");
		queryList.add("我成交的");
		queryList.add("本周创建的");
		queryList.add("本月创建的");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.common_spinner_item,R.id.txt01, queryList);
		querySpinner.setAdapter(adapter);

		querySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// ArrayAdapter uses the position as the id, so id 0 is the placeholder label;
				// choosing it does not reload, and neither does the spinner's initial selection of
				// item 0.
				if (id!=0L) {
					try {
						// The filter is built from scratch, so each choice replaces any earlier
						// filter, including one from the search screen; id 4 sets two keys.
						JSONObject jsonObject = new JSONObject();
						if(id==1L){
							jsonObject.put("createById",userId);
						} if(id==2L){
							jsonObject.put("ownById",userId);
						} if(id==3L){
							jsonObject.put("isStar","1");
						} if(id==4L){
							jsonObject.put("ownById",userId);
							jsonObject.put("customerStatus","2");//已成交状态
						} if(id==5L){
							jsonObject.put("createdThisWeek","1");
						} if(id==6L){
							jsonObject.put("createdThisMonth","1");
						}
						queryStr = jsonObject.toString() ;
						clearDataList();
						loadData();
					} catch (JSONException e) {

						}
				}

			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		List<String> orderByList = new ArrayList<String>();
		orderByList.add("排序");
		orderByList.add("修改日期降序");
		orderByList.add("修改日期升序");
		orderByList.add("创建日期降序");
		orderByList.add("创建日期升序");
		ArrayAdapter<String> orderByAdapter = new ArrayAdapter<String>(this, R.layout.common_spinner_item,R.id.txt01, orderByList);
		orderBySpinner.setAdapter(orderByAdapter);

		orderBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the placeholder and leaves orderBy and the list unchanged.
				if (id!=0L) {
					if(id==1L){
						orderBy = "a.update_date DESC";
					} if(id==2L){
						orderBy = "a.update_date ASC";
					} if(id==3L){
						orderBy = "a.create_date DESC";
					} if(id==4L){
						orderBy = "a.create_date ASC";
					}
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
		dialogLoading = new HkDialogLoading(this);
		loadData();
	}

	private void loadData() {
		dialogLoading.show();
		currentTask = new CrmCustomerListTask();
		currentTask.execute();
	}

	private void initlListData(JSONArray jsonArray01) {
		// An empty page ends paging: the footer reads fully loaded, or stays blank if page 1
		// itself was empty, and blankIcon shows only when no earlier page is held.
		if (jsonArray01.length() == 0||jsonArray01==null) {
			TextView textView = ((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt));
			textView.setText("已加载全部");
			if(pageNo==1){
				textView.setText("");
			}
			listViewFoot.setOnClickListener(null);
			allFlag = true ;
			if(jsonArray==null){
				blankIcon.setVisibility(View.VISIBLE);
			}
		} else {
			if(jsonArray!=null){
				// New rows join those already held, and the arrays below are rebuilt over the
				// whole list, not just the new page.
				jsonArray =Util.joinJSONArray(jsonArray, jsonArray01);
			}else{
				jsonArray = jsonArray01 ;
			}
			this.ids = new String[jsonArray.length()];
			this.names = new String[jsonArray.length()];
			this.createDates = new String[jsonArray.length()];
			this.status = new String[jsonArray.length()];
			this.ownBys = new String[jsonArray.length()];
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObjectTmp = (JSONObject) jsonArray.get(i);
					this.ids[i] = jsonObjectTmp.optString("id");
					this.names[i] = jsonObjectTmp.optString("name");
					this.createDates[i] = jsonObjectTmp.optString("createDate");
					this.status[i] = jsonObjectTmp.optString("customerStatus");
					// ownBy is copied only when present, leaving a null that initList shows as
					// empty; status 1 with no owner reads "1 | ".
					if (jsonObjectTmp.has("ownBy")) {
						this.ownBys[i] = jsonObjectTmp.getString("ownBy");
					}
				}
			} catch (JSONException e) {
				e.getStackTrace();
			}
			// 创建监听事件
			listViewFoot.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					listViewId.onScrollStateChanged(listViewId, OnScrollListener.SCROLL_STATE_FLING);
				}
			});
			this.initList();
		}
	}

	private void initList() {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < ids.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("txt01", names[i]);
			map.put("txt02", status[i] +" | "+(ownBys[i] == null ? "" : ownBys[i]));
			listItem.add(map);
		}
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this,
				listItem,
				R.layout.crm_customer_list_item,
				new String[] { "txt01", "txt02"},
				new int[] { R.id.txt01, R.id.txt02});
		// A new adapter would jump back to the top, so the first visible row is saved and restored
		// after setAdapter.
		int firstPos = listViewId.getFirstVisiblePosition();
		// The footer goes in before setAdapter, since older Android versions refuse addFooterView
		// once an adapter is set.
		listViewId.addFooterView(listViewFoot);
		mSimpleAdapter.notifyDataSetChanged();
		listViewId.setAdapter(mSimpleAdapter);
		listViewId.setSelection(firstPos);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("回调");
		super.onActivityResult(requestCode, resultCode, data);
		// A blank queryStr is stored but causes no reload, so the previous results stay on screen.
		if(requestCode == 500){
			if(data!=null){
				if(data.hasExtra("queryStr")){
					queryStr = data.getStringExtra("queryStr");
					if(StringUtils.isNotBlank(queryStr)){
						System.out.println("=============输入查询条件后的回调=============="+queryStr);
						clearDataList();
						loadData();
					}
				}
			}
		}
	}
	
	public void clearDataList(){
		if (currentTask != null) {
			// cancel(false) lets the request finish, but AsyncTask then skips onPostExecute, so
			// that stale page never reaches the new list.
			currentTask.cancel(false);
		}
		jsonArray =null;
		//清空之前加载出的列表内容
		this.listViewId.removeFooterView(listViewFoot);
		this.listViewId.clearAnimation();
		this.listViewId.setAdapter(null);
		// The replacement footer has no click listener until initlListData loads a non-empty page.
		this.listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
		this.listViewFoot.clearAnimation();
		//隐藏掉提示框
		this.blankIcon.setVisibility(View.INVISIBLE);
		//设置页数标识默认为1
		pageNo = 1;
	}

	private void restoreLoadMore() {
		// Only a failed load-more is undone: if page 3 fails, pageNo returns to 2 and taskFinnish
		// lets the next scroll ask for 3 again.
		if (pageNo > 1) {
			pageNo--;
			listViewId.addFooterView(listViewFoot);
			taskFinnish = true;
		}
	}

	class CrmCustomerListTask extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// The fields are read when the task runs, so the request carries whatever values they
			// hold at that moment.
			Map<String, String> paramMap = new HashMap<String,String>();
			paramMap.put("method","/app/crm/crmCustomer/getList") ;
			paramMap.put("userId",userId) ;
			paramMap.put("token",token) ;
			paramMap.put("userType",userType) ;
			paramMap.put("accountId",accountId) ;
			paramMap.put("pageNo",String.valueOf(pageNo)) ;
			paramMap.put("queryStr",queryStr) ;
			paramMap.put("orderBy",orderBy) ;
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			listViewId.hideFooterView();
			dialogLoading.hide();
			// Success needs the code to be the string "1"; a numeric code or a null response
			// counts as failure.
			if (result == null || !"1".equals(result.opt("code"))) {
				restoreLoadMore();
			}
			JSONArray list = null;
			try {
				if (result != null) {
					if(result.get("code") != null){
						if ("1".equals(result.get("code"))) {
							list = (JSONArray) result.get("list");
							System.out.println(list);
							allFlag = (Boolean)result.get("lastPage");
							initlListData(list);
							// Set only on success, so after a failed first page onLoadingMore does
							// nothing until a new load succeeds.
							taskFinnish = true;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
