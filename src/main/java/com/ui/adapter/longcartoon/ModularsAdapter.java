/*
 * Builds a RecyclerView of home-page modules. Each list item is a TypeViewDto whose type picks a
 * holder: two carousels, a four-slot menu, fixed-size grids, a five-row rank list, a seven-day
 * tabbed pager or a single ad image. onCreateItemViewHolder maps the type through ModularTypeEnum
 * to a layout and holder, and onBindItemViewHolder gives the holder its position and item before
 * calling setData. Holders read the TypeViewDto's dto as a ColumnDto for the column name and id,
 * and its data as the module payload. Taps go through the shared OnModularClickListener, which is
 * checked for null at click time; the day tabs also need setFragment called first.
 */
package com.ui.adapter.longcartoon;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.custom.base.RecyclerViewAdapter;
import com.google.android.material.tabs.TabLayout;
import com.ui.adapter.TabFragmentAdapter;
import com.ui.fragment.longcartoons.DayUpdateFragment;
import com.ui.viewholder.BaseRecyclerViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import nordaria.image.ImageLoader;
import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.banner.BannerImageloder;
import alrenia.fanmugua.www.dto.AdDto;
import alrenia.fanmugua.www.dto.ColumnContentDto;
import alrenia.fanmugua.www.dto.ColumnDto;
import alrenia.fanmugua.www.dto.DayUpdateDto;
import alrenia.fanmugua.www.dto.Last7DayDto;
import alrenia.fanmugua.www.dto.TypeViewDto;
import alrenia.fanmugua.www.enums.ModularTypeEnum;
import alrenia.fanmugua.www.util.NovelHelper;

import java.util.ArrayList;
import java.util.List;

import lib.util.rapid.DisplayUtil;

public class ModularsAdapter extends RecyclerViewAdapter {
    /**
     * Receives the taps from every holder; it may be null, and then taps do nothing.
     */
    private OnModularClickListener listener;

    public void setListener(OnModularClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback that takes columId gets the column_id of the ColumnDto bound to the tapped
     * row. It is cached in setData, so it matches the row last bound to that holder.
     */
    public interface OnModularClickListener {
        void onMoreClick(int position, TypeViewDto typeViewDto);

        /**
         * Sent by grid and rank rows with the tapped ColumnContentDto, but only when the bound
         * list has an entry at the tapped slot.
         */
        void onItemClick(int position, Object object, Integer columId);

        /**
         * Sent by both carousel holders with the AdDto behind the tapped banner page.
         */
        void onBannerClick(Object object, Integer columId);

        /**
         * Sent by the single-ad row with the bound AdDto's url.
         */
        void onAdClick(String url, Integer columId);

        /**
         * Sent by the menu row with the AdDto at the tapped slot.
         */
        void onMenuItemClick(int position, Object object, Integer columId);

        /**
         * Sent by the change control in grid and rank rows; the day-tab row hides that control, so
         * it never sends this.
         */
        void onChangeClick(int position, TypeViewDto typeViewDto);
    }

    public ModularsAdapter(List list) {
        super(list);
        showFooter = false;
    }

    @Override
    public int getItemType(int position) {
        // Every list item must be a TypeViewDto. Its int type becomes the view type, which
        // onCreateItemViewHolder turns back into a ModularTypeEnum.
        TypeViewDto dto = (TypeViewDto) mList.get(position);
        return dto.type;
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Position and data are stored on the holder before setData because the click listeners
        // created in the holder constructors read them when tapped. A recycled holder therefore
        // reports the row it was last bound to.
        BaseRecyclerViewHolder myViewHolder = (BaseRecyclerViewHolder) holder;
        myViewHolder.position = position;
        myViewHolder.data = mList.get(position);
        myViewHolder.setData();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder myViewHolder = null;
        // The int view type is turned back into the enum. Each grid case passes the number of
        // cover slots its layout holds, and CUSTOM_MASTER uses the five-slot layout.
        ModularTypeEnum typeEnum = ModularTypeEnum.getIntValue(viewType);
        View view = null;
        switch (typeEnum) {
            case CAROUSEL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_banner, parent, false);
                myViewHolder = new BannerViewHolder(view);
                break;
            case CAROUSEL_ACTIVITY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_banner_activity, parent, false);
                myViewHolder = new BannerActivityViewHolder(view);
                break;
            case NAV_JUMP:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_graphic_menu, parent, false);
                myViewHolder = new MenuViewHolder(view);
                break;
            case CUSTOM3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_b3, parent, false);
                myViewHolder = new GridViewHolder(view, 3);
                break;
            case CUSTOM4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_b4, parent, false);
                myViewHolder = new GridViewHolder(view, 4);
                break;
            case CUSTOM6:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_b6, parent, false);
                myViewHolder = new GridViewHolder(view, 6);
                break;
            case CUSTOM8:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_b8, parent, false);
                myViewHolder = new GridViewHolder(view, 8);
                break;
            case CUSTOM_MASTER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_b5, parent, false);
                myViewHolder = new GridViewHolder(view, 5);
                break;
            case CUSTOM9:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_b9, parent, false);
                myViewHolder = new GridViewHolder(view, 9);
                break;
            case CUSTOM_LINE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_week_rank, parent, false);
                myViewHolder = new RankViewHolder(view);
                break;
            case EVERY_DAY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tabs, parent, false);
                myViewHolder = new TabsViewHolder(view);
                break;
            case AD_BANNER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_banner_ad, parent, false);
                myViewHolder = new AdViewHolder(view);
                break;
        }
        return myViewHolder;
    }

    /**
     * Points to the banner of whichever carousel holder was created most recently, because both
     * carousel constructors overwrite it.
     */
    Banner banner;

    public Banner getBanner() {
        return banner;
    }

    public class MyViewHolder extends BaseRecyclerViewHolder {

        @Override
        public void setData() {

        }

        protected MyViewHolder() {
            super(null);
        }

    }

    /**
     * Shows one AdDto image. The click reads the ad from data at tap time, so it always uses the
     * item currently bound.
     */
    private class AdViewHolder extends BaseRecyclerViewHolder {
        ImageView coverView;
        Integer columnId;

        public AdViewHolder(View view) {
            super(view);
            coverView = view.findViewById(R.id.iv_ad_banner);
            coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        AdDto dto = (AdDto) (((TypeViewDto) data).data);
                        listener.onAdClick(dto.url, columnId);
                    }
                }
            });
        }

        @Override
        public void setData() {
            TypeViewDto dto = (TypeViewDto) data;
            // The column id is cached here so the click handler can report it without casting
            // again.
            columnId = ((ColumnDto) dto.dto).column_id;
            AdDto adDto = (AdDto) dto.data;
            ImageLoader.getInstance().displayThumbnail(coverView, adDto.pic);
        }
    }

    public class BannerViewHolder extends BaseRecyclerViewHolder {
        Banner banner;
        Integer columnId;

        public BannerViewHolder(View view) {
            super(view);
            banner = view.findViewById(R.id.banner);
            ModularsAdapter.this.banner = banner;
        }

        @Override
        public void setData() {

            TypeViewDto dto = (TypeViewDto) data;

            // The payload is a list of AdDto. Only their pic values go to the banner, while the
            // original list is kept for the click callback, so page index i maps back to the same
            // AdDto.
            final List dataList = (List) dto.data;
            columnId = ((ColumnDto) dto.dto).column_id;
            // With a null list this bind changes nothing, and the banner keeps whatever it showed
            // before.
            if (dataList != null) {
                List<String> imgList = new ArrayList<>();
                for (AdDto adDto : (List<AdDto>) dataList) {
                    imgList.add(adDto.pic);
                }
                // Each bind resets the images and restarts the banner. The listener is replaced so
                // it captures this bind's list and column.
                banner.setImages(imgList).setImageLoader(new BannerImageloder()).start();
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int i) {
                        if (listener != null) {
                            listener.onBannerClick(dataList.get(i), columnId);
                        }

                    }
                });
            }
        }
    }

    /**
     * Same flow as BannerViewHolder, but it uses the activity carousel layout.
     */
    public class BannerActivityViewHolder extends BaseRecyclerViewHolder {
        Banner banner;
        Integer columnId;

        public BannerActivityViewHolder(View view) {
            super(view);
            banner = view.findViewById(R.id.banner);
            ModularsAdapter.this.banner = banner;
        }

        @Override
        public void setData() {

            TypeViewDto dto = (TypeViewDto) data;
            columnId = ((ColumnDto) dto.dto).column_id;
            final List dataList = (List) dto.data;
            if (dataList != null) {
                List<String> imgList = new ArrayList<>();
                for (AdDto adDto : (List<AdDto>) dataList) {
                    imgList.add(adDto.pic);
                }
                banner.setImages(imgList).setImageLoader(new BannerImageloder()).start();
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int i) {
                        if (listener != null) {
                            listener.onBannerClick(dataList.get(i), columnId);
                        }

                    }
                });
            }
        }
    }

    public class MenuViewHolder extends BaseRecyclerViewHolder {
        int[] menuIds;
        View menuViews[];
        ImageView[] iconViews;
        TextView[] titleViews;
        Integer columnId;

        public MenuViewHolder(View view) {
            super(view);
            // Four fixed slots. Each slot view holds its own icon and title views, found by the
            // same child ids.
            menuIds = new int[]{R.id.menu_rankingt, R.id.menu_classification, R.id.menu_complete, R.id.menu_free};
            menuViews = new View[menuIds.length];
            iconViews = new ImageView[menuIds.length];
            titleViews = new TextView[menuIds.length];
            for (int i = 0; i < menuIds.length; i++) {
                menuViews[i] = view.findViewById(menuIds[i]);
                iconViews[i] = menuViews[i].findViewById(R.id.iv_icon);
                titleViews[i] = menuViews[i].findViewById(R.id.tv_title);
                // Slots start hidden and are shown only for items that exist in setData.
                menuViews[i].setVisibility(View.INVISIBLE);
                // Icon size is capped relative to screen width. On a 1080-pixel-wide screen, max
                // width is 540 and max height is 1080*3/10 = 324.
                iconViews[i].setMaxWidth(DisplayUtil.getScreenWidth(context) / 2);
                iconViews[i].setMaxHeight(DisplayUtil.getScreenWidth(context) * 3 / 10);
                final int index = i;
                menuViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            TypeViewDto dto = (TypeViewDto) data;
                            List<AdDto> list = (List<AdDto>) dto.data;
                            // index is the slot captured on each loop pass. setData only shows
                            // slots below the list size, so a visible slot has an item at
                            // list.get(index).
                            listener.onMenuItemClick(position, list.get(index), columnId);
                        }
                    }
                });
            }
        }

        @Override
        public void setData() {
            TypeViewDto viewDto = (TypeViewDto) data;
            columnId = ((ColumnDto) viewDto.dto).column_id;
            List<AdDto> list = (List<AdDto>) viewDto.data;
            // All slots are hidden first because a recycled holder may still show slots from an
            // earlier, longer list.
            for (View menuView : menuViews) {
                menuView.setVisibility(View.INVISIBLE);
            }
            if (list != null) {
                // At most four items are shown. A list of 6 fills slots 0-3; a list of 2 fills
                // slots 0-1 and leaves 2-3 hidden.
                int count = list.size() < 4 ? list.size() : 4;
                for (int i = 0; i < count; i++) {
                    menuViews[i].setVisibility(View.VISIBLE);
                    AdDto dto = list.get(i);
                    ImageLoader.getInstance().displayThumbnail(iconViews[i], dto.pic);
                    titleViews[i].setText(dto.name);
                }
            }
        }
    }

    /**
     * One holder class serves layouts with 3, 4, 5, 6, 8 or 9 covers. size says how many cover and
     * title ids to look up. The id arrays hold nine entries, so size cannot exceed nine.
     */
    public class GridViewHolder extends BaseRecyclerViewHolder {
        int[] coverIds;
        int[] titleIds;
        ImageView coverViews[];
        TextView titleViews[];
        private TextView titleView;
        int[] descIds;
        TextView descViews[];
        TextView descView;
        int size = 0;
        Integer columnId;
        TextView stateView, totalView;

        public GridViewHolder(View view, int size) {
            super(view);
            coverIds = new int[]{R.id.iv_cover1, R.id.iv_cover2, R.id.iv_cover3, R.id.iv_cover4, R.id.iv_cover5, R.id.iv_cover6, R.id.iv_cover7, R.id.iv_cover8, R.id.iv_cover9};
            titleIds = new int[]{R.id.tv_title1, R.id.tv_title2, R.id.tv_title3, R.id.tv_title4, R.id.tv_title5, R.id.tv_title6, R.id.tv_title7, R.id.tv_title8, R.id.tv_title9};
            descIds = new int[]{R.id.tv_desc1, R.id.tv_desc2, R.id.tv_desc3, R.id.tv_desc4};
            coverViews = new ImageView[coverIds.length];
            titleViews = new TextView[titleIds.length];
            descViews = new TextView[descIds.length];
            this.size = size;
            // Only the first size slots are looked up and wired; the remaining array entries stay
            // null.
            for (int i = 0; i < size; i++) {
                coverViews[i] = view.findViewById(coverIds[i]);
                titleViews[i] = view.findViewById(titleIds[i]);
                final int index = i;
                coverViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            TypeViewDto viewDto = (TypeViewDto) data;
                            List<ColumnContentDto> list = (List<ColumnContentDto>) viewDto.data;
                            if (list != null && list.size() > index) {
                                listener.onItemClick(position, list.get(index), columnId);
                            }

                        }
                    }
                });
                // Per-item description views exist only in the four-item layout, whose four slots
                // line up with the four descIds.
                if (size == 4) {
                    descViews[i] = view.findViewById(descIds[i]);
                }
            }
            // The more and change controls report the whole TypeViewDto, read from data at tap
            // time.
            view.findViewById(R.id.view_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onMoreClick(position, (TypeViewDto) data);
                }
            });
            titleView = view.findViewById(R.id.tv_title);
            view.findViewById(R.id.view_change).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onChangeClick(position, (TypeViewDto) data);
                }
            });
            // The five-item layout has one shared description plus state and total views. For
            // every other size these fields stay null.
            if (size == 5) {
                descView = view.findViewById(R.id.tv_desc);
                stateView = view.findViewById(R.id.tv_state);
                totalView = view.findViewById(R.id.tv_total);

            }

        }

        @Override
        public void setData() {
            TypeViewDto viewDto = (TypeViewDto) data;
            ColumnContentDto dto;
            List<ColumnContentDto> list = (List<ColumnContentDto>) viewDto.data;

            if (list != null) {
                // count is the smaller of the list size and the slot count. A list of 2 in a
                // 6-slot grid fills slots 0 and 1 only, and slots beyond that keep their earlier
                // content.
                int count = list.size() < size ? list.size() : size;
                for (int i = 0; i < count; i++) {
                    dto = list.get(i);
                    ImageLoader.getInstance().displayThumbnail(coverViews[i], dto.pic);
                    titleViews[i].setText(dto.name);
                    // This depends on CUSTOM4 items being the ones built with size 4, the only
                    // case where descViews is filled.
                    if (ModularTypeEnum.CUSTOM4.getCodeString().equals(viewDto.typeString)) {
                        descViews[i].setText(dto.bewrite);
                    }
                }
                // descView only exists in the five-item layout
                if (count == 5 && descView != null) {
                    dto = list.get(0);
                    descView.setText(dto.bewrite);
                }
            }
            // The column title and id are set even when the list is null.
            ColumnDto column = (ColumnDto) viewDto.dto;
            titleView.setText(column.column_name);
            columnId = column.column_id;
        }
    }

    /**
     * Five rank rows. Each is a sub-view holding its own cover, title, popularity and description
     * views, found by the same child ids.
     */
    public class RankViewHolder extends BaseRecyclerViewHolder {
        private TextView titleView;
        private View titleBarView;
        int[] rankIds;
        View rankViews[];
        private TextView changeView;
        ImageView coverViews[];
        TextView titleViews[];
        TextView popularityViews[];
        TextView descViews[];
        Integer columnId;

        public RankViewHolder(View view) {
            super(view);
            rankIds = new int[]{R.id.view_rank0, R.id.view_rank1, R.id.view_rank2, R.id.view_rank3, R.id.view_rank4};
            rankViews = new View[rankIds.length];
            coverViews = new ImageView[rankIds.length];
            titleViews = new TextView[rankIds.length];
            popularityViews = new TextView[rankIds.length];
            descViews = new TextView[rankIds.length];
            for (int i = 0; i < rankIds.length; i++) {
                rankViews[i] = view.findViewById(rankIds[i]);
                coverViews[i] = rankViews[i].findViewById(R.id.iv_cover);
                titleViews[i] = rankViews[i].findViewById(R.id.tv_title);
                popularityViews[i] = rankViews[i].findViewById(R.id.tv_popularity);
                descViews[i] = rankViews[i].findViewById(R.id.tv_desc);
                rankViews[i].setVisibility(View.INVISIBLE);
                final int index = i;
                rankViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list and its size are checked again at tap time, because the bound
                        // data may have changed since the constructor ran.
                        if (listener != null) {
                            List<ColumnContentDto> list = (List<ColumnContentDto>) (((TypeViewDto) data).data);
                            if (list != null && list.size() > index) {
                                listener.onItemClick(position, list.get(index), columnId);
                            }
                        }
                    }
                });

            }
            view.findViewById(R.id.view_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onMoreClick(position, (TypeViewDto) data);
                }
            });
            titleView = view.findViewById(R.id.tv_title);
            changeView = view.findViewById(R.id.tv_change);
            titleBarView = view.findViewById(R.id.view_title);
            view.findViewById(R.id.view_change).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onChangeClick(position, (TypeViewDto) data);
                }
            });

        }

        @Override
        public void setData() {
            TypeViewDto typeViewDto = (TypeViewDto) data;
            ColumnDto columnDto = (ColumnDto) typeViewDto.dto;
            titleView.setText(columnDto.column_name);
            columnId = columnDto.column_id;
            List<ColumnContentDto> list = (List<ColumnContentDto>) typeViewDto.data;
            // All rows are hidden first so a recycled holder does not keep rows from an earlier
            // list.
            for (View rankView : rankViews) {
                rankView.setVisibility(View.INVISIBLE);
            }
            if (list != null) {
                // Caps the list at five rows: a list of 8 shows rows 0-4, and a list of 3 shows
                // rows 0-2.
                int count = list.size() > 5 ? 5 : list.size();
                for (int i = 0; i < count; i++) {
                    rankViews[i].setVisibility(View.VISIBLE);
                    ColumnContentDto dto = list.get(i);
                    ImageLoader.getInstance().displayThumbnail(coverViews[i], dto.pic);
                    titleViews[i].setText(dto.name);
                    // Popularity is shown in units of ten thousand by integer division, with a
                    // floor of 1. A count of 25,000 gives 2; 9,999 gives 0, which is raised to 1.
                    long count2 = dto.count / 10000L;
                    if (count2 == 0) count2 = 1;
                    // Builds an HTML string with the label and unit in black and the number in
                    // #fe5b2a, which Html.fromHtml turns into styled text.
                    String charm = String.format("<font color=\"#000000\">%s</font>", "人气: ");
                    String count3 = String.format("<font color=\"#fe5b2a\">%s</font>", count2);
                    String wan = String.format("<font color=\"#000000\">%s</font>", "万");
                    popularityViews[i].setText(Html.fromHtml(charm + count3 + wan));
                    descViews[i].setText(dto.bewrite);
                }
            }
        }
    }

    /**
     * Shows a tab strip over a ViewPager of seven DayUpdateFragment pages, one for each day from
     * NovelHelper.getLast7Days.
     */
    public class TabsViewHolder extends BaseRecyclerViewHolder {
        private TabLayout tabLayout;
        private ViewPager viewPager;
        private TextView titleTv;
        private Fragment[] fragments;

        private String[] fragmentClassNames;
        private String[] weekDayNames;
        private String[] dayNames;
        private Object[] dayUpdates;

        public TabsViewHolder(View itemView) {
            super(itemView);
            this.tabLayout = itemView.findViewById(R.id.tab_layout);
            this.viewPager = itemView.findViewById(R.id.vPager);
            titleTv = itemView.findViewById(R.id.tv_title);
            itemView.findViewById(R.id.view_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onMoreClick(position, (TypeViewDto) data);
                }
            });
            // The change control is hidden, so onChangeClick never comes from this row.
            itemView.findViewById(R.id.view_change).setVisibility(View.GONE);
            // Seven identical class names. The array length sets the number of tabs and pages and
            // sizes the three parallel arrays below.
            this.fragmentClassNames = new String[]{
                    DayUpdateFragment.class.getName(),
                    DayUpdateFragment.class.getName(),
                    DayUpdateFragment.class.getName(),
                    DayUpdateFragment.class.getName(),
                    DayUpdateFragment.class.getName(),
                    DayUpdateFragment.class.getName(),
                    DayUpdateFragment.class.getName()};
            weekDayNames = new String[fragmentClassNames.length];
            dayNames = new String[fragmentClassNames.length];
            dayUpdates = new Object[fragmentClassNames.length];
        }


        @Override
        public void setData() {
            TypeViewDto typeViewDto = (TypeViewDto) data;
            ColumnDto columnDto = (ColumnDto) typeViewDto.dto;
            titleTv.setText(columnDto.column_name);
            // The tab layout's tag marks that the pager was already built for this holder, so a
            // rebind skips rebuilding fragments. After that, a rebind only updates the title, even
            // if the payload differs.
            if (tabLayout.getTag() == null) {
                // Indexes 0-6 are read, so getLast7Days must return at least seven entries.
                List<Last7DayDto> dayDtos = NovelHelper.getLast7Days();
                for (int i = 0; i < fragmentClassNames.length; i++) {
                    weekDayNames[i] = dayDtos.get(i).weekDayName;
                    dayNames[i] = dayDtos.get(i).dayName;
                    // Each day gets its own DayUpdateDto. It copies num and state from the shared
                    // payload and uses that day's dayName as time, so the pages differ only by
                    // date.
                    DayUpdateDto dayUpdateDtoTemp = (DayUpdateDto) typeViewDto.data;
                    DayUpdateDto dayUpdateDto = new DayUpdateDto();
                    dayUpdateDto.num = dayUpdateDtoTemp.num;
                    dayUpdateDto.state = dayUpdateDtoTemp.state;
                    dayUpdateDto.time = dayNames[i];
                    dayUpdates[i] = dayUpdateDto;
                }
                fragments = new Fragment[fragmentClassNames.length];
                // A limit equal to the page count keeps all seven pages alive instead of
                // recreating them on swipe.
                viewPager.setOffscreenPageLimit(fragmentClassNames.length);
                // Uses mFragment's child fragment manager, so setFragment must be called before an
                // EVERY_DAY row is bound.
                viewPager.setAdapter(new TabFragmentAdapter(mFragment.getChildFragmentManager(), fragments, weekDayNames, fragmentClassNames, dayNames, dayUpdates));
                //将TabLayout和ViewPager进行关联，让两者联动起来
                tabLayout.setupWithViewPager(viewPager);
                //设置ViewPager的默认项: 设置为长度 - 1，表示从后往前显示
                viewPager.setCurrentItem(fragmentClassNames.length - 1);
                tabLayout.setTag(typeViewDto.toString());
            }
        }
    }

    /**
     * Host fragment whose child fragment manager owns the day-tab pages.
     */
    Fragment mFragment;

    public void setFragment(Fragment mFragment) {
        this.mFragment = mFragment;
    }
}
