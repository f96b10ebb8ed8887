/*
 * Shows the main menu screen as a fragment: it inflates frag_index, binds its views, warns with a
 * toast when no network is available, loads a font and reads the stored user id and type from the
 * JAVAFAST preferences. Each menu tile and the add button check for a stored user through isLogin,
 * then either open the login screen or start the matching activity. Two AsyncTask inner classes
 * post requests through HttpRequestUtil.postHandle. NoticeListTask feeds each page of notices into
 * initlListData, which merges it with earlier pages and rebuilds the row arrays and adapter.
 * GetEmrCountTask asks for per-user counts.
 */
package me.cx.xandroid.activity.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.crm.CrmChanceListActivity;
import me.cx.xandroid.activity.crm.CrmContacterListActivity;
import me.cx.xandroid.activity.crm.CrmCustomerFormActivity;
import me.cx.xandroid.activity.crm.CrmCustomerListActivity;
import me.cx.xandroid.activity.crm.CrmCustomerPoolListActivity;
import me.cx.xandroid.activity.crm.CrmQuoteListActivity;
import me.cx.xandroid.activity.fi.FiReceiveAbleListActivity;
import me.cx.xandroid.activity.fi.FiReceiveBillListActivity;
import me.cx.xandroid.activity.login.UserLoginActivity;
import me.cx.xandroid.activity.om.OmContractListActivity;
import me.cx.xandroid.activity.wms.WmsProductListActivity;
import me.cx.xandroid.activity.wms.WmsStockListActivity;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.ImageLoader;
import me.cx.xandroid.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Index extends Fragment {
	View view;
	/**
	 * Application context rather than the activity, used for the toast, the font assets and the
	 * image loader.
	 */
	Context Fcontext;
	@Bind(R.id.add_btn) ImageView addBtn;
	@Bind(R.id.titleLayout) LinearLayout titleLayout;
	@Bind(R.id.tv_compamy_name) TextView tvCompamyName;
	@Bind(R.id.layout_customer) LinearLayout layoutCustomer;
	@Bind(R.id.layout_gonghai) LinearLayout layoutPoolCustomer;
	@Bind(R.id.layout_contacter) LinearLayout layoutContacter;
	@Bind(R.id.layout_chance) LinearLayout layoutChance;
	@Bind(R.id.quoteLayout) LinearLayout quoteLayout;
	@Bind(R.id.layout_contract) LinearLayout layoutContract;
	@Bind(R.id.layout_product) LinearLayout layoutProduct;
	@Bind(R.id.stockLayout) LinearLayout stockLayout;
	@Bind(R.id.ableReceiveLayout) LinearLayout ableReceiveLayout;
	@Bind(R.id.receiveBillLayout) LinearLayout receiveBillLayout;
	@Bind(R.id.layout_menu) LinearLayout layoutMenu;
	
	private ImageLoader imageLoader;
	private List<String> dataProduct = new ArrayList<String>();
	/**
	 * Parallel arrays: index i of ids, contents and createDates describes the same notice row, and
	 * initlListData replaces all three at the merged length on each call.
	 */
	private String[] ids = {};
	private String[] contents = {};
	private String[] createDates = {};
	private boolean isRefreshPrice = false;
	
	private Handler handler = new Handler();
	
	/**
	 * Page number sent with each notice request; it starts at 1.
	 */
	int pageNo = 1;
	/**
	 * Set from the lastPage flag of the latest notice response.
	 */
	private boolean allFlag = false;
	private boolean taskFinnish = false;
	
	Typeface tf ;
	private SharedPreferences sp = null;
	/**
	 * Read once in onCreateView with an empty string as default, and that is the only place this
	 * class sets them, so a login finished elsewhere is seen only when the view is created again.
	 */
	private String userId,userType;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        
        view = inflater.inflate(R.layout.frag_index, container, false);
		
		Fcontext = getActivity().getApplicationContext();
		// Binding has to come before viewOnClick, which attaches listeners to the bound fields and
		// would find them null otherwise.
		ButterKnife.bind(this, view);
		
		if (!HttpRequestUtil.isNetworkAvailable(Fcontext)) {
			Toast.makeText(Fcontext, "网络不给力", Toast.LENGTH_SHORT)
					.show();
		}
		
		tf = Typeface.createFromAsset(Fcontext.getAssets(),
				"font/BERNHC.TTF");
		
		// The preferences are read before isLogin runs at the end of this method, since isLogin
		// decides on userId.
		sp = getActivity().getSharedPreferences("JAVAFAST", Context.MODE_PRIVATE);
		userId = sp.getString("userId", "");
		userType = sp.getString("userType", "");
        	
		imageLoader = new ImageLoader(Fcontext);
		
		this.viewOnClick();
		// With no stored user the login screen opens as soon as the view is built; the return
		// value is ignored, so the fragment still returns its view underneath.
		this.isLogin();
        
        return view;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
    
    // Opens the login screen when no user is stored
    private boolean isLogin() {
		  	
    	// Both null and the empty-string default from onCreateView count as logged out.
    	if (this.userId == null || "".equals(this.userId)) {
    		Intent intent = new Intent(getActivity(), UserLoginActivity.class);
			startActivity(intent);
    		return false;
    	}
    	
    	return true;
    }
    
    private void viewOnClick() {
    	// Eleven listeners follow one pattern: the login check runs again at click time, so a user
    	// without a stored id lands on the login screen instead of the target; titleLayout,
    	// tvCompamyName and layoutMenu get no listener here.
    	layoutCustomer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Index.this.isLogin()) {
					Intent intent = new Intent(getActivity(), CrmCustomerListActivity.class);
					startActivity(intent);
				}
			}
		});
    	
		layoutPoolCustomer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Index.this.isLogin()) {
					Intent intent = new Intent(getActivity(), CrmCustomerPoolListActivity.class);
					startActivity(intent);
				}
			}
		});
		
		layoutContacter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Index.this.isLogin()) {
					Intent intent = new Intent(getActivity(), CrmContacterListActivity.class);
					startActivity(intent);
				}
			}
		});
		
		layoutChance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Index.this.isLogin()) {
					Intent intent = new Intent(getActivity(), CrmChanceListActivity.class);
					startActivity(intent);
				}
			}
		});
		
		quoteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Index.this.isLogin()) {
					Intent intent = new Intent(getActivity(), CrmQuoteListActivity.class);
					startActivity(intent);
				}
			}
		});
		
		layoutContract.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Index.this.isLogin()) {
					Intent intent = new Intent(getActivity(), OmContractListActivity.class);
					startActivity(intent);
				}
			}
		});
		
		layoutProduct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Index.this.isLogin()) {
					Intent intent = new Intent(getActivity(), WmsProductListActivity.class);
					startActivity(intent);
				}
			}
		});
		
		stockLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Index.this.isLogin()) {
					Intent intent = new Intent(getActivity(), WmsStockListActivity.class);
					startActivity(intent);
				}
			}
		});
		
		ableReceiveLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Index.this.isLogin()) {
					Intent intent = new Intent(getActivity(), FiReceiveAbleListActivity.class);
					startActivity(intent);
				}
			}
		});
		
		receiveBillLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Index.this.isLogin()) {
					Intent intent = new Intent(getActivity(), FiReceiveBillListActivity.class);
					startActivity(intent);
				}
			}
		});
		
		// The add button goes to CrmCustomerFormActivity, behind the same login check.
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Index.this.isLogin()) {
					Intent intent = new Intent(getActivity(), CrmCustomerFormActivity.class);
					startActivity(intent);
				}
			}
		});
    }
    
    //加载数据
	
	JSONArray jsonArray ;
	/**
	 * Merges a new page of notices with those already held and rebuilds the three row arrays from
	 * the whole merged array, so earlier rows are read again rather than kept from the last call.
	 */
	private void initlListData(JSONArray jsonArray01){
		
		// On the first call nothing is held yet, so the incoming page becomes the held array
		// itself; a page of 10 rows then gives arrays of length 10.
		if (jsonArray != null ) {
			jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
		}else{
			jsonArray = jsonArray01;
		}
				
		ids = new String[jsonArray.length()];
		contents = new String[jsonArray.length()];
		createDates = new String[jsonArray.length()];
		// A row without id, content or createDate is skipped from that key on. Its remaining slots
		// stay null, and initList still runs over the full length.
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject obj = (JSONObject) jsonArray.get(i);
				ids[i] = obj.getString("id");
				contents[i] = obj.getString("content");
				createDates[i] = obj.getString("createDate");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// initList reads the three arrays, so it has to run after the loop has filled them.
		initList();
	}
	private void initList() {
		// 生成动态数组，加入数据
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// One map per row: contents[i] goes under txt01 and createDates[i] under txt02, matching
		// the R.id.txt01 and R.id.txt02 views of index_list_item; a null slot left by a skipped
		// key becomes a null map value.
		for (int i = 0; i < ids.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("txt01", contents[i]);
			map.put("txt02", createDates[i]);

			listItem.add(map);
		}
		// 生成适配器的Item和动态数组对应的元素
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(view.getContext(),
				listItem,// 数据来源
				R.layout.index_list_item,// ListItem的XML布局实现
				new String[] { "txt01", "txt02" },// 动态数组与ListItem对应的子项常量
				new int[] { R.id.txt01, R.id.txt02 });// ListItem的XML文件里面的TextView ID
		// 通知适配器数据有更新
		mSimpleAdapter.notifyDataSetChanged();
		// For ImageView targets the bound text is handed to imageLoader as the image source and
		// true marks the view as handled; for any other view false lets SimpleAdapter apply its
		// default binding.
		mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				if (view instanceof ImageView) {
					ImageView iv = (ImageView) view;
					imageLoader.disPlayImage(textRepresentation, iv);
					return true;
				} else {
					return false;
				}
			}

		});
	}
	
	/**
	 * Requests page pageNo of notices with accountId 0 on a background thread, then on the UI
	 * thread passes the list to initlListData and records whether it was the last page.
	 */
	class NoticeListTask extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", "/api/oa/oaNotice/getList");
			paramMap.put("pageNo", String.valueOf(pageNo));
			paramMap.put("accountId", "0");
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			try {
				// Only a response whose code equals the string "1" goes on; a numeric 1 fails
				// equals, and a missing code key makes get throw JSONException, which the catch
				// prints.
				if (jsonObject == null || jsonObject.get("code") == null
						|| !"1".equals(jsonObject.get("code"))) {
					return;
				}

				// The list value must be a JSONArray for this cast to succeed.
				JSONArray list = (JSONArray) jsonObject.get("list");
				System.out.println("=========================="+jsonObject.get("list"));
				initlListData(list);
				// lastPage is read only after initlListData has rebuilt the rows, and it must be a
				// JSON boolean for the cast.
				allFlag = (Boolean) jsonObject.get("lastPage");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * 获取列表数统计
	 */
	class GetEmrCountTask extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Posts the stored userId and userType to the count endpoint on a background thread; both
		 * are empty strings when nothing was stored.
		 */
		@Override
		protected JSONObject doInBackground(String... params) {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", "/api/emr/emrCount/getCountByUserId");
			paramMap.put("userId", userId);
			paramMap.put("userType", userType);
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			// Same gate as the notice task: only a string code "1" continues.
			try {
				if (jsonObject == null || jsonObject.get("code") == null
						|| !"1".equals(jsonObject.get("code"))) {
					return;
				}
				
				String dayCreateCount,dayCompleteCount,dayDealCount;
				// Each count is read only when its key is present, so an absent key leaves that
				// local unassigned instead of throwing.
				if (jsonObject.has("dayCreateCount")){
					dayCreateCount = jsonObject.getString("dayCreateCount");
				}
				if (jsonObject.has("dayDealCount")){
					dayDealCount = jsonObject.getString("dayDealCount");
				}
				if (jsonObject.has("dayCompleteCount")){
					dayCompleteCount = jsonObject.getString("dayCompleteCount");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

}
