/*
 * Shows one CRM customer, chosen by the "id" intent extra, on a five-tab page. onCreate builds the
 * tabs and starts CrmCustomerIndexLoadTask. That task's onPostExecute fills the header and the
 * communication, contact, chance, contract and history lists from a single JSON response, and
 * keeps the status label, level label and owner in fields. viewOnClick wires navigation, a quick
 * communication-record box, and a popup menu for assigning, pooling and claiming the customer.
 * Those actions post through CrmCustomerIndexDealTask or an anonymous subclass and rebuild the
 * header text from the stored status, level and owner name. Every request is a parameter map
 * carrying a "method" path, userId and token, sent by HttpRequestUtil.postHandle on a background
 * thread.
 */
package me.cx.xandroid.activity.crm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import me.cx.xandroid.activity.oa.OaContactSelectActivity;
import me.cx.xandroid.activity.om.OmContractIndexActivity;
import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.Dateutils;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.ImageLoader;
import me.cx.xandroid.util.RefreshListView;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * crm-客户首页
 * 
 */
@SuppressWarnings("deprecation")
public class CrmCustomerIndexActivity extends KBaseActivity {

	@Bind(R.id.backL) View backL;
	//菜单按钮
	@Bind(R.id.menuBtn) ImageView menuBtn;
	//客户名称
	@Bind(R.id.tv_title) TextView titleTextView;
	//中间内容
	@Bind(R.id.tv_desc) TextView descTextView;
	//下次联系备注
	@Bind(R.id.nextcontactNoteTextView) TextView nextcontactNoteTextView;
	// 沟通输入框
	@Bind(R.id.recordEditText) EditText recordEditText;
	//沟通按钮
	@Bind(R.id.saveRecondBtn) Button saveRecondBtn;
	//标签
	@Bind(R.id.tab_host) TabHost tabHost;
	//客户详细跳转图标
	@Bind(R.id.toView) ImageView toView;
	//标题部分
	@Bind(R.id.titleLayout) LinearLayout titleLayout;
	//客户提醒布局
	@Bind(R.id.layoutRemind) LinearLayout layoutRemind;
	//内容滚动布局
	@Bind(R.id.contentScrollView) ScrollView contentScrollView;
	//记录列表控件
	@Bind(R.id.record_listViewId) RefreshListView recordListViewId;
	//联系人列表控件
	@Bind(R.id.contacter_listViewId) RefreshListView contacterListViewId;
	//机会列表控件
	@Bind(R.id.chance_listViewId) RefreshListView chanceListViewId;
	//合同列表控件
	@Bind(R.id.contract_listViewId) RefreshListView contractListViewId;
	//动态列表控件
	@Bind(R.id.logListViewId) RefreshListView logListViewId;

	/**
	 * customerName is null until the load task reads entity "name"; the popup menu passes it to
	 * the form screens as is. sysDynamicList holds the history array from the last load.
	 */
	String customerName;JSONArray sysDynamicList;
	private PhotoWallAdapter adapter;
	private ImageLoader imageLoader;
	private String [] imageThumbUrls;
	/**
	 * Shown before the initial load and before a record save; each task's onPostExecute is where
	 * it gets hidden.
	 */
	private HkDialogLoading dialogLoading;
	private AsyncImageLoader asyImg = new AsyncImageLoader();
	/**
	 * Only ownByName gets an initial value (""); userId, token, id, accountId, uName, uId and
	 * ownById start as null. ownById and ownByName track the current owner and decide which claim
	 * or pool branch runs.
	 */
	String userId, token, id, accountId, uName,uId,ownById,ownByName = "";	
	/**
	 * After a load these hold display labels, not server codes; any code the load task does not
	 * map is kept unchanged. They feed the "status | level | owner" header.
	 */
	String customerStatus = "",customerLevel = "";
	/**
	 * The item-click handlers index into the contacter, chance and contract arrays by row position
	 * to find the record id.
	 */
	private JSONArray contactRecordJsonArray, contacterJsonArray, chanceJsonArray, contractJsonArray, receiveBillJsonArray, quoteJsonArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crm_customer_index);
		ButterKnife.bind(this);
		imageLoader = new ImageLoader(context);
		// A TabHost used outside a TabActivity must have setup() called before addTab, or adding a
		// tab fails.
		tabHost.setup();  
        // Each tab's content is a view already in the layout (tab1 to tab5). Call order fixes tab
        // order, so the communication tab is index 0 and is shown first.
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("沟通").setContent(R.id.tab1));  
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("联系人").setContent(R.id.tab2));  
        tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("机会").setContent(R.id.tab3));  
        tabHost.addTab(tabHost.newTabSpec("tab4").setIndicator("合同").setContent(R.id.tab4));  
        tabHost.addTab(tabHost.newTabSpec("tab5").setIndicator("历史").setContent(R.id.tab5));    
 
        // The credentials come from the logged-in user supplied by KBaseActivity; every request
        // below sends them.
        userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		accountId = getLoginUser().getAccountId();
		dialogLoading = new HkDialogLoading(this);
		id = super.getIntent().getStringExtra("id");
		// Without an id nothing is loaded and the lists stay empty, but listeners are still
		// attached below.
		if (id != null) {
			// The loading dialog is shown first; the load task hides it in every branch of
			// onPostExecute.
			dialogLoading.show();
			loadCustomerInfoData();
			recordListViewId.scrollBy(0,0);
			// Scrolls the page back to the top so the header is visible when the screen opens.
			contentScrollView.smoothScrollTo(0,0);
		}
		viewOnClick();
	}

	// 选择指派人员后的回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every returned activity; only a result carrying a "userEntity" JSON extra is
		// acted on.
		System.out.println("回调");
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (data != null) {
				if (data.hasExtra("userEntity")) {// 选中人员返回的结果
					String userEntity = data.getStringExtra("userEntity");
					JSONObject userJson = new JSONObject(userEntity);
					// getString throws if "id" or "name" is missing; the empty catch below then
					// drops the result silently, with no dialog.
					uId = userJson.getString("id");
					uName = userJson.getString("name");
					// 200 is the request code sent by the toShare menu item, so only the contact
					// picker's result leads to the assignment prompt. uId and uName are stored
					// even when the code does not match.
					if(requestCode == 200 && StringUtils.isNotBlank(uId)){
						 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		                 builder.setMessage("确认要将客户指派给" + uName + "吗？");
		                 builder.setTitle("提示");
		                 builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
					         @Override
					         public void onClick(DialogInterface dialog, int which) {
					             dialog.dismiss();
					             // The owner and header change locally once the server confirms
					             // the assignment.
					             shareCustomer(uId) ;
					         }
					     });
		                 builder.setNegativeButton("取消",  new android.content.DialogInterface.OnClickListener() {
					         @Override
					         public void onClick(DialogInterface dialog, int which) {
					             dialog.dismiss();
					         }
		                 });
		                 builder.create().show();
					}
				}
			}
		} catch (JSONException e1) {
		}
	}

	/**
	 * 事件处理方法
	 * 
	 */
	private void viewOnClick() {
		// The back control just closes this activity.
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Tapping the header opens the full customer view for the same id.
		titleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,CrmCustomerViewActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
			}
		});
		
		layoutRemind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,CrmCustomerRemindFormActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
			}
		});

		//点击联系人查看详情
		contacterListViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long rowId) {
				try {
					Intent intent = new Intent(context, CrmContacterViewActivity.class);
					// This local id shadows the customer id field; it is the id of the tapped
					// contact, read from contacterJsonArray at the row position.
					String id = new JSONObject(contacterJsonArray.get(position).toString()).getString("id");
					intent.putExtra("id", id);
					startActivity(intent);
				} catch (JSONException e) {
				}
			}
		});
		
		//点击机会查看详情
		chanceListViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long rowId) {
				try {
					Intent intent = new Intent(context, CrmChanceIndexActivity.class);
					// Reads the chance id from chanceJsonArray, which initChanceList stores;
					// before any load the array is null.
					String id = new JSONObject(chanceJsonArray.get(position).toString()).getString("id");
					intent.putExtra("id", id);
					startActivity(intent);
				} catch (JSONException e) {
				}
			}
		});
		
		//点击合同查看详情
		contractListViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long rowId) {
				try {
					Intent intent = new Intent(context, OmContractIndexActivity.class);
					// Reads the contract id from contractJsonArray, set by the load task when
					// "omContractList" is present.
					String id = new JSONObject(contractJsonArray.get(position).toString()).getString("id");
					intent.putExtra("id", id);
					startActivity(intent);
				} catch (JSONException e) {
				}
			}
		});
		
		// The save button starts hidden; the text watcher below shows it only while the box holds
		// non-blank text.
		saveRecondBtn.setVisibility(View.INVISIBLE);
		
		//监听输入框，显示提交按钮
		recordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,int before, int count) {
            	System.out.println(recordEditText.getText().toString());
            	System.out.println("监听输入框，显示提交按钮");
                String content = recordEditText.getText().toString();
                if (content == null || "".equals(content.trim())) {
                	saveRecondBtn.setVisibility(View.INVISIBLE);
                } else {
                	saveRecondBtn.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,int count, int after) {
            	saveRecondBtn.setVisibility(View.INVISIBLE);
            }
            @Override
			public void afterTextChanged(Editable s) {
            	saveRecondBtn.setVisibility("".equals(s.toString().trim()) ? View.INVISIBLE : View.VISIBLE);
			}
        });
		
		//保存记录
		saveRecondBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = recordEditText.getText().toString();
				// Blank content is checked again here before the record is sent.
				if(content == null || "".equals(content.trim())){
					Toast.makeText(context, "请输入沟通内容!", Toast.LENGTH_SHORT).show();
				}else{
					Map<String, String> paramMap = new HashMap<String, String>();
					// An empty "id" with customerId set to the current customer is sent as a new
					// communication record; contactType is a fixed value for records from this
					// box.
					paramMap.put("method", "/app/crm/crmContactRecord/save");
					paramMap.put("userId", userId);
					paramMap.put("token", token);
					paramMap.put("accountId", accountId);
					paramMap.put("id", "");
					paramMap.put("customerId", id);
					paramMap.put("content", content);
					// The contact date is the device's current date-time, formatted by Dateutils.
					paramMap.put("contactDate", Dateutils.getDateTime());
					paramMap.put("contactType", "9");
					CrmRecordSaveTask crmRecordSaveTask = new CrmRecordSaveTask();
					crmRecordSaveTask.execute(paramMap);
					// The dialog is shown after the task starts; CrmRecordSaveTask.onPostExecute
					// hides it.
					dialogLoading.show();
				}
			}
		});
		
		menuBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//创建弹出式菜单对象
			    PopupMenu popup = new PopupMenu(CrmCustomerIndexActivity.this,menuBtn);//第二个参数是绑定的那个view
			        //获取菜单填充器
			        MenuInflater menuInflater = popup.getMenuInflater();
			        //填充菜单
			        menuInflater.inflate(R.menu.menu_pop_customer_index,popup.getMenu());
			        //绑定菜单项的点击事件
			        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			            @Override
			            public boolean onMenuItemClick(MenuItem item) {
			                switch (item.getItemId()) {
			                    case R.id.addContactRecord:
			                    	// The three "add" items open their form screens with this
			                    	// customer's id and name, so new records are tied to the
			                    	// customer.
			                    	Intent contactRecordIntent = new Intent(context, CrmContactRecordFormActivity.class);
			                    	contactRecordIntent.putExtra("customerId", id);
			                    	contactRecordIntent.putExtra("customerName", customerName);
			                    	startActivity(contactRecordIntent);
			                        break;
			                    case R.id.addContacter:
			                    	Intent contacterIntent = new Intent(context, CrmContacterFormActivity.class);
			                    	contacterIntent.putExtra("customerId", id);
			                    	contacterIntent.putExtra("customerName", customerName);
			                    	startActivity(contacterIntent);
			                        break;
			                    case R.id.addChance:
				                    Intent chanceIntent = new Intent(context, CrmChanceFormActivity.class);
				                    chanceIntent.putExtra("customerId", id);
				                    chanceIntent.putExtra("customerName", customerName);
				                    startActivity(chanceIntent);
			                        break;
			                    case R.id.toShare:
			            			Intent intent = new Intent(context, OaContactSelectActivity.class);
			            			// The request code is sent both as an extra string and as the
			            			// real request code; onActivityResult checks only the int 200.
			            			intent.putExtra("requestCode", "200");
			            			startActivityForResult(intent, 200);
			                        break;
			                    case R.id.toPool:
			                    	toPoolCustomer();
			                        break;
			                    case R.id.toReceipt:
			                    	receiptCustomer();
			                        break;
			                }
			                // Returning true for every item, including ids the switch ignores,
			                // marks the click as handled.
			                return true;
			            }
			        });
			        popup.show();
			}
		});
	}

	// 根据list创建列表
	private void initContactRecordList(JSONArray jsonArray) {
		// Each row map uses keys txt01 to txt04, which SimpleAdapter binds to the views with the
		// matching ids.
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = (JSONObject) jsonArray.get(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Each record needs an "ownBy" object with "name" and "photo". A missing key
				// throws JSONException, which stops the loop; rows built before it are still
				// shown.
				String ownByName = item.getJSONObject("ownBy").getString("name");
				String ownByPhoto = item.getJSONObject("ownBy").getString("photo");
				// A photo path without "http" is treated as relative and prefixed with the server
				// base, e.g. "/x.jpg" becomes SERVER_URL_SERVLET + "/x.jpg". Blank photos are left
				// as they are.
				if(StringUtils.isNotBlank(ownByPhoto)&&!ownByPhoto.contains("http")){
					ownByPhoto = HttpRequestUtil.SERVER_URL_SERVLET + ownByPhoto;
				}
				map.put("txt01", ownByPhoto);
				map.put("txt02", ownByName);
				// Keeps the first 10 characters of contactDate (the date part). Shorter strings
				// throw StringIndexOutOfBoundsException, which this catch does not handle.
				map.put("txt03", item.getString("contactDate").substring(0, 10));
				map.put("txt04", item.getString("content"));
				listItem.add(map);
			}

		} catch (JSONException e) {
			e.getStackTrace();
		}

		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
				R.layout.common_list_item7, // ListItem的XML实现
				// 动态数组与ImageItem对应的子项
				new String[] { "txt01", "txt02", "txt03","txt04" },
				// 子项对应的控件ID
				new int[] { R.id.txt01, R.id.txt02, R.id.txt03 ,R.id.txt04 });
		mSimpleAdapter.notifyDataSetChanged();
		recordListViewId.setAdapter(mSimpleAdapter);
		recordListViewId.hideFooterView();// 隐藏底部"正在加载更多..."View
		recordListViewId.setOnRefreshListener(null);// 不启用刷新监听器
		// The record list is disabled as a widget, and unlike the other lists it has no item-click
		// listener.
		recordListViewId.setEnabled(false);

		// SimpleAdapter asks this binder for each mapped view. An ImageView gets the txt01 photo
		// URL loaded by imageLoader and true is returned. Text views get false, so the adapter
		// sets their text itself. Setting the binder after setAdapter still works because rows are
		// built when the list lays out, after this method returns.
		mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				if (view instanceof ImageView) {
					ImageView iv = (ImageView) view;
					imageLoader.disPlayImage(textRepresentation, iv);
					return true;
				} else
					return false;
			}
		});
	}
	
	// 根据list创建列表
	private void initContacterList(JSONArray jsonArray) {
		// The array is stored for the item-click handler only when non-null; callers always pass
		// the array just read.
		if(jsonArray != null){
			this.contacterJsonArray = jsonArray;
		}
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = (JSONObject) jsonArray.get(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("txt01", item.getString("name"));
				// Both "name" and "mobile" are required for every contact; the first item missing
				// one ends the list there.
				map.put("txt02", item.getString("mobile"));
				System.out.println(item.getString("name"));
				listItem.add(map);
			}
		} catch (JSONException e) {
			e.getStackTrace();
		}

		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
				R.layout.crm_contacter_list_item, // ListItem的XML实现
				// 动态数组与ImageItem对应的子项
				new String[] { "txt01", "txt02"},
				// 子项对应的控件ID
				new int[] { R.id.txt01, R.id.txt02 });
		mSimpleAdapter.notifyDataSetChanged();
		contacterListViewId.setAdapter(mSimpleAdapter);
		contacterListViewId.hideFooterView();// 隐藏底部"正在加载更多..."View
		contacterListViewId.setOnRefreshListener(null);// 不启用刷新监听器
	}
	
	// 根据list创建列表
	private void initChanceList(JSONArray jsonArray) {
		// The load task passes a local array, so this assignment is the only place the
		// chanceJsonArray field used by chance clicks is set.
		if(jsonArray != null){
			this.chanceJsonArray = jsonArray;
		}
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = (JSONObject) jsonArray.get(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("txt01", item.getString("name"));
				// Stage codes "1" to "6" become stage labels, for example "3" becomes the
				// quotation label. Any other value is shown raw. At most one if matches, because
				// each label differs from every code.
				String periodType = item.getString("periodType");
				if("1".equals(periodType)){
					periodType = "初步恰接";
				}
				if("2".equals(periodType)){
					periodType = "需求确定";
				}
				if("3".equals(periodType)){
					periodType = "方案报价";
				}
				if("4".equals(periodType)){
					periodType = "签订合同";
				}
				if("5".equals(periodType)){
					periodType = "赢单";
				}
				if("6".equals(periodType)){
					periodType = "输单";
				}
				map.put("txt02", periodType);
				listItem.add(map);
			}
		} catch (JSONException e) {
			e.getStackTrace();
		}

		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
				R.layout.crm_contacter_list_item, // ListItem的XML实现
				// 动态数组与ImageItem对应的子项
				new String[] { "txt01", "txt02"},
				// 子项对应的控件ID
				new int[] { R.id.txt01, R.id.txt02 });
		mSimpleAdapter.notifyDataSetChanged();
		chanceListViewId.setAdapter(mSimpleAdapter);
		chanceListViewId.hideFooterView();// 隐藏底部"正在加载更多..."View
		chanceListViewId.setOnRefreshListener(null);// 不启用刷新监听器
	}
	
	// 根据list创建列表
	private void initContractList(JSONArray jsonArray) {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();		
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = (JSONObject) jsonArray.get(i);
				HashMap<String, Object> map = new HashMap<String, Object>();				
				map.put("txt01", item.getString("name"));
				map.put("txt02", item.getString("amount"));
				// Status "0" and "1" map to unreviewed and reviewed labels. For any other value
				// txt03 is left out of the map, and SimpleAdapter shows that view empty.
				String status = item.getString("status");
				if("0".equals(status)){
					map.put("txt03", "未审核");
				}
				if("1".equals(status)){
					map.put("txt03", "已审核");
				}
				listItem.add(map);
			}
		} catch (JSONException e) {
			e.getStackTrace();
		}

		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
				R.layout.crm_contract_list_item, // ListItem的XML实现
				// 动态数组与ImageItem对应的子项
				new String[] { "txt01", "txt02","txt03"},
				// 子项对应的控件ID
				new int[] { R.id.txt01, R.id.txt02,R.id.txt03 });
		mSimpleAdapter.notifyDataSetChanged();
		contractListViewId.setAdapter(mSimpleAdapter);
		contractListViewId.hideFooterView();// 隐藏底部"正在加载更多..."View
		contractListViewId.setOnRefreshListener(null);// 不启用刷新监听器
	}
	
	// 根据list创建列表
	private void initsysDynamicList(JSONArray jsonArray) {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = (JSONObject) jsonArray.get(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("txt01", item.getString("content"));
				// The second line joins userName and createDate with a space.
				map.put("txt02", item.getString("userName")+" "+item.getString("createDate"));
				listItem.add(map);
			}
		} catch (JSONException e) {
			e.getStackTrace();
		}
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
				R.layout.common_list_item2, // ListItem的XML实现
				// 动态数组与ImageItem对应的子项
				new String[] { "txt01", "txt02" },
				// 子项对应的控件ID
				new int[] { R.id.txt01, R.id.txt02 });
		mSimpleAdapter.notifyDataSetChanged();
		logListViewId.setAdapter(mSimpleAdapter);
		logListViewId.hideFooterView();// 隐藏底部"正在加载更多..."View
		logListViewId.setOnRefreshListener(null);// 不启用刷新监听器
	}
	
	//指派客户
	private void shareCustomer(final String ownByUserId) {
		// The name is copied when the call is made, so the label set on success matches the user
		// whose id was sent, even if another pick changes uName first.
		final String ownByUserName = uName;
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "/app/crm/crmCustomer/share");
		paramMap.put("userId", userId);
		paramMap.put("token", token);
		paramMap.put("id", id);
		paramMap.put("ownById", ownByUserId);
		// This anonymous subclass runs the base onPostExecute first, for its toasts, then applies
		// the new owner only when the reply code is the string "1". opt returns null for a missing
		// code, so the equality is false and nothing changes.
		CrmCustomerIndexDealTask crmCustomerDealTask = new CrmCustomerIndexDealTask() {
			@Override
			protected void onPostExecute(JSONObject jsonObject) {
				super.onPostExecute(jsonObject);
				if (jsonObject != null && "1".equals(jsonObject.opt("code"))) {
					ownById = ownByUserId;
					ownByName = ownByUserName;
					descTextView.setText(customerStatus +" | "+ customerLevel+" | "+ownByName);
					Toast.makeText(context, "指派成功!", Toast.LENGTH_SHORT).show();
				}
			}
		};
		crmCustomerDealTask.execute(paramMap);
	}
	
	
	//领取客户
	private void receiptCustomer() {
		// A claim is only sent when the customer has no owner. The owner fields, header and
		// success toast are updated right away, without waiting for the server; a failed reply
		// only gets CrmCustomerIndexDealTask's own toast.
		if (StringUtils.isBlank(ownById)) {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", "/app/crm/crmCustomer/receipt");
			paramMap.put("userId", userId);
			paramMap.put("token", token);
			paramMap.put("id", id);
			CrmCustomerIndexDealTask crmCustomerDealTask = new CrmCustomerIndexDealTask();
			crmCustomerDealTask.execute(paramMap);
			this.ownById = userId;
			this.ownByName = getLoginUser().getUserName();
			descTextView.setText(this.customerStatus+" | "+this.customerLevel+" | "+this.ownByName);
			Toast.makeText(context, "领取成功!", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isNotBlank(ownById)) {
			Toast.makeText(context, "已领取过了!", Toast.LENGTH_SHORT).show();
		}
			
	}
	
	//放入公海
	private void toPoolCustomer() {
		// The three checks below are mutually exclusive, so exactly one branch runs: the owner
		// gets a confirmation dialog, an unowned customer gets "already in pool", and another user
		// gets "no permission". The dialog does not block, so ownById is unchanged when the later
		// checks run.
		if (StringUtils.isNotBlank(ownById) && userId.equals(ownById)) {
			 AlertDialog.Builder builder = new AlertDialog.Builder(this);
             builder.setMessage("确认要将客户放入公海吗？");
             builder.setTitle("提示");
             builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
		         @Override
		         public void onClick(DialogInterface dialog, int which) {
		             dialog.dismiss();
		             Map<String, String> paramMap = new HashMap<String, String>();
		 			 paramMap.put("method", "/app/crm/crmCustomer/toPool");
		 			 paramMap.put("userId", userId);
		 			 paramMap.put("token", token);
		 			 paramMap.put("id", id);
		 			CrmCustomerIndexDealTask crmCustomerDealTask = new CrmCustomerIndexDealTask();
		 			crmCustomerDealTask.execute(paramMap);
		 			// The owner is cleared locally and the header drops the owner part as soon as
		 			// the request is started, before any reply.
		 			ownById = "";
		            ownByName = "";
		 			descTextView.setText(customerStatus +" | "+ customerLevel);
		 			Toast.makeText(context, "放入公海成功!", Toast.LENGTH_SHORT).show();
		         }
		     });
             builder.setNegativeButton("取消",  new android.content.DialogInterface.OnClickListener() {
		         @Override
		         public void onClick(DialogInterface dialog, int which) {
		             dialog.dismiss();
		         }
             });
             builder.create().show();
		}
		if (StringUtils.isBlank(ownById)) {
			Toast.makeText(context, "已经在公海!", Toast.LENGTH_SHORT).show();
		}
		if (StringUtils.isNotBlank(ownById) && !userId.equals(ownById)) {
			Toast.makeText(context, "无权限操作!", Toast.LENGTH_SHORT).show();
		}
	}

	// 初始化数据
	private void loadCustomerInfoData() {
		// getCustomerById returns the entity and all five lists in one response, which
		// CrmCustomerIndexLoadTask unpacks.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "/app/crm/crmCustomer/getCustomerById");
		paramMap.put("userId", userId);
		paramMap.put("token", token);
		paramMap.put("id", id);
		CrmCustomerIndexLoadTask crmCustomerLoadTask = new CrmCustomerIndexLoadTask();
		crmCustomerLoadTask.execute(paramMap);
	}
	
	// 保存沟通记录
	class CrmRecordSaveTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			dialogLoading.hide();
			try {
				if (jsonObject != null) {
					// The code must be the string "1"; a numeric 1 fails equals and is reported as
					// a save failure. A missing "code" makes get throw, which the catch also
					// reports as a failure.
					if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
						 Toast.makeText(context, "保存成功!", Toast.LENGTH_SHORT).show();
						 recordEditText.setText("");
						 saveRecondBtn.setVisibility(View.INVISIBLE);
						 // Starting a new copy with the same id and finishing this one makes the
						 // lists reload with the new record.
						 Intent intent = new Intent(context, CrmCustomerIndexActivity.class);
						 intent.putExtra("id", id);
						 startActivity(intent);
						 finish();
					} else {
						 Toast.makeText(context, "保存失败!", Toast.LENGTH_SHORT).show();	
					}
				} else {
					dialogLoading.hide();
					Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(context, "保存失败!", Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			// Only the first parameter map is used; each caller passes exactly one.
			Map<String, String> paramMap = params[0];
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}
	}

	// 初始化数据
	class CrmCustomerIndexLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			try {
				if (jsonObject != null) {
					// The loading dialog is hidden on every path: success, error code, null reply
					// and parse error.
					if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
						dialogLoading.hide();
						JSONObject entity = jsonObject.getJSONObject("entity");
						if (entity.has("name")) {
							customerName = entity.getString("name");
							titleTextView.setText(entity.getString("name"));
						}
						// Status codes "0" to "3" become labels (potential, in development, closed
						// deal, lapsed). Unknown codes are kept as they are.
						if(entity.has("customerStatus")){
							customerStatus = entity.getString("customerStatus");
							if("0".equals(customerStatus)){
								customerStatus = "潜在";
							}
							if("1".equals(customerStatus)){
								customerStatus = "开发中";
							}
							if("2".equals(customerStatus)){
								customerStatus = "成交";
							}
							if("3".equals(customerStatus)){
								customerStatus = "失效";
							}
						}
						if(entity.has("customerLevel")){
							customerLevel = entity.getString("customerLevel");
							if("0".equals(customerLevel)){
								customerLevel = "重点";
							}
							if("1".equals(customerLevel)){
								customerLevel = "普通";
							}
							if("2".equals(customerLevel)){
								customerLevel = "非优先";
							}
						}
						// getString on an object returns its JSON text, so this tests that ownBy
						// is present and non-blank. getJSONObject then requires it to be an
						// object; otherwise the parse-error branch runs. Without an owner, ownById
						// stays null and ownByName stays "".
						if(entity.has("ownBy")&&StringUtils.isNotBlank(entity.getString("ownBy"))){
							JSONObject ownBy = entity.getJSONObject("ownBy");
							if(ownBy.has("id")){
								ownById = ownBy.getString("id");
							}
							if(ownBy.has("name")){
								ownByName = ownBy.getString("name");
							}
						}
						// For example status code "1", level code "0" and an owner name produce
						// "in development label | key label | owner name".
						descTextView.setText(customerStatus+" | "+customerLevel+" | "+ownByName);
						String nextcontactNote = "";
						// The next-contact date comes from the top level of the reply, but the
						// note comes from entity. Only the first 10 characters of the date are
						// kept.
						if (jsonObject.has("nextcontactDate")&&StringUtils.isNotBlank(jsonObject.getString("nextcontactDate"))) {
							nextcontactNote = " "+jsonObject.getString("nextcontactDate").substring(0, 10);
						}
						if (entity.has("nextcontactNote")&&StringUtils.isNotBlank(entity.getString("nextcontactNote"))) {
							nextcontactNote = nextcontactNote+" "+entity.getString("nextcontactNote");
						}
						// When both parts are missing, the text view keeps whatever text the
						// layout gives it.
						if(StringUtils.isNotBlank(nextcontactNote)){
							nextcontactNoteTextView.setText(nextcontactNote);
						}
						// Each list is only rebuilt when its key is present; a missing key leaves
						// that tab as it was.
						if (jsonObject.has("crmContactRecordList")) {
							contactRecordJsonArray = (JSONArray) jsonObject.get("crmContactRecordList");
							initContactRecordList(contactRecordJsonArray);
						}
						if (jsonObject.has("crmContacterList")) {
							contacterJsonArray = (JSONArray) jsonObject.get("crmContacterList");
							initContacterList(contacterJsonArray);
						}
						if (jsonObject.has("crmChanceList")) {
							// This local variable shadows the field; initChanceList stores it into
							// the field.
							JSONArray chanceJsonArray = (JSONArray) jsonObject.get("crmChanceList");
							initChanceList(chanceJsonArray);
						}
						if (jsonObject.has("omContractList")) {
							contractJsonArray = (JSONArray) jsonObject.get("omContractList");
							initContractList(contractJsonArray);
						}
						if(jsonObject.has("sysDynamicList")){
							sysDynamicList = (JSONArray) jsonObject.get("sysDynamicList");
							initsysDynamicList(sysDynamicList);
						}
					} else {
						dialogLoading.hide();
						Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
					}
				} else {
					dialogLoading.hide();
					Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				dialogLoading.hide();
				e.printStackTrace();
				Toast.makeText(context, "加载解析异常!", Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			Map<String, String> paramMap = params[0];
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}
	}
	

	// 客户任务处理
	class CrmCustomerIndexDealTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			try {
				if (jsonObject != null) {
					if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
						// The dialog is hidden on success and on a null reply. None of this task's
						// callers shows it first.
						dialogLoading.hide();
					} else {
						Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
					}
				} else {
					dialogLoading.hide();
					Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(context, "加载解析异常!", Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			// As in the other tasks, postHandle runs off the main thread, and a null return leads
			// to the network-error toast.
			Map<String, String> paramMap = params[0];
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}
	}
}
