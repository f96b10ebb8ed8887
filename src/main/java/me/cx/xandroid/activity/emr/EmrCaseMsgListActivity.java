/*
 * Shows the messages of one case as a paged list. onCreate reads the login user's ID and token,
 * takes the case ID from the JSON passed in the emrCaseEntity extra, shows a loading dialog and
 * starts EmrCastMsgListTask for page 1. On a success code the task hands the page to
 * initlListData, which merges it with every page loaded so far and rebuilds the parallel id, name,
 * content and date arrays. initList then turns those arrays into adapter rows. Later pages come
 * from onLoadingMore, gated by taskFinnish and allFlag.
 */
package me.cx.xandroid.activity.emr;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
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

public class EmrCaseMsgListActivity extends KBaseActivity implements OnRefreshListener  {

	@Bind(R.id.backL) ImageView backL;
	@Bind(R.id.add_btn) ImageView addBtn;
	@Bind(R.id.blank_icon) View blankIcon;
	@Bind(R.id.list_view_id) RefreshListView listViewId;
	private HkDialogLoading dialogLoading;

	String userId;
	String token;
	String caseId;
	private String userType;

	private String[] ids = new String[0];
	private String[] names = new String[0];
	private String[] contents = new String[0];
	private String[] createDates = new String[0];
	private JSONArray jsonArray;
	
	private View listViewFoot;
	/**
	 * Set after a successful response has been shown, or after a failed one has lowered pageNo
	 * again. onLoadingMore checks it so that only one page request runs at a time.
	 */
	private boolean taskFinnish = false;
	
	/**
	 * Sent as-is, starting at 1, and raised by one before each later request; lowered again when
	 * that request fails.
	 */
	int pageNo = 1;
	private boolean allFlag = false;

	String emrCaseEntity;
	private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	private SimpleAdapter mSimpleAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.emr_case_msg_list);
		ButterKnife.bind(this);

		this.userId = super.getLoginUser().getUserId();
		this.token = super.getLoginUser().getToken();
		this.userType = super.getLoginUser().getUserType();
		emrCaseEntity = super.getIntent().getStringExtra("emrCaseEntity");
		// caseId stays null when the extra is absent or has no id. The parse error is swallowed
		// and the request below still goes out.
		if(emrCaseEntity!=null) {
			try {
				JSONObject caseJson = new JSONObject(emrCaseEntity);
				caseId = caseJson.getString("id");
			} catch (JSONException e) {
			}
		}
		viewinit();
		viewClickListener();
		// taskFinnish is still false here, so onLoadingMore starts nothing until this first
		// response has been handled.
		new EmrCastMsgListTask().execute();
	}
	
	@Override
	public void onDownPullRefresh() {

	}

	@Override
	public void onLoadingMore() {
		// Asks for more only when the server has not reported the last page. The footer is taken
		// off here and added back by initList once the new page arrives, so it stays at the end of
		// the list.
		if (taskFinnish && !allFlag) {
			listViewId.removeFooterView(listViewFoot);
			pageNo++;
			taskFinnish=false;
			new EmrCastMsgListTask().execute();
		} else if (allFlag) {
			listViewId.hideFooterView();
			listViewId.removeFooterView(listViewFoot);
		}

	}
	
	private void viewClickListener(){
		listViewId.setOnRefreshListener(this);
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EmrCaseMsgListActivity.this.finish();
			}
		});
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, EmrCaseMsgFormActivity.class);
				it.putExtra("emrCaseEntity", emrCaseEntity);
				startActivity(it);
			}
		});
	}
	private void viewinit() {
		listViewFoot = LayoutInflater.from(this).inflate(R.layout.listview_foot_load_more, null);
		dialogLoading=new HkDialogLoading(this);
		dialogLoading.show();
	}

	/*
	 * 初始化列表数据
	 */
	private void initlListData(JSONArray jsonArray01) {

		// An empty page marks the list complete: the footer gets its final text and loses its
		// click handler. The blank icon appears only when no earlier page was loaded, that is,
		// when the very first page came back empty.
		if (jsonArray01.length() == 0 || jsonArray01 == null) {
			TextView txt = (TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt);
			txt.setText("已加载全部");
			listViewFoot.setOnClickListener(null);
			allFlag = true;
			if(jsonArray == null){
				blankIcon.setVisibility(View.VISIBLE);
			}
			return;
		}

		// The four arrays are rebuilt at the combined length on every page, so row i of each array
		// belongs to the same message.
		if(jsonArray != null){
			jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
		}else{
			jsonArray = jsonArray01;
		}   
		ids = new String[jsonArray.length()];
		names = new String[jsonArray.length()];
		contents = new String[jsonArray.length()];
		createDates = new String[jsonArray.length()];

		JSONObject jsonObject;
		for (int i = 0; i < jsonArray.length(); i++) {
			try {

				jsonObject = (JSONObject) jsonArray.get(i);

				// getString throws on a missing key, so a row lacking content keeps its id and
				// name but leaves content and createDate null.
				ids[i] = jsonObject.getString("id");
				names[i] = jsonObject.getString("name");
				contents[i] = jsonObject.getString("content");
				createDates[i] = jsonObject.getString("createDate");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Tapping the footer calls the list's onScrollStateChanged directly with a fling state,
		// outside any real scroll.
		listViewFoot.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listViewId.onScrollStateChanged(listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
			}
		});
		initList();
	}

	@SuppressWarnings("deprecation")
	private void initList() {
		// The rows are refilled from every loaded row for each page; the adapter is made once.
		listItem.clear();
		for(int i=0;i<ids.length;i++){
			HashMap<String,Object> map=new HashMap<String,Object>();  
			map.put("txt01",names[i]);  
			map.put("txt02", contents[i]);  
			map.put("txt03",createDates[i]);
			map.put("txt04",Dateutils.getTime(Dateutils.longStrToDate(createDates[i]))+"前");
			listItem.add(map);  
		}

		listViewId.addFooterView(listViewFoot);
		// Only the first page creates the adapter over listItem. Later pages just notify it,
		// because listItem is the same list refilled in place.
		if (mSimpleAdapter == null) {
			mSimpleAdapter=new SimpleAdapter(this,listItem, R.layout.emr_msg_list_item,
					new String[]{"txt01","txt02","txt03","txt04"},
					new int[]{R.id.txt01,R.id.txt02,R.id.txt03,R.id.txt04});
			listViewId.setAdapter(mSimpleAdapter);
		} else {
			mSimpleAdapter.notifyDataSetChanged();
		}
	}


	class EmrCastMsgListTask extends AsyncTask<String, Void, JSONObject> {


		@Override
		protected JSONObject doInBackground(String... params) {
			// Runs on a background thread and reads caseId and pageNo as they stand at that
			// moment. The response goes to onPostExecute on the UI thread.
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", "/api/emr/emrCaseMsg/getList");
			paramMap.put("caseId", caseId);
			paramMap.put("pageNo", String.valueOf(pageNo));
			paramMap.put("userId", userId);
			paramMap.put("token", token);

			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject){
			EmrCaseMsgListActivity.this.listViewId.hideFooterView();
			dialogLoading.hide();
			try {
				// Only the string "1" counts as success. On any other code the page is asked
				// for again on the next load-more.
				if (jsonObject != null && jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
					JSONArray list = (JSONArray) jsonObject.get("list");
					allFlag = (Boolean) jsonObject.get("lastPage");

					initlListData(list);
					taskFinnish = true;
				}
			} catch (JSONException je) {
				je.printStackTrace();
			}
			// Example: page 3 fails, so pageNo drops from 3 to 2 and taskFinnish becomes true, and
			// the next load-more raises it to 3 again. A failed first page leaves pageNo at 0, so
			// the next load-more asks for page 1.
			if (!taskFinnish) {
				pageNo--;
				taskFinnish = true;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	@Override
	protected void onDestroy() {
		dialogLoading.dismiss();
		super.onDestroy();
	}
}
