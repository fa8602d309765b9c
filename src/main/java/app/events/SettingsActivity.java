/*
 * Settings screen that shows the account header (avatar, name, VIP text, purchase button, header
 * background) and routes taps to back, login or logout, feedback, about, and purchase. onCreate
 * inflates the layout, logs a show event and wires the listeners. onResume redraws the header from
 * PurchaseManager each time the screen returns. When the user is already VIP, the login row offers
 * logout; otherwise it runs a purchase query and treats success as VIP. Logout goes through
 * AccountService and redraws the header as logged out.
 */
package app.events;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pritenia.photo.buy.BuyActivity;
import com.pritenia.photo.objectremove.R;

import java.util.HashMap;

public class SettingsActivity extends BaseActivity {

  private View backButton;
  private View loginView;
  private View feedbackButton;
  private View aboutButton;

  private ImageView avatarView;
  private TextView userNameView;
  private TextView vipInfoView;
  private View purchaseVipButton;
  private ImageView headerBgView;

  private ConfirmDialogFragment logoutDialog;
  private TitleDialogFragment contactDialog;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.collage_setting_activity);
    // Double-brace initialisation: an anonymous HashMap subclass filled in its initializer block,
    // which also holds a reference to this activity.
    AnalyticsTracker.getInstance().trackEvent("sp_show", new HashMap<String, String>() {
      {
        put("sp_show", "sp_show");
      }
    });
    initViews();
  }

  @Override public void onResume() {
    super.onResume();
    // Reading both flags on every resume lets the header show a purchase made in BuyActivity as
    // soon as this screen comes back.
    updateUserInfo(PurchaseManager.getInstance().isVip(), PurchaseManager.getInstance().isPremium());
  }

  private void initViews() {
    backButton = findViewById(R.id.btn_back);
    backButton.setOnClickListener(v -> onBackClicked(v));
    loginView = findViewById(R.id.cl_login);
    loginView.setOnClickListener(v -> onLoginClicked(v));
    feedbackButton = findViewById(R.id.btn_feedback);
    feedbackButton.setOnClickListener(v -> onFeedbackClicked(v));
    aboutButton = findViewById(R.id.btn_about);
    aboutButton.setOnClickListener(v -> onAboutClicked(v));
    avatarView = findViewById(R.id.user_avatar);
    userNameView = findViewById(R.id.user_name);
    vipInfoView = findViewById(R.id.vip_info);
    purchaseVipButton = findViewById(R.id.btn_purchase_vip);
    purchaseVipButton.setOnClickListener(v -> onPurchaseVipClicked(v));
    headerBgView = findViewById(R.id.view_header_bg);
  }

  private void onBackClicked(View v) {
    finish();
  }

  private void onLoginClicked(View v) {
    // For a VIP user the login row asks to log out instead of logging in.
    if (PurchaseManager.getInstance().isVip()) {
      showLogoutDialog();
    } else {
      AnalyticsTracker.getInstance().trackEvent("sp_login_click", new HashMap<String, String>() {
        {
          put("sp_login_click", "sp_login_click");
        }
      });
      // A successful query is taken to mean the user is now VIP, so the header is redrawn with
      // isVip true and the current premium flag. A failure only shows a short toast and leaves the
      // header unchanged.
      PurchaseManager.getInstance().queryPurchase(new QueryCallback() {
        @Override public void onSuccess() {
          updateUserInfo(true, PurchaseManager.getInstance().isPremium());
        }

        @Override public void onQueryError(int errCode) {
          Toast.makeText(SettingsActivity.this, R.string.login_fail, Toast.LENGTH_SHORT).show();
        }
      });
    }
  }

  private void onFeedbackClicked(View v) {
    showContactDialog();
  }

  private void onAboutClicked(View v) {
    startActivity(new Intent(this, AboutActivity.class));
  }

  private void onPurchaseVipClicked(View v) {
    AnalyticsTracker.getInstance().trackEvent("sp_purchase_click", new HashMap<String, String>() {
      {
        put("sp_purchase_click", "sp_purchase_click");
      }
    });
    Intent intent = new Intent(this, BuyActivity.class);
    intent.putExtra(BuyActivity.FROM, BuyActivity.SETTING);
    startActivity(intent);
  }

  /**
   * Only the VIP branch sets the purchase button's visibility and the header background; the
   * logged-out branch leaves both as they were.
   */
  private void updateUserInfo(boolean isVip, boolean isPremium) {
    if (isVip) {
      // Glide loads the avatar with rounded corners of 20dp converted to pixels, tied to
      // avatarView's lifecycle.
      Glide.with(avatarView).load(UserInfoHolder.getInstance().getAvatarUrl())
          .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dp2px(20)))).into(avatarView);
      userNameView.setText(UserInfoHolder.getInstance().getUserName());
      // Premium users get the VIP text, a hidden purchase button and the small header background.
      // VIP users who are not premium get the purchase button and the big background.
      if (isPremium) {
        vipInfoView.setText(R.string.text_is_vip);
        purchaseVipButton.setVisibility(View.GONE);
        headerBgView.setImageResource(R.drawable.img_header_small_bg);
      } else {
        vipInfoView.setText(R.string.text_not_vip);
        purchaseVipButton.setVisibility(View.VISIBLE);
        headerBgView.setImageResource(R.drawable.img_header_big_bg);
      }
    } else {
      Glide.with(avatarView).asDrawable().load(R.drawable.user_logout).into(avatarView);
      userNameView.setText(R.string.text_login_now);
      vipInfoView.setText(R.string.login_tips);
    }
  }

  private void logoutAccount() {
    // The header is redrawn with both flags false directly, without reading PurchaseManager again.
    AccountService.logout();
    updateUserInfo(false, false);
  }

  @Override protected String getPageName() {
    return "SettingActivity";
  }

  private void showContactDialog() {
    contactDialog = new TitleDialogFragment();
    Bundle args = new Bundle();
    args.putString(TitleDialogFragment.TITLE, getString(R.string.title_connect_us));
    args.putString(TitleDialogFragment.SUB_TITLE_KEY, getString(R.string.sub_title_connect_us));
    args.putString(TitleDialogFragment.BUTTON_TEXT_KEY, getString(R.string.btn_confirm));
    contactDialog.setArguments(args);
    // Not cancelable, so the dialog closes only through its own button.
    contactDialog.setCancelable(false);
    contactDialog.show(getFragmentManager(), "showContactDialog");
  }

  private void showLogoutDialog() {
    logoutDialog = new ConfirmDialogFragment();
    Bundle args = new Bundle();
    args.putString(ConfirmDialogFragment.TITLE, getString(R.string.title_exit_current_account));
    args.putString(ConfirmDialogFragment.INFO_KEY, getString(R.string.title_exit_current_account_info));
    logoutDialog.setArguments(args);
    // Both outcomes dismiss the dialog first; only confirm logs the account out.
    logoutDialog.setConfirmListener(new ConfirmDialogFragment.ConfirmListener() {
      @Override public void confirm() {
        logoutDialog.dismiss();
        logoutAccount();
      }

      @Override public void reject() {
        logoutDialog.dismiss();
      }
    });
    logoutDialog.show(getFragmentManager(), "mConfirmDialog");
  }
}
