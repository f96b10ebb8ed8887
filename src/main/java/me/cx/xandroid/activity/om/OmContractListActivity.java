/*
 * Shows a paged list of contracts fetched from the server method /app/om/omContract/getList, with
 * filter and sort spinners, a search screen and an add screen. A reload runs clearDataList and
 * then loadData. OmContractListTask posts the login values with pageNo, queryStr and orderBy, and
 * its onPostExecute passes the page to initlListData. initlListData appends the page to jsonArray
 * and rebuilds the row arrays, which initList turns into a new adapter. Further pages come from
 * onLoadingMore, guarded by taskFinnish and allFlag, and loadGeneration lets a reload ignore
 * responses to the query it replaced.
 */
package me.cx.xandroid.activity.om;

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

public class OmContractListActivity extends KBaseActivity implements  OnRefreshListener {

	// 实例化控件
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
	@Bind(R.id.querySpinner)
	Spinner querySpinner;
	@Bind(R.id.orderBySpinner)
	Spinner orderBySpinner;
	// 登录用户参数
	String userId;
	/**
	 * Copied from the login user in onCreate, together with userId, userType and accountId, and
	 * sent with every list request.
	 */
	String token;
	private String userType;
	String accountId;
	private HkDialogLoading dialogLoading;
	/**
	 * Null means nothing has loaded since the last clearDataList; initlListData uses that to
	 * decide whether an empty page shows blankIcon.
	 */
	private JSONArray jsonArray;// 所有的数据
	/**
	 * Parallel row arrays where index i describes element i of jsonArray; they start empty and are
	 * replaced in full after each non-empty page.
	 */
	private String[] ids = new String[0];
	private String[] names = new String[0];
	private String[] nos = new String[0];
	private String[] amounts = new String[0];
	private String[] createDates = new String[0];//创建日期
	private String[] dealDates = new String[0];//订单日期(成交日期)
	private String[] statuss = new String[0];
	private String[] ownBys = new String[0];
	/**
	 * One footer view for the life of the screen: onLoadingMore takes it off for each further
	 * page, and initList or a failed page puts it back.
	 */
	private View listViewFoot;
	/**
	 * The footer text as inflated, kept so clearDataList can restore it after an empty page has
	 * replaced it with the all-loaded text.
	 */
	private CharSequence footLoadMoreText;
	/**
	 * Raised by clearDataList; each OmContractListTask copies it when created and drops its
	 * response if the two no longer match.
	 */
	private int loadGeneration = 0;
	/**
	 * Set true once a page has been handled or a further page has failed; onLoadingMore starts no
	 * new page until then, so load-more requests never overlap.
	 */
	private boolean taskFinnish = false;
	/**
	 * Page sent by the next task: 1 after a clear, raised by onLoadingMore, and lowered again when
	 * that further page fails.
	 */
	int pageNo = 1;
	/**
	 * Taken from the response's lastPage value, and also set when a page comes back empty.
	 */
	private boolean allFlag = false; // 全部查询完成的标记
	//筛选条件 和 排序
	String queryStr = "";
	/**
	 * queryStr is a JSON object string of filter fields, from the filter spinner or the search
	 * screen; orderBy is a sort clause from the sort spinner. Both are read when a task runs, so
	 * they must be set before loadData.
	 */
	String orderBy = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.om_contract_list);
		ButterKnife.bind(this);
		userId = super.getLoginUser().getUserId();
		token = super.getLoginUser().getToken();
		userType = super.getLoginUser().getUserType();
		accountId = super.getLoginUser().getAccountId();
		// viewinit starts the first request before any listener exists. The spinners' initial
		// position-0 selection then triggers no reload, because both listeners skip id 0; an
		// ArrayAdapter's item id equals its position.
		viewinit();
		viewClickListener();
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
		// While a page is still in flight, neither branch runs, so repeated scroll callbacks start
		// no extra request.
		if (taskFinnish && !allFlag) {
			// Taken off for the request; initList puts it back on success, and onPostExecute puts
			// it back on failure.
			listViewId.removeFooterView(listViewFoot);
			pageNo++;
			taskFinnish = false;
			// Unlike loadData, this shows no loading dialog. The task reads the raised pageNo, for
			// example 2 after the first page.
			new OmContractListTask().execute();
		} else if (allFlag) {
			listViewId.hideFooterView();
			listViewId.removeFooterView(listViewFoot);
		}
	}

	private void viewClickListener() {
		listViewId.setOnRefreshListener(this);

		// 返回键事件
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//查询按钮
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OmContractSearchActivity.class);
				// onActivityResult matches request code 500 to pick up the search screen's
				// queryStr.
				startActivityForResult(intent,500);
			}
		});
		//添加按钮
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OmContractFormActivity.class);
				startActivity(intent);
			}
		});

		// 点击列表项
		listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long rowId) {
				// pos indexes jsonArray directly. An index past its end makes get throw
				// JSONException, which is swallowed, so the tap does nothing.
				try {
					Intent intent = new Intent(context, OmContractIndexActivity.class);
					JSONObject object = new JSONObject(jsonArray.get(pos)
							.toString());
					String id = object.getString("id");
					intent.putExtra("id", id);
					startActivity(intent);
				} catch (JSONException e) {
				}
			}
		});

		//筛选
		List<String> queryList = new ArrayList<String>();
		// Position 0 is a prompt, not a filter; the listener's ids 1 to 7 map to the entries below
		// in order.
		queryList.add("筛选");
        queryList.add("我创建的");
		queryList.add("我负责的");
		queryList.add("我审核的");
		queryList.add("待审核的");
		queryList.add("已审核的");
		queryList.add("本周创建的");
		queryList.add("本月创建的");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.common_spinner_item, R.id.txt01, queryList);
		querySpinner.setAdapter(adapter);
		querySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// Each choice builds a fresh object and replaces queryStr, which discards any
				// search-screen criteria while keeping orderBy. For example, id 3 gives
				// {"auditById": userId, "status": "1"}.
				if (id != 0) {
					try {
						JSONObject jsonObject = new JSONObject();
						if (id == 1) {
							jsonObject.put("createById", userId);
						}
						if (id == 2) {
							jsonObject.put("ownById", userId);
						}
						if (id == 3) {
							jsonObject.put("auditById", userId);
							jsonObject.put("status", "1");
						}
						if (id == 4) {
							jsonObject.put("status", "0");
						}
						if (id == 5) {
							jsonObject.put("status", "1");
						}
						if (id == 6) {
							jsonObject.put("createdThisWeek", "1");
						}
						if (id == 7) {
							jsonObject.put("createdThisMonth", "1");
						}
						queryStr = jsonObject.toString();
						// Clearing first raises loadGeneration and resets pageNo to 1, so the list
						// starts fresh and any older response still in flight is ignored.
						clearDataList();
						loadData();
					}  catch (JSONException e) {
						e.getStackTrace();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		List<String> orderByList = new ArrayList<String>();
		// Same scheme as the filter spinner: id 0 leaves orderBy alone, and ids 1 to 6 each pick a
		// column and a direction.
		orderByList.add("排序");
		orderByList.add("修改日期降序");
		orderByList.add("修改日期升序");
		orderByList.add("创建日期降序");
		orderByList.add("创建日期升序");
		orderByList.add("审核日期降序");
		orderByList.add("审核日期升序");
		ArrayAdapter<String> orderByAdapter = new ArrayAdapter<String>(this, R.layout.common_spinner_item, R.id.txt01, orderByList);
		orderBySpinner.setAdapter(orderByAdapter);
		orderBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// The clause is sent as is in the orderBy parameter; changing the sort keeps the
				// current queryStr.
				if (id != 0) {
					if (id == 1) {
						orderBy = "a.update_date DESC";
					}
					if (id == 2) {
						orderBy = "a.update_date ASC";
					}
					if (id == 3) {
						orderBy = "a.create_date DESC";
					}
					if (id == 4) {
						orderBy = "a.create_date ASC";
					}
					if (id == 5) {
						orderBy = "a.audit_date DESC";
					}
					if (id == 6) {
						orderBy = "a.audit_date ASC";
					}
					clearDataList();
					loadData();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	private void viewinit() {
		listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
		// Saved before any page can replace the text.
		footLoadMoreText = ((TextView) listViewFoot
				.findViewById(R.id.list_foot_load_more_txt)).getText();
		dialogLoading = new HkDialogLoading(this);
		loadData();
	}

	/**
	 * 载入数据
	 */
	private void loadData() {
		dialogLoading.show();
		new OmContractListTask().execute();
	}

	// 从server 向集合填充数据
	private void initlListData(JSONArray jsonArray01) {
		// An empty page ends paging: the footer shows the all-loaded text and stops reacting to
		// taps. blankIcon appears only when nothing has loaded since the last clear, meaning the
		// first page itself was empty.
		if (jsonArray01.length() == 0 || jsonArray01 == null) {
			TextView tempTxt = (TextView) listViewFoot
					.findViewById(R.id.list_foot_load_more_txt);
			tempTxt.setText("已加载全部");
			listViewFoot.setOnClickListener(null);
			allFlag = true;
			if (jsonArray == null){
				blankIcon.setVisibility(View.VISIBLE);
			}
		} else {
			// Pages accumulate. A new page is combined with the rows already held through
			// Util.joinJSONArray, and the first page after a clear simply becomes jsonArray.
			if (jsonArray != null) {
				jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
			} else {
				jsonArray = jsonArray01;
			}
			// The arrays are rebuilt at the full length and refilled from every row, not just the
			// new page. For example, after two pages of 10 rows they hold 20 entries.
			ids = new String[jsonArray.length()];
			names = new String[jsonArray.length()];
			nos = new String[jsonArray.length()];
			amounts = new String[jsonArray.length()];
			createDates = new String[jsonArray.length()];
			dealDates = new String[jsonArray.length()];
			statuss = new String[jsonArray.length()];
			ownBys = new String[jsonArray.length()];
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = (JSONObject) jsonArray.get(i);
					ids[i] = jsonObject.optString("id");
					names[i] = jsonObject.optString("name");
					nos[i] = jsonObject.optString("no");
					amounts[i] = jsonObject.optString("amount");
					dealDates[i] = jsonObject.optString("dealDate");
					ownBys[i] = jsonObject.optString("ownBy");
					// Status "0" and "1" become display labels; any other value leaves that entry
					// null.
					if ("0".equals(jsonObject.optString("status"))){
						statuss[i] = "未审核";
					}
					if ("1".equals(jsonObject.optString("status"))){
						statuss[i] = "已审核";
					}
				}
			} catch (JSONException e) {
				e.getStackTrace();
			}
			// Tapping the footer passes a fling scroll state to the list's onScrollStateChanged
			// rather than calling onLoadingMore directly.
			listViewFoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listViewId.onScrollStateChanged(listViewId,
							AbsListView.OnScrollListener.SCROLL_STATE_FLING);
				}
			});
			initList();
		}
	}

	// 填充item
	private void initList() {
		// Each row becomes a map for SimpleAdapter: txt01 is name plus amount, such as "A 5000";
		// txt02 is owner plus deal date; txt03 is the status label.
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < ids.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("txt01", names[i]+ " " +amounts[i]);
			map.put("txt02", ownBys[i]+ " " + dealDates[i]);
			map.put("txt03", statuss[i]);
			listItem.add(map);
		}
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
				R.layout.om_contract_list_item, new String[] { "txt01",
						"txt02", "txt03"}, new int[] { R.id.txt01, R.id.txt02,
								R.id.txt03});

		// The footer is added before setAdapter, which older ListView versions require for
		// footers.
		listViewId.addFooterView(listViewFoot);
		mSimpleAdapter.notifyDataSetChanged();
		// The first visible position is read before the new adapter replaces the old one and
		// restored afterwards, so appending a page does not jump the list back to the top.
		int firstVisible = listViewId.getFirstVisiblePosition();
		listViewId.setAdapter(mSimpleAdapter);
		listViewId.setSelection(firstVisible);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("回调");
		super.onActivityResult(requestCode, resultCode, data);
		// Leaving the search screen by its back control sets no result, so data is null and
		// nothing changes.
		if (requestCode == 500) {
			if (data != null) {
				if (data.hasExtra("queryStr")) {
					// queryStr is stored even when blank, but only a non-blank value clears the
					// list and reloads.
					queryStr = data.getStringExtra("queryStr");
					if (StringUtils.isNotBlank(queryStr)) {
						System.out.println("============="+"输入查询条件后的回调"+"==============" + queryStr);
						clearDataList();
						loadData();
					}
				}
			}
		}
	}

	/** 清空listview数据 **/
	public void clearDataList() {
		// Null here tells initlListData the list is empty, so the next page starts a new
		// jsonArray, and an empty page shows blankIcon.
		jsonArray = null;
		// Any task already running keeps its old generation, so its response is dropped instead of
		// being mixed into the new list.
		loadGeneration++;
		((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt))
				.setText(footLoadMoreText);
		listViewId.clearAnimation();
		listViewId.removeFooterView(listViewFoot);
		listViewId.setAdapter(null);
		listViewFoot.clearAnimation();
		blankIcon.setVisibility(View.INVISIBLE);
		// allFlag is left as it is here; the next response sets it from lastPage.
		pageNo = 1;
	}

	// 访问后台获取json
	class OmContractListTask extends AsyncTask<String, Void, JSONObject> {
		private final int generation = loadGeneration;

		@Override
		protected JSONObject doInBackground(String... params) {
			// pageNo, queryStr and orderBy are read here, on the background thread when the
			// request runs, not when the task was created.
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("method", "/app/om/omContract/getList");
			parameters.put("userId", userId);
			parameters.put("token", token);
			parameters.put("userType", userType);
			parameters.put("accountId", accountId);
			parameters.put("pageNo", String.valueOf(pageNo));
			parameters.put("queryStr", queryStr);
			parameters.put("orderBy", orderBy);
			JSONObject jsonObj = HttpRequestUtil.postHandle(parameters);
			return jsonObj;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObj) {
			// Responses for a query that has since been replaced are ignored. The footer and dialog
			// are hidden on every other response; the list changes only when code is "1".
			if (generation != loadGeneration) {
				return;
			}
			listViewId.hideFooterView();
			dialogLoading.hide();
			if (jsonObj != null) {
				try {
					// code must be the string "1"; a numeric 1 would not equal it. A missing code,
					// list or lastPage makes get throw JSONException, which is caught and leaves
					// the list as it was.
					if (jsonObj.get("code") != null
							&& "1".equals(jsonObj.get("code"))) {
						JSONArray jsonArray = (JSONArray) jsonObj.get("list");
						System.out.println(jsonArray);
						allFlag = (Boolean) jsonObj.get("lastPage");
						initlListData(jsonArray);
						// Set only on a handled page. After a failed further page, pageNo and the
						// footer are put back below, so the next scroll asks again.
						taskFinnish = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// For example, a failed page 3 leaves pageNo at 2 and taskFinnish true, so
			// onLoadingMore raises it to 3 and asks again. A failed first page has pageNo 1 and is
			// not rolled back here.
			if (!taskFinnish && pageNo > 1) {
				pageNo--;
				taskFinnish = true;
				listViewId.addFooterView(listViewFoot);
			}
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}
