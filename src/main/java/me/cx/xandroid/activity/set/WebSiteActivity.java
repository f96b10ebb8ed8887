/*
 * Shows the activity_web_site layout as a screen whose only wired control, the backL image, closes
 * it.
 */
package me.cx.xandroid.activity.set;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class WebSiteActivity extends AppCompatActivity
{
    @Bind(R.id.backL)
    ImageView backL;

    public Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this.getApplicationContext();
        setContentView(R.layout.activity_web_site);
        // Binding must follow setContentView because the views are looked up in the layout just
        // set, and viewOnClick needs backL already filled.
        ButterKnife.bind(this);
        viewOnClick();
    }

    private void viewOnClick()
    {
        backL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // finish returns to whichever screen started this one.
                finish();
            }
        });
    }
}
