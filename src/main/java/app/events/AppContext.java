package app.events;

import android.app.Application;
import android.content.Context;

/**
 * The application context for code that has none of its own. App sets it in onCreate.
 */
public class AppContext {

    private static Application sApplication;

    static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    /**
     * Null until App.onCreate has run. This is the same object getApplication returns.
     */
    public static Context getContext() {
        return sApplication;
    }
}
