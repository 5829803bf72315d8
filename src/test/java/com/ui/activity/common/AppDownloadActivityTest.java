/*
 * Drives the app-download flow under Robolectric for a signed-in reader. The me tab's entry opens
 * the download page. Its download button must hand exactly one request to the download manager.
 * Its share button, through the share sheet's copy-link target, must put the share page's link on
 * the clipboard. Both results are read from Robolectric's shadows of the download manager and the
 * clipboard, not from anything shown on screen.
 */
package com.ui.activity.common;

import static alrenia.fanmugua.www.ScreenDriver.find;
import static alrenia.fanmugua.www.ScreenDriver.idleUntil;
import static alrenia.fanmugua.www.ScreenDriver.shows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;

import com.ui.AppScreensTest;
import com.ui.activity.AppSteps;
import com.ui.activity.MainActivity;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.ScreenDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 10, app download: from the me tab's "APP下载", the installer is handed to the download
 * manager and the download page's link shared.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadActivityTest extends AppScreensTest {

    @Before
    public void signedIn() {
        // Runs before the test, so the main screen opened below belongs to this reader.
        ScreenDriver.signIn("13800000003");
    }

    @Test
    public void downloadTheAppAndShareItsPage() {
        MainActivity main = AppSteps.openMain();
        // The fourth bottom tab; its entries may appear only after the main looper runs, so the
        // test waits for the text before looking it up.
        main.findViewById(R.id.view_tab4).performClick();
        idleUntil(() -> shows(main, "APP下载"));
        find(main.getWindow().getDecorView(), "APP下载").get(0).performClick();

        // next returns the activity the tap started.
        AppDownloadActivity page = ScreenDriver.next(AppDownloadActivity.class);
        page.findViewById(R.id.iv_download).performClick();
        DownloadManager downloads = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
        // A count of exactly one also fails if the tap enqueues the download twice.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("http://api.novelapp.example/download/novelapp.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        page.findViewById(R.id.iv_share).performClick();
        AppSteps.pickShareTarget("复制链接");
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy may land after the tap returns, so the test waits for a clip before reading
        // item 0.
        idleUntil(clipboard::hasPrimaryClip);
        assertEquals("http://app.novelapp.example/html/share.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
