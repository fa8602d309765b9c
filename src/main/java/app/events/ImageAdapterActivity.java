/*
 * Hosts the photo editor for one image. onCreate reads the launch extras into fields and static
 * flags, then builds an EditorController and a BitmapRenderer. After a recorded crash the renderer
 * is sized 1800×1800; otherwise it takes DisplayUtil's maximum size, and the renderer is then
 * asked to load the intent's image. The result comes back through RenderHandler to onImageReady,
 * which on success fills the controller's image state, attaches it and sizes the edit view;
 * failures finish the activity. Back, menu and search keys, activity results and a local exit
 * broadcast are all routed to the controller. The static flags are read from outside and are reset
 * in onStop and onDestroy.
 */
package app.events;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.pritenia.photo.material.utils.ProductType;
import com.pritenia.photo.objectremove.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RenderListener so the renderer can report the outcome of a load through onImageReady.
 */
public class ImageAdapterActivity extends BaseActivity implements BitmapRenderer.RenderListener {
    private static final String TAG = "ImageAdapterActivity";

    private static final String RESULT_FROM_KEY = "result_from";

    /**
     * Request codes compared in onActivityResult, together with REQUEST_BUY below.
     */
    private static final int REQUEST_BACK_DIALOG = 1;
    private static final int REQUEST_IMAGE_PICK = 2;
    private static final int REQUEST_SAVE_ALBUM = 6;

    /**
     * Means no effect was chosen: startEditorWithFunction leaves the extra out for this value, and
     * onCreate falls back to it when the extra is missing.
     */
    public static final int defaultMode = 0;

    public static final String EFFECT_CLASS_NAME_KEY = "EFFECT_CLASS_NAME";

    public static final String FROM_CAMERA_KEY = "fromcamera";
    public static final String PW_CAMERA_KEY = "pwcamera";
    public static final String IS_FROM_GALLERY_KEY = "IsFromGallery";

    public static final int pageLimit = 1;
    public static final int REQUEST_BUY = 100;

    /**
     * These flags are static, so every instance shares them and other classes can read them.
     * onDestroy clears the three source flags, while isForeground is true only between onResume
     * and onStop.
     */
    public static boolean isFromGallery = false;
    public static boolean isFromCamera = false;
    public static boolean isPwCamera = false;
    public static boolean isForeground = false;
    public static final String EXIT_ACTION = "BROADCAST_PHOTO_WONDER_EXIT_ACTION";
    /**
     * Run only by the exit listener that ExitReceiver installs; while it is null, that listener
     * starts nothing.
     */
    public static ExitCallback exitCallback = null;

    public EditorController editorController;
    private boolean fromDeeplinkNoti;
    private boolean fromDeeplink;
    private String function;
    /**
     * Created when the field is initialised so that it already exists when onCreate hands it to
     * the renderer.
     */
    private Handler mHandler = new RenderHandler(this);
    private BitmapRenderer renderer;
    /**
     * Set once the first image reaches the editor; onResume checks it before resetting the edit
     * view's mode.
     */
    private boolean editFinished;
    public int effectIndex = 0;
    /**
     * onCreate overwrites this with the result_from extra, which is null when the extra is absent;
     * onImageReady tests for that null.
     */
    private String resultFrom = "default";

    /**
     * Set by onNewIntent and cleared at the end of onCreate; while it is set, onResume leaves the
     * edit view's mode alone.
     */
    private boolean newIntentReceived = false;

    /**
     * Holds the activity only weakly, so a queued message does not keep a finished activity alive.
     * Only messages with what == 1 are handled, and their arg1 and obj go back to
     * renderer.deliverResult.
     */
    static class RenderHandler extends Handler {
        private final WeakReference<ImageAdapterActivity> activityRef;

        public RenderHandler(ImageAdapterActivity activity) {
            activityRef = new WeakReference<ImageAdapterActivity>(activity);
        }

        public ImageAdapterActivity getActivity() {
            return activityRef.get();
        }

        @Override
        public void handleMessage(Message message) {
            ImageAdapterActivity activity = getActivity();
            // A collected activity, or one whose setup failed before the renderer, takes no result.
            if (message.what == 1 && activity != null && activity.renderer != null) {
                try {
                    // The cast fails if obj is not a Bitmap; the catch then answers the same arg1
                    // with null, so the renderer still receives a reply.
                    activity.renderer.deliverResult(message.arg1, (Bitmap) message.obj);
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.renderer.deliverResult(message.arg1, null);
                }
            }
        }
    }

    /**
     * Wraps an intent that is started when the editor exits; a null intent does nothing.
     */
    public static class ExitCallback {
        private Intent mIntent;

        public ExitCallback(Intent intent) {
            mIntent = intent;
        }

        void onExit() {
            if (mIntent != null) {
                // Starts the activity from the application context, so the wrapped intent must
                // carry FLAG_ACTIVITY_NEW_TASK, as Android requires for non-activity contexts.
                AppContext.getApplication().startActivity(mIntent);
            }
        }
    }

    /**
     * Registered in onStart and unregistered in onStop, so it receives EXIT_ACTION only while the
     * activity is started.
     */
    private ExitReceiver exitReceiver = new ExitReceiver();

    class ExitReceiver extends BroadcastReceiver {
        private ExitReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (editorController != null) {
                // The new listener is installed only after this call, so an exit request raised
                // synchronously inside onBackPressed still reaches the previous listener.
                // ActivityNotFoundException from the callback is swallowed.
                editorController.onBackPressed();
                editorController.setEditorListener(new EditorController.EditorListener() {
                    @Override
                    public void onExitRequested() {
                        try {
                            if (exitCallback != null) {
                                exitCallback.onExit();
                            }
                        } catch (ActivityNotFoundException e) {

                        }
                    }
                });
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Until editorController.attach runs in onImageReady, the content is a plain view painted
        // with the tab background colour.
        View view = new View(this);
        view.setBackgroundColor(getResources().getColor(R.color.retouch_edit_select_tab_bg));
        setContentView(view);

        JSONObject params = new JSONObject();
        try {
            params.put("page", "page_photowonder");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs a show event that uses the same page name getPageName returns.
        Analytics.getInstance(this).onEvent("show", params);
        // Both extras are read before the try block, so they are set even when the setup below
        // fails.
        function = getIntent().getStringExtra("function");
        resultFrom = getIntent().getStringExtra(RESULT_FROM_KEY);
        try {
            SharedPreferences pref = getSharedPreferences("SETTING", Activity.MODE_PRIVATE);

            DisplayUtil.setEditFlag(false);

            editorController = new EditorController(this);

            getWindow().setFormat(PixelFormat.RGBA_8888);

            // These overwrite whatever a previous instance left in the static flags; a missing
            // extra yields false, or defaultMode for the effect index.
            isFromGallery = getIntent().getBooleanExtra(IS_FROM_GALLERY_KEY, false);
            isFromCamera = getIntent().getBooleanExtra(FROM_CAMERA_KEY, false);
            isPwCamera = getIntent().getBooleanExtra(PW_CAMERA_KEY, false);
            effectIndex = getIntent().getIntExtra(EFFECT_CLASS_NAME_KEY, defaultMode);

            ImageCache.setContext(ImageAdapterActivity.this);
            // 检查是否发生crash,如重新启动并发生crash
            if (pref.getInt("CRASH", 0) == 1) {
                // 重置crash
                pref.edit().putInt("CRASH", 0).commit();
                // After a recorded crash the orientation is not locked and the renderer gets a
                // fixed 1800×1800 limit. The CRASH flag is committed back to 0 first, so the next
                // launch takes the normal path.
                renderer = new BitmapRenderer(1800, 1800);
            } else {
                Configuration config = getResources().getConfiguration();
                // Locks whichever orientation is current at launch; onImageReady later forces
                // portrait once the image is ready.
                if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                // 正常使用
                int[] imgs = DisplayUtil.getMaxImageSize();

                // Uses the two values from DisplayUtil.getMaxImageSize as the renderer's limits.
                renderer = new BitmapRenderer(imgs[0], imgs[1]);
            }
            // 传递context
            renderer.setContext(ImageAdapterActivity.this);
            renderer.setRenderListener(ImageAdapterActivity.this);
            renderer.setHandler(mHandler);
            // Loading starts only after the context, listener and handler are set, because the
            // result returns through mHandler to onImageReady.
            renderer.load(BitmapRenderer.getImageUri(getIntent()));
        } catch (Exception e) {
            // Any setup failure is reported and ends the activity; renderer may stay null, which
            // RenderHandler and onDestroy both check.
            ErrorReporter.report(e);
            finish();
        }
        newIntentReceived = false;
        fromDeeplinkNoti = getIntent().getBooleanExtra("from_deeplink_noti", false);
        fromDeeplink = getIntent().getBooleanExtra("from_deeplink", false);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is not called, so getIntent() keeps returning the launch intent; the flag only
        // stops the mode reset in onResume.
        newIntentReceived = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so brightness is raised again after the activity returns to view.
        raiseScreenBrightness();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(exitReceiver, new IntentFilter(EXIT_ACTION));
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
        // finish() does not return early, so the checks below still run during this call.
        if (!SignatureChecker.verify(this)) {
            finish();
        }
        if (editFinished && (!newIntentReceived) && editorController != null && editorController.getEditView() != null) {
            // Resets the edit view to mode -1 when the user returns after editing has begun and no
            // new intent has arrived.
            editorController.getEditView().setMode(-1);
        }

        if (editorController != null && editorController.needReport) {
            Analytics.getInstance(this).trackValue("kss", "sgs");
        }
    }

    public static void startEditor(Activity activity, Uri uri, boolean fromCamera, int effectIndex, String resultFrom) {
        // Passes an empty function; onImageReady recognises only "remover" and "water", so the
        // editor opens with selectProduct(null).
        startEditorWithFunction(activity, uri, fromCamera, effectIndex, resultFrom, "");
    }

    public static void startEditorWithFunction(Activity activity, Uri uri, boolean fromCamera, int effectIndex, String resultFrom, String function) {
        Intent intent = new Intent(activity, ImageAdapterActivity.class);
        intent.putExtra(FROM_CAMERA_KEY, fromCamera);
        intent.putExtra("function", function);
        intent.putExtra(RESULT_FROM_KEY, resultFrom);

        // The extra is left out for the default index, and onCreate's getIntExtra default restores
        // the same value.
        if (effectIndex != defaultMode) {
            intent.putExtra(EFFECT_CLASS_NAME_KEY, effectIndex);
        }

        intent.setData(uri);
        attachActivityEnter(activity, intent);
        // The request code is 0, which the caller has to match in its own onActivityResult.
        activity.startActivityForResult(intent, 0);
    }

    private static void attachActivityEnter(Activity activity, Intent target) {
        if (activity == null || target == null) {
            return;
        }
        Intent currentIntent = activity.getIntent();
        // The value is 2 when the caller has no intent; otherwise it is the caller's own
        // activity_enter, or 0 when that is missing. A caller launched with 5 passes 5 on, and
        // openEditorActivity turns that into the frommoremotu flag.
        int activityEnter = currentIntent == null ? 2 : currentIntent.getIntExtra("activity_enter", 0);
        target.putExtra("activity_enter", activityEnter);
    }

    @Override
    public void onDestroy() {
        // Cancels any running edit task before super.onDestroy; the null check covers a controller
        // that was never created.
        EditTask task = editorController != null ? editorController.getEditTask() : null;
        if (task != null) {
            task.cancel();
        }
        super.onDestroy();
        // Clears the renderer's references to this activity; renderer is null when setup failed
        // before it was built.
        if (renderer != null) {
            renderer.setContext(null);
            renderer.setRenderListener(null);
        }
        // Resets the static source flags so that a later launch starts from false.
        isFromGallery = false;
        isFromCamera = false;
        isPwCamera = false;
        if (editorController != null) {
            editorController.setEditorListener(null);
        }
        editorController = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only logs the new orientation; no layout is changed here.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger.e(TAG, "!!!!!!!!!!!!!!!ORIENTATION_LANDSCAPE!!!!!!!!!!!!!!!!!!!!");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Logger.e(TAG, "!!!!!!!!!!!!!!!ORIENTATION_PORTRAIT!!!!!!!!!!!!!!!!!!!!");
        }
    }

    /**
     * 捕获返回键
     */
    public void handleBackPress() {
        // Checked in order: the tool panel consumes back first, then a hidden menu is shown, then
        // the save dialog appears when there are changes, and otherwise the editor exits. A null
        // edit view throws inside the try, and the catch passes the error to handleError.
        try {
            if (editorController != null && editorController.getEditView().toolPanel != null && editorController.getEditView().toolPanel.handleBack()) {
                return;
            } else if (editorController != null && !editorController.isMenuShown()) {
                editorController.toggleMenu();
            } else if (editorController != null && editorController.hasChanges()) {
                editorController.showSaveDialog();
            } else {
                // 退出
                if (editorController != null) {
                    editorController.exit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (editorController != null) {
                editorController.handleError();
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
            // Back is delegated and then falls through to return false below.
            onBackPressed();
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {// 搜索键
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {// 菜单
            // Toggles the menu and, when the menu ends up hidden, shows the press_menu_key hint;
            // the key counts as consumed either way.
            try {
                if (editorController != null) {
                    editorController.toggleMenu();
                    if (!editorController.isMenuShown()) {
                        ToastUtil.showLong(R.string.press_menu_key);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (editorController != null) {
                    editorController.handleError();
                }
            }
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
        // Reached only after the back key, which reports the event as not consumed.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BACK_DIALOG) {
            // 来自退出提示框
            if (resultCode == RESULT_OK) {
                Logger.w(TAG, "back_dialog_result_ok");
                finish();
            }
        } else if (requestCode == REQUEST_IMAGE_PICK) {
            if (resultCode == RESULT_OK) {
                // Starts another instance of this activity with the picked URI stored under the
                // ImageUri extra.
                Uri uri = data.getData();
                Intent intent = new Intent();
                intent.setClass(ImageAdapterActivity.this,
                        ImageAdapterActivity.class);
                Logger.e(TAG, uri.toString());
                intent.putExtra("ImageUri", uri);
                startActivity(intent);
            }
        } else if (requestCode == REQUEST_SAVE_ALBUM) {
            // Finishes only when the result asks to exit; the image state is first marked saved
            // with save_url when the album save succeeded.
            if (data != null && data.getBooleanExtra("exit", false)) {
                if (data.getBooleanExtra(
                        "net_album_save_succeeded", false)) {
                    if (editorController != null) {
                        editorController.getImageState().setSaved(true, (Uri) data.getParcelableExtra("save_url"));
                    }
                }
                finish();
            }
        } else if (requestCode == REQUEST_BUY) {
            // A successful purchase is passed to the controller.
            if (data != null && data.getBooleanExtra("buy_result", false)) {
                editorController.onPurchased();
            }
        }
    }

    private void raiseScreenBrightness() {
        // 调节屏幕亮度
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        float brightness = attrs.screenBrightness;
        // Only values strictly between 0 and 0.8 are raised to 0.8. Zero, negative values (the
        // system preference) and anything at or above 0.8 stay unchanged.
        if (brightness < 0.8F && brightness > 0) {
            attrs.screenBrightness = 0.8F;
        }
        // The attributes are written back even when brightness was left unchanged.
        getWindow().setAttributes(attrs);
    }

    @Override
    public void onImageReady(int rst, Bitmap bitmap) {
        // Any negative code or a null bitmap ends the activity. ERROR_OOM also releases cached
        // images and shows the out-of-memory toast before finishing.
        if (rst < 0 || bitmap == null) {
            try {
                if (rst == BitmapRenderer.ERROR_OOM) {
                    // Releases cached images for the edit view and hints a garbage collection
                    // before showing the out-of-memory toast.
                    ImageCache.release(editorController.getEditView());
                    System.gc();
                    ToastUtil.showToast(R.string.oom);
                } else {
                    Logger.e(TAG, "open error!!!~~~ rst:" + rst);
                    ToastUtil.showToast(R.string.open_error);
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
            finish();
            return;
        }
        // Only RESULT_OK starts editing; other non-negative codes do nothing.
        switch (rst) {
            case BitmapRenderer.RESULT_OK:
                try {
                    editFinished = true;
                    // Portrait is forced here, replacing the orientation locked in onCreate.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    editorController.getImageState().setBitmap(bitmap, 0);
                    // The new bitmap is marked saved with no URI.
                    editorController.getImageState().setSaved(true, null);
                    editorController.attach(this);
                    // For example, a 1920-pixel screen with a 150-pixel tab bar and a 120-pixel
                    // top layout leaves 1650 pixels for the edit view; getDimension returns
                    // pixels.
                    float bottomBarHeight = getResources().getDimension(R.dimen.retouch_edit_select_tab_size_height);
                    float toolBarHeight = getResources().getDimension(R.dimen.top_layout_height);
                    // Height left for the edit view is the screen height minus the bottom tab bar
                    // and the top layout.
                    int viewHeight = (int) (DensityUtil.getScreenHeight(this) - bottomBarHeight - toolBarHeight);
                    // Defaults to 0 when the launcher passed no resource_id.
                    int resourceId = getIntent().getIntExtra("resource_id", 0);
                    editorController.getEditView().init(editorController, bitmap, viewHeight, resourceId);
                    // Both sliders start at 50 for each newly loaded image.
                    DisplayUtil.setFirstSliderValue(50);
                    DisplayUtil.setSecondSliderValue(50);
                    // A product is chosen only when resultFrom is non-null. A launch from
                    // MainActivity, with resultFrom "from_main" and function "", ends in
                    // selectProduct(null).
                    if (resultFrom != null) {
                        if ("remover".equals(function)) {
                            editorController.selectProduct(ProductType.REMOVER_PEN);
                        } else if ("water".equals(function)) {
                            editorController.selectProduct(ProductType.WATER_REFLEX);
                        } else {
                            editorController.selectProduct(null);
                        }
                    } else {
                        editorController.selectProduct(null);
                    }
                } catch (OutOfMemoryError e) {
                    ErrorReporter.report(e);
                    if (editorController != null) {
                        ImageCache.release(editorController.getEditView());
                    }
                } catch (Exception e) {
                    ErrorReporter.report(e);
                    finish();
                }
                break;
        }
    }

    /**
     * Hands the image to EditorActivity and then finishes this one. share_uri takes the given uri
     * first and falls back to the original URI. A launch with activity_enter 5 sets frommoremotu,
     * and the target always receives activity_enter 1. The deeplink flags are copied only when
     * they are true.
     */
    public void openEditorActivity(Uri uri) {
        Intent intent = new Intent(this, EditorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromCG", getIntent().getBooleanExtra("fromCG", false));
        bundle.putBoolean(FROM_CAMERA_KEY, getIntent().getBooleanExtra(FROM_CAMERA_KEY, false));
        Uri originalUri = BitmapRenderer.getImageUri(getIntent());
        if (originalUri != null) {
            bundle.putString("mOriginalPath", originalUri.toString());
        }
        int activityEnter = getIntent().getIntExtra("activity_enter", -1);
        if (activityEnter == 5) {
            bundle.putBoolean("frommoremotu", true);
        }

        if (uri != null) {
            bundle.putString("share_uri", uri.toString());
        } else if (originalUri != null) {
            bundle.putString("share_uri", originalUri.toString());
        }
        bundle.putInt("activity_enter", 1);
        intent.putExtras(bundle);
        if (fromDeeplinkNoti) {
            intent.putExtra("from_deeplink_noti", fromDeeplinkNoti);
        }
        if (fromDeeplink) {
            intent.putExtra("from_deeplink", fromDeeplink);
        }
        Analytics.getInstance(this).trackSource("editor", resultFrom);

        startActivity(intent);
        finish();
    }

    /**
     * Uses the top of the visible window frame. When that top is 0, it reads the status_bar_height
     * dimension from the internal resource class by reflection, and it returns 0 if that lookup
     * fails.
     */
    public int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;
        if (0 != statusBarHeight) {
            return statusBarHeight;
        }
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }

    @Override
    public void onBackPressed() {
        // Back handling goes straight to the controller; handleBackPress is not used on this path.
        if (editorController != null) {
            editorController.onBackPressed();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onStart: receiver registration and the foreground flag are both undone here.
        isForeground = false;
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(exitReceiver);
    }

    /**
     * Broadcasts only while an instance is between onResume and onStop; otherwise the call does
     * nothing.
     */
    public static void sendExitBroadcast() {
        if (isForeground) {
            Intent intent = new Intent(EXIT_ACTION);
            LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
        }
    }

    /**
     * Static, so the callback replaces any earlier one and outlives the activity that set it.
     */
    public static void setExitCallback(ExitCallback callback) {
        exitCallback = callback;
    }

    public void applyItem(FilterItem item) {
        if (editorController != null) {
            editorController.applyItem(item);
        }
    }

    /**
     * Returns null once onDestroy has cleared the controller.
     */
    public EditView getEditView() {
        if (editorController != null) {
            return editorController.getEditView();
        }
        return null;
    }

    @Override
    protected String getPageName() {
        return "page_photowonder";
    }
}
