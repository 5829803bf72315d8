package com.ui.activity.shortcartoon;

import static com.ui.activity.AppSteps.find;
import static com.ui.activity.AppSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.ui.activity.AppSteps;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.SignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Models;
import standin.Store;

/**
 * Job 10, forward: a short comic forwarded with a note from its share sheet's "我的" entry.
 */
@RunWith(RobolectricTestRunner.class)
public class ForwardActivityTest {
    Store store;

    @Before
    public void signedIn() {
        store = SignedIn.as("13800000003");
    }

    @After
    public void closeScreens() {
        AppSteps.closeAll();
    }

    @Test
    public void forwardAShortComicWithANote() {
        ShortNovelDetailActivity detail = AppSteps.openShortComic("便利店夜话");
        detail.findViewById(R.id.iv_share).performClick();
        AppSteps.pickShareTarget("我的");

        ForwardActivity forward = AppSteps.nextActivity(ForwardActivity.class);
        assertTrue(AppSteps.shows(forward, "凌晨两点的便利店，总有奇怪的客人。"));
        ((EditText) forward.findViewById(R.id.edt_content)).setText("推荐给大家");
        find(forward.getWindow().getDecorView(), "发布").get(0).performClick();
        idleUntil(forward::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(forward).getResultCode());
        Models.Novel relay = store.novels.stream().filter(n -> "转发：便利店夜话".equals(n.novelname)).findFirst().get();
        assertEquals("103", relay.ownerid);
        assertEquals("推荐给大家", relay.novel_content);
        assertEquals("2002", relay.novel_sourceid);
    }
}
