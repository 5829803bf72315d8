/*
 * Shows a book's section list as a single ComicSectionsFragment under a title bar whose left
 * button closes the screen. start puts the detail into DataStore instead of the intent, and
 * loadSectionsFragment reads it back. The store must therefore hold a detail before this activity
 * is created.
 */
package com.ui.activity.longcartoon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.custom.base.TitlebarDelegate;
import com.ui.activity.basis.BaseActivity;
import com.ui.fragment.longcartoons.ComicSectionsFragment;
import com.ui.widget.TitlebarNormal;

import nordaria.data.DataStore;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.NovelDetailDto;

/**
 * 章节列表
 */

public class CategorysActivity extends BaseActivity {

    private TitlebarNormal mTitlebarNormal;
    private NovelDetailDto novelDetailDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        // Adds the fragment only on first creation; after recreation the FragmentManager restores
        // the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            loadSectionsFragment();
        }
        initView();
    }



    /**
     * Starts for a result with the caller's request code; nothing in this class sets a result.
     */
    public static void start(Activity activity, NovelDetailDto novelDetailDto, int requestCode) {
        Intent intent = new Intent(activity, CategorysActivity.class);
        DataStore.getInstance().setNovelBookDetail(novelDetailDto);
        activity.startActivityForResult(intent, requestCode);
    }




    private void loadSectionsFragment() {
        getIntent();
        novelDetailDto = DataStore.getInstance().getNovelBookDetail();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();


        Bundle bundle = new Bundle();
        // The section fragment gets the book id under "type_extra", so a stored detail is required
        // here.
        bundle.putString("type_extra", novelDetailDto.NovelId);
        Fragment fragment = new ComicSectionsFragment();

        fragment.setArguments(bundle);
        fragmentTransaction.add(R.id.fl_content, fragment);
        fragmentTransaction.commit();
    }



    private void initView() {
        mTitlebarNormal = findViewById(R.id.lineTop);
        mTitlebarNormal.setTitle("本书目录");
        mTitlebarNormal.setDelegate(new TitlebarDelegate() {
            @Override
            public void onLeftClick() {
                CategorysActivity.this.finish();
            }

            @Override
            public void onRightClick() {}

            @Override
            public void onRightClick2() {}

            @Override
            public void onTitleLongClick() {}
        });
    }
}
