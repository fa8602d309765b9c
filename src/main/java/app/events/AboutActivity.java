/*
 * Builds the About screen: it shows the app name and installed version, opens the privacy policy
 * and user agreement texts, and runs the membership cancel flow. A refund tap must pass a
 * fast-click guard and two PurchaseManager checks before a confirm dialog appears. Confirming
 * dismisses that dialog and starts requestCancelVip. Its callback then shows either a
 * non-cancelable success dialog or a toast chosen by the failure code. Page-view analytics come
 * from BaseActivity through getPageName.
 */
package app.events;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pritenia.photo.objectremove.R;

/**
 * 关于信息的界面
 */
public class AboutActivity extends BaseActivity {
    private TextView versionView;
    //隐私政策
    private TextView privacyView;
    private TextView privacySdkView;
    //退款按钮
    private TextView refundView;
    //取消会员确认提示框
    private ConfirmDialogFragment cancelVipDialog;
    //取消会员成功时的提示框
    private TitleDialogFragment refundSuccessDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews looks up views in the inflated layout, so it must run after setContentView;
        // before it, findViewById returns null.
        setContentView(R.layout.collage_about_activity);

        initViews();
    }

    private void initViews() {
        findViewById(R.id.about_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = findViewById(R.id.main_title_text);
        // The app name resource is shown in upper case, so a name "Photo Fix" shows as "PHOTO
        // FIX".
        title.setText(getResources().getString(R.string.main_app_name).toUpperCase());

        versionView = findViewById(R.id.about_version);
        privacyView = findViewById(R.id.privacy_statement);
        privacySdkView = findViewById(R.id.privacy_sdk);
        refundView = findViewById(R.id.refund);

        DensityUtil.expandClickArea(refundView);

        // Reads versionName from this app's own package; any failure hides the version line rather
        // than leaving a bare label.
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            // The label and versionName are joined directly, so any separator has to be part of
            // the about_version string.
            versionView.setText(getResources().getText(R.string.about_version) + packageInfo.versionName);
        } catch (Exception e) {
            versionView.setVisibility(View.GONE);
        }

        //设置监听

        privacyView.setOnClickListener(this::openPrivacyPolicy);
        // The three link handlers are method references whose View argument is ignored.
        privacySdkView.setOnClickListener(this::openUserAgreement);
        refundView.setOnClickListener(this::onRefundClick);

    }

    private void openPrivacyPolicy(View view) {
        AgreementDetail.show(this, getResources().getString(R.string.agreement_privacy_policy),getResources().getString(R.string.private_policy_text));
    }

    private void openUserAgreement(View view) {
        AgreementDetail.show(this, getResources().getString(R.string.agreement_user_agreement),getResources().getString(R.string.user_agreement_text));
    }

    private void onRefundClick(View v) {
        // Repeated taps inside the guard's window are dropped, so one burst of taps opens only one
        // confirm dialog.
        if (ClickGuard.isFastClick()) {
            return;
        }
        // The two gates run in order. Failing isVip shows the login prompt. Passing it but failing
        // isPremium shows the buy prompt. Only when both pass is the confirm dialog shown.
        if(!PurchaseManager.getInstance().isVip()){
            ToastUtil.showToast(R.string.text_please_login);
            return;
        }
        if(!PurchaseManager.getInstance().isPremium()){
            ToastUtil.showToast(R.string.text_please_buy_vip);
            return;
        }
        //询问用户是否要取消会员
        showCancelVipDialog();
    }

    //取消会员确认提示框
    private void showCancelVipDialog(){
        // A new fragment is built on each tap and stored in the field that the listener below
        // reads, so confirm and reject always dismiss the most recently shown dialog.
        cancelVipDialog = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString(ConfirmDialogFragment.TITLE, getString(R.string.title_cancel_vip));
        args.putString(ConfirmDialogFragment.INFO_KEY, getString(R.string.title_cancel_vip_info));
        cancelVipDialog.setArguments(args);
        ConfirmDialogFragment.ConfirmListener confirmListener = new ConfirmDialogFragment.ConfirmListener() {
            @Override
            public void confirm() {
                // The dialog is dismissed before the request starts, so it does not stay on screen
                // while the result is pending.
                cancelVipDialog.dismiss();
                requestCancelVip();
            }

            @Override
            public void reject() {
                cancelVipDialog.dismiss();
            }
        };
        cancelVipDialog.setConfirmListener(confirmListener);
        cancelVipDialog.show(getFragmentManager(), "mConfirmDialog");
    }

    //取消成功提示框
    private void showRefundSuccessDialog(){
        refundSuccessDialog = new TitleDialogFragment();
        Bundle args = new Bundle();
        args.putString(TitleDialogFragment.SUB_TITLE_KEY, getString(R.string.title_refund_commit_success));
        args.putString(TitleDialogFragment.BUTTON_TEXT_KEY, getString(R.string.btn_ok));
        refundSuccessDialog.setArguments(args);
        // Not cancelable, so back presses and taps outside do not close the success dialog.
        refundSuccessDialog.setCancelable(false);
        refundSuccessDialog.show(getFragmentManager(), "mRefundSuccessDialog");
    }

    //发起取消会员请求
    private void requestCancelVip(){
        // PurchaseManager asks the server for the refund. The outcome arrives in
        // onCancelVipResult.
        PurchaseManager.getInstance().refreshVipStatus((preSuc,code)->onCancelVipResult(preSuc,code));
    }

    //请求会员取消结果
    private void onCancelVipResult(boolean suc, int code){
        // On failure the code picks the toast: 9100 shows the buy prompt, and 9101 and 9102 show
        // their own messages. Any other failure code shows nothing.
        if(suc){
            showRefundSuccessDialog();
        }else {
            if (code == 9100){
                Toast.makeText(this, R.string.text_please_buy_vip, Toast.LENGTH_SHORT).show();
            } else if (code == 9101){
                Toast.makeText(this, R.string.text_not_first_buy_vip, Toast.LENGTH_SHORT).show();
            } else if (code == 9102){
                Toast.makeText(this, R.string.text_can_not_refund, Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected String getPageTitle() {
        return "About";
    }

    @Override
    protected String getPageName() {
        // This name is sent with page_show on each resume and with the stay-time event on each
        // pause.
        return "page_about";
    }
}
