/*
 * Shows two tabs over one ViewPager, follows first and fans second, and opens on the tab the
 * caller asked for.
 */
package com.ui.activity.shortcartoon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.custom.base.ClickCallback;
import com.google.android.material.tabs.TabLayout;
import com.ui.activity.basis.BaseActivity;
import com.ui.adapter.TabFragmentAdapter;
import com.ui.fragment.shortcartoons.UserFansFragment;
import com.ui.fragment.shortcartoons.UserFocusFragment;
import com.ui.widget.TitlebarNormal;

import alrenia.fanmugua.www.R;

/**
 * The signed-in user's follows (tab 0) and fans (tab 1).
 */
public class UserFriendsActivity extends BaseActivity {

    /**
     * position is the tab index: 0 opens the follows, 1 the fans.
     */
    public static void startAtPosition(Context context, int position) {
        Intent intent = new Intent(context, UserFriendsActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_friends);
        TitlebarNormal titleBar = findViewById(R.id.lineTop);
        titleBar.setTitle("我的好友");
        titleBar.setOnLeftClick(new ClickCallback() {
            @Override
            public void callback(Object... param) {
                finish();
            }
        });

        String[] classNames = {UserFocusFragment.class.getName(), UserFansFragment.class.getName()};
        ViewPager viewPager = findViewById(R.id.vPager);
        // Both tabs are named by class in classNames, with an empty Fragment array of the same
        // length passed to TabFragmentAdapter; the titles, class names and the "0"/"1" strings are
        // matched by index.
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), new Fragment[classNames.length],
                new String[]{"关注", "粉丝"}, classNames, new String[]{"0", "1"}));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
        // Runs after the tab strip is tied to the pager so both move together; without the extra
        // the first tab shows, and ViewPager clamps an index past the last tab to the last one.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
