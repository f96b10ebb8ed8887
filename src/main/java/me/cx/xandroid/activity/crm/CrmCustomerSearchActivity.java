/*
 * Collects customer search filters and returns them to the calling activity as a JSON string,
 * without querying anything itself. onCreate binds the views and wires two listeners. Back closes
 * with no result. Submit builds a JSONObject from the filled-in fields, stores it as the
 * "queryStr" extra, sets result code 500 and finishes.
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

public class CrmCustomerSearchActivity extends KBaseActivity {
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.submit_btn)
    LinearLayout submitBtn;
    @Bind(R.id.nameEditText)
    EditText nameEditText;
    @Bind(R.id.levelSpinner)
    Spinner levelSpinner;
    @Bind(R.id.statusSpinner)
    Spinner statusSpinner;
    @Bind(R.id.contacterNameEditText)
    EditText contacterNameEditText;
    @Bind(R.id.contacterMobileEditText)
    EditText contacterMobileEditText;
    private HkDialogLoading dialogLoading;
    String id, token, userId, accountId;
    private AsyncImageLoader asyImg = new AsyncImageLoader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_customer_search);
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
                CrmCustomerSearchActivity.this.finish();
            }
        });
        //提交
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEditText.getText().toString();
                // Position 0 of each spinner stands for no filter. Any other position p is sent as
                // p - 1, so position 2 becomes customerLevel 1.
                int customerLevel = levelSpinner.getSelectedItemPosition();
                int customerStatus = statusSpinner.getSelectedItemPosition();
                String contacterName = contacterNameEditText.getText().toString();
                String mobile = contacterMobileEditText.getText().toString();
                try {
                    JSONObject obj = new JSONObject();
                    // Text fields are added only when StringUtils.isNotBlank accepts them, so an
                    // untouched form returns "{}".
                    if (StringUtils.isNotBlank(name)) {
                        obj.put("name", name);
                    }
                    if (customerLevel != 0) {
                        obj.put("customerLevel", customerLevel - 1);
                    }
                    if (customerStatus != 0) {
                        obj.put("customerStatus", customerStatus - 1);
                    }
                    if (StringUtils.isNotBlank(contacterName)) {
                        obj.put("contacterName", contacterName);
                    }
                    if (StringUtils.isNotBlank(mobile)) {
                        obj.put("mobile", mobile);
                    }
                    // This intent is never started; it only carries the extra back through
                    // setResult.
                    Intent intent = new Intent(context, CrmCustomerSearchActivity.class);
                    intent.putExtra("queryStr", obj.toString());
                    // The caller tells a submitted search from a back press by result code 500,
                    // since finishing without setResult reports a cancelled result.
                    setResult(500, intent);
                    finish();
                } catch (JSONException e) {
                }
            }
        });
    }
}
