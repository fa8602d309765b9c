/*
 * Tests WeChat sign-in end to end under Robolectric, with the shared UserInfoHolder singleton
 * carrying the signed-in state from screen to screen. Clicking the login button with no reply
 * leaves the user signed out, while a reply through replyAuth signs the user in and moves from
 * LoginActivity to MainActivity. Settings offers sign-out behind a confirm dialog and then sign-in
 * again. The entry activities pass each WeChat reply to the callback that was given to
 * WeChatHelper.
 */
package app.events;

import android.app.Activity;
import android.content.Intent;

import com.pritenia.photo.buy.BuyActivity;
import com.pritenia.photo.objectremove.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends BillingTestBase {

    @Test
    public void loginWithoutWeChatShowsLoginFail() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_wechat_login).performClick();
        settle();

        assertTrue(ShadowToast.showedToast(login.getString(R.string.login_fail)));
        assertFalse(login.isFinishing());
        // With no reply to the click, the holder keeps its signed-out state.
        assertFalse(UserInfoHolder.getInstance().isVip());
    }

    @Test
    public void weChatReplySignsInOpensMainAndScreensShowUser() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_wechat_login).performClick();
        replyAuth("alice");

        // The auth reply both finishes the login screen and starts MainActivity in its place.
        assertTrue(login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        UserInfoHolder user = UserInfoHolder.getInstance();
        // isVip means signed in, while isPremium stays false because nothing has marked an order
        // of this user paid.
        assertTrue(user.isVip());
        assertEquals("WeChat user alice", user.getUserName());
        assertTrue(user.getAvatarUrl().endsWith("/avatar/alice.png"));
        assertFalse(user.isPremium());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("WeChat user alice", text(settings, R.id.user_name));
        // A signed-in user without premium gets text_not_vip, not the login tips shown when signed
        // out.
        assertEquals(settings.getString(R.string.text_not_vip), text(settings, R.id.vip_info));
        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
        settle();
        assertEquals("WeChat user alice", text(buy, R.id.user_name));
    }

    @Test
    public void settingsTapSignsOutThenSignsIn() {
        signIn("bob");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        settings.findViewById(R.id.cl_login).performClick();
        settle();
        // The dialog is looked up by its tag on the framework FragmentManager, so the cast holds
        // only if that tag names a ConfirmDialogFragment.
        ConfirmDialogFragment dialog = (ConfirmDialogFragment) settings.getFragmentManager()
                .findFragmentByTag("mConfirmDialog");
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
        settle();
        // Confirming signs out, and the same settings screen switches to text_login_now and
        // login_tips without being rebuilt.
        assertFalse(UserInfoHolder.getInstance().isVip());
        assertEquals(settings.getString(R.string.text_login_now), text(settings, R.id.user_name));
        assertEquals(settings.getString(R.string.login_tips), text(settings, R.id.vip_info));

        // While signed out, a tap on cl_login starts sign-in instead of opening the dialog, and
        // the reply refreshes this screen in place.
        settings.findViewById(R.id.cl_login).performClick();
        replyAuth("bob");
        assertTrue(UserInfoHolder.getInstance().isVip());
        assertEquals("WeChat user bob", text(settings, R.id.user_name));
    }

    @Test
    public void entryActivitiesHandRepliesToWeChatHelperAndFinish() {
        BaseResp[] replies = new BaseResp[2];
        // The callbacks write into array slots because a lambda can capture only effectively final
        // locals. Slot 0 gets the auth reply and slot 1 the pay reply.
        WeChatHelper.getInstance().sendAuth(resp -> replies[0] = resp);
        WeChatHelper.getInstance().sendPay(new PayReq(), resp -> replies[1] = resp);

        // replyAuth and replyPay return the entry activity that received the reply, so its
        // finishing can be checked.
        Activity authEntry = replyAuth("code42");
        Activity payEntry = replyPay(BaseResp.ErrCode.ERR_USER_CANCEL);

        assertTrue(authEntry.isFinishing());
        assertTrue(payEntry.isFinishing());
        assertEquals("code42", ((SendAuth.Resp) replies[0]).code);
        // The pay callback gets the reply even when the user cancelled, with errCode kept as sent.
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, ((PayResp) replies[1]).errCode);
    }
}
