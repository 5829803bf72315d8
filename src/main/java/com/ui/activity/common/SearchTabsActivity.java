/*
 * Hosts a search screen. onCreate reads the caller's code from the intent, then initView wires the
 * bar and puts a new SearchFragment into fl_content. Each text change the bar reports is passed on
 * as the keyword, together with that code, to the fragment, and the bar's other action closes the
 * screen.
 */
package com.ui.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.custom.base.ClickCallback;
import com.ui.activity.basis.BaseActivity;
import com.ui.fragment.common.SearchFragment;
import com.ui.widget.TitlebarSearch;

import alrenia.fanmugua.www.R;

/**
 * 搜索: the search bar above one SearchFragment (the only tab, so position picks nothing); each
 * search the bar delivers goes to the fragment with the code the caller gave.
 */
public class SearchTabsActivity extends BaseActivity {

    private TitlebarSearch titleBar;
    private SearchFragment searchFragment;
    private String code;

    /**
     * position is accepted but never put into the intent, so only code reaches onCreate; when a
     * caller passes null, code is null too.
     */
    public static void start(Context context, int position, String code) {
        Intent intent = new Intent(context, SearchTabsActivity.class);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tabs);
        code = getIntent().getStringExtra("code");
        initView();
    }

    private void initView() {
        titleBar = findViewById(R.id.lineTop);
        titleBar.setOnOperClick(new ClickCallback() {
            @Override
            public void callback(Object... args) {
                finish();
            }
        });
        titleBar.setOnEditTextChangedListener(new ClickCallback() {
            @Override
            public void callback(Object... args) {
                // args[0] is cast to String, so the bar must pass the typed text first; code is
                // the value read from the intent in onCreate.
                searchFragment.setKeyword((String) args[0], code);
            }
        });
        searchFragment = new SearchFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, searchFragment).commit();
    }
}
