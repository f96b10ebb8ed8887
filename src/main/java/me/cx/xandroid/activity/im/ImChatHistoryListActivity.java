/*
 * Shows the paged chat history with one friend and lets the user open a message or go to the
 * friend view screen. onCreate reads the friend's id, name and photo from the intent and starts
 * ImChatHistoryListTask for page 1. initlListData appends each reply to jsonArray and rebuilds the
 * parallel per-row arrays, then initList rebuilds the adapter. Later pages are requested from
 * onLoadingMore, reached through the OnRefreshListener set in viewClickListener. pageNo,
 * taskFinnish and allFlag keep one request in flight at a time, step the page back after a failure
 * and stop paging after an empty page.
 */
package me.cx.xandroid.activity.im;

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
import me.cx.xandroid.util.ImageLoader;
import me.cx.xandroid.util.OnRefreshListener;
import me.cx.xandroid.util.RefreshListView;
import me.cx.xandroid.util.StringUtils;
import me.cx.xandroid.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImChatHistoryListActivity extends KBaseActivity implements OnRefreshListener {
	@Bind({R.id.backL})
	View backL;
	@Bind({R.id.add_btn})
	ImageView addBtn;
	@Bind({R.id.blank_icon})
	View blankIcon;
	@Bind({R.id.list_view_id})
	RefreshListView listViewId;
	@Bind({R.id.txt_title})
	TextView txtTitle;

	/**
	 * Holds every row received so far and is null until the first non-empty page. Row clicks index
	 * into it by position.
	 */
	private JSONArray jsonArray;
	/**
	 * Set after a page loads successfully or a load-more fails. While false, onLoadingMore
	 * requests nothing, both during a request and before the first page arrives.
	 */
	private boolean taskFinnish = false;
	/**
	 * Friend values from the intent. They stay null when the imfriendId extra is absent, and photo
	 * is shown for every row not sent by the logged-in user.
	 */
	String imfriendId;
	String imfriendName;
	String photo;
	/**
	 * Parallel arrays, each sized to jsonArray, with index i holding row i. initlListData fills
	 * them and initList reads them.
	 */
	private String[] ids;
	private String[] userIds;
	private String[] userNames;
	private String[] createDates;
	private String[] contents;
	private String[] sendTypes;
	private String[] photos;
	private View listViewFoot;
	private ImageLoader imageLoader;

	/**
	 * The page sent with the next request. onLoadingMore raises it before starting a task, and a
	 * failed load-more lowers it again.
	 */
	int pageNo = 1;
	String userId;
	String token;
	private HkDialogLoading dialogLoading;

	/**
	 * Set once a successful reply brings an empty list. After that, onLoadingMore only hides the
	 * footer and never requests.
	 */
	private boolean allFlag = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_chat_history_list);
		ButterKnife.bind(this);
		this.imageLoader = new ImageLoader(context);
		this.userId = this.getLoginUser().getUserId();
		this.token = this.getLoginUser().getToken();
		Intent intentSuper = super.getIntent();
		if (intentSuper.hasExtra("imfriendId")) {
			this.imfriendId = intentSuper.getStringExtra("imfriendId");
			this.imfriendName = intentSuper.getStringExtra("imfriendName");
			this.photo = intentSuper.getStringExtra("photo");
			this.txtTitle.setText(this.imfriendName);
		}
		this.viewinit();
		this.viewClickListener();

		// No arguments are passed, because the task reads pageNo and the friend id from the
		// activity, so page 1 is fetched. The dialog shown in viewinit is hidden when the task
		// finishes.
		ImChatHistoryListTask imChatHistoryListTask = new ImChatHistoryListTask();
		imChatHistoryListTask.execute();
	}

	@Override
	public void onDownPullRefresh() {

	}

	@Override
	public void onLoadingMore() {
		// Example: after page 1 succeeds, taskFinnish is true and pageNo becomes 2. Clearing
		// taskFinnish sends any further calls to the else branch until onPostExecute sets it
		// again.
		if (this.taskFinnish && this.allFlag == false) {
			this.listViewId.removeFooterView(this.listViewFoot);
			++this.pageNo;
			this.taskFinnish = false;
			ImChatHistoryListActivity.ImChatHistoryListTask imChatHistoryListTask = new ImChatHistoryListActivity.ImChatHistoryListTask();
			imChatHistoryListTask.execute();
		} else {
			// While a request is running, this branch does nothing, so the list's loading footer
			// stays visible until onPostExecute hides it.
			if (allFlag) {
				listViewId.hideFooterView();
			}
		}

	}

	private void viewClickListener() {
		this.listViewId.setOnRefreshListener(this);
		this.backL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ImChatHistoryListActivity.this.finish();
			}
		});
		this.addBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ImChatHistoryListActivity.this.context, ImUserFriendViewActivity.class);
				ImChatHistoryListActivity.this.startActivity(intent);
			}
		});
		this.listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					Intent intent = new Intent(ImChatHistoryListActivity.this.context, ImChatHistoryViewActivity.class);
					// The friend's extras go along, so a later save can reopen this chat.
					intent.putExtras(ImChatHistoryListActivity.this.getIntent());
					intent.putExtra("imChatHistoryEntity", ImChatHistoryListActivity.this.jsonArray.get(position).toString());
					ImChatHistoryListActivity.this.startActivity(intent);
				} catch (JSONException e) {
				}

			}
		});
	}

	private void viewinit() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		this.listViewFoot = layoutInflater.inflate(R.layout.listview_foot_load_more, null);
		this.dialogLoading = new HkDialogLoading(this);
		this.dialogLoading.show();
	}

	/**
	 * Appends one page and refreshes the list, or marks the end of paging when the page is empty.
	 * The per-row arrays are re-sized to the combined jsonArray and refilled from its start, so
	 * every row is read again, not only the new ones.
	 */
	private void initlListData(JSONArray jsonArray01) {
		if (jsonArray01.length() != 0 && jsonArray01 != null) {
			if (this.jsonArray != null) {
				jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
			} else {
				jsonArray = jsonArray01;
			}

			this.ids = new String[jsonArray.length()];
			this.userIds = new String[jsonArray.length()];
			this.userNames = new String[jsonArray.length()];
			this.createDates = new String[jsonArray.length()];
			this.contents = new String[jsonArray.length()];
			this.sendTypes = new String[jsonArray.length()];
			this.photos = new String[jsonArray.length()];

			for (int i = 0; i < jsonArray.length(); ++i) {
				try {
					// getString throws on any missing key. That skips the rest of this row only,
					// and its remaining slots stay null.
					JSONObject item = (JSONObject) jsonArray.get(i);
					this.ids[i] = item.getString("id");
					this.userIds[i] = item.getString("userId");
					this.userNames[i] = item.getString("userName");
					this.createDates[i] = item.getString("createDate");
					this.contents[i] = item.getString("content");
					this.sendTypes[i] = item.getString("sendType");
					// Own messages show the logged-in user's photo, others the friend's
					if (this.userIds[i].equals(this.userId)) {
						this.photos[i] = this.getLoginUser().getPhoto();
						System.out.println("======= photos[i]==1======" + this.photos[i]);
					} else {
						this.photos[i] = this.photo;
						System.out.println("======= photos[i]==2======" + this.photos[i]);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Tapping the footer calls the list's scroll handler with SCROLL_STATE_FLING.
			this.listViewFoot.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ImChatHistoryListActivity.this.listViewId.onScrollStateChanged(ImChatHistoryListActivity.this.listViewId, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
				}
			});
			this.initList();
		} else {
			((TextView) this.listViewFoot.findViewById(R.id.list_foot_load_more_txt)).setText("已加载全部");
			// The footer text has just been set to all-loaded, and here its tap handler is
			// dropped. allFlag then stops onLoadingMore for good, and the blank icon appears only
			// when no row was ever received.
			this.listViewFoot.setOnClickListener(null);
			allFlag = true;
			if (this.jsonArray == null) {
				this.blankIcon.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Replaces the adapter with one built from all rows. The first visible position and its top
	 * offset are taken before setAdapter and restored after it, so appending a page does not jump
	 * the list back to the top.
	 */
	private void initList() {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList();

		for (int i = 0; i < this.ids.length; ++i) {
			HashMap<String, Object> map = new HashMap();
			// txt01 carries the photo URL, and the view binder below turns it into an image load
			// instead of text.
			map.put("txt01", this.photos[i]);
			map.put("txt02", this.contents[i]);
			map.put("txt03", this.createDates[i]);
			listItem.add(map);
		}

		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.im_chat_history_list_item,
				new String[]{"txt01", "txt02", "txt03"}, new int[]{R.id.txt01, R.id.txt02, R.id.txt03});
		mSimpleAdapter.notifyDataSetChanged();
		int firstPos = this.listViewId.getFirstVisiblePosition();
		View firstChild = this.listViewId.getChildAt(0);
		int firstTop = firstChild == null ? 0 : firstChild.getTop();
		// The footer is added on each rebuild. onLoadingMore removed it before the request, so
		// only one copy is attached at a time.
		this.listViewId.addFooterView(this.listViewFoot);
		this.listViewId.setAdapter(mSimpleAdapter);
		this.listViewId.setSelectionFromTop(firstPos, firstTop);
		mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				if (view instanceof ImageView) {
					ImageView iv = (ImageView) view;
					// Blank photo URLs are skipped. Returning false lets SimpleAdapter apply its
					// default binding to the other views.
					if (StringUtils.isNotBlank(textRepresentation)) {
						ImChatHistoryListActivity.this.imageLoader.disPlayImage(textRepresentation, iv);
						return true;
					}
				}
				return false;
			}
		});
	}



	class ImChatHistoryListTask extends AsyncTask<String, Void, JSONObject> {
		ImChatHistoryListTask() {
		}

		/**
		 * Runs off the main thread and reads pageNo, the friend id, the user id and the token from
		 * the activity at that moment.
		 */
		protected JSONObject doInBackground(String... params) {
			Map<String, String> paramMap = new HashMap();
			paramMap.put("method", "/app/im/imChatHistory/getList");
			paramMap.put("userId", ImChatHistoryListActivity.this.userId);
			paramMap.put("friendId", ImChatHistoryListActivity.this.imfriendId);
			paramMap.put("token", ImChatHistoryListActivity.this.token);
			paramMap.put("pageNo", String.valueOf(ImChatHistoryListActivity.this.pageNo));
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}

		/**
		 * The footer and dialog are hidden whatever the outcome. A failed load-more puts pageNo
		 * back, so the same page can be requested again.
		 */
		protected void onPostExecute(JSONObject result) {
			ImChatHistoryListActivity.this.listViewId.hideFooterView();
			ImChatHistoryListActivity.this.dialogLoading.hide();
			if (result != null) {
				try {
					if (result.get("code") != null && "1".equals(result.get("code"))) {
						// A reply with code 1 but no list key throws here. taskFinnish then stays
						// false, and the block below treats the reply as a failed page.
						JSONArray list = (JSONArray) result.get("list");
						ImChatHistoryListActivity.this.initlListData(list);
						ImChatHistoryListActivity.this.taskFinnish = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Only a load-more can fail while jsonArray is set. In that case pageNo goes back (for
			// example from 3 to 2), the footer returns and paging is allowed again.
			if (!taskFinnish && jsonArray != null) {
				--pageNo;
				listViewId.addFooterView(listViewFoot);
				taskFinnish = true;
			}
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Dismisses the loading dialog before the activity is destroyed, so its window is not left
	 * attached to a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		dialogLoading.dismiss();
		super.onDestroy();
	}
}
