/*
 * Lists the accounts returned by the fiFinanceAccount getList call page by page, and returns the
 * one tapped to the calling screen. onCreate reads the login user's ID, token, type and account
 * ID, shows a loading dialog and starts FiAccountListTask, which posts these with pageNo off the
 * UI thread. On a success code, onPostExecute passes the page to initlListData, which merges it
 * with earlier pages into jsonArray and the ids and names arrays. initList then builds a fresh
 * adapter over all names. onLoadingMore requests further pages until allFlag is set.
 */
package me.cx.xandroid.activity.fi;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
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

public class FiAccountSelectActivity extends KBaseActivity implements OnRefreshListener  {

	@Bind(R.id.backL) View backL;
	@Bind(R.id.titleTextView) TextView titleTextView;
	@Bind(R.id.blank_icon) View blankIcon;
	@Bind(R.id.consult_listViewId) RefreshListView listViewId;
	private HkDialogLoading dialogLoading;

	String userId;
	String token;
	private String userType;
	String accountId; //登录用户账户ID

	private String[] ids = new String[0];
	private String[] names = new String[0];
	
	private JSONArray jsonArray;
	
	private View listViewFoot;
	private boolean taskFinnish = false;
	
	int pageNo = 1;
	private boolean allFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.fi_account_list);
		ButterKnife.bind(this);

		this.userId = super.getLoginUser().getUserId();
		this.token = super.getLoginUser().getToken();
		this.userType = super.getLoginUser().getUserType();
		this.accountId = super.getLoginUser().getAccountId();

		viewinit();
		
		titleTextView.setText("选择结算账户");

		viewClickListener();
		new FiAccountListTask().execute();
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
		// Runs only after the last response was handled and while more pages remain. The footer is
		// removed here and put back either by initList or, on failure, by onPostExecute.
		if (taskFinnish && !allFlag) {
			listViewId.removeFooterView(listViewFoot);
			pageNo++;
			taskFinnish=false;
			new FiAccountListTask().execute();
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
				FiAccountSelectActivity.this.finish();
			}
		});
		listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes jsonArray directly. The tapped account's JSON text goes back as
				// the fiAccountEntity extra with result code 800, and the intent only carries that
				// extra. An index outside jsonArray makes get throw JSONException, which is
				// swallowed, and the screen stays open.
				try {
					Intent it = new Intent(context,FiAccountSelectActivity.class);
					it.putExtra("fiAccountEntity",jsonArray.get(position).toString());
					setResult(800,it);
					finish();
				} catch (JSONException e) {
				}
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

		// An empty page marks the list complete and gives the footer its final text without a
		// click handler. The blank icon is shown only when no page had been loaded before.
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

		if(jsonArray != null){
			jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
		}else{
			jsonArray = jsonArray01;
		}   
		ids = new String[jsonArray.length()];
		names = new String[jsonArray.length()];

		try {
			JSONObject jsonObject;
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = (JSONObject) jsonArray.get(i);
				// optString gives an empty string for a missing key, so an account without a name
				// still gets a row, just with blank text.
				ids[i] = jsonObject.optString("id");
				names[i] = jsonObject.optString("name");
			}
		} catch (JSONException e) {
			e.getStackTrace();
		}

		listViewFoot.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FiAccountSelectActivity.this.listViewId.onScrollStateChanged(FiAccountSelectActivity.this.listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
			}
		});
		initList();
	}

	@SuppressWarnings("deprecation")
	private void initList() {
		// Each page builds a new row list and a new adapter covering every name loaded so far.
		ArrayList<HashMap<String, Object>> listItem=new ArrayList<HashMap<String,Object>>();
		for(int i=0;i<ids.length;i++){
			HashMap<String,Object> map=new HashMap<String,Object>();  
			map.put("txt01",names[i]);
			listItem.add(map);  
		}

		SimpleAdapter mSimpleAdapter=new SimpleAdapter(this,listItem, R.layout.common_list_item1,
				new String[]{"txt01"},
				new int[]{R.id.txt01});

		listViewId.addFooterView(listViewFoot);
		mSimpleAdapter.notifyDataSetChanged();
		// setAdapter returns the list to its top, so the first visible position is read before it
		// and restored after. This keeps the user's place when a page is added.
		int firstVisible = listViewId.getFirstVisiblePosition();
		listViewId.setAdapter(mSimpleAdapter);
		listViewId.setSelection(firstVisible);
	}


	class FiAccountListTask extends AsyncTask<String, Void, JSONObject> {


		@Override
		protected JSONObject doInBackground(String... params) {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", "/app/fi/fiFinanceAccount/getList");
			paramMap.put("userId", userId);
			paramMap.put("token", token);
			paramMap.put("userType", userType);
			paramMap.put("accountId", accountId);
			paramMap.put("pageNo", String.valueOf(pageNo));

			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject){
			// Runs on every response, including failures, so the dialog is always hidden.
			FiAccountSelectActivity.this.listViewId.hideFooterView();
			dialogLoading.hide();
			try {
				if (jsonObject != null && jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
					JSONArray list = (JSONArray) jsonObject.get("list");
					System.out.println(list);
					allFlag = (Boolean)jsonObject.get("lastPage");

					initlListData(list);
					taskFinnish = true;
				}
			} catch (JSONException je) {
				je.printStackTrace();
			}
			// Only pages after the first are rolled back. If page 2 fails, pageNo goes back to 1,
			// taskFinnish becomes true and the footer removed by onLoadingMore is re-added, so the
			// next load-more asks for page 2 again. A failed first page leaves taskFinnish false,
			// so onLoadingMore starts no further request.
			if (!taskFinnish && pageNo > 1) {
				pageNo--;
				taskFinnish = true;
				FiAccountSelectActivity.this.listViewId.addFooterView(listViewFoot);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

}
