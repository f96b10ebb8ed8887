/*
 * Shows the yield of a current (demand) product that arrives as a JSON string extra, and offers a
 * buy action and a back action. onCreate inflates the layout, binds the views, fills the yield
 * label only when the extra is present, and then wires the click handlers.
 */
package me.cx.xandroid.activity.pro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.activity.order.BuyCurrentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ProCurrentActivity extends KBaseActivity {

    private String currentProduct;
    @Bind(R.id.tv_pro_fit)
    TextView tvProFit;
    @Bind(R.id.pro_buybtn)
    LinearLayout proByBtn;
    @Bind(R.id.backL)
    LinearLayout backL;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_current);
        // Binding must follow setContentView so the views exist, and viewOnClick below needs the
        // bound fields to be non-null.
        ButterKnife.bind(this);
        Intent i = super.getIntent();
        if (i.getStringExtra("currentProduct") != null) {
            currentProduct = i.getStringExtra("currentProduct");
            initView(currentProduct);
        }
        viewOnClick();

    }

    private void initView(String currentProduct) {
        if (currentProduct != null) {
            try {
                JSONObject currentProductJson = new JSONObject(currentProduct);
                // Only the proFit key is read, so "4.2" shows as "4.2%"; a malformed string or a
                // missing key leaves the label as laid out.
                tvProFit.setText(currentProductJson.getString("proFit") + "%");

            } catch (JSONException ignored) {
            }
        }


    }

    private void viewOnClick() {
        proByBtn.setOnClickListener(new View.OnClickListener() { //购买
            @Override
            public void onClick(View v) {
                // No extras are attached, so the product JSON is not passed on to
                // BuyCurrentActivity.
                Intent i = new Intent(context, BuyCurrentActivity.class);
                startActivity(i);
            }
        });
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }
}
