package app.events;

import android.graphics.Bitmap;

import com.pritenia.photo.EasyRetouchProcessor;

/**
 * One remover-pen edit: fills the masked part of a copy of the image through
 * EasyRetouchProcessor.nativeInpainting on a worker thread, and hands the result to the callback
 * on the main thread unless cancelled first.
 */
public class EditTask {
    private static final String TAG = "EditTask";

    static final int MASK_THRESHOLD = 128;
    static final int MASK_ITERATIONS = 2;
    static final int INPAINT_RADIUS = 5;
    static final int INPAINT_TELEA = 1;

    public interface Callback {
        /**
         * result is the filled copy, or null when the library refused the input.
         */
        void onDone(Bitmap result);
    }

    private volatile boolean cancelled = false;

    public void start(final Bitmap image, final Bitmap mask, final Callback callback) {
        // The copy is taken on the calling thread before the worker starts, so later changes to
        // image never reach the fill. It must be mutable because the library writes its result
        // into it.
        final Bitmap input = image.copy(Bitmap.Config.ARGB_8888, true);
        ThreadPool.runOnBackground(new Runnable() {
            @Override
            public void run() {
                int rst = EasyRetouchProcessor.nativeInpainting(input, mask, MASK_THRESHOLD, MASK_ITERATIONS,
                        INPAINT_RADIUS, INPAINT_TELEA);
                if (rst != 0) {
                    Logger.e(TAG, "inpainting failed: " + rst);
                }
                // Any nonzero code is a failure: the copy is dropped and the callback gets null.
                final Bitmap result = rst == 0 ? input : null;
                ThreadPool.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cancel only stops delivery; the native fill has already run to its end
                        // by now.
                        if (!cancelled) {
                            callback.onDone(result);
                        }
                    }
                });
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }
}
