// Stand-in for Sketch 2.x (me.panpf:sketch), which no registry here serves.
package me.panpf.sketch;

import android.content.Context;

/** The one image-loading instance of the app and its configuration. */
public class Sketch {

    private static volatile Sketch instance;

    private final Configuration configuration;

    private Sketch(Context context) {
        configuration = new Configuration(context);
    }

    public static Sketch with(Context context) {
        if (instance == null) {
            synchronized (Sketch.class) {
                if (instance == null) {
                    instance = new Sketch(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public Configuration getConfiguration() {
        return configuration;
    }
}
