package me.cx.xandroid.activity.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 我的病例: hosts the Mine fragment (the pathology cases list) on its own, outside Main's tabs.
 */
public class MineActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Mine()).commit();
        }
    }
}
