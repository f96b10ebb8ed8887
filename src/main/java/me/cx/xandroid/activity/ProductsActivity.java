/*
 * Shows the products layout in an activity that inherits the preference-backed login and gold
 * price helpers.
 */
package me.cx.xandroid.activity;

import android.os.Bundle;

import me.cx.xandroid.R;

public class ProductsActivity extends KBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
    }

}
