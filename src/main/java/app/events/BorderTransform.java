/*
 * Draws the source onto a pooled bitmap of the same size and strokes a rectangle of borderWidth
 * and borderColor over its edges. equals, hashCode and updateDiskCacheKey all depend on both
 * values, so Glide caches results for different borders separately.
 */
package app.events;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation that draws a border of the given width (px) and colour along the bitmap's
 * edges, over the image.
 */
public class BorderTransform extends BitmapTransformation {
    private static final String ID = "app.events.BorderTransform";

    private final int borderWidth;
    private final int borderColor;

    public BorderTransform(Context context, int borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source's size, and outWidth and outHeight are ignored. A source
        // with no config gets ARGB_8888.
        Bitmap result = pool.get(width, height, toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, 0, 0, null);
        Paint paint = new Paint();
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        // The stroke is centred on the rect, so the rect is inset by half the width.
        float inset = borderWidth / 2f;
        // With a width of 4 the inset is 2, so on a 100 px wide bitmap the rect runs from 2 to 98
        // and the stroke covers 0 to 4 and 96 to 100.
        canvas.drawRect(inset, inset, width - inset, height - inset, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BorderTransform && ((BorderTransform) o).borderWidth == borderWidth
                && ((BorderTransform) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + 31 * borderWidth + 961 * borderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Eight bytes hold the two ints, so a change in either the width or the colour changes the
        // disk cache key.
        messageDigest.update(ByteBuffer.allocate(8).putInt(borderWidth).putInt(borderColor).array());
    }
}
