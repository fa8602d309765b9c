/*
 * One shared instance keeps a flag in PrefsHelper under one key. It reads false until set, and
 * this class only ever sets it true.
 */
package app.events;

/**
 * Stored app flags.
 */
public class ConfigManager {
    private static final String GUIDE_SHOWN_KEY = "guide_shown";

    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    public boolean isGuideShown() {
        return PrefsHelper.getInstance().getBoolean(GUIDE_SHOWN_KEY, false);
    }

    public void setGuideShown() {
        PrefsHelper.getInstance().putBoolean(GUIDE_SHOWN_KEY, true);
    }
}
