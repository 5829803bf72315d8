package nordaria.dialog;

import static alrenia.fanmugua.www.ScreenDriver.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;

import com.ui.AppScreensTest;
import com.ui.activity.AppSteps;
import com.ui.activity.longcartoon.BookDetailActivity;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.ScreenDriver;
import alrenia.fanmugua.www.util.NovelHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 10, share: a book's share sheet, each target picked in turn. Without the WeChat and QQ
 * apps their own "not installed" answers show; the link is the stand-in's; each share is counted.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest extends AppScreensTest {

    @Before
    public void signedIn() {
        // Every share below is made by this signed-in user.
        ScreenDriver.signIn("13800000003");
    }

    @Test
    public void shareABookToEachTarget() {
        Application app = RuntimeEnvironment.getApplication();
        // as a book card on the home tab opens it
        NovelHelper.openNovelById(AppSteps.openMain(), "1001");
        BookDetailActivity book = ScreenDriver.next(BookDetailActivity.class);
        idleUntil(() -> ScreenDriver.shows(book, "星海少年"));

        book.findViewById(R.id.view_share).performClick();
        AppSteps.pickShareTarget("微信");
        // No WeChat app is installed in the test device.
        idleUntil(() -> "您还没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // The next target shows the same text, so the old toast is cleared first or it would
        // satisfy the wait at once.
        ShadowToast.reset();
        book.findViewById(R.id.view_share).performClick();
        AppSteps.pickShareTarget("朋友圈");
        idleUntil(() -> "您还没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        book.findViewById(R.id.view_share).performClick();
        // QQ's answer has its own text, so no reset is needed.
        AppSteps.pickShareTarget("QQ");
        idleUntil(() -> "请安装qq".equals(ShadowToast.getTextOfLatestToast()));
        // All three picks are counted on the server, though no app was there to share with.
        idleUntil(() -> store.novel("1001").novel_share == 3);

        book.findViewById(R.id.view_share).performClick();
        AppSteps.pickShareTarget("复制链接");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying the link puts it on the clipboard, not in a toast.
        idleUntil(() -> clipboard.hasPrimaryClip());
        assertEquals("https://api.novelapp.example/share.html?novelid=1001",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
