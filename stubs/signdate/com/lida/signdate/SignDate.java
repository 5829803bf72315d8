// Stand-in for the SignDate calendar widget (com.lida.signdate), which no registry here serves.
package com.lida.signdate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * This month as a grid of weeks under a row of weekday names, the signed days marked. It lays out
 * all its rows itself, so it sits in a scrolling page at full height.
 */
public class SignDate extends LinearLayout {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final DateAdapter adapter;
    private OnSignedSuccess onSignedSuccess;

    public SignDate(Context context) {
        this(context, null);
    }

    public SignDate(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        adapter = new DateAdapter(context);
        build();
    }

    public void setDelegate(DateAdapter.Delegate delegate) {
        adapter.delegate = delegate;
    }

    public void setOnSignedSuccess(OnSignedSuccess onSignedSuccess) {
        this.onSignedSuccess = onSignedSuccess;
    }

    /** Marks these days of this month as signed, in place of those marked before. */
    public void setSignedDays(List<Integer> days) {
        boolean wasSigned = adapter.isTodaySigned();
        adapter.signedDays.clear();
        adapter.signedDays.addAll(days);
        build();
        if (!wasSigned && adapter.isTodaySigned() && onSignedSuccess != null) {
            onSignedSuccess.OnSignedSuccess();
        }
    }

    private void build() {
        removeAllViews();
        LinearLayout header = newRow();
        for (String name : WEEK) {
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setText(name);
            cell.setTextColor(0xFF999999);
            header.addView(cell, cellParams());
        }
        LinearLayout row = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (i % WEEK.length == 0) {
                row = newRow();
            }
            row.addView(adapter.getView(i, null, row), cellParams());
        }
        // fills the last week so its cells keep their width
        while (row != null && row.getChildCount() < WEEK.length) {
            row.addView(new TextView(getContext()), cellParams());
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private static LayoutParams cellParams() {
        return new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }
}
