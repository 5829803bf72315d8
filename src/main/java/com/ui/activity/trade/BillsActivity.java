/*
 * Shows the bill list inside activity_fragment's fl_content under a titled bar whose left action
 * closes the screen.
 */
package com.ui.activity.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.custom.base.ClickCallback;
import com.ui.activity.basis.BaseActivity;
import com.ui.fragment.trade.BillFragment;
import com.ui.widget.TitlebarNormal;

import alrenia.fanmugua.www.R;

/**
 * 账单: every payment record of the user, in one BillFragment.
 */
public class BillsActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, BillsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        TitlebarNormal titleBar = findViewById(R.id.lineTop);
        titleBar.setTitle("账单");
        titleBar.setOnLeftClick(new ClickCallback() {
            @Override
            public void callback(Object... args) {
                finish();
            }
        });
        // After a recreation the fragment manager restores the fragment itself; adding it again
        // would put a second list on top.
        if (savedInstanceState == null) {
            // an empty type lists the records of every kind
            Bundle bundle = new Bundle();
            bundle.putString("type_extra", "");
            BillFragment fragment = new BillFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();
        }
    }
}
