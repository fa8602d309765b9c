package app.events;

public class StorageUtil {

    /**
     * The app's own cache folder.
     */
    public static String getCacheDirPath() {
        // The folder is private to the app, and the system may clear it when storage runs low.
        return AppContext.getContext().getCacheDir().getAbsolutePath();
    }
}
