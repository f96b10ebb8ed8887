/*
 * Shows the user's recharge history as a paged list that grows when more is requested from the
 * list or its footer. onCreate starts BankBookListTask for the first page. Each task posts begin
 * and pageSize with the login user's id and token, and onPostExecute appends the returned rows to
 * jsonArray and rebuilds the adapter through initJournalListData and initList. onLoadingMore
 * advances begin by pageSize and starts the next task only after the previous one has finished and
 * before any empty page has arrived. taskFinnish and allFlag carry that state between calls.
 */
package me.cx.xandroid.activity.finance;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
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

public class RechargeJournalActivity extends KBaseActivity implements OnRefreshListener {
	@Bind(R.id.bank_book_listViewId)
	RefreshListView bankBookListViewId;// 银行存款流水ListView
	@Bind(R.id.backL)
	View backL; // 返回
	private HkDialogLoading dialogLoading;

	/** 流水日期 **/
	private String[] journalDates;

	/** 流水内容描述 **/
	private String[] journalDscript;

	/** 交易金额 **/
	private String[] amounts;

	private JSONArray jsonArray; // 银行存款流水

	private View listViewFoot;// 加载更多

	private String token;
	private String userId;

	/**
	 * Set after a successful page, or after a failed follow-up page is rolled back, so
	 * onLoadingMore starts no new request while one is pending.
	 */
	private boolean taskFinnish = false;

	/**
	 * Offset of the page being requested: 0, 10, 20 with pageSize 10. It is moved back when a
	 * follow-up page fails.
	 */
	int begin = 0;

	int pageSize = 10;

	/**
	 * Set once a page comes back empty. After that, onLoadingMore only hides the footer.
	 */
	private boolean allFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bankbook_journal);
		ButterKnife.bind(this);
		this.bankBookListViewId.setOnRefreshListener(this);
		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		// The task starts before listViewFoot and dialogLoading are assigned. This works because
		// onPostExecute runs on the main thread, which cannot happen until onCreate has returned.
		BankBookListTask task = new BankBookListTask();
		task.execute();
		listViewFoot = LayoutInflater.from(RechargeJournalActivity.this).inflate(R.layout.listview_foot_load_more, null);
		dialogLoading = new HkDialogLoading(this);
		dialogLoading.show();
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * 联网操作银行流水
	 * */
	class BankBookListTask extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", "/appBankbookController.do?wallertWithdrawalDetail");
			paramMap.put("userId", userId);
			paramMap.put("token", token);
			// begin is read on the worker thread. onLoadingMore has already advanced it before
			// calling execute.
			paramMap.put("begin", String.valueOf(begin));
			paramMap.put("pageSize", String.valueOf(pageSize));
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			bankBookListViewId.hideFooterView();
			dialogLoading.hide();
			JSONArray rechargeList;
			if (jsonObject != null) {
				try {
					if (jsonObject.get("code") != null && "1".equals(jsonObject.getString("code"))) {
						// A missing "rechargeList" throws JSONException, which is only printed. In
						// that case the list stays unchanged and a follow-up page is rolled back below.
						rechargeList = (JSONArray) jsonObject.get("rechargeList");
						initJournalListData(rechargeList);
						taskFinnish = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// If a second page fails, begin is 10 and taskFinnish is false, so begin returns to 0,
			// the footer comes back and the next request retries that page. If the first page
			// fails (begin 0), taskFinnish stays false and onLoadingMore starts nothing.
			if (!taskFinnish && begin > 0) {
				begin -= pageSize;
				taskFinnish = true;
				bankBookListViewId.addFooterView(listViewFoot);
			}
		}
	}

	/** 
	* @param newArray 存款流水json数据 
	*/
	private void initJournalListData(JSONArray newArray) {
		// An empty page marks the list complete. The footer text changes and stops responding to
		// taps, and the footer is re-added only if earlier rows exist.
		if (newArray.length() == 0 || newArray == null) {
			((TextView) listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载完毕");
			listViewFoot.setOnClickListener(null);
			allFlag = true;
			if (jsonArray != null) {
				bankBookListViewId.addFooterView(listViewFoot);
			}
			return;
		}

		// Pages accumulate: each new page is joined after the earlier ones, and the three arrays
		// are rebuilt over the whole list.
		if (jsonArray != null) {
			jsonArray = Util.joinJSONArray(jsonArray, newArray);
		} else {
			jsonArray = newArray;
		}
		JSONObject jsonObject;
		journalDscript = new String[jsonArray.length()];
		journalDates = new String[jsonArray.length()];
		amounts = new String[jsonArray.length()];
		// If any field fails to read, amounts[i] stays null because money is read last, and
		// initList skips that row.
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				jsonObject = (JSONObject) jsonArray.get(i);
				journalDscript[i] = jsonObject.getString("notes");
				journalDates[i] = Dateutils.dateLongToString(Long.parseLong(jsonObject.getString("dealDate")));
				amounts[i] ="+"+jsonObject.getString("money");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 监听刷新按钮点击事件
		listViewFoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the footer hands the list a fling scroll-state change, as if the user
				// had scrolled.
				bankBookListViewId.onScrollStateChanged(bankBookListViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
			}
		});
		initList();
	}

	/** 
	* 加载存款流水信息 
	*/
	private void initList() {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < amounts.length; i++) {
			if (amounts[i] == null) {
				continue;
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("txt01", journalDscript[i]);
			map.put("txt02", journalDates[i]);
			map.put("txt03", amounts[i]);
			listItem.add(map);
		}
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.profit_gold_detail_list_item, new String[] { "txt01", "txt02", "txt03" }, new int[] { R.id.txt01, R.id.txt02, R.id.txt03 });
		bankBookListViewId.addFooterView(listViewFoot);
		mSimpleAdapter.notifyDataSetChanged();
		// A new adapter over all rows replaces the old one each time. The first visible position
		// is saved before setAdapter and restored after it, so the list does not jump back to the
		// top.
		int first = bankBookListViewId.getFirstVisiblePosition();
		bankBookListViewId.setAdapter(mSimpleAdapter);
		bankBookListViewId.setSelection(first);
	}

	@Override
	public void onDownPullRefresh() {

	}

	@Override
	public void onLoadingMore() {
		// taskFinnish stays false from here until the task's onPostExecute sets it, so requests
		// never overlap.
		if (taskFinnish && !allFlag) {
			bankBookListViewId.removeFooterView(listViewFoot);
			begin = begin + pageSize;
			taskFinnish = false;
			BankBookListTask task = new BankBookListTask();
			task.execute();
		} else if (allFlag) {
			bankBookListViewId.hideFooterView();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses the loading dialog so it does not outlive the activity.
		dialogLoading.dismiss();
		super.onDestroy();
	}
}
