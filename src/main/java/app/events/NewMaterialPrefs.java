package app.events;

/**
 * Which materials still count as new: a material is new until its stored flag says it was seen.
 */
public class NewMaterialPrefs {
    private static final String KEY_SEEN_PREFIX = "material_seen_";

    /**
     * Ids with no stored flag count as new, because the read defaults to false.
     */
    public static boolean isNewMaterial(int id) {
        return !PrefsHelper.getInstance().getBoolean(KEY_SEEN_PREFIX + id, false);
    }
}
