/*
 * Search form for sales chances that returns its filters to the caller instead of querying itself.
 * On submit it reads the name, stage spinner and customer name. It puts only the filled-in values
 * into a JSON object, and passes that object back as the "queryStr" extra with result code 500
 * before finishing. The back control finishes the screen without setting a result.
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

public class CrmChanceSearchActivity extends KBaseActivity {

    private HkDialogLoading dialogLoading;
    private AsyncImageLoader asyImg = new AsyncImageLoader();

    String userId;
    String token;
    String accountId;
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.submit_btn)
    LinearLayout submitBtn;
    @Bind(R.id.nameEditText)
    EditText nameEditText;
    @Bind(R.id.periodTypeSpinner)
    Spinner periodTypeSpinner;
    @Bind(R.id.customerNameEditText)
    EditText customerNameEditText;

    String id;


    /**
     * Reads the session values and the optional "id" extra, then wires the click listeners. No
     * data is loaded here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.crm_chance_search);
        ButterKnife.bind(this);
        userId = this.getLoginUser().getUserId();
        token = this.getLoginUser().getToken();
        accountId = this.getLoginUser().getAccountId();
        dialogLoading = new HkDialogLoading(this);
        id = super.getIntent().getStringExtra("id");

        viewOnClick();
    }



    /**
     * 事件监听
     */
    private void viewOnClick() {

        backL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrmChanceSearchActivity.this.finish();
            }
        });


        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String name = nameEditText.getText().toString();
                // Spinner position 0 means "no filter". After it come the stages in code order, so
                // position 3 is sent as periodType 3.
                int periodType = periodTypeSpinner.getSelectedItemPosition();
                String customerName = customerNameEditText.getText().toString();
                // Filters are added only when set. With all inputs empty the caller receives "{}".
                // With name "abc" and spinner position 2 it receives
                // {"name":"abc","periodType":2}.
                try {
                    JSONObject jsonObject = new JSONObject();
                    if (StringUtils.isNotBlank(name)) {
                        jsonObject.put("name", name);
                    }
                    if (periodType != 0) {
                        jsonObject.put("periodType", periodType);
                    }
                    if (StringUtils.isNotBlank(customerName)) {
                        jsonObject.put("customerName", customerName);
                    }
                    // The intent only carries the result extra back to the caller, which must
                    // check for result code 500 to read "queryStr".
                    Intent intent = new Intent(context, CrmChanceSearchActivity.class);
                    intent.putExtra("queryStr", jsonObject.toString());
                    setResult(500, intent);
                    CrmChanceSearchActivity.this.finish();
                } catch (JSONException e) {

                }

            }
        });

    }


}
