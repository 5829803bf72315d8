/*
 * Holds a header row containing a Banner carousel, filled through bindBanners rather than setData.
 * It turns a list of AdDto into their pic URLs for the Banner. On a click, it opens the url of the
 * ad at the same index.
 */
package com.ui.adapter.channel;

import android.content.Context;
import android.view.View;

import com.ui.viewholder.BaseRecyclerViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.banner.BannerImageloder;
import alrenia.fanmugua.www.dto.AdDto;
import alrenia.fanmugua.www.dto.TypeViewDto;
import alrenia.fanmugua.www.util.AppInitializer;

import java.util.ArrayList;
import java.util.List;

public class BannerActivityHeaderVHolder extends BaseRecyclerViewHolder{

    Context context;
    Banner banner;
    public BannerActivityHeaderVHolder(Context context, View v) {
        super(v);
        this.context = context;
        banner = (Banner) v.findViewById(R.id.banner);
    }

    public void bindBanners(final List<AdDto> ads){
        TypeViewDto entity = (TypeViewDto) data;

        // A null list leaves the banner untouched.
        if(ads != null ){
            List<String> bannerUrls = new ArrayList<>();
            // URLs are added in ad order, so a banner position equals the index into ads that the
            // click handler uses.
            for(AdDto entity1 : ads){
                bannerUrls.add(entity1.pic);
            }

            //设置图片加载器
            banner.setImages(bannerUrls)
                    .setImageLoader(new BannerImageloder())
                    .start();

            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // ads is captured by the listener, so clicks use the list passed to the most
                    // recent bindBanners call.
                    AdDto ad = ads.get(position);
                    AppInitializer.openUrl(context,ad.url);
                }
            });
        }
    }

    @Override
    public void setData() {

    }
}
