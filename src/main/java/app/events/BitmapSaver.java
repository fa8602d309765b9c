package app.events;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps to files as JPEG.
 */
public class BitmapSaver {

    /**
     * Writes the bitmap as a JPEG of the given quality (0-100) to path, replacing any file there.
     */
    public static void save(Bitmap bitmap, int quality, String path) throws IOException {
        // Opening truncates any existing file, so after a failed encode the old content is gone.
        FileOutputStream out = new FileOutputStream(path);
        try {
            // compress reports failure by returning false, so it is turned into an exception here.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("JPEG encoding failed: " + path);
            }
        } finally {
            out.close();
        }
    }
}
