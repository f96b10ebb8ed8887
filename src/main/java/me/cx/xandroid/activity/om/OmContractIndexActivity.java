/*
 * Shows one contract: its header fields plus three tabbed lists of order lines, receivables and
 * operation history. onCreate sets up the tabs and reads the login user and the contract id from
 * the launching intent. If the id is not blank, it shows a loading dialog and starts an AsyncTask
 * that posts the request off the main thread. onPostExecute fills the header views and hands each
 * JSON array to an init method, which builds a SimpleAdapter for one RefreshListView. Tapping the
 * title opens a separate view screen for the same id, and the back view closes this one.
 */
package me.cx.xandroid.activity.om;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.RefreshListView;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @title: 订单管理-合同明细
 */
public class OmContractIndexActivity extends KBaseActivity {
	// 用户标识
	String userId;
	// Token验证码
	String token;
	/**
	 * Contract id from the intent extra "id"; it is sent with the request and passed on when the
	 * title is tapped.
	 */
	String id;
	// 进度条
	private HkDialogLoading dialogLoading;

	/**
	 * This field and the ones below are filled by ButterKnife.bind in onCreate.
	 */
	@Bind(R.id.backL)
	View backL;

	@Bind(R.id.titleLayout)
	LinearLayout titleLayout;
	// 标题
	@Bind(R.id.titleTextView)
	TextView titleTextView;

	// 客户名称
	@Bind(R.id.customerNameTextView)
	TextView customerNameTextView;

	// 成交日期
	@Bind(R.id.dealDateTextView)
	TextView dealDateTextView;

	// 总价
	@Bind(R.id.amountTextView)
	TextView amountTextView;

	// 负责人
	@Bind(R.id.ownByTextView)
	TextView ownByTextView;

	// 状态
	@Bind(R.id.statusTextView)
	TextView statusTextView;

	// tab
	@Bind(R.id.tab_host)
	TabHost tabHost;

	// 订单明细
	@Bind(R.id.orderDetailListViewId)
	RefreshListView orderDetailListViewId;

	// 应收账款
	@Bind(R.id.recerveAbleListViewId)
	RefreshListView recerveAbleListViewId;

	// 操作历史
	@Bind(R.id.logListViewId)
	RefreshListView logListViewId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before binding, since the binder finds every field's view in it.
		setContentView(R.layout.om_contract_index);
		ButterKnife.bind(this);

		// setup() is needed before addTab because this TabHost is found by ID rather than hosted
		// by a TabActivity; each tab shows the child view with the given ID.
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("订单明细").setContent(R.id.tab1));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("收款记录").setContent(R.id.tab2));
		tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("操作历史").setContent(R.id.tab3));

		// Read before loading starts, because loadInfoData puts userId and token into the
		// request map.
		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		dialogLoading = new HkDialogLoading(OmContractIndexActivity.this);
		// 通过intent传值进来
		id = super.getIntent().getStringExtra("id");
		// With a blank id no request is sent and the dialog is never shown, so the views stay
		// unfilled.
		if (StringUtils.isNotBlank(id)) {
			dialogLoading.show();
			loadInfoData();
		}
		// Listeners are attached whether or not any data loads.
		viewOnClick();
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialog so it does not outlive the activity's window, even while the task
		// is still running.
		dialogLoading.dismiss();
		super.onDestroy();
	}

	private void viewOnClick() {
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		titleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Forwards the same id, which may be null if the intent lacked it.
				Intent intent = new Intent(context, OmContractViewActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
			}
		});
	}

	/**
	 * 详细信息
	 *
	 * 通过ID查找详细信息
	 */
	private void loadInfoData() {
		// The "method" entry names the server path; HttpRequestUtil.postHandle receives the whole
		// map inside the task.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "/app/om/omContract/getContractById");
		paramMap.put("userId", userId);
		paramMap.put("token", token);
		paramMap.put("id", id);
		OmContractIndexLoadTask omContractLoadTask = new OmContractIndexLoadTask();
		omContractLoadTask.execute(paramMap);
	}

	private PhotoWallAdapter adapter;
	private String[] imageThumbUrls;
	private AsyncImageLoader asyImg = new AsyncImageLoader();
	/**
	 * These hold the arrays from the latest response, kept after each list is built.
	 */
	JSONArray fiReceiveAbleList;
	JSONArray omOrderDetailList;
	JSONArray sysDynamicList;

	private void initomOrderDetailList(JSONArray jsonArray) {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		try {
			// A JSONException stops the loop at the first bad item; the rows built before it are
			// still shown, after a toast.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				String productName = jsonObject.getJSONObject("product").getString("name");
				System.out.println(productName);
				map.put("txt01", productName);
				// Builds the second line; for example, num 2 and price 15 give "数量:2 单价15", with
				// no colon after 单价.
				map.put("txt02", "数量:" + jsonObject.getString("num") + " 单价" + jsonObject.getString("price"));
				listItem.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(context, "加载解析异常!", Toast.LENGTH_SHORT).show();
		}
		// SimpleAdapter copies each map's txt01 and txt02 values into R.id.txt01 and R.id.txt02 of
		// one crm_record_list_item row.
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(
				this,
				listItem,
				R.layout.crm_record_list_item,
				new String[] { "txt01", "txt02" },
				new int[] { R.id.txt01, R.id.txt02 }
		);
		mSimpleAdapter.notifyDataSetChanged();
		orderDetailListViewId.setAdapter(mSimpleAdapter);
		orderDetailListViewId.hideFooterView();
		orderDetailListViewId.setOnRefreshListener(null);
	}

	private void initfiReceiveAbleList(JSONArray jsonArray) {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		try {
			// On a JSONException the rows parsed so far are shown, with no toast.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Each row pairs the amount due with the amount received, e.g. "应收：500" and
				// "实收：300".
				map.put("txt01", "应收：" + jsonObject.getString("amount"));
				map.put("txt02", "实收：" + jsonObject.getString("realAmt"));
				listItem.add(map);
			}
		} catch (JSONException e) {
			e.getStackTrace();
		}
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(
				this,
				listItem,
				R.layout.crm_contacter_list_item,
				new String[] { "txt01", "txt02" },
				new int[] { R.id.txt01, R.id.txt02 }
		);
		mSimpleAdapter.notifyDataSetChanged();
		recerveAbleListViewId.setAdapter(mSimpleAdapter);
		recerveAbleListViewId.hideFooterView();
		recerveAbleListViewId.setOnRefreshListener(null);
	}

	private void initsysDynamicList(JSONArray jsonArray) {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("txt01", jsonObject.getString("content"));
				// The second line joins userName and createDate with one space.
				map.put("txt02", jsonObject.getString("userName") + " " + jsonObject.getString("createDate"));
				listItem.add(map);
			}
		} catch (JSONException e) {
			e.getStackTrace();
		}
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(
				this,
				listItem,
				R.layout.common_list_item2,
				new String[] { "txt01", "txt02" },
				new int[] { R.id.txt01, R.id.txt02 }
		);
		mSimpleAdapter.notifyDataSetChanged();
		logListViewId.setAdapter(mSimpleAdapter);
		logListViewId.hideFooterView();
		logListViewId.setOnRefreshListener(null);
	}

	// ====================请求方法==========================
	/**
	 * 相关数据 加载 task
	 */
	class OmContractIndexLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			// Only the first map is used; loadInfoData passes exactly one.
			Map<String, String> paramMap = params[0];
			// Runs the blocking HTTP call on the background thread; a null result is treated below
			// as a network error.
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			try {
				if (null != jsonObject) {
					// The code must be the string "1": String.equals returns false for a numeric
					// 1, which takes the failure branch. get throws JSONException if code is
					// absent, which ends in the parse-error toast.
					if (null != jsonObject.get("code") && "1".equals(jsonObject.get("code"))) {
						// The dialog is hidden before parsing, and the catch below hides it too,
						// so a parse failure still closes it.
						dialogLoading.hide();
						JSONObject entity = jsonObject.getJSONObject("entity");
						if (entity.has("name")) {
							titleTextView.setText(entity.getString("name"));
						}
						// getString returns a nested object's JSON text, so this blank check
						// passes for an object and only filters out an empty string before
						// getJSONObject.
						if (entity.has("customer") && StringUtils.isNotBlank(entity.getString("customer"))) {
							JSONObject customer = entity.getJSONObject("customer");
							if (customer.has("name")) {
								customerNameTextView.setText(customer.getString("name"));
							}
						}
						if (entity.has("amount")) {
							amountTextView.setText(entity.getString("amount"));
						}
						if (entity.has("dealDate")) {
							String dealDate = entity.getString("dealDate");
							if (StringUtils.isNotBlank(dealDate)) {
								// Keeps the first ten characters, which assumes dealDate is at
								// least that long; a value holding a time after the date is cut to
								// its date part.
								dealDateTextView.setText(dealDate.substring(0, 10));
							}
						}
						if (entity.has("status")) {
							String status = entity.getString("status");
							// Any status other than "0" or "1" leaves statusTextView unchanged.
							if ("0".equals(status)) {
								statusTextView.setText("未审核");
							}
							if ("1".equals(status)) {
								statusTextView.setText("已审核");
							}
						}
						// 负责人
						if (entity.has("ownBy") && StringUtils.isNotBlank(entity.getString("ownBy"))) {
							JSONObject ownBy = entity.getJSONObject("ownBy");
							if (ownBy.has("name")) {
								ownByTextView.setText(ownBy.getString("name"));
							}
						}
						// Order lines come from inside entity, while receivables and history come
						// from the top level of the response.
						if (entity.has("omOrderDetailList")) {
							omOrderDetailList = (JSONArray) entity.get("omOrderDetailList");
							initomOrderDetailList(omOrderDetailList);
						}

						if (jsonObject.has("fiReceiveAbleList")) {
							fiReceiveAbleList = (JSONArray) jsonObject.get("fiReceiveAbleList");
							initfiReceiveAbleList(fiReceiveAbleList);
						}

						if (jsonObject.has("sysDynamicList")) {
							sysDynamicList = (JSONArray) jsonObject.get("sysDynamicList");
							initsysDynamicList(sysDynamicList);
						}
					} else {
						dialogLoading.hide();
						Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
					}
				} else {
					// A null response means postHandle returned nothing, and it is reported as a
					// network error.
					dialogLoading.hide();
					Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				dialogLoading.hide();
				Toast.makeText(context, "加载解析异常!", Toast.LENGTH_SHORT).show();
			}
		}
	}


}
