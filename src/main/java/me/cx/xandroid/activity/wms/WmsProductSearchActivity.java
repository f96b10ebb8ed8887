/*
 * Collects a product number and name and returns them to the list screen as a JSON filter.
 * onCreate binds the views and reads the login fields, then viewOnClick sets up the back and
 * submit buttons. On submit, the entered values go into a JSON object that is returned as the
 * queryStr extra with result code 500, and the screen closes.
 */
package me.cx.xandroid.activity.wms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WmsProductSearchActivity extends KBaseActivity {


	/*========基本资料========*/
	@Bind(R.id.nameEditText) EditText nameEditText;
	@Bind(R.id.noEditText) EditText noEditText;
	private HkDialogLoading dialogLoading;

	String userId;
	String token;
	String accountId;

	String id;

	private AsyncImageLoader asyImg = new AsyncImageLoader();

	@Bind(R.id.backL)View backL;
	@Bind(R.id.submit_btn)LinearLayout submitBtn;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 利用继承父类中的setContentView(layoutResID)方法
		setContentView(R.layout.wms_product_search);
		ButterKnife.bind(this);
		userId = this.getLoginUser().getUserId();
		token = this.getLoginUser().getToken();
		accountId = this.getLoginUser().getAccountId();
		dialogLoading = new HkDialogLoading(this);

		this.id = super.getIntent().getStringExtra("id");

		viewOnClick();
	}


	private void viewOnClick() {
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 提交查询条件
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String no = noEditText.getText().toString();
				String name = nameEditText.getText().toString();
				try {
					JSONObject queryStrObj = new JSONObject();
					if (StringUtils.isNotBlank(name)) queryStrObj.put("name", name);
					if (StringUtils.isNotBlank(no)) queryStrObj.put("no", no);
					Intent intent = new Intent(context, WmsProductSearchActivity.class);
					intent.putExtra("queryStr", queryStrObj.toString());
					setResult(500, intent);
					finish();
				} catch (JSONException e) { }
			}
		});
	}
}
