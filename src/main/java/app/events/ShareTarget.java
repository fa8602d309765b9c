package app.events;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * A place the result page can send an image to. The share type, icon and name are set by
 * ShareTargetFactory.
 */
public abstract class ShareTarget {

    public interface ShareCallback {
        void onShareResult(int shareType, boolean success);
    }

    protected Activity activity;

    /**
     * All three are 0 until set.
     */
    private int shareType;
    private int iconRes;
    private int nameRes;

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getShareType() {
        return shareType;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setNameRes(int nameRes) {
        this.nameRes = nameRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    /**
     * Another app cannot open a file:// Uri: a file is handed out through the app's FileProvider
     * (authority: package name + ".fileprovider"). Other Uris are returned as they are.
     */
    public Uri toShareUri(Activity activity, Uri uri) {
        if (uri != null && "file".equals(uri.getScheme())) {
            // The authority must match the provider declared for the app, and the file must lie
            // under a path that provider exposes. Otherwise getUriForFile throws
            // IllegalArgumentException.
            return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(uri.getPath()));
        }
        return uri;
    }

    public abstract int getStyle();

    public abstract String getAccountName();

    public abstract String getName();

    protected abstract String buildText(boolean isEnd);

    public abstract int shareMessage(String title, String summary, String description, String jsonMsg);

    protected abstract int shareFile(File imageFile, String description);

    protected abstract int shareBitmap(Bitmap image, String description);

    public abstract void authorize(String title, String summary);

    public abstract boolean share(Activity activity, Uri uri, String shareUrl, String shareText, String videoUrl,
                                  ShareCallback callback, boolean fromGmail);

    public abstract boolean shareImage(Activity activity, String msg, Uri imageUri, ShareCallback callback);

    public abstract void logout();

    public abstract Boolean isAuthorized();

    public abstract void cancel();

    public abstract int getStatusCode();

    public abstract void release();
}
