package app.events;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pritenia.photo.material.utils.ProductType;

/**
 * Shows the image being edited, fitted and centred, and hands touches to the open tool panel in
 * image pixels. Mode -1 is no tool; otherwise it is the ordinal of the tool's ProductType.
 */
public class EditView extends View {

    /**
     * The tool panel shown, or null when no tool is selected.
     */
    public RetouchPanel toolPanel;
    public View hostView = this;

    private EditorController controller;
    private Bitmap bitmap;
    private Bitmap overlay;
    private PageStore store = new PageStore(this);
    private int guideLine = -1;

    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint overlayPaint = new Paint();
    private final Paint linePaint = new Paint();

    public EditView(Context context) {
        super(context);
        overlayPaint.setAlpha(128);
        linePaint.setColor(Color.CYAN);
        linePaint.setStrokeWidth(3);
    }

    /**
     * Starts editing a copy of bitmap (the loaded image stays as getDefaultBitmap). resourceId (the
     * material the editor was opened with, 0 for none) selects nothing here: the tools need none.
     */
    public void init(EditorController controller, Bitmap bitmap, int viewHeight, int resourceId) {
        this.controller = controller;
        // Edits go to a mutable ARGB_8888 copy, so the bitmap passed in is never changed.
        this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        ViewGroup.LayoutParams params = getLayoutParams();
        // A view not yet added to a parent has no layout params; its height is then left as it is.
        if (params != null) {
            params.height = viewHeight;
            setLayoutParams(params);
        }
        invalidate();
    }

    public void setMode(int mode) {
        // The old panel is closed first, so only one panel ever gets touches.
        if (toolPanel != null) {
            toolPanel.close();
        }
        if (mode >= 0) {
            // mode must be a valid ProductType ordinal; a larger one throws here.
            toolPanel = new RetouchPanel(controller, ProductType.values()[mode]);
            toolPanel.onShow();
        }
        // Runs for -1 too, where no ordinal matches, so every tool bar item is unselected.
        controller.markTool(mode);
        invalidate();
    }

    public PageStore getStore() {
        return store;
    }

    public View getHostView() {
        return hostView;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /**
     * The image as it was loaded.
     */
    public Bitmap getDefaultBitmap() {
        return controller.getImageState().getBitmap();
    }

    /**
     * A picture drawn half transparent over the image (the remover's mask), or null.
     */
    void setOverlay(Bitmap overlay) {
        this.overlay = overlay;
        invalidate();
    }

    /**
     * A horizontal guide at that image row (the water line), or -1 for none.
     */
    void setGuideLine(int row) {
        guideLine = row;
        invalidate();
    }

    /**
     * Drops the undo list and the mask. May run on a worker thread.
     */
    void release() {
        store.clear();
        overlay = null;
        // postInvalidate rather than invalidate, since this may run off the main thread.
        postInvalidate();
    }

    private boolean updateMatrix() {
        // Before the first layout the view is 0 by 0 and no scale can be found, so nothing is
        // drawn or handled then.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // The smaller ratio makes the whole image fit. A 2000x1000 image in a 1000x1000 view gets
        // scale 0.5, is drawn 1000x500 and is shifted 250 down.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on each draw, so a new size or a new bitmap needs no extra step.
        if (!updateMatrix()) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        if (overlay != null) {
            canvas.drawBitmap(overlay, matrix, overlayPaint);
        }
        if (guideLine >= 0) {
            float[] pt = {0, guideLine};
            // The row goes through the same matrix, so the guide stays on that image row at any
            // scale.
            matrix.mapPoints(pt);
            // Drawn across the full view width, past the image's sides.
            canvas.drawLine(0, pt[1], getWidth(), pt[1], linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (toolPanel == null || !updateMatrix()) {
            return false;
        }
        // The inverse maps view coordinates back to image pixels, so panels work at the image's
        // own resolution.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] pt = {event.getX(), event.getY()};
        inverse.mapPoints(pt);
        // The cast truncates toward zero. A touch outside the image gives values below 0 or past
        // its size, so the panel must bound them.
        toolPanel.onTouch(event.getActionMasked(), (int) pt[0], (int) pt[1]);
        // Returning true claims the gesture, so the move and up events keep coming.
        return true;
    }
}
