/*
 * A form screen for creating or editing a CRM contact that belongs to a customer. onCreate reads
 * the logged-in user's credentials and an optional contact id from the launching intent. With an
 * id, it fetches the contact over HTTP through CrmContacterFormLoadTask and fills the widgets;
 * without one, it shows a new-contact title. The customer comes from intent extras, from
 * CrmCustomerSelectActivity through request code 300, or from the loaded contact. Submit validates
 * the form, builds a parameter map and posts it through CrmContacterSaveTask, whose result either
 * opens CrmContacterViewActivity for the saved id or re-enables submit.
 */
package me.cx.xandroid.activity.crm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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

public class CrmContacterFormActivity extends KBaseActivity {

    @Bind(R.id.backL)
    View backL;

    @Bind(R.id.txt_title)
    TextView titleTextView;

    @Bind(R.id.submit_btn)
    LinearLayout submitBtn;

    @Bind(R.id.customerNameTextView)
    TextView customerNameTextView;

    @Bind(R.id.searchCustomerBtn)
    ImageView searchCustomerBtn;

    @Bind(R.id.nameEditText)
    EditText nameEditText;

    @Bind(R.id.jobTypeEditText)
    EditText jobTypeEditText;

    @Bind(R.id.sexSpinner)
    Spinner sexSpinner;

    @Bind(R.id.mobileEditText)
    EditText mobileEditText;

    @Bind(R.id.telEditText)
    EditText telEditText;

    @Bind(R.id.qqEditText)
    EditText qqEditText;

    @Bind(R.id.emailEditText)
    EditText emailEditText;

    @Bind(R.id.remarksEditText)
    EditText remarksEditText;


    /**
     * Credentials of the logged-in user, read once in onCreate. userId and token go with both
     * requests; accountId is sent only on save.
     */
    String userId;
    String token;
    String accountId;

    /**
     * customerId is the value submit requires and sends, while customerName only feeds the label.
     * customerId can be set from launch extras, from the picker result or from the loaded contact.
     */
    String customerId;
    String customerName;

    /**
     * Contact id from the launching intent. A non-blank value selects edit mode; a null value
     * selects create mode and is sent as an empty string on save.
     */
    String id;




    /**
     * Submit shows this dialog before starting the save, and the save result handler hides it.
     */
    private HkDialogLoading dialogLoading;

    // 加载图片的异步类
    private AsyncImageLoader asyImg = new AsyncImageLoader();



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crm_contacter_form);
		// Binding must follow setContentView and precede every field access below, because the
		// @Bind fields are null until then.
		ButterKnife.bind(this);

        // The credentials are read before loadFormData runs, because the load request carries
        // userId and token.
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        accountId = getLoginUser().getAccountId();

        dialogLoading = new HkDialogLoading(this);


        Intent intentSuper = super.getIntent();
        id = intentSuper.getStringExtra("id");

        // In edit mode the widgets are filled asynchronously when the load task finishes. A
        // customer in the loaded entity therefore replaces the customerId and label that the
        // extras below may have set.
        if (StringUtils.isNotBlank(id)){
            loadFormData();
        }else {
            titleTextView.setText("新增联系人");
        }

        // customerId and customerName are read independently, so a caller may pass either one
        // without the other.
        if (intentSuper.hasExtra("customerId")){
            customerId = intentSuper.getStringExtra("customerId");
        }

        if (intentSuper.hasExtra("customerName")){
            customerName = intentSuper.getStringExtra("customerName");
            customerNameTextView.setText(customerName);
        }


        viewOnClick();

	}

    /**
     * Handles the customer picker that both customer views launch with request code 300. The
     * picker returns the chosen customer as a JSON string in the "customerEntity" extra, and its
     * id and name replace customerId and the label. resultCode is not consulted. A result with no
     * data or no such extra leaves the current customer unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("回调");
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 300) {
            if (data != null) {
                try {
                    if (data.hasExtra("customerEntity")) {
                        String customerEntity = data.getStringExtra("customerEntity");
                        JSONObject customerJson = new JSONObject(customerEntity);
                        customerId = customerJson.getString("id");
                        customerName = customerJson.getString("name");
                        customerNameTextView.setText(customerName);

                    }

                } catch (JSONException e) {

                }

            }
        }
    }

    /**
     * Both the customer label and the search icon start the same picker with request code 300,
     * which onActivityResult matches.
     */
    private void viewOnClick() {


        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        customerNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CrmCustomerSelectActivity.class);
                startActivityForResult(intent, 300);
            }
        });
        searchCustomerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CrmCustomerSelectActivity.class);
                startActivityForResult(intent, 300);
            }
        });


        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs in order: a customer must be chosen first, then the name must be
                // non-blank after trimming. The request is sent only when both checks pass.
                if (StringUtils.isBlank(customerId)){
                    Toast.makeText(context, "请选择客户!", Toast.LENGTH_SHORT).show();
                }else {
                    String name = nameEditText.getText().toString();
                    if(name == null || "".equals(name.trim())){
                        Toast.makeText(context, "请输入联系人姓名!", Toast.LENGTH_SHORT).show();
                    }else {
                        // Spinner positions are zero-based while the sent sex code is one-based:
                        // position 0 sends "1" and position 1 sends "2". The load task subtracts
                        // one to reverse this.
                        int sex = sexSpinner.getSelectedItemPosition() + 1;
                        String jobType = jobTypeEditText.getText().toString();
                        String mobile = mobileEditText.getText().toString();
                        String tel = telEditText.getText().toString();
                        String qq = qqEditText.getText().toString();
                        String email = emailEditText.getText().toString();
                        String remarks = remarksEditText.getText().toString();
                        Map<String, String> paramMap = new HashMap<String, String>();
                        paramMap.put("method", "/app/crm/crmContacter/save");
                        paramMap.put("userId", userId);
                        paramMap.put("token", token);
                        paramMap.put("accountId", accountId);
                        // Because HashMap accepts null, the id is put first and then overwritten
                        // with an empty string when null. The map therefore always carries an id
                        // key: the edit id, or an empty string in create mode.
                        paramMap.put("id", id);
                        if (id == null){
                            paramMap.put("id", "");
                        }
                        paramMap.put("customerId", customerId);
                        paramMap.put("name", name);
                        paramMap.put("sex", "" + sex);
                        paramMap.put("jobType", jobType);
                        paramMap.put("mobile", mobile);
                        paramMap.put("tel", tel);
                        paramMap.put("qq", qq);
                        paramMap.put("email", email);
                        paramMap.put("remarks", remarks);
                        CrmContacterSaveTask crmContacterSaveTask = new CrmContacterSaveTask();
                        crmContacterSaveTask.execute(paramMap);

                        // Disabling submit blocks a second save while this one runs. Every failure
                        // branch of the save task re-enables it, and success finishes the
                        // activity.
                        submitBtn.setEnabled(false);
                        dialogLoading.show();
                    }
                }

            }
        });

    }



	/**
	 * Sends the getById request for the edit id with userId and token; accountId is not part of
	 * it. It is called only when id is non-blank, and the result is handled on the UI thread by
	 * the load task.
	 */
	private void loadFormData() {
		Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/app/crm/crmContacter/getById");
		paramMap.put("userId", userId);
		paramMap.put("token", token);
        paramMap.put("id", id);
        CrmContacterFormLoadTask crmContacterFormLoadTask = new CrmContacterFormLoadTask();
        crmContacterFormLoadTask.execute(paramMap);

	}



	/**
	 * 网络加载任务
	 */
	class CrmContacterFormLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
		/**
		 * Success means the "code" value equals the string "1"; a numeric 1 fails the equals check
		 * and takes the failure branch. A response with no "code" makes get throw, which leads to
		 * the parse-error toast. On success, the name is copied whenever it is present. The other
		 * text fields and sex are copied only when present and non-blank, so missing fields keep
		 * the widget's current content.
		 */
		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			try {

				if (jsonObject != null) {
					if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
						dialogLoading.hide();
						JSONObject entity = jsonObject.getJSONObject("entity");
                        // customer must be present and non-blank as a string before it is read as
                        // an object. The id read here overwrites any customerId that came from the
                        // launch extras.
                        if (entity.has("customer") && StringUtils.isNotBlank(entity.getString("customer"))) {
                            JSONObject customer = entity.getJSONObject("customer");
                            if (customer.has("id")) {
                                customerId = customer.getString("id");
                            }
                            if (customer.has("name")) {
                                customerNameTextView.setText(customer.getString("name"));
                            }
                            System.out.println("======================" + customer.optString("name"));
                        }
                        if (entity.has("name")) {
                            nameEditText.setText(entity.getString("name"));
                        }
                        if (entity.has("sex")) {
                            String sex = entity.getString("sex");
                            if (StringUtils.isNotBlank(sex)){
                                // Reverses the submit mapping: a stored "2" selects position 1,
                                // with the selection animated.
                                sexSpinner.setSelection(Integer.parseInt(sex)-1, true);
                            }
                        }
                        if (entity.has("jobType")) {
                            String jobType = entity.getString("jobType");
                            if (StringUtils.isNotBlank(jobType)){
                                jobTypeEditText.setText(jobType);
                            }
                        }
                        if (entity.has("mobile")) {
                            String mobile = entity.getString("mobile");
                            if (StringUtils.isNotBlank(mobile)){
                                mobileEditText.setText(mobile);
                            }
                        }
                        if (entity.has("tel")) {
                            String tel = entity.getString("tel");
                            if (StringUtils.isNotBlank(tel)){
                                telEditText.setText(tel);
                            }
                        }
                        if (entity.has("qq")) {
                            String qq = entity.getString("qq");
                            if (StringUtils.isNotBlank(qq)){
                                qqEditText.setText(qq);
                            }
                        }
                        if (entity.has("email")) {
                            String email = entity.getString("email");
                            if (StringUtils.isNotBlank(email)){
                                emailEditText.setText(email);
                            }
                        }
                        if (entity.has("remarks")) {
                            String remarks = entity.getString("remarks");
                            if (StringUtils.isNotBlank(remarks)){
                                remarksEditText.setText(remarks);
                            }
                        }


					} else {
						Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
					}
				} else {
					dialogLoading.hide();
					Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(context, "加载解析异常!", Toast.LENGTH_SHORT).show();
			}

		}


		/**
		 * Runs off the UI thread and uses only the first map. A null result from postHandle is
		 * shown as a network error in onPostExecute.
		 */
		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			Map<String, String> paramMap = params[0];
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}
	}


	/**
	 * 网络保存任务
	 */
	class CrmContacterSaveTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
		/**
		 * Hides the loading dialog first, whatever the outcome. On code "1" it shows the success
		 * toast, then opens the view screen for the top-level "id" of the response and finishes
		 * this form. If that id is missing, getString throws, and the catch re-enables submit and
		 * shows the failure toast.
		 */
		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			dialogLoading.hide();

			try {
				if (jsonObject != null) {
					if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
						Toast.makeText(context, "保存成功!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, CrmContacterViewActivity.class);
                        intent.putExtra("id", jsonObject.getString("id"));
                        startActivity(intent);
                        finish();
					} else {
						submitBtn.setEnabled(true);
						Toast.makeText(context, "保存失败!", Toast.LENGTH_SHORT).show();
					}
				} else {
                    dialogLoading.hide();
					submitBtn.setEnabled(true);
					Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				submitBtn.setEnabled(true);
				Toast.makeText(context, "保存失败!", Toast.LENGTH_SHORT).show();
			}

		}


		/**
		 * Uses the same request path as the load task, with the save parameter map that submit
		 * built.
		 */
		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			Map<String, String> paramMap = params[0];
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}
	}

}
