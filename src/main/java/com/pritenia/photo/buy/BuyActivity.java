/*
 * Runs a purchase screen: it rotates a two-image banner with matching guide text, shows prices
 * computed from the first SKU, and reflects the account state in an avatar header. onCreate wires
 * the views, then loadProducts fills prices from the cached SKU list and from one config refresh,
 * starts a restore, and registers loginListener. Login, buy and restore results arrive through
 * PurchaseManager callbacks. The shared loginMode field decides which toast a purchase result
 * shows and whether a successful login goes on into a purchase. Every exit goes through
 * finishWithResult, which returns RESULT_OK with the current premium flag.
 */
package com.pritenia.photo.buy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pritenia.photo.objectremove.R;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.events.AccountService;
import app.events.AgreementDetail;
import app.events.AnalyticsTracker;
import app.events.AppContext;
import app.events.BaseActivity;
import app.events.ConfirmDialogFragment;
import app.events.DensityUtil;
import app.events.PurchaseFlowListener;
import app.events.PurchaseManager;
import app.events.PurchaseRequest;
import app.events.QueryCallback;
import app.events.SkuConfigManager;
import app.events.SkuItem;
import app.events.ThreadPool;
import app.events.ToastUtil;
import app.events.UserInfoHolder;

public class BuyActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "BuyActivity";

    /**
     * Intent extra key for the caller's source; only its SPLASH value changes behaviour, through
     * isFromSplash.
     */
    public static final String FROM = "from";
    public static final String SPLASH = "splash";
    public static final String FUNCTION = "function";
    public static final String SETTING = "setting";
    /**
     * Result extra key; finishWithResult always puts the premium flag under it.
     */
    public static final String BUY_RESULT = "buy_result";


    private ImageView userAvatar;
    private TextView userName;
    private TextView vipInfo;
    private Banner funBanner;
    private TextView funTitle;
    private TextView funSubTitle;
    private View goBuyButton;
    private View firstIndicator;
    private View secondIndicator;

    private Animation breathAnimation;
    /**
     * Drawable resource ids fed to the banner; their order matches the positions that showGuide
     * maps to text.
     */
    private List<Integer> introImages = new ArrayList<>();
    private final int bannerDelayTime = 3000; // 横幅延迟时间，每个图片显示时间，单位：ms
    /**
     * SKU list from SkuConfigManager; only element 0 is ever priced or purchased.
     */
    private List<SkuItem> products = new ArrayList<>();

    private ConfirmDialogFragment logoutDialog;

    private TextView averagePrice;
    private TextView totalPrice;
    private TextView originPrice;
    private TextView discountInfo;
    private String fromSource;

    /**
     * Reset to NORMAL after every login success or failure, so a VIP_BUY flag lasts only until the
     * next login result.
     */
    private LoginMode loginMode = LoginMode.NORMAL;
    /**
     * On success the toast depends on the mode and the screen closes; a failure is reported only
     * during VIP_BUY, so a failed background restore in NORMAL mode stays silent.
     */
    private final PurchaseFlowListener loginListener = isPurchased -> {
        if (isPurchased) {
            if (loginMode == LoginMode.VIP_BUY) {
                showToast(getString(R.string.buy_vip_success));
            } else if (loginMode == LoginMode.NORMAL) {
                showToast(getString(R.string.resume_purchase_success));
            }
            finishWithResult();
        } else if (loginMode == LoginMode.VIP_BUY) {
            showToast(getString(R.string.buy_vip_fail));
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        // May be null when no extra is given; isFromSplash then returns false because the constant
        // is the receiver of equals.
        fromSource = getIntent().getStringExtra(FROM);
        // Views must exist before loadProducts, because showPrices writes into them synchronously
        // when cached SKUs are already present.
        initViews();
        loadProducts();
    }

    boolean isFromSplash() {
        return SPLASH.equals(fromSource);
    }

    private void loadProducts() {
        // One-shot listener: it takes the refreshed list, repaints prices if the list is
        // non-empty, and then unregisters itself.
        SkuConfigManager.getInstance().addListener(new SkuConfigManager.ConfigListener() {
            @Override
            public void onConfigUpdated(List<SkuItem> items) {
                products = items;
                if (items != null && items.size() > 0) {
                    showPrices(items.get(0));
                }
                SkuConfigManager.getInstance().removeListener(this);
            }
        });
        SkuConfigManager.getInstance().refresh(SkuConfigManager.PULL_IF_EXPIRED);
        // Cached items are read right after the refresh request so prices show at once; a later
        // onConfigUpdated overwrites both the list and the labels.
        products = SkuConfigManager.getInstance().getItems();
        if (products != null && products.size() > 0) {
            showPrices(products.get(0));
        }
        // A restore with no callback starts here; its outcome reaches this screen only through
        // loginListener, registered on the next line.
        PurchaseManager.getInstance().restore(null);
        PurchaseManager.getInstance().addListener(loginListener);
    }

    private void showPrices(SkuItem item) {
        // The integer cast truncates: with totalPrice 6100, 61000 / 12200 gives 5; with 6000,
        // 60000 / 12200 is about 4.92 and gives 4.
        int discount = (int) ((item.totalPrice * 10f) / 12200f);
        String discountInfoStr = String.format(getResources().getString(R.string.text_discount_info), discount);
        discountInfo.setText(discountInfoStr);
        // The pattern drops trailing zeros and keeps at most two decimals, so 122.0 formats as
        // "122" and 5.0833 as "5.08".
        DecimalFormat decimalFormat = new DecimalFormat("###.##");
        String priceTemp = decimalFormat.format(12200f / 100);
        String priceStr = String.format(getResources().getString(R.string.text_origin_price), priceTemp);
        originPrice.setText(priceStr);
        // The total is divided by 100 and then by 12: 6100 becomes 61, then 5.083, shown as
        // "5.08".
        priceTemp = decimalFormat.format(item.totalPrice / 100f / 12);
        priceStr = String.format(getResources().getString(R.string.text_average_price), priceTemp);
        averagePrice.setText(priceStr);
        priceTemp = decimalFormat.format(item.totalPrice / 100f);
        priceStr = String.format(getResources().getString(R.string.text_total_price), priceTemp);
        totalPrice.setText(priceStr);
    }

    /**
     * Picks the header by the flag alone: true loads the stored avatar URL with 20dp rounded
     * corners and the stored user name, false shows the logged-out drawable and login prompts.
     */
    private void updateUserInfo(boolean isVip) {
        if (isVip) {
            Glide.with(userAvatar)
                    .load(UserInfoHolder.getInstance().getAvatarUrl())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dp2px(20))))
                    .into(userAvatar);
            userName.setText(UserInfoHolder.getInstance().getUserName());
            vipInfo.setText(R.string.text_not_vip);
        } else {
            Glide.with(userAvatar)
                    .load(R.drawable.user_logout)
                    .into(userAvatar);
            userName.setText(R.string.text_login_now);
            vipInfo.setText(R.string.login_tips);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume so the header catches up with account changes made while the
        // screen was hidden.
        boolean isVip = PurchaseManager.getInstance().isVip();
        updateUserInfo(isVip);
    }

    private void initViews() {
        userAvatar = findViewById(R.id.user_avatar);
        userName = findViewById(R.id.user_name);
        vipInfo = findViewById(R.id.vip_info);
        ImageView closeButton = findViewById(R.id.close_page);
        funBanner = findViewById(R.id.fun_banner);
        funTitle = findViewById(R.id.fun_title);
        funSubTitle = findViewById(R.id.fun_sub_title);
        goBuyButton = findViewById(R.id.go_buy);
        TextView purchaseInstructions = findViewById(R.id.purchase_instructions);
        firstIndicator = findViewById(R.id.indicator1);
        secondIndicator = findViewById(R.id.indicator2);
        averagePrice = findViewById(R.id.tv_average_price);
        totalPrice = findViewById(R.id.tv_total_price);
        originPrice = findViewById(R.id.tv_origin_price);
        // Applied once at setup; later setText calls in showPrices do not remove it.
        DensityUtil.strikeThrough(originPrice);
        discountInfo = findViewById(R.id.tv_discount);

        // 设置下划线。
        DensityUtil.underline(purchaseInstructions);
        purchaseInstructions.setOnClickListener(this);
        goBuyButton.setOnClickListener(this);
        userAvatar.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        introImages.add(R.drawable.buy_introduce1);
        introImages.add(R.drawable.buy_introduce2);
        ImageAdapter adapter = new ImageAdapter();
        funBanner.setImageLoader(adapter);
        funBanner.setImages(introImages);
        funBanner.setDelayTime(bannerDelayTime);
        // Only page selection matters, keeping the indicators and title text in step with the
        // banner.
        funBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                showGuide(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        funBanner.start();
        // Called directly because the listener does not fire for the first page shown by start.
        showGuide(0);

        // Premium users leave at once, VIP users get the logged-in header, and everyone else is
        // logged out so the header shows the login prompt.
        if (PurchaseManager.getInstance().isPremium()) {
            finishWithResult();
        } else if (PurchaseManager.getInstance().isVip()) {
            onLoginSuccess();
        } else {
            logout();
        }
        // The pulsing animation on the buy button is cleared in onDestroy.
        breathAnimation = AnimationUtils.loadAnimation(this, R.anim.breath_animation);
        goBuyButton.startAnimation(breathAnimation);
    }

    private void logout() {
        AccountService.logout();
        updateUserInfo(false);
    }

    /**
     * Position 0 selects the first indicator and the remover text; any other position selects the
     * second indicator and the stamp text, so a third banner image would reuse the second page's
     * text.
     */
    private void showGuide(int position) {
        if (position == 0) {
            firstIndicator.setSelected(true);
            secondIndicator.setSelected(false);
            funTitle.setText(R.string.remover_guide_txt);
            funSubTitle.setText(R.string.remover_guide_sub_title);
        } else {
            firstIndicator.setSelected(false);
            secondIndicator.setSelected(true);
            funTitle.setText(R.string.user_intro_stamp_text);
            funSubTitle.setText(R.string.stamp_guide_sub_title);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Every analytics event here tags its source as splash or function, so a FROM value of
        // setting is reported as function.
        switch (v.getId()) {
            case R.id.close_page:
                AnalyticsTracker.getInstance().trackEvent("pp_close", new HashMap<String, String>() {
                    {
                        put("from", isFromSplash() ? SPLASH : FUNCTION);
                    }
                });
                finishWithResult();
                break;
            case R.id.go_buy:
                // Restores first; if a purchase is found, the callback closes the screen while the
                // purchase started below may still be in flight.
                PurchaseManager.getInstance().restore(new PurchaseManager.RestoreCallback() {
                    @Override
                    public void onRestored(boolean hasPurchase) {
                        if (hasPurchase) {
                            ToastUtil.showToast(R.string.resume_purchase_success);
                            finishWithResult();
                        }
                    }
                });
                AnalyticsTracker.getInstance().trackEvent("pp_pay_click", new HashMap<String, String>() {
                    {
                        put("from", isFromSplash() ? SPLASH : FUNCTION);
                    }
                });
                // Set before startPurchase so the result reaching loginListener shows the buy
                // success or buy failure toast.
                loginMode = LoginMode.VIP_BUY;
                startPurchase();
                break;
            case R.id.purchase_instructions:
                // 打开购买说明界面
                AgreementDetail.show(this, getResources().getString(R.string.text_purchase_instructions),
                        getResources().getString(R.string.text_purchase_instructions_url));
                break;

            case R.id.user_avatar:
                // The avatar acts as a toggle: a VIP is asked to confirm logout, and anyone else
                // starts a query-based login in NORMAL mode.
                if (PurchaseManager.getInstance().isVip()) {
                    AnalyticsTracker.getInstance().trackEvent("pp_logout_click", new HashMap<String, String>() {
                        {
                            put("from", isFromSplash() ? SPLASH : FUNCTION);
                        }
                    });
                    showLogoutDialog();
                } else {
                    AnalyticsTracker.getInstance().trackEvent("pp_login_click", new HashMap<String, String>() {
                        {
                            put("from", isFromSplash() ? SPLASH : FUNCTION);
                        }
                    });
                    login(LoginMode.NORMAL);
                }
                break;
        }
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // Reads the premium flag at exit time, so the caller sees the latest purchase state even
        // when the screen is closed by hand.
        data.putExtra(BUY_RESULT, PurchaseManager.getInstance().isPremium());
        setResult(RESULT_OK, data);
        finish();
    }

    private void showToast(String message) {
        // Posts to the main thread so purchase and query callbacks can call this from whatever
        // thread they run on.
        ThreadPool.runOnMainThread(() -> showToastNow(message));
    }

    private static void showToastNow(String message) {
        // Uses the application context, so the toast does not hold on to this activity.
        Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores the mode before the query so that onLoginSuccess can tell a plain login from one that
     * should go on into a purchase.
     */
    private void login(LoginMode mode) {
        loginMode = mode;
        PurchaseManager.getInstance().queryPurchase(new QueryCallback() {
            @Override
            public void onSuccess() {
                onLoginSuccess();
            }

            @Override
            public void onQueryError(int errorCode) {
                onLoginFailed();
            }
        });
    }

    /**
     * finishWithResult only calls finish, so the header update and the pending-purchase check
     * below still run for premium users.
     */
    private void onLoginSuccess() {
        if (PurchaseManager.getInstance().isPremium()) {
            finishWithResult();
        }
        updateUserInfo(true);
        // A login started in VIP_BUY mode goes on into the purchase; the mode then returns to
        // NORMAL whatever happened.
        if (loginMode == LoginMode.VIP_BUY) {
            startPurchase();
        }
        loginMode = LoginMode.NORMAL;
    }

    private void onLoginFailed() {
        loginMode = LoginMode.NORMAL;
        showToast(getString(R.string.login_fail));
    }

    private void startPurchase() {
        // A null or empty list makes the buy button do nothing, which can happen before the SKU
        // config arrives.
        if (products == null || products.size() == 0) {
            return;
        }
        PurchaseRequest.Builder builder = PurchaseRequest.builder().setSku(products.get(0));
        PurchaseManager.getInstance().purchase(builder.build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        goBuyButton.clearAnimation();
        breathAnimation = null;
        // Unregisters the listener added in loadProducts so purchase results no longer reach a
        // destroyed activity.
        PurchaseManager.getInstance().removeListener(loginListener);
    }

    private void showLogoutDialog() {
        // A new dialog is built on every tap and kept in a field so that both listener callbacks
        // can dismiss it.
        logoutDialog = new ConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ConfirmDialogFragment.TITLE, getString(R.string.title_exit_current_account));
        bundle.putString(ConfirmDialogFragment.INFO_KEY, getString(R.string.title_exit_current_account_info));
        logoutDialog.setArguments(bundle);
        logoutDialog.setConfirmListener(new ConfirmDialogFragment.ConfirmListener() {
            @Override
            public void confirm() {
                AnalyticsTracker.getInstance().trackEvent("pp_exit_dialog_confirm", new HashMap<String, String>() {
                    {
                        put("from", isFromSplash() ? SPLASH : FUNCTION);
                    }
                });
                logoutDialog.dismiss();
                // Dismisses first, then logs out and switches the header to the logged-out state.
                logout();
            }

            @Override
            public void reject() {
                AnalyticsTracker.getInstance().trackEvent("pp_exit_dialog_cancel", new HashMap<String, String>() {
                    {
                        put("from", isFromSplash() ? SPLASH : FUNCTION);
                    }
                });
                logoutDialog.dismiss();
            }
        });

        logoutDialog.show(getFragmentManager(), "mConfirmDialog");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fires on every start, including a return from the background, not only on first display.
        AnalyticsTracker.getInstance().trackEvent("pp_show", new HashMap<String, String>() {
            {
                put("from", isFromSplash() ? SPLASH : FUNCTION);
            }
        });
        // Autoplay runs only while the activity is visible and is stopped again in onStop.
        funBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        funBanner.stopAutoPlay();
    }

    enum LoginMode {
        NORMAL,
        VIP_BUY
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    /**
     * Glide adapter for the banner; it receives the drawable ids from introImages as its path
     * objects.
     */
    class ImageAdapter extends ImageLoader {
        private ImageAdapter() {
        }

        @Override
        public void displayImage(Context context, Object path, View imageView) {
            // The cast holds because the banner gets its views from createImageView below.
            loadImageInto(context, path, (ImageView) imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            ImageView imageView = new ImageView(context);
            // Center-crop fills each banner page, cutting image edges rather than letterboxing
            // them.
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        public void loadImageInto(Context context, Object path, ImageView view) {
            Glide.with(view).load(path).into(view);
        }
    }
}
