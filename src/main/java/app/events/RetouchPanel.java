package app.events;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pritenia.photo.material.utils.ProductType;
import com.pritenia.photo.objectremove.R;

/**
 * The panel of the three tools, with one slider (DisplayUtil's first slider value):
 * REMOVER_PEN paints a mask and, on release, fills it through an EditTask; CLONE_STAMP paints with
 * pixels copied from a source offset (the first touch marks the source, the first stroke fixes the
 * offset); WATER_REFLEX mirrors the image above the water line into the part below it when applied.
 * The slider is the brush size for the two brushes and the water line (percent of the height).
 * Every edit first saves a CheckPoint and marks the image unsaved.
 */
public class RetouchPanel extends AbstractPanel {

    /**
     * Opaque white. Mask pixels not painted stay 0, which is fully transparent, because a new
     * int[] is all zeros.
     */
    private static final int MASK_COLOR = 0xFFFFFFFF;

    private final ProductType tool;
    private View panelView;

    // Remover pen: the mask being painted.
    private Bitmap mask;
    private int[] maskPixels;

    // Clone stamp: the source point, then the offset from a touch to the pixel it copies.
    private int sourceX = -1;
    private int sourceY = -1;
    /**
     * Nothing here resets the offset, so every later stroke copies at the offset fixed by the
     * first one.
     */
    private boolean hasOffset = false;
    private int offsetX;
    private int offsetY;
    /**
     * A snapshot taken at stroke start. Dabs read from it and write to strokePixels, so pixels
     * already stamped in this stroke are not copied again.
     */
    private int[] strokeSource;
    private int[] strokePixels;

    private int lastX;
    private int lastY;

    public RetouchPanel(EditorController host, ProductType tool) {
        super(host);
        this.tool = tool;
    }

    @Override
    public void onShow() {
        panelView = LayoutInflater.from(getActivity()).inflate(R.layout.editor_tool_panel, null);
        TextView label = panelView.findViewById(R.id.tool_panel_label);
        label.setText(tool == ProductType.WATER_REFLEX ? R.string.editor_water_line : R.string.editor_brush_size);
        SeekBar slider = (SeekBar) panelView.findViewById(R.id.tool_panel_slider);
        // The value lives in DisplayUtil, so all three tools share it.
        slider.setProgress(DisplayUtil.getFirstSliderValue());
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DisplayUtil.setFirstSliderValue(progress);
                if (tool == ProductType.WATER_REFLEX) {
                    // The guide line follows the slider as it moves, before anything is applied.
                    getHostView().setGuideLine(waterLine());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        View apply = panelView.findViewById(R.id.tool_panel_apply);
        if (tool == ProductType.WATER_REFLEX) {
            getHostView().setGuideLine(waterLine());
            apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyReflection();
                }
            });
        } else {
            // The brushes act when the finger lifts, so they need no apply button.
            apply.setVisibility(View.GONE);
        }
        showView(panelView);
        mVisible = true;
    }

    /**
     * Removes the panel and clears the edit view's tool.
     */
    public void close() {
        removeView(panelView);
        mVisible = false;
        EditView view = getHostView();
        view.toolPanel = null;
        view.setOverlay(null);
        view.setGuideLine(-1);
    }

    @Override
    public boolean canClose() {
        return true;
    }

    @Override
    public boolean canHandleBack() {
        return mVisible;
    }

    /**
     * Closes the panel (selecting no tool) when it can handle back; says whether it did.
     */
    public boolean handleBack() {
        if (!canHandleBack()) {
            return false;
        }
        getHost().selectProduct(null);
        return true;
    }

    /**
     * A touch in image pixels. Ignored while an edit is being applied.
     */
    public void onTouch(int action, int x, int y) {
        // The flag is set while the remover's EditTask runs, so no stroke starts on an image that
        // is about to be replaced.
        if (DisplayUtil.isEditing()) {
            return;
        }
        if (tool == ProductType.REMOVER_PEN) {
            paintMask(action, x, y);
        } else if (tool == ProductType.CLONE_STAMP) {
            stamp(action, x, y);
        }
    }

    private int brushRadius(Bitmap image) {
        // This is at least 2 px, even at slider 0. Multiplying before dividing keeps precision:
        // slider 50 on a 1000x800 image gives 2 + 50*800/500 = 82.
        return 2 + DisplayUtil.getFirstSliderValue() * Math.min(image.getWidth(), image.getHeight()) / 500;
    }

    private int waterLine() {
        Bitmap image = getHostView().getBitmap();
        // Slider 30 on a 1000 px tall image gives row 300.
        return image.getHeight() * DisplayUtil.getFirstSliderValue() / 100;
    }

    /**
     * The CheckPoint must be saved before any pixel changes, or undo would bring back the edited
     * image.
     */
    private void beginEdit(Bitmap image) {
        getHostStore().save(image);
        getHost().getImageState().setSaved(false, null);
    }

    private void paintMask(int action, int x, int y) {
        final EditView view = getHostView();
        Bitmap image = view.getBitmap();
        if (action == MotionEvent.ACTION_DOWN) {
            // Each stroke gets a new, empty mask.
            mask = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            maskPixels = new int[image.getWidth() * image.getHeight()];
            // With lastX and lastY at the touch point, the first drawStroke call draws one dab
            // there.
            lastX = x;
            lastY = y;
            view.setOverlay(mask);
        }
        // mask is null when no DOWN started this stroke, for example when the DOWN came while an
        // edit was running. Such moves are ignored.
        if (mask == null) {
            return;
        }
        drawStroke(maskPixels, null, mask, x, y, brushRadius(image));
        view.invalidate();
        if (action == MotionEvent.ACTION_UP) {
            // The fields are cleared so the next stroke builds its own mask rather than drawing on
            // the one handed to the task.
            final Bitmap painted = mask;
            mask = null;
            maskPixels = null;
            beginEdit(image);
            // The flag is set before the task starts, and onDone clears it. Touches are ignored in
            // between.
            DisplayUtil.setEditFlag(true);
            getHost().startEditTask(image, painted, new EditTask.Callback() {
                @Override
                public void onDone(Bitmap result) {
                    DisplayUtil.setEditFlag(false);
                    view.setOverlay(null);
                    // A null result keeps the current image, but the CheckPoint saved above stays
                    // in the undo list.
                    if (result != null) {
                        view.setBitmap(result);
                    }
                }
            });
        }
    }

    private void stamp(int action, int x, int y) {
        Bitmap image = getHostView().getBitmap();
        if (action == MotionEvent.ACTION_DOWN) {
            if (sourceX < 0) {
                // The first touch only marks where the stamp copies from.
                sourceX = x;
                sourceY = y;
                return;
            }
            // The offset is fixed on the first stroke after marking, as source minus touch.
            if (!hasOffset) {
                offsetX = sourceX - x;
                offsetY = sourceY - y;
                hasOffset = true;
            }
            beginEdit(image);
            strokeSource = new int[image.getWidth() * image.getHeight()];
            image.getPixels(strokeSource, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
            // strokePixels starts as a copy of the image. Dabs change it, and the changed rows are
            // written back to the image.
            strokePixels = strokeSource.clone();
            lastX = x;
            lastY = y;
        }
        // Moves with no DOWN that began a stroke are ignored.
        if (strokePixels == null) {
            return;
        }
        drawStroke(strokePixels, strokeSource, image, x, y, brushRadius(image));
        getHostView().invalidate();
        // The image already holds the stroke. Dropping the arrays frees two full-image buffers.
        if (action == MotionEvent.ACTION_UP) {
            strokeSource = null;
            strokePixels = null;
        }
    }

    /**
     * Draws brush dabs from the last point to (x, y) into pixels and copies the changed rows into
     * target. With source null a dab paints MASK_COLOR; else it copies source at the offset.
     */
    private void drawStroke(int[] pixels, int[] source, Bitmap target, int x, int y, int radius) {
        int w = target.getWidth();
        int h = target.getHeight();
        // Dabs are spaced about half a radius apart. A 40 px move with radius 10 gives 40 / 5 = 8
        // dabs. steps is at least 1, so a tap still draws one dab.
        int steps = Math.max(1, Math.max(Math.abs(x - lastX), Math.abs(y - lastY)) / Math.max(1, radius / 2));
        for (int i = 1; i <= steps; i++) {
            // i starts at 1 because the previous call already drew the dab at lastX, lastY.
            int cx = lastX + (x - lastX) * i / steps;
            int cy = lastY + (y - lastY) * i / steps;
            for (int py = Math.max(0, cy - radius); py <= Math.min(h - 1, cy + radius); py++) {
                for (int px = Math.max(0, cx - radius); px <= Math.min(w - 1, cx + radius); px++) {
                    // Skips the corners of the square that lie outside the circle.
                    if ((px - cx) * (px - cx) + (py - cy) * (py - cy) > radius * radius) {
                        continue;
                    }
                    if (source == null) {
                        pixels[py * w + px] = MASK_COLOR;
                    } else {
                        int sx = px + offsetX;
                        int sy = py + offsetY;
                        // A source point off the image leaves the pixel unchanged.
                        if (sx >= 0 && sx < w && sy >= 0 && sy < h) {
                            pixels[py * w + px] = source[sy * w + sx];
                        }
                    }
                }
            }
        }
        // Only the rows the segment can touch, padded by the radius, are copied back, not the
        // whole image.
        int top = Math.max(0, Math.min(lastY, y) - radius);
        int bottom = Math.min(h - 1, Math.max(lastY, y) + radius);
        if (top <= bottom) {
            target.setPixels(pixels, top * w, w, 0, top, w, bottom - top + 1);
        }
        // The next call continues the stroke from here.
        lastX = x;
        lastY = y;
    }

    private void applyReflection() {
        EditView view = getHostView();
        Bitmap image = view.getBitmap();
        int w = image.getWidth();
        int h = image.getHeight();
        int line = waterLine();
        beginEdit(image);
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = line + 1; y < h && 2 * line - y >= 0; y++) {
            System.arraycopy(pixels, (2 * line - y) * w, pixels, y * w, w);
        }
        image.setPixels(pixels, 0, w, 0, 0, w, h);
        view.invalidate();
    }
}
