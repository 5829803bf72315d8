/*
 * Abstract RecyclerView holder that carries its item object and position in public fields; each
 * subclass implements setData to show that data on its item view.
 */
package com.ui.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView Holder
 */
public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    protected View rootView;
    protected String className = this.getClass().getName();
    /**
     * 当前item数据
     */
    public Object data;

    public int position;

    public BaseRecyclerViewHolder(View view) {
        super(view);
    }

    /**
     * 设置数据
     */
    public abstract void setData();

}
