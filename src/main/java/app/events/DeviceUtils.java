package app.events;

import android.app.Activity;
import android.content.Intent;

public class DeviceUtils {

    /**
     * True when some app on the device takes an image through ACTION_SEND.
     */
    public static boolean canShare(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // queryIntentActivities with flags 0 lists every match, so an empty list means no image
        // share target.
        return !activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
