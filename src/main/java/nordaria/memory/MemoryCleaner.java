package nordaria.memory;

import android.app.Application;

import com.bumptech.glide.Glide;

/**
 * Hands the system's memory warnings on to the image cache, which frees what it holds.
 */
public class MemoryCleaner {

    /**
     * Called from the Application's callback; Glide clears its memory caches.
     */
    public static void onLowMemory(Application application) {
        Glide.get(application).onLowMemory();
    }

    public static void onTrimMemory(Application application, int level) {
        // Glide decides from the level how much of its caches to drop.
        Glide.get(application).onTrimMemory(level);
    }
}
