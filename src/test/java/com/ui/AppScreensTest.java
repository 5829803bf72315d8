package com.ui;

import static alrenia.fanmugua.www.ScreenDriver.idleUntil;
import static alrenia.fanmugua.www.ScreenDriver.next;
import static alrenia.fanmugua.www.ScreenDriver.nextStarted;
import static alrenia.fanmugua.www.ScreenDriver.open;
import static alrenia.fanmugua.www.ScreenDriver.text;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ui.activity.MainActivity;
import com.ui.activity.SettingActivity;
import com.ui.activity.account.LoginActivity;
import com.ui.fragment.MeFragment;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.ScreenDriver;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiStandIn;
import standin.Store;

/**
 * The app as its screens reach each other, with the API stand-in running: the main screen's me
 * tab, sign-in through the login screen, and the screens started from there.
 */
public abstract class AppScreensTest {

    protected Store store;

    @Before
    public void freshStandIn() {
        store = ApiStandIn.store();
    }

    /** The app goes away: no screen of this test is left listening to the next one's events. */
    @After
    public void closeScreens() {
        ScreenDriver.closeAll();
    }

    /** The me tab's views (the other tabs' rows hold views of the same ids). */
    protected static View me(MainActivity main) {
        // The tab is found by type, because views with the same ids appear in the other tabs.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MeFragment) {
                return tab.getView();
            }
        }
        throw new AssertionError("no me tab");
    }

    /** The main screen on its me tab. */
    protected static MainActivity openMeTab() {
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The menu exists only once the me tab's fragment has built its view, so the call waits
        // for it.
        main.findViewById(R.id.view_tab4).performClick();
        idleUntil("the me tab", () -> main.findViewById(R.id.recyclerMenu) != null);
        return main;
    }

    /** The me tab's settings entry. */
    protected static SettingActivity openSettings(MainActivity main) {
        menuEntry(main, "设置").performClick();
        return next(SettingActivity.class);
    }

    /** Signs in on the login screen with the SMS code the stand-in sent. */
    protected void signIn(Intent loginIntent, String mobile) {
        ScreenDriver.signIn(open(LoginActivity.class, loginIntent), mobile);
    }

    /** A guest taps the me tab's avatar and signs in with the number and the code it is sent. */
    protected MainActivity signInFromMeTab(String mobile) {
        MainActivity main = openMeTab();
        // For a guest, tapping the avatar starts the login screen; nextStarted takes that intent.
        me(main).findViewById(R.id.iv_head).performClick();
        signIn(nextStarted(LoginActivity.class), mobile);
        return main;
    }

    /** The main screen on its me tab, showing the user signed in there. */
    protected MainActivity signedInMeTab(String mobile, String name) {
        MainActivity main = openMeTab();
        ScreenDriver.signIn(mobile);
        // The tab may update only after the sign-in returns, so it is polled until the name shows.
        idleUntil("the user on the me tab", () -> text(me(main), R.id.tv_name).equals(name));
        return main;
    }

    /** The row of the bottom choice list (ChoiceListDialog, OperationDialog) with this text. */
    protected static View choice(String label) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lsv_op);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built from the adapter rather than read from the list, so rows outside the
            // visible area are found too.
            View row = list.getAdapter().getView(i, null, list);
            if (label.equals(text(row, R.id.tv_common_item))) {
                return row.findViewById(R.id.tv_common_item);
            }
        }
        throw new AssertionError("no choice " + label);
    }

    /** The title of the menu entry with this title: the part that takes taps. */
    protected static View menuEntry(MainActivity main, String title) {
        return menuRow(main, title).findViewById(R.id.tv_title);
    }

    protected static View menuRow(MainActivity main, String title) {
        RecyclerView menu = me(main).findViewById(R.id.recyclerMenu);
        // Only rows currently laid out are searched; an entry scrolled out of view is reported as
        // missing.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (title.equals(text(row, R.id.tv_title))) {
                return row;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

}
