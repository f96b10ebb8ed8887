/*
 * Collects search criteria for projects and returns them as a JSON string to the screen that
 * opened it. The submit handler puts only the filled-in name, the filled-in number and the chosen
 * status into the object, sets it as the queryStr extra on the result and finishes. Back finishes
 * with no result data.
 */
package me.cx.xandroid.activity.oa;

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

public class OaProjectSearchActivity extends KBaseActivity {

    @Bind(R.id.backL)
    View backL;

    @Bind(R.id.submit_btn)
    LinearLayout submitBtn;
    @Bind(R.id.noEditText)
    EditText noEditText;
    @Bind(R.id.nameEditText)
    EditText nameEditText;
    @Bind(R.id.statusSpinner)
    Spinner statusSpinner;

    String userId;
    String id;
    String token;
    String accountId;

    private HkDialogLoading dialogLoading;

    private AsyncImageLoader asyImg = new AsyncImageLoader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_project_search);
        ButterKnife.bind(this);

        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        accountId = getLoginUser().getAccountId();

        dialogLoading = new HkDialogLoading(this);
        id = super.getIntent().getStringExtra("id");
        viewOnClick();
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String no = noEditText.getText().toString();
                String name = nameEditText.getText().toString();
                // Position 0 means no status filter; any other position is sent one lower, e.g.
                // position 3 sends status 2.
                int status = statusSpinner.getSelectedItemPosition();
                try {
                    JSONObject jsonObject = new JSONObject();
                    if (StringUtils.isNotBlank(name)) {
                        jsonObject.put("name", name);
                    }
                    if (StringUtils.isNotBlank(no)) {
                        jsonObject.put("no", no);
                    }
                    if (status != 0) {
                        jsonObject.put("status", status - 1);
                    }

                    // This intent is never started; it only carries queryStr back through
                    // setResult, whose result code is 500. The list screen checks its own request
                    // code, which is also 500.
                    Intent intent = new Intent(OaProjectSearchActivity.this.context, OaProjectSearchActivity.class);
                    intent.putExtra("queryStr", jsonObject.toString());
                    OaProjectSearchActivity.this.setResult(500, intent);
                    finish();
                } catch (JSONException e) {
                }

            }
        });
    }

}
