package app.events;

import android.app.Activity;

/**
 * The system share aimed at the Facebook app.
 */
public class FacebookShareTarget extends SystemShareTarget {

    public FacebookShareTarget(Activity activity) {
        super(activity);
    }

    @Override
    protected String getTargetPackage() {
        // The package name of the Facebook app for Android.
        return "com.facebook.katana";
    }
}
