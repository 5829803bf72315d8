// Stand-in for the SignDate calendar widget (com.lida.signdate), which no registry here serves.
package com.lida.signdate;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

/**
 * The cells of this month: blanks before the 1st, then one per day. Signed days are filled, today
 * is ringed, and a past day not signed can be tapped (to make it up).
 */
public class DateAdapter extends BaseAdapter {

    public interface Delegate {
        void onDayClick(int day);
    }

    private final Context context;
    private final int offset = DateUtil.getFirstDayOffset();
    private final int days = DateUtil.getDaysOfMonth();
    private final int today = DateUtil.getToday();
    final Set<Integer> signedDays = new HashSet<>();
    Delegate delegate;

    DateAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return offset + days;
    }

    /** The day of the month at a cell, 0 for a blank. */
    @Override
    public Integer getItem(int position) {
        return position < offset ? 0 : position - offset + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = Math.round(8 * density);
        cell.setPadding(0, pad, 0, pad);
        cell.setGravity(Gravity.CENTER);
        final int day = getItem(position);
        cell.setText(day == 0 ? "" : String.valueOf(day));
        boolean signed = signedDays.contains(day);
        GradientDrawable mark = new GradientDrawable();
        mark.setShape(GradientDrawable.OVAL);
        if (day != 0 && signed) {
            mark.setColor(0xFFEF7139);
            cell.setTextColor(0xFFFFFFFF);
        } else {
            mark.setColor(0);
            if (day == today) {
                mark.setStroke(Math.round(density), 0xFFEF7139);
            }
            cell.setTextColor(day != 0 && day < today ? 0xFF333333 : 0xFF999999);
        }
        cell.setBackground(mark);
        if (day != 0 && day < today && !signed) {
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        delegate.onDayClick(day);
                    }
                }
            });
        }
        return cell;
    }

    boolean isTodaySigned() {
        return signedDays.contains(today);
    }
}
