/*
 * Shows a paged list of server records, one row per record with its year, month and review state.
 * onCreate reads the login user's id and token, prepares the load-more footer and starts
 * FiBonusListTask for page 1. Each response goes to initlListData, which appends the page to
 * jsonArray, rebuilds the row arrays and lets initList replace the adapter. onLoadingMore requests
 * further pages, gated by taskFinnish and allFlag. Tapping a row opens FiBonusViewActivity with
 * that record's JSON.
 */
package me.cx.xandroid.activity.fi;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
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

public class FiBonusListActivity extends KBaseActivity implements OnRefreshListener{

	@Bind(R.id.list_view_id)
	RefreshListView listViewId;
	private HkDialogLoading dialogLoading;
	/**
	 * Starts false, so scrolling requests nothing until the first page is applied. It is set true
	 * after a page is applied or after a failed later page is rolled back.
	 */
	private boolean taskFinnish = false;
	private View listViewFoot;
	private String[] ids;
	private String[] names;
	private String[] statuss;
	String userId;
	String token;
	/**
	 * The page number that the next or running request sends. onLoadingMore raises it before
	 * starting the task, and onPostExecute lowers it again if that page fails.
	 */
	int pageNo = 1;
	private boolean allFlag = false;
	private JSONArray jsonArray;

	@Bind(R.id.backL)
	View backL;
	@Bind(R.id.add_btn)
	ImageView addBtn;
	@Bind(R.id.blank_icon)
	View blankIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fi_bonus_list);
		ButterKnife.bind(this);
		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		viewinit();
		viewClickListener();
		new FiBonusListTask().execute();
		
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
		// taskFinnish is false while a request is running, so scrolling starts no new request. The
		// footer is removed here and added back by initList, or by a failed page's response, so
		// the list keeps a single footer.
		if(taskFinnish && !allFlag){
			listViewId.removeFooterView(listViewFoot);
			// Incremented before execute because doInBackground reads this field; after page 1
			// this requests page 2.
			pageNo++;
			taskFinnish = false;
			new FiBonusListTask().execute();
		}else if(allFlag){
			listViewId.hideFooterView();
			listViewId.removeFooterView(listViewFoot);
		}
	}
	
	private void viewClickListener(){
		listViewId.setOnRefreshListener(this);
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FiBonusListActivity.this.finish();
			}
		});
		
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FiBonusFormActivity.class);
				startActivity(intent);
			}
		});
		listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				try {
					Intent intent = new Intent(context, FiBonusViewActivity.class);
					// A position with no record at that index makes get throw JSONException, which
					// is ignored, so nothing opens.
					intent.putExtra("fiBonusEntity", jsonArray.get(position).toString());
					startActivity(intent);
				} catch (JSONException e) {}
			}
		});
	}
	
	private void viewinit(){
		listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
		dialogLoading = new HkDialogLoading(this);
		dialogLoading.show();
	}
	/**
	 * An empty or null page sets the footer text to 已加载全部, drops the footer's click handler and
	 * sets allFlag. The blank icon appears only when no earlier page had records, and the adapter
	 * is left as it was. Otherwise the page is appended and every row is rebuilt, so two pages of
	 * 10 records give arrays of 20.
	 */
	private void initlListData(JSONArray jsonArray01) {
		if (jsonArray01 == null || jsonArray01.length() == 0) {
			((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载全部");
			listViewFoot.setOnClickListener(null);
			allFlag = true;
			if(jsonArray == null){
				blankIcon.setVisibility(View.VISIBLE);
			}
			return;
		}else{
			if(jsonArray != null){
				jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
			}else{
				jsonArray = jsonArray01;
			}
		}
		ids = new String[jsonArray.length()];
		names = new String[jsonArray.length()];
		statuss = new String[jsonArray.length()];
		// A record without id, fiYear, fiMonth or status is logged and skipped, and its entries
		// stay null.
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonItem =(JSONObject) jsonArray.get(i);
				ids[i] = jsonItem.getString("id");
				names[i] =  jsonItem.getString("fiYear") + "年" +  jsonItem.getString("fiMonth") + "月份";
				if("1".equals(jsonItem.getString("status"))){
					statuss[i] = "已审核";
				}else{
					statuss[i] = "未审核";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 设置加载更多事件
		listViewFoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listViewId.onScrollStateChanged(listViewId,
						AbsListView.OnScrollListener.SCROLL_STATE_FLING);
			}
		});
		initList();
	}
	private void initList() {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < ids.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("txt01", names[i]);
			map.put("txt02", statuss[i]);
			listItem.add(map);
		}

		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
				R.layout.fi_bonus_list_item, new String[] { "txt01", "txt02" },
				new int[] { R.id.txt01, R.id.txt02 });
		// 添加自定义view
		listViewId.addFooterView(listViewFoot);

		mSimpleAdapter.notifyDataSetChanged();

		// The first visible position is read before the adapter is replaced and restored with
		// setSelection afterwards, keeping the user's place when a page is appended.
		int firstPosition = listViewId.getFirstVisiblePosition();
		listViewId.setAdapter(mSimpleAdapter);
		listViewId.setSelection(firstPosition);
	}
	class FiBonusListTask extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... params) {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", "/app/fi/fiBonus/getList");
			paramMap.put("userId", userId);
			paramMap.put("token", token);
			paramMap.put("pageNo", String.valueOf(pageNo));
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			listViewId.hideFooterView();
			dialogLoading.hide();
			try {
				if (jsonObject != null) {
					// code must be the JSON string "1". A numeric 1 does not match, so that page
					// is dropped.
					if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
						JSONArray list = (JSONArray)jsonObject.get("list");
						// lastPage is stored before initlListData, which forces allFlag to true
						// anyway when the page is empty.
						allFlag = (Boolean) jsonObject.get("lastPage");
						initlListData(list);
						taskFinnish = true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A later page that was not applied is rolled back: pageNo steps back, taskFinnish
			// allows a retry, and the footer removed by onLoadingMore is added again. This covers
			// a null response, a code other than "1" or a JSON error. For example, failing page 3
			// leaves pageNo at 2, and the next scroll asks for page 3 again. For page 1 nothing is
			// rolled back and taskFinnish stays false.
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
