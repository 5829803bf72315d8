package alrenia.fanmugua.www;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.ApiStandIn;

/**
 * The README's start command (`mvn -B test -Dtest=AppStart`; its name is outside surefire's
 * default includes, so the test suite leaves it out): starts the API stand-in, launches the app
 * from the manifest's launcher, follows each screen it opens while the main looper runs, then
 * writes target/screenshots/start.png of the screen reached and prints its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before the launch, so the app's very first requests get replies.
        ApiStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing is drawn over the screen and read for texts.
        View top = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        View root = screen.getWindow().getDecorView();

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (top != null) {
            // Dims the screen by 0x33 of 255 (about 20% black), as a dialog's scrim would, then
            // centres the dialog.
            canvas.drawARGB(0x33, 0, 0, 0);
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File out = new File("target/screenshots/start.png");
        // The screenshot folder may not exist on a fresh checkout.
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        List<String> texts = new ArrayList<>();
        visibleTexts(root, texts);
        if (top != null) {
            visibleTexts(top, texts);
        }
        System.out.println("Screen reached: " + screen.getClass().getName() + (top != null ? " with " + dialog.getClass().getName() : ""));
        System.out.println("Screenshot: " + out.getAbsolutePath());
        System.out.println("Visible texts:");
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    /**
     * Starts the intent's activity, and every activity it goes on to start, until none is started
     * for two seconds of main-looper time (network replies included); returns the last one open.
     */
    static Activity follow(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity current = null;
        long quietSince = System.currentTimeMillis();
        // Wall-clock quiet: each new screen resets the two-second wait.
        while (System.currentTimeMillis() - quietSince < 2000) {
            if (intent != null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity started = Robolectric.buildActivity(type, intent).setup().get();
                // A screen that finishes itself during setup, such as a launcher that forwards, is
                // kept only when there is nothing else yet.
                if (!started.isFinishing() || current == null) {
                    current = started;
                }
                quietSince = System.currentTimeMillis();
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            // Intents without a component are implicit ones, such as permission requests, and are
            // not launched.
            intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                intent = null; // the system's permission request
            }
        }
        return current;
    }

    private static void visibleTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
