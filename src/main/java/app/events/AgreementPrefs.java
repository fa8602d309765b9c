package app.events;

import android.content.Context;

/**
 * Whether the user accepted the user agreement and privacy policy (stored).
 */
public class AgreementPrefs {
    private static final String AGREED_KEY = "agreement_agreed";

    /**
     * The context is not used. This reads false until setAgreed has stored true.
     */
    public static boolean isAgreed(Context context) {
        return PrefsHelper.getInstance().getBoolean(AGREED_KEY, false);
    }

    public static void setAgreed(Context context, boolean agreed) {
        PrefsHelper.getInstance().putBoolean(AGREED_KEY, agreed);
    }
}
