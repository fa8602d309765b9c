/*
 * Shows the home screen. On create it verifies the app signature and ends the process if the check
 * fails; otherwise it inflates the layout, initialises the config and analytics SDKs and wires
 * click handlers. onStart switches between two layouts depending on whether a preview image is
 * available from the static uri, unless skipPreview is set. Every click passes a one-second
 * debounce and then goes to onViewClick, which opens the picker, the editor for the previewed
 * image, the instructions or the settings screen.
 */
package app.events;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pritenia.photo.objectremove.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppBaseActivity implements View.OnClickListener {
    private static final String TAG = "MainActivity";

    public static final String ALARM_NOTIFY_FLOAT_KEY = "alarm_notify_float";
    public static final int REQUEST_FEEDBACK = 1;

    /**
     * 用户来源
     */
    public static final String REC_FROM_KEY = "rec_from_key";
    public static final String MEIFA_SOURCE = "meifa";
    public static final String ONEKEY_SOURCE = "onekey";
    private static final long CLICK_INTERVAL_MS = 1000L;
    /**
     * Static and not assigned in this class; together with uri it decides in onStart whether the
     * preview is shown.
     */
    public static boolean skipPreview = false;
    public static final String EXTRA_FROM_KEY = "extra_from";

    /**
     * The image that is previewed and reopened in the editor; while it is null the preview is
     * hidden.
     */
    public static Uri uri = null;

    private View picSelectView;
    private ImageView editImageView;
    private View editContainer;
    private View instructionView;
    private View aboutButton;
    private PopupWindow menuPopup;

    /**
     * Ensures trackPageShow fires only on this instance's first resume.
     */
    private boolean firstResume = true;
    /**
     * Starts at 0, so the first click is always accepted, because the current time is far above
     * 1000 ms.
     */
    private long lastClickTime;

    /**
     * FROM_PAGE in startWithPage is inherited from the base class.
     */
    public static void startWithDeniedPermissions(Context context, String[] deniedPermissions) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("extra_permission_denied", deniedPermissions);
        context.startActivity(intent);
    }

    public static void startWithPage(Context context, String[] deniedPermissions, String fromPage) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("extra_permission_denied", deniedPermissions);
        intent.putExtra(FROM_PAGE, fromPage);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // System.exit runs before setContentView, so nothing below executes when the check fails.
        boolean isLegal = SignatureChecker.verify(getApplicationContext());
        if(!isLegal){
            System.exit(0);
        }
        setContentView(R.layout.remover_main_activity);
        initViews();
        // Config initialisation runs before analytics, and the main_show event is sent only after
        // both.
        ConfigInitializer.init(getApplicationContext());
        initUmeng(getApplicationContext());
        MobclickAgent.onEventObject(getApplicationContext(), "main_show", new HashMap<>());
    }

    private void initUmeng(Context applicationContext) {
        String appKey = "YOUR_UMENG_APP_KEY";
        String channel = "umeng";
        // Initialises analytics for the phone device type, with SDK logging off and automatic page
        // collection.
        UMConfigure.init(applicationContext, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(false);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void initAppsFlyer() {
        AppsFlyerLib.getInstance().setDebugLog(false);
        // IMEI collection is enabled only when the locale is Chinese.
        if (LocaleUtil.isChinese(getApplicationContext())) {
            AppsFlyerLib.getInstance().setCollectIMEI(true);
        } else {
            AppsFlyerLib.getInstance().setCollectIMEI(false);
        }
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", null, this);
        // Called from onResume, so init and startTracking run again on every resume.
        AppsFlyerLib.getInstance().startTracking(AppContext.getApplication());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a preview, the instruction view's bottom depends on the screen's height-to-width
        // ratio. Above 0.6 it anchors to guideline_function_end, otherwise to
        // guideline_two_function_end.
        if (skipPreview || uri == null) {
            // The instruction view's bottom is anchored below, according to the existing ratio
            // rule.
            editContainer.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams instructionParams = (ConstraintLayout.LayoutParams) instructionView.getLayoutParams();

            float screenHeight = DensityUtil.getScreenHeight(this);
            float screenWidth = DensityUtil.getScreenWidth(this);
            float heightToWidth = screenHeight / screenWidth;

            // For example, 1920 high by 1080 wide gives about 1.78 and uses
            // guideline_function_end; 1080 high by 1920 wide gives 0.5625 and uses
            // guideline_two_function_end.
            if (heightToWidth > 0.6) {
                instructionParams.bottomToTop = R.id.guideline_function_end;
            } else {
                instructionParams.bottomToTop = R.id.guideline_two_function_end;
            }
            instructionView.setLayoutParams(instructionParams);

            ConstraintLayout.LayoutParams picSelectParams = (ConstraintLayout.LayoutParams) picSelectView.getLayoutParams();
            // Without a preview, the picker's top attaches to a guideline instead of the edit
            // container.
            picSelectParams.topToBottom = R.id.guideline_two_function_start;
            picSelectView.setLayoutParams(picSelectParams);
        } else {
            editContainer.setVisibility(View.VISIBLE);
            // Loads the preview with a 1-pixel grey border drawn by BorderTransform.
            Glide.with(this).load(uri)
                    .apply(new RequestOptions()
                            .transform(new BorderTransform(getApplicationContext(), 1, Color.parseColor("#FFBABABA"))))
                    .into(editImageView);

            ConstraintLayout.LayoutParams instructionParams = (ConstraintLayout.LayoutParams) instructionView.getLayoutParams();
            instructionParams.bottomToTop = R.id.guideline_function_end;
            instructionView.setLayoutParams(instructionParams);

            ConstraintLayout.LayoutParams picSelectParams = (ConstraintLayout.LayoutParams) picSelectView.getLayoutParams();
            // With a preview, the picker sits directly below the edit container.
            picSelectParams.topToBottom = R.id.main_content_edit;
            picSelectView.setLayoutParams(picSelectParams);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initAppsFlyer();
        if (firstResume) {
            firstResume = false;
            trackPageShow();
        }
    }

    private void trackPageShow() {
        Map<String, Object> params = new HashMap<>(1);
        params.put("page", "page_main");
        AppsFlyerLib.getInstance().trackEvent(this, "page_show", params);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        /* 标题 */
        Resources res = getResources();
        ImageView title = findViewById(R.id.easy_retouch_title);
        // The title image depends on the locale.
        title.setImageDrawable(LocaleUtil.isChinese(this) ? res.getDrawable(R.drawable.easy_retouch_title_zh) : res.getDrawable(R.drawable.easy_retouch_title_en));

        /* 图片选择 */
        picSelectView = findViewById(R.id.main_content_pic_select);
        picSelectView.setOnClickListener(this);

        editContainer = findViewById(R.id.main_content_edit);
        editImageView = findViewById(R.id.main_content_edit_img);
        editImageView.setOnClickListener(this);

        /* 使用教程 */
        instructionView = findViewById(R.id.main_content_use_instruction);
        instructionView.setOnClickListener(this);

        initMenu();
    }

    private void initMenu() {
        View menuView = LayoutInflater.from(this).inflate(R.layout.retouch_main_menu_view, null, false);
        // aboutButton comes from the activity layout, while about_setting and feedback come from
        // the popup's own inflated view.
        aboutButton = findViewById(R.id.main_about_but);
        aboutButton.setOnClickListener(this);
        menuView.findViewById(R.id.about_setting).setOnClickListener(v -> onAboutClicked(v));
        menuView.findViewById(R.id.feedback).setOnClickListener(v -> onFeedbackClicked(v));
        // The popup is not focusable and can be dismissed by an outside touch; its width is fixed
        // at 120 dp converted to pixels.
        menuPopup = new PopupWindow(menuView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        menuPopup.setWidth(DensityUtil.dp2px(MainActivity.this, 120));
        menuPopup.setOutsideTouchable(true);
    }

    private void onAboutClicked(View v) {
        startActivity(new Intent(this, AboutActivity.class));
        // The popup is dismissed after the new screen has been started.
        menuPopup.dismiss();
    }

    private void onFeedbackClicked(View v) {
        startActivityForResult(new Intent(this, FeedbackActivity.class), REQUEST_FEEDBACK);
        menuPopup.dismiss();
    }

    @Override
    public void onClick(View v) {
        // For example, with clicks at 0, 500 and 1200 ms after an accepted click, only the 1200 ms
        // click runs.
        long currentTime = System.currentTimeMillis();
        // A click within 1000 ms of the last accepted click is dropped, and only accepted clicks
        // reset the timer.
        if (currentTime - lastClickTime > CLICK_INTERVAL_MS) {
            onViewClick(v);
            lastClickTime = currentTime;
        } else {
            Logger.d(TAG, "click too quick");
        }

    }

    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.main_about_but:
                MobclickAgent.onEventObject(getApplicationContext(), "more_tool_click", new HashMap<>());
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.main_content_pic_select:
                MobclickAgent.onEventObject(getApplicationContext(), "image_select_click", new HashMap<>());
                Bundle extras = new Bundle();
                extras.putString("RES", "1");
                extras.putInt("ad_from", 1001);
                // Passes RES "1" and ad_from 1001 to the picker; the view's context is cast to
                // Activity.
                ImagePicker.start((Activity) v.getContext(), "from_main", extras);
                break;
            case R.id.main_content_edit_img:
                MobclickAgent.onEventObject(getApplicationContext(), "edit_nearby_click", new HashMap<>());
                // Opens the previewed uri in the editor with resultFrom "from_main" and an empty
                // function, so no product is preselected.
                ImageAdapterActivity.startEditor(this, uri, false, ImageAdapterActivity.defaultMode, "from_main");
                break;
            case R.id.main_content_use_instruction:
                MobclickAgent.onEventObject(getApplicationContext(), "user_instruction_click", new HashMap<>());
                startActivity(new Intent(this, InstructionActivity.class));
                break;
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        if (!(context instanceof Activity)) {
            // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The toast shows only when both the request code and the result code equal 1.
        if (resultCode == REQUEST_FEEDBACK && requestCode == REQUEST_FEEDBACK) {
            Toast.makeText(this, getText(R.string.feedback_success), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected String getPageName() {
        return "page_main";
    }
}
