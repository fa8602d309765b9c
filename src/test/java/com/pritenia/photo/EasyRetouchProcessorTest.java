/*
 * Tests EasyRetouchProcessor.nativeInpainting on a 64x64 gradient with a red square in it. A white
 * mask pixel marks an area to fill, and the fill is written into the input bitmap in place. A
 * return of 0 means the masked square was replaced with colours close to the surrounding gradient,
 * and pixels outside the mask stay as they were. A negative return means the input was refused and
 * nothing was written.
 */
package com.pritenia.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EasyRetouchProcessorTest {
    private static final int SIZE = 64;

    private static int gradient(int x, int y) {
        // For x and y in 0..63, red and green run from 0 to 252, inside the 0..255 channel range,
        // while blue stays at 128.
        return Color.rgb(x * 4, y * 4, 128);
    }

    /** A gradient with a red 12x12 square at 26..37. */
    private static Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // The square spans 26..37 on both axes, which is 12 pixels, so the centre (32, 32)
                // lies inside it.
                boolean square = x >= 26 && x < 38 && y >= 26 && y < 38;
                bitmap.setPixel(x, y, square ? Color.RED : gradient(x, y));
            }
        }
        return bitmap;
    }

    @Test
    public void inpaintingFillsMaskedSquareFromItsSurroundings() {
        Bitmap input = picture();
        Bitmap mask = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        for (int y = 26; y < 38; y++) {
            for (int x = 26; x < 38; x++) {
                mask.setPixel(x, y, Color.WHITE);
            }
        }

        // 0 means the fill succeeded. The pixels are then checked in input itself, so the result
        // lands in the passed bitmap.
        assertEquals(0, EasyRetouchProcessor.nativeInpainting(input, mask, 128, 2, 5, 1));

        int centre = input.getPixel(32, 32);
        // gradient(32, 32) is rgb(128, 128, 128), and each channel of the filled centre must be
        // within 3 of it while staying fully opaque.
        int expected = gradient(32, 32);
        assertEquals(0xff, Color.alpha(centre));
        assertTrue(Integer.toHexString(centre), Math.abs(Color.red(centre) - Color.red(expected)) <= 3);
        assertTrue(Integer.toHexString(centre), Math.abs(Color.green(centre) - Color.green(expected)) <= 3);
        assertTrue(Integer.toHexString(centre), Math.abs(Color.blue(centre) - Color.blue(expected)) <= 3);
        // A pixel far outside the mask must come back exactly unchanged.
        assertEquals(gradient(5, 50), input.getPixel(5, 50));
    }

    @Test
    public void badInputIsRefusedAndLeavesPixelsAlone() {
        Bitmap input = picture();
        Bitmap small = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        small.eraseColor(Color.WHITE);
        Bitmap mask = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        mask.eraseColor(Color.WHITE);

        // There are three refusals: a 32x32 mask that does not match the 64x64 input, a last
        // argument of 7 instead of 1, and an immutable copy of the picture as input.
        assertTrue(EasyRetouchProcessor.nativeInpainting(input, small, 128, 2, 5, 1) < 0);
        assertTrue(EasyRetouchProcessor.nativeInpainting(input, mask, 128, 2, 5, 7) < 0);
        assertTrue(EasyRetouchProcessor.nativeInpainting(picture().copy(Bitmap.Config.ARGB_8888, false),
                mask, 128, 2, 5, 1) < 0);
        // The first two calls used input itself, and its centre is still red, so the refused calls
        // wrote nothing into it.
        assertEquals(Color.RED, input.getPixel(32, 32));
    }
}
