/*
 * Edits each profile field from PersonDataActivity and checks both the screen and the user record
 * in the store. Text fields go through PersonalNameActivity, whose result the test hands back to
 * the profile by hand. Pickers are dialogs, tapped by id or by label. The avatar is a gallery pick
 * followed by a crop whose output the test writes itself, and the upload is then compared byte for
 * byte. The profile is finally reopened to prove the values were saved, not just shown.
 */
package com.ui.activity.account;

import static alrenia.fanmugua.www.ScreenDriver.idleUntil;
import static alrenia.fanmugua.www.ScreenDriver.nextStarted;
import static alrenia.fanmugua.www.ScreenDriver.open;
import static alrenia.fanmugua.www.ScreenDriver.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ui.AppScreensTest;
import com.ui.activity.MainActivity;

import alrenia.fanmugua.www.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import lib.util.rapid.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Models.User;

/**
 * Editing the profile: each field goes to Users_Head update, the avatar to OSS first.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonDataActivityTest extends AppScreensTest {

    /**
     * Reads the value shown in a profile row's tv_content.
     */
    private static String tab(Activity screen, int tab) {
        return text(screen.findViewById(tab), R.id.tv_content);
    }

    private static void tapTab(Activity screen, int tab) {
        screen.findViewById(tab).findViewById(R.id.view_item).performClick();
    }

    /** Edits a text on the name screen the profile started, and hands its result back. */
    private static void editText(PersonDataActivity profile, String expectedOld, String text) {
        // The name screen is opened with the intent the profile started, so it gets the profile's
        // extras, the old text among them.
        Intent request = nextStarted(PersonalNameActivity.class);
        PersonalNameActivity edit = open(PersonalNameActivity.class, request);
        TextView field = edit.findViewById(R.id.edt_content);
        assertEquals(expectedOld, field.getText().toString());
        field.setText(text);
        edit.findViewById(R.id.tv_right).performClick();
        // The edit's result code and intent are handed to the profile by hand, matched to the
        // request they answer.
        ShadowActivity result = shadowOf(edit);
        assertTrue(edit.isFinishing());
        shadowOf(profile).receiveResult(request, result.getResultCode(), result.getResultIntent());
    }

    @Test
    public void eachFieldIsSavedAndShownAgain() throws Exception {
        MainActivity main = signedInMeTab("13800000003", "读者C");
        me(main).findViewById(R.id.iv_head).performClick();
        PersonDataActivity profile = open(PersonDataActivity.class, nextStarted(PersonDataActivity.class));
        User user = store.user("103");

        tapTab(profile, R.id.view_nickname);
        // The spaces are typed on purpose: the nickname that is saved and shown is trimmed.
        editText(profile, "读者C", "  新的昵称 ");
        idleUntil("the nickname", () -> "新的昵称".equals(tab(profile, R.id.view_nickname)));
        assertEquals("新的昵称", user.nickname);

        tapTab(profile, R.id.view_sex);
        choice("女").performClick();
        idleUntil("the sex", () -> "女".equals(tab(profile, R.id.view_sex)));
        // Choosing 女 stores sex 2 on the server.
        assertEquals(Integer.valueOf(2), user.sex);

        // the picker opens sixteen years back
        tapTab(profile, R.id.view_birthday);
        // tv_select confirms the date the picker opened on. The expected day is therefore computed
        // the same way, today minus 16 years in yyyy-MM-dd, as the row and the server hold it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select).performClick();
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -16);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(birthday.getTime());
        idleUntil("the birthday", () -> day.equals(tab(profile, R.id.view_birthday)));
        assertEquals(day, user.birthday);

        tapTab(profile, R.id.view_address);
        // The picker's first entries are saved: the city into city and the district into area.
        confirmCity();
        idleUntil("the city", () -> "北京市".equals(tab(profile, R.id.view_address)));
        assertEquals("北京市", user.city);
        assertEquals("东城区", user.area);

        // The introduction is clicked as a whole view, not through view_item, and opens the same
        // name screen with an empty old text.
        profile.findViewById(R.id.view_intro).performClick();
        editText(profile, "", "爱看短漫");
        idleUntil("the introduction", () -> "爱看短漫".equals(text(profile, R.id.tv_intro)));
        assertEquals("爱看短漫", user.briefdescription);

        byte[] avatar = uploadAvatar(profile);
        // The stored upload key is the image URL without its host, so stripping the host finds the
        // uploaded bytes.
        idleUntil("the avatar", () -> user.headimgurl.startsWith("https://img.comics.example/Images/Android/Headers/"));
        assertArrayEquals(avatar, store.uploads.get(user.headimgurl.replace("https://img.comics.example/", "")));

        // opened again, the screen shows what was saved
        idleUntil("the me tab to reload", () -> text(me(main), R.id.tv_intro).equals("爱看短漫"));
        // Waiting for the me tab's introduction first makes sure the reload has finished before
        // the profile is reopened.
        profile.finish();
        me(main).findViewById(R.id.iv_head).performClick();
        PersonDataActivity again = open(PersonDataActivity.class, nextStarted(PersonDataActivity.class));
        assertEquals("新的昵称", tab(again, R.id.view_nickname));
        assertEquals("女", tab(again, R.id.view_sex));
        // On reopening, the birthday row shows the year-month-day form with Chinese characters,
        // not the dashed form shown right after editing.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(birthday.getTime()), tab(again, R.id.view_birthday));
        assertEquals("北京市", tab(again, R.id.view_address));
        assertEquals("爱看短漫", text(again, R.id.tv_intro));
        // The account row shows the user id.
        assertEquals("103", tab(again, R.id.view_account));
    }

    /** 确定 on the city picker, which opens on its first province, city and district. */
    private static void confirmCity() {
        // The button is picked by label: the first view whose text contains 确定 is clicked.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Picks a photo from the gallery, crops it, and returns the bytes the crop wrote. */
    private byte[] uploadAvatar(PersonDataActivity profile) throws Exception {
        // Camera and storage are granted up front, so the avatar flow does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        profile.findViewById(R.id.view_head).performClick();
        choice("从手机相册选择").performClick();
        // The gallery pick is started for result and answered with a file URI to a 300 by 200 PNG.
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        writePng(photo, 300, 200);
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Answering the pick starts a crop for result with a 200-pixel output width.
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(200, crop.intent.getIntExtra("outputX", 0));

        // the crop app writes its square where the profile reads it back
        File cropped = new File(FileUtils.getCropTempPath("0"));
        // A 200 by 200 square is written to the crop path for "0", and an empty result intent is
        // enough for the profile to read it.
        writePng(cropped, 200, 200);
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // These bytes are what the uploaded file must equal.
        return Files.readAllBytes(cropped.toPath());
    }

    private static void writePng(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // One opaque color fills the bitmap, so the PNG is valid and not empty.
        bitmap.eraseColor(0xFF3399CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void anEmptyNicknameIsNotSaved() {
        // Opens the name screen directly, with the extras the profile would send and no profile
        // behind it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalNameActivity.class)
                .putExtra("name_extra", "读者C").putExtra("hint", "请输入您的昵称");
        PersonalNameActivity edit = open(PersonalNameActivity.class, intent);
        ((TextView) edit.findViewById(R.id.edt_content)).setText("   ");
        edit.findViewById(R.id.tv_right).performClick();
        idleUntil("the hint", () -> "请输入您的昵称".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
    }
}
