/*
 * Builds a CustomDatePicker on a bare Activity with a start and an end, shows it at a given time,
 * presses its select button and returns the value the picker passed to its callback. The
 * assertions check that a time past either end is clamped to that end and that an impossible day
 * is cut to the month's last.
 */
package com.ui.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import alrenia.fanmugua.www.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The birthday picker keeps the chosen time between its start and end.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomDatePickerTest {

    /**
     * Collects the callback's value from every pick; pick returns the last one.
     */
    private final List<String> chosen = new ArrayList<>();

    private String pick(String start, String end, String shown) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomDatePicker picker = new CustomDatePicker(activity, chosen::add, start, end);
        picker.showSpecificTime(false);
        picker.show(shown);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This tap hands the picked time to chosen::add.
        dialog.findViewById(R.id.tv_select).performClick();
        return chosen.get(chosen.size() - 1);
    }

    @Test
    public void aTimeOutsideTheRangeIsKeptInsideIt() {
        // 2001-05-20 is after the end, 2000-03-10, so the end is returned. 1980-01-10 is before
        // the start, so the start is returned.
        assertEquals("2000-03-10 00:00", pick("1990-01-15 00:00", "2000-03-10 00:00", "2001-05-20 00:00"));
        assertEquals("1990-01-15 00:00", pick("1990-01-15 00:00", "2000-03-10 00:00", "1980-01-10 00:00"));
        // the day follows the month: 31 becomes the last day of February
        assertEquals("1996-02-29 08:30", pick("1990-01-15 00:00", "2000-03-10 00:00", "1996-02-31 08:30"));
    }
}
