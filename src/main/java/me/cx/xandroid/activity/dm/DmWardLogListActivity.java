package me.cx.xandroid.activity.dm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

/**
 * Shows the ward log entries for the record passed in the "emRecordEntity" extra, one page at a
 * time. It implements OnRefreshListener so the RefreshListView can ask for the next page.
 */
public class DmWardLogListActivity extends KBaseActivity implements OnRefreshListener {

	@Bind(R.id.backL)
	ImageView backL;
	@Bind(R.id.add_btn)
	ImageView addBtn;
	@Bind(R.id.blank_icon)
	View blankIcon;
	@Bind(R.id.list_view_id)
	RefreshListView listViewId;
	// 查房记录
	private String[] ids;
	private String[] names;
	private String[] wardDates;
	private View listViewFoot;// 上拉刷新
	private JSONArray jsonArray; // 查房记录列表
	private HkDialogLoading dialogLoading;// 加载动画
	/**
	 * This is true once a page has been parsed or has failed. It is false while a request is in
	 * flight, so another scroll cannot start a second task or skip a page number.
	 */
	private boolean taskFinnish = false; // 是否加载完成

	/** 当前页码 **/
	int pageNo = 1;
	String userId;
	String token;
	String emRecordEntity;
	String emRecordId;
	/** 全部项目是否加载完 **/
	private boolean allFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dm_ward_log_list);
		ButterKnife.bind(this); // ButterKnife
		userId = super.getLoginUser().getUserId();
		token = super.getLoginUser().getToken();
		emRecordEntity = super.getIntent().getStringExtra("emRecordEntity");
		if(emRecordEntity != null ){
			try {
				JSONObject jsonObj = new JSONObject(emRecordEntity);
				// emRecordId stays null if the extra is not JSON or has no "id". Null is then sent
				// with the list request and passed on to the form.
				emRecordId = jsonObj.getString("id");
			} catch (JSONException e) {
			}
		}
		viewinit();
		viewClickListener();
		viewShow();
		// 从服务器获取数据
		new DmWardLogListTask().execute();
	}

	@Override
	public void onDownPullRefresh() {
	}

	@Override
	public void onLoadingMore() {
		// The next page loads only when the last request succeeded and the server has not reported
		// lastPage. pageNo is raised before the task runs, so the second scroll requests pageNo=2.
		// A failed response takes pageNo back, so the same page is requested again.
		if (taskFinnish && !allFlag) {
			// 移除底部
			listViewId.removeFooterView(listViewFoot);
			pageNo++;
			taskFinnish = false;
			new DmWardLogListTask().execute();
		} else if (allFlag) {
			// 隐藏脚步
			listViewId.hideFooterView();
			listViewId.removeFooterView(listViewFoot);
		}
	}

	/**
	 * 页面显示
	 */
	public void viewShow() {
		// 用户登录 隐藏按钮
		if ("1".equals(super.getLoginUser().getUserType())) {
			// User type "1" cannot add entries. INVISIBLE keeps the button's space in the layout.
			addBtn.setVisibility(View.INVISIBLE);
		}
	}

	private void viewClickListener() {
		// 添加刷新监听器
		listViewId.setOnRefreshListener(this);
		backL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DmWardLogListActivity.this.finish();
			}
		});
		
		// 添加
		addBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DmWardLogFormActivity.class);
				intent.putExtra("emRecordEntity", emRecordEntity);
				intent.putExtra("emRecordId", emRecordId);
				startActivity(intent);
			}
		});

		// 跳转查房记录详细信息
		listViewId.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					Intent it = new Intent(context, DmWardLogViewActivity.class);
					// The tapped position indexes jsonArray directly. The view screen reads "id"
					// from this JSON.
					it.putExtra("dmWardLogEntity", jsonArray.get(position)
							.toString());
					startActivity(it);
				} catch (JSONException e) {
				}
			}
		});
	}

	/**
	 * 查房记录列表 任务
	 *
	 */
	class DmWardLogListTask extends AsyncTask<String, Void, JSONObject> {
		// 后台执行加载任务
		@Override
		protected JSONObject doInBackground(String... params) {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", "/app/dm/dmWardLog/getList");
			paramMap.put("userId", userId);
			paramMap.put("token", token);
			paramMap.put("pageNo", String.valueOf(pageNo));
			paramMap.put("emRecordId", emRecordId);
			// 返回JSON数据
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}

		// 加载数据完成，渲染页面处理
		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			// 隐藏脚步
			listViewId.hideFooterView();
			// The dialog shown in viewinit is hidden after the first response, whatever it holds.
			dialogLoading.hide();
			// 处理数据，填充页面
			if (jsonObject != null) {
				try {
					// Success needs "code" to be the string "1", because a numeric 1 does not
					// match. A missing "code" throws JSONException, so the page is dropped and
					// requested again on the next load-more.
					if (jsonObject.get("code") != null
							&& "1".equals(jsonObject.get("code"))) {
						// 处理查房记录信息
						JSONArray list = (JSONArray) jsonObject.get("list");
						// "lastPage" must be a JSON boolean. Any other type fails this cast with a
						// ClassCastException, which the JSONException catch does not handle.
						allFlag = (Boolean) jsonObject.get("lastPage");
						initlListData(list);
						taskFinnish = true;
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			pageNo--;
			taskFinnish = true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	/**
	 * 页面和数据初始化.
	 */
	private void viewinit() {
		listViewFoot = LayoutInflater.from(this).inflate(
				R.layout.listview_foot_load_more, null);
		// 创建加载提示框
		dialogLoading = new HkDialogLoading(this);
		dialogLoading.show();
	}

	/**
	 * 查房记录初始化.
	 */
	private void initlListData(JSONArray jsonArrayPage) {
		// An empty page switches the footer to "all loaded" and stops paging. The blank icon shows
		// only if no earlier page had any rows.
		if (jsonArrayPage.length() == 0 || jsonArrayPage == null) {
			TextView loadMoreTxt = (TextView) listViewFoot
					.findViewById(R.id.list_foot_load_more_txt);
			loadMoreTxt.setText("已加载全部"); // 已加载全部
			// 设置底部不可点击
			listViewFoot.setOnClickListener(null);
			allFlag = true;
			// 暂无信息图
			if (jsonArray == null) {
				blankIcon.setVisibility(View.VISIBLE);
			} else {
				listViewId.addFooterView(listViewFoot);
			}
		} else {
			// 合并记录
			if (jsonArray != null) {
				// Pages add up here. The arrays and adapter are rebuilt from all rows, so after
				// three pages of 10, all 30 rows are rebuilt.
				jsonArray = Util.joinJSONArray(jsonArray, jsonArrayPage);
			} else {
				jsonArray = jsonArrayPage;
			}
			ids = new String[jsonArray.length()];
			names = new String[jsonArray.length()];
			wardDates = new String[jsonArray.length()];
			// 处理查房记录数据(JSONArray对象不支持用增强的循环方式)
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = (JSONObject) jsonArray.get(i);
					ids[i] = jsonObject.getString("id");
					names[i] = jsonObject.optString("name");
					wardDates[i] = jsonObject.optString("wardDate");
				}
			} catch (JSONException e) {
				e.getStackTrace();
			}
			// 添加底部点击事件
			listViewFoot.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A footer tap passes a fling scroll state to the list, so it takes the same
					// path as scrolling.
					listViewId.onScrollStateChanged(listViewId,
							OnScrollListener.SCROLL_STATE_FLING);
				}
			});
			// 数据处理完成,加载列表
			initList();
		}
	}

	/**
	 * 加载列表数据
	 */
	private void initList() {
		// 初始化数据框
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// ids, names and wardDates share jsonArray's order, so row i matches jsonArray entry i.
		for (int i = 0; i < ids.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("txt01", wardDates[i]);
			map.put("txt02", names[i]);
			listItem.add(map);
		}
		// 构建适配器
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
				R.layout.dm_ward_log_list_item, new String[] { "txt01", "txt02" },
				new int[] { R.id.txt01, R.id.txt02 });
		// 关联项目列表
		listViewId.addFooterView(listViewFoot);
		mSimpleAdapter.notifyDataSetChanged();
		// 添加并且显示
		int firstVisible = listViewId.getFirstVisiblePosition();
		listViewId.setAdapter(mSimpleAdapter);
		listViewId.setSelection(firstVisible);
	}
}
