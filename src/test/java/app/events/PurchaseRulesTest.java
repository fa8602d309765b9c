/*
 * Tests PurchaseManager's listener dispatch and the SKU config rules of SkuConfigManager and
 * SkuLocalConfig, using the server field and the settle() helper inherited from BillingTestBase.
 * config(n) builds a server reply with n items in which each totalFee is 1000 times the item's id,
 * so a price shows which item was kept. A test sets the server's answer, asks for a refresh, calls
 * settle(), and then compares the in-memory item list with the JSON stored under SKU_JSON_KEY.
 */
package app.events;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * PurchaseManager's listener rules and the SKU config rules.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRulesTest extends BillingTestBase {

    /**
     * Key of the saved config JSON: the PrefKeys SKU prefix followed by local_config.
     */
    private static final String SKU_JSON_KEY = PrefKeys.SKU_KEY_PREFIX + "local_config";

    /**
     * Example: config(2) gives
     * {"ret":200,"result":[{"id":1,"totalFee":1000},{"id":2,"totalFee":2000}]}, and config(0)
     * gives an empty result array.
     */
    private static String config(int count) {
        StringBuilder json = new StringBuilder("{\"ret\":200,\"result\":[");
        for (int i = 1; i <= count; i++) {
            // A comma goes before every item except the first, so the array stays valid JSON.
            json.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"totalFee\":").append(i * 1000).append('}');
        }
        return json.append("]}").toString();
    }

    private static SharedPreferences skuPrefs() {
        // The same preferences file the SKU config is saved to, so tests can read the stored JSON
        // directly.
        return AppContext.getContext().getSharedPreferences("wechat_sku_config", Context.MODE_PRIVATE);
    }

    @Test
    public void listenersHearEachChangeOnceUntilRemoved() {
        PurchaseManager manager = PurchaseManager.getInstance();
        List<Boolean> heard = new ArrayList<>();
        PurchaseFlowListener listener = heard::add;
        manager.addListener(listener);
        // Two registrations and two identical changes still produce a single callback. This shows
        // both that the listener is held only once and that a repeated true is not delivered
        // again.
        manager.addListener(listener);

        // The holder's premium flag is set to match each change before that change is announced.
        UserInfoHolder.getInstance().setPremium(true);
        manager.onPurchasesChanged(true);
        manager.onPurchasesChanged(true);
        assertEquals(1, heard.size());
        assertTrue(heard.get(0));

        // After removal the false change reaches nobody, so the list stays at one entry.
        manager.removeListener(listener);
        UserInfoHolder.getInstance().setPremium(false);
        manager.onPurchasesChanged(false);
        assertEquals(1, heard.size());
    }

    @Test
    public void flowListenersHearResultBeforeFinish() {
        List<String> calls = new ArrayList<>();
        // Records onResult and onFinish in the order they arrive; onPurchasesChanged is ignored.
        PurchaseManager.getInstance().addListener(new PurchaseFlowListener() {
            @Override
            public void onPurchasesChanged(boolean isVip) {
            }

            @Override
            public void onResult(boolean success, boolean queryFailed) {
                calls.add("result " + success + " " + queryFailed);
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        });

        // A signed-out purchase asks WeChat to sign in first; without the app the query fails.
        PurchaseManager.getInstance().purchase(PurchaseRequest.builder()
                .setSku(SkuConfigManager.getInstance().getItems().get(0)).build());
        // settle lets the failed sign-in query report back. The expected order is onResult(false,
        // true) first and onFinish after it.
        settle();

        assertEquals("[result false true, finish]", calls.toString());
    }

    @Test
    public void moreThanThreeItemsKeepThree() {
        // Five items arrive and three are kept. The third is priced 3000 (3 × 1000), so the kept
        // items are ids 1 to 3 in their original order.
        server.setSkuConfig(200, config(5));
        SkuConfigManager.getInstance().refresh(SkuConfigManager.PULL_ALWAYS);
        settle();

        List<SkuItem> items = SkuConfigManager.getInstance().getItems();
        assertEquals(3, items.size());
        assertEquals(3000, items.get(2).totalPrice);
        // The stored JSON is the full five-item reply: trimming applies only to the list in
        // memory.
        assertEquals(config(5), skuPrefs().getString(SKU_JSON_KEY, null));
    }

    @Test
    public void httpErrorOrEmptyListKeepsItemsAndSavedJson() {
        SkuConfigManager manager = SkuConfigManager.getInstance();
        // This first good refresh sets up two items and their JSON as the state the failures must
        // leave alone.
        server.setSkuConfig(200, config(2));
        manager.refresh(SkuConfigManager.PULL_ALWAYS);
        settle();

        // A 500 status, and afterwards an empty result list, both leave the two items and the
        // saved two-item JSON untouched.
        server.setSkuConfig(500, config(1));
        manager.refresh(SkuConfigManager.PULL_ALWAYS);
        settle();
        server.setSkuConfig(200, config(0));
        manager.refresh(SkuConfigManager.PULL_ALWAYS);
        settle();

        assertEquals(2, manager.getItems().size());
        assertEquals(config(2), skuPrefs().getString(SKU_JSON_KEY, null));
    }

    @Test
    public void pullIfExpiredSkipsWithinTheHour() {
        SkuConfigManager manager = SkuConfigManager.getInstance();
        server.setSkuConfig(200, config(1));
        // PULL_IF_EXPIRED fetches the first time but skips a second call made right after it, so
        // the server's new two-item config is not read.
        manager.refresh(SkuConfigManager.PULL_IF_EXPIRED);
        settle();
        server.setSkuConfig(200, config(2));
        manager.refresh(SkuConfigManager.PULL_IF_EXPIRED);
        settle();
        assertEquals(1, manager.getItems().size());

        // PULL_ALWAYS ignores the last pull time and picks up the two-item config.
        manager.refresh(SkuConfigManager.PULL_ALWAYS);
        settle();
        assertEquals(2, manager.getItems().size());
    }

    @Test
    public void skuLocalConfigReadsDefaultsOnceAndWaitsAnHour() {
        // With nothing saved, loadCachedSkus returns two built-in items, the first priced 16800.
        List<SkuItem> defaults = SkuLocalConfig.loadCachedSkus();
        assertEquals(2, defaults.size());
        assertEquals(16800, defaults.get(0).totalPrice);

        // A config saved after the first load does not change what loadCachedSkus returns; the
        // earlier result is kept.
        SkuLocalConfig.saveLocalConfig(config(3));
        assertEquals(2, SkuLocalConfig.loadCachedSkus().size());

        // shouldPull is true until saveLastPullTime records a pull, and false right after it.
        assertTrue(SkuLocalConfig.shouldPull());
        SkuLocalConfig.saveLastPullTime();
        assertFalse(SkuLocalConfig.shouldPull());
    }
}
