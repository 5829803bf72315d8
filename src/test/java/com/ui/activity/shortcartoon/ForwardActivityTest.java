/*
 * Forwards a short comic from its detail page as a signed-in reader and checks the new item in the
 * store. The test opens 便利店夜话 through AppSteps, takes the share sheet's 我的 target to the forward
 * screen, types a note and taps 发布. The screen must finish with RESULT_OK. The store must then
 * hold a 转发 item owned by user 103, with the note as its content and 2002 as its source id.
 */
package com.ui.activity.shortcartoon;

import static alrenia.fanmugua.www.ScreenDriver.find;
import static alrenia.fanmugua.www.ScreenDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.ui.AppScreensTest;
import com.ui.activity.AppSteps;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.ScreenDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Models;

/**
 * Job 10, forward: a short comic forwarded with a note from its share sheet's "我的" entry.
 */
@RunWith(RobolectricTestRunner.class)
public class ForwardActivityTest extends AppScreensTest {

    @Before
    public void signedIn() {
        ScreenDriver.signIn("13800000003");
    }

    @Test
    public void forwardAShortComicWithANote() {
        ShortNovelDetailActivity detail = AppSteps.openShortComic("便利店夜话");
        detail.findViewById(R.id.iv_share).performClick();
        AppSteps.pickShareTarget("我的");

        ForwardActivity forward = ScreenDriver.next(ForwardActivity.class);
        // The forward screen shows the comic's text above the note box.
        assertTrue(ScreenDriver.shows(forward, "凌晨两点的便利店，总有奇怪的客人。"));
        ((EditText) forward.findViewById(R.id.edt_content)).setText("推荐给大家");
        find(forward.getWindow().getDecorView(), "发布").get(0).performClick();
        // Publishing completes after the tap returns, so the result code is read only once the
        // screen finishes.
        idleUntil(forward::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(forward).getResultCode());
        // get throws if no forwarded item was added, failing the test there.
        Models.Novel relay = store.novels.stream().filter(n -> "转发：便利店夜话".equals(n.novelname)).findFirst().get();
        assertEquals("103", relay.ownerid);
        assertEquals("推荐给大家", relay.novel_content);
        assertEquals("2002", relay.novel_sourceid);
    }
}
