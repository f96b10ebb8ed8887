/*
 * Lets a logged-in user change the login password. Submit checks the old, new and confirmation
 * inputs in that order and stops at the first failure with a toast. When all pass,
 * UpdateLoginPwdTask posts the change off the UI thread. A success code leads to showResult, whose
 * dialog clears the stored login, closes the main screen and sends the user to the login screen.
 * Any other reply shows the server's message.
 */
package me.cx.xandroid.activity.more;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import me.cx.xandroid.activity.Main;
import me.cx.xandroid.activity.login.UserLoginActivity;
import me.cx.xandroid.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class UpdateLoginPwdActivity extends KBaseActivity {

	@Bind(R.id.backL)
	LinearLayout backL;
	@Bind(R.id.old_pwd_editText)
	EditText editTextOldPassword;
	@Bind(R.id.new_pwd_editText)
	EditText editTextNewPassword;
	@Bind(R.id.confirm_pwd_editText)
	EditText editTextConfirmPassword;
	@Bind(R.id.submit_btn)
	Button submitBtn;

	private String userId;
	private String token;
	/**
	 * The same "JAVAFAST" preferences file that holds the stored login; this class uses it only
	 * when clearing that login in showResult.
	 */
	private SharedPreferences spe;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_login_pwd);
		ButterKnife.bind(this);
		spe = this.getSharedPreferences("JAVAFAST", Activity.MODE_PRIVATE);
		// Taken from the logged-in user object, not from spe.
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
				String oldPassword = editTextOldPassword.getText().toString();
				String newPassword = editTextNewPassword.getText().toString();
				String confirmPassword = editTextConfirmPassword.getText().toString();

				if (oldPassword != null && !"".equals(oldPassword)) {
					if (newPassword != null && !"".equals(newPassword)) {
						// The new password must be 6 to 15 characters long: 5 or 16 are rejected,
						// while 6 and 15 pass.
						if (newPassword.length()<6||newPassword.length()>15) {
							Toast.makeText(context, "请填写6位以上，15位以下的新密码!", Toast.LENGTH_SHORT).show();
						} else {
							if (confirmPassword != null && !"".equals(confirmPassword)) {
								// The confirmation must equal the new password exactly, including
								// case.
								if (!newPassword.equals(confirmPassword)) {
									Toast.makeText(context, "确认密码与新密码不一致!", Toast.LENGTH_SHORT).show();
								} else {
									Map<String, String> paramMap = new HashMap<String, String>();
									paramMap.put("method", "/app/sys/sysUser/updateLoginPwd");
									paramMap.put("userId", userId);
									paramMap.put("token", token);
									paramMap.put("oldPassword", oldPassword);
									paramMap.put("newPassword", newPassword);

									// A new task is created per submit, since an AsyncTask
									// instance can execute only once.
									UpdateLoginPwdTask loginPwdTask = new UpdateLoginPwdTask();
									loginPwdTask.execute(paramMap);
								}
							} else {
								Toast.makeText(context, "请填写确认密码!", Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						Toast.makeText(context, "请填写新密码!", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "请填写原始密码!", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/*修改成功后提示重新登录*/
	public void showResult() {
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle("提示");
		alert.setMessage("登录密码修改成功，请重新登录！");
		alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				// The stored values are blanked rather than removed. commit writes them
				// synchronously, so they are on disk before the login screen starts.
				SharedPreferences.Editor se = spe.edit();
				se.putString("userId", "");
				se.putString("token", "");
				se.putString("JAVAFASTToken", "");
				se.commit();
				// Closed through its static reference when that reference is set, so the main
				// screen isn't left behind the login screen.
				if (Main.Maininstance != null) {
					Main.Maininstance.finish();
				}
				Intent intent = new Intent(context, UserLoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
		alert.show();
	}

	class UpdateLoginPwdTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			Map<String, String> paramMap = params[0];
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject){
			super.onPostExecute(jsonObject);
			try {
				if (jsonObject != null) {
					// Code "1" means success, and any other code shows the server's "msg". A
					// missing "code" or "msg" throws into the catch and shows the network toast
					// instead.
					if (jsonObject.get("code") != null && "1".equals(jsonObject.getString("code"))) {
						showResult();
					} else {
						Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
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
