/*
 * Shows one CRM contact's details, read from the server, and lets the user go back, edit the
 * contact, open its customer or dial its mobile number. onCreate binds the views and reads the
 * login user's id and token and the contact id from the launching intent. It starts loadData only
 * when that id is not blank. loadData sends the request through a CrmContacterViewLoadTask, whose
 * onPostExecute fills the text views and sets customerId and mobile, which the click handlers read
 * later. The loading dialog is shown before the request and hidden on each outcome of the
 * response.
 */
package me.cx.xandroid.activity.crm;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CrmContacterViewActivity extends KBaseActivity {

    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.editBtn)
    View editBtn;
    @Bind(R.id.titleTextView)
    TextView titleTextView;
    @Bind(R.id.customerNameTextView)
    TextView customerNameTextView;
    @Bind(R.id.jobTypeTextView)
    TextView jobTypeTextView;
    @Bind(R.id.mobileTextView)
    TextView mobileTextView;
    @Bind(R.id.phoneimageView)
    ImageView phoneimageView;
    @Bind(R.id.telTextView)
    TextView telTextView;
    @Bind(R.id.emailTextView)
    TextView emailTextView;
    @Bind(R.id.qqTextView)
    TextView qqTextView;
    @Bind(R.id.ownByTextView)
    TextView ownByTextView;
    @Bind(R.id.createByTextView)
    TextView createByTextView;
    @Bind(R.id.remarksTextView)
    TextView remarksTextView;
    @Bind(R.id.customerLayout)
    LinearLayout customerLayout;

    /**
     * Copied from the login user in onCreate and sent with the getById request.
     */
    String userId;
    String token;
    String id;
    /**
     * Set only from a response's customer.id; until then it is null, and the customer click passes
     * a null extra.
     */
    String customerId;
    /**
     * Starts empty and is replaced by the response's mobile value; the dial handler builds its
     * tel: URI from it.
     */
    String mobile = "";


    private HkDialogLoading dialogLoading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_contacter_view);

        ButterKnife.bind(this);

        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();

        // init dialog loading
        dialogLoading = new HkDialogLoading(this);
        // Hidden until a non-blank mobile arrives, so the dial icon can't be tapped with an empty
        // number; INVISIBLE keeps its space in the layout.
        phoneimageView.setVisibility(View.INVISIBLE);
        id = super.getIntent().getStringExtra("id");

        // With a blank or absent id no request is made and the dialog is never shown, so the views
        // keep the layout's own texts.
        if (StringUtils.isNotBlank(id)) {
            dialogLoading.show();
            loadData();
        }

        viewOnClick();
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form screen receives the same id. This screen does not reload when the user
                // comes back, since loadData runs only from onCreate.
                Intent intent = new Intent(context, CrmContacterFormActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });

        customerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CrmCustomerIndexActivity.class);
                intent.putExtra("id", customerId);
                startActivity(intent);
            }
        });

        phoneimageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // For example, mobile 12345 gives tel:12345. ACTION_DIAL opens the dialer with the
                // number filled in; it does not place the call.
                Uri data = Uri.parse("tel:" + mobile);
                intent.setData(data);
                startActivity(intent);
            }
        });

    }


    /**
     * The method entry names the server endpoint, and the map is the only argument handed to the
     * task.
     */
    private void loadData() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "/app/crm/crmContacter/getById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);

        CrmContacterViewLoadTask crmContacterViewLoadTask = new CrmContacterViewLoadTask();
        crmContacterViewLoadTask.execute(paramMap);
    }

    /**
     * doInBackground runs the blocking POST off the main thread, and onPostExecute runs on the
     * main thread, where the views may be changed.
     */
    class CrmContacterViewLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            // onPostExecute treats a null result as a network failure.
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    // code must be the string "1". get throws JSONException when the key is
                    // absent, which lands in the catch. A numeric 1 is an Integer that does not
                    // equal the string, so it takes the failure branch.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();

                        JSONObject entity = jsonObject.getJSONObject("entity");

                        if (entity.has("name")) {
                            titleTextView.setText(entity.getString("name"));
                        }

                        // A blank string customer skips this block. Any other value that is not an
                        // object makes getJSONObject throw and stops the filling through the
                        // catch.
                        if (entity.has("customer") && StringUtils.isNotBlank(entity.getString("customer"))) {
                            JSONObject customer = entity.getJSONObject("customer");
                            if (customer.has("id"))
                                customerId = customer.getString("id");
                            if (customer.has("name"))
                                customerNameTextView.setText(customer.getString("name"));

                        }
                        if (entity.has("jobType")) {
                            String jobType = entity.getString("jobType");
                            if (StringUtils.isNotBlank(jobType))
                                jobTypeTextView.setText(jobType);
                        }

                        if (entity.has("mobile")) {
                            // mobile is overwritten even when blank, but the icon is revealed only
                            // for a non-blank value.
                            mobile = entity.getString("mobile");
                            if (StringUtils.isNotBlank(mobile)) {
                                mobileTextView.setText(mobile);
                                phoneimageView.setVisibility(View.VISIBLE);
                            }
                        }

                        if (entity.has("tel")) {
                            String tel = entity.getString("tel");
                            if (StringUtils.isNotBlank(tel))
                                telTextView.setText(tel);
                        }

                        if (entity.has("email")) {
                            String email = entity.getString("email");
                            if (StringUtils.isNotBlank(email))
                                emailTextView.setText(email);
                        }

                        if (entity.has("qq")) {
                            String qq = entity.getString("qq");
                            if (StringUtils.isNotBlank(qq))
                                qqTextView.setText(qq);
                        }

                        // createBy and ownBy are read from the top-level response, not from entity
                        // like the other fields.
                        if (jsonObject.has("createBy")) {
                            JSONObject createBy = jsonObject.getJSONObject("createBy");
                            if (createBy.has("name"))
                                createByTextView.setText(createBy.getString("name"));

                        }

                        if (jsonObject.has("ownBy") && StringUtils.isNotBlank(jsonObject.getString("ownBy"))) {
                            JSONObject ownBy = jsonObject.getJSONObject("ownBy");
                            if (ownBy.has("name"))
                                ownByTextView.setText(ownBy.getString("name"));
                        }


                        if (entity.has("remarks")) {
                            String remarks = entity.getString("remarks");
                            if (StringUtils.isNotBlank(remarks))
                                remarksTextView.setText(remarks);
                        }



                    } else {
                        // The server answered but without code "1", so the failure message is
                        // shown.
                        dialogLoading.hide();
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 隐藏
                    dialogLoading.hide();
                    // No response object came back from the request, so the network error message
                    // is shown.
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse error part-way through leaves the views already set filled and the rest
                // unchanged.
                dialogLoading.hide();
                Toast.makeText(context, "加载解析异常!", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
