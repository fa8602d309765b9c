package app.events;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Frees what the editor keeps besides the image itself: the undo list and its CheckPoint files,
 * the tool's mask and Glide's pool of spare bitmaps.
 */
public class ImageCache {

    private static Context sContext;

    public static void setContext(Context context) {
        // The application context is kept, so no activity is held.
        sContext = context.getApplicationContext();
    }

    public static void release(EditView editView) {
        if (editView != null) {
            editView.release();
        }
        CheckPoint.deleteSavedFiles();
        // Before setContext there is no context, and Glide's pool is left as it is.
        if (sContext != null) {
            Glide.get(sContext).getBitmapPool().clearMemory();
        }
    }
}
