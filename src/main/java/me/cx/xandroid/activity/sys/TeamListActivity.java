/*
 * Shows a paged team list fetched from the server and adds each new page as the user scrolls.
 * onCreate starts a TeamListTask for page 1. When a response succeeds, its onPostExecute passes
 * the list to initListData, which combines it with the entries held so far, rebuilds the display
 * arrays and replaces the adapter through initList. onLoadingMore, called by the list, advances
 * the page and starts the next task only after the previous one has finished and before an empty
 * page has marked the end. Tapping a row opens a detail screen with that entry's JSON.
 */
package me.cx.xandroid.activity.sys;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.ImageLoader;
import me.cx.xandroid.util.Loading;
import me.cx.xandroid.util.OnRefreshListener;
import me.cx.xandroid.util.RefreshListView;
import me.cx.xandroid.util.StringUtils;
import me.cx.xandroid.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamListActivity extends KBaseActivity implements OnRefreshListener{
	
	/**
	 * Set true once a task's response has been handled, and onLoadingMore starts no new task
	 * until then, so two loads never run at once.
	 */
	private boolean taskFinnish = false; // 上一次加载是否已完成
	/**
	 * begin and pageNo move together by one page per load, but only pageNo is sent in the request.
	 */
	int begin=0;
	int pageSize=10;
	/**
	 * Set once a page arrives empty. After that no further page is requested, and the footer is
	 * hidden on scroll.
	 */
	private boolean allFlag = false;
	private View listViewFoot;
	int pageNo=1;

	private ImageLoader imageLoader;
	/**
	 * Parallel arrays indexed like jsonArray. They are rebuilt over the full combined array on
	 * each page.
	 */
	private String[] ids;
	private String[] names;
	private String[] jobs;
	private String[] photos;
	private String[] experts;
	/**
	 * Holds all entries loaded so far. It stays null until the first non-empty page arrives.
	 */
	private JSONArray jsonArray;
	private Loading dialogLoading;
	@Bind(R.id.backL)
	LinearLayout backL;

	@Bind(R.id.store_journal_listViewId)
	RefreshListView storeJournalListViewId;
	String userId;
	String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_reg_list);
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
		ButterKnife.bind(this);
		storeJournalListViewId.setOnRefreshListener(this);
		dialogLoading = new Loading(this);
		dialogLoading.show();
		imageLoader = new ImageLoader(context);
		userId=getLoginUser().getUserId();
		token=getLoginUser().getToken();
		// onPostExecute runs on the main thread only after onCreate returns, so listViewFoot is
		// inflated before any response can use it.
		new TeamListTask().execute();
		listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
		viewOnClick();
	}

	private void viewOnClick(){
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		storeJournalListViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				try {
					Intent intent=new Intent(context, SysRegViewActivity.class);
					// The tapped row's position indexes jsonArray, and the whole entry goes to the
					// detail screen as a JSON string. A JSONException makes the tap do nothing.
					intent.putExtra("sysRegEntity",jsonArray.get(position).toString());
					startActivity(intent);
				} catch (JSONException e) {}
			}
		});
	}
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		if (listView == null) {
			return;
		}
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
	@Override
	public void onDownPullRefresh() {}
	@Override
	public void onLoadingMore() {
		// Example: after page 1 succeeds, a scroll to the bottom sets begin to 10 and pageNo to 2
		// and clears taskFinnish. Scrolls made during that request start nothing.
		if(taskFinnish&&!allFlag){
			storeJournalListViewId.removeFooterView(listViewFoot);
			begin=begin+pageSize;
			pageNo++;
			taskFinnish=false;
			new TeamListTask().execute();
		}
		else if(allFlag)
			storeJournalListViewId.hideFooterView();
	}

	private void initListData(JSONArray jsonArray01) {
		// An empty page means the end of the list. The footer shows the finished text and ignores
		// taps, allFlag blocks further loads, and rows already shown stay as they are.
		if(jsonArray01.length()==0||jsonArray01==null){
			((TextView)listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载完毕");
			listViewFoot.setOnClickListener(null);
			storeJournalListViewId.addFooterView(listViewFoot);
			allFlag=true;
			if(jsonArray==null){
			}else{
			}
			return;
		}
		if(jsonArray!=null){
			// The new page is combined with the entries held so far through Util.joinJSONArray.
			// The arrays below are then sized to the combined length and refilled from index 0.
			jsonArray=Util.joinJSONArray(jsonArray, jsonArray01);
		}else{
			jsonArray = jsonArray01;
		}
		ids=new String[jsonArray.length()];
		names=new String[jsonArray.length()];
		jobs=new String[jsonArray.length()];
		experts=new String[jsonArray.length()];
		photos=new String[jsonArray.length()];
		// A missing key skips the rest of that entry, whose remaining values stay null, and the
		// loop goes on.
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject object = (JSONObject) jsonArray.get(i);

				ids[i]=object.getString("id");
				// A blank photo falls back to a fixed default image URL.
				if(StringUtils.isBlank(object.getString("photo"))){
					photos[i]="http://www.teamapp.example/images/u.jpg";
				}else{
					photos[i] = object.getString("photo");
				}
				names[i] = object.getString("name");
				jobs[i] = object.getString("job");
				// Example: a 25-character expert text shows its first 20 characters followed by
				// "...", while a text of 20 or fewer characters is kept whole.
				if(object.getString("expert").length()>20){
					experts[i]=object.getString("expert").substring(0,20)+"...";
				}else{
					experts[i]=object.getString("expert");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		initList();
	}
	/** 初始化列表 */
	private void initList() {
		// Each row maps the keys txt01 to txt04 to photo, name, job and expert, and the adapter
		// copies them into the views with the matching ids. A new adapter replaces the old one, so
		// the list redraws every loaded row.
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < ids.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("txt01", photos[i]);
			map.put("txt02", names[i]);
			map.put("txt03", jobs[i]);
			map.put("txt04", experts[i]);
			listItem.add(map);
		}
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
                R.layout.doctor_list_item, new String[] { "txt01", "txt02",
                "txt03","txt04"}, new int[] { R.id.txt01,
                R.id.txt02, R.id.txt03,R.id.txt04 });
		mSimpleAdapter.notifyDataSetChanged();
		storeJournalListViewId.setAdapter(mSimpleAdapter);
		Util.setListViewHeightBasedOnChildren(storeJournalListViewId);
		// The binder hands image views to imageLoader with the photo URL, and returns false for
		// other views so SimpleAdapter sets their text as usual. Setting it after setAdapter still
		// takes effect, because row views are bound in getView on later layout passes.
		mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
										String textRepresentation) {
				if (view instanceof ImageView) {
					final ImageView iv = (ImageView) view;
					imageLoader.disPlayImage(textRepresentation, iv);
					return true;
				} else
					return false;
			}
		});
	}
	/**
	 * Runs the team request off the main thread, then updates the list and the paging flags back
	 * on the main thread.
	 */
	class TeamListTask extends AsyncTask<String, Void, org.json.JSONObject> {
		@Override
		protected org.json.JSONObject doInBackground(String... params) {
			Map<String, String> map=new HashMap<String, String>();
			map.put("method","/app/sys/sysReg/getTeam");
			map.put("userId",userId);
			map.put("token",token);
			map.put("pageNo",String.valueOf(pageNo));
			// Posts the method path with the user id, token and current page number. A null result
			// is treated as a failure in onPostExecute.
			org.json.JSONObject obj= HttpRequestUtil.postHandle(map);
			return obj;
		}
		@Override
		protected void onPostExecute(org.json.JSONObject result) {
			// The footer and the loading dialog are hidden whatever the outcome.
			storeJournalListViewId.hideFooterView();
			dialogLoading.hide();	
			if (result != null){
				try {
					// Only the string "1" counts as success; any other code or a null result
					// rolls back the page counters so the same page is requested again.
					if(result.get("code")!=null&&"1".equals(result.get("code"))){
						// A missing or mistyped list entry throws here, which leaves taskFinnish
						// false so the counters roll back.
						JSONArray array=(JSONArray) result.get("list");
						taskFinnish=true;
						initListData(array);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Example: if the page 3 request fails, pageNo returns to 2 and begin drops by 10.
			// taskFinnish is set again, so the next scroll to the bottom retries page 3.
			if(!taskFinnish){
				pageNo--;
				begin=begin-pageSize;
				taskFinnish=true;
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}
