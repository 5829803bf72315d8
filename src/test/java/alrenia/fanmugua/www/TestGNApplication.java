/*
 * Resets process-wide static state by reflection before the application starts. It then starts and
 * resets ApiStandIn, runs the real start, and finally empties the cookie store. Fields are reached
 * by name and made accessible, so private fields can be reset. clear zeroes or empties static
 * fields; renew refreshes singletons held in final fields by copying a new instance's fields into
 * the existing one. A missing class, field or constructor becomes an AssertionError, so a renamed
 * field fails at start-up instead of leaking state between tests.
 */
package alrenia.fanmugua.www;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

import nordaria.bv.CookieStore;
import standin.ApiStandIn;

/**
 * The application Robolectric creates for each test in GNApplication's place (it looks for
 * Test + the manifest's class name). Robolectric keeps one class loader for all tests, so first
 * the process-wide state a real start begins without is dropped: the singletons, the open main
 * screen, the session's cookies (the HTTP client keeps its jar), the cached answers and sticky events; the stand-in is seeded afresh.
 */
public class TestGNApplication extends GNApplication {

    @Override
    public void onCreate() {
        // Cleared before super.onCreate, so the application's own start runs as in a new process.
        clear("com.ui.activity.MainActivity", "instance", "isForeground");
        clear("alrenia.fanmugua.www.util.AppInitializer", "initialized");
        clear("alrenia.fanmugua.www.util.NovelHelper", "noReadCount", "sys_no");
        clear("nordaria.bz.AppDatabaseHelper", "instance");
        clear("nordaria.eventbus.EventHub", "instance");
        clear("lib.util.rapid.ExitApplication", "instance");
        clear("nordaria.adconfig.FrequencyLimiter", "limitCache");
        clear("nordaria.dialog.LoadingDialogHelper", "dialog");
        clear("nordaria.permission.PermissionDispatcher", "pendingCallback");
        clear("com.ui.activity.SplashAdActivity", "adCloseListener");
        clear("org.greenrobot.eventbus.EventBus", "defaultInstance");
        renew("nordaria.data.DataStore", "INSTANCE");
        renew("nordaria.device.TimeSync", "instance");
        // Started and reset before super.onCreate, so it is ready when the application's start
        // runs.
        ApiStandIn.start();
        ApiStandIn.reset();
        super.onCreate();
        // Runs last, after the application's start has run.
        CookieStore.getInstance().clearCookies();
    }

    /** Sets the static fields as a fresh process has them: null, zero, false, or emptied. */
    private static void clear(String className, String... names) {
        try {
            for (String name : names) {
                Field field = Class.forName(className).getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(null);
                // Collections and maps are emptied in place, which also works on final fields; the
                // test is on the value, so a null collection field falls through and is set to
                // null.
                if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else if (field.getType() == boolean.class) {
                    // Primitive fields need setBoolean or setInt, since set(null, null) on a
                    // primitive field throws.
                    field.setBoolean(null, false);
                } else if (field.getType() == int.class) {
                    field.setInt(null, 0);
                } else {
                    field.set(null, null);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Gives the final singleton the fields of a newly built one. */
    private static void renew(String className, String name) {
        try {
            Class<?> type = Class.forName(className);
            Field single = type.getDeclaredField(name);
            single.setAccessible(true);
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            // A new instance supplies the values a fresh process would have; its constructor runs
            // once more, with whatever effects it has.
            Object fresh = constructor.newInstance();
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    // Each instance field is copied onto the existing singleton, because Field.set
                    // cannot reassign a static final field. The singleton ends up holding the
                    // fresh instance's objects in place of its old ones.
                    field.set(single.get(null), field.get(fresh));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
