/*
 * Shows one contact's details, fetched by the "id" extra of the launching intent. onCreate hides
 * the call button and, if the id is not blank, shows a loading dialog and runs
 * OaContactViewLoadTask. That task posts a getById request in the background and fills the text
 * views in onPostExecute. The call button becomes visible only when a non-blank mobile number
 * arrives, and tapping it opens the dialer with that number. With a blank id, no request is made
 * and the dialog is never shown.
 */
package me.cx.xandroid.activity.oa;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录查看
 */
public class OaContactViewActivity extends KBaseActivity {
	private HkDialogLoading dialogLoading;
	String userId;
	String token;
	/**
	 * Contact id taken from the intent. When it is blank or absent, nothing is loaded.
	 */
	String id;

	private AsyncImageLoader userPhotoImg = new AsyncImageLoader();

	@Bind(R.id.backL)
	View backL;
	@Bind(R.id.nameTextView)
	TextView nameTextView;
	@Bind(R.id.companyTextView)
	TextView companyTextView;
	@Bind(R.id.officeTextView)
	TextView officeTextView;
	@Bind(R.id.jobTextView)
	TextView jobTextView;
	@Bind(R.id.remarksTextView)
	TextView remarksTextView;
	@Bind(R.id.mobileTextView)
	TextView mobileTextView;
	@Bind(R.id.emailTextView)
	TextView emailTextView;

	@Bind(R.id.phoneimageView)
	ImageView phoneimageView;
	/**
	 * Filled from the response entity and read by the dial listener. It stays null until a
	 * response sets it.
	 */
	String mobile;

	@Bind(R.id.head_img)
	ImageView ivHeadPhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_contact_view);
		ButterKnife.bind(this);
		this.userId = super.getLoginUser().getUserId();
		this.token = super.getLoginUser().getToken();

		this.dialogLoading = new HkDialogLoading(this);
		// An INVISIBLE view receives no taps, so the dial listener cannot run before a number is
		// known.
		this.phoneimageView.setVisibility(View.INVISIBLE);
		Intent intent = super.getIntent();
		this.id = intent.getStringExtra("id");
		if (StringUtils.isNotBlank(id)) {
			dialogLoading.show();
			loadData();
		}
		viewOnClick();

	}

	private void viewOnClick() {
		backL.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		phoneimageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:" + mobile);
				intent.setData(data);
				startActivity(intent);
			}
		});
	}

	/*
	 * 加载数据
	 */
	private void loadData() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "/app/oa/oaContact/getById");
		paramMap.put("userId", this.userId);
		paramMap.put("token", this.token);
		paramMap.put("id", id);

		OaContactViewActivity.OaContactViewLoadTask oaContactViewLoadTask = new OaContactViewLoadTask();
		oaContactViewLoadTask.execute(paramMap);

	}

	/**
	 * 加载联系人详情
	 */
	class OaContactViewLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			try {
				if (jsonObject == null) {
					dialogLoading.hide();
					Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
					return;
				}
				if (jsonObject.get("code") == null || !"1".equals(jsonObject.get("code"))) {
					dialogLoading.hide();
					Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
					return;
				}

				dialogLoading.hide();
				JSONObject entity = jsonObject.getJSONObject("entity");
				if (entity.has("name")) {
					nameTextView.setText(entity.getString("name"));
				}
				// companyName and officeName are read from the top-level response, not from
				// entity.
				if (jsonObject.has("companyName")) {
					String companyName = jsonObject.getString("companyName");
					if (StringUtils.isNotBlank(companyName)) {
						companyTextView.setText(companyName);
					}
				}
				if (jsonObject.has("officeName")) {
					String officeName = jsonObject.getString("officeName");
					if (StringUtils.isNotBlank(officeName)) {
						officeTextView.setText(officeName);
					}
				}
				if (entity.has("job")) {
					String job = entity.getString("job");
					if (StringUtils.isNotBlank(job)) {
						jobTextView.setText(job);
					}
				}
				if (entity.has("remarks")) {
					String remarks = entity.getString("remarks");
					if (StringUtils.isNotBlank(remarks)) {
						remarksTextView.setText(remarks);
					}
				}

				if (entity.has("mobile")) {
					// mobile is stored even when blank, but the text and the call button are
					// updated only for a non-blank number.
					mobile = entity.getString("mobile");
					if (StringUtils.isNotBlank(mobile)) {
						mobileTextView.setText(mobile);
						phoneimageView.setVisibility(View.VISIBLE);
					}
				}
				if (entity.has("email")) {
					String email = entity.getString("email");
					if (StringUtils.isNotBlank(email)) {
						emailTextView.setText(email);
					}
				}
				if (entity.has("photo")) {
					String photo = entity.getString("photo");
					if (StringUtils.isNotBlank(photo)) {
						// The photo string is handed to AsyncImageLoader, which fills ivHeadPhoto.
						userPhotoImg.LoadImage(photo, ivHeadPhoto);
					}
				}

			} catch (JSONException e) {
				dialogLoading.hide();
				Toast.makeText(context, "加载解析异常!", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			// Only the first map is used; loadData always passes exactly one.
			Map<String, String> paramMap = params[0];
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}
	}

}
