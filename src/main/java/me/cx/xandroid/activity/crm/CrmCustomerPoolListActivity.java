/*
 * Shows a paged list of public-pool customers fetched from the server, and lets the user filter,
 * sort, search and open them. onCreate reads the login user's credentials and starts the first
 * page. Spinner choices, the search result and scrolling set queryStr, orderBy and pageNo, which
 * CrmCustomerListTask posts with isPool set to 1. Each accepted response is appended to jsonArray
 * by initlListData, which rebuilds the field arrays and initList's adapter from the whole list.
 * clearDataList resets paging and bumps queryVersion, so replies to earlier queries are ignored
 * when they arrive.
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

/**
 * 公海客户列表
 */
public class CrmCustomerPoolListActivity extends KBaseActivity implements OnRefreshListener{

	// 客户列表各字段数据
	private String ids[] = {};
	private String names[] = {};
	private String ownBys[] = {};
	private String createDates[] = {};
	private String customerStatuss[] = {};
	private String customerLevels[] = {};

 	@Bind(R.id.backL)  View backL;  
 	@Bind(R.id.titleTextView) TextView titleTextView; 
 	@Bind(R.id.search_btn) ImageView searchBtn; 
 	@Bind(R.id.add_btn) ImageView addBtn;
 	@Bind(R.id.blank_icon) View blankIcon;
 	@Bind(R.id.querySpinner) Spinner querySpinner;
 	@Bind(R.id.orderBySpinner) Spinner orderBySpinner;
 	@Bind(R.id.consult_listViewId) RefreshListView listViewId;
 	
	
	/**
	 * Holds every row received since the last clearDataList, in server order. While it is null no
	 * page has been accepted yet, and initlListData uses that to choose between showing the blank
	 * icon and appending.
	 */
	private JSONArray jsonArray;
	/**
	 * This footer is replaced by a fresh inflation in clearDataList, so code must read this field
	 * each time rather than keep its own reference.
	 */
	private View listViewFoot;
	private HkDialogLoading dialogLoading;
	private boolean taskFinnish = false ; //控制翻页
	private String userType;
	String userId ;//用户id
	String token ;
	String accountId ;
	/**
	 * The 1-based page that the next task requests; onLoadingMore advances it and restoreLoadMore
	 * rolls it back when that page fails.
	 */
	int pageNo=1;
	/**
	 * Set from the server's lastPage flag. Once it is true, scrolling only hides the footer
	 * instead of asking for another page.
	 */
	private boolean allFlag=false;
	String queryStr="";//查询条件
	String orderBy=""; //排序字符串
	/**
	 * clearDataList increases this and each task copies it when created. For example, a page-2
	 * request made at version 0 whose reply comes after the user picks a filter (version 1) is
	 * dropped.
	 */
	private int queryVersion = 0; //查询版本
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crm_customer_list);
		ButterKnife.bind(this); 
 		/******************************* 初始化组件  *****************************/
 		userId = this.getLoginUser().getUserId();
 		token = this.getLoginUser().getToken();
 		userType = this.getLoginUser().getUserType();
 		accountId = this.getLoginUser().getAccountId();
 		// viewinit already starts the first request, before the listeners and spinners below are
 		// set up.
 		viewinit();
 		// 组件点击监听
 		viewClickListener();
 		titleTextView.setText("公海客户");
 	}
	
 	/**
 	 * RefreshListView下拉刷新监听事件
 	 */
	@Override
	public void onDownPullRefresh() {
	}

	/**
	 * RefreshListView翻页加载监听事件
	 */
	@Override
	public void onLoadingMore() {
		// taskFinnish becomes true once a response arrives, so only one page request runs at a
		// time. A failed or rejected page is asked for again on the next scroll.
		if(taskFinnish && !allFlag){
			listViewId.removeFooterView(listViewFoot);
			pageNo = pageNo+1;
			taskFinnish = false;
			new CrmCustomerListTask().execute();
		}else if(allFlag){
			listViewId.hideFooterView();
			listViewId.removeFooterView(listViewFoot);
		}
	}

	/**
	 * 组件点击监听
	 **/
	private void viewClickListener(){
		listViewId.setOnRefreshListener(this); 
		backL.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				CrmCustomerPoolListActivity.this.finish();
			}
			
		});
		//跳转到搜索界面
		searchBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CrmCustomerSearchActivity.class); 
				// Request code 500 is the value onActivityResult checks before it accepts the
				// search screen's queryStr.
				startActivityForResult(intent, 500);
			}
			
		});
		//跳转到表单
		addBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CrmCustomerFormActivity.class); 
				// The form is told the new customer belongs to the pool, and this list is finished
				// instead of being kept behind the form.
				intent.putExtra("isPool", "1");
				startActivity(intent);
				CrmCustomerPoolListActivity.this.finish();
			}
			
		});
		
		listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() { //进入客户详情界面
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
					//跳转到详情页
					Intent intent = new Intent(context, CrmCustomerIndexActivity.class); 
					// The clicked position indexes jsonArray directly, because the adapter is
					// built from the same rows in the same order.
					JSONObject obj = new JSONObject(jsonArray.get(position).toString());
					String itemId = obj.getString("id");
					intent.putExtra("id", itemId);
					startActivity(intent);
				} catch (JSONException e) {
				}
            }
        });
		
		//顶部查询条件下拉框
		List<String> queryList = new ArrayList<String>();
		queryList.add("筛选");
		queryList.add("我创建的");
		queryList.add("我关注的");
		queryList.add("本周创建的");
		queryList.add("本月创建的");
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, R.layout.common_spinner_item, R.id.txt01, queryList);
		querySpinner.setAdapter(adapter);
		querySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// ArrayAdapter item ids equal positions, so 0 is the placeholder entry. It also
				// arrives when the spinner reports its initial selection, and it triggers nothing.
				if(id!=0){
					try{
						JSONObject jsonObject = new JSONObject();
						if(id==1){
							jsonObject.put("createById", userId);
						}
						if(id==2){
							jsonObject.put("isStar", "1");
						}
						if(id==3){
							jsonObject.put("createdThisWeek", "1");
						}
						if(id==4){
							jsonObject.put("createdThisMonth", "1");
						}
						// The filter replaces queryStr as a whole. For example, entry 2 gives
						// {"isStar":"1"} and drops any earlier search condition, while orderBy is
						// kept.
						queryStr = jsonObject.toString();
						clearDataList();
						loadData();
					}catch(JSONException e){
					}
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		//顶部排序条件下拉框
		List<String> orderByList = new ArrayList<String>();
		orderByList.add("排序");
		orderByList.add("修改日期降序");
		orderByList.add("修改日期升序");
		orderByList.add("创建日期降序");
		orderByList.add("创建日期升序");
		ArrayAdapter<String> orderByAdapter=new ArrayAdapter<String>(this, R.layout.common_spinner_item, R.id.txt01, orderByList);
		orderBySpinner.setAdapter(orderByAdapter);
		orderBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(id!=0){
					if(id==1){
						// These strings are sent unchanged as the orderBy parameter, and the
						// current queryStr stays in effect.
						orderBy = "a.update_date DESC";
					}
					if(id==2){
						orderBy = "a.update_date ASC";
					}
					if(id==3){
						orderBy = "a.create_date DESC";
					}
					if(id==4){
						orderBy = "a.create_date ASC";
					}
					clearDataList();
					loadData();
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	/**
	 * 初始化视图
	 **/
	private void viewinit(){
		// The footer is inflated once here. loadData then shows the loading dialog and starts page
		// 1.
		listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
		dialogLoading = new HkDialogLoading(this);
        loadData();
	}
	
	/**
	 * 执行加载逻辑
	 */
	private void loadData(){
		dialogLoading.show();
		new CrmCustomerListTask().execute();
 	}
	
	/**
 	 *  初始化客户列表
 	 * @param jsonArray01
 	 */
	private void initlListData(JSONArray jsonArray01){
		// An empty page ends paging. The footer shows the all-loaded text except on page 1, where
		// it is blank, and the blank icon appears only if no earlier page was accepted.
		if(jsonArray01.length()==0||jsonArray01==null){//判断是否为空
			TextView textView = (TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt);
			textView.setText("已加载全部");
			if(pageNo==1){
				textView.setText("");
			}
			listViewFoot.setOnClickListener(null);
			this.allFlag=true;
			if(jsonArray==null){
				blankIcon.setVisibility(View.VISIBLE);
			}
		}else{
			if(jsonArray!=null){
				// Pages accumulate: the new rows are appended and every field array below is
				// rebuilt from the full list. For example, 20 rows followed by 15 gives arrays of
				// 35.
				jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
			}else{
				jsonArray = jsonArray01;
			}
			ids = new String[jsonArray.length()];
			names = new String[jsonArray.length()];
			createDates = new String[jsonArray.length()];
			customerStatuss = new String[jsonArray.length()];
			ownBys = new String[jsonArray.length()];
			customerLevels = new String[jsonArray.length()];
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = (JSONObject) jsonArray.get(i);
					ids[i] = obj.optString("id");
					names[i] = obj.optString("name");
					createDates[i] = obj.optString("createDate");
					customerStatuss[i] = obj.optString("customerStatus");
					customerLevels[i] = obj.optString("customerLevel");
				}
			} catch (JSONException e) {
				e.getStackTrace();
			}
			
 			// Tapping the footer passes a fling scroll state to the list's own scroll handler.
 			listViewFoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listViewId.onScrollStateChanged(listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
				}
			});
			
			initList();
		}
	}
	
	/**
	 * 加载客户列表
	 */
	private void initList() {
		// Each customer gets one row: the name on top, then status and level joined by " | ".
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
 		for (int i = 0; i < ids.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("txt01", names[i]);
			map.put("txt02", customerStatuss[i]+" | "+customerLevels[i]);
			listItem.add(map);
		}
 		SimpleAdapter mSimpleAdapter = new SimpleAdapter(
				this,
				listItem, 	//数据来源
				R.layout.crm_customer_list_item, 		//ListItem的XML实现
				//动态数组与ListItem对应的子项
				new String[] { "txt01","txt02" }, 
				//ListItem的XML文件里面的两个TextView ID
				new int[] {R.id.txt01,R.id.txt02});
		// The adapter is replaced by one that holds all rows, so the first visible position is
		// saved and restored to keep the user's place. The footer is added again because
		// onLoadingMore removed it before this page was requested.
		int firstVisible = listViewId.getFirstVisiblePosition();
		listViewId.addFooterView(listViewFoot);
		mSimpleAdapter.notifyDataSetChanged();
		listViewId.setAdapter(mSimpleAdapter);
		listViewId.setSelection(firstVisible);
	}
	
	/**
	 * 返回回调
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("回调");
	    super.onActivityResult(requestCode, resultCode, data);
	    // Only the search screen's reply is used. A blank result is still stored in queryStr but
	    // does not reload the list, so it only takes effect with the next load.
	    if(requestCode==500&&data!=null&&data.hasExtra("queryStr")){
	        queryStr = data.getStringExtra("queryStr");
	        if(StringUtils.isNotBlank(queryStr)){
	            System.out.println("=============输入查询条件后的回调=============="+queryStr);
	            clearDataList();
	            loadData();
	        }
	    }
	}
	
	public void clearDataList(){
		// Resets state for a new query. A fresh footer is inflated so the previous all-loaded text
		// and click listener do not carry over. allFlag and taskFinnish are left for the next
		// response to set.
		jsonArray = null;
		queryVersion++;
		listViewId.clearAnimation();
		listViewId.setAdapter(null);
		listViewId.removeFooterView(listViewFoot);
		listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
		listViewFoot.clearAnimation();
		blankIcon.setVisibility(View.INVISIBLE);
		pageNo = 1;
	}
	
	private void restoreLoadMore() {
		// Only a page after the first is rolled back. pageNo returns to the last page that loaded
		// (a failed page 3 gives 2), the footer that onLoadingMore removed is put back, and paging
		// is enabled again.
		if (pageNo > 1) {
			pageNo--;
			listViewId.addFooterView(listViewFoot);
			taskFinnish = true;
		}
	}

	class CrmCustomerListTask extends AsyncTask<String, Void, JSONObject> {

		/**
		 * Copied when the task is built on the UI thread, before any later clearDataList can
		 * change queryVersion.
		 */
		private final int taskQueryVersion = queryVersion;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		
		@Override
		protected JSONObject doInBackground(String... params) {
			// pageNo, queryStr and orderBy are read when the background work runs, not when the
			// task was created.
			Map<String, String> paramMap=new HashMap<String, String>();
			paramMap.put("method", "/app/crm/crmCustomer/getList");
			paramMap.put("userId", userId);
			paramMap.put("token",token);
			paramMap.put("userType", userType);
			paramMap.put("accountId", accountId);
            paramMap.put("pageNo", String.valueOf(pageNo));
            paramMap.put("isPool", "1");
            paramMap.put("queryStr", queryStr);
            paramMap.put("orderBy", orderBy);
	        JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}
		
		@Override
		protected void onPostExecute(final JSONObject jsonObject) {
			// A stale reply returns before hiding the dialog, because the newer task that bumped
			// the version hides it itself.
			if (taskQueryVersion != queryVersion) {
				return;
			}
			listViewId.hideFooterView();//隐藏下拉加载控件
			dialogLoading.hide();
			// Success requires code to be the string "1". Anything else, including a missing
			// response, goes through restoreLoadMore.
			if (jsonObject == null || !"1".equals(jsonObject.opt("code"))) {
				restoreLoadMore();
			}
	        if (jsonObject != null) {
	            try {
	                if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
	                	JSONArray list = (JSONArray) jsonObject.get("list");
	                	System.out.println(list);
	                	//是否结束翻页标识
	                	allFlag = (Boolean) jsonObject.get("lastPage");
	                	initlListData(list);//初始化列表
	                    taskFinnish=true;
	                }
	            } catch (JSONException e) {
	                e.printStackTrace();
	            }
	        }
		}
	}
}
