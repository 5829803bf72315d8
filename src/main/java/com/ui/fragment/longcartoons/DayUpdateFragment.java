/*
 * Shows one horizontal row of novels for a daily-update entry. loadData takes the entry from the
 * "object_extra" argument and requests the list through fetchNovels. Both response callbacks pass
 * the result's novel list to showNovels. showNovels builds the adapter on the first result,
 * attaching it to the recyclerView set up in initView, and updates it on later ones.
 */
package com.ui.fragment.longcartoons;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.custom.http.HttpCodeCallback;
import com.custom.http.ResponseBean;
import com.ui.adapter.longcartoon.DayUpdateAdapter;
import com.ui.fragment.basis.LazyFragment;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.DayUpdateDto;
import alrenia.fanmugua.www.dto.NovelResultDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.util.NovelHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe 每日更新
 */
public class DayUpdateFragment extends LazyFragment {

    private RecyclerView recyclerView;
    private DayUpdateAdapter adapter;

    private String typeExtra;
    private DayUpdateDto dayUpdateInfo;

    @Override
    protected void loadData() {
        Bundle bundle = getArguments();
        // Arguments are read each time loadData runs and are left in place.
        typeExtra = bundle.getString("type_extra");
        dayUpdateInfo = (DayUpdateDto) bundle.getSerializable("object_extra");
        loadDailyUpdates();
    }

    private void loadDailyUpdates() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "get_dailyUpdate");
        // Without a day-update entry only the request type is sent; with one, its time, num and
        // state are sent along.
        if (null != dayUpdateInfo) {
            params.put("time", dayUpdateInfo.time);
            params.put("num", dayUpdateInfo.num);
            params.put("state", dayUpdateInfo.state);
        }

        HttpRequestHelper.RequestBuilder builder = HttpRequestHelper.RequestBuilder
                .newInstance()
                .setTag(mTag)
                .setParams(params)
                .setCallback(new HttpCodeCallback() {
                    @Override
                    public void onResult(int code, Object o) {
                        // Both onResult and onFailure cast the response to NovelResultDto and show
                        // its list, so the row is filled the same way on either path.
                        NovelResultDto resultDto = (NovelResultDto) o;
                        showNovels(resultDto.list);

                    }

                    @Override
                    public void onFailure(Object o) {
                        NovelResultDto resultDto = (NovelResultDto) o;
                        showNovels(resultDto.list);
                    }

                    @Override
                    public void onSuccess(ResponseBean success) {
                    }
                });
        ApiRequests.getInstance().fetchNovels(builder);
    }

    private void showNovels(List<NovelV2Dto> novels) {
        // The first result creates the adapter, its empty view and its click listener; later
        // results only replace its data.
        if (null == adapter) {
            adapter = new DayUpdateAdapter(novels);
            adapter.setEmptyView(R.mipmap.default8, "暂无更新");
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new DayUpdateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos, NovelV2Dto v2Dto) {
                    // A tap opens the novel by the item's novelid.
                    NovelHelper.openNovelById(mContext, v2Dto.novelid);
                }
            });
        } else {
            adapter.updateData(novels);
        }
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewOrNull(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // Horizontal orientation lays the novels out as a single scrolling row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_day_update;
    }
}
