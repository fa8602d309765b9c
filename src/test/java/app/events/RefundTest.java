/*
 * Tests the refund flow on the About screen against the billing server of BillingTestBase.
 * premiumAbout marks a code as paid on the server, signs it in, checks that premium is set, and
 * builds a fully set-up AboutActivity. requestRefund taps refund, confirms the dialog, and settles
 * after each of those steps. The tests check which dialog or toast each refusal code leads to and
 * where premium, VIP and the stored refund code end up. That includes an answer taken from local
 * state and a sign-in token the server no longer accepts.
 */
package app.events;

import com.pritenia.photo.objectremove.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.events.server.BillingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RefundTest extends BillingTestBase {

    private AboutActivity premiumAbout(String code) {
        server.markUserPaid(code);
        signIn(code);
        assertTrue(UserInfoHolder.getInstance().isPremium());
        // setup runs create, start and resume, so the screen reads the signed-in premium state
        // prepared above.
        return Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    /** Taps refund and confirms the dialog. */
    private static void requestRefund(AboutActivity about) throws InterruptedException {
        // Past the fast-click guard of the previous tap.
        Thread.sleep(600);
        // The confirm dialog exists only after the tap has been processed, so it is looked up by
        // tag after settle.
        about.findViewById(R.id.refund).performClick();
        settle();
        ConfirmDialogFragment dialog = (ConfirmDialogFragment) about.getFragmentManager()
                .findFragmentByTag("mConfirmDialog");
        // Confirming sends the refund request; settle lets the reply arrive before the caller
        // asserts.
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
        settle();
    }

    @Test
    public void refundShowsCommitDialogAndClearsPremium() throws Exception {
        AboutActivity about = premiumAbout("henry");
        requestRefund(about);

        // A granted refund shows the success dialog and clears premium, while the user stays
        // signed in as VIP.
        assertNotNull(about.getFragmentManager().findFragmentByTag("mRefundSuccessDialog"));
        assertFalse(UserInfoHolder.getInstance().isPremium());
        assertTrue(UserInfoHolder.getInstance().isVip());
    }

    @Test
    public void refusedRefundsShowTheirToasts() throws Exception {
        // 9100: the app holds a premium flag that the server does not know of.
        signIn("iris");
        // Premium is set only on the device, so the server has no paid order to refund.
        UserInfoHolder.getInstance().setPremium(true);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        requestRefund(about);
        assertEquals(about.getString(R.string.text_please_buy_vip), ShadowToast.getTextOfLatestToast());

        // 9102: paid eight days ago, past the refund window.
        about = premiumAbout("ivan");
        // Moves the last order's payment time back eight days: 8 × 24 × 60 × 60 × 1000 =
        // 691,200,000 ms.
        server.setPaidAt(server.lastOrderId(), System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000);
        requestRefund(about);
        assertEquals(about.getString(R.string.text_can_not_refund), ShadowToast.getTextOfLatestToast());

        // 9101: a second purchase.
        server.markUserPaid("jill");
        about = premiumAbout("jill");
        requestRefund(about);
        assertEquals(about.getString(R.string.text_not_first_buy_vip), ShadowToast.getTextOfLatestToast());
        // A refused refund keeps premium and stores its refusal code in the holder.
        assertTrue(UserInfoHolder.getInstance().isPremium());
        assertEquals(9101, UserInfoHolder.getInstance().getRefundCode());
    }

    @Test
    public void storedNotFirstPurchaseIsAnsweredWithoutServer() {
        premiumAbout("jack");
        // The server would refund this first purchase: a 9101 answer comes from the stored code.
        UserInfoHolder.getInstance().setRefundCode(9101);

        // A one-element array lets the lambda report out of its scope; success is recorded as 200,
        // and otherwise the callback's code is kept.
        int[] answer = new int[1];
        PurchaseManager.getInstance().refreshVipStatus((success, code) -> answer[0] = success ? 200 : code);
        settle();

        // 9101 comes back even though the server would refund this first purchase, and premium
        // stays set.
        assertEquals(9101, answer[0]);
        assertTrue(UserInfoHolder.getInstance().isPremium());
    }

    @Test
    public void refusedTokenSignsOut() throws Exception {
        AboutActivity about = premiumAbout("kate");
        // A restarted server no longer knows the token.
        server.stop();
        // Restarting on the same PORT keeps the app's address valid, so only the token is refused;
        // the request ends in a sign-out that clears both VIP and premium.
        server = BillingServer.start(BillingServer.PORT);
        requestRefund(about);

        assertFalse(UserInfoHolder.getInstance().isVip());
        assertFalse(UserInfoHolder.getInstance().isPremium());
    }
}
