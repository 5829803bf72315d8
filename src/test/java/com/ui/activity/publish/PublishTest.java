/*
 * Walks the short-comic publishing flow under Robolectric one screen at a time: title, images from
 * the picker, tags, cover, then publishing or keeping a draft. It also edits, extends and deletes
 * works from the author's published list. Each screen is opened by hand from the Intent its
 * predecessor started, which next obtains by pressing the title bar's right button and idling the
 * main looper. Picked images are real JPEGs written to app storage and returned through
 * PictureSelector's result intent. Works, uploads and deletions are checked in the store that
 * signIn returns before each test, while DataStore holds the signed-in user and any saved draft.
 */
package com.ui.activity.publish;

import static alrenia.fanmugua.www.ScreenDriver.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ui.activity.shortcartoon.PublishedActivity;

import nordaria.data.DataStore;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.ScreenDriver;
import alrenia.fanmugua.www.dto.author.ArticleDto;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Models.Image;
import standin.Models.Novel;
import standin.Store;

/**
 * Publishing a short comic (title, images from the device, tags, cover), its draft, and the
 * author's publications, edited and deleted, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    private Store store;

    @Before
    public void signIn() {
        store = ScreenDriver.signIn("13800000001");   // 瓜主小A, an author
        // Camera and storage access are granted up front, so no permission request interrupts the
        // image step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The title bar's right-hand "下一步", then the screen it opened. */
    private static Intent next(Activity screen) {
        // The click comes first and the idle second, so any posted check or startActivity has run
        // before the started intent is read.
        screen.findViewById(R.id.tv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the step refused to go on, which the empty-title and no-images test
        // relies on.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void layout(RecyclerView list) {
        // Measures the list 1080 px wide with an unspecified height (mode 0), then lays it out
        // 4000 px tall, so that without a window the list still creates children for many rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 4000);
    }

    /**
     * JPEGs in the app's storage, as the picker hands them back: by path, the last as Android 10
     * and later give it, a content uri.
     */
    private static List<LocalMedia> pictures(int count) throws IOException {
        List<LocalMedia> picked = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            // Each file is stored under getExternalFilesDir, so the app can read it back by path.
            File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "page" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each picture is a blank 300 × 400 bitmap; the publish test checks that height of
                // 400 on every uploaded image.
                Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            String path = file.getAbsolutePath();
            // With three pictures, page1 and page2 keep their file paths and page3 is given as
            // media/3.
            if (i == count) {
                // The bytes are read once, so the supplier can hand out a fresh stream each time
                // the uri is opened.
                byte[] bytes = Files.readAllBytes(file.toPath());
                Uri uri = Uri.parse("content://media/external/images/media/" + i);
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                        .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
                path = uri.toString();
            }
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            media.setMimeType("image/jpeg");
            picked.add(media);
        }
        return picked;
    }

    /** The picker opens again only 800 ms after it last opened (another test's). */
    private static PublishImagesActivity openImages(Intent intent) {
        // 800,000,000 ns is the 800 ms wait; parkNanos pauses only this thread and may return
        // early.
        LockSupport.parkNanos(800_000_000L);
        return open(PublishImagesActivity.class, intent);
    }

    /** From the Me tab's new publication through title, images and the first tag to the cover step. */
    private PublishCoverActivity toCover(String title) throws IOException {
        PublishTitleActivity titleStep = open(PublishTitleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishTitleActivity.class));
        ((EditText) titleStep.findViewById(R.id.edt_header)).setText(title);
        ((EditText) titleStep.findViewById(R.id.edt_content)).setText("猫咪在雨天出门找鱼。");
        PublishImagesActivity images = openImages(next(titleStep));
        // no images yet: the gallery opens at once
        Intent picker = shadowOf(images).getNextStartedActivity();
        // Answers the picker as if three pictures had been chosen, using the result format that
        // PictureSelector builds.
        shadowOf(images).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(pictures(3)));
        SelectPublishTagActivity tags = open(SelectPublishTagActivity.class, next(images));
        View search = tags.findViewById(R.id.edt_content);
        ViewGroup root = (ViewGroup) search.getParent();
        // The groups list is found as the view right after the search box within their shared
        // parent.
        RecyclerView groups = (RecyclerView) root.getChildAt(root.indexOfChild(search) + 1);
        // Layout waits until the groups have loaded, because a list without an adapter creates no
        // children.
        ScreenDriver.idleUntil(() -> groups.getAdapter() != null);
        layout(groups);
        // Each group row holds its own chip list, which needs its own layout before its first chip
        // exists as a view.
        RecyclerView chips = groups.getChildAt(0).findViewById(R.id.recycler_view);
        layout(chips);
        chips.getChildAt(0).performClick();   // 搞笑
        return open(PublishCoverActivity.class, next(tags));
    }

    private PublishedActivity published() {
        // The user comes from DataStore, which sign-in filled in, so the list shows this author's
        // works.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishedActivity.class)
                .putExtra("user", DataStore.getInstance().getPersonalDto().user);
        PublishedActivity screen = open(PublishedActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        ScreenDriver.idleUntil(() -> list.getAdapter() != null);
        layout(list);
        return screen;
    }

    /**
     * Lays the list out again before scanning, so rows added or removed since the last pass are
     * reflected; returns null when no row on screen has that title.
     */
    private static View row(Activity screen, String title) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_title);
            // contentEquals compares against the CharSequence as it is, whatever its concrete
            // type.
            if (name != null && title.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void publishesAShortComic() throws IOException {
        // The new work is appended, so its index is the old size.
        int before = store.novels.size();
        PublishCoverActivity cover = toCover("雨天的猫咪出门记");
        cover.findViewById(R.id.tv_next).performClick();
        ScreenDriver.idleUntil(cover::isFinishing);

        assertTrue(cover.isFinishing());
        assertEquals(before + 1, store.novels.size());
        Novel work = store.novels.get(before);
        assertEquals("雨天的猫咪出门记", work.novelname);
        assertEquals("101", work.ownerid);
        assertEquals(Arrays.asList("1"), work.tags);
        assertEquals(3, work.imgs.size());
        for (Image image : work.imgs) {
            // Each URL, with its host prefix removed, must be a key of uploads, which shows that
            // every image was sent; the URL doubles as the failure message.
            assertTrue(image.url, store.uploads.containsKey(image.url.replace("https://img.fanmugua.net/", "")));
            assertEquals(400, image.h);   // the uploaded file is the picture
        }
        assertEquals(work.imgs.get(0).url, work.imgurl);   // the single cover: the first image
        assertEquals(1, work.novel_display);
        // Publishing leaves no saved draft in DataStore.
        assertNull(DataStore.getInstance().getArticle());
        // The new work then appears in the author's published list.
        assertTrue(row(published(), "雨天的猫咪出门记") != null);
    }

    @Test
    public void keepsAndResumesADraft() throws IOException {
        PublishCoverActivity cover = toCover("雨天的猫咪出门记");
        // On this screen the title bar's right button offers a choice in a dialog instead of
        // moving on.
        cover.findViewById(R.id.tv_right).performClick();
        Dialog choices = ShadowDialog.getLatestDialog();
        ListView list = choices.findViewById(R.id.lsv_op);
        // The first option's view is built straight from the adapter and clicked, rather than
        // found among the ListView's children.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_common_item).performClick();   // 存为草稿
        ScreenDriver.idleUntil(cover::isFinishing);
        assertTrue(cover.isFinishing());

        // the Me tab's "continue the draft"
        ArticleDto draft = DataStore.getInstance().getArticle();
        // The saved draft, passed under cacheArticle, fills in the title step.
        Intent resume = new Intent(RuntimeEnvironment.getApplication(), PublishTitleActivity.class).putExtra("cacheArticle", draft);
        PublishTitleActivity title = open(PublishTitleActivity.class, resume);
        assertEquals("雨天的猫咪出门记", ((EditText) title.findViewById(R.id.edt_header)).getText().toString());
        // Opened without openImages, because with images already present no picker should start,
        // which the last line checks.
        PublishImagesActivity images = open(PublishImagesActivity.class, next(title));
        RecyclerView rows = images.findViewById(R.id.recycler_view);
        layout(rows);
        assertEquals(4, rows.getAdapter().getItemCount());   // the three images and the add row
        assertNull(shadowOf(images).getNextStartedActivity());
    }

    @Test
    public void editsAWorkTheReviewTurnedDown() {
        // The state is set before the list opens, so its first load already shows the work as
        // turned down.
        store.novel("2001").novel_publishstate = 2;
        View row = row(published(), "猫咪的一天");
        assertEquals("审核失败", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        row.findViewById(R.id.main).performClick();
        // Waits on the application's record of started activities until the row's click has
        // started the edit flow's first screen; getNextStartedActivity then takes that intent.
        ScreenDriver.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        PublishTitleActivity title = open(PublishTitleActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((EditText) title.findViewById(R.id.edt_header)).setText("猫咪的一天（修订）");
        PublishImagesActivity images = open(PublishImagesActivity.class, next(title));
        SelectPublishTagActivity tags = open(SelectPublishTagActivity.class, next(images));
        // Waits until the selected tags have loaded, so the work's existing tags are carried into
        // the cover step.
        ScreenDriver.idleUntil(() -> ((RecyclerView) tags.findViewById(R.id.recycler_selected)).getAdapter() != null);
        PublishCoverActivity cover = open(PublishCoverActivity.class, next(tags));
        cover.findViewById(R.id.tv_next).performClick();
        ScreenDriver.idleUntil(cover::isFinishing);

        Novel work = store.novel("2001");
        assertEquals("猫咪的一天（修订）", work.novelname);
        // With no new images or cover chosen, the work keeps its cover, its two tags and its two
        // images.
        assertEquals("https://img.comics.example/pic/cover-2001_300x300.png", work.imgurl);
        assertEquals(Arrays.asList("1", "4"), work.tags);
        assertEquals(2, work.imgs.size());
    }

    @Test
    public void addsAPickedImageAfterTheWorksImages() throws IOException {
        store.novel("2001").novel_publishstate = 2;   // turned down, so it opens for editing
        row(published(), "猫咪的一天").findViewById(R.id.main).performClick();
        ScreenDriver.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        PublishTitleActivity title = open(PublishTitleActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        PublishImagesActivity images = openImages(next(title));
        RecyclerView rows = images.findViewById(R.id.recycler_view);
        layout(rows);
        // With images already present the picker does not open by itself, and after layout the add
        // row is the first child.
        rows.getChildAt(0).findViewById(R.id.tv_select_image).performClick();   // the add row
        Intent picker = shadowOf(images).getNextStartedActivity();
        shadowOf(images).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(pictures(1)));

        // the work's two images keep their order and the picked one comes last
        ArticleDto article = (ArticleDto) next(images).getSerializableExtra("articleDto");
        // The images step passes the article on to the next screen under articleDto: two existing
        // images plus one picked make 3.
        assertEquals(3, article.pathArray.size());
        assertEquals("https://img.comics.example/pic/2001-p1_720x960.png", article.pathArray.get(0).url);
        assertEquals("https://img.comics.example/pic/2001-p2_720x960.png", article.pathArray.get(1).url);
        // pictures(1) makes its only picture the content-uri one, so that picture carries a
        // localPath instead of a URL.
        assertEquals("content://media/external/images/media/1", article.pathArray.get(2).localPath);
    }

    @Test
    public void deletesAWork() {
        PublishedActivity screen = published();
        // item_slide on the row deletes the work, and the row is looked up until it is gone.
        row(screen, "猫咪的一天").findViewById(R.id.item_slide).performClick();
        ScreenDriver.idleUntil(() -> row(screen, "猫咪的一天") == null);

        assertNull(store.novel("2001"));
        assertNull(row(screen, "猫咪的一天"));
        // The author's other work stays listed.
        assertTrue(row(screen, "便利店夜话") != null);
    }

    @Test
    public void stopsAWorkWithoutTitleOrImages() {
        PublishTitleActivity title = open(PublishTitleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishTitleActivity.class));
        // With an empty title nothing is started, and a toast says why.
        assertNull(next(title));
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) title.findViewById(R.id.edt_header)).setText("雨天的猫咪出门记");
        ((EditText) title.findViewById(R.id.edt_content)).setText("猫咪在雨天出门找鱼。");
        PublishImagesActivity images = openImages(next(title));
        Intent picker = shadowOf(images).getNextStartedActivity();
        // Cancelling the picker leaves no images, so the next step is refused and the images
        // screen stays open.
        shadowOf(images).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertNull(next(images));
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        assertFalse(images.isFinishing());
    }
}
