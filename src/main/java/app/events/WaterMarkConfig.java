package app.events;

/**
 * Whether saved images carry the watermark; stored in PrefsHelper, on until turned off.
 */
public class WaterMarkConfig {
    private static final String KEY_WATER_MARK = "water_mark_enabled";

    public static boolean isWaterMarkEnabled() {
        // Defaults to true, so watermarking stays on until it is set to false.
        return PrefsHelper.getInstance().getBoolean(KEY_WATER_MARK, true);
    }

    public static void setWaterMarkEnabled(boolean enabled) {
        PrefsHelper.getInstance().putBoolean(KEY_WATER_MARK, enabled);
    }
}
