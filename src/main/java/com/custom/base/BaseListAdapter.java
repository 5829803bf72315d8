/*
 * Gives BaseAdapter its count, items and ids from the list held in mList. Subclasses supply
 * getView and may override the empty onClick to handle their rows' clicks.
 */
package com.custom.base;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over mList; subclasses give getView and may handle their rows' clicks.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter implements View.OnClickListener {

    protected Context context;
    protected List<T> mList;

    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        this.mList = list;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show after the next
     * notify.
     */
    public void updateList(List<T> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when rows shift.
        return position;
    }

    @Override
    public void onClick(View v) {
    }
}
