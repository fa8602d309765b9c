/*
 * Drives the editor end to end: picking an image, loading it on a worker, the three tools, undo,
 * back handling, the exit broadcast, saving with or without premium, the result page with its
 * sharing, and a few helpers on their own. Tests write a gradient PNG, with an optional red square
 * at its centre, into the cache dir, open ImageAdapterActivity from the intent
 * startEditorWithFunction fires, and poll the main looper until the bitmap or an error toast
 * appears. Touches are given in image pixels and mapped through the view's fit-centre placement.
 * The exit callback and the premium flag are static, so tearDown resets them after each test.
 */
package app.events;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pritenia.photo.buy.BuyActivity;
import com.pritenia.photo.objectremove.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor as the app starts it: ImageAdapterActivity from startEditor's intent with a real image
 * file, driven behind its licence check (which finishes it in onResume; the editor still runs).
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /** 320x240 fits the 320x470 display as it is; 640x480 is halved. */
    private static final int W = 320;
    private static final int H = 240;

    @Before
    public void setUp() {
        // CheckPoints are written at once; their onPostExecute still waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * The exit callback and the premium flag live in static state that outlasts the test, so both
     * are reset to keep one test's setting out of the next.
     */
    @After
    public void tearDown() {
        ImageAdapterActivity.setExitCallback(null);
        UserInfoHolder.getInstance().setPremium(false);
    }

    /**
     * Colour of a pixel in the 320 x 240 frame: red and green rise with x and y, blue stays 128;
     * for example (160, 120) gives rgb(127, 127, 128), since 160*255/320 and 120*255/240 both
     * round down to 127.
     */
    private static int gradient(int x, int y) {
        return Color.rgb(x * 255 / W, y * 255 / H, 128);
    }

    /** A gradient image file, with a red 16x16 square at the centre when square is set. */
    private Uri writeImage(int w, int h, boolean square) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Red pixels are those within 7 of the centre on both axes; the rest take the
                // gradient.
                boolean red = square && Math.abs(x - w / 2) < 8 && Math.abs(y - h / 2) < 8;
                // Coordinates are mapped into the 320 x 240 frame, so a 640 x 480 image at (200,
                // 120) holds gradient(100, 60), the colour the load test expects at (100, 60)
                // after halving.
                b.setPixel(x, y, red ? Color.RED : gradient(x * W / w, y * H / h));
            }
        }
        File f = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless and ignores the quality argument, so decoded pixels match the
            // written ones and tests can compare them exactly.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    /**
     * Polls for up to 10 s of wall-clock time: it idles the main looper before each check so
     * results posted from workers are delivered, then sleeps 10 ms between tries, and fails with
     * "timed out" once the deadline passes.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Starts the editor the way the app does: startEditorWithFunction fires an intent from a host
     * activity, the test builds ImageAdapterActivity from that intent, waits for the bitmap or a
     * toast, and idles once more so work posted after the load also runs.
     */
    private ImageAdapterActivity openEditor(Uri uri, String function) throws Exception {
        Activity host = host();
        ImageAdapterActivity.startEditorWithFunction(host, uri, false, 0, "from_main", function);
        Intent intent = shadowOf(host).getNextStartedActivity();
        final ImageAdapterActivity a = Robolectric.buildActivity(ImageAdapterActivity.class, intent).setup().get();
        // Accepting a toast lets the error tests return with the failure message instead of timing
        // out.
        waitFor(() -> a.getEditView().getBitmap() != null || ShadowToast.getLatestToast() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private ImageAdapterActivity openEditor(String function) throws Exception {
        return openEditor(writeImage(W, H, true), function);
    }

    /** Touches the edit view at image pixel (x, y), through the view's fit-centre placement. */
    private static void touch(EditView view, int action, int x, int y) {
        Bitmap b = view.getBitmap();
        // Fit-centre scale is the smaller of the two axis ratios; for a 320 x 240 bitmap in a 640
        // x 480 view it is 2.
        float scale = Math.min((float) view.getWidth() / b.getWidth(), (float) view.getHeight() / b.getHeight());
        // The leftover space is split evenly on both sides, and the 0.5 aims at the pixel's
        // centre: with scale 2 and no offset, pixel 10 maps to 21.
        float vx = (view.getWidth() - b.getWidth() * scale) / 2 + (x + 0.5f) * scale;
        float vy = (view.getHeight() - b.getHeight() * scale) / 2 + (y + 0.5f) * scale;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, vx, vy, 0));
    }

    private static void tap(EditView view, int x, int y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Compares red, green and blue separately within the tolerance and ignores alpha; the failure
     * message shows both colours in hex.
     */
    private static void assertNear(int expected, int actual, int tolerance) {
        String msg = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertTrue(msg, Math.abs(Color.red(expected) - Color.red(actual)) <= tolerance);
        assertTrue(msg, Math.abs(Color.green(expected) - Color.green(actual)) <= tolerance);
        assertTrue(msg, Math.abs(Color.blue(expected) - Color.blue(actual)) <= tolerance);
    }

    private static ViewGroup toolBar(Activity a) {
        return (ViewGroup) a.findViewById(R.id.topbar_layout);
    }

    /** The open tool's panel ends at or above the tool bar's top, so the bar stays visible and tappable. */
    private static void assertPanelAboveToolBar(ImageAdapterActivity a) {
        // The open tool's panel is taken as the first child of the panel container.
        View panel = a.editorController.getPanelContainer().getChildAt(0);
        int[] panelAt = new int[2];
        int[] barAt = new int[2];
        panel.getLocationOnScreen(panelAt);
        toolBar(a).getLocationOnScreen(barAt);
        // Both positions are screen coordinates, so the panel's bottom edge must not pass below
        // the bar's top.
        assertTrue(panelAt[1] + panel.getHeight() + " > " + barAt[1], panelAt[1] + panel.getHeight() <= barAt[1]);
    }

    // ---------------------------------------------------------------- jobs --

    @Test
    public void pickerOpensEditorWithPickedImageAndCancelJustFinishes() throws Exception {
        Activity host = host();
        Bundle extras = new Bundle();
        extras.putString("RES", "1");
        ImagePicker.start(host, "from_main", extras);
        Intent start = shadowOf(host).getNextStartedActivity();
        ImagePicker picker = Robolectric.buildActivity(ImagePicker.class, start).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, ask.intent.getAction());
        assertEquals("image/*", ask.intent.getType());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ask.intent.getData());
        // Takes the next plain started intent off the queue, so the later read returns the
        // editor's intent rather than this one.
        shadowOf(picker).getNextStartedActivity();

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A picked content URI is kept in MainActivity.uri and passed on as the editor intent's
        // data, with the "from_main" source as result_from.
        shadowOf(picker).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, MainActivity.uri);
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(ImageAdapterActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(picked, editor.getData());
        assertEquals("from_main", editor.getStringExtra("result_from"));
        assertTrue(picker.isFinishing());

        // A second picker is built from the same start intent to cover cancelling.
        ImagePicker cancelled = Robolectric.buildActivity(ImagePicker.class, start).setup().get();
        Intent ask2 = shadowOf(cancelled).getNextStartedActivityForResult().intent;
        shadowOf(cancelled).getNextStartedActivity();
        shadowOf(cancelled).receiveResult(ask2, Activity.RESULT_CANCELED, null);
        // A cancelled pick starts nothing; the picker simply finishes.
        assertNull(shadowOf(cancelled).getNextStartedActivity());
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void loadDecodesOnWorkerScaledToTheDisplayAndShowsIt() throws Exception {
        ImageAdapterActivity a = openEditor(writeImage(640, 480, false), "");
        EditView view = a.getEditView();
        // The 640 x 480 file is halved to 320 x 240 to fit the display.
        assertEquals(320, view.getBitmap().getWidth());
        assertEquals(240, view.getBitmap().getHeight());
        // The halved pixel at (100, 60) comes from source pixels around (200, 120), which hold
        // gradient(100, 60); the tolerance of 6 allows for filtering while scaling.
        assertNear(gradient(100, 60), view.getBitmap().getPixel(100, 60), 6);
        assertTrue(view.isShown());
        // The bar holds exactly the three tool buttons, and no toast means the load reported no
        // error.
        assertEquals(3, toolBar(a).getChildCount());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void unreadableFileEndsWithOpenError() throws Exception {
        // The file is never created, so the load fails and ends with the open_error toast.
        openEditor(Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg")), "");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.open_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rendererOutOfMemoryCodeEndsWithOom() throws Exception {
        ImageAdapterActivity a = openEditor("");
        // A negative result code of -5 with no bitmap is answered with the oom toast.
        a.onImageReady(-5, null);
        assertEquals(a.getString(R.string.oom), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolBarOffersTheThreeToolsAndFunctionPreselects() throws Exception {
        ImageAdapterActivity a = openEditor("remover");
        ViewGroup bar = toolBar(a);
        String[] names = {a.getString(R.string.editor_tool_remover), a.getString(R.string.editor_tool_clone),
                a.getString(R.string.editor_tool_water)};
        // Buttons come in the order remover, clone, water; the function passed at start selects
        // the matching one and opens its panel.
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) bar.getChildAt(i).findViewById(R.id.filter_item_name)).getText().toString());
        }
        assertNotNull(a.getEditView().toolPanel);
        assertTrue(bar.getChildAt(0).isSelected());
        assertPanelAboveToolBar(a);

        ImageAdapterActivity water = openEditor("water");
        assertTrue(toolBar(water).getChildAt(2).isSelected());
        assertPanelAboveToolBar(water);
        assertFalse(toolBar(water).getChildAt(0).isSelected());

        // An unknown function opens no panel and selects no tool.
        ImageAdapterActivity none = openEditor("beauty");
        assertNull(none.getEditView().toolPanel);
        assertFalse(toolBar(none).getChildAt(0).isSelected());
    }

    @Test
    public void removerPenFillsPaintedStrokeAndUndoBringsItBack() throws Exception {
        ImageAdapterActivity a = openEditor("remover");
        ((SeekBar) a.findViewById(R.id.tool_panel_slider)).setProgress(20);
        final EditView view = a.getEditView();
        final Bitmap before = view.getBitmap();
        assertEquals(Color.RED, before.getPixel(W / 2, H / 2));
        touch(view, MotionEvent.ACTION_DOWN, W / 2 - 4, H / 2);
        touch(view, MotionEvent.ACTION_MOVE, W / 2, H / 2);
        // The stroke runs from 4 px left of the centre to 4 px right of it, across the red square.
        touch(view, MotionEvent.ACTION_UP, W / 2 + 4, H / 2);
        assertTrue(a.editorController.hasChanges());
        assertNotNull(a.editorController.getEditTask());
        // The fill runs as an edit task on a worker; a new bitmap object replacing the old one
        // marks it done.
        waitFor(() -> view.getBitmap() != before);

        assertNear(gradient(W / 2, H / 2), view.getBitmap().getPixel(W / 2, H / 2), 12);
        // (166, 114) lies 6 px right of and 6 px above the centre, still inside the red area, so
        // the fill covers the whole square and not only the stroke's path.
        assertNear(gradient(W / 2 + 6, H / 2 - 6), view.getBitmap().getPixel(W / 2 + 6, H / 2 - 6), 12);
        // A pixel far from the stroke is left exactly as it was.
        assertEquals(before.getPixel(5, 5), view.getBitmap().getPixel(5, 5));

        a.findViewById(R.id.editor_undo).performClick();
        assertNear(Color.RED, view.getBitmap().getPixel(W / 2, H / 2), 8);
        // Undo restores the red square and leaves nothing more to undo.
        assertFalse(view.getStore().canUndo());
    }

    @Test
    public void cloneStampCopiesFromTheOffsetItsFirstTouchSets() throws Exception {
        ImageAdapterActivity a = openEditor("");
        toolBar(a).getChildAt(1).performClick();
        EditView view = a.getEditView();
        assertNotNull(view.toolPanel);
        Bitmap b = view.getBitmap();
        int source = b.getPixel(40, 60);
        int sourceRight = b.getPixel(45, 60);

        // The first tap only sets the source point; the next tap sets the offset from it, here
        // +160 px in x.
        tap(view, 40, 60);
        assertFalse("the first touch only marks the source", a.editorController.hasChanges());
        tap(view, 200, 60);
        // With the offset, (200, 60) takes (40, 60) and (205, 60) takes (45, 60).
        assertEquals(source, view.getBitmap().getPixel(200, 60));
        assertEquals(sourceRight, view.getBitmap().getPixel(205, 60));
        // A later stroke keeps the offset.
        tap(view, 200, 150);
        // The third tap copies from (40, 150), the same +160 offset, so the offset outlives its
        // first stroke.
        assertEquals(b.getPixel(40, 150), view.getBitmap().getPixel(200, 150));
        assertTrue(a.editorController.hasChanges());
        assertTrue(view.getStore().canUndo());
    }

    @Test
    public void waterReflectionMirrorsAboveItsLineIntoThePartBelow() throws Exception {
        ImageAdapterActivity a = openEditor("water");
        EditView view = a.getEditView();
        Bitmap b = view.getBitmap();
        int[] row90 = new int[W];
        b.getPixels(row90, 0, W, 0, 90, W, 1);
        int above = b.getPixel(10, 100);
        ((SeekBar) a.findViewById(R.id.tool_panel_slider)).setProgress(50);
        // The slider value is kept in DisplayUtil, where the water tool reads it back.
        assertEquals(50, DisplayUtil.getFirstSliderValue());
        a.findViewById(R.id.tool_panel_apply).performClick();

        int[] row150 = new int[W];
        view.getBitmap().getPixels(row150, 0, W, 0, 150, W, 1);
        // Rows 90 and 150 are each 30 px from row 120, and after apply row 150 equals the original
        // row 90, pixel for pixel.
        assertEquals(java.util.Arrays.toString(row90), java.util.Arrays.toString(row150));
        // Row 100 lies above the reflection line and is left unchanged.
        assertEquals(above, view.getBitmap().getPixel(10, 100));
        assertTrue(a.editorController.hasChanges());
        assertTrue(view.getStore().canUndo());
    }

    @Test
    public void backClosesPanelThenShowsBarsThenAsksToSaveElseExits() throws Exception {
        ImageAdapterActivity a = openEditor("remover");
        EditorController c = a.editorController;
        // The first back closes the open panel and empties its container.
        a.onBackPressed();
        assertNull(a.getEditView().toolPanel);
        assertEquals(0, c.getPanelContainer().getChildCount());

        // The menu key hides the tool bar and toasts how to bring it back; the next back shows
        // both bars again.
        a.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertEquals(View.GONE, toolBar(a).getVisibility());
        assertEquals(a.getString(R.string.press_menu_key), ShadowToast.getTextOfLatestToast());
        a.onBackPressed();
        assertEquals(View.VISIBLE, toolBar(a).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.editor_top_bar).getVisibility());

        // With the image marked unsaved, back asks first: the dialog's cancel button reads
        // "discard".
        c.getImageState().setSaved(false, null);
        a.onBackPressed();
        ButtonDialog dialog = (ButtonDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(a.getString(R.string.editor_discard), ((TextView) dialog.findViewById(R.id.btn_cancel)).getText().toString());
        dialog.dismiss();

        final boolean[] exited = {false};
        c.setEditorListener(() -> exited[0] = true);
        // Once saved, back leaves the editor through the editor listener.
        c.getImageState().setSaved(true, null);
        a.onBackPressed();
        assertTrue(exited[0]);
    }

    @Test
    public void exitBroadcastPressesBackThenHandsNextExitToExitCallback() throws Exception {
        ImageAdapterActivity a = openEditor("remover");
        Intent next = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ImageAdapterActivity.setExitCallback(new ImageAdapterActivity.ExitCallback(next));
        // The exit broadcast acts as one back press: it closes the panel and starts nothing yet.
        ImageAdapterActivity.sendExitBroadcast();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("back closed the panel", a.getEditView().toolPanel);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        a.onBackPressed();
        // The next back press leaves the editor, and the callback's intent is started from the
        // application context.
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void premiumSaveWritesPicturesAndOpensResultPage() throws Exception {
        UserInfoHolder.getInstance().setPremium(true);
        ImageAdapterActivity a = openEditor("");
        // Marking the image unsaved gives the save button something to write.
        a.editorController.getImageState().setSaved(false, null);
        a.findViewById(R.id.editor_save).performClick();

        assertFalse(a.editorController.hasChanges());
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), result.getComponent().getClassName());
        File saved = new File(Uri.parse(result.getStringExtra("share_uri")).getPath());
        // The picture goes under Pictures/ in the editor's save folder; the result page gets its
        // URI as the share_uri extra, and the image state records the same URI.
        assertTrue(saved.getPath(), saved.getParentFile().getPath().endsWith("Pictures/" + EditorController.SAVE_FOLDER));
        assertTrue(saved.length() > 0);
        assertEquals(a.editorController.getImageState().getSavedUri(), Uri.fromFile(saved));
    }

    @Test
    public void nonPremiumSaveGoesToBuyAndAPurchaseSaves() throws Exception {
        ImageAdapterActivity a = openEditor("");
        a.findViewById(R.id.editor_save).performClick();
        // Without premium the save starts BuyActivity for a result with REQUEST_BUY and the
        // function source; the plain copy of that intent is drained right after.
        ShadowActivity.IntentForResult buy = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BuyActivity.class.getName(), buy.intent.getComponent().getClassName());
        assertEquals(ImageAdapterActivity.REQUEST_BUY, buy.requestCode);
        assertEquals(BuyActivity.FUNCTION, buy.intent.getStringExtra(BuyActivity.FROM));
        shadowOf(a).getNextStartedActivity();

        // A result with buy_result false starts nothing; only buy_result true saves and opens the
        // result page.
        shadowOf(a).receiveResult(buy.intent, Activity.RESULT_OK, new Intent().putExtra("buy_result", false));
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(a).receiveResult(buy.intent, Activity.RESULT_OK, new Intent().putExtra("buy_result", true));
        assertEquals(EditorActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resultPageShowsImageSharesItAndGoesOnceMore() throws Exception {
        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new android.content.pm.ActivityInfo();
        sharer.activityInfo.packageName = "com.example.share";
        sharer.activityInfo.name = "Share";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), sharer);
        UserInfoHolder.getInstance().setPremium(true);
        ImageAdapterActivity editor = openEditor("");
        editor.findViewById(R.id.editor_save).performClick();
        EditorActivity page = Robolectric.buildActivity(EditorActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();

        final ImageView shown = (ImageView) page.findViewById(R.id.result_image);
        waitFor(() -> shown.getDrawable() != null);
        ViewGroup shareBar = (ViewGroup) page.findViewById(R.id.result_share_bar);
        assertEquals(1, shareBar.getChildCount());
        assertEquals(page.getString(R.string.share_more),
                ((TextView) shareBar.getChildAt(0).findViewById(R.id.share_item_name)).getText().toString());
        shareBar.getChildAt(0).performClick();
        Intent send = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share intent names no package, so the system chooses the target, and the stream is a
        // content URI whose path ends with the saved file's name.
        assertNull(send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith(new File(Uri.parse(page.getIntent().getStringExtra("share_uri")).getPath()).getName()));

        // "Once more" returns to MainActivity and finishes the result page.
        page.findViewById(R.id.result_once_more).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    // --------------------------------------------------------------- rules --

    @Test
    public void facebookAndInstagramTargetsSendToTheirApps() throws Exception {
        Activity host = host();
        Uri uri = Uri.parse("content://media/external/images/media/3");
        ShareTarget facebook = ShareTargetFactory.createDefaultShareTarget(ShareConstants.SHARE_TYPE_FACEBOOK, host);
        // Both targets send the image to the apps whose packages are checked below, with the URI
        // as EXTRA_STREAM for the first.
        facebook.share(host, uri, null, "Hi", null, null, false);
        Intent sent = shadowOf(host).getNextStartedActivity();
        assertEquals("com.facebook.katana", sent.getPackage());
        assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(R.drawable.save_share_facebook, facebook.getIconRes());

        ShareTarget instagram = ShareTargetFactory.createDefaultShareTarget(ShareConstants.SHARE_TYPE_INSTAGRAM, host);
        instagram.shareImage(host, null, uri, null);
        assertEquals("com.instagram.android", shadowOf(host).getNextStartedActivity().getPackage());
        assertEquals(R.string.share_instagram, instagram.getNameRes());
    }

    @Test
    public void checkPointRestoresSavedBitmapAndDeleteSavedFilesRemovesThem() throws Exception {
        ImageAdapterActivity a = openEditor("");
        EditView view = a.getEditView();
        int original = view.getBitmap().getPixel(W / 2, H / 2);
        CheckPoint checkPoint = new CheckPoint(view);
        // With the inline executor set in setUp the file is written at once; idling then runs
        // onPostExecute, completing the save.
        checkPoint.saveAsync(view.getBitmap());
        shadowOf(Looper.getMainLooper()).idle();
        view.getBitmap().eraseColor(Color.BLACK);

        // The bitmap was blacked out after the save, so the restored centre pixel proves the
        // restore read the saved data.
        checkPoint.restoreOrWait();
        assertNear(original, view.getBitmap().getPixel(W / 2, H / 2), 8);
        File dat = new File(checkPoint.getSavedUri().getPath());
        assertTrue(dat.exists());

        // A restore asked for while the save still runs is done once the save finishes.
        CheckPoint waiting = new CheckPoint(view);
        waiting.saveAsync(view.getBitmap());
        view.getBitmap().eraseColor(Color.BLACK);
        // Here restore is asked for before idling, while the save has not yet completed; it takes
        // effect once the idle completes the save.
        waiting.restoreOrWait();
        shadowOf(Looper.getMainLooper()).idle();
        assertNear(original, view.getBitmap().getPixel(W / 2, H / 2), 8);

        // deleteSavedFiles removes the checkpoint files written earlier, including the first one's
        // file.
        CheckPoint.deleteSavedFiles();
        assertFalse(dat.exists());
    }

    @Test
    public void rendererTakesDataUriElseImageUriExtraAndAnswersFailuresNegative() {
        Uri data = Uri.parse("file:///a.jpg");
        Uri extra = Uri.parse("file:///b.jpg");
        // The intent's data wins over the "ImageUri" extra, and the extra is used when there is no
        // data.
        assertEquals(data, BitmapRenderer.getImageUri(new Intent().setData(data).putExtra("ImageUri", extra)));
        assertEquals(extra, BitmapRenderer.getImageUri(new Intent().putExtra("ImageUri", extra)));

        final int[] got = {1};
        BitmapRenderer renderer = new BitmapRenderer(10, 10);
        renderer.setRenderListener((rst, bitmap) -> got[0] = rst);
        // A null bitmap is answered with a negative code, and a real bitmap with 0.
        renderer.deliverResult(3, null);
        assertTrue(got[0] < 0);
        renderer.deliverResult(4, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        assertEquals(0, got[0]);

        // A result for an activity that is gone is dropped.
        new ImageAdapterActivity.RenderHandler(null).handleMessage(android.os.Message.obtain(null, 1));
    }
}
