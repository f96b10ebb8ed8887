/*
 * Shows one OA project's details, tasks, participants and activity log in four tabs, and lets the
 * user change the project's status. onCreate reads the project id from the launching intent and,
 * when it is not blank, posts a getProjectById request on a background task. That task's
 * onPostExecute fills the header text views and hands each returned array to the matching init
 * method, which builds a SimpleAdapter for one list. A status picked from the popup menu is posted
 * by a second task, and a successful reply starts the same load again. Every request reuses the
 * id, userId and token set in onCreate.
 */
package me.cx.xandroid.activity.oa;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.text.Html;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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

public class OaProjectIndexActivity extends KBaseActivity {

	@Bind(R.id.backL)
	View backL;

	@Bind(R.id.titleLayout)
	LinearLayout titleLayout;

	@Bind(R.id.menuBtn)
	ImageView menuBtn;

	@Bind(R.id.nameTextView)
	TextView nameTextView;// 项目名称

	@Bind(R.id.statusTextView)
	TextView statusTextView;// 项目状态

	@Bind(R.id.startDateTextView)
	TextView startDateTextView;// 开始日期

	@Bind(R.id.endDateView)
	TextView endDateView;// 截止日期

	@Bind(R.id.ownByTextView)
	TextView ownByTextView;// 负责人

	@Bind(R.id.contentTextView)
	TextView contentTextView;// 内容

	@Bind(R.id.tab_host)
	TabHost tabHost;

	@Bind(R.id.taskListViewId)
	RefreshListView taskListViewId;

	@Bind(R.id.recordListViewId)
	RefreshListView recordListViewId;// 参与人列表

	@Bind(R.id.logListViewId)
	RefreshListView logListViewId;// 动态列表

	private HkDialogLoading dialogLoading;
	private PhotoWallAdapter adapter;

	/**
	 * Project id taken from the intent extra "id". It is sent with both the load request and the
	 * status-change request, and passed on when the project view is opened.
	 */
	String id;
	String userId;
	String token;

	private String[] imageThumbUrls;
	private AsyncImageLoader asyImg = new AsyncImageLoader();

	/**
	 * Kept after each load so the task list's click handler can look up the tapped row's id by
	 * position.
	 */
	JSONArray oaTaskList;// 任务列表
	JSONArray oaProjectRecordList;// 参与人列表
	JSONArray sysDynamicList;// 动态列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_project_index);
		ButterKnife.bind(this);
		// 初始化TabHost容器
		tabHost.setup();
		// 在TabHost创建标签，然后设置：标题／标签页布局
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("项目描述").setContent(R.id.tab1));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("相关任务").setContent(R.id.tab2));
		tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("参与人").setContent(R.id.tab3));
		tabHost.addTab(tabHost.newTabSpec("tab4").setIndicator("操作历史").setContent(R.id.tab4));
		// The logged-in user's credentials are read once here and reused by every request this
		// screen sends.
		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		dialogLoading = new HkDialogLoading(this);// 耗时操作前启动
		id = super.getIntent().getStringExtra("id");
		// With a blank id no request is sent and the fields keep their layout defaults, but the
		// click listeners below are still attached.
		if (StringUtils.isNotBlank(id)) {
			dialogLoading.show();
			loadInfoData();
		}
		viewOnClick();
	}

	private void viewOnClick() {
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			finish();
			}
		});
		titleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OaProjectViewActivity.class);
				// Passes the same project id on to OaProjectViewActivity.
				intent.putExtra("id", id);
				startActivity(intent);
			}
		});
		
		taskListViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				try {
					Intent intent = new Intent(context, OaTaskIndexActivity.class);
					// Re-parses the row's array element from its string form and reads its "id".
					// position indexes oaTaskList directly, so the list rows must follow the
					// array's order. A missing "id" is caught, and the tap then does nothing.
					JSONObject json = new JSONObject(oaTaskList.get(position).toString());
					String id = json.getString("id");
					intent.putExtra("id", id);
					startActivity(intent);
				} catch (JSONException e) {

				}

			}
		});
		
		menuBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Anchors the popup at the menu button and fills it from menu_pop_task_index.
				PopupMenu popup = new PopupMenu(OaProjectIndexActivity.this, menuBtn);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.menu_pop_task_index, popup.getMenu());
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {
						// Maps the three options to status codes: start sends "1", end sends "2"
						// and close sends "3". Any other item sends nothing. Returning true marks
						// every item click as handled.
						switch (item.getItemId()) {
						case R.id.startOption:
							oaProjectDeal("1");
							break;
						case R.id.endOption:
							oaProjectDeal("2");
							break;
						case R.id.closeOption:
							oaProjectDeal("3");
							break;
						default:
							break;
						}
						return true;
					}
				});
				popup.show();
			}
		});
		
	}

	/**
	 * 对项目进行操作
	 * @param status
	 */
	@SuppressWarnings("unchecked")
	private void oaProjectDeal(String status) {
		Map<String, String> paramMap = new HashMap<String, String>();
		// Request for the deal endpoint. Unlike the load request, it also carries the user's
		// accountId; the reply is handled in OaProjectDealTask.
		paramMap.put("method", "/app/oa/oaProject/deal");
		paramMap.put("userId", userId);
		paramMap.put("token", token);
		paramMap.put("accountId", getLoginUser().getAccountId());
		paramMap.put("id", id);
		paramMap.put("status", status);

		OaProjectDealTask oaProjectDealTask = new OaProjectDealTask();
		oaProjectDealTask.execute(paramMap);
	}

	/**
	 * 异步加载项目数据
	 */
	@SuppressWarnings("unchecked")
	private void loadInfoData() {
		Map<String, String> paramMap = new HashMap<String, String>();
		// Sent without accountId. The reply is parsed in OaProjectIndexLoadTask.onPostExecute on
		// the UI thread.
		paramMap.put("method", "/app/oa/oaProject/getProjectById");
		paramMap.put("userId", userId);
		paramMap.put("token", token);
		paramMap.put("id", id);
		OaProjectIndexLoadTask oaProjectIndexLoadTask = new OaProjectIndexLoadTask();
		oaProjectIndexLoadTask.execute(paramMap);
	}

	/**
	 * ListView适配器 相关任务
	 */
	private void initOaTaskList(JSONArray jsonArray) {

		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				// A JSONException from any row ends the loop, but rows already added stay and the
				// adapter is still built from them. For example, a bad third element leaves the
				// first two rows shown.
				JSONObject json = (JSONObject) jsonArray.get(i);
				HashMap<String, Object> map = new HashMap<String, Object>();

				map.put("txt01", json.getString("name"));
				String ownByName = json.getString("ownBy");
				
				System.out.println(ownByName);
				// Keeps the first 10 characters of endDate, so a 19-character value shows only its
				// first 10. A value shorter than 10 is shown whole.
				String endDate = json.getString("endDate");
				map.put("txt02", "负责人："+ ownByName + " 截止日期：" + endDate.substring(0, Math.min(10, endDate.length())));
				String status = json.getString("status");
				// status is shown as the raw string sent by the server.
				map.put("txt03", status);
				listItem.add(map);
			}
		} catch (JSONException e) {
			e.getStackTrace();
		}
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
				R.layout.common_list_item3, new String[] { "txt01", "txt02", "txt03" }, new int[] {
						R.id.txt01, R.id.txt02, R.id.txt03 });
		mSimpleAdapter.notifyDataSetChanged();
		// The adapter maps keys txt01, txt02 and txt03 onto the row views with the same ids in
		// common_list_item3.
		taskListViewId.setAdapter(mSimpleAdapter);
		// Each list is filled in one step per load, so its footer is hidden and it gets no refresh
		// handler.
		taskListViewId.hideFooterView();
		taskListViewId.setOnRefreshListener(null);

	}

	/**
	 * ListView适配器 项目参与人
	 */
	private void initRecordList(JSONArray jsonArray) {

		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = (JSONObject) jsonArray.get(i);
				HashMap<String, Object> map = new HashMap<String, Object>();

				// Each record must hold a nested "user" object, whose name fills the first column.
				JSONObject userJson = json.getJSONObject("user");
				map.put("txt01", userJson.getString("name"));
				String readFlag= json.getString("readFlag");
				// Read flag "0" becomes 未读 (unread) and "1" becomes 已读 (read). Any other value is
				// shown unchanged.
				if("0".equals(readFlag)){
					readFlag = "未读";
				}
				if("1".equals(readFlag)){
					readFlag = "已读";
				}
				map.put("txt02", readFlag);
				listItem.add(map);
			}
		} catch (JSONException e) {
			e.getStackTrace();
		}
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
				R.layout.crm_contacter_list_item, new String[] { "txt01", "txt02" }, new int[] {
						R.id.txt01, R.id.txt02 });
		mSimpleAdapter.notifyDataSetChanged();
		recordListViewId.setAdapter(mSimpleAdapter);
		recordListViewId.hideFooterView();
		recordListViewId.setOnRefreshListener(null);

	}

	/**
	 * ListView适配器 操作历史
	 */
	private void initsysDynamicList(JSONArray jsonArray) {

		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = (JSONObject) jsonArray.get(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("txt01", json.getString("content"));

				// The second line joins author and creation time with one space, so userName "A"
				// and createDate "B" give "A B".
				map.put("txt02", json.getString("userName")+" "+json.getString("createDate"));
				listItem.add(map);
			}
		} catch (JSONException e) {
			e.getStackTrace();
		}
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
				R.layout.common_list_item2, new String[] { "txt01", "txt02" }, new int[] {
						R.id.txt01, R.id.txt02 });
		mSimpleAdapter.notifyDataSetChanged();
		logListViewId.setAdapter(mSimpleAdapter);
		logListViewId.hideFooterView();
		logListViewId.setOnRefreshListener(null);

	}

	/**
	 * 异步加载项目详情并填充页面
	 */
	class OaProjectIndexLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);

			try {
				// 如果请求成功
				if (jsonObject != null) {
					// 请求失败
					if (jsonObject.get("code") == null || !"1".equals(jsonObject.get("code"))) {
						dialogLoading.hide();
						Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
					} else {// 成功
						dialogLoading.hide();
						// Fields come from two levels of the reply. name, status, ownBy, content
						// and the participant list are read from "entity", while startDate,
						// endDate, the task list and the log list are read from the top level.
						JSONObject entity = jsonObject.getJSONObject("entity");
						if (entity.has("name")) {
							nameTextView.setText(entity.getString("name"));
						}
						
						if (jsonObject.has("startDate")) {
							String startDate = jsonObject.getString("startDate");
							if (StringUtils.isNotBlank(startDate)) {
								// Shows only the first 10 characters of the date string.
								startDateTextView.setText(startDate.substring(0, 10));
							}
						}
						
						if (jsonObject.has("endDate")) {
							String endDate = jsonObject.getString("endDate");
							if (StringUtils.isNotBlank(endDate)) {
								endDateView.setText(endDate.substring(0, 10));
							}
						}
						
						if (entity.has("status")) {
							String status = entity.getString("status");
							if (StringUtils.isNotBlank(status)) {
								statusTextView.setText(status);
							}
						}
						
						
						// ownBy is first checked as a non-blank string, then read as a nested
						// object whose name is displayed.
						if (entity.has("ownBy") && StringUtils.isNotBlank(entity.getString("ownBy"))) {

							JSONObject ownBy = entity.getJSONObject("ownBy");
							if (ownBy.has("name")) {
								ownByTextView.setText(ownBy.getString("name"));
							}
						}
						
						if (entity.has("content")) {
							String content = entity.getString("content");
							if (StringUtils.isNotBlank(content)) {
								// content is rendered as HTML markup rather than as plain text.
								contentTextView.setText(Html.fromHtml(content));
							}
						}
						
						if (jsonObject.has("oaTaskList")) {
							// The array is stored in the field before its list is built, so row
							// clicks can read ids from it later.
							oaTaskList = (JSONArray) jsonObject.get("oaTaskList");
							System.out.println(oaTaskList);
							initOaTaskList(oaTaskList);
						}
						
						if (entity.has("oaProjectRecordList")) {

							oaProjectRecordList = (JSONArray) entity.get("oaProjectRecordList");
							initRecordList(oaProjectRecordList);
						}
						
						if (jsonObject.has("sysDynamicList")) {
							sysDynamicList = (JSONArray) jsonObject.get("sysDynamicList");
							initsysDynamicList(sysDynamicList);
						}
					}
					// 说明异常，返回为空
				} else {
					dialogLoading.hide();
					Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				dialogLoading.hide();
				Toast.makeText(context, "加载解析异常!", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			// Only the first parameter map is used. The POST runs off the UI thread, and a null
			// result is reported as a network error in onPostExecute.
			Map<String, String> paramMap = params[0];
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}
	}
	
	/**
	 * Posts a status change and reports the outcome with a toast; it updates no fields itself.
	 */
	class OaProjectDealTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);

			try {
				// 如果请求成功
				if (jsonObject != null) {
					// 请求失败
					if (jsonObject.get("code") == null || !"1".equals(jsonObject.get("code"))) {
						Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
					} else {// 成功
						// A successful change starts a fresh load in its own task, which refreshes
						// the header and lists when that load completes.
						loadInfoData();
						dialogLoading.hide();
						Toast.makeText(context, "更新成功!", Toast.LENGTH_SHORT).show();
					}
					// 说明异常，返回为空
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
			Map<String, String> paramMap = params[0];
			// Same POST as the load task; the reply object is passed unchanged to onPostExecute.
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}
	}
}
