package alrenia.fanmugua.www;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.ui.activity.account.LoginActivity;

import alrenia.fanmugua.www.util.PrefsHelper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;
import standin.Store;

/**
 * Test set-up: the API stand-in back at its seed, and a user signed in through the login screen
 * (phone and SMS code), with the screens that sign-in opened taken off the queue.
 */
public final class SignedIn {

    public static Store as(String mobile) {
        ApiStandIn.start();
        Store store = ApiStandIn.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_phone)).setText(mobile);
        login.findViewById(R.id.tv_send_code).performClick();
        idleUntil(() -> store.smsCode(mobile) != null);
        ((EditText) login.findViewById(R.id.edt_code)).setText(store.smsCode(mobile));
        login.findViewById(R.id.tv_login).performClick();
        idleUntil(() -> PrefsHelper.isLogined(login));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // MainActivity, opened by the sign-in
        }
        return store;
    }

    /** Runs the main looper until done holds (network and EventBus results), for at most 15 s. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SignedIn() {
    }
}
