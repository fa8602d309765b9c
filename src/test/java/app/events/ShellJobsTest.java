/*
 * Tests utility classes one at a time under Robolectric, using the application the manifest names.
 * Covered are zip packing and unpacking, product JSON parsing, the watermark toggle, placeholder
 * replacement, the screenshot observer, permission checks, the thread pool, stored preferences and
 * share-type names. setUp rebinds the PrefsHelper singleton and clears ShadowLog. Several tests
 * count analytics events through the Analytics log tag, and entries left by an earlier test would
 * inflate those counts. Files are written under the application's files directory, and a small
 * ContentProvider registered as the media authority supplies query rows to the screenshot observer
 * on demand.
 */
package app.events;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.pritenia.photo.material.model.ProductInformation;
import com.pritenia.photo.material.utils.ProductType;
import com.pritenia.photo.objectremove.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The first commit's jobs that no screen starts yet, each run through its own classes with the
 * application the manifest names.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    private Application app;

    @Before
    public void setUp() {
        // The application the manifest names, as created by Robolectric for this test.
        app = RuntimeEnvironment.getApplication();
        // PrefsHelper is a process-wide singleton; bind it to this test's application.
        PrefsHelper.onDestroy();
        // Cleared so that events() and the ErrorReporter count see only this test's log entries.
        ShadowLog.clear();
    }

    /** The events Analytics handed on under that name, as logged on their way to Umeng. */
    private static List<String> events(String name) {
        // Keeps messages that start with the name followed by a space, so an event whose name
        // merely begins with the requested one, such as wm_stx for wm_st, is not counted.
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            if (item.msg.startsWith(name + " ")) {
                found.add(item.msg);
            }
        }
        return found;
    }

    private static File write(File file, String text) throws IOException {
        // Creates any missing parent folders so nested paths such as sub/b.txt can be written; the
        // text is stored as UTF-8.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(File file) throws IOException {
        // Reads the whole file back as UTF-8, matching write.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    // DecorationZipUtil

    @Test
    public void decorationZip_zipsFolderAndFilesAndUnzipsThemBack() throws Exception {
        File root = app.getFilesDir();
        File src = new File(root, "pics");
        write(new File(src, "a.txt"), "alpha");
        write(new File(src, "sub/b.txt"), "beta");
        File zip = new File(root, "pics.zip");

        // zipFile packs the whole pics folder with its name as the entry prefix. unzip extracts
        // into a folder under decoration/unziptemp named after the zip and returns that path with
        // a trailing slash, so a.txt ends up at out + pics/a.txt.
        DecorationZipUtil.zipFile(src.getPath(), zip.getPath());
        String out = DecorationZipUtil.unzip(zip.getPath());

        assertTrue(out.endsWith("/decoration/unziptemp/pics/"));
        assertEquals("alpha", read(new File(out, "pics/a.txt")));
        assertEquals("beta", read(new File(out, "pics/sub/b.txt")));
        assertTrue(DecorationZipUtil.isFileAvailable(out + "pics/a.txt"));
        // Closing an entry's stream closes its zip file too.
        int open = new File("/proc/self/fd").list().length;
        java.io.InputStream entry = DecorationZipUtil.getZipEntryStream(zip.getPath(), "pics/a.txt");
        // 'a' is the first byte of alpha.
        assertEquals('a', entry.read());
        entry.close();
        assertEquals(open, new File("/proc/self/fd").list().length);

        File flat = new File(root, "flat.zip");
        // zipFiles packs the listed paths by file name only; unzipping gives just a.txt and b.txt,
        // with no sub folder even though sub is listed.
        DecorationZipUtil.zipFiles(new String[] {src + "/a.txt", src + "/sub/b.txt", src + "/sub"},
                flat.getPath());
        File dest = new File(root, "flat");
        DecorationZipUtil.unzipFile(flat.getPath(), dest.getPath());
        String[] names = dest.list();
        // File.list has no defined order, so the names are sorted before the comparison.
        java.util.Arrays.sort(names);
        assertArrayEquals(new String[] {"a.txt", "b.txt"}, names);
        assertEquals("beta", read(new File(dest, "b.txt")));
    }

    @Test
    public void decorationZip_refusesEntryOutsideTarget_andEmptyFileIsNotAvailable() throws Exception {
        File root = app.getFilesDir();
        File zip = new File(root, "evil.zip");
        // Builds by hand an archive whose single entry, ../evil.txt, names a path one level above
        // whatever folder it is unpacked into.
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("../evil.txt"));
        out.write("x".getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
        out.close();
        File dest = new File(root, "target");
        // unzipFile must throw IOException for that entry, and afterwards no file may exist beside
        // the target folder.
        try {
            DecorationZipUtil.unzipFile(zip.getPath(), dest.getPath());
            fail("entry outside the target was written");
        } catch (IOException expected) {
        }
        assertFalse(new File(root, "evil.txt").exists());

        File empty = new File(root, "empty.txt");
        // A zero-length file counts as unavailable, and so does a path with no file.
        empty.createNewFile();
        assertFalse(DecorationZipUtil.isFileAvailable(empty.getPath()));
        assertFalse(DecorationZipUtil.isFileAvailable(new File(root, "none.txt").getPath()));
    }

    // ProductInformation

    @Test
    public void productInformation_plainJson_typeFolderAndNewFlag() {
        ProductInformation info = new ProductInformation("{\"id\":7,\"type\":"
                + ProductType.CLONE_STAMP.getFlag() + ",\"baseurl\":\"http://h/\",\"icon\":\"i.png\","
                + "\"name\":\"Stamp\",\"is_new\":true,\"is_hot\":true}");

        assertEquals(7, info.getProductId());
        assertEquals(ProductType.CLONE_STAMP, info.mProductType);
        assertEquals("http://h/i.png", info.mIconUrl);
        assertEquals("Stamp", info.mProductName);
        assertTrue(info.isNew());
        assertTrue(info.mIsHot);
        // getFile is the type's product folder from getProductDir(type, false) with the id as file
        // name. That folder exists by now and ends in the type's path, and the resource path lies
        // inside the product's file.
        File file = info.getFile();
        assertEquals(new File(MaterialUtils.getProductDir(ProductType.CLONE_STAMP, false), "7"), file);
        assertTrue(file.getParentFile().isDirectory());
        assertTrue(file.getParentFile().getPath().endsWith(ProductType.CLONE_STAMP.getPath()));
        assertTrue(info.getResourcePath().startsWith(file.getPath() + File.separator));
        // Two products never modified are equal in order.
        assertEquals(0, info.compareTo(new ProductInformation("{\"id\":8}")));
    }

    @Test
    public void productInformation_newFlag_onlyWhileStillNew_andUnknownTypeIsNull() {
        // isNew requires is_new to be true, with a missing flag counting as false, and no
        // material_seen_<id> preference set to true. Id 8 has that key and id 9 does not, so only
        // 9 stays new.
        assertFalse(new ProductInformation("{\"id\":8,\"is_new\":false}").isNew());
        assertFalse(new ProductInformation("{\"id\":8}").isNew());
        PrefsHelper.getInstance().putBoolean("material_seen_8", true);
        assertFalse(new ProductInformation("{\"id\":8,\"is_new\":true}").isNew());
        assertTrue(new ProductInformation("{\"id\":9,\"is_new\":true}").isNew());

        // A type flag that matches no ProductType leaves the type null instead of throwing.
        assertNull(new ProductInformation("{\"id\":8,\"type\":99}").mProductType);
    }

    @Test
    public void productInformation_resultPageForm_fallsBackToEnglishThenChinese() {
        // The result-page form, chosen by true plus a context, reads type_id and a name per
        // language. Under the test's default locale the name resolves to the English value, the
        // French one goes unused, and the description exists only in Chinese, so that value is
        // taken.
        ProductInformation info = new ProductInformation("{\"id\":3,\"type_id\":"
                + ProductType.WATER_REFLEX.getFlag() + ",\"name_en\":\"Water\",\"name_zh\":\"水\","
                + "\"name_fr\":\"Eau\",\"desc_zh\":\"倒影\"}", true, app);
        assertEquals("Water", info.mProductName);
        assertEquals("倒影", info.mDescription);
        assertEquals(3, info.getProductId());
        assertEquals(ProductType.WATER_REFLEX, info.mProductType);

        // With no id and no names, the name is the empty string, the id is ID_ZERO and the type
        // stays null.
        ProductInformation none = new ProductInformation("{\"type\":1}", true, app);
        assertEquals("", none.mProductName);
        assertEquals(ProductInformation.ID_ZERO, none.getProductId());
        assertNull(none.mProductType);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "zh")
    public void productInformation_resultPageForm_readsCurrentLanguage() {
        ProductInformation info = new ProductInformation(
                "{\"name_en\":\"Water\",\"name_zh\":\"水\",\"desc_en\":\"Mirror\"}", true, app);
        assertEquals("水", info.mProductName);
        assertEquals("Mirror", info.mDescription);
    }

    // WaterMarkSettingItem

    @Test
    public void waterMarkItem_tapFlipsStoredFlagAndIcon() {
        WaterMarkSettingItem item = new WaterMarkSettingItem(app);
        ImageView icon = new ImageView(app);
        // A fresh item starts in the on state, so updateIcon draws the on toggle into the view it
        // is given.
        item.updateIcon(icon);
        assertEquals(R.drawable.toggle_button_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("Watermark", item.getTitle());

        // One tap flips both the stored flag and that same view. By now two wm_st events have been
        // logged, and the later one carries st=2.
        item.onClick();
        assertEquals(R.drawable.toggle_button_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(2, events("wm_st").size());
        assertTrue(events("wm_st").get(1).contains("st=2"));

        // After rebinding PrefsHelper a new item still shows off, so the flag is kept in
        // preferences and not in the item.
        PrefsHelper.onDestroy();
        ImageView again = new ImageView(app);
        new WaterMarkSettingItem(app).updateIcon(again);
        assertEquals(R.drawable.toggle_button_off, shadowOf(again.getDrawable()).getCreatedFromResId());
        // The first item still updates its original view, and a further tap turns it back on.
        item.onClick();
        assertEquals(R.drawable.toggle_button_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    // PlaceholderReplacer

    @Test
    public void placeholderReplacer_bothFormsKeepUnknownKeys() {
        Map<String, String> map = new HashMap<>();
        map.put("name", "Ann");
        map.put("n", "7");
        // In the ${ } form known keys are replaced and ${x} is left exactly as written.
        assertEquals("Hi Ann, ${x}!7",
                new PlaceholderReplacer("${", "}").replaceWithMap("Hi ${name}, ${x}!${n}", map));
        // In the bracket form, adjacent placeholders such as [name][n] are both replaced.
        assertEquals("Ann7 and [x]",
                new PlaceholderReplacer("[", "]").replaceWithMap("[name][n] and [x]", map));
        // In the single-prefix form the - ends $name, the unknown $x stays, and a lone $ followed
        // by a space is kept.
        assertEquals("Ann-$x $ 7", new PlaceholderReplacer("$").replaceWithMap("$name-$x $ $n", map));
        // An empty input gives an empty output.
        assertEquals("", new PlaceholderReplacer("$").replaceWithMap("", map));
    }

    @Test
    public void placeholderReplacer_streamReplacesLineByLine() throws IOException {
        Map<String, String> map = Collections.singletonMap("a", "A");
        StringWriter out = new StringWriter();
        // replaceStream works line by line. {a} on the first line becomes A, but {a and its
        // closing } on the next line are not joined, and the unknown {b} stays. Lines are joined
        // with the system line separator, and no separator follows the last line even though the
        // input ended with a newline.
        new PlaceholderReplacer("{", "}").replaceStream(
                new StringReader("x{a}\n{a\n}{b}\n"), out, map);
        String nl = System.getProperty("line.separator");
        assertEquals("xA" + nl + "{a" + nl + "}{b}", out.toString());
    }

    // ScreenshotObserver

    public static class MediaProvider extends ContentProvider {
        /**
         * Both fields are static so a test can set them before each change notification; tests
         * reset failure themselves once they are done with it.
         */
        static String path;
        static RuntimeException failure;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (failure != null) {
                throw failure;
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            // The row holds two values, so the caller's projection must name exactly two columns
            // or MatrixCursor throws. The second value is a time 1500 ms before now.
            cursor.addRow(new Object[] {path, System.currentTimeMillis() - 1500});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Sets the row's path and notifies observers of the external images URI. It then idles the
     * observer's private handler-thread looper, fetched by reflection, so the query has run before
     * the caller asserts.
     */
    private void newImage(ScreenshotObserver observer, String path) {
        MediaProvider.path = path;
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        HandlerThread thread = ReflectionHelpers.getField(observer, "mHandlerThread");
        shadowOf(thread.getLooper()).idle();
    }

    @Test
    public void screenshotObserver_reportsEachScreenshotOnce() throws InterruptedException {
        // Registers the provider under the authority media, the one the MediaStore image URIs use.
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        ScreenshotObserver observer = new ScreenshotObserver(app);

        newImage(observer, "/sdcard/Pictures/Screenshots/Screenshot_20240101.png");
        // The same path reported twice gives only one sso_mk event.
        newImage(observer, "/sdcard/Pictures/Screenshots/Screenshot_20240101.png");
        assertEquals(1, events("sso_mk").size());
        assertTrue(events("sso_mk").get(0).contains("sso_data=/sdcard/Pictures/Screenshots/Screenshot_20240101.png"));

        // A camera picture is not reported, but a path with Screen Capture, a space and an
        // upper-case extension is.
        newImage(observer, "/sdcard/DCIM/Camera/IMG_1.jpg");
        assertEquals(1, events("sso_mk").size());
        newImage(observer, "/sdcard/Pictures/Screen Capture 2.PNG");
        assertEquals(2, events("sso_mk").size());

        // A query the media store refuses is reported, not dropped.
        MediaProvider.failure = new IllegalArgumentException("Invalid token limit");
        newImage(observer, "/sdcard/Pictures/screenshot_3.png");
        MediaProvider.failure = null;
        // The refused query leaves exactly one entry under the ErrorReporter tag, and the observer
        // keeps working afterwards.
        assertEquals(1, ShadowLog.getLogsForTag("ErrorReporter").size());

        HandlerThread thread = ReflectionHelpers.getField(observer, "mHandlerThread");
        // release unregisters the content observer and ends the handler thread; join waits up to
        // five seconds for the thread to stop.
        observer.release();
        assertTrue(shadowOf(app.getContentResolver())
                .getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty());
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    // PermissionUtil

    @Test
    public void permissionUtil_grantedDeniedAndTheDeniedList() {
        String write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String read = Manifest.permission.READ_EXTERNAL_STORAGE;
        String camera = Manifest.permission.CAMERA;
        // Only write is granted at first, so read and camera are still denied.
        shadowOf(app).grantPermissions(write);

        assertTrue(PermissionUtil.isGranted(write));
        assertFalse(PermissionUtil.isGranted(read));
        assertFalse(PermissionUtil.hasStoragePermissions());
        // getDeniedPermissions keeps the input order and drops the granted entries.
        assertArrayEquals(new String[] {read, camera},
                PermissionUtil.getDeniedPermissions(new String[] {write, read, camera}));

        // Storage checks need both write and read; camera was never granted.
        shadowOf(app).grantPermissions(read);
        assertTrue(PermissionUtil.hasStoragePermissions());
        assertFalse(PermissionUtil.hasCameraPermissions());
        assertEquals(0, PermissionUtil.getDeniedPermissions(new String[] {write, read}).length);
    }

    @Test
    public void permissionUtil_permanentDenialAndRationale() {
        String camera = Manifest.permission.CAMERA;
        String audio = Manifest.permission.RECORD_AUDIO;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Never granted and no rationale counts as permanently denied; once camera's rationale
        // flag is set it no longer does.
        assertTrue(PermissionUtil.isPermanentlyDenied(activity, new String[] {camera}));
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(camera, true);
        assertFalse(PermissionUtil.isPermanentlyDenied(activity, new String[] {camera}));
        assertArrayEquals(new String[] {camera},
                PermissionUtil.getRationalePermissions(activity, new String[] {camera, audio}));
        // Audio still has no rationale, so the pair counts as permanently denied even though
        // camera has one.
        assertTrue(PermissionUtil.isPermanentlyDenied(activity, new String[] {camera, audio}));
        // An empty array is never permanently denied, and toArray(null) gives an empty array.
        assertFalse(PermissionUtil.isPermanentlyDenied(activity, new String[0]));
        assertEquals(0, PermissionUtil.toArray(null).length);

        PermissionUtil.reportPermissionStatus(activity);
        // One status report logs exactly one cpsr event.
        assertEquals(1, events("cpsr").size());
    }

    // ThreadPool

    @Test
    public void threadPool_mainAndWorkerPostsRun() throws InterruptedException {
        // A synchronized list, since posted runnables may write to it from threads other than the
        // test's.
        final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch workers = new CountDownLatch(3);
        final Thread main = Thread.currentThread();
        // The worker counts down only when it runs off the test thread. The latch of three
        // therefore reaches zero only if all three posts ran elsewhere.
        Runnable worker = new Runnable() {
            @Override
            public void run() {
                if (Thread.currentThread() != main) {
                    workers.countDown();
                }
            }
        };
        ThreadPool.runOnIo(worker);
        ThreadPool.runOnBackground(worker);
        ThreadPool.runOnWorkThread(worker);
        assertTrue(workers.await(5, TimeUnit.SECONDS));
        // The work handler is bound to the work looper.
        assertEquals(ThreadPool.getWorkLooper(), ThreadPool.getWorkHandler().getLooper());

        ThreadPool.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ran.add(Looper.myLooper() == Looper.getMainLooper() ? "main" : "other");
            }
        });
        ThreadPool.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                ran.add("late");
            }
        }, 1000);
        // Idling runs the immediate main-thread post but not the one delayed by 1000 ms. Advancing
        // the clock by 1000 ms then releases it, after the first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("main"), ran);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(java.util.Arrays.asList("main", "late"), ran);

        // Initial delay 60000 ms and period 1000 ms, so right after scheduling at most 60 s
        // remain; cancel(false) does not interrupt a run in progress.
        java.util.concurrent.ScheduledFuture<?> periodic =
                ThreadPool.schedulePeriodic(worker, 60000, 1000, TimeUnit.MILLISECONDS);
        assertTrue(periodic.getDelay(TimeUnit.SECONDS) <= 60);
        periodic.cancel(false);
    }

    // PrefsHelper

    @Test
    public void prefsHelper_longsStoredAsText_badTextGivesDefault() {
        PrefsHelper prefs = PrefsHelper.getInstance();
        // Longs are stored as decimal text, so 1234567890123 reads back as the string
        // "1234567890123".
        prefs.setLastRefreshTime(1234567890123L);
        assertEquals(1234567890123L, prefs.getLastRefreshTime());
        assertEquals("1234567890123", prefs.getString(PrefKeys.LAST_REFRESH_TIME_KEY, null));

        // Unparsable text, a null put and a missing key each give back the caller's default.
        prefs.putString("n", "abc");
        assertEquals(5L, prefs.getLong("n", 5L));
        prefs.putLong("n", null);
        assertEquals(6L, prefs.getLong("n", 6L));
        assertEquals(7L, prefs.getLong("missing", 7L));

        // The value survives a rebind, so it lives in preferences and not in the helper instance.
        PrefsHelper.onDestroy();
        assertEquals(1234567890123L, PrefsHelper.getInstance().getLastRefreshTime());
    }

    // ShareConstants

    @Test
    public void shareTypeName_listedReservedAndUnknown() {
        // Listed codes map to their display names.
        assertEquals("FaceBook", ShareConstants.getShareTypeName(ShareConstants.SHARE_TYPE_FACEBOOK));
        assertEquals("InstagramShare", ShareConstants.getShareTypeName(ShareConstants.SHARE_TYPE_INSTAGRAM));
        assertEquals("更多", ShareConstants.getShareTypeName(ShareConstants.SHARE_TYPE_MORE));
        assertEquals("朋友圈", ShareConstants.getShareTypeName(ShareConstants.SHARE_TYPE_WECHAT_MOMENTS));
        // NONE, the reserved codes, 17, SHARE_CODE_100 and -1 all return the same unknown label.
        for (int code : new int[] {ShareConstants.SHARE_TYPE_NONE, ShareConstants.SHARE_TYPE_RESERVED_5,
                ShareConstants.SHARE_TYPE_RESERVED_13, 17, ShareConstants.SHARE_CODE_100, -1}) {
            assertEquals("未知", ShareConstants.getShareTypeName(code));
        }
    }
}
