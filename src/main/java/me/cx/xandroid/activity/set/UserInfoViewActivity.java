/*
 * Profile display screen for the logged-in user. onCreate shows the user name saved in the
 * "JAVAFAST" preferences and the login user's photo, then posts a getUserInfo request through
 * LoadUserInfoTask, which fills the text views. Tapping the photo opens AndroidUploadFilesActivity
 * with request code 100. When it returns result code 101 with a fileName, the new image is shown
 * at once and an updateUserPhoto request runs through UpdateHeadImgTask, which caches the full
 * photo URL under "photo" in the same preferences. The edit button switches to
 * UserInfoFormActivity and finishes this screen; the form opens a new one after a save.
 */
package me.cx.xandroid.activity.set;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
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
import me.cx.xandroid.activity.fileupload.AndroidUploadFilesActivity;
import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 */
public class UserInfoViewActivity extends KBaseActivity {
	@Bind(R.id.backL) ImageView backL;
	@Bind(R.id.editBtn) ImageView editBtn;
	@Bind(R.id.tv_user_name) TextView tvUserName;
	@Bind(R.id.tv_name)TextView nameTextView;
	@Bind(R.id.tv_company)TextView companyTextView;
	@Bind(R.id.tv_office)TextView officeTextView;
	@Bind(R.id.tv_introduce)TextView introduceTextView;
	@Bind(R.id.mobileTextView)TextView mobileTextView;
	@Bind(R.id.phoneTextView)TextView phoneTextView;
	@Bind(R.id.jobTextView)TextView jobTextView;
	@Bind(R.id.head_img) ImageView ivHeadPhoto;
	private AsyncImageLoader userPhotoImg = new AsyncImageLoader();
	private String photo;
	private String userId;
	private String token;
	/**
	 * Opened in onCreate; userName is read from it there and "photo" is written to it by
	 * UpdateHeadImgTask.
	 */
	private SharedPreferences spe;
	String fileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_user_info_view);
		ButterKnife.bind(this);
		spe = this.getSharedPreferences("JAVAFAST",this.MODE_PRIVATE);
		String userName = spe.getString("userName", "");
		// An empty or missing saved name leaves the text view as the layout sets it.
		if (!(userName == null || "".equals(userName))) {
			tvUserName.setText(userName);
		}
		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		photo = getLoginUser().getPhoto();
		
		// With no photo on the login user the image view keeps its layout image.
		if (StringUtils.isNotBlank(photo)) {
			userPhotoImg.LoadImage(photo, ivHeadPhoto);
		}
		this.viewUser();
		viewOnClick();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must match: 100 is the request code used by the photo click, and 101 is the
		// result expected from the upload screen; any other result is ignored.
		if (requestCode == 100 && resultCode == 101) {
			fileName = data.getStringExtra("fileName");
			if (StringUtils.isNotBlank(fileName)) {
				// The uploaded file is shown from the server base plus fileName before the server
				// confirms the update.
				userPhotoImg.LoadImage(HttpRequestUtil.SERVER_URL_SERVLET + fileName, ivHeadPhoto);
				System.out.println("============更新头像==============" + fileName);
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("method", "/app/sys/sysUser/updateUserPhoto");
				paramMap.put("userId", userId);
				paramMap.put("token", token);
				paramMap.put("id", userId);
				paramMap.put("photoUrl", fileName);
				UpdateHeadImgTask updateHeadImgTask = new UpdateHeadImgTask();
				updateHeadImgTask.execute(paramMap);
			}
		}
	}

	/**
	 * Loads only when the user id is non-null and non-empty; otherwise the text views stay as laid
	 * out.
	 */
	public void viewUser() {
		if (userId != null && !"".equals(userId)) {
			loadData();
		}
	}

	private void loadData() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "/app/sys/sysUser/getUserInfo");
		paramMap.put("userId", userId);
		paramMap.put("token", token);
		paramMap.put("id", userId);
		LoadUserInfoTask userInfoTask = new LoadUserInfoTask();
		userInfoTask.execute(paramMap);
	}

	private void viewOnClick() {
		backL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ivHeadPhoto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, AndroidUploadFilesActivity.class);
				// Passes activityType "1" to the upload screen, whose result comes back through
				// onActivityResult with request code 100.
				intent.putExtra("activityType", "1");
				startActivityForResult(intent, 100);
			}
		});
		editBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 编辑用户资料
				Intent intent = new Intent(context, UserInfoFormActivity.class);
				startActivity(intent);
				// Finishing here means that after a save the form's new view screen is the only
				// copy on the back stack.
				finish();
			}
		});

	}
	class UpdateHeadImgTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			try {
				if (jsonObject != null) {
					if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
						// The server's relative photoUrl is joined to the server base; a missing
						// "photoUrl" key throws JSONException and shows the failure toast.
						String photoUrl = HttpRequestUtil.SERVER_URL_SERVLET + jsonObject.getString("photoUrl");
						if (StringUtils.isNotBlank(photoUrl)) {
							userPhotoImg.LoadImage(photoUrl, ivHeadPhoto);
							System.out.println("======================更新缓存" + photoUrl);
							SharedPreferences.Editor editor = spe.edit();
							editor.putString("photo", photoUrl);
							// commit writes the new URL to the preferences synchronously before
							// returning.
							editor.commit();
						}
					} else {
						Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			Map<String, String> paramMap = params[0];
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}
	}
	class LoadUserInfoTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			try {
				if (jsonObject != null) {
					if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
						JSONObject entity = jsonObject.getJSONObject("entity");
						System.out.println(entity);
						if (entity.has("name")) {
							String name = entity.getString("name");
							// name is shown even when empty, unlike job, mobile and phone, which
							// skip blank values.
							nameTextView.setText(name);
						}
						// companyName and officeName are read from the top-level response, not
						// from entity.
						if (jsonObject.has("companyName")){
							String  company = jsonObject.getString("companyName");
							companyTextView.setText(company);
						}
						if(jsonObject.has("officeName")){
							String office = jsonObject.getString("officeName");
							officeTextView.setText(office);
						}
						if (entity.has("job")) {
							String job = entity.getString("job");
							if (StringUtils.isNotBlank(job)){
								jobTextView.setText(job);
							}
						}
						if (entity.has("mobile")) {
							String mobile = entity.getString("mobile");
							if (StringUtils.isNotBlank(mobile)){
								mobileTextView.setText(mobile);
							}
						}
						if (entity.has("phone")) {
							String phone = entity.getString("phone");
							if (StringUtils.isNotBlank(phone)){
								phoneTextView.setText(phone);
							}
						}
						if(entity.has("remarks")){
							String remarks = entity.getString("remarks");
							if (StringUtils.isNotBlank(remarks)){
								// remarks are rendered with Html.fromHtml, so markup in them shows
								// as formatting rather than as text.
								introduceTextView.setText(Html.fromHtml(remarks));
							}
						}
					} else {
						Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			Map<String, String> paramMap = params[0];
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}
	}
}
