/*
 * Hosts one channel page whose layout depends on that channel's column data. onCreate takes the
 * channel type from the arguments or the saved state and uses it to look up a ChannelDto in
 * DataStore. loadData either uses the columns already in that dto or requests them through
 * fetchColumn. The column result is stored in DataStore under type and decides which child
 * fragment is added to fl_content, and that child receives type in its arguments. A tap on
 * tv_result repeats the request, and onRefreshToTop is passed on to the child when it implements
 * RefreshListener.
 */
package com.ui.fragment.channel;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.ui.fragment.basis.LazyFragment;
import com.ui.fragment.longcartoons.ModularsFragment;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;
import nordaria.data.DataStore;
import nordaria.listener.RefreshListener;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ChannelDto;
import alrenia.fanmugua.www.dto.ColumnResultDto;
import alrenia.fanmugua.www.enums.ColumnListEnum;

import java.util.HashMap;
import java.util.Map;

public class ColumnCovertFragment extends LazyFragment implements View.OnClickListener, RefreshListener {

    private String type;
    private TextView resultView;
    private ChannelDto channelDto;
    Fragment fragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argument = getArguments();
        if (argument != null) {
            type = argument.getString("type_extra");
            channelDto = DataStore.getInstance().getChannel(type);
            // Once cleared, the arguments no longer carry type_extra, so onSaveInstanceState is
            // what keeps type across recreation.
            argument.clear();
        }

        // Saved state is read after the arguments, so on recreation its type is the one kept.
        if (savedInstanceState != null) {
            type = savedInstanceState.getString("type_extra");
            channelDto = DataStore.getInstance().getChannel(type);
            savedInstanceState.clear();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("type_extra", type);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView() {
        resultView = (TextView) contentView.findViewById(R.id.tv_result);
        resultView.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Columns already held by DataStore are shown without a request, and handed on under
        // type as a fetched result is. Otherwise they are fetched.
        if (channelDto != null && channelDto.columns != null && !channelDto.columns.isEmpty()) {
            resultView.setVisibility(View.GONE);
            ColumnResultDto resultDto = new ColumnResultDto();
            resultDto.list = channelDto.columns;
            DataStore.getInstance().setColumnResult(type, resultDto);
            showColumnFragment(resultDto);
        } else {
            loadColumns();
        }
    }

    private void loadColumns() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "list");
        params.put("page_id", type);
        params.put("platform", "2");
        // Tagged with mTag, the same key under which BaseFragment registers its Handler with
        // ExitApplication.
        HttpRequestHelper.RequestBuilder requestBuilder = HttpRequestHelper.RequestBuilder.newInstance().setTag(mTag)
                .setParams(params).setCallback(new HttpCallback() {
                    // The column result arrives through this callback: data is cast to
                    // ColumnResultDto, stored in DataStore under type and used to pick the child
                    // page.
                    @Override
                    public void onFailure(Object data) {
                        final ColumnResultDto resultDto = (ColumnResultDto) data;
                        DataStore.getInstance().setColumnResult(type, resultDto);
                        resultView.setVisibility(View.GONE);
                        showColumnFragment(resultDto);
                    }

                    // This path only puts the response's error text on tv_result; tapping that
                    // view calls loadColumns again.
                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        resultView.setText(responseBean.getErrorDesc());
                    }
                });
        ApiRequests.getInstance().fetchColumn(requestBuilder);
    }

    private void showColumnFragment(ColumnResultDto resultDto) {
        resultView.setVisibility(View.GONE);
        // A known column list type picks a fixed page; without one, isNavLoadFragment chooses
        // between the navigation page and the modular page. For an enum value not listed in the
        // switch, fragment keeps its earlier value.
        ColumnListEnum columnListEnum = resultDto.getColumnListEnum();
        if (columnListEnum != null) {
            switch (columnListEnum) {
                case LIST_RECOMMEND:
                    // 推荐
                    fragment = new RecommendFragment();
                    break;
                case LIST_SHORT:
                    // 短篇
                    fragment = new ShortCartoonsFragment();
                    break;
                case LIST_WEEK:
                    // 周更
                    fragment = new WeekTabsFragment();
                    break;
                case LIST_FOLLOW:
                    // 关注
                    fragment = new FocusFragment();
                    break;
            }
        } else {
            if (resultDto.isNavLoadFragment()) {
                // 导航布局
                fragment = new NavLoadFragment();
            } else {
                fragment = new ModularsFragment();
            }
        }
        if (fragment != null) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // FocusFragment, for one, reads type_extra from its arguments in onCreate.
            Bundle params = new Bundle();
            params.putString("type_extra", type);
            fragment.setArguments(params);
            // A page the framework restored on recreation gives way to the new one.
            Fragment restored = fm.findFragmentById(R.id.fl_content);
            if (restored != null) transaction.remove(restored);
            transaction.add(R.id.fl_content, fragment);
            // commitAllowingStateLoss lets this run from a network callback after state has been
            // saved, at the cost that the change can be lost if the activity is then recreated.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_result) {
            // 重新加载
            loadColumns();
        }
    }

    @Override
    public void onRefreshToTop() {
        // The call goes only to the current child, and only when that child implements
        // RefreshListener; otherwise nothing happens.
        if (fragment != null && fragment instanceof RefreshListener) {
            ((RefreshListener) fragment).onRefreshToTop();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nesting;
    }
}
