/*
 * Opens BuyActivity against the server and checks what the user sees: price text, toasts, the
 * started intent, and the result it finishes with. Purchase outcomes depend on what the server
 * marks paid, not on WeChat's reply alone, so tests set server state before replying. Sign-in and
 * payment replies come from BillingTestBase, because no WeChat app is present.
 */
package app.events;

import android.content.Context;
import android.content.Intent;

import com.pritenia.photo.buy.BuyActivity;
import com.pritenia.photo.objectremove.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuyPageTest extends BillingTestBase {

    /**
     * setup runs the activity to resumed, and settle lets the SKU config pull finish so the prices
     * are already drawn.
     */
    private static BuyActivity openBuy() {
        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
        settle();
        return buy;
    }

    /**
     * The price strings take the amount as a %s argument.
     */
    private static String formatted(Context context, int id, String value) {
        return String.format(context.getString(id), value);
    }

    /**
     * The result extra is read only after the page is checked to be finishing; a missing extra
     * counts as false.
     */
    private static boolean buyResult(BuyActivity buy) {
        assertTrue(buy.isFinishing());
        return shadowOf(buy).getResultIntent().getBooleanExtra(BuyActivity.BUY_RESULT, false);
    }

    /**
     * All four figures come from the server's default SKU config, so changing that config changes
     * every expectation here.
     */
    @Test
    public void pricesComeFromServerConfig() {
        BuyActivity buy = openBuy();

        assertEquals(formatted(buy, R.string.text_average_price, "5"), text(buy, R.id.tv_average_price));
        assertEquals(formatted(buy, R.string.text_total_price, "60"), text(buy, R.id.tv_total_price));
        assertEquals(String.format(buy.getString(R.string.text_discount_info), 4), text(buy, R.id.tv_discount));
        assertEquals(formatted(buy, R.string.text_origin_price, "122"), text(buy, R.id.tv_origin_price));
    }

    @Test
    public void failedPullKeepsSavedConfig() {
        // totalFee 2400 is expected to show as "24", so the page divides the fee by 100.
        String saved = "{\"result\":[{\"id\":7,\"totalFee\":2400,\"durationUnit\":\"YEAR\",\"duration\":1}]}";
        android.content.SharedPreferences prefs = AppContext.getContext()
                .getSharedPreferences("wechat_sku_config", Context.MODE_PRIVATE);
        // The saved config goes in the "wechat_sku_config" file under sku_local_config.
        prefs.edit().putString(PrefKeys.SKU_KEY_PREFIX + "local_config", saved).commit();
        // The config pull answers 500, so the page must fall back on the saved config.
        server.setSkuConfig(500, "down");

        BuyActivity buy = openBuy();

        assertEquals(formatted(buy, R.string.text_total_price, "24"), text(buy, R.id.tv_total_price));
        // A failed pull must leave the saved JSON untouched.
        assertEquals(saved, prefs.getString(PrefKeys.SKU_KEY_PREFIX + "local_config", null));
    }

    @Test
    public void goBuyRestoresPurchaseTheServerHas() {
        signIn("carol");
        BuyActivity buy = openBuy();
        // The purchase is recorded only after the page has opened, so go_buy is what finds it and
        // takes the restore path.
        server.markUserPaid("carol");

        buy.findViewById(R.id.go_buy).performClick();
        settle();

        assertTrue(buyResult(buy));
        assertTrue(ShadowToast.showedToast(buy.getString(R.string.resume_purchase_success)));
    }

    @Test
    public void signedOutGoBuySignsInFirstThenPayFailsWithoutWeChat() {
        BuyActivity buy = openBuy();

        buy.findViewById(R.id.go_buy).performClick();
        settle();
        // While signed out, go_buy creates no order; it asks for sign-in first.
        assertNull(server.lastOrderId());
        replyAuth("dave");

        // The sign-in reply both signs the user in and goes on to create the order.
        assertTrue(UserInfoHolder.getInstance().isVip());
        assertNotNull(server.lastOrderId());
        // The pay request cannot reach WeChat here, so the page shows the failure toast and stays
        // open.
        assertTrue(ShadowToast.showedToast(buy.getString(R.string.msg_pay_fail)));
        assertFalse(buy.isFinishing());
        assertFalse(UserInfoHolder.getInstance().isPremium());
    }

    @Test
    public void payReplyWithOrderMarkedPaidStoresPremiumAndFinishes() {
        signIn("erin");
        BuyActivity buy = openBuy();
        buy.findViewById(R.id.go_buy).performClick();
        settle();

        // The order is marked paid before the pay reply arrives; the next test shows that ERR_OK
        // alone is not enough.
        server.markPaid(server.lastOrderId());
        replyPay(BaseResp.ErrCode.ERR_OK);

        assertTrue(UserInfoHolder.getInstance().isPremium());
        assertTrue(buyResult(buy));
    }

    @Test
    public void payReplyForUnpaidOrderDoesNotMakePremium() {
        signIn("frank");
        BuyActivity buy = openBuy();
        buy.findViewById(R.id.go_buy).performClick();
        settle();

        // No markPaid here, so the server still reports the order unpaid when the reply arrives.
        replyPay(BaseResp.ErrCode.ERR_OK);

        assertFalse(UserInfoHolder.getInstance().isPremium());
        assertFalse(buy.isFinishing());
    }

    @Test
    public void closeFinishesWithoutPurchase() {
        BuyActivity buy = openBuy();
        buy.findViewById(R.id.close_page).performClick();

        // Closing finishes the page with a false result.
        assertFalse(buyResult(buy));
    }

    @Test
    public void avatarSignsInOrOffersLogout() {
        BuyActivity buy = openBuy();
        buy.findViewById(R.id.user_avatar).performClick();
        settle();
        // Without the WeChat app the sign-in send fails and the login_fail toast appears.
        assertTrue(ShadowToast.showedToast(buy.getString(R.string.login_fail)));

        // The listener still waits after a failed send, so a later reply still signs in; the name
        // shown is the one the server returns for code gina.
        replyAuth("gina");
        assertEquals("WeChat user gina", text(buy, R.id.user_name));
        buy.findViewById(R.id.user_avatar).performClick();
        settle();
        // Once signed in, tapping the avatar opens the logout confirm dialog instead of starting a
        // new sign-in.
        assertNotNull(buy.getFragmentManager().findFragmentByTag("mConfirmDialog"));
    }

    @Test
    public void purchaseInstructionsOpenAgreementDetail() {
        BuyActivity buy = openBuy();
        buy.findViewById(R.id.purchase_instructions).performClick();

        // The instructions open AgreementDetail, with the page title in "title" and the URL string
        // in "text".
        Intent next = shadowOf(buy).getNextStartedActivity();
        assertEquals(AgreementDetail.class.getName(), next.getComponent().getClassName());
        assertEquals(buy.getString(R.string.text_purchase_instructions), next.getStringExtra("title"));
        assertEquals(buy.getString(R.string.text_purchase_instructions_url), next.getStringExtra("text"));
    }
}
