/*
 * Collects search criteria for OA tasks and returns them to the caller as a JSON string. onCreate
 * binds the views and reads the login values. The submit handler builds a JSON object from the
 * non-blank name and number fields and the chosen status, puts it in the result intent under
 * "queryStr" with result code 500, and closes the screen. The back button closes the screen
 * without setting a result.
 */
package me.cx.xandroid.activity.oa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能说明: 查询界面 :OA 任务查询
 */

public class OaTaskSearchActivity extends KBaseActivity {

	@Bind(R.id.backL)
	View backL;
	@Bind(R.id.submit_btn)
	LinearLayout submitBtn;
	@Bind(R.id.noEditText)
	EditText noEditText;
	@Bind(R.id.nameEditText)
	EditText nameEditText;
	@Bind(R.id.statusSpinner)
	Spinner statusSpinner;
	private HkDialogLoading dialogLoading;
	String id;
	String token;
	String userId;
	String accountId;

	private AsyncImageLoader asyImg = new AsyncImageLoader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_task_search);
		ButterKnife.bind(this);
		// 获取登录用户的ID信息
		userId = this.getLoginUser().getUserId();
		token = this.getLoginUser().getToken();
		accountId = this.getLoginUser().getAccountId();

		dialogLoading = new HkDialogLoading(this);
		id = super.getIntent().getStringExtra("id");
		this.viewOnClick();
	}

	private void viewOnClick() {
		// 直接退出事件
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		/*
		 * 查询按钮事件
		 */
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String no = noEditText.getText().toString();
				String name = nameEditText.getText().toString();
				// Position 0 of the spinner is a placeholder entry, so the status value sent is
				// one less than the position.
				int status = statusSpinner.getSelectedItemPosition();

				try {
					JSONObject jsonObject = new JSONObject();
					if (StringUtils.isNotBlank(name)) {
						jsonObject.put("name", name);
					}
					if (StringUtils.isNotBlank(no)) {
						jsonObject.put("no", no);
					}
					// For example, spinner position 3 sends status 2. Leaving all three inputs
					// empty yields "{}".
					if (status != 0) {// 排除选项第一个
						jsonObject.put("status", status - 1);
					}

					Intent intent = new Intent(context, OaTaskSearchActivity.class);
					// The "queryStr" key and result code 500 match what the list screen reads in
					// onActivityResult. The intent's target class plays no part in returning a
					// result.
					intent.putExtra("queryStr", jsonObject.toString());
					OaTaskSearchActivity.this.setResult(500, intent);
					OaTaskSearchActivity.this.finish();
				} catch (JSONException e) {
				}

			}
		});
	}


}
