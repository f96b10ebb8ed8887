/*
 * Collects receive-bill search criteria and hands them back to the list screen as a JSON string.
 * onCreate binds the views and reads the login user, then viewOnClick wires up the two buttons.
 * Back closes the screen without a result. Submit builds the JSON from the two text fields and the
 * status spinner and returns it in a queryStr extra with result code 500. The list screen reads it
 * in onActivityResult when its request code is 500.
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

public class FiReceiveBillSearchActivity extends KBaseActivity {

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

    private HkDialogLoading dialogLoading;

    private AsyncImageLoader asyImg = new AsyncImageLoader();

    String token;
    String accountId;
    String userId;
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fi_receive_able_search);
        ButterKnife.bind(this);
        userId = this.getLoginUser().getUserId();
        token = this.getLoginUser().getToken();
        accountId = this.getLoginUser().getAccountId();

        dialogLoading = new HkDialogLoading(this);

        id = super.getIntent().getStringExtra("id");

        viewOnClick();
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FiReceiveBillSearchActivity.this.finish();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String no = FiReceiveBillSearchActivity.this.noEditText.getText().toString();
                String customerName = FiReceiveBillSearchActivity.this.customerNameEditText.getText().toString();
                // Position 0 of the spinner means any status.
                int status = FiReceiveBillSearchActivity.this.statusSpinner.getSelectedItemPosition();

                try {
                    JSONObject jsonObject = new JSONObject();
                    // Only non-blank fields are added, so with nothing entered and position 0 the
                    // result is "{}". Example: spinner position 2 adds "status":1.
                    if(StringUtils.isNotBlank(customerName)){
                        jsonObject.put("customerName",customerName);
                    }
                    if(StringUtils.isNotBlank(no)){
                        jsonObject.put("no",no);
                    }
                    if(status!=0){
                        jsonObject.put("status",status-1);
                    }
                    Intent intent = new Intent(FiReceiveBillSearchActivity.this.context,FiReceiveBillSearchActivity.class);
                    intent.putExtra("queryStr",jsonObject.toString());
                    // The list checks requestCode and the queryStr extra, not this result code.
                    setResult(500,intent);
                    finish();
                } catch (JSONException e) {

                }
            }
        });
    }
}
