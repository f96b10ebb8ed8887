/*
 * Works as a menu screen with no state and no network calls. Each option row starts its own
 * screen, LineExtractGoldActivity or GoldStoreListActivity, without finishing this one, so
 * pressing back there returns here; the back row finishes this Activity.
 */
package me.cx.xandroid.activity.finance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.activity.store.GoldStoreListActivity;

/**
 * Describe:提取实物金
 */
public class ExtractGoldActivity extends KBaseActivity {

    @Bind(R.id.backL)
    LinearLayout backL;
    @Bind(R.id.layout_line_extract)
    LinearLayout layoutLineExtract;
    @Bind(R.id.layout_store_extract)
    LinearLayout layoutStoreExtract;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract_gold);

        ButterKnife.bind(this);

        // Must run after ButterKnife.bind, because the listeners are set on the fields that bind
        // fills in.
        viewOnClick();
    }

    private void viewOnClick() {

        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExtractGoldActivity.this.finish();
            }
        });

        layoutLineExtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExtractGoldActivity.this.context, LineExtractGoldActivity.class);
                startActivity(intent);
            }
        });


        //门店
        layoutStoreExtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExtractGoldActivity.this.context, GoldStoreListActivity.class);
                startActivity(intent);
            }
        });

    }
}
