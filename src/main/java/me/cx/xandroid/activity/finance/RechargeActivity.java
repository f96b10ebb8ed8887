/*
 * Lets the user enter a recharge amount, checks it on the device and posts a payment request from
 * a background task. onCreate binds the views, reads token and userId from shared preferences and
 * wires the listeners. The submit handler validates the amount, shows a loading dialog and starts
 * PayTask. Depending on the result code, the result opens OrderPayActivity with the returned pay
 * URL, or asks the user through a confirm dialog to set a pay password or verify their identity.
 * Other failures show a toast.
 */
package me.cx.xandroid.activity.finance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.activity.more.AuthuserActivity;
import me.cx.xandroid.activity.more.SetPayPwdActivity;
import me.cx.xandroid.activity.order.OrderPayActivity;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.InputCheckUtil;
import me.cx.xandroid.util.Loading;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends KBaseActivity {
	@Bind(R.id.recharge_amount)
	EditText rechargeAmount; // 充值金额
	@Bind(R.id.pro_btn)
	Button proBtn; // 提交
	@Bind(R.id.backL)
	View backL; // 返回
	/**
	 * Login state is read once in onCreate. A missing key becomes an empty string, and that empty
	 * string is still sent with the request.
	 */
	private SharedPreferences sp;
	private String token;
	private String userId;

	private Loading dialogLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		ButterKnife.bind(this);

		dialogLoading = new Loading(this);

		sp = getSharedPreferences("JAVAFAST", Context.MODE_PRIVATE);
		token = sp.getString("token", "");
		userId = sp.getString("userId", "");
		viewOnClick();
	}

	private void viewOnClick() {
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Keeps the text in money form as the user types: at most two decimals, a lone dot becomes
		// "0", and a leading zero followed by anything but a dot is cut back to "0". Each setText
		// calls this watcher again with the corrected text.
		rechargeAmount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (rechargeAmount.getText().toString().equals(".")) {
					rechargeAmount.setText("0");
				} else {
					if (s.toString().contains(".")) {
						// For "12.345", indexOf(".") is 2 and 6 - 1 - 2 = 3 digits follow the dot,
						// so the text is cut to subSequence(0, 5), which is "12.34".
						if ((s.length() - 1 - s.toString().indexOf(".")) > 2) {
							s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
							rechargeAmount.setText(s);
							rechargeAmount.setSelection(s.length());
						}
					}
					if (s.toString().trim().equals(".")) {
						s = "0" + s;
						rechargeAmount.setText(s);
						rechargeAmount.setSelection(4);
					}
					// For "05" the second character is not a dot, so the text becomes "0"; "0.5"
					// is kept as typed.
					if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
						if (!s.toString().substring(1, 2).equals(".")) {
							rechargeAmount.setText(s.subSequence(0, 1));
							rechargeAmount.setSelection(1);
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		proBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The checks run in order: empty; not an amount per InputCheckUtil or not above
				// zero; below 1; above 5000. Only an amount from 1 to 5000 inclusive reaches the
				// request.
				final String amount = rechargeAmount.getText().toString();
				if (amount == null || "".equals(amount)) {
					Toast.makeText(context, "请填写充值金额!", Toast.LENGTH_SHORT).show();
				} else if (!InputCheckUtil.isAmount(amount) || Double.parseDouble(amount) <= 0) {
					Toast.makeText(context, "请填写正确的充值金额!", Toast.LENGTH_SHORT).show();
				} else if (new BigDecimal(amount).compareTo(new BigDecimal("1")) == -1) {
					Toast.makeText(context, "充值金额不能小于1元!", Toast.LENGTH_SHORT).show();
				} else if (new BigDecimal(amount).compareTo(new BigDecimal("5000")) == 1) {
					Toast.makeText(context, "单笔充值金额不能超过5000!", Toast.LENGTH_SHORT).show();
				} else {
					// The dialog stays up until PayTask's onPostExecute hides it.
					dialogLoading.show();

					Map<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("method", "/appFiYeepayController.do?doPayByYeepay");
					paramMap.put("payPwd", "");
					paramMap.put("userId", userId);
					paramMap.put("token", token);
					paramMap.put("payType", "0");
					paramMap.put("orderNo", "");
					paramMap.put("amount", amount);

					PayTask payTask = new PayTask();
					payTask.execute(paramMap);
				}
			}
		});
	}

	/**
	 * Sends the POST off the main thread and handles the JSON reply back on it. A null reply is
	 * reported as a failed order.
	 */
	class PayTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {

			JSONObject jsonObject;

			Map<String, String> paramMap = params[0];
			jsonObject = HttpRequestUtil.postHandle(paramMap);

			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			dialogLoading.hide();
			try {
				if (jsonObject != null) {
					// Code "1" opens the pay page at "payurl" and closes this screen. "302" asks
					// for a pay password, "3" and "4" both ask for identity verification, and any
					// other code shows a network toast. If "code" is absent, get throws
					// JSONException, which the catch reports as a failed order.
					if (jsonObject.get("code") != null && "1".equals(jsonObject.getString("code"))) {
						dialogLoading.hide();
						Intent intent = new Intent(RechargeActivity.this, OrderPayActivity.class);
						intent.putExtra("url", jsonObject.getString("payurl"));
						startActivity(intent);
						finish();
					} else if (jsonObject.get("code") != null && "302".equals(jsonObject.getString("code"))) {
						toSetPayPwd();
					} else if (jsonObject.get("code") != null && "3".equals(jsonObject.getString("code"))) {
						toAuthuser();
					} else if (jsonObject.get("code") != null && "4".equals(jsonObject.getString("code"))) {
						toAuthuser();
					} else {
						Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "订单创建失败!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(context, "订单创建失败!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Shows a one-button dialog. Confirming opens SetPayPwdActivity and closes the recharge
	 * screen; without confirming, this screen stays open.
	 */
	public void toSetPayPwd() {
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle("温馨提示：");
		alert.setMessage("您还没有设置交易密码，请立即前往!");
		alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(context, SetPayPwdActivity.class);
				startActivity(intent);
				finish();
			}
		});
		alert.show();
	}

	/**
	 * Follows the same flow as toSetPayPwd, but leads to AuthuserActivity.
	 */
	public void toAuthuser() {
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle("温馨提示：");
		alert.setMessage("您还没有完成实名认证，请立即前往!");
		alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(context, AuthuserActivity.class);
				startActivity(intent);
				finish();
			}
		});
		alert.show();
	}
}
