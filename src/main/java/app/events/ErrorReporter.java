package app.events;

import android.util.Log;

import com.umeng.analytics.MobclickAgent;

/**
 * Logs a caught error and hands it to Umeng's error report.
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    public static void report(Throwable e) {
        // Logged before reporting, so the trace is in logcat whatever the report does.
        Log.e(TAG, "caught", e);
        MobclickAgent.reportError(AppContext.getContext(), e);
    }
}
