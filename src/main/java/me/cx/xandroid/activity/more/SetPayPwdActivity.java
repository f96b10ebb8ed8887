/*
 * Lets a logged-in user set a six-character transaction password. onCreate binds the views, copies
 * the user id and token from the logged-in user, and then attaches the click handlers. Submitting
 * checks the two inputs in order. Only when both pass does it hand a parameter map to PayPwdTask,
 * which posts it off the UI thread and reports the server's answer with a toast.
 */
package me.cx.xandroid.activity.more;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置交易密码
 */
public class SetPayPwdActivity extends KBaseActivity {

	@Bind(R.id.backL)
	LinearLayout backL;
	@Bind(R.id.pay_pwd_editText)
	EditText editTextPayPwd;
	@Bind(R.id.confirm_pay_pwd_editText)
	EditText editTextConfirmPayPwd;
	@Bind(R.id.submit_btn)
	Button submitBtn;

	/**
	 * Copied once in onCreate and sent with each submit.
	 */
	private String userId;
	private String token;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pay_pwd);
		ButterKnife.bind(this);
		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		viewOnClick();
	}

	private void viewOnClick() {
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String payPwd = editTextPayPwd.getText().toString();
				String confirmPayPwd = editTextConfirmPayPwd.getText().toString();
				// An empty first field gets the same toast as a wrong length, so the user sees one
				// message for both cases.
				if (payPwd != null && !"".equals(payPwd)) {
					// Only the length is tested here: five or seven characters are rejected, and
					// six go on to the confirmation check.
					if (payPwd.length() != 6) {
						Toast.makeText(context, "请填写6位数字作为交易密码!", Toast.LENGTH_SHORT).show();
					} else {
						if (confirmPayPwd != null && !"".equals(confirmPayPwd)) {
							if (!payPwd.equals(confirmPayPwd)) {
								Toast.makeText(context, "确认密码与交易密码不一致!", Toast.LENGTH_SHORT).show();
							} else {
								Map<String, String> paramMap = new HashMap<String, String>();
								paramMap.put("method", "/appAuthuserController.do?doPaypwd");
								paramMap.put("userId", userId);
								paramMap.put("token", token);
								paramMap.put("payPwd", payPwd);

								// A fresh task is created per click, since an AsyncTask instance
								// can run only once.
								PayPwdTask payPwdTask = new PayPwdTask();
								payPwdTask.execute(paramMap);
							}
						} else {
							Toast.makeText(context, "请填写确认交易密码!", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(context, "请填写6位数字作为交易密码!", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	class PayPwdTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			Map<String, String> paramMap = params[0];
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			try {
				if (jsonObject != null) {
					// Success is code "1", and getString also turns a numeric 1 into "1". A
					// missing code makes get throw, which lands in the catch and shows the same
					// network toast as a null response.
					if (jsonObject.get("code") != null && "1".equals(jsonObject.getString("code"))) {
						Toast.makeText(context, "交易密码设置成功!", Toast.LENGTH_SHORT).show();
						// Opens the authentication screen while this one stays on the back stack.
						Intent intent = new Intent(context, AuthuserActivity.class);
						startActivity(intent);
					} else {
						Toast.makeText(context, "交易密码设置失败!", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
