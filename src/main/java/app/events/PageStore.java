package app.events;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * The edit view's undo list: one CheckPoint per edit, saved before the edit changes the image.
 */
public class PageStore {

    private final EditView host;
    private final List<CheckPoint> checkPoints = new ArrayList<>();

    public PageStore(EditView host) {
        this.host = host;
    }

    /**
     * Keeps the image as it is now, so the next undo brings it back.
     */
    public void save(Bitmap bitmap) {
        // The index is the list size before the add, so CheckPoints are numbered 0, 1, 2 in save
        // order.
        CheckPoint checkPoint = new CheckPoint(checkPoints.size(), host);
        checkPoint.setIndex(checkPoints.size());
        checkPoint.saveAsync(bitmap);
        // The CheckPoint is listed at once, before its write ends, so an undo right after still
        // finds it.
        checkPoints.add(checkPoint);
    }

    public boolean canUndo() {
        return !checkPoints.isEmpty();
    }

    /**
     * Restores the last CheckPoint and drops it. While its file is still being written, the
     * CheckPoint shows a wait dialog and restores the image once it is written.
     */
    public void undo() {
        if (checkPoints.isEmpty()) {
            return;
        }
        checkPoints.remove(checkPoints.size() - 1).restoreOrWait();
    }

    /**
     * Drops every CheckPoint, so canUndo returns false afterwards.
     */
    public void clear() {
        checkPoints.clear();
    }
}
