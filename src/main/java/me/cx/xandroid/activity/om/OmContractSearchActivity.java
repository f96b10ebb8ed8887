/*
 * Collects contract search criteria and hands them back to the caller as a JSON string, without
 * sending any request itself. The submit handler adds only the non-blank text fields and a
 * non-zero status choice. It then returns the string under the extra "queryStr" and closes, and
 * OmContractListActivity reads that extra when its request code 500 comes back. The back control
 * closes without setting a result.
 */
package me.cx.xandroid.activity.om;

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

public class OmContractSearchActivity extends KBaseActivity {

	// 实例化控件
	@Bind(R.id.backL)
	View backL;
	@Bind(R.id.submit_btn)
	LinearLayout submitBtn;
	@Bind(R.id.noEditText)
	EditText noEditText;
	@Bind(R.id.nameEditText)
	EditText nameEditText;
	@Bind(R.id.customerNameEditText)
	EditText customerNameEditText;
	@Bind(R.id.statusSpinner)
	Spinner statusSpinner;

	// 参数: 登录用户信息及 intent 传入的 id
	String userId;
	String token;
	String accountId;
	String id;
	private HkDialogLoading dialogLoading;
	private AsyncImageLoader asyImg = new AsyncImageLoader();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.om_contract_search);
		// Binding must follow setContentView so the layout's views exist to be found, and
		// viewOnClick relies on the bound fields.
		ButterKnife.bind(this);
		userId = super.getLoginUser().getUserId();
		token = super.getLoginUser().getToken();
		accountId = super.getLoginUser().getAccountId();
		dialogLoading = new HkDialogLoading(this);
		id = super.getIntent().getStringExtra("id");
		viewOnClick();
	}


	/** 点击事件 **/
	private void viewOnClick() {
		// 返回
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//查询
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//获得输入框内的字符串
				String no =noEditText.getText().toString();
				String name = nameEditText.getText().toString();
				String customerName = customerNameEditText.getText().toString();
				int status = statusSpinner.getSelectedItemPosition();
				try {
					JSONObject jsonObject = new JSONObject();
					if (StringUtils.isNotBlank(name)) {
						jsonObject.put("name", name);
					}
					if (StringUtils.isNotBlank(no)) {
						jsonObject.put("no", no);
					}
					if (StringUtils.isNotBlank(customerName)) {
						jsonObject.put("customerName", customerName);
					}
					// Position 0 means no status filter; later positions send position minus one
					// as a number, so position 1 sends 0 and position 2 sends 1.
					if (status != 0) {
						jsonObject.put("status", status - 1);
					}
					//将查询条件存放到intent回调
					Intent intent = new Intent(context, OmContractSearchActivity.class);
					// An empty form still returns "{}" rather than an empty string.
					intent.putExtra("queryStr",jsonObject.toString());
					// The list screen matches only on its own request code 500 and reads queryStr;
					// the result code set here is not checked there.
					setResult(500, intent);
					finish();
				}catch (JSONException e) {
					e.getStackTrace();
				}
			}
		});
	}
}
