/*
 * Picks the toast length and then runs the toast right away on the main thread or posts it there
 * through ThreadPool, so callers on worker threads need no handler of their own.
 */
package app.events;

import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts a string resource on the main thread, from any thread.
 */
public class ToastUtil {

    public static void showToast(int resId) {
        make(resId, Toast.LENGTH_SHORT);
    }

    public static void showLong(int resId) {
        make(resId, Toast.LENGTH_LONG);
    }

    private static void make(final int resId, final int duration) {
        Runnable toast = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.getContext(), resId, duration).show();
            }
        };
        // Comparing loopers avoids a post on the main thread, so a toast asked for there is shown
        // before make returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            ThreadPool.runOnMainThread(toast);
        }
    }
}
