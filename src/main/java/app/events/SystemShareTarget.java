/*
 * ShareTarget that hands an image and optional text to another app through an ACTION_SEND intent.
 * share combines shareText, videoUrl and shareUrl into one message and passes it to shareImage.
 * shareImage converts the image URI with toShareUri and starts the send intent directly, without a
 * chooser. The remaining overrides return null or 0, or do nothing.
 */
package app.events;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * 系统分享实现
 */
public class SystemShareTarget extends ShareTarget {
  /**
   * Hands the content to whichever app handles ACTION_SEND (or to the app getTargetPackage names).
   */
  public SystemShareTarget(Activity activity) {
    this.activity = activity;
  }

  /**
   * Returning null leaves the intent without a package, so the system may resolve it to any
   * ACTION_SEND handler. A subclass can return a package name to address one app.
   */
  protected String getTargetPackage() {
    return null;
  }

  @Override
  public int getStyle() {
    return 0;
  }

  @Override
  public String getAccountName() {
    return null;
  }

  @Override
  public String getName() {
    return null;
  }

  @Override
  protected String buildText(boolean isEnd) {
    return null;
  }

  @Override
  public int shareMessage(String title, String summary, String description, String jsonMsg) {
    return 0;
  }

  @Override
  protected int shareFile(File imageFile, String description) {
    return 0;
  }

  @Override
  protected int shareBitmap(Bitmap image, String description) {
    return 0;
  }

  @Override
  public void authorize(String title, String summary) {
  }

  @Override
  public boolean share(Activity activity, Uri uri, String shareUrl, String shareText, String videoUrl,
                 ShareTarget.ShareCallback callback, boolean fromGmail) {
    // Null or empty text becomes "", so the appends below never produce text starting with "null".
    if (TextUtils.isEmpty(shareText)) {
      shareText = "";
    }

    // Example: text "Hi", videoUrl "v" and shareUrl "u" give "Hi v u". shareUrl is skipped if the
    // text already contains it. With empty text the result starts with a space, as in " v".
    if (!TextUtils.isEmpty(videoUrl)) {
      shareText += ' ' + videoUrl;
    }

    if (!TextUtils.isEmpty(shareUrl) && !shareText.contains(shareUrl)) {
      shareText += ' ' + shareUrl;
    }
    return shareImage(activity, shareText, uri, callback);
  }

  @Override
  public boolean shareImage(Activity activity, String msg, Uri imageUri, ShareTarget.ShareCallback callback) {
    // The converted URI is the one placed in EXTRA_STREAM, and the read-permission flag applies to
    // it.
    imageUri = toShareUri(activity, imageUri);
    Intent intent = new Intent(Intent.ACTION_SEND);
    // NEW_TASK lets the receiving app open in its own task. GRANT_READ_URI_PERMISSION lets it read
    // the stream URI.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intent.setPackage(getTargetPackage());
    intent.setType("image/jpg");
    intent.putExtra("ActivtyEnter", 5);// 启动方式
    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
    if (!TextUtils.isEmpty(msg)) {
      intent.putExtra(Intent.EXTRA_TEXT, msg); // 内容
    }
    // If no app handles the intent, startActivity throws ActivityNotFoundException, which is not
    // caught here. true only means the intent was started.
    activity.startActivity(intent);
    return true;
  }

  @Override
  public void logout() {
    // System share doesn't need logout
  }

  @Override
  public Boolean isAuthorized() {
    return null;
  }

  @Override
  public void cancel() {}

  @Override
  public int getStatusCode() {
    return 0;
  }

  @Override
  public void release() {}
}
