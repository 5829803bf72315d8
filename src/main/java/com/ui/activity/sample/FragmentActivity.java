/*
 * Shows a single FragmentSample in fl_content below a title bar whose left action closes the
 * screen. When the activity is recreated, the fragment manager has already restored the fragment,
 * so initView keeps that instance instead of adding a second copy on top of it. Otherwise it
 * creates a new fragment, gives it a string argument under type_extra and commits the add.
 */
package com.ui.activity.sample;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.custom.base.TitlebarDelegate;
import com.ui.activity.basis.BaseActivity;
import com.ui.fragment.sample.FragmentSample;
import com.ui.widget.TitlebarNormal;

import alrenia.fanmugua.www.R;

public class FragmentActivity extends BaseActivity {

    private TitlebarNormal titleBar;
    private FragmentSample sampleFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        initView();
    }

    private void initView() {
        titleBar = findViewById(R.id.lineTop);
        titleBar.setDelegate(new TitlebarDelegate() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onTitleLongClick() {

            }

            @Override
            public void onRightClick2() {
            }
        });
        // After recreation the restored fragment is already in the container, and returning here
        // avoids stacking a duplicate.
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (existing instanceof FragmentSample) {
            sampleFragment = (FragmentSample) existing;
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("type_extra", "baidu.com");
        sampleFragment = new FragmentSample();
        sampleFragment.setArguments(bundle);
        transaction.add(R.id.fl_content, sampleFragment);
        transaction.commit();
    }
}
