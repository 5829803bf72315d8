package com.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ui.fragment.basis.BaseFragment;

import alrenia.fanmugua.www.R;

public class EmptyFragment extends BaseFragment {

    /**
     * Runs after onCreateView has inflated contentView, so initView and loadData can look up views
     * inside it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_sample, null);
        return contentView;
    }

    private void loadData() {
    }

    private void initView() {

    }
}
