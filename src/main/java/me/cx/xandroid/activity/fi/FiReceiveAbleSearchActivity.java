/*
 * Collects search fields for receivables and returns them to the caller as a JSON query string.
 * onCreate reads the login user and an id extra, then wires the two buttons. Back just closes the
 * screen. Submit builds the JSON from the non-blank inputs and the status choice, sets it as the
 * result and finishes.
 */
package me.cx.xandroid.activity.fi;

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

public class FiReceiveAbleSearchActivity extends KBaseActivity {

    String token;
    String userId;
    String id;
    String accountId;
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.submit_btn)
    LinearLayout submitBtn;
    @Bind(R.id.noEditText)
    EditText noEditText;
    @Bind(R.id.customerNameEditText)
    EditText customerNameEditText;
    @Bind(R.id.statusSpinner)
    Spinner statusSpinner;
    private AsyncImageLoader asyImg = new AsyncImageLoader();
    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.fi_receive_able_search);
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        accountId = getLoginUser().getAccountId();
        dialogLoading = new HkDialogLoading(this);
        Intent intent = super.getIntent();
        // Stays null when the launching intent has no id extra.
        id = intent.getStringExtra("id");
        viewOnClick();
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FiReceiveAbleSearchActivity.this.finish();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String no = noEditText.getText().toString();
                String customerName = customerNameEditText.getText().toString();
                int status = statusSpinner.getSelectedItemPosition();
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Only non-blank inputs become keys, so an empty form returns "{}".
                    if (StringUtils.isNotBlank(customerName)) {
                        jsonObject.put("customerName", customerName);
                    }
                    if (StringUtils.isNotBlank(no)) {
                        jsonObject.put("no", no);
                    }
                    // Spinner position 0 means no status filter. Later positions are shifted down
                    // by one, so position 2 sends status 1 as a number.
                    if (status != 0) {
                        jsonObject.put("status", status - 1);
                    }
                    Intent intent = new Intent(context, FiReceiveAbleSearchActivity.class);
                    intent.putExtra("queryStr", jsonObject.toString());
                    // The result carries result code 500 and a queryStr extra. The list screen
                    // checks the request code and the extra, not this result code.
                    FiReceiveAbleSearchActivity.this.setResult(500, intent);
                    FiReceiveAbleSearchActivity.this.finish();
                } catch (JSONException e) {
                }

            }
        });

    }
}
