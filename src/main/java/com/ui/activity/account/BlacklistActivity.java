/*
 * Shows a title bar whose back button closes the screen, and hosts one BlacksFragment in the
 * fl_content container.
 */
package com.ui.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.custom.base.ClickCallback;
import com.ui.activity.basis.BaseActivity;
import com.ui.fragment.account.BlacksFragment;
import com.ui.widget.TitlebarNormal;

import alrenia.fanmugua.www.R;

/**
 * 黑名单: the title bar over one BlacksFragment, which loads and removes the blocked users.
 */
public class BlacklistActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        TitlebarNormal titleBar = findViewById(R.id.lineTop);
        titleBar.setTitle("黑名单");
        titleBar.setOnLeftClick(new ClickCallback() {
            @Override
            public void callback(Object... params) {
                finish();
            }
        });
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new BlacksFragment()).commit();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, BlacklistActivity.class);
        context.startActivity(intent);
    }
}
