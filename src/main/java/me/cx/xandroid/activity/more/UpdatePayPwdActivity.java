/*
 * Lets a logged-in user change the transaction password using an SMS code. onCreate binds the
 * views, reads userId and token from the login user, shows the masked user name, then installs the
 * listeners. Tapping send code posts a request on a SendVerifyCodeTask, and a success starts a
 * countdown held in timer, which onDestroy cancels. Submit checks the three inputs in order and
 * posts userId, token, code and new password on an UpdatePayPwdTask, whose reply either opens the
 * success dialog or shows the server's error.
 */
package me.cx.xandroid.activity.more;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.api.utils.MD5Util;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.TimerCount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改交易密码
 */
public class UpdatePayPwdActivity extends KBaseActivity {

	@Bind(R.id.backL)
	LinearLayout backL;
	@Bind(R.id.tv_user_name)
	TextView tvUserName;
	@Bind(R.id.tv_send_code)
	TextView tvSendCode;
	@Bind(R.id.validate_code_editText)
	EditText editTextValidateCode;    //验证码
	@Bind(R.id.new_pwd_editText)
	EditText editTextNewPassword;     //新密码
	@Bind(R.id.confirm_pwd_editText)
	EditText editTextConfirmPassword; //确认密码
	@Bind(R.id.submit_btn)
	Button submitBtn;                 //提交

	/**
	 * userId serves both as the mobile number in the SMS request and as the masked name shown on
	 * screen.
	 */
	private String userId;
	private String token;
	/**
	 * Kept as a field so onDestroy can cancel a countdown that is still running when the screen
	 * closes.
	 */
	private TimerCount timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pay_pwd);
		// Must run after setContentView so the bound views exist, and before viewUser and
		// viewOnClick, which use them.
		ButterKnife.bind(this);
		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		
		viewUser();
		viewOnClick();
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	/**
	 * 用户名
	 */
	public void viewUser() {
		// Keeps the first three and last four characters, so "13812345678" becomes "138 ****
		// 5678"; the substrings need userId to have at least four characters.
		if (null != userId && !"".equals(userId)) {
			String user = userId.substring(0, 3) + " **** "
					+ userId.substring((userId.length() - 4), userId.length());
			tvUserName.setText(user);
		}
	}

	/**
	 *事件监听
	 */
	private void viewOnClick() {
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 发送验证码
		tvSendCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The device id with an underscore prefix goes out as machCode, alongside an
				// appSecret that is the MD5 of userId joined to a fixed suffix.
				String machCode = "_"
						+ HttpRequestUtil.getDeviceId(getApplicationContext());
				// 参数设置
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("method", "/opp/sendVerifCodeSms");
				paramMap.put("mobile", userId);
				paramMap.put("smsType", "0");
				paramMap.put("machCode", machCode);
				paramMap.put("appSecret",
						MD5Util.string2MD5(userId + "YOUR_APP_SALT"));
				 SendVerifyCodeTask sendVerifyCodeTask = new
				 SendVerifyCodeTask();
				sendVerifyCodeTask.execute(paramMap);
			}
		});

		// 提交按钮
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling first blocks repeat taps while a request is pending; each failed check
				// below re-enables the button before returning, and UpdatePayPwdTask re-enables it
				// once a reply arrives.
				submitBtn.setEnabled(false);
				String validateCode = editTextValidateCode.getText().toString();
				String newPassword = editTextNewPassword.getText().toString();
				String confirmPassword = editTextConfirmPassword.getText()
						.toString();
				if (validateCode != null && !"".equals(validateCode)) {
					if (newPassword != null && !"".equals(newPassword)) {
						// Only the length is checked here, 6 to 15 characters inclusive, so 5
						// characters are rejected and 15 are accepted.
						if (newPassword.length() >= 6	&& newPassword.length() <= 15) {
							if (confirmPassword != null && !"".equals(confirmPassword)) {
								// A mismatch stops before any request is built, so the server only
								// receives a password the user typed twice.
								if (!newPassword.equals(confirmPassword)) {
									Toast.makeText(context,
											"确认交易密码与交易密码不一致!",
											Toast.LENGTH_SHORT).show();
									submitBtn.setEnabled(true);
									return;
								}

								// 参数设置
								Map<String, String> paramMap = new HashMap<String, String>();
								paramMap.put("method",
										"/app/fi/fiBankbookAccount/updatePayPwd");
								paramMap.put("userId", userId);
								paramMap.put("token", token);
								paramMap.put("verifyCode", validateCode);
								paramMap.put("payPwd", newPassword);
								UpdatePayPwdTask executeTask = new UpdatePayPwdTask();
								executeTask.execute(paramMap);
							} else {
								Toast.makeText(context, "请填写确认交易密码!",
										Toast.LENGTH_SHORT).show();
								submitBtn.setEnabled(true);
								return;
							}
						} else {
							Toast.makeText(context, "请填写6位数字的交易密码!",
									Toast.LENGTH_SHORT).show();
							submitBtn.setEnabled(true);
							return;
						}
					} else {
						Toast.makeText(context, "请填写交易密码!",
								Toast.LENGTH_SHORT).show();
						submitBtn.setEnabled(true);
						return;
					}
				} else {
					Toast.makeText(context, "请填写短信验证码!",
							Toast.LENGTH_SHORT).show();
					submitBtn.setEnabled(true);
					return;
				}
			}
		});
		
	}

	/**
	 * Shown only when UpdatePayPwdTask gets a code of "1"; pressing the positive button closes the
	 * activity.
	 */
	public void showResult() {
		// 显示点击确定的提示框
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle("提示");
		alert.setMessage("交易密码修改成功！");
		alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		alert.show();
	}

	/**
	 * 发送验证码异步请求任务
	 *
	 */
	class SendVerifyCodeTask extends
			AsyncTask<Map<String, String>, Void, JSONObject> {
		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			try {
				if (jsonObject != null) {
					// org.json's get throws JSONException when code is absent, so a missing code
					// lands in the catch and shows the same network toast as a null reply.
					if (jsonObject.get("code") != null	&& "1".equals(jsonObject.getString("code"))) {
						Toast.makeText(context, "验证码已发送到您的手机，请查收",Toast.LENGTH_SHORT).show();
						// 开始倒计时
						timer = new TimerCount(120000L,
								1000L, tvSendCode);
						timer.start();
						tvSendCode.setTextColor(Color.rgb(204, 204, 204));
					} else {
						Toast.makeText(context, "网络不给力!",Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			// 返回对象
			JSONObject jsonObject = null;
			Map<String, String> paramMap = params[0];
			jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}
	}
	
	/**
	 * 修改交易密码异步请求任务
	 *
	 */
	class UpdatePayPwdTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			try {
				// Re-enabling at the top means every outcome, success included, leaves the button
				// usable again.
				submitBtn.setEnabled(true);
				if (jsonObject != null) {
					if (jsonObject.get("code") != null && "1".equals(jsonObject.getString("code"))) {
						showResult();
					} else if (jsonObject.get("code") != null && "0".equals(jsonObject.getString("code"))) {
						Toast.makeText(context, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
					} else if (jsonObject.get("error") != null) {
						Toast.makeText(context, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
						submitBtn.setEnabled(true);
					} 
				} else {
					Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
					submitBtn.setEnabled(true);
				}
			} catch (JSONException e) {
				Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
				submitBtn.setEnabled(true);
			}
		}

		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			// 返回对象
			JSONObject jsonObject = null;
			// Only the first map is used; postHandle runs off the UI thread here, and its
			// JSONObject goes to onPostExecute.
			Map<String, String> paramMap = params[0];
			jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}
	}
}
