package app.events;

import android.util.DisplayMetrics;

/**
 * Editor-wide display values: the largest image the editor loads, and the two tool sliders. The
 * tool panel reads the first (brush size, or the water line); no tool reads the second yet.
 */
public class DisplayUtil {

    /**
     * Set while an edit is being applied; the tool panel ignores touches until it is cleared.
     */
    private static boolean sEditFlag = false;
    /**
     * Both sliders start at 50 until the tool panel sets them.
     */
    private static int sFirstSliderValue = 50;
    private static int sSecondSliderValue = 50;

    /**
     * The flag is static and shared by every editor, so it must be cleared after a failed edit
     * too, or the panel keeps ignoring touches.
     */
    public static void setEditFlag(boolean editing) {
        sEditFlag = editing;
    }

    public static boolean isEditing() {
        return sEditFlag;
    }

    /**
     * The display's width and height in pixels: a loaded image is scaled down to fit them.
     */
    public static int[] getMaxImageSize() {
        // Taken from the application context, so this is the whole display in its current
        // orientation; a rotation swaps width and height.
        DisplayMetrics dm = AppContext.getContext().getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static void setFirstSliderValue(int value) {
        sFirstSliderValue = value;
    }

    public static int getFirstSliderValue() {
        return sFirstSliderValue;
    }

    public static void setSecondSliderValue(int value) {
        sSecondSliderValue = value;
    }
}
