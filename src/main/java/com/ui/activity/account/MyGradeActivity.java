/*
 * Shows the signed-in user's grade from the profile cached in DataStore, without any request of
 * its own.
 */
package com.ui.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.custom.base.ClickCallback;
import com.ui.activity.basis.BaseActivity;
import com.ui.widget.TitlebarNormal;

import nordaria.data.DataStore;
import nordaria.image.ImageLoader;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.PersonalDto;
import alrenia.fanmugua.www.dto.user.GradeDto;
import alrenia.fanmugua.www.util.NovelHelper;

/**
 * 我的等级: the signed-in user's level, title and experience towards the next level, as the me
 * tab last loaded them, with a link to the grade rules page.
 */
public class MyGradeActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyGradeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_grade);
        TitlebarNormal titleBar = findViewById(R.id.lineTop);
        titleBar.setTitle("我的等级");
        titleBar.setOnLeftClick(new ClickCallback() {
            @Override
            public void callback(Object... param) {
                finish();
            }
        });
        // The rule link is wired before the early return, so it still works when no grade is
        // cached.
        findViewById(R.id.tv_grade_rule).setOnClickListener(this);

        PersonalDto personal = DataStore.getInstance().getPersonalDto();
        // With no profile, user or grade, the views keep their layout defaults.
        if (personal == null || personal.user == null || personal.user.grade == null) {
            return;
        }
        GradeDto grade = personal.user.grade;
        int exper = personal.user.user_exper;
        ImageLoader.loadImage(mContext, (ImageView) findViewById(R.id.iv_grade), grade.grade_img);
        ((TextView) findViewById(R.id.tv_level)).setText("Lv." + grade.grade_lev);
        ((TextView) findViewById(R.id.tv_level_name)).setText(grade.grade_title);
        ((TextView) findViewById(R.id.tv_level_process)).setText(exper + "/" + grade.grade_exper);
        ProgressBar progress = findViewById(R.id.pb_level);
        // The max is at least 1, so a grade_exper of 0 gives max 1 instead of 0. With max 500 and
        // progress 350 the bar is 70% full.
        progress.setMax(Math.max(1, grade.grade_exper));
        progress.setProgress(exper);
        ((TextView) findViewById(R.id.tv_upgrade)).setText("距下一级还需" + grade.upgrade_exper + "经验");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_grade_rule) {
            // The rule page is opened through NovelHelper with this screen's context.
            NovelHelper.openGradePage(mContext);
        }
    }
}
