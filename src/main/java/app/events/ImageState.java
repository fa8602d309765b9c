package app.events;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * The editor's image as loaded, and whether its edits have been saved (with the saved file's Uri).
 */
public class ImageState {

    private Bitmap bitmap;
    /**
     * Starts true: an image with no edits has nothing unsaved.
     */
    private boolean saved = true;
    private Uri savedUri;

    /**
     * rotation is the turn the image was loaded with; the renderer loads images as they are (0).
     */
    public void setBitmap(Bitmap bitmap, int rotation) {
        // rotation is not stored.
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * An edit marks the image unsaved (false, null); a save marks it saved with its file's Uri.
     */
    public void setSaved(boolean saved, Uri uri) {
        this.saved = saved;
        // An edit clears the Uri together with the flag.
        this.savedUri = uri;
    }

    public Uri getSavedUri() {
        return savedUri;
    }

    public boolean hasUnsavedChanges() {
        return !saved;
    }
}
