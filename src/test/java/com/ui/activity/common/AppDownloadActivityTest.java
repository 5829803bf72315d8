package com.ui.activity.common;

import static com.ui.activity.AppSteps.find;
import static com.ui.activity.AppSteps.idleUntil;
import static com.ui.activity.AppSteps.shows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;

import com.ui.activity.AppSteps;
import com.ui.activity.MainActivity;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.SignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * Job 10, app download: from the me tab's "APP下载", the installer is handed to the download
 * manager and the download page's link shared.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadActivityTest {

    @Before
    public void signedIn() {
        SignedIn.as("13800000003");
    }

    @After
    public void closeScreens() {
        AppSteps.closeAll();
    }

    @Test
    public void downloadTheAppAndShareItsPage() {
        MainActivity main = AppSteps.openMain();
        main.findViewById(R.id.view_tab4).performClick();
        idleUntil(() -> shows(main, "APP下载"));
        find(main.getWindow().getDecorView(), "APP下载").get(0).performClick();

        AppDownloadActivity page = AppSteps.nextActivity(AppDownloadActivity.class);
        page.findViewById(R.id.iv_download).performClick();
        DownloadManager downloads = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("http://api.novelapp.example/download/novelapp.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        page.findViewById(R.id.iv_share).performClick();
        AppSteps.pickShareTarget("复制链接");
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        idleUntil(clipboard::hasPrimaryClip);
        assertEquals("http://app.novelapp.example/html/share.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
