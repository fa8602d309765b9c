package app.events;

/**
 * Whether a permission request was once denied for good (stored).
 */
public class PermissionState {
    private static final String DENIED_KEY = "permission_denied";

    public static boolean hasDenied() {
        return PrefsHelper.getInstance().getBoolean(DENIED_KEY, false);
    }

    /**
     * Nothing in this class clears the flag, so once set, hasDenied keeps returning true.
     */
    public static void markDenied() {
        PrefsHelper.getInstance().putBoolean(DENIED_KEY, true);
    }
}
