/*
 * Picks one of four card layouts for each TypeViewDto by mapping its type field through
 * UserHomeEnum. The holders only wrap their views, and every setData body is empty. Binding
 * therefore records the position and data on the holder and draws nothing more.
 */
package com.ui.adapter.shortcartoon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.TypeViewDto;
import alrenia.fanmugua.www.enums.UserHomeEnum;

public class UserHomeAdapter extends RecyclerViewAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder baseViewHolder = null;
        View view = null;
        // viewType comes from getItemType, which reads TypeViewDto.type. _1MAGE_SMALL,
        // _1IMAGE_FORWORD and _1IMAGE each get their own layout, and every other enum value uses
        // the three-image layout with MenuViewHolder.
        switch (UserHomeEnum.getValue(viewType)) {
            //图片
            case _1MAGE_SMALL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_userhome_1image_samll, parent, false);
                baseViewHolder = new GridViewHolder(view, 6);
                break;
            case _1IMAGE_FORWORD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_userhome_1image_forword, parent, false);
                baseViewHolder = new GridViewHolder(view, 3);
                break;
            case _1IMAGE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_userhome_1image, parent, false);
                baseViewHolder = new BannerViewHolder(view);

                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_userhome_3image, parent, false);
                baseViewHolder = new MenuViewHolder(view);
                break;
        }

        return baseViewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
        BaseRecyclerViewHolder viewHolder = (BaseRecyclerViewHolder) baseViewHolder;
        viewHolder.position = position;
        // setData is called on every holder, although each holder's setData body here is empty.
        viewHolder.data = mList.get(position);
        viewHolder.setData();
    }


    public class MyViewHolder extends BaseRecyclerViewHolder {

        protected MyViewHolder() {
            super(null);
        }

        @Override
        public void setData() {
        }

    }


    public class MenuViewHolder extends BaseRecyclerViewHolder {


        public MenuViewHolder(View view) {
            super(view);

        }

        @Override
        public void setData() {

        }
    }

    public class GridViewHolder extends BaseRecyclerViewHolder {

        public GridViewHolder(View view, int dim) {
            super(view);

        }


        @Override
        public void setData() {

        }
    }

    public class BannerViewHolder extends BaseRecyclerViewHolder {


        public BannerViewHolder(View view) {
            super(view);

        }

        @Override
        public void setData() {

        }

    }

    @Override
    public int getItemType(int position) {
        // Every list element must be a TypeViewDto, or this cast throws ClassCastException.
        return ((TypeViewDto) mList.get(position)).type;
    }
}
