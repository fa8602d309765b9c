package app.events;

import android.app.Application;

/**
 * The application: holds the instance, fills AppContext and starts the thread pools before the
 * first screen.
 */
public class App extends Application {

    private static App sInstance;

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance and AppContext are filled before ThreadPool.init, so code started there can
        // read them.
        sInstance = this;
        AppContext.setApplication(this);
        ThreadPool.init();
    }
}
