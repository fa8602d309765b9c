package app.events;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.util.SparseIntArray;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the editor's image on a worker thread, scaled to fit maxW x maxH, and posts it to the
 * handler as message what 1 (arg1 = request id, obj = bitmap); the handler hands it back through
 * deliverResult, which answers the listener on the main thread.
 */
public class BitmapRenderer {
    private static final String TAG = "BitmapRenderer";

    /**
     * Codes passed to onImageReady: RESULT_OK with a bitmap, a negative code with null.
     */
    public static final int RESULT_OK = 0;
    public static final int ERROR_OPEN = -1;
    public static final int ERROR_OOM = -5;

    public interface RenderListener {
        void onImageReady(int rst, Bitmap bitmap);
    }

    private final int maxWidth;
    private final int maxHeight;
    /**
     * Context, listener and handler must all be set before load. The handler is read on the worker
     * thread.
     */
    private Context context;
    private RenderListener listener;
    private Handler handler;
    /**
     * Ids start at 1 and grow by one per request.
     */
    private int nextId = 0;
    /**
     * The error code of each failed request, read once by deliverResult.
     */
    private final SparseIntArray errors = new SparseIntArray();

    public BitmapRenderer(int maxW, int maxH) {
        maxWidth = maxW;
        maxHeight = maxH;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setRenderListener(RenderListener listener) {
        this.listener = listener;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * The image an editor intent names: its data Uri, else its "ImageUri" extra.
     */
    public static Uri getImageUri(Intent intent) {
        if (intent.getData() != null) {
            return intent.getData();
        }
        // Null when the intent has neither.
        return intent.getParcelableExtra("ImageUri");
    }

    /**
     * Starts decoding uri on a worker thread and returns the request id its answer carries.
     */
    public int load(final Uri uri) {
        // The id is taken before the work starts, so the caller can match the answer to this
        // request.
        final int id = ++nextId;
        // The application context, so the worker does not hold the screen.
        final Context appContext = context.getApplicationContext();
        ThreadPool.runOnBackground(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = decode(appContext, uri);
                    // A null result is recorded as ERROR_OPEN. The message below still goes out,
                    // with a null bitmap.
                    if (bitmap == null) {
                        fail(id, ERROR_OPEN);
                    }
                } catch (OutOfMemoryError e) {
                    fail(id, ERROR_OOM);
                } catch (Exception e) {
                    Logger.e(TAG, "decode failed: " + e);
                    fail(id, ERROR_OPEN);
                }
                // Sent after success and after each caught failure, so the handler sees every such
                // request.
                handler.obtainMessage(1, id, 0, bitmap).sendToTarget();
            }
        });
        return id;
    }

    private void fail(int id, int code) {
        // Locked because the worker thread writes codes while deliverResult reads and removes
        // them.
        synchronized (errors) {
            errors.put(id, code);
        }
    }

    /**
     * Answers the listener: 0 with the bitmap, else the request's error code (ERROR_OPEN when none
     * was recorded).
     */
    public void deliverResult(int id, Bitmap bitmap) {
        int code;
        synchronized (errors) {
            // Removed under the same lock, so the table holds only failures not yet delivered.
            code = errors.get(id, ERROR_OPEN);
            errors.delete(id);
        }
        if (listener != null) {
            // A non-null bitmap wins over any recorded code.
            listener.onImageReady(bitmap != null ? RESULT_OK : code, bitmap);
        }
    }

    private Bitmap decode(Context appContext, Uri uri) throws IOException {
        if (uri == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and decodes no pixels.
        options.inJustDecodeBounds = true;
        decodeStream(appContext, uri, options);
        // A missing or non-positive size means the stream did not decode as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // Halve while the image stays at least twice the limit, then scale the rest exactly.
        int sample = 1;
        // E.g. 4000x3000 with limits 1000x1000 gives sample 2 and a 2000x1500 decode. The exact
        // scale of 0.5 then gives 1000x750.
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        // Fresh options, so inJustDecodeBounds from the first pass does not carry over.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // The stream is opened again because the first pass consumed it.
        Bitmap bitmap = decodeStream(appContext, uri, options);
        if (bitmap == null) {
            return null;
        }
        // Capped at 1, so an image already inside the limits keeps its size.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            // At least 1 px per side, so a very thin image still has a valid size.
            int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
            // createScaledBitmap may return the same object. Recycling it then would free the
            // result.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    private static Bitmap decodeStream(Context appContext, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = appContext.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // Closed even when decoding throws.
            in.close();
        }
    }
}
