/*
 * Shows a ranking screen with one ViewPager page per RanksCategoryEnum constant and a four-column
 * category grid above it. The activity is opened with a URL, and its code, state and sextypeid
 * query values become defaults for every category's request. For each category, the request map is
 * stored in DataStore under that category's code string. The same code strings go to
 * TabFragmentAdapter together with RankFragment as each page's class. The grid and the pager keep
 * each other in step: tapping a category moves the pager, and swiping re-marks the matching
 * category, both by resetting the selected flag on every enum constant.
 */
package com.ui.activity.longcartoon;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ui.activity.basis.BaseActivity;
import com.ui.adapter.TabFragmentAdapter;
import com.ui.adapter.longcartoon.RanksV3CategoryAdapter;
import com.ui.fragment.longcartoons.RankFragment;

import nordaria.data.DataStore;
import nordaria.statusbar.StatusBarUtil;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.enums.RanksCategoryEnum;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankTabsActivity extends BaseActivity{

    private ViewPager viewPager;


    private String[] classNames;
    private String[] titles;
    private String[] codes;
    private Fragment[] fragments;
    private RecyclerView categoryRecyclerView;
    private RanksV3CategoryAdapter categoryAdapter;
    List<RanksCategoryEnum> categories;

    RanksCategoryEnum selectedCategory;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranks_tab_v4);

        // The order matters: buildParams inside initData reads the URL fields, and setupTabs needs
        // the views found by initView, so swapping these calls would lose the URL defaults or hit
        // null views.
        readUrlParams();
        initView();
        initData();
    }

    /**
     * The url is expected to carry code, state and sextypeid as query parameters; any that are
     * missing simply stay null.
     */
    public static void start(Context ctx, String url) {
        Intent intent = new Intent(ctx, RankTabsActivity.class);
        intent.putExtra("url", url);
        ctx.startActivity(intent);
    }


    String url;
    String code;
    String state;
    String sexTypeId;

    /**
     * With no url extra, or an empty one, all three fields stay null and buildParams leaves those
     * keys out of every request.
     */
    private void readUrlParams() {
        url = getIntent().getStringExtra("url");
        if(!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            code = uri.getQueryParameter("code");
            state = uri.getQueryParameter("state");
            sexTypeId = uri.getQueryParameter("sextypeid");
        }
    }

    protected void initView() {
        StatusBarUtil.setTransparentStatusBar(mActivity);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // 分类
        categoryRecyclerView = findViewById(R.id.recycler_view_category);
        // Four columns, so the category cells wrap into rows of four.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        categoryRecyclerView.setLayoutManager(gridLayoutManager);

        findViewById(R.id.iv_back_).setOnClickListener(this);
    }




    protected void initData()
    {
        setupTabs();
    }


    private void setupTabs() {


        // The list follows the enum's declaration order, so a list index, a grid position and a
        // pager page all refer to the same category.
        categories = Arrays.asList(RanksCategoryEnum.values());
        // Index 1 is marked selected to match the default page chosen by setCurrentItem(1) at the
        // end of this method.
        categories.get(1).setSelected(true);

        //添加菜单数据
        categoryAdapter = new RanksV3CategoryAdapter(categories);
        categoryAdapter.setOnCategoryClickListener(new RanksV3CategoryAdapter.OnCategoryClickListener(){


            @Override
            public void onCategoryClick(int position, RanksCategoryEnum item) {
                selectedCategory = item;
                // Selection lives on the enum constants themselves, so every flag is cleared
                // before the tapped one is set.
                for(RanksCategoryEnum c : categories)
                    c.setSelected(false);

                item.setSelected(true);
                categoryAdapter.updateData(categories);

                // When the position differs from the current page, ViewPager then calls
                // onPageSelected, which repeats the same selection update.
                viewPager.setCurrentItem(position);
            }

        });
        categoryRecyclerView.setAdapter(categoryAdapter);


        classNames = new String[categories.size()];
        titles = new String[categories.size()];
        codes = new String[categories.size()];
        int index = 0;
        for(RanksCategoryEnum item : categories)
        {
            classNames[index] = RankFragment.class.getName();
            titles[index] = item.getName();
            codes[index] = item.getCodeString();
            // This local shadows the field code from the URL, which buildParams still reads.
            String code = codes[index];
            // 每个分类的请求参数按其编码存储
            Map reqParams = buildParams(item);
            DataStore.getInstance().putMap(code, reqParams);
            index ++;
        }


        fragments = new Fragment[classNames.length];
        // A limit equal to the page count keeps every category page alive once created, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(classNames.length);


        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles, classNames, codes));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The page position indexes categories directly, because the pages were built from
                // that list in the same order.
                selectedCategory = categories.get(position);
                for(RanksCategoryEnum c : categories)
                    c.setSelected(false);

                selectedCategory.setSelected(true);
                categoryAdapter.updateData(categories);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        //默认页
        viewPager.setCurrentItem(1);
    }


    /**
     * URL defaults go in first, and the switch then overwrites one key per category. For example,
     * a URL state combined with the HOT category ends up with HOT's code as state, while BOYS or
     * GIRLS replace sextypeid with the absolute value of their code. Every map starts at index 1
     * with mPageSize items.
     */
    private Map buildParams(RanksCategoryEnum item) {

        Map params = new HashMap();
        try {
            params.put("type", "list_rank");
            params.put("index", 1);
            params.put("size", mPageSize);

            if(!TextUtils.isEmpty(state))
                params.put("state", state);
            if(!TextUtils.isEmpty(code))
                params.put("code", code);
            if(!TextUtils.isEmpty(sexTypeId))
                params.put("sextypeid", sexTypeId);
            switch (item) {

                case BOYS:
                    params.put("sextypeid", Math.abs(item.getCode()));
                    break;
                case GIRLS:
                    params.put("sextypeid", Math.abs(item.getCode()));
                    break;
                case NEWS:
                    params.put("state", item.getCode());
                    break;
                case COMPLETE:
                    params.put("state", item.getCode());
                    break;
                case SCORE:
                    params.put("state", item.getCode());
                    break;
                case FREE:
                    params.put("state", item.getCode());
                    break;
                case HOT:
                    params.put("state", item.getCode());
                    break;
                case MONTH:
                    params.put("state", item.getCode());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {

        }


        return params;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.iv_back_:
                finish();
                break;
            default:
                break;
        }
    }

}
