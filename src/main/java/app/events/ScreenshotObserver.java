/*
 * Watches the internal and external image MediaStore tables and reports newly added images whose
 * path contains a screenshot keyword as an analytics event. The constructor starts a private
 * HandlerThread and registers one MediaObserver per table on it, so every onChange and query runs
 * off the main thread. release must be called to unregister both observers and stop that thread.
 * On each change, the newest image by date added is queried and skipped if its path equals the
 * last one seen. Otherwise its path is checked, and the path, taken time and delay are sent.
 */
package app.events;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenshotObserver {

  private static final String TAG = "ScreenshotsObserver";

  /**
   * Keywords are matched as lowercase substrings anywhere in the path, so a folder name alone is
   * enough; for example, a path under Pictures/Screenshots matches "screenshot".
   */
  private static final String[] KEYWORDS = {
      "screenshot", "screen_shot", "screen-shot", "screen shot",
      "screencapture", "screen_capture", "screen-capture", "screen capture",
      "screencap", "screen_cap", "screen-cap", "screen cap"
  };

  private static final String[] MEDIA_COLUMNS = new String[] {
      MediaStore.Images.ImageColumns.DATA,
      MediaStore.Images.ImageColumns.DATE_TAKEN
  };

  private ContentObserver internalObserver;
  private ContentObserver externalObserver;
  private Context mContext;
  /**
   * Started in the constructor and quit in release. quit drops any change notifications still
   * queued.
   */
  private HandlerThread mHandlerThread = new HandlerThread("Screenshot_Observer");
  private Handler mHandler;
  /**
   * Shared by both observers, so the same image seen through both URIs, or repeated notifications
   * for it, is reported only once in a row. It is only read and written on the handler thread.
   */
  private String lastImagePath;

  public ScreenshotObserver(Context context) {
    mHandlerThread.start();
    mHandler = new Handler(mHandlerThread.getLooper());
    internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI,
        mHandler);
    externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        mHandler);
    this.mContext = context;
    context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, internalObserver);
    context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, externalObserver);
  }

  public void release() {
    mContext.getContentResolver().unregisterContentObserver(internalObserver);
    mContext.getContentResolver().unregisterContentObserver(externalObserver);
    mHandlerThread.quit();
  }

  class MediaObserver extends ContentObserver {

    private Uri uri;

    public MediaObserver(Uri uri, Handler handler) {
      super(handler);
      this.uri = uri;
    }

    @Override
    public void onChange(boolean selfChange) {
      super.onChange(selfChange);
      Logger.d(TAG, uri.toString());
      // Runs on the handler thread that was passed to this observer's constructor.
      queryLatestImage(uri);
    }
  }

  private void queryLatestImage(Uri uri) {
    Cursor cursor = null;
    try {
      // The sort string carries a LIMIT clause, so at most one row is returned: the newest by
      // DATE_ADDED.
      cursor = mContext.getContentResolver().query(uri, MEDIA_COLUMNS, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc limit 1");
      if (cursor != null) {
        if (cursor.moveToFirst()) {
          int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
          int dateIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
          String path = cursor.getString(dataIndex);
          long takenTime = cursor.getLong(dateIndex);
          // A repeated path is not reported, but it is still stored as lastImagePath below.
          if (lastImagePath == null || !lastImagePath.equals(path)) {
            reportScreenshot(path, takenTime);
          }
          lastImagePath = path;
        }
      }
    } catch (Exception e) {
      ErrorReporter.report(e);
    } finally {
      // Exceptions above, including one from a null path, are reported; this close still runs.
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
    }
  }

  private void reportScreenshot(String path, long takenTime) {
    if (isScreenshotPath(path, takenTime)) {
      try {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sso_data", path);
        jsonObject.put("sso_take", takenTime);
        // DATE_TAKEN is in milliseconds since the epoch, so this is how long after capture the
        // change was noticed.
        jsonObject.put("sso_delay", System.currentTimeMillis() - takenTime);
        Analytics.getInstance(AppContext.getContext()).onEvent("sso_mk", jsonObject);
      } catch (JSONException e) {
        ErrorReporter.report(e);
      }
    }
  }

  private boolean isScreenshotPath(String path, long takenTime) {
    // Lowercasing lets mixed-case names such as Screenshot_x.png match the lowercase keywords.
    String lowerPath = path.toLowerCase();
    for (String keyword : KEYWORDS) {
      if (lowerPath.contains(keyword)) {
        return true;
      }
    }
    return false;
  }
}
