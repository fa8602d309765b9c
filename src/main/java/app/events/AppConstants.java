/*
 * Holds app-wide constants: broadcast action strings built on the running package's name, intent
 * extra keys, and durations in milliseconds.
 */
package app.events;

public class AppConstants {
    public static final String NAME = "memorybooster";
    /**
     * Read once, when this class is first initialized, so AppContext.getContext() must already
     * return a context by then; every ACTION_ value built on the package name and PACKAGE_PREFIX
     * derive from it.
     */
    public static final String PACKAGE_NAME = AppContext.getContext().getPackageName();
    public static final String ACTION_PERIOD = PACKAGE_NAME + ".action.PERIOD";
    public static final String ACTION_ELAPSED_PERIOD = PACKAGE_NAME + ".action.elasped.PERIOD";
    public static final String ACTION_PKG_CHANGE = PACKAGE_NAME + ".action.PKG_CHANGE";

    public static final String PACKAGE_PREFIX = PACKAGE_NAME;
    public static final String ACTION_ENTER_APP = PACKAGE_NAME + ".action.ENTER_APP";
    public static final String ACTION_EXIT_APP = PACKAGE_NAME + ".action.EXIT_APP";

    public static final String EXTRA_INTENT = "extra.intent";
    public static final String EXTRA_FROM = "extra.from";

    public static final int NO_VALUE = -1;
    public static final int ZERO_VALUE = 0;
    public static final long ONE_SECOND = 1 * 1000;
    public static final long ONE_MINUTE = 60 * 1000;
    /**
     * 60 * 60 * 1000 = 3,600,000 still fits in an int before widening to long; ONE_DAY and
     * ONE_WEEK multiply by a long, giving 86,400,000 and 604,800,000.
     */
    public static final long ONE_HOUR = 60 * 60 * 1000;
    public static final long ONE_DAY = 24 * ONE_HOUR;
    public static final long ONE_WEEK = 7 * ONE_DAY;
    public static final long TEN_MINUTES = 10 * ONE_MINUTE;
    public static final long HALF_HOUR = 30 * ONE_MINUTE;

    public static final String FROM_DEFAULT_KEY = "from_default";
    public static final String FROM_NOTIFY_KEY = "from_notify";
    /**
     * Same value as ONE_HOUR, 3,600,000 ms.
     */
    public static final long HOUR_INTERVAL = 3600 * 1000L;// 1h
    public static final String ACTION_APPLICATION_DETAILS_SETTINGS="android.settings.APPLICATION_DETAILS_SETTINGS";
    public static final int SIX_VALUE = 6;
    public static final int ELEVEN_VALUE =11;
    public static final String GRID_LOCAL_TWO="gridlocaltwo";
    public static final int ID_105 = 105;
    public static final int ID_106 = 106;
    public static final int ID_107 = 107;
    public static final int ID_108 = 108;
    public static final String MY_CAMERA_PACKAGE = "com.pic.mycamera";
    public static final String PIP_CAMERA_PACKAGE = "com.pic.pipcamera";
}
