/*
 * Loads the easyretouch native library when the class initializes, and exposes one native
 * inpainting call that takes an input bitmap and a mask bitmap.
 */
package com.pritenia.photo;

import android.graphics.Bitmap;

public class EasyRetouchProcessor {
    static {
        System.loadLibrary("easyretouch");
    }

    public static native int nativeInpainting(
            final Bitmap inputBitmap,
            final Bitmap inpaintMask,
            final int maskThreshold,
            final int maskIterations,
            final int radius,
            final int inpaintingAlg);
}
