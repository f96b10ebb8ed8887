/*
 * Shows one contract read-only. It takes the contract id from the launching intent, posts a
 * getById request on a background task and fills the text views from the returned entity. onCreate
 * binds the views, reads the login user's id and token, and starts the load only when the id is
 * not blank. The task's onPostExecute runs on the main thread, hides the loading dialog and writes
 * each field present in the response. The customer id it stores is shared with the customer row's
 * click handler, and the edit button forwards the same contract id to the form screen.
 */
package me.cx.xandroid.activity.om;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.activity.crm.CrmCustomerIndexActivity;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OmContractViewActivity extends KBaseActivity {
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.editBtn)
    View editBtn;
    @Bind(R.id.titleTextView)
    TextView titleTextView;
    @Bind(R.id.customerNameTextView)
    TextView customerNameTextView;
    @Bind(R.id.dealDateTextView)
    TextView dealDateTextView;
    @Bind(R.id.amountTextView)
    TextView amountTextView;
    @Bind(R.id.deliverDateTextView)
    TextView deliverDateTextView;
    @Bind(R.id.startDateTextView)
    TextView startDateTextView;
    @Bind(R.id.endDateTextView)
    TextView endDateTextView;
    @Bind(R.id.ownByTextView)
    TextView ownByTextView;
    @Bind(R.id.createByTextView)
    TextView createByTextView;
    @Bind(R.id.remarksTextView)
    TextView remarksTextView;
    @Bind(R.id.statusTextView)
    TextView statusTextView;
    @Bind(R.id.customerLayout)
    LinearLayout customerLayout;

    /**
     * Set only by a successful load whose entity holds customer.id; until then, a tap on the
     * customer row sends a null id.
     */
    String customerId;
    String userId;
    String token;
    /**
     * Contract id from the intent extra "id"; reused as the request parameter and as the extra
     * passed to the edit form.
     */
    String id;

    /**
     * Created in onCreate before any load starts, because every outcome of the load task calls
     * hide on it.
     */
    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before ButterKnife.bind, which looks up the annotated ids
        // in it.
        setContentView(R.layout.om_contract_view);

        ButterKnife.bind(this);

        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();

        dialogLoading = new HkDialogLoading(this);

        id = super.getIntent().getStringExtra("id");

        // With a blank or missing id, nothing is requested and the dialog is never shown, so the
        // screen keeps the layout's own texts.
        if (StringUtils.isNotBlank(id)) {
            dialogLoading.show();

            loadData();
        }

        viewOnClick();
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the loading indicator does not outlive the activity when it closes
        // while the request is still running.
        dialogLoading.dismiss();
        super.onDestroy();
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OmContractFormActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });

        // customerId may still be null here if the load has not finished or the response had no
        // customer id; the extra is then null.
        customerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CrmCustomerIndexActivity.class);
                intent.putExtra("id", customerId);
                startActivity(intent);
            }
        });
    }

    /**
     * The method entry carries the server path for HttpRequestUtil.postHandle; userId and token
     * come from the login user read in onCreate.
     */
    private void loadData() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/app/om/omContract/getById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);

        OmContractViewLoadTask omContractViewLoadTask = new OmContractViewLoadTask();
        omContractViewLoadTask.execute(paramMap);
    }

    class OmContractViewLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();

                        // entity is required on the success path; without it, getJSONObject throws
                        // and the catch shows the parse-error toast.
                        JSONObject entity = jsonObject.getJSONObject("entity");
                        if (entity.has("name")) {
                            titleTextView.setText(entity.getString("name"));
                        }
                        // customer is read as a nested object only when the key is present and its
                        // string form is not blank; its id is kept for the customer row's click
                        // handler.
                        if (entity.has("customer") && StringUtils.isNotBlank(entity.getString("customer"))) {
                            JSONObject customer = entity.getJSONObject("customer");
                            if (customer.has("id")) {
                                customerId = customer.getString("id");
                            }

                            if (customer.has("name")) {
                                customerNameTextView.setText(customer.getString("name"));
                            }
                        }
                        if (entity.has("amount")) {
                            amountTextView.setText(entity.getString("amount"));
                        }
                        if (entity.has("dealDate")) {
                            String dealDate = entity.getString("dealDate");
                            if (StringUtils.isNotBlank(dealDate)) {
                                // Keeps the first ten characters, so the server value must be at
                                // least that long; the deliver, start and end dates below are cut
                                // the same way.
                                dealDateTextView.setText(dealDate.substring(0, 10));
                            }
                        }
                        // Only "0" and "1" map to a label; any other status leaves statusTextView
                        // as the layout set it.
                        if (entity.has("status")) {
                            String status = entity.getString("status");
                            if ("0".equals(status)) {
                                statusTextView.setText("未审核");
                            }

                            if ("1".equals(status)) {
                                statusTextView.setText("已审核");
                            }
                        }
                        if (entity.has("ownBy") && StringUtils.isNotBlank(entity.getString("ownBy"))) {
                            JSONObject ownBy = entity.getJSONObject("ownBy");
                            if (ownBy.has("name")) {
                                ownByTextView.setText(ownBy.getString("name"));
                            }
                        }
                        if (entity.has("deliverDate")) {
                            String deliverDate = entity.getString("deliverDate");
                            if (StringUtils.isNotBlank(deliverDate)) {
                                deliverDateTextView.setText(deliverDate.substring(0, 10));
                            }
                        }
                        if (entity.has("startDate")) {
                            String startDate = entity.getString("startDate");
                            if (StringUtils.isNotBlank(startDate)) {
                                startDateTextView.setText(startDate.substring(0, 10));
                            }
                        }
                        if (entity.has("endDate")) {
                            String endDate = entity.getString("endDate");
                            if (StringUtils.isNotBlank(endDate)) {
                                endDateTextView.setText(endDate.substring(0, 10));
                            }
                        }
                        // Unlike customer and ownBy, createBy is read as an object without a blank
                        // check.
                        if (entity.has("createBy")) {
                            JSONObject createBy = entity.getJSONObject("createBy");
                            if (createBy.has("name")) {
                                createByTextView.setText(createBy.getString("name"));
                            }
                        }
                        // Blank remarks are skipped, so the view keeps its layout text rather than
                        // showing an empty string.
                        if (entity.has("remarks")) {
                            String remarks = entity.getString("remarks");
                            if (StringUtils.isNotBlank(remarks)) {
                                remarksTextView.setText(remarks);
                            }
                        }
                    } else {
                        dialogLoading.hide();
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();

                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A missing or mistyped key read with get or getJSONObject throws and lands here;
                // views already filled before that key keep their new text.
                dialogLoading.hide();
                Toast.makeText(context, "加载解析异常!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }
}
