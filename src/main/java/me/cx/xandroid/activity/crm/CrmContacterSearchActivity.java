/*
 * Lets the user enter a contact name, mobile number and customer name and hands them back to the
 * list screen as a JSON filter. On submit, only non-blank inputs become keys of the object, which
 * is returned as the queryStr extra with result code 500 before the screen closes; the back area
 * closes it with no result, so the list receives null data and keeps its current query.
 */
package me.cx.xandroid.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CrmContacterSearchActivity extends KBaseActivity {

    @Bind(R.id.backL) View backL;
    @Bind(R.id.nameEditText) EditText nameEditText;
    @Bind(R.id.mobileEditText) EditText mobileEditText;
    @Bind(R.id.customerNameEditText) EditText customerNameEditText;
    @Bind(R.id.submit_btn) LinearLayout submitBtn;

    String userId;
    String token;
    String accountId;
    String id;
    private HkDialogLoading dialogLoading;

    private AsyncImageLoader asyImg = new AsyncImageLoader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_contacter_search);
        ButterKnife.bind(this);

        userId = super.getLoginUser().getUserId();
        token = super.getLoginUser().getToken();
        accountId = super.getLoginUser().getAccountId();
        dialogLoading = new HkDialogLoading(this);

        id = super.getIntent().getStringExtra("id");

        viewOnClick();
    }

    private void viewOnClick() {

        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String name = nameEditText.getText().toString();
                String mobile = mobileEditText.getText().toString();
                String customerName = customerNameEditText.getText().toString();

                try {
                    JSONObject jsonObject = new JSONObject();
                    // Example: only the name field filled with abc gives {"name":"abc"}; all
                    // fields empty give {}.
                    if (StringUtils.isNotBlank(name)) {
                        jsonObject.put("name", name);
                    } if (StringUtils.isNotBlank(mobile)) {
                        jsonObject.put("mobile", mobile);
                    } if (StringUtils.isNotBlank(customerName)) {
                        jsonObject.put("customerName", customerName);
                    }
                    // The intent only carries the extra back; passed to setResult, its target
                    // class is not used to start anything.
                    Intent intent = new Intent(context, CrmContacterSearchActivity.class);
                    intent.putExtra("queryStr", jsonObject.toString());
                    // The list screen matches on its request code 500, not on this result code.
                    setResult(500,intent);
                    finish();
                } catch (JSONException e) {}

            }
        });

    }

}
