/*
 * Shows one CRM quote read-only. onCreate binds the views, reads the logged-in user's id and
 * token, and, when an id extra is present, shows a loading dialog and posts a getById request
 * through a background task. The task's onPostExecute runs on the main thread, fills the text
 * views from the returned entity and records customerId. It hides the dialog on success,
 * rejection, a missing response or a parse error. Clicking the customer row opens the customer
 * screen with customerId, which stays null until a response carrying a customer id has arrived.
 */
package me.cx.xandroid.activity.crm;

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
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CrmQuoteViewActivity extends KBaseActivity {

    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.editBtn)
    View editBtn;
    @Bind(R.id.noTextView)
    TextView noTextView;
    @Bind(R.id.customerNameTextView)
    TextView customerNameTextView;
    @Bind(R.id.amountTextView)
    TextView amountTextView;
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
     * Quote id taken from the launching intent; a blank value means nothing is loaded and the
     * views keep their layout text.
     */
    String id;
    String userId;
    String token;
    /**
     * Set only from a successful response that includes customer.id; read by the customer row's
     * click handler.
     */
    String customerId;

    private HkDialogLoading dialogLoading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_quote_view);
        ButterKnife.bind(this);
        // Read before any request, since every request carries userId and token.
        userId = super.getLoginUser().getUserId();
        token = super.getLoginUser().getToken();
        dialogLoading = new HkDialogLoading(this);

        Intent intent = super.getIntent();
        id = intent.getStringExtra("id");
        // isNotBlank skips the request for a missing, empty or whitespace-only id, so the dialog
        // is only shown when a task will hide it.
        if (StringUtils.isNotBlank(id)) {
            dialogLoading.show();
            loadData();
        }

        // Listeners are attached whether or not data loads, so back works even on an empty screen.
        viewOnClick();
    }

    private void viewOnClick() {

        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrmQuoteViewActivity.this.finish();
            }
        });

        customerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // customerId may still be null here if the quote had no customer or loading has
                // not finished; the extra is passed as is.
                Intent intent = new Intent(context, CrmCustomerIndexActivity.class);
                intent.putExtra("id", customerId);
                startActivity(intent);
            }
        });
    }

    private void loadData() {
        Map<String, String> paramMap = new HashMap<>();

        // The endpoint path travels as an ordinary parameter named method, inside the same map
        // HttpRequestUtil.postHandle receives.
        paramMap.put("method", "/app/crm/crmQuote/getById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);


        CrmQuoteViewLoadTask crmQuoteViewLoadTask = new CrmQuoteViewLoadTask();
        // execute returns at once; the result arrives later in onPostExecute on the main thread.
        crmQuoteViewLoadTask.execute(paramMap);
    }

    /**
     * Non-static inner class, so onPostExecute can write the activity's views and customerId
     * directly.
     */
    class CrmQuoteViewLoadTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    // get throws JSONException when code is absent, which lands in the catch. The
                    // comparison is against the string "1": a numeric 1 fails equals and is shown
                    // as a load failure.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        dialogLoading.hide();

                        JSONObject jsonEntity = jsonObject.getJSONObject("entity");

                        if (jsonEntity.has("no")) {
                            noTextView.setText(jsonEntity.getString("no"));
                        }

                        // Three checks make a missing key, a JSON null or a blank value all skip
                        // the customer block. getString on an object returns its JSON text, so any
                        // non-empty object passes.
                        if (jsonEntity.has("customer") && !jsonEntity.isNull("customer") && StringUtils.isNotBlank(jsonEntity.getString("customer"))) {
                            JSONObject customerJsonObject = jsonEntity.getJSONObject("customer");
                            if (customerJsonObject.has("id")) {
                                customerId = customerJsonObject.getString("id");
                            }
                            if (customerJsonObject.has("name")) {
                                customerNameTextView.setText(customerJsonObject.getString("name"));
                            }
                        }

                        if (jsonEntity.has("amount")) {
                            amountTextView.setText(jsonEntity.getString("amount"));
                        }

                        if (jsonEntity.has("status")) {
                            String status = jsonEntity.getString("status");
                            // Only status "0" (not yet reviewed) and "1" (reviewed) set a label;
                            // any other value leaves the view unchanged.
                            if ("0".equals(status)) {
                                statusTextView.setText("未审核");
                            }
                            if ("1".equals(status)) {
                                statusTextView.setText("已审核");
                            }
                        }

                        if (jsonEntity.has("ownBy") && !jsonEntity.isNull("ownBy") && StringUtils.isNotBlank(jsonEntity.getString("ownBy"))) {
                            JSONObject ownByJsonObject = jsonEntity.getJSONObject("ownBy");
                            if (ownByJsonObject.has("name")) {
                                ownByTextView.setText(ownByJsonObject.getString("name"));
                            }
                        }

                        if (jsonEntity.has("enddate")) {
                            String enddate = jsonEntity.getString("enddate");
                            if(StringUtils.isNotBlank(enddate)) {
                                // Keeps only the first ten characters of the value.
                                endDateTextView.setText(enddate.substring(0,10));
                            }
                        }

                        if (jsonEntity.has("startdate")) {
                            String startdate = jsonEntity.getString("startdate");
                            if(StringUtils.isNotBlank(startdate)) {
                                startDateTextView.setText(startdate.substring(0,10));
                            }
                        }

                        if (jsonEntity.has("createBy")) {
                            JSONObject createByJsonObject = jsonEntity.getJSONObject("createBy");
                            if (createByJsonObject.has("name")) {
                                createByTextView.setText(createByJsonObject.getString("name"));
                            }
                        }

                        if (jsonEntity.has("remarks")) {
                            String remarks = jsonEntity.getString("remarks");
                            // Blank remarks leave the view's existing text.
                            if(StringUtils.isNotBlank(remarks)) {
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
                // A bad field stops filling at that point. Views already set keep their values,
                // and a parse-error toast is shown.
                dialogLoading.hide();
                Toast.makeText(context, "加载解析异常!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... maps) {
            // Only the first map is used; loadData always passes exactly one.
            Map<String, String> map = maps[0];
            // Runs on a background thread; a null return is handled in onPostExecute as a network
            // error.
            JSONObject data = HttpRequestUtil.postHandle(map);
            return data;
        }
    }
}
