package app.events;

import android.content.Context;

/**
 * Records the app's state; 0 means a screen of the app is in front.
 */
public class AppStateUtil {
    private static final String KEY_APP_STATE = "app_state";

    /**
     * The context is not used. Each call replaces the stored value.
     */
    public static void updateState(Context context, int state) {
        PrefsHelper.getInstance().putInt(KEY_APP_STATE, state);
    }
}
