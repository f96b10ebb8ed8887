/*
 * Shows the user's inpatient records as a paged list that grows as the user scrolls. Each
 * DmInpatientListTask posts the current pageNo to the getList method. On success initlListData
 * appends the page to jsonArray and fills ids, names and createDates for that page only, and
 * initList turns those arrays into adapter rows. onLoadingMore, registered with the list through
 * setOnRefreshListener, advances pageNo and starts the next task only when taskFinnish is true and
 * allFlag is false. An empty page sets allFlag. A row tap sends that row's JSON to
 * DmInpatientViewActivity, and the add button opens an empty DmInpatientFormActivity.
 */
package me.cx.xandroid.activity.dm;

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
import me.cx.xandroid.util.Dateutils;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.OnRefreshListener;
import me.cx.xandroid.util.RefreshListView;
import me.cx.xandroid.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 住院信息列表页面
 */
public class DmInpatientListActivity extends KBaseActivity implements OnRefreshListener{

	@Bind(R.id.list_view_id)
	RefreshListView listViewId;

	@Bind(R.id.backL)
	View backL;

	@Bind(R.id.add_btn)
	ImageView addBtn;

	@Bind(R.id.blank_icon)
	View blankIcon;


	/**
	 * Stays false while a page request is in flight. onLoadingMore ignores scroll triggers until
	 * the request ends, so the same page is not requested twice.
	 */
	private boolean taskFinnish = false;//异步加载数据任务是否完成标志
	
	private String[] ids;//列表项信息
	private String[] names;//列表项信息
	private String[] createDates;//列表项信息

	private JSONArray jsonArray;//获取到的列表项数据
	private View listViewFoot;//列表项显示"加载更多"的视图
	private HkDialogLoading dialogLoading;//加载动画
	private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();//列表适配器数据
	private SimpleAdapter mSimpleAdapter;//列表适配器

	/**
	 * Starts at 1 and is sent as a decimal string. A failed request steps it back: a failed first
	 * page leaves 0, and the next load-more asks for 1 again.
	 */
	int pageNo = 1;//列表的当前页码
	String userId;
	String token;
	
	private boolean allFlag = false;//标志列表是否已经显示完全部的数据，true：表示全部的数据已经显示完了
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dm_inpatient_list);
		ButterKnife.bind(this);
		userId = this.getLoginUser().getUserId();
		token = this.getLoginUser().getToken();

		viewinit();
		viewClickListener();

		DmInpatientListTask dmInpatientTask = new DmInpatientListTask();
		dmInpatientTask.execute();
	}
	
	@Override
	public void onDownPullRefresh() {
	}

	@Override
	public void onLoadingMore() {
		// Before the first reply taskFinnish is still false, so scrolling during the initial load
		// does nothing.
		if(taskFinnish&&!allFlag){
			// The footer is taken off here and put back by initList or by the all-loaded branch of
			// initlListData, so it is not added twice.
			listViewId.removeFooterView(listViewFoot);
			pageNo++;
			
			taskFinnish = false;
			DmInpatientListTask dmInpatientTask = new DmInpatientListTask();
			dmInpatientTask.execute();
		}else if(allFlag){
			listViewId.hideFooterView();
			listViewId.removeFooterView(listViewFoot);
		}
	}
	
	private void viewClickListener(){
		listViewId.setOnRefreshListener(this);
		backL.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				DmInpatientListActivity.this.finish();
			}
		});

		addBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,DmInpatientFormActivity.class);
				startActivity(intent);
			}
		});

		listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					Intent intent = new Intent(context,DmInpatientViewActivity.class);
					// jsonArray holds every loaded row in the same order as listItem, so position
					// picks the matching record; get throws for a position outside the array, and
					// the tap is then ignored.
					intent.putExtra("dmInpatientEntity",jsonArray.get(position).toString());
					startActivity(intent);
				} catch (JSONException e) {
				}
			}
		});
	}
	
	private void viewinit(){
		listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more,null);
		
		dialogLoading = new HkDialogLoading(this);
		dialogLoading.show();
	}

	/**
	 * 初始化列表项数据
	 * */
	private void initlListData(JSONArray newJsonArray){
		// An empty page marks the end. With rows already shown, the footer returns with changed
		// text and no click handler; with no rows at all, the blank icon is shown instead.
		if(newJsonArray.length()==0||newJsonArray==null){
			// 已加载全部数据时更新列表底部提示
			((TextView)listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载全部");
			listViewFoot.setOnClickListener(null);
			allFlag = true;
			if(jsonArray==null){
				blankIcon.setVisibility(View.VISIBLE);
			}else{
				listViewId.addFooterView(listViewFoot);
			}
		}else{
			if(jsonArray!=null){
				// New rows are appended, and the row arrays below hold only the new page.
				jsonArray = Util.joinJSONArray(jsonArray, newJsonArray);
			}else{
				jsonArray = newJsonArray;
			}
			// Sized to the new page only; initList reads these, so earlier pages are not added to
			// listItem again.
			ids = new String[newJsonArray.length()];
			names = new String[newJsonArray.length()];
			createDates = new String[newJsonArray.length()];
			
			try {
				for(int i=0;i<newJsonArray.length();i++){
					JSONObject obj = (JSONObject) newJsonArray.get(i);
					ids[i] = obj.getString("id");
					names[i] = obj.optString("name");
					// createDate has to be a decimal number string, because it goes through
					// Long.parseLong before Dateutils.dateLongToString turns it into the shown
					// text.
					createDates[i] = Dateutils.dateLongToString(Long.parseLong(obj.getString("createDate")));
				}
			} catch (JSONException e) {
				e.getStackTrace();
			}
			
			listViewFoot.setOnClickListener(new View.OnClickListener(){
				@Override public void onClick(View v) {
					listViewId.onScrollStateChanged(listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
				}
			});
			
			initList();
		}
	}
	
	private void initList(){
		// New rows are appended to the adapter's data. "txt01" and "txt02" feed R.id.txt01 and
		// R.id.txt02.
		for (int i = 0; i < ids.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("txt01", names[i]);
			map.put("txt02", createDates[i]);
			listItem.add(map);
		}
		
		listViewId.addFooterView(listViewFoot);
		// The adapter wraps listItem itself, so it is built once, and later pages only need
		// notifyDataSetChanged after listItem grows.
		if(mSimpleAdapter==null){
			mSimpleAdapter = new SimpleAdapter(this, listItem,
					R.layout.dm_inpatient_list_item, new String[] { "txt01",
							"txt02" }, new int[] { R.id.txt01, R.id.txt02 });
			listViewId.setAdapter(mSimpleAdapter);
		}else{
			mSimpleAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 表单列表数据获取 AsyncTask
	 * */
	class DmInpatientListTask extends AsyncTask<String, Void, JSONObject>{
		@Override
		protected JSONObject doInBackground(String... params) {
			Map<String,String> paramMap = new HashMap<String, String>();
			paramMap.put("method", "/app/dm/dmInpatient/getList");
			paramMap.put("userId", userId);
			paramMap.put("token", token);
			paramMap.put("pageNo", String.valueOf(pageNo));

			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}
		
		@Override
		protected void onPostExecute(JSONObject result) {
			// The footer and the loading dialog are hidden whatever the reply was.
			listViewId.hideFooterView();
			dialogLoading.hide();
			try {
				if(result != null){
					if(result.get("code") != null && "1".equals(result.get("code"))){
						// A missing list key makes get throw, and the page then counts as failed.
						JSONArray list = (JSONArray) result.get("list");

						initlListData(list);

						taskFinnish = true;
						return;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A failed page is requested again on the next load-more.
			pageNo--;
			taskFinnish = true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

}
