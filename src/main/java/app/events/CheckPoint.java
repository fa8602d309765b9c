/*
 * Saves a snapshot of an EditView's bitmap to a randomly named .dat file in the cache directory
 * and later restores it into that view. saveAsync copies the bitmap and writes it on a SaveTask
 * worker thread. If that task is still running, restoreOrWait shows a loading dialog and sets
 * waitingForSave, so SaveTask.onPostExecute restores the bitmap once the write ends; otherwise
 * restoreOrWait decodes the file at once. The task, the flag and the dialog are shared state
 * between these methods. deleteSavedFiles removes every .dat file in the cache directory.
 */
package app.events;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

/**
 * 检查点，用于序列化和保存操作前的图片状态。
 */
public class CheckPoint {

    private static final String TAG = "CheckPoint";
    private static final String CACHE_DIR = StorageUtil.getCacheDirPath();

// ------------------------------------------------------------------ Attrs --

    /**
     * 所属的编辑视图
     */
    private EditView editorHost;

    /**
     * 该CheckPoint的序号
     */
    private int index;

    /**
     * 该CheckPoint所对应的位图的位置
     */
    private int mPosition;

    /**
     * 当图片被读取之前，可能需要等待图片被写入文件
     */
    private boolean waitingForSave = false;

    private LoadingDialog loadingDialog;

    private BitmapCallback bitmapCallback;

    private SaveTask saveTask = new SaveTask();

    /**
     * The name is fixed when the object is created, so every save through this CheckPoint
     * overwrites the same file.
     */
    private final String fileName = generateRandomName() + ".dat";

// ------------------------------------------------------------------ Constructor --

    public CheckPoint(int pos, EditView host) {
        this.editorHost = host;
        // mPosition is set only by this constructor; the single-argument one leaves it at 0.
        mPosition = pos;
    }

    public CheckPoint(EditView host) {
        this.editorHost = host;
    }

// -------------------------------------------------------------------- method --

    /**
     * 将参数位图异步序列化到磁盘中
     */
    public void saveAsync(Bitmap b) {
        // An AsyncTask can be executed only once, so a finished task is replaced before a new
        // save, while a task that is still pending is reused.
        if (saveTask.getStatus() == Status.FINISHED)
            saveTask = new SaveTask();
        //检测位图
        if (b == null) return;
        try {
            if (b.getConfig() == null) return;
            if (b.isRecycled()) return;

            //copy一份位图
            Bitmap bitmap = b.copy(b.getConfig(), false);
            if (bitmap == null) return;
            //异步存储
            saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bitmap);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ImageCache.release(editorHost);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储任务是否空闲(没有在运行)
     */
    private boolean isReady() {
        return saveTask.getStatus() != Status.RUNNING;
    }

    /**
     * 得到CheckPoint的存储位置
     */
    public Uri getSavedUri() {
        // While the save task is running the file may be only partly written, so callers get null
        // instead of a Uri.
        if (isReady()) {
            return Uri.fromFile(new File(CACHE_DIR, fileName));
        }
        return null;
    }

    /**
     * 若当前有保存任务在运行，则显示等待视图；否则从文件恢复位图
     */
    public void restoreOrWait() {
        // While a save runs only a loading dialog is shown. onPostExecute then restores the bitmap
        // and dismisses the dialog.
        if (saveTask.getStatus() == Status.RUNNING) {
            waitingForSave = true;
            Logger.i(TAG, "Waiting");
            Context context = editorHost.getHostView().getContext();
            // Any earlier loading dialog is dismissed first, so repeated waits leave only one
            // dialog on screen.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            loadingDialog = LoadingDialog.show(context);
        } else {
            waitingForSave = false;
            Logger.i(TAG, "Donot wait");
            // A null result, from a missing file or a caught error, leaves the view's current
            // bitmap unchanged.
            Bitmap b = loadBitmapFromFile();
            if (b != null)
                editorHost.setBitmap(b);
        }
    }

    private void saveBitmapToFile(Bitmap bitmap) {
        File f = null;
        try {
            (new File(CACHE_DIR)).mkdirs();
            f = new File(CACHE_DIR, fileName);
            f.createNewFile();
            BitmapSaver.save(bitmap, 100, f.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ImageCache.release(editorHost);
        }

        // Registers the file for deletion when the runtime exits; deleteSavedFiles can remove such
        // files sooner.
        if (f != null)
            f.deleteOnExit();
    }

    private void loadSavedBitmap(final BitmapCallback loadCallback) {
        File f = new File(CACHE_DIR, fileName);
        if (!f.exists()) return;
        try {
            // Glide decodes the file and calls the listener; both callbacks return false, so Glide
            // also carries on with its default handling. A failed load passes null to the
            // callback, while a null resource falls back to the host's default bitmap.
            Glide.with(editorHost.hostView.getContext().getApplicationContext())
                    .asBitmap()
                    .load(f)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            loadCallback.onLoaded(null);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource == null) {
                                loadCallback.onLoaded(editorHost.getDefaultBitmap());
                            } else {
                                loadCallback.onLoaded(resource);
                            }
                            return false;
                        }
                    }).preload();
        } catch (OutOfMemoryError e) {
            ImageCache.release(editorHost);
        } catch (Exception e) {
        }
    }

    private Bitmap loadBitmapFromFile() {
        File f = new File(CACHE_DIR, fileName);
        try {
            if (f.exists()) {
                // An undecodable file yields the host's default bitmap instead of null.
                Bitmap bitmap = BitmapFactory.decodeFile(f.toString());
                if (bitmap == null) {
                    return editorHost.getDefaultBitmap();
                }
                // The decoded bitmap is copied into a mutable one that the editor can draw on, and
                // the decoded original is then recycled. If the copy fails, the original is
                // returned as is.
                Bitmap res = bitmap.copy(bitmap.getConfig(), true);
                if (res == null) return bitmap;
                bitmap.recycle();
                return res;
            }
        } catch (OutOfMemoryError e) {  // 运行内存不足时,释放缓存,保证不会因为 oom 而 crash
            e.printStackTrace();
            ImageCache.release(editorHost);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }



    private String generateRandomName() {
        String s = new String();
        for (int i = 0; i < 10; i++) {
            // Each step maps Math.random(), which is in [0,1), onto 'a'..'z'. For example, 0.5
            // gives 0.5*26+97 = 110, which is 'n'. Ten such letters make the name.
            s += (char) (Math.random() * 26 + 'a');
        }
        return s;
    }

// --------------------------------------------------------------- AsyncTask --

    static private final FileFilter DAT_FILTER = new FileFilter() {
        @Override
        public boolean accept(File file) {
            // Accepts only regular files whose names end in ".dat", the suffix given to every
            // checkpoint file name.
            return (!file.isDirectory() &&
                    file.getName().matches("^.*\\.dat$"));
        }
    };

    public static void deleteSavedFiles() {
        // listFiles returns null when the directory is missing or unreadable, and that case is
        // treated as nothing to delete.
        File fs[] = new File(CACHE_DIR).listFiles(DAT_FILTER);
        if (fs == null) return;
        for (int i = 0; i < fs.length; i++) {
            fs[i].delete();
        }
    }

    /**
     * Inner class, so it holds its CheckPoint and reads its waitingForSave and loadingDialog
     * fields. A restore that waited for this save is done once the file is written.
     */
    class SaveTask extends AsyncTask<Bitmap, Void, Void> {

        protected Void doInBackground(Bitmap... params) {
            Logger.i(TAG, "Save Run");
            // Runs on a worker thread; params[0] is the copy made in saveAsync.
            saveBitmapToFile(params[0]);
            return null;
        }

        /**
         * Runs on the main thread after the write, so it reads waitingForSave and touches the view
         * and the dialog on the same thread as restoreOrWait.
         */
        protected void onPostExecute(Void result) {
            Logger.i(TAG, "CheckPoint Save finished.");
            try {
                if (waitingForSave) {
                    waitingForSave = false;
                    Logger.i(TAG, "after processing");
                    Bitmap b = loadBitmapFromFile();
                    if (b != null)
                        editorHost.setBitmap(b);
                }
                if (loadingDialog != null) {
                    Logger.i(TAG, "CheckPoint dismiss()");
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface BitmapCallback {
        void onLoaded(Bitmap bitmap);
    }


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
