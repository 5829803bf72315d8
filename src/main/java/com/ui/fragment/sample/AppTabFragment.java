/*
 * Hosts a two-tab ViewPager under a TabLayout, with both pages backed by FragmentSample.
 * onCreateView inflates the layout into the inherited contentView. onActivityCreated runs later,
 * looks up the TabLayout and ViewPager in that view and then builds the tabs, so initView must
 * stay ahead of initTabData. setupTabs gives TabFragmentAdapter, on the child fragment manager,
 * parallel per-tab arrays of class names, titles and subtitles, plus an empty Fragment array of
 * the same length.
 */
package com.ui.fragment.sample;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ui.adapter.TabFragmentAdapter;
import com.ui.fragment.basis.BaseFragment;

import alrenia.fanmugua.www.R;

public class AppTabFragment extends BaseFragment {

	private String[] classNames;
	private String[] titles;
	private String[] subtitles;
	private Fragment[] fragments;
    private TabLayout tabLayout;
	private ViewPager viewPager;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initTabData();
		setActive(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null root means the layout_* attributes on the layout's root element
		// are not applied against the container.
		contentView = inflater.inflate(R.layout.fragment_app_tabs, null);
		return contentView;
	}

	private void initView() {
        tabLayout = (TabLayout) contentView.findViewById(R.id.tab_layout);
		viewPager = (ViewPager) contentView.findViewById(R.id.vPager);
	}

	private void initTabData() {
		setupTabs();
	}

    /**
     * setup fragments
     */
    private void setupTabs() {
        classNames = new String[] { FragmentSample.class.getName(), FragmentSample.class.getName() };

        titles = new String[] { "关注", "推荐" };
        subtitles = new String[] { "", "" };
        // Sized from classNames so each parallel array has one slot per tab; every slot starts as
        // null.
        fragments = new Fragment[classNames.length];
        // With a limit equal to the page count (2), no page is torn down when switching tabs.
        viewPager.setOffscreenPageLimit(fragments.length);
        viewPager.setAdapter(new TabFragmentAdapter(getChildFragmentManager(), fragments,
                titles, classNames, subtitles));
        // Builds one tab per adapter page and keeps tab selection and paging in step.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        setActive(false);
    }

	private void setActive(boolean isActive){
	}

}
