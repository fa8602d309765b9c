/*
 * Launch screen. For a Chinese locale with no stored agreement, it first shows an agreement dialog
 * and starts the splash only after the user agrees; disagreeing finishes the activity and exits
 * the process. showSplash sets a localised title image and, after one second, routes by purchase
 * state. Non-VIP users go to LoginActivity. VIP users who have not seen the guide and are not
 * premium go through a permission request to BuyActivity and then to MainActivity. Everyone else
 * goes straight to MainActivity. Back presses are ignored, so the screen is left only through
 * these routes.
 */
package app.events;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.pritenia.photo.buy.BuyActivity;
import com.pritenia.photo.objectremove.R;

import java.util.Arrays;

/**
 * 启动页
 */
public class SplashActivity extends AppBaseActivity {

  private static final int SPLASH_DELAY_MS = 1000;
  private static final String TAG = "SplashConfig";
  public static final String ACTIVITY_NAME = "SplashActivity";
  /**
   * Created on the main thread, so the delayed routing runs on the UI thread.
   */
  private Handler handler = new Handler();
  private static final int BUY_REQUEST_CODE = 10000;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both conditions must hold for the dialog to appear; a non-Chinese locale skips it even with
    // no stored agreement.
    if (!AgreementPrefs.isAgreed(this) && LocaleUtil.isChinese(this)) {
      new AgreementDialog.Builder().setAgreeListener(new AgreementDialog.AgreeListener() {
        @Override public void onAgree() {
          showSplash();
          // The stored flag lets later launches skip the dialog; it is written after the splash
          // has been started.
          AgreementPrefs.setAgreed(SplashActivity.this, true);
        }

        @Override public void onDisagree() {
          finish();
          // Exits the whole process after finishing, so nothing from this launch keeps running.
          System.exit(0);
        }
      }).setLinkListener(new AgreementDialog.LinkListener() {
        @Override public void onUserAgreementClick() {
          AgreementDetail.show(SplashActivity.this, getResources().getString(R.string.agreement_user_agreement), getResources().getString(R.string.user_agreement_text));
        }

        @Override public void onPrivacyPolicyClick() {
          AgreementDetail.show(SplashActivity.this, getResources().getString(R.string.agreement_privacy_policy), getResources().getString(R.string.private_policy_text));
        }
      }).build().show(this);
    } else {
      showSplash();
    }
  }

  private void showSplash() {
    setContentView(R.layout.splash_activity_layout);
    if (LocaleUtil.isChinese(SplashActivity.this)) {
      ImageView iconView = findViewById(R.id.image);
      iconView.setImageResource(R.drawable.easy_retouch_title_zh);
    } else {
      ImageView iconView = findViewById(R.id.image);
      iconView.setImageResource(R.drawable.easy_retouch_title_en);
    }
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        if (!PurchaseManager.getInstance().isVip()) {
          Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
          startActivity(intent);
          finish();
        } else {
          // The guide flag is set as soon as the permission flow starts, so this path is taken
          // only once, even if the user leaves midway.
          if (!ConfigManager.getInstance().isGuideShown() && !PurchaseManager.getInstance().isPremium()) {
            requestPermissions();
            ConfigManager.getInstance().setGuideShown();
          } else {
            goToMain();
          }
        }
      }
    }, SPLASH_DELAY_MS);
  }

  @Override public void onResume() {
    super.onResume();
  }

  private void requestPermissions() {
    // permissions is a field from the base class. In a Chinese locale it is replaced with a copy
    // one slot longer that has READ_PHONE_STATE appended, so 2 entries become 3.
    int currentCount = permissions.length;
    if (LocaleUtil.isChinese(AppContext.getContext())) {
      permissions = Arrays.copyOf(permissions, currentCount + 1);
      permissions[currentCount] = Manifest.permission.READ_PHONE_STATE;
    }
    checkPermissions(permissions, new PermissionCallback() {
      @Override public void onGranted() {
        Intent intent = new Intent(SplashActivity.this, BuyActivity.class);
        intent.putExtra(BuyActivity.FROM, BuyActivity.SPLASH);
        // Started for a result, so onActivityResult can continue to MainActivity when BuyActivity
        // returns.
        startActivityForResult(intent, BUY_REQUEST_CODE);
      }

      @Override
      public void onDenied(String[] denied, boolean canAskAgain) {
        // A denial that can still be asked again, or the first permanent denial, passes the denied
        // list to MainActivity. The first permanent denial is also recorded, so later permanent
        // denials pass null instead.
        if (!PermissionState.hasDenied() || canAskAgain) {
          MainActivity.startWithPage(SplashActivity.this, denied, ACTIVITY_NAME);
          if (!canAskAgain) {
            PermissionState.markDenied();
          }
        } else {
          MainActivity.startWithPage(SplashActivity.this, null, ACTIVITY_NAME);
        }
        finish();
      }
    });
  }

  private void goToMain() {
    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
    intent.putExtra(MainActivity.EXTRA_FROM_KEY, ACTIVITY_NAME);
    startActivity(intent);
    finish();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case BUY_REQUEST_CODE:
        // Neither the result code nor the data is checked, so any return from BuyActivity leads to
        // MainActivity.
        goToMain();
        break;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onBackPressed() {
    // do nothing
  }

  @Override protected String getPageName() {
    return "splash";
  }
}
