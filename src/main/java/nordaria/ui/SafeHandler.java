package nordaria.ui;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

/**
 * Stands in for a Toast's internal handler: the toast's window may be gone by the time it is
 * shown (BadTokenException), which is then dropped instead of crashing the app.
 */
public class SafeHandler extends Handler {
    private final Handler impl;

    public SafeHandler(Handler impl) {
        // The wrapper runs on the wrapped handler's looper, so toast messages stay on the thread
        // they expect.
        super(impl.getLooper());
        this.impl = impl;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (WindowManager.BadTokenException e) {
            // the toast's window is gone
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // super.dispatchMessage ends here for messages without a callback, so the toast's own
        // handling still runs.
        impl.handleMessage(msg);
    }
}
