/*
 * Collects quote search conditions (number, customer name and status) and hands them back as JSON
 * text to the screen that opened it. On submit, each non-blank field becomes a key of a JSON
 * object. Its text is put in the result under queryStr with code 500, and the screen closes. The
 * back button closes the screen with no data.
 */
package me.cx.xandroid.activity.crm;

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

public class CrmQuoteSearchActivity extends KBaseActivity{
	@Bind(R.id.backL) View backL;
	@Bind(R.id.submit_btn) LinearLayout submitBtn;
	@Bind(R.id.noEditText) EditText noEditText;
	@Bind(R.id.customerNameEditText) EditText customerNameEditText;
	@Bind(R.id.statusSpinner) Spinner statusSpinner;

	private AsyncImageLoader asyImg = new AsyncImageLoader();
	String userId,token,accountId;
	String id;//报价单id

	private  HkDialogLoading  dialogLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crm_quote_search);
		ButterKnife.bind(this);
		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		accountId = getLoginUser().getAccountId();

		dialogLoading = new HkDialogLoading(this);
		// The quote id read from the starting intent is kept in a field.
		id = super.getIntent().getStringExtra("id");//报价单id

		viewOnClick();
	}

	/**
	 * 绑定事件
	 */
	private void viewOnClick(){
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//报价单编号、客户名称资料、状态
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String no = noEditText.getText().toString();
				String customerName = customerNameEditText.getText().toString();
				// Position in the status spinner. Position 0 means any status.
				int status = statusSpinner.getSelectedItemPosition();

				try{
					JSONObject jsonObject = new JSONObject();
					// Blank fields are left out, so the list filters only on what was entered.
					if(StringUtils.isNotBlank(customerName)){
						jsonObject.put("customerName", customerName);
					}
					if(StringUtils.isNotBlank(no)){
						jsonObject.put("no", no);
					}
					// The spinner position is shifted down by one. Example: position 2 sends
					// status 1, while position 0 adds no status key.
					if(status != 0){
						jsonObject.put("status", status - 1);
					}

					//返回输入的查询条件
					Intent intent = new Intent(context, CrmQuoteSearchActivity.class);
					intent.putExtra("queryStr", jsonObject.toString());
					// The list screen checks its own request code and the queryStr extra, not this
					// result code.
					setResult(500, intent);
					finish();
				}catch (JSONException e){}
			}
		});
	}



}
