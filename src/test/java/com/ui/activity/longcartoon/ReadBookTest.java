/*
 * Takes books through the detail, catalog and reader screens as signed-in readers or a guest.
 * Results are checked both on screen and in the store's records. collected and lastRead scan the
 * records of user 103 on book 1001: type 2 is the shelf entry and type 1 the reading position.
 * Each test opens a book through Screens.openBook, moves the detail pager to its catalog page,
 * waits for a row by its text and follows the tap to the next screen or dialog. A priced or locked
 * chapter leads to the charge screen, a sign-in question, a level limit or a video-or-coins offer.
 */
package com.ui.activity.longcartoon;

import static alrenia.fanmugua.www.ScreenDriver.idleUntil;
import static alrenia.fanmugua.www.ScreenDriver.next;
import static alrenia.fanmugua.www.ScreenDriver.nextIntent;
import static alrenia.fanmugua.www.ScreenDriver.text;
import static com.ui.activity.longcartoon.Screens.openBook;
import static com.ui.activity.longcartoon.Screens.row;
import static com.ui.activity.longcartoon.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.haozhang.lib.SlantedTextView;
import com.ui.AppScreensTest;
import com.ui.activity.account.LoginActivity;
import com.ui.activity.novel.NovelDetailActivity;
import com.ui.activity.trade.ChargeActivity;
import com.ui.dialog.ReadLimitDialog;
import com.ui.widget.TitlebarNormal;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.ScreenDriver;

import nordaria.dialog.YesNoDialog;
import nordaria.videodialog.VideoAdDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 5 and 6: a book opened from a card, its catalog and shelf button; reading from the catalog
 * on to the next chapters until a priced one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ReadBookTest extends AppScreensTest {

    /** 读者C: no coins, 星海少年 on the shelf with its chapter 2 last read. */
    private static final String READER_C = "13800000003";

    private boolean collected() {
        // Evaluated on each call, so a wait on it sees the shelf record appear or vanish as the
        // requests change the store.
        return store.records.stream().anyMatch(r -> "103".equals(r.userid) && "1001".equals(r.novelid) && r.recordType == 2);
    }

    private int lastRead() {
        // Takes the first type-1 record's sectionnum. It returns 0 when there is none, which never
        // equals a chapter being waited for.
        return store.records.stream().filter(r -> "103".equals(r.userid) && "1001".equals(r.novelid) && r.recordType == 1)
                .mapToInt(r -> r.sectionnum).findFirst().orElse(0);
    }

    /** Rows showing a chapter image: the stand-in's pages are 720x1080, unlike the square placeholder. */
    private static int shownImages(RecyclerView list) {
        int shown = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView image = list.getChildAt(i).findViewById(R.id.iv_novel);
            if (image != null && image.getDrawable() instanceof BitmapDrawable) {
                Bitmap page = ((BitmapDrawable) image.getDrawable()).getBitmap();
                // A 720x1080 page passes, since 1080 * 2 = 2160 = 720 * 3. A square image fails,
                // since its height times 2 never equals its width times 3 unless both are 0.
                if (page.getHeight() * 2 == page.getWidth() * 3) {
                    shown++;
                }
            }
        }
        return shown;
    }

    @Test
    public void bookShowsItsDetailCatalogAndShelfButton() {
        ScreenDriver.signIn(READER_C);
        BookDetailActivity book = openBook("1001");
        assertEquals("星海少年", text(book, R.id.tv_name));
        // Reader C last read chapter 2 of this book, so the start button offers to continue there.
        assertEquals("继续阅读 第2话", text(book, R.id.tv_start));

        ((ViewPager) book.findViewById(R.id.vPager)).setCurrentItem(1);
        View pager = book.findViewById(R.id.vPager);
        idleUntil("the catalog", () -> texts(pager, R.id.tv_name).contains("启程"));
        assertEquals("免费", ((SlantedTextView) row(pager, R.id.tv_name, "启程").findViewById(R.id.tv_label)).getText());

        // Reader C starts with the book on the shelf, so the first tap removes it and the second
        // puts it back.
        assertTrue(collected());
        View shelf = book.findViewById(R.id.view_collect);
        shelf.performClick();
        // The wait needs both the record gone and the button enabled before the label is checked.
        idleUntil("the book off the shelf", () -> !collected() && shelf.isEnabled());
        assertEquals("收藏", text(book, R.id.tv_collect));
        shelf.performClick();
        idleUntil("the book back on the shelf", () -> collected() && shelf.isEnabled());
        assertEquals("取消收藏", text(book, R.id.tv_collect));
    }

    @Test
    public void readerShowsAChapterGoesOnAndSendsAPricedOneToCharge() {
        ScreenDriver.signIn(READER_C);
        BookDetailActivity book = openBook("1001");
        ((ViewPager) book.findViewById(R.id.vPager)).setCurrentItem(1);
        View pager = book.findViewById(R.id.vPager);
        idleUntil("the catalog", () -> row(pager, R.id.tv_name, "启程") != null);
        row(pager, R.id.tv_name, "启程").performClick();

        NovelImagesActivity reader = next(NovelImagesActivity.class);
        TitlebarNormal title = reader.findViewById(R.id.lineTop);
        RecyclerView list = reader.findViewById(R.id.recycler_view);
        assertEquals("第1章: 启程", title.getTitle());
        // both of chapter 1's images, fetched and shown
        idleUntil("chapter 1's images", () -> shownImages(list) == 2);
        // On chapter 1 there is no previous chapter, so its button is invisible.
        assertEquals(View.INVISIBLE, reader.findViewById(R.id.tv_pre).getVisibility());
        // The reading record is written after the chapter shows, so it is waited for rather than
        // read at once.
        idleUntil("the reading record at chapter 1", () -> lastRead() == 1);

        reader.findViewById(R.id.tv_next).performClick();
        idleUntil("chapter 2", () -> "第2章: 陨石带".equals(title.getTitle()));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.tv_pre).getVisibility());
        idleUntil("the reading record at chapter 2", () -> lastRead() == 2);

        // chapter 3 costs 30 coins, which 读者C lacks
        reader.findViewById(R.id.tv_next).performClick();
        // The charge screen is started, yet the title still shows chapter 2, so the reader never
        // moved to chapter 3.
        nextIntent(ChargeActivity.class);
        assertEquals("第2章: 陨石带", title.getTitle());
    }

    @Test
    public void readingPastTheLastChapterOfAFinishedBookEndsOnTheContinuePage() {
        ScreenDriver.signIn(READER_C);
        BookDetailActivity book = openBook("1002");
        // Reading starts at chapter 1 here, as the titles the loop expects after each tap show.
        book.findViewById(R.id.ll_read).performClick();
        NovelImagesActivity reader = next(NovelImagesActivity.class);
        TitlebarNormal title = reader.findViewById(R.id.lineTop);
        // Two taps reach chapter 3, and a third tap past it starts the continue page.
        for (String next : new String[]{"第2章: 雨天", "第3章: 约定"}) {
            reader.findViewById(R.id.tv_next).performClick();
            idleUntil(next, () -> next.equals(title.getTitle()));
        }
        reader.findViewById(R.id.tv_next).performClick();
        ContinueActivity end = next(ContinueActivity.class);
        assertEquals("本书已完结。谢谢欣赏！", text(end, R.id.tv_content));
    }

    @Test
    public void novelChapterAboveTheReadersLevelShowsTheLevelAsked() {
        ScreenDriver.signIn(READER_C);
        // A novel rather than a comic, so the detail screen class is passed explicitly.
        NovelDetailActivity novel = openBook("1004", NovelDetailActivity.class);
        View list = novel.findViewById(R.id.recycler_view);
        // The header is a row of the list, laid out only once the data arrives.
        idleUntil("the novel's header", () -> list.findViewById(R.id.tv_category_all) != null);
        assertEquals("剑道独尊", texts(list, R.id.tv_title).get(0));
        list.findViewById(R.id.tv_category_all).performClick();
        CategorysActivity catalog = next(CategorysActivity.class);
        View chapters = catalog.findViewById(R.id.fl_content);
        idleUntil("the catalog", () -> row(chapters, R.id.tv_name, "第四章 秘境") != null);
        row(chapters, R.id.tv_name, "第四章 秘境").performClick();
        idleUntil("the limit", () -> ShadowDialog.getLatestDialog() instanceof ReadLimitDialog);
        assertEquals("达到Lv3或开通VIP即可阅读本话", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_level)).getText().toString());
    }

    /**
     * No sign-in, so this reader is a guest.
     */
    @Test
    public void guestIsAskedToSignInForAPricedChapter() {
        BookDetailActivity book = openBook("1001");
        ((ViewPager) book.findViewById(R.id.vPager)).setCurrentItem(1);
        View pager = book.findViewById(R.id.vPager);
        idleUntil("the catalog", () -> row(pager, R.id.tv_name, "星港") != null);
        row(pager, R.id.tv_name, "星港").performClick();
        idleUntil("the sign-in question", () -> ShadowDialog.getLatestDialog() instanceof YesNoDialog);
        // Taking the yes button must start the sign-in screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        nextIntent(LoginActivity.class);
    }
    @Test
    public void adModeChapterOffersVideoOrCoinsAndReadsForCoins() {
        // 读者D has 500 coins; 欢乐办公室 unlocks by video, 年会 costs 20
        ScreenDriver.signIn("13800000004");
        BookDetailActivity book = openBook("1003");
        ((ViewPager) book.findViewById(R.id.vPager)).setCurrentItem(1);
        View pager = book.findViewById(R.id.vPager);
        idleUntil("the catalog", () -> row(pager, R.id.tv_name, "年会") != null);
        assertEquals("看广告解锁本章", ((TextView) row(pager, R.id.tv_name, "年会").findViewById(R.id.tv_video_ad)).getText().toString());
        row(pager, R.id.tv_name, "年会").performClick();
        idleUntil("the catalog's offer", () -> ShadowDialog.getLatestDialog() instanceof VideoAdDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        // The offer shows three video unlocks left today and the chapter's price of 20 coins.
        assertEquals("今日剩3次", ((TextView) offer.findViewById(R.id.tv_left_time)).getText().toString());
        assertEquals("20瓜币阅读本章", ((TextView) offer.findViewById(R.id.tv_coins_read)).getText().toString());
        offer.findViewById(R.id.tv_read).performClick();
        // the server asks once more (905) before it takes the coins
        idleUntil("the reader's offer", () -> ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog() instanceof VideoAdDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_read).performClick();
        nextIntent(NovelImagesActivity.class);
        // Coins are taken once despite the two offers: 500 - 20 = 480.
        assertEquals(480, store.user("104").coinnum);
    }
}
