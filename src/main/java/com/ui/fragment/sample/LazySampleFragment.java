/*
 * A LazyFragment subclass whose load and view hooks are empty; it only supplies the
 * fragment_sample layout.
 */
package com.ui.fragment.sample;

import android.view.View;

import com.ui.fragment.basis.LazyFragment;

import alrenia.fanmugua.www.R;

/**
 * 常用显示延迟加载方式
 * 
 */
public class LazySampleFragment extends LazyFragment {

	@Override
	protected void loadData() {
	}
	
	@Override
	protected void initView() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_sample;
	}

	public void onClick(View v) {
		v.getId();
	}

}
